/*
 * Supplies the order's item rows to a ListView. Each row shows the item name, the quantity and a
 * line total of quantity times price. getCount reads the size of the list passed in, and getView
 * builds each row from that list by position.
 */
package tormebex.kikaboni.DeliveryBoys;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import tormebex.kikaboni.R;
import tormebex.kikaboni.util.CustomFonts;

public class ItemAdapter extends BaseAdapter {
    Context context;
    ArrayList<ItemBean> itemlist;
    LayoutInflater inflater;

    public ItemAdapter(FragmentActivity activity, ArrayList<ItemBean> itemlist1) {
        context = activity;
        // The caller's list is stored by reference, not copied.
        this.itemlist = itemlist1;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return itemlist.size();
    }

    /**
     * Every position gives null here and 0 from getItemId, so rows can be reached only by indexing
     * itemlist.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View v, ViewGroup parent) {

        // A new row is inflated on every call, and the recycled view v is never reused. A new
        // CustomFonts is also made for each row.
        View view = inflater.inflate(R.layout.indi_item_view, null);
        TextView item = (TextView) view.findViewById(R.id.item);
        TextView qty = (TextView) view.findViewById(R.id.qty);
        TextView price = (TextView) view.findViewById(R.id.price);

        CustomFonts font = new CustomFonts(context);
        item.setTypeface(font.RobotoRegular());
        qty.setTypeface(font.RobotoRegular());
        price.setTypeface(font.RobotoRegular());
        item.setText(itemlist.get(position).getItem());
        qty.setText(itemlist.get(position).getQty());
        Float q = Float.parseFloat(itemlist.get(position).getQty());
        Float pri = Float.parseFloat(itemlist.get(position).getPrice());
        // Both are multiplied unrounded: quantity "2" and price "12.5" give 2 × 12.5 = 25,
        // shown as "Rs. 25.00". A non-numeric string throws here.
        float totot = q * pri;
        // Locale.US keeps "." as the decimal separator on any device locale.
        price.setText("Rs. "+String.format(Locale.US, "%.2f", totot));
        return view;
    }

}
