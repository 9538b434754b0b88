/*
 * Binds a list of order-detail beans to list rows, one row per bean. The constructor keeps the
 * activity as the inflating context and holds the list as given. getCount follows the list's size,
 * and getView fills each row with the item name, the quantity and a line total of quantity times
 * price.
 */
package tormebex.brownbear.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import tormebex.brownbear.R;
import tormebex.brownbear.ViewDetailOrder;
import tormebex.brownbear.bean.OrderdetailBean;

public class ViewAdapter extends BaseAdapter

{

    Context context;
    ArrayList<OrderdetailBean> viewsws;

    //CONSTRUCTOR TO FILL THE LIST WITH VALUES

    public ViewAdapter(ViewDetailOrder viewDetailOrder, ArrayList<OrderdetailBean> myList)

    {
        context = viewDetailOrder;

        viewsws = myList;
    }

    @Override
    public int getCount() {
        return viewsws.size();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //INFLATING THE VIEW FOR ALL THE ITEMS
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a new row is inflated; a recycled row is reused as it is, and its texts are
        // overwritten below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.items_view, parent, false);
        }

        TextView r_name = (TextView) view.findViewById(R.id.items_names);
        TextView tot_item_cost = (TextView) view.findViewById(R.id.item_tot_cost);
        TextView qntyu = (TextView) view.findViewById(R.id.quantys);
        r_name.setText(viewsws.get(position).item_name);
        qntyu.setText(viewsws.get(position).quantity);

        // Price and quantity are strings parsed on every bind; a value that is not a number throws
        // NumberFormatException.
        float rupe = Float.parseFloat(viewsws.get(position).price);
        Float quant = Float.parseFloat(viewsws.get(position).quantity);

        // Example: quantity "2" and price "12.5" give 25.0.
        Float tot = quant * rupe;
        Log.e("KIH","tot with quant"+tot);


        // The total is formatted to two decimals: quantity 3 at
        // price 50 shows "Rs. 150.00".
        tot_item_cost.setText("Rs. "+ String.format(Locale.US, "%.2f", tot));


        return view;
    }

}
