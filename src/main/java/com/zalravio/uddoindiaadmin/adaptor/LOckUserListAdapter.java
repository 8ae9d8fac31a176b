/*
 * Binds a list of LockInfoUserList records to list rows that show the user name, company, location
 * and locked categories, with an edit link on each row. getView reuses rows through a tagged
 * viewHolder and writes each field. It then hides or rewrites fields whose text is empty or reads
 * "null". Tapping the edit link starts EditUserCategory, passing that row's user id in the
 * "userid" extra.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.model.LockInfoUserList;
import com.zalravio.uddoindiaadmin.view.EditUserCategory;

import java.util.List;

public class LOckUserListAdapter extends BaseAdapter {

    Context context;

    List<LockInfoUserList> list;
    /**
     * Holds the position of the most recent getView call; each bind overwrites it.
     */
    int positionINQ;

    LayoutInflater inflater;

    public LOckUserListAdapter(Context context, List<LockInfoUserList> list) {
        super();
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from indexOf, which matches by equals: if equal records sit at positions 0
        // and 2, getItemId(2) returns 0.
        return list.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        viewHolder holder;

        LockInfoUserList lockInfoUserList = (LockInfoUserList) getItem(position);

        positionINQ = position;

        final String id;

        if (convertView == null) {
            // First use of this row view: inflate it, find each child once and keep them in a
            // holder stored as the view's tag.
            convertView = inflater.inflate(R.layout.lockuserlist_row_file, null);
            holder = new viewHolder();

            holder.username = (TextView) convertView.findViewById(R.id.username);
            holder.companyname = (TextView) convertView.findViewById(R.id.companyname);
            holder.location = (TextView) convertView.findViewById(R.id.location);

            holder.categorylist = (TextView) convertView.findViewById(R.id.categorylist);

            holder.userid = (TextView) convertView.findViewById(R.id.userid);
            holder.editcategory = (TextView) convertView.findViewById(R.id.editcategory);
            holder.opentitle = (TextView) convertView.findViewById(R.id.opentitle);

            convertView.setTag(holder);
        } else {
            // Recycled row: the holder stored by setTag at inflation gives the child views without
            // another findViewById.
            holder = (viewHolder) convertView.getTag();
        }

        holder.username.setText(lockInfoUserList.getUsername());
        final String username = holder.username.getText().toString();

        holder.userid.setText(lockInfoUserList.getUserid());
        // Read back from the TextView into a final local, so the anonymous click listener below
        // captures the id shown on this row.
        id = holder.userid.getText().toString();


        holder.companyname.setText(lockInfoUserList.getComapnyname());
        final String companyname = holder.companyname.getText().toString();

        holder.location.setText(lockInfoUserList.getLocation());
        final String location = holder.location.getText().toString();

        holder.categorylist.setText(lockInfoUserList.getCategory());

        // recycled rows may still have fields hidden from a previous item
        holder.username.setVisibility(View.VISIBLE);
        holder.companyname.setVisibility(View.VISIBLE);
        holder.location.setVisibility(View.VISIBLE);
        holder.opentitle.setVisibility(View.VISIBLE);


        // Case-insensitive match, so "null", "NULL" or "" all hide the field; the text is also
        // cleared so the hidden view holds nothing.
        if (holder.username.getText().toString().equalsIgnoreCase("null") || holder.username.getText().toString().equalsIgnoreCase("")) {
            holder.username.setText("");
            holder.username.setVisibility(View.GONE);
        }

        if (holder.companyname.getText().toString().equalsIgnoreCase("null") || holder.companyname.getText().toString().equalsIgnoreCase("")) {
            holder.companyname.setText("");
            holder.companyname.setVisibility(View.GONE);
        }

        if (holder.location.getText().toString().equalsIgnoreCase("null") || holder.location.getText().toString().equalsIgnoreCase("")) {
            holder.location.setText("");
            holder.location.setVisibility(View.GONE);
        }

        // Empty or "null" category text is replaced by "Default Settings", and the opentitle label
        // is hidden for this row.
        if (holder.categorylist.getText().toString().equalsIgnoreCase("null") || holder.categorylist.getText().toString().equalsIgnoreCase("")) {
            holder.categorylist.setText("Default Settings");
            holder.opentitle.setVisibility(View.GONE);
        }

        // Runs after the empty check, which has already rewritten empty text, so only a literal
        // "all" in any case becomes "All Category Locked" with opentitle hidden.
        if (holder.categorylist.getText().toString().equalsIgnoreCase("all")) {
            holder.categorylist.setText("All Category Locked");
            holder.opentitle.setVisibility(View.GONE);

        }

        // A new listener is set on every bind, replacing the one from the row's previous item, so
        // a tap always sends this row's id.
        holder.editcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, EditUserCategory.class);

                i.putExtra("userid", id);

                context.startActivity(i);
            }
        });


        return convertView;
    }

    /**
     * Caches a row's TextViews, looked up once when the row is first inflated.
     */
    private class viewHolder {
        TextView username, userid, location, companyname, categorylist, editcategory,opentitle;
    }

}
