/*
 * Supplies a ListView with one row per AddressBean: getCount is the list size, and getView
 * inflates indi_addressview for a position and fills it with the bean's order id and delivery
 * address.
 */
package tormebex.brownbear.DeliveryBoys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.brownbear.R;

public class AddressAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, not copied; getCount and getView read it afresh on
     * every call.
     */
    ArrayList<AddressBean> list1;


    public AddressAdapter(Context context,ArrayList<AddressBean> list){
        this.context=context;
        this.list1=list;
        inflater=LayoutInflater.from(this.context);

    }


    @Override
    public int getCount() {
        return list1.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new row and holder are built on each call and the recycled view passed in is not used,
        // so each row always shows the bean at its own position.
        Viewholder holer=new Viewholder();
        v=inflater.inflate(R.layout.indi_addressview,null);

        holer.ordeid=(TextView)v.findViewById(R.id.orderid);
        holer.adress=(TextView)v.findViewById(R.id.adress);
        holer.img=(ImageView)v.findViewById(R.id.img);
        // Example: an order id of 57 is shown as "Order ID: 57".
        String odid="Order ID: "+list1.get(position).getOrderid();
        holer.ordeid.setText(odid);

        holer.adress.setText(list1.get(position).getAddress());

        return v;
    }


    public class Viewholder {
        TextView ordeid;
        TextView adress;
        ImageView img;
    }
}
