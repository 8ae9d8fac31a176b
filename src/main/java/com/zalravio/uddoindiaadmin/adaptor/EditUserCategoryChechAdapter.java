/*
 * Lists categories with a checkbox each and lets the caller set or clear a per-category "open"
 * flag. Each row shows the category's image and name, and its checkbox and OPEN/LOCKED label
 * follow the model's isSet flag. Ticking a box writes the flag to the model and mirrors it into
 * checkedHolder, and selectedAll and unselectedAll set every row at once and then refresh. The
 * caller reads the final choices from the model list or from checkedHolder.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import com.zalravio.uddoindiaadmin.utils.Constants;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.model.CategoryDetails;
import com.zalravio.uddoindiaadmin.utils.BitmapTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EditUserCategoryChechAdapter extends RecyclerView.Adapter<EditUserCategoryChechAdapter.MyViewHolder> {
    Context context;
    List<CategoryDetails> list;
    /**
     * Parallel to list, with its length fixed at construction, so it lines up with list only while
     * list keeps that size. selectedAll and unselectedAll loop over this length.
     */
    public boolean[] checkedHolder;
    private static int ACTION;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * This is the square side for Picasso's resize, ceil(sqrt(1024 × 768)) = ceil(886.8…) = 887,
     * so each image fits inside 887×887 after BitmapTransform.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    String userid;
    private final int USER_OPEN_CAT=3;
    public    EditUserCategoryChechAdapter(Context context, List<CategoryDetails> list, String userid) {
        this.context = context;
        this.list = list;
        checkedHolder = new boolean[list.size()];
        this.userid=userid;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.categoryname_checkbox_row_file, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final CategoryDetails cdetails = list.get(position);
        final  String  imgpath=cdetails.getImagepath();
        Picasso.with(context)
                .load(Constants.IMAGE_UPLOAD_URL_LINK+imgpath)
                .placeholder(R.drawable.no_image_available)
                .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                .resize(size, size)
                .centerInside()
                .into(holder.categoryImage);
        holder.categoryName.setText(cdetails.getName());
        holder.categoryId.setText(""+String.valueOf(cdetails.getCategory_id()));
        holder.categoryId.setVisibility(View.GONE);
        // The old listener is detached first. Otherwise the setChecked calls below would fire the
        // listener from this recycled view's earlier binding and write to the wrong row.
        holder.categorycheckbox.setOnCheckedChangeListener(null);
        holder.categorycheckbox.setChecked(checkedHolder[position]);
        // The model's isSet flag overrides the checkedHolder value set just above, so the model is
        // the source of truth when a row is drawn.
        if(list.get(position).isSet()){
            holder.categorycheckbox.setChecked(true);
            holder.text.setText("OPEN");
        }else {
            holder.categorycheckbox.setChecked(false);
            holder.text.setText("LOCKED");
        }
        // Keeps the model flag, checkedHolder and the label in step for this row's position
        // whenever the user toggles the box.
        holder.categorycheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    list.get(position).setSet(true);
                    checkedHolder[position] = true;
                    holder.text.setText("OPEN");
                } else {
                    list.get(position).setSet(false);
                    checkedHolder[position] = false;
                    holder.text.setText("LOCKED");
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView categoryId;
        TextView categoryName;
        ImageView categoryImage;
        CheckBox categorycheckbox;
        TextView text;
        public MyViewHolder(View view) {
            super(view);
            categoryId = (TextView) view.findViewById(R.id.cat_id_txt);
            categoryName = (TextView) view.findViewById(R.id.category_name_txt);
            categoryImage = (ImageView) view.findViewById(R.id.category_image);
            categorycheckbox=(CheckBox)view.findViewById(R.id.categorycheckbox);
            text=(TextView)view.findViewById(R.id.text);
        }
    }
    /**
     * Sets every row in both checkedHolder and the model, then redraws, so the rebinding shows
     * every row as OPEN.
     */
    public void selectedAll() {
        for (int i = 0; i < checkedHolder.length; i++) {
            checkedHolder[i] = true;
            list.get(i).setSet(true);
        }
        notifyDataSetChanged();
    }
    public void unselectedAll() {
        for (int i = 0; i < checkedHolder.length; i++) {
            checkedHolder[i] = false;
            list.get(i).setSet(false);
        }
        notifyDataSetChanged();
    }
    /**
     * Returning the position makes every row its own view type. RecyclerView then reuses a holder
     * only for the same position, so one row's checkbox state never shows on another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
