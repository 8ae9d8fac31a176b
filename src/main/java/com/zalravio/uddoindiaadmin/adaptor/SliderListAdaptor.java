/*
 * Lists the slider images in a RecyclerView, with an id, a delete button and an update button on
 * each row. Rows start empty and are filled when add() swaps in a new list. Delete asks for
 * confirmation, then posts the slider id as JSON to delete_slider.php through BaseAPIService. The
 * shared responseListener removes the recorded row when the reply's code is 200. Update saves the
 * row id in session preferences, then lets the user take or pick a photo. The context must be an
 * Activity, because both launches go through its startActivityForResult and the results arrive in
 * that Activity.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.SliderList;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.ImagePicker;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.zalravio.uddoindiaadmin.view.Slider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class SliderListAdaptor extends RecyclerView.Adapter<SliderListAdaptor.MyViewHolder> {

    Context context;
    List<SliderList> list;
    LayoutInflater inflater;
    /**
     * ACTION is static, so all instances share it; it tells the one responseListener which request
     * a reply belongs to, and only DELETE_SLIDER is handled.
     */
    private static int ACTION;
    private final int DELETE_SLIDER = 2;
    /**
     * Request codes passed to startActivityForResult, so the hosting Activity's onActivityResult
     * can tell the picker result from the camera result.
     */
    private static final int PICK_IMAGE_ID_ADP = 432;
    private static final int REQUEST_CAMERA_ADP = 5;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    // Side of a square with the same pixel count as MAX_WIDTH x MAX_HEIGHT
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));

    SessionManagerSharedPref sharedPref;
    /**
     * Index of the row whose delete request is in flight; the success handler removes this index.
     */
    int sliderPosition = 0;
    private static final int UPDATE_SLIDER = 1;
    private static final int SELECT_FILE = 1;
    String base64String = "";

    /**
     * The Slider activity is stored as the context and later cast to Activity. The list starts
     * empty, so getItemCount is 0 until add() runs.
     */
    public SliderListAdaptor(Slider context) {
        sharedPref = SessionManagerSharedPref.getInstance();
        this.context = context;
        this.list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.slider_list_row_file, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        SliderList item = list.get(position);
        String path = item.getImagepath();

        // Same Glide request as the pager adapter: upload base URL plus the item path, resized to
        // the 887-pixel square.
        Glide.with(context)
                .load(Constants.IMAGE_UPLOAD_URL_LINK+path)

                .thumbnail(0.5f)
                .crossFade()
                .fitCenter()
                .dontAnimate()
                .override(size,size)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_image_available)
                .into(holder.sliderImage);

        // The row's id text is read back on delete, so this TextView carries the id sent to the
        // server.
        holder.sliderid.setText(item.getId());

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time becomes the index removed when the delete
                // succeeds.
                sliderDialogDelete(position,holder.sliderid.getText().toString());

            }
        });

        holder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the tapped row's id in session preferences before any image source is
                // chosen; the log echoes the stored value.
                sharedPref.setUpdateSliderId(context,list.get(position).getId());
                Log.e("onClick: ",sharedPref.getUpdateSliderId(context) );

                    selectImage();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears the old list, adopts the given one as the backing list and redraws every row.
     */
    public void add(ArrayList<SliderList> list) {
        this.list.clear();
        this.list = list;
        notifyDataSetChanged();
    }

    String userChoosenTask = "";

    /**
     * Options are matched by their text. Camera or picker opens only when its permission check
     * returns true; otherwise the tap just records userChoosenTask.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (Utils.checkCameraPermission(context))
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (Utils.checkPermission(context))
                        onPickImage();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public void onPickImage() {
        // ImagePicker builds the chooser intent, and the result returns to the Activity under
        // PICK_IMAGE_ID_ADP.
        Intent intent = ImagePicker.getPickImageIntent(context);
        ((Activity) context).startActivityForResult(intent, PICK_IMAGE_ID_ADP);
    }

    private void cameraIntent() {
        // If the camera launch throws SecurityException, the stack trace is printed and nothing
        // else happens.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA_ADP);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }


    private void requestForSliderDelete(int pos,String sliderId){

        // ACTION is set before sending, so the reply is treated as a delete reply.
        ACTION = DELETE_SLIDER;
        try {
            sliderPosition = pos;
            JSONObject params = new JSONObject();
            params.put("slider_id",sliderId);
            // The JSON body is {"slider_id": id}, and the reply goes to responseListener.
            new BaseAPIService(context,"", "delete_slider.php", params.toString(),
                    responseListener, true);

        } catch (Exception e) {
            // Any failure while building or sending the request shows the generic "unable to
            // process" alert instead.
            e.printStackTrace();
            Log.e("requestForDelete: ",e.toString() );
            Utils.displayAlertDialog(context, context.getString(R.string.app_name),
                    context.getString(R.string.unable_to_process_request),
                    context.getString(R.string.ok), false, "", null);
        }
    }

    public void sliderDialogDelete(final int pos, final String sliderId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to Delete Slider?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The request goes out only on YES; NO just closes the dialog.
                requestForSliderDelete(pos,sliderId);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String successResponse) {
            Log.e("onSuccess: ", successResponse);
            String errorMsg;
            // Replies are handled only when ACTION is DELETE_SLIDER; any other value ignores them.
            switch (ACTION) {

                case DELETE_SLIDER:
                    try {
                        JSONObject jsonobj = new JSONObject(successResponse);
                        // The code is read from the nested "data" object and turned into a string
                        // for the switch. If "code" is missing, optInt gives 0, so "0" falls to
                        // default and shows msg. If "data" is missing, optJSONObject returns null,
                        // and the resulting exception is caught below and shows the generic alert.
                        String deleteCode = jsonobj.optJSONObject("data").optInt("code") + "";
                        errorMsg = jsonobj.optJSONObject("data").optString("msg");
                        switch (deleteCode) {
                            case "200":
                                Toast.makeText(context, "Slider Image Deleted.", Toast.LENGTH_SHORT).show();
                                // The row at the recorded sliderPosition is removed, and the whole
                                // list is redrawn.
                                list.remove(sliderPosition);
                                notifyDataSetChanged();
                                break;

                            case "201":
                                Utils.displayAlertDialog(context, "Error", errorMsg, context.getString(R.string.ok), false, "", null);
                                break;

                            // A 202 reply is ignored: no message and no change to the list.
                            case "202":
                                break;
                            case "500":
                                Utils.displayAlertDialog(context, "Error", errorMsg, context.getString(R.string.ok), false, "", null);

                                break;
                            default:
                                Utils.displayAlertDialog(context, "Error", errorMsg, context.getString(R.string.ok), false, "", null);

                        }

                    } catch (Exception e) {
                        Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request),
                                context.getString(R.string.ok), false, "", null);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // On transport failure, the RetrofitError's string form is shown as the message.
            Utils.displayAlertDialog(context, "Error", "" + error, "OK", false, "", null);
        }
    };


    /**
     * Each holder looks up its row's image, delete, update and id views once; onBindViewHolder
     * then fills them for each position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView sliderImage, delete, update;
        TextView sliderid;
        public MyViewHolder(View itemView) {
            super(itemView);
            delete = (ImageView) itemView.findViewById(R.id.deleteSliderImg);
            update =(ImageView) itemView.findViewById(R.id.updateSliderIMG);
            sliderImage = (ImageView) itemView.findViewById(R.id.slider_image);
            sliderid = (TextView) itemView.findViewById(R.id.slide_id);
        }
    }

}
