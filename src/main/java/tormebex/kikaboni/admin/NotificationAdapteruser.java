/*
 * A list adapter that fills one row per RestaruntBean with its name and contact number. Rows come
 * from the customerdetailadapter layout, and recycled rows reuse the views cached in their
 * ViewHolder tag. The order count view is hidden on every row.
 */
package tormebex.kikaboni.admin;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.RestaruntBean;

/**
 * Adapter listing customers by name and contact number.
 */
public class NotificationAdapteruser extends BaseAdapter{

    public static Typeface Roboto_Regular, Roboto_Light;

    Context context;
    ArrayList<RestaruntBean> list = new ArrayList<RestaruntBean>();
    String status="0";

    public NotificationAdapteruser(Context ctx, ArrayList<RestaruntBean> _myList) {
        context = ctx;
        // The caller's list is kept by reference, so later changes to it appear after
        // notifyDataSetChanged.
        list = _myList;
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
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A fresh row is inflated and its views are cached only when no recycled view is offered;
        // otherwise the holder is read from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.customerdetailadapter, null);
            holder = new NotificationAdapteruser.ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.headinss);
            holder.txtnum = (TextView) convertView.findViewById(R.id.noti_date);
            holder.ordercount = (TextView) convertView.findViewById(R.id.ordercount);

            convertView.setTag(holder);
        } else {
            holder = (NotificationAdapteruser.ViewHolder) convertView.getTag();
        }

        holder.txtTitle.setText(list.get(position).name);

        holder.txtnum.setText(list.get(position).contact_number);
        // This runs on every bind, so a recycled row never shows the order count.
        holder.ordercount.setVisibility(View.GONE);

        return convertView;
    }



    private class ViewHolder {
        TextView txtTitle;
        TextView txtnum;
        TextView ordercount;
        LinearLayout check;

    }



}
