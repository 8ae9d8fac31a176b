/*
 * Shows subcategories from a CategoryDetails list, each row holding a Picasso-loaded image, a
 * capitalised name and an advert count in parentheses. Tapping a row stores the chosen id and a
 * breadcrumb name in SessionManagerSharedPref, then opens AdvertiseList. Delete (after a YES/NO
 * dialog) and hide/unhide post JSON through BaseAPIService after recording the operation in ACTION
 * and the row index in catPosition. The ResponseListener rebuilt on every bind reads those two
 * fields when the reply arrives, then edits the list and calls notifyDataSetChanged.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.CategoryDetails;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.BitmapTransform;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.zalravio.uddoindiaadmin.view.AdvertiseList;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> {

    LayoutInflater inflater;
    Context context;
    List<CategoryDetails> list;
    ResponseListener responseListener;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * Square edge with the same area as MAX_WIDTH x MAX_HEIGHT: sqrt(1024*768) = sqrt(786432) ≈
     * 886.8, rounded up to 887, so each image is resized into an 887x887 box and centerInside
     * keeps its aspect ratio.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    /**
     * Static, so every instance of this adapter shares it. It holds DELETE or HIDE_UNHIDE from the
     * latest request, and the listener reads it only when a reply arrives. A second request sent
     * before the first reply therefore decides how both replies are handled.
     */
    private static int ACTION;
    /**
     * Row index of the pending request; success handlers remove or toggle list.get(catPosition),
     * so the list must keep its order between request and reply.
     */
    int catPosition=0;
    String CatId="";
    private final int DELETE=1;
    private final int HIDE_UNHIDE=2;

    private SessionManagerSharedPref sharedPref;

    /**
     * The caller's list reference is kept, so a successful delete removes the entry from the
     * caller's list as well.
     */
    public SubCategoryAdapter(List<CategoryDetails> lst, Context ctx,String catID){
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=ctx;
        this.list=lst;
        this.CatId=catID;

        sharedPref = SessionManagerSharedPref.getInstance();
    }

    @Override
    public SubCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subcategory, parent, false);
        SubCategoryAdapter.MyViewHolder vh = new SubCategoryAdapter.MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SubCategoryAdapter.MyViewHolder holder, final int position) {
        // A null image path throws at the equalsIgnoreCase below, so the model must return an
        // empty string when there is no image.
        final CategoryDetails model=list.get(position);
        String pathName=model.getImagepath();



        // An empty path only hides the image container; the Picasso request below still runs with
        // just the base URL.
        if (pathName.equalsIgnoreCase("")){
            holder.rl_image.setVisibility(View.GONE);
        }else {
            holder.rl_image.setVisibility(View.VISIBLE);
        }


        RequestCreator creator=Picasso.with(context).load(Constants.IMAGE_UPLOAD_URL_LINK+pathName)
                .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT));
        creator.resize(size, size).centerInside().into(holder.adv_category_img);

        holder.adv_cetegory_title.setText(Utils.firstLatterCapital(model.getName()));


        // The category id comes from the position captured at bind time, but the name comes from
        // the title view. With "Cars" stored in prefs and "Sedans" shown, the saved breadcrumb is
        // "Cars > Sedans".
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String catName=sharedPref.getCategoryName(context);

                sharedPref.setCategoryId(context,""+list.get(position).getCategory_id());
                sharedPref.setSubCategoryName(context,catName+" > "+holder.adv_cetegory_title.getText().toString());

                Intent intent=new Intent(context,AdvertiseList.class);
                context.startActivity(intent);
            }
        });

        holder.adv_cetegory_count.setText("("+model.getAdvertise_count()+")");


        // Every bind replaces this field, and all versions act on the same list, catPosition and
        // ACTION, so it doesn't matter which bind ran last. Until the first bind the field is
        // null, so a request made earlier passes a null listener to BaseAPIService.
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String responseString) {
                switch (ACTION){
                    case DELETE:
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // A reply without a "data" object makes optJSONObject return null. The
                            // resulting NullPointerException is caught below and shown as the
                            // generic unable-to-process dialog. A missing code reads as 0 and
                            // falls to default.
                            int code = jsonObject.optJSONObject("data").optInt("code");
                            String msg = jsonObject.optJSONObject("data").optString("msg");
                            // Codes 201, 202, 500 and any other value all show the server's msg in
                            // an error dialog; only 200 changes the list.
                            switch (code) {
                                case 200:

                                    // Removes the row confirmed for deletion and redraws the whole
                                    // list before showing the server's message as success.
                                    list.remove(catPosition);
                                    notifyDataSetChanged();
                                    Utils.displayAlertDialog(context,"Success",msg,context.getString(R.string.ok),false,"",null);
                                    break;

                                case 201:
                                    Utils.displayAlertDialog(context,"Error",msg,context.getString(R.string.ok),false,"",null);

                                    break;

                                case 202:
                                    Utils.displayAlertDialog(context,"Error",msg,context.getString(R.string.ok),false,"",null);

                                    break;

                                case 500:
                                    Utils.displayAlertDialog(context,"Error",msg,context.getString(R.string.ok),false,"",null);

                                    break;
                                default:
                                    Utils.displayAlertDialog(context,"Error",msg,context.getString(R.string.ok),false,"",null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok),
                                    false, "", null);
                        }
                        break;

                    case HIDE_UNHIDE:

                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optJSONObject("data").optInt("code");
                            String msg = jsonObject.optJSONObject("data").optString("msg");
                            switch (code) {
                                case 200:
                                    // Toggles the cached status to match the server,
                                    // case-insensitively: "show" becomes "hide" and "hide" becomes
                                    // "show". Any other value is left unchanged, but the list is
                                    // still redrawn.
                                    if (list.get(catPosition).getHideorshow().equalsIgnoreCase("show")){

                                        list.get(catPosition).setHideorshow("hide");

                                    }else if (list.get(catPosition).getHideorshow().equalsIgnoreCase("hide")){

                                        list.get(catPosition).setHideorshow("show");

                                    }
                                    notifyDataSetChanged();
                                    break;

                                case 201:
                                    Utils.displayAlertDialog(context,"Error",msg,context.getString(R.string.ok),false,"",null);

                                    break;

                                case 202:
                                    Utils.displayAlertDialog(context,"Error",msg,context.getString(R.string.ok),false,"",null);

                                    break;

                                case 500:
                                    Utils.displayAlertDialog(context,"Error",msg,context.getString(R.string.ok),false,"",null);

                                    break;
                                default:
                                    Utils.displayAlertDialog(context,"Error",msg,context.getString(R.string.ok),false,"",null);
                            }
                        } catch (Exception e) {
                            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok),
                                    false, "", null);
                        }
                        break;

                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                Utils.displayAlertDialog(context,"Error",""+error,"OK",false,"",null);
            }
        };

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMain;
        RelativeLayout rl_image;
        ImageView adv_category_img;
        TextView adv_cetegory_title;
        TextView adv_cetegory_count;
        ImageView category_status;

        public MyViewHolder(View itemView) {
            super(itemView);
            rlMain=(RelativeLayout)itemView.findViewById(R.id.gridImageLYT);
            rl_image=(RelativeLayout)itemView.findViewById(R.id.rl_image);
            category_status=(ImageView)itemView.findViewById(R.id.category_status);
            adv_category_img=(ImageView)itemView.findViewById(R.id.grid_image);
            adv_cetegory_title=(TextView) itemView.findViewById(R.id.cetegoryTitle);
            adv_cetegory_count=(TextView) itemView.findViewById(R.id.cetegorCount);


        }
    }

    /**
     * ACTION and catPosition are set before the request so the shared listener knows which
     * operation and row the reply is for. An exception while building the JSON or the service
     * shows the generic dialog instead.
     */
    private void requestForCategoryDelete(int position,String categoryid){
        ACTION=DELETE;
        try {

            catPosition=position;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("catId", categoryid);
            new BaseAPIService(context, "", "deletecategory.php", jsonObject.toString(),
                    responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok),
                    false, "", null);
        }
    }

    /**
     * Nothing is sent unless YES is pressed; position and categoryId pass straight through to
     * requestForCategoryDelete.
     */
    public void categoryDialogDelete(final int position,final String categoryId) {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set title
        alertDialogBuilder.setTitle("Confirmation Message");
        alertDialogBuilder.setMessage("Are you sure you want to Delete Sub Category?");

        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestForCategoryDelete(position,categoryId);
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();
    }

    /**
     * hideorshow is only the value sent to the server. On success the local status is toggled from
     * its current value, not set to hideorshow.
     */
    public void requestForHideUnhide(int position,String categoryid,String hideorshow){
        ACTION=HIDE_UNHIDE;
        try {
            catPosition=position;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category_id", categoryid);
            jsonObject.put("hideorshow",hideorshow);
            new BaseAPIService(context, "", "updatecathideshowstatus.php", jsonObject.toString(),
                    responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok),
                    false, "", null);
        }
    }
}
