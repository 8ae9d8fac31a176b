/*
 * Shows MicroKeyForNotification entries as checkboxes in a RecyclerView. A tap flips the entry's
 * flag, sends the ticked count to a CheckedListener, and mirrors the key name into the static
 * AdvertiseAdapter.headerkeyList. Unlike the similar adapters, the listener is passed in directly
 * rather than cast from the context.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.interfaceclass.CheckedListener;
import com.zalravio.uddoindiaadmin.model.MicroKeyForNotification;

import java.util.List;

public class MicroKeyNotificationAdapter extends RecyclerView.Adapter<MicroKeyNotificationAdapter.MyViewHolder> {

    private List<MicroKeyForNotification> microKeyList;
    private CheckedListener mCheckedListener;

    public MicroKeyNotificationAdapter(Context ctx, List<MicroKeyForNotification> microKeyList,CheckedListener checkedListener) {
        this.microKeyList = microKeyList;
        // The listener comes from the caller, so the context does not have to implement
        // CheckedListener.
        mCheckedListener=checkedListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox mkname;

        public MyViewHolder(View view) {
            super(view);
            mkname = (CheckBox) view.findViewById(R.id.microKeyNameCheck);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_dialog_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        MicroKeyForNotification microKey = microKeyList.get(position);

        // Set from the model on every bind, so a recycled row drops the tick of its previous
        // entry.
        holder.mkname.setChecked(microKey.isCheck());
        holder.mkname.setText(microKey.getMkName());

        holder.mkname.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The CheckBox toggles before onClick fires; flipping the flag here matches the
                // model to the screen.
                microKeyList.get(position).setCheck(!microKeyList.get(position).isCheck());

                mCheckedListener.onCheckBoxClick(countChecked());


                try {
                    // Uses the toggled state: ticked appends the label to
                    // AdvertiseAdapter.headerkeyList, unticked removes a matching entry.
                    // Exceptions are swallowed after the count has been sent.
                    if (holder.mkname.isChecked())
                    {

                        AdvertiseAdapter.headerkeyList.add(holder.mkname.getText().toString());
                    } else {

                        AdvertiseAdapter.headerkeyList.remove(holder.mkname.getText().toString());

                    }
                } catch (Exception e) {
                }

            }
        });


    }

    /**
     * Counts ticked entries over all items, e.g. 5 keys with 4 ticked gives 4; an empty list gives
     * 0.
     */
    private int countChecked() {

        int count = 0;
        for (MicroKeyForNotification microKey : microKeyList) {
            if (microKey.isCheck()) {
                count++;
            }
        }
        return count;
    }


    @Override
    public int getItemCount() {
        return microKeyList.size();
    }

}
