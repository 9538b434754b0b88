/*
 * Feeds a list view with one row per OrderdetailBean, showing the item name, the quantity text and
 * a line total (quantity times price) written with two decimals after "Rs.".
 */
package tormebex.kikaboni.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import tormebex.kikaboni.R;
import tormebex.kikaboni.ViewDetailOrder;
import tormebex.kikaboni.bean.OrderdetailBean;

public class ViewAdapter extends BaseAdapter {

    ArrayList<OrderdetailBean> list;
    Context context;

    /**
     * The activity is the Context used to inflate rows, and the caller's list is kept by reference
     * rather than copied.
     */
    public ViewAdapter(ViewDetailOrder activity, ArrayList<OrderdetailBean> myList) {
        this.context = activity;
        list = myList;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when no recycled view is passed in, and the three TextViews
        // are looked up again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.items_view, parent, false);
        }


        TextView r_name = (TextView) convertView.findViewById(R.id.items_names);
        TextView tot_item_cost = (TextView) convertView.findViewById(R.id.item_tot_cost);
        TextView quantity = (TextView) convertView.findViewById(R.id.quantys);
        r_name.setText(list.get(position).item_name);
        quantity.setText(list.get(position).quantity);
        // Price and quantity are both text parsed as floats, so a non-numeric or null value throws
        // here. For example, quantity "3" and price "12.5" give 37.5, shown as "Rs. 37.50".
        float price = Float.parseFloat(list.get(position).price);
        Float tot = Float.parseFloat(list.get(position).quantity) * price;
        Log.e("KIH", "tot with quant" + tot);
        // Locale.US keeps a dot as the decimal separator whatever the device locale is.
        tot_item_cost.setText("Rs. " + String.format(Locale.US, "%.2f", tot));

        return convertView;
    }
}
