/*
 * Shows a list of audio entries in a RecyclerView, one row per AudioData, with a 1-based serial
 * number, title, duration and place. Tapping a row opens AudioPlayActivity with the entry's embed
 * code, and the edit icon opens AddAudioActivity for a result, with the entry's fields as extras.
 * The delete icon asks for confirmation, then posts the entry's id to the delete endpoint and
 * records the row index in deletePosition. When responseListener receives the reply, only a
 * data.code of 200 removes that row from the list and redraws. Any other code, a parse failure or
 * a network error shows an alert instead.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.AudioData;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.zalravio.uddoindiaadmin.view.AddAudioActivity;
import com.zalravio.uddoindiaadmin.view.AudioPlayActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.MyViewHolder> {

    /* declaration of class members */
    private Context context;
    /**
     * Backing list, held by reference from the constructor, so a successful delete removes the
     * entry from the caller's list as well.
     */
    private ArrayList<AudioData> audioData = null;
    /**
     * Index of the row whose delete request was sent most recently; audioDeleteResponse removes
     * this index when the server answers 200.
     */
    private int deletePosition = 0;


    public AudioListAdapter(Context context, ArrayList<AudioData> audioData) {
        this.context = context;
        this.audioData = audioData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row view itself; the
        // parent is passed so the layout's own parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvAudioName.setText(audioData.get(position).getTitle());
        holder.tvDuration.setText(audioData.get(position).getDuration());
        holder.tvPlace.setText(audioData.get(position).getPlace());
        // The serial number is the 1-based position, so position 0 shows "1". The empty-string
        // concatenation turns the int into text, since setText(int) would treat it as a resource
        // id.
        holder.tvSrNo.setText("" + (position + 1));
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, because the form is started for a result with
                // request code 101 and that Activity receives the result.
                Intent intent = new Intent(context, AddAudioActivity.class);
                // A null id is sent as an empty string, so the extra is always present as a
                // String.
                intent.putExtra("id", audioData.get(position).getId() != null ? audioData.get(position).getId() : "");
                intent.putExtra("title", audioData.get(position).getTitle());
                intent.putExtra("embadCode", audioData.get(position).getEmbadCode());
                intent.putExtra("place", audioData.get(position).getPlace());
                intent.putExtra("language", audioData.get(position).getLanguage());
                intent.putExtra("duration", audioData.get(position).getDuration());
                ((Activity) context).startActivityForResult(intent, 101);
            }
        });

        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AudioPlayActivity.class);
                // The player receives only the embed code, under the key "code".
                intent.putExtra("code",audioData.get(position).getEmbadCode());
                context.startActivity(intent);
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is requested only after the user confirms in saveDialogDelete.
                saveDialogDelete(position, audioData.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return audioData.size();
    }

   public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvSrNo,tvAudioName,tvDuration,tvPlace;
        ImageView ivEdit,ivDelete;
        LinearLayout llMain;
        public MyViewHolder(View view) {
            super(view);
            tvSrNo = (TextView) view.findViewById(R.id.tv_sr_no);
            tvAudioName = (TextView) view.findViewById(R.id.tv_audio_name);
            tvDuration = (TextView) view.findViewById(R.id.tv_duration);
            tvPlace = (TextView) view.findViewById(R.id.tv_audio_place);
            ivEdit = (ImageView) view.findViewById(R.id.iv_edit);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            llMain = (LinearLayout) view.findViewById(R.id.ll_main_audio);

        }
    }


    /**
     * Builds a YES/NO dialog: YES sends the delete request for pos and audioId, and NO only closes
     * it. Either way, the list does not change until the server replies.
     */
    public void saveDialogDelete( final int pos, final String audioId) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to Delete this Audio?");
        builder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestForAudioDelete(pos, audioId);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }


    private void requestForAudioDelete(int position, String audioId) {
        try {
            // Stored before sending, because the shared response listener has no other way to know
            // which row the reply is for.
            this.deletePosition = position;
            JSONObject requestObject = new JSONObject();
            requestObject.put("audio_id", audioId);
            // The endpoint name and a JSON body such as {"audio_id":"7"} go to BaseAPIService
            // together with responseListener, which handles the reply.
            new BaseAPIService(context, "", "deleteaudio.php", requestObject.toString(), responseListener, true);

        } catch (Exception e) {
            // A failure while building the request shows the exception text in an alert.
            Utils.displayAlertDialog(context, context.getString(R.string
                    .app_name), "" + e, context.getString(R.string.ok), false, "", null);
        }
    }

    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onSuccess(String response) {
            audioDeleteResponse(response);
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(context, "Error", "" + error, "OK", false, "", null);
        }
    };


    private void audioDeleteResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optJSONObject returns null when there is no "data" object, so the next call throws
            // and the catch shows the generic alert. A missing "code" reads as 0 and falls to
            // default.
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // notifyDataSetChanged rebinds every row, so the serial numbers and the
                    // positions captured by the click listeners match the shortened list.
                    audioData.remove(deletePosition);
                    notifyDataSetChanged();

                    break;
                // Codes 201 and 500, and any other value, all show the server's msg text in an
                // error alert and leave the list as it is.
                case 201:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }
}
