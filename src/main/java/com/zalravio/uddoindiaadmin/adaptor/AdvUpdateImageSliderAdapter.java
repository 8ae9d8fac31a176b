/*
 * Shows one page per advert image in a ViewPager, loading each from the upload URL with Glide and
 * giving it a replace button and a remove button. Replace opens UpdatePhotoActivity with the image
 * id and finishes the host Activity. Remove asks for confirmation, then posts the image and advert
 * ids as JSON to "deleteimage.php" through BaseAPIService. The shared static ACTION, set just
 * before the request, tells the response listener to hand the reply to
 * advertiseImageRemoveResponse, which maps the server's code to a toast and reload or an alert.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.zalravio.uddoindiaadmin.view.UpdatePhotoActivity;
import com.zalravio.uddoindiaadmin.view.UserAdvDataUpdate;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class AdvUpdateImageSliderAdapter extends PagerAdapter {
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Parallel lists read by position; images_id_list must be at least as long as images_list,
     * since getCount uses only images_list.
     */
    ArrayList<String> images_list,images_id_list;
    String imageAdvId;

    private ImageView imageView;

    /**
     * Square decode edge for Glide: ceil(sqrt(1024 * 768)) = ceil(886.8...) = 887 pixels.
     */
    int size= (int) Math.ceil(Math.sqrt(SIZE));


    public AdvUpdateImageSliderAdapter(Context context, ArrayList<String> images_id_list,String imageAdvId, ArrayList<String> images_list) {
        this.context = context;
        this.images_list = images_list;
        this.images_id_list=images_id_list;
        this.imageAdvId=imageAdvId;
        layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of adv_update_images to be a LinearLayout, because
        // instantiateItem returns that root as the page key.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView =  layoutInflater.inflate(R.layout.adv_update_images, container, false);

        // The field is overwritten on each call, so it only refers to the most recently built
        // page.
        imageView = (ImageView) itemView.findViewById(R.id.imageUpdate);
        ImageButton imageButtonProfile=(ImageButton)itemView.findViewById(R.id.cemeraFabUpdate);
        ImageButton imageButtonRemove=(ImageButton)itemView.findViewById(R.id.removeFab);
        final TextView imageIdTXT=(TextView)itemView.findViewById(R.id.imageIdFab);
        final TextView imageAdvIdTXT=(TextView)itemView.findViewById(R.id.imageAdvIdFab);
        // Each page keeps its own ids in these TextViews, and its click listeners read them back,
        // so they need no position.
        imageIdTXT.setText(images_id_list.get(position));
        imageAdvIdTXT.setText(imageAdvId);



        Glide.with(context).load(Constants.IMAGE_UPLOAD_URL_LINK+images_list.get(position)).thumbnail(0.5f)
                .crossFade()
                .fitCenter()
                .dontAnimate()
                .override(size, size)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_immage)
                .into(imageView);
        container.addView(itemView);

        imageButtonProfile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent iten =new Intent(context, UpdatePhotoActivity.class);
                // The "imgId" extra carries the id of the image on this page to the replacement
                // screen.
                iten.putExtra("imgId", "" + imageIdTXT.getText().toString());
                context.startActivity(iten);
                ((Activity) context).finish();
            }
        });
        imageButtonRemove.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                advertiseImageRmoveDialog(imageIdTXT.getText().toString(),imageAdvIdTXT.getText().toString());

            }
        });


        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }


    private void requestForRemoveAdvertiseImage(String imgId,String advId) {
        try {
            // Set before the request is sent, because the shared listener checks it when the reply
            // arrives.
            ACTION = ADV_IMAGE_REMOVE;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imgId",imgId);
            jsonObject.put("advId",advId);

            // The reply arrives at responseListener, and failures reach its onFailure alert.
            new BaseAPIService(context, "", "deleteimage.php", jsonObject.toString(),
                    responseListener, true);
        } catch (Exception e) {
            // Only an exception while building the JSON or starting the request lands here; the
            // request is then not sent.
            Utils.displayAlertDialog(context, context.getString(R.string.app_name),
                    context.getString(R.string.unable_to_process_request),
                    context.getString(R.string.ok), false, "", null);
        }
    }

    private final int ADV_IMAGE_REMOVE=1;
    /**
     * Static, so it is shared by every instance of this adapter.
     */
    private static int ACTION;
    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onSuccess(String result) {

            // Replies for any other ACTION value are ignored.
            if (ACTION == ADV_IMAGE_REMOVE) {
                advertiseImageRemoveResponse(result);
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name),
                    context.getString(R.string.unable_to_process_request),
                    context.getString(R.string.ok), false, "", null);

        }
    };

    /**
     * Reads the "code" and "msg" fields from the reply's "data" object; if "data" is absent,
     * optJSONObject gives null and the resulting exception shows the undefined_error alert.
     */
    private void advertiseImageRemoveResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optJSONObject("data").optInt("code");

            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (status) {
                case 200:
                    Toast.makeText(context,"Advertise Image Removed",Toast.LENGTH_LONG).show();
                    // On success the edit screen is opened again and this Activity is finished, so
                    // the removed image no longer appears.
                    Intent intet = new Intent(context,UserAdvDataUpdate.class);
                    context.startActivity(intet);
                    ((Activity)context).finish();
                    break;
                case 201:
                    Utils.displayAlertDialog(context, context.getString(R.string.error), msg,
                            context.getString(R.string.ok), false, "", null);

                    break;
                case 202:
                    Utils.displayAlertDialog(context, context.getString(R.string.error), msg,
                            context.getString(R.string.ok), false, "", null);

                    break;
                case 203:
                    // Code 203 is the only case shown under the app name instead of the error
                    // title.
                    Utils.displayAlertDialog(context, context.getString(R.string.app_name), msg,
                            context.getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(context, context.getString(R.string.error), msg,
                            context.getString(R.string.ok), false, "", null);
                    break;
                // Codes not listed here produce no message.
                default:
                    break;
            }

        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.error),
                    context.getString(R.string.undefined_error),
                    context.getString(R.string.ok), false, "", null);
        }

    }


    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * Compile-time constant, so the instance field size can use it even though it is declared
     * later.
     */
    private static final int SIZE = MAX_WIDTH * MAX_HEIGHT;

    public void advertiseImageRmoveDialog( final  String imgId, final String advId){
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to advertise image Removed?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The request starts before the dialog closes; its result is reported later
                // through responseListener.
                requestForRemoveAdvertiseImage(imgId,advId);
                dialog.dismiss();
            }});
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }});
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
