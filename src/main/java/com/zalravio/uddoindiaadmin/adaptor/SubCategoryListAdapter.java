/*
 * Lists subcategories with admin controls. Each row shows the image with a placeholder, the raw
 * name, a lock icon when locked, a hide/unhide radio pair and an image count, plus delete and edit
 * buttons. The category id sits in a hidden TextView that the delete and edit handlers read back.
 * Edit opens UpdateCategory with the row's fields as extras. Delete (after confirmation) and radio
 * changes post JSON through BaseAPIService after setting ACTION and catPosition. The
 * ResponseListener rebuilt on each bind then applies the server reply to the list and redraws it.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.CategoryDetails;
import com.zalravio.uddoindiaadmin.utils.BitmapTransform;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.zalravio.uddoindiaadmin.view.UpdateCategory;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class SubCategoryListAdapter extends RecyclerView.Adapter<SubCategoryListAdapter.MyViewHolder> {

    LayoutInflater inflater;
    Context context;
    List<CategoryDetails> list;
    ResponseListener responseListener;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * Square resize edge: ceil(sqrt(1024*768)) = ceil(886.8) = 887 pixels.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    /**
     * Static, so every instance of this adapter shares it. The listener reads it when the reply
     * arrives, not when the request is sent, so overlapping requests are handled according to
     * whichever started last.
     */
    private static int ACTION;
    /**
     * Index used by the success handlers to remove or toggle a row; it must still point at the
     * same entry when the reply comes back.
     */
    int catPosition=0;
    /**
     * Parent category id from the constructor, forwarded to UpdateCategory as the "parentCatId"
     * extra.
     */
    String CatId="";
    private final int DELETE=1;
    private final int HIDE_UNHIDE=2;

    public SubCategoryListAdapter(List<CategoryDetails> lst, Context ctx,String catID){
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=ctx;
        // Keeps the caller's list reference, so a successful delete also removes the entry from
        // the caller's list.
        this.list=lst;
        this.CatId=catID;
    }

    @Override
    public SubCategoryListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_list_layout, parent, false);
        SubCategoryListAdapter.MyViewHolder vh = new SubCategoryListAdapter.MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SubCategoryListAdapter.MyViewHolder holder, final int position) {
        final CategoryDetails model=list.get(position);
        // Final so the edit handler can pass the same path to UpdateCategory. A null or empty path
        // still builds a request from the base URL alone, and no_image_available shows while the
        // load is pending.
        final String pathName=model.getImagepath();
		
 RequestCreator creator= Picasso.with(context).load(Constants.IMAGE_UPLOAD_URL_LINK+pathName)
				.placeholder(R.drawable.no_image_available)
				.transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT));
		
        creator.resize(size, size).centerInside().into(holder.categoryImage);



        holder.categoryName.setText(model.getName());


        // The id goes into a TextView that is then hidden; the delete and edit handlers read it
        // back from this view rather than from the model.
        holder.categoryId.setText(""+model.getCategory_id());
        holder.categoryId.setVisibility(View.GONE);


        // Only "lock" sets the icon, any other status clears it; a null status throws.
        if (list.get(position).getCategory_satus().equalsIgnoreCase("lock")){
            holder.category_status.setImageResource(R.drawable.ic_lock_black_24dp);
        } else {
            holder.category_status.setImageDrawable(null);
        }

        // position is the one captured at bind time; it becomes catPosition and selects the row
        // removed on success.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryDialogDelete(position, holder.categoryId.getText().toString());
            }
        });

        holder.category_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Name and id come from the row's views, parentCatId from the constructor, and
                // path and status from the model. The status was already checked against null
                // above, so toString here doesn't see null.
                Intent intent=new Intent(context, UpdateCategory.class);
                intent.putExtra("catName",holder.categoryName.getText().toString());
                intent.putExtra("catId",holder.categoryId.getText().toString());
                intent.putExtra("parentCatId",CatId);
                intent.putExtra("pathName",pathName);
                intent.putExtra("category_status",list.get(position).getCategory_satus().toString());
                context.startActivity(intent);
            }
        });

        // The nested subcategory area is always hidden in this list.
        holder.llSubCategory.setVisibility(View.GONE);
        // The listener is cleared before setting the checked button. A recycled holder still
        // carries the previous row's listener, and setChecked would otherwise fire it and send a
        // hide/unhide request for that row.
        holder.rgHideUnHide.setOnCheckedChangeListener(null);
        // Only "hide" (any case) checks Hide; "show" or any other non-null value checks Unhide,
        // and a null value throws.
        if (list.get(position).getHideorshow().equalsIgnoreCase("hide")){

            holder.rbHide.setChecked(true);
        }else {
            holder.rbUnHide.setChecked(true);
        }

        holder.rgHideUnHide.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The request value is chosen by matching the checked button's label text, not by
                // checkedId.
                RadioButton selectedRB = (RadioButton)group.findViewById(checkedId);

                // contains is case-sensitive, so a label "Unhide" does not match "Hide". Each
                // matching label sends its own request, with "hide" or "show" as the value.
                if (selectedRB.getText().toString().contains("Hide")){
                    requestForHideUnhide(position,""+list.get(position).getCategory_id(),"hide");
                }

                if (selectedRB.getText().toString().contains("Unhide")){
                    requestForHideUnhide(position,""+list.get(position).getCategory_id(),"show");

                }

            }
        });

        // Uses the same advert count field as the other adapter, shown here with a prefix instead
        // of parentheses.
        holder.tvCount.setText("Total Sub category images "+list.get(position).getAdvertise_count());

        // Rebuilt on every bind, but every version works on the same list, catPosition and ACTION.
        // The field stays null until the first bind, so requests made before then pass a null
        // listener.
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String responseString) {
                switch (ACTION){
                    case DELETE:
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // A reply without a "data" object gives null here, and the
                            // NullPointerException is caught below as the generic dialog. A
                            // missing code reads as 0 and falls to default.
                            int code = jsonObject.optJSONObject("data").optInt("code");
                            String msg = jsonObject.optJSONObject("data").optString("msg");
                            // 200 is the only code that changes the list; 201, 202, 500 and
                            // anything else show the server's msg as an error.
                            switch (code) {
                                case 200:

                                    // On success the row is removed and the list redrawn, without
                                    // a confirmation dialog.
                                    list.remove(catPosition);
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
                                    // Flips the cached status, case-insensitively. The redraw then
                                    // rebinds the radio pair from the new value, with the listener
                                    // detached while it is set.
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

    /**
     * Looks up every row view once by id so each bind only sets values and listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvCount, categoryId,categoryName;
        ImageView categoryImage,delete, category_status, category_update;
        LinearLayout llSubCategory;
        RadioGroup rgHideUnHide;
        RadioButton rbHide,rbUnHide;
        public MyViewHolder(View itemView) {
            super(itemView);

            tvCount = (TextView)itemView.findViewById(R.id.category_count);
            categoryId = (TextView)itemView.findViewById(R.id.cat_id_txt);
            categoryName = (TextView)itemView.findViewById(R.id.category_name_txt);
            categoryImage = (ImageView) itemView.findViewById(R.id.category_image);
            delete = (ImageView)itemView.findViewById(R.id.delete_img);
            category_status = (ImageView)itemView.findViewById(R.id.category_status);
            category_update = (ImageView)itemView.findViewById(R.id.updateCategoryIMG);
            llSubCategory=(LinearLayout)itemView.findViewById(R.id.ll_subcategory);
            rgHideUnHide=(RadioGroup)itemView.findViewById(R.id.rgHide);
            rbHide=(RadioButton)itemView.findViewById(R.id.hide);
            rbUnHide=(RadioButton)itemView.findViewById(R.id.unhide);

        }
    }

    /**
     * Sets ACTION and catPosition before the request so the reply is matched to this delete and
     * row. A failure while building the JSON or the service shows the generic dialog instead.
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
     * The request is sent only on YES. The dialog is modal over the current context, and NO just
     * dismisses it with no state change.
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
     * Public so other code can trigger it too. The hideorshow argument is sent to the server, but
     * on success the local status is flipped from its current value rather than copied from this
     * argument.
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
