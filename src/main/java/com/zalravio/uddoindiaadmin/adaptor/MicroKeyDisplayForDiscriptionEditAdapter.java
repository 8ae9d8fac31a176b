/*
 * Lists MicroKeyDisplayData entries as checkboxes in a RecyclerView for choosing description keys
 * while editing. A tap flips the entry's flag, passes the new ticked count to the host's
 * CheckedListener, and adds or removes the key name in the static
 * UserAdvDataUpdate.discriptionKeyList. The constructor casts the host context to CheckedListener,
 * so the host has to implement it.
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
import com.zalravio.uddoindiaadmin.model.MicroKeyDisplayData;
import com.zalravio.uddoindiaadmin.view.UserAdvDataUpdate;

import java.util.List;

public class MicroKeyDisplayForDiscriptionEditAdapter extends RecyclerView.Adapter<MicroKeyDisplayForDiscriptionEditAdapter.MyViewHolder> {

    private List<MicroKeyDisplayData> microKeyList;
    private CheckedListener mCheckedListener;

    public MicroKeyDisplayForDiscriptionEditAdapter(Context ctx, List<MicroKeyDisplayData> microKeyList) {
        this.microKeyList = microKeyList;
        // Throws ClassCastException if the hosting context does not implement CheckedListener.
        mCheckedListener = (CheckedListener) ctx;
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

        MicroKeyDisplayData microKey = microKeyList.get(position);

        // Applied on each bind, so a reused view shows this entry's flag and not the tick from the
        // entry it held before.
        holder.mkname.setChecked(microKey.isCheck());
        holder.mkname.setText(microKey.getMkName());

        holder.mkname.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // onClick runs after the CheckBox has toggled itself; this flip keeps the model
                // flag equal to the visible state.
                microKeyList.get(position).setCheck(!microKeyList.get(position).isCheck());

                mCheckedListener.onCheckBoxClick(countChecked());


                try {
                    // Follows the toggled state: ticked adds the label to the shared list,
                    // unticked removes a matching entry. Any exception is ignored without undoing
                    // the flag or the count.
                    if (holder.mkname.isChecked())
                    {

                        UserAdvDataUpdate.discriptionKeyList.add(holder.mkname.getText().toString());
                    } else {

                        UserAdvDataUpdate.discriptionKeyList.remove(holder.mkname.getText().toString());

                    }
                } catch (Exception e) {
                }

            }
        });


    }

    /**
     * Counts flagged entries over the whole list, e.g. 3 keys all ticked returns 3; with none
     * ticked or no entries it returns 0.
     */
    private int countChecked() {

        int count = 0;
        for (MicroKeyDisplayData keyDisplayData : microKeyList) {
            if (keyDisplayData.isCheck()) {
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
