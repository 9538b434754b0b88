/*
 * Fills a list of order lines with recycled rows. Each call inflates items_view only when no old
 * row is given, then rewrites all three fields for the bean at that position. The line total is
 * computed here rather than read from the bean.
 */
package tormebex.kikaboni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import tormebex.kikaboni.OrderDetailActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.OrderdetailBean;

/**
 * Binds each line of an order to an items_view row showing the name, the quantity and the line
 * total (quantity times price, "Rs." with two decimals).
 */
public class ItemsAdapter extends BaseAdapter {

    ArrayList<OrderdetailBean> list;
    Context context;
    /**
     * Always two decimals: 12.5 prints as "12.50" and 3 prints as "3.00".
     */
    private DecimalFormat precision = new DecimalFormat("0.00");

    public ItemsAdapter(OrderDetailActivity activity, ArrayList<OrderdetailBean> myList) {
        this.context = activity;
        list = myList;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row keeps its old views, but every field is set again below, so no text from
        // an earlier position survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.items_view, parent, false);
        }

        TextView r_name = (TextView) convertView.findViewById(R.id.items_names);
        TextView tot_item_cost = (TextView) convertView.findViewById(R.id.item_tot_cost);
        TextView quantity = (TextView) convertView.findViewById(R.id.quantys);
        OrderdetailBean bean = list.get(position);
        r_name.setText(bean.item_name);
        quantity.setText(bean.quantity);
        // quantity and price are strings that must parse as floats, or NumberFormatException is
        // thrown while the row draws. Example: quantity "2" and price "49.5" give 99.0, shown as
        // "Rs. 99.00".
        float total = Float.parseFloat(bean.quantity) * Float.parseFloat(bean.price);
        tot_item_cost.setText("Rs. " + precision.format(total));

        return convertView;
    }
}
