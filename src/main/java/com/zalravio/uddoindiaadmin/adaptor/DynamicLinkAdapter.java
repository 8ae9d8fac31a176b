/*
 * Shows dynamic links in a RecyclerView and handles delete, edit and preview for each row. Each
 * bound row shows the first image, name, description, status text and sequence, and gets three
 * click handlers. Delete goes through a confirmation dialog and then requestForLinkDelete,
 * which saves the row index in linkPosition and posts to the server with responseListener. On a 200
 * reply that listener removes the saved row and refreshes the list. Edit starts
 * DynamicLinkActivity with the row's fields as extras, and preview puts the row in the static data
 * field before starting DynamicLinkDetailsActivity.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.LinkData;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.zalravio.uddoindiaadmin.view.DynamicLinkActivity;
import com.zalravio.uddoindiaadmin.view.DynamicLinkDetailsActivity;

import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class DynamicLinkAdapter extends RecyclerView.Adapter<DynamicLinkAdapter.MyViewHolder> {
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    Context context;
    List<LinkData> list;
    ResponseListener responseListener;
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    /**
     * Row index of the delete request in flight. requestForLinkDelete sets it and the success
     * handler reads it to choose which row to remove, so a later request overwrites the index of
     * an earlier one.
     */
    int linkPosition=0;
    /**
     * Set to the tapped row just before DynamicLinkDetailsActivity starts. That launch carries no
     * extras, so this static field holds the row, and it keeps whichever row was previewed last.
     */
    public static LinkData data;
    public DynamicLinkAdapter(List<LinkData> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_link_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        LinkData linkData = list.get(position);
        // Only the first entry of the image list is shown. A null or empty list falls back to a
        // bundled drawable, so every row still gets an image.
        if (linkData.getImages() != null && linkData.getImages().size() > 0) {
            String img = linkData.getImages().get(0).getImage_name();
            Glide.with(context).load(Constants.IMAGE_UPLOAD_URL_LINK+img).placeholder
                    (R.drawable.no_image_available).into(holder.categoryImage);
        } else {
            Glide.with(context).load(R.drawable.no_immage).placeholder(R.drawable.no_image_available).into(holder.categoryImage);
        }
        holder.categoryName.setText(linkData.getLinkName());
        holder.category_name_desc.setText(linkData.getLinkDesc());
        // Only the status "1", in any letter case, reads as Activated, and every other value reads
        // as Deactivated. The status must not be null, because equalsIgnoreCase is called on it.
        if(list.get(position).getLinkStatus().equalsIgnoreCase("1")){
            holder.category_status.setText("Activated");
        } else {
            holder.category_status.setText("Deactivated");
        }
        holder.sequence.setText(list.get(position).getSequence());
        // Each handler captures the position from bind time. Because a removal calls
        // notifyDataSetChanged, every row is rebound and these captured positions are refreshed.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linkDialogDelete(position,list.get(position).getLinkId());
            }
        });
        holder.category_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra keys linkName, linkDesc, linkID, linkStatus, imageData and
                // linksequence form the contract with DynamicLinkActivity, so renaming one here
                // means changing it there too.
                Intent intent = new Intent(context, DynamicLinkActivity.class);
                intent.putExtra("linkName", list.get(position).getLinkName());
                intent.putExtra("linkDesc", list.get(position).getLinkDesc());
                intent.putExtra("linkID", list.get(position).getLinkId());
                intent.putExtra("linkStatus", list.get(position).getLinkStatus());
                intent.putExtra("imageData", list.get(position).getImages());
                intent.putExtra("linksequence", list.get(position).getSequence());
                context.startActivity(intent);
            }
        });
        holder.llPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data = list.get(position);
                Intent intent=new Intent(context, DynamicLinkDetailsActivity.class);
                context.startActivity(intent);
            }
        });
        // The listener is rebuilt on every bind and the field keeps only the latest one. Each
        // version works on the same list and linkPosition, so whichever is current handles the
        // delete reply.
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // code and msg both come from the nested data object. If that object is
                    // absent, optJSONObject returns null, the call on it throws, and the catch
                    // below shows the generic message.
                    int code = jsonObject.optJSONObject("data").optInt("code");
                    String msg = jsonObject.optJSONObject("data").optString("msg");
                    switch (code) {
                        case 200:
                            // A 200 reply removes the row saved in linkPosition, not one taken from
                            // the reply, and then redraws the whole list.
                            list.remove(linkPosition);
                            notifyDataSetChanged();
                            break;
                        // Codes 201, 202, 500 and any other value all show the server's msg in an
                        // Error dialog and leave the list unchanged.
                        case 201:
                            Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                            break;
                        case 202:
                            Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                            break;
                        case 500:
                            Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                            break;
                        default:
                            Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                            break;
                    }
                } catch (Exception ex) {
                    // Any failure while parsing or handling the reply ends here and shows the
                    // app-level "unable to process" text.
                    Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // A transport failure shows the RetrofitError's string form as the message, and no
                // row is removed.
                Utils.displayAlertDialog(context, "Error", "" + error, "OK", false, "", null);
            }
        };
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView category_name_desc;
        TextView categoryName;
        ImageView categoryImage;
        ImageView delete;
        TextView category_status;
        ImageView category_update;
        LinearLayout llPreview;
        TextView sequence;
        public MyViewHolder(View view) {
            super(view);
            category_name_desc=(TextView)view.findViewById(R.id.category_name_desc);
            categoryName = (TextView) view.findViewById(R.id.category_name_txt);
            categoryImage = (ImageView) view.findViewById(R.id.category_image);
            delete=(ImageView)view.findViewById(R.id.delete_img);
            category_status=(TextView)view.findViewById(R.id.category_status);
            category_update=(ImageView)view.findViewById(R.id.updateCategoryIMG);
            llPreview=(LinearLayout) view.findViewById(R.id.ll_preview);
            sequence = (TextView) view.findViewById(R.id.sequence);
        }
    }
    /**
     * linkPosition must be saved before the call, because responseListener reads it once the reply
     * arrives.
     */
    private void requestForLinkDelete(int position,String link_id){
        try {
            this.linkPosition=position;
           JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId",sharedPref.getRegId(context));
            jsonObject.put("linkId",link_id);
            // The body is a JSON string with regId from shared preferences and linkId. The reply
            // is passed to responseListener as it stands when this call is made.
            new BaseAPIService(this.context, "", "deletedynamiclink.php", (jsonObject).toString(),
                    responseListener,true);
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }
    /**
     * Nothing is sent until the user confirms. NO only closes the dialog, and the row and server
     * stay unchanged.
     */
    public void linkDialogDelete(final int pos,final String linkId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to Delete this Dynamic Page?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The row stays in the list until the server answers with code 200.
                requestForLinkDelete(pos,linkId);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
