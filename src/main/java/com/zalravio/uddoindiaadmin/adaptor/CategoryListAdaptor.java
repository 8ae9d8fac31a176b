/*
 * Shows categories in a RecyclerView with an image, name, lock icon, sub-category count and a
 * hide/show radio pair, and lets the admin delete, edit, hide or show each one. Edit opens
 * UpdateCategory, while the image, row or count opens NewCategory in sub-category mode for that
 * category. Delete and hide/show both post JSON to a server endpoint through BaseAPIService and
 * share one responseListener. The static ACTION and the field catPosition, set just before each
 * request, tell that listener how to read the reply and which row to change. Only a reply whose
 * data.code is 200 changes the list: delete removes the row, and hide/show flips the row's stored
 * value.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.zalravio.uddoindiaadmin.view.NewCategory;
import com.zalravio.uddoindiaadmin.view.UpdateCategory;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class CategoryListAdaptor extends RecyclerView.Adapter<CategoryListAdaptor.MyViewHolder> {

    /* declaration of class members */
    List<CategoryDetails> list;
    Context context;

    /* constructor of class */
    public CategoryListAdaptor(List<CategoryDetails> list, Context context) {
        // The list is kept by reference, so removals after a successful delete and hide/show flips
        // change the caller's list too.
        this.context = context;
        this.list = list;
    }

    /**
     * These bounds are passed to BitmapTransform for each loaded image and also give the square
     * resize size below.
     */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /* which request the shared response listener is answering */
    private static int ACTION;
    /**
     * Square side for image resize: sqrt(1024 * 768) = 886.8, rounded up to 887.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    /**
     * Row index of the most recent delete or hide/show request, read by the response listener when
     * the reply arrives.
     */
    int catPosition = 0;
    /**
     * Final with constant initializers, so these are compile-time constants and can serve as case
     * labels in the listener's switch on ACTION.
     */
    private final int DELETE = 1;
    private final int HIDE_UNHIDE = 2;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryListAdaptor.MyViewHolder holder, final int position) {

        // The flag is recomputed from the status on every bind: "lock" in any letter case sets it,
        // and any other value clears it. The flag later picks the lock icon.
        if (list.get(position).getCategory_satus().equalsIgnoreCase("lock"))
            list.get(position).setFlag(true);

        else
            list.get(position).setFlag(false);

        final String pathName = list.get(position).getImagepath();
        // The image URL is the upload base joined to the stored path, and the placeholder shows
        // while the image loads.
        RequestCreator creator = Picasso.with(context)
                .load(Constants.IMAGE_UPLOAD_URL_LINK + pathName)
                .placeholder(R.drawable.no_image_available)
                .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT));
        // The image is resized into an 887 by 887 box with centerInside, so the whole image fits
        // inside it without cropping.
        creator.resize(size, size)
                .centerInside()
                .into(holder.categoryImage);

        holder.categoryName.setText(list.get(position).getName());
        holder.categoryId.setText("" + list.get(position).getCategory_id());
        // The id view stays hidden but holds the id as text, which the delete and edit handlers
        // read back from here.
        holder.categoryId.setVisibility(View.GONE);

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is offered only when the sub-category count is the text "0". Any other
                // value, including an empty one, shows the notice to remove sub-categories first;
                // for example, a count of "3" leads to categoryDialogDeleteSub.
                if (list.get(position).getSubCatCount().equalsIgnoreCase("0")) {
                    categoryDialogDelete(position, holder.categoryId.getText().toString());
                } else {
                    categoryDialogDeleteSub();
                }
            }


        });

        holder.category_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and id come from the row's views, the image path from this bind, and the
                // status and hide/show value from the list entry.
                Intent intent = new Intent(context, UpdateCategory.class);
                intent.putExtra("catName", holder.categoryName.getText().toString());
                intent.putExtra("catId", holder.categoryId.getText().toString());
                intent.putExtra("pathName", pathName);
                intent.putExtra("category_status", list.get(position).getCategory_satus().toString());
                intent.putExtra("hideorshow", list.get(position).getHideorshow());
                context.startActivity(intent);

            }
        });

        // Three targets (the row area, the count text and the image frame) all open NewCategory
        // with Type "subcat" and this category's id as a string.
        holder.llSubCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewCategory.class);
                intent.putExtra("Type","subcat");
                intent.putExtra("catId",""+list.get(position).getCategory_id());
                context.startActivity(intent);
            }
        });
        holder.categoryCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewCategory.class);
                intent.putExtra("Type","subcat");
                intent.putExtra("catId",""+list.get(position).getCategory_id());
                context.startActivity(intent);
            }
        });
        holder.flImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewCategory.class);
                intent.putExtra("Type","subcat");
                intent.putExtra("catId",""+list.get(position).getCategory_id());
                context.startActivity(intent);
            }
        });

        // The listener is removed first, so setting the checked button for this bind, possibly on
        // a reused row, does not fire a hide/show request. It is attached again afterwards.
        holder.rgHideUnHide.setOnCheckedChangeListener(null);
        // "hide" in any letter case checks Hide; any other value, including "show" or empty,
        // checks Unhide.
        if (list.get(position).getHideorshow().equalsIgnoreCase("hide")) {
            holder.rbHide.setChecked(true);
        } else {
            holder.rbUnHide.setChecked(true);
        }
        holder.rgHideUnHide.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only a check of the Hide button sends "hide", and checking the other button
                // sends "show". The request goes out at once, before the server confirms.
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (rb.getId() == R.id.hide) {
                    requestForHideUnhide(position, "" + list.get(position).getCategory_id(), "hide");
                } else {
                    requestForHideUnhide(position, "" + list.get(position).getCategory_id(), "show");
                }


            }
        });

        // The sub-category count, when there is one; none otherwise, as the row's view may be
        // reused.
        if (!list.get(position).getSubCatCount().equalsIgnoreCase("")) {
            holder.categoryCount.setText("Total sub category " + list.get(position).getSubCatCount());
        } else holder.categoryCount.setText("");
        // The lock icon for a locked row, none for any other, as the row's view may be reused.
        if (list.get(position).getFlag())
            holder.category_status.setImageResource(R.drawable.ic_lock_black_24dp);
        else holder.category_status.setImageDrawable(null);

        Log.d(" ", "onBindViewHolder: " + list.get(position).getFlag() + "   " + list.get(position).getCategory_satus());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the row's views, looked up once when the row is inflated, so rebinding does not search
     * the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView categoryId;
        TextView categoryName;
        ImageView categoryImage, delete;
        ImageView category_status, category_update;
        LinearLayout llSubCategory;
        RadioGroup rgHideUnHide;
        RadioButton rbHide, rbUnHide;
        TextView categoryCount;
        FrameLayout flImage;

        public MyViewHolder(View view) {
            super(view);
            categoryId = (TextView) view.findViewById(R.id.cat_id_txt);
            categoryName = (TextView) view.findViewById(R.id.category_name_txt);
            categoryImage = (ImageView) view.findViewById(R.id.category_image);
            delete = (ImageView) view.findViewById(R.id.delete_img);
            category_status = (ImageView) view.findViewById(R.id.category_status);
            category_update = (ImageView) view.findViewById(R.id.updateCategoryIMG);
            llSubCategory = (LinearLayout) view.findViewById(R.id.ll_subcategory);
            rgHideUnHide = (RadioGroup) view.findViewById(R.id.rgHide);
            rbHide = (RadioButton) view.findViewById(R.id.hide);
            rbUnHide = (RadioButton) view.findViewById(R.id.unhide);
            categoryCount = (TextView) view.findViewById(R.id.category_count);
            flImage = (FrameLayout) view.findViewById(R.id.fl_image);

        }
    }


    private void requestForCategoryDelete(int catPosition, String categoryId) {
        // Set before sending so onSuccess parses the reply as a delete; ACTION is static, so every
        // instance of this adapter shares it.
        ACTION = DELETE;
        try {
            this.catPosition = catPosition;
            JSONObject requestObject = new JSONObject();
            requestObject.put("catId", categoryId);
            // The body looks like {"catId":"12"}, and the reply goes to responseListener.
            new BaseAPIService(context, "", "deletecategory.php", requestObject.toString(), responseListener, true);
        } catch (Exception e) {
            // A failure while building or sending the request prints the stack trace and shows the
            // generic alert.
            e.printStackTrace();

            Utils.displayAlertDialog(context, context.getString(R.string
                    .app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sends the new hide/show value for one category. cattypeId is the category id as text, and
     * hideorshow is "hide" or "show" as chosen in onBindViewHolder.
     */
    public void requestForHideUnhide(int catPosition, String cattypeId, String hideorshow) {
        ACTION = HIDE_UNHIDE;
        try {
            this.catPosition = catPosition;
            JSONObject requestObject = new JSONObject();
            requestObject.put("category_id", cattypeId);
            requestObject.put("hideorshow", hideorshow);
            new BaseAPIService(context, "", "updatecathideshowstatus.php", requestObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string
                    .app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onSuccess(String response) {
            // ACTION holds the kind of the last request sent, and that decides how this reply is
            // handled.
            switch (ACTION) {
                case DELETE:
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply without a "data" object makes optJSONObject return null and the
                        // next call throw, so the catch shows the generic alert. A missing code
                        // reads as 0 and goes to default.
                        int code = jsonObject.optJSONObject("data").optInt("code");
                        String message = jsonObject.optJSONObject("data").optString("msg");
                        switch (code) {
                            case 200:
                                // Removes the stored row, then rebinds every row so the positions
                                // captured by the click listeners match the shortened list.
                                list.remove(catPosition);
                                notifyDataSetChanged();
                                break;
                            // Codes 201, 202 and 500, and any other value, show the server's msg
                            // and leave the list unchanged.
                            case 201:
                                Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                                break;
                            case 202:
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
                        // Parse errors, including a missing data object, show the generic
                        // unable-to-process alert.
                        Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
                    }


                    break;
                case HIDE_UNHIDE:
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optJSONObject("data").optInt("code");
                        String message = jsonObject.optJSONObject("data").optString("msg");
                        switch (code) {
                            case 200:
                                // The stored value is flipped rather than set from the request:
                                // "show" becomes "hide", "hide" becomes "show", and any other
                                // value stays as it is. For example, a row stored as "show" whose
                                // Hide button was checked ends up "hide".
                                if (list.get(catPosition).getHideorshow().equalsIgnoreCase("show")) {
                                    list.get(catPosition).setHideorshow("hide");

                                } else if (list.get(catPosition).getHideorshow().equalsIgnoreCase("hide")) {
                                    list.get(catPosition).setHideorshow("show");

                                }
                                // Rebinding only this row resets its radio buttons from the new
                                // value, and the listener is detached while that happens.
                                notifyItemChanged(catPosition);
                                break;
                            // Any other code shows the server's msg and leaves the stored value as
                            // it was. The radio button keeps showing the user's choice until the
                            // row is bound again.
                            case 201:
                                Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);

                                break;
                            case 202:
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


                    break;


            }


        }

        @Override
        public void onFailure(RetrofitError error) {
            // Network or HTTP errors from Retrofit show the error's text for either kind of
            // request; ACTION and catPosition stay as they were.
            Utils.displayAlertDialog(context, "Error", "" + error, "OK", false, "", null);
        }
    };

    /**
     * Asks for confirmation: YES sends the delete for pos and categoryId, and NO only closes the
     * dialog. The row stays until a 200 reply arrives.
     */
    public void categoryDialogDelete(final int pos, final String categoryId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to Delete Category?");
        builder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestForCategoryDelete(pos, categoryId);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * An information dialog with only an Ok button; nothing is sent to the server.
     */
    public void categoryDialogDeleteSub() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Please remove all sub category then remove category. ");
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

}
