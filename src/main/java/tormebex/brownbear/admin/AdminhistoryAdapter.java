/*
 * Binds a list of Adminbean order records to the rows of an Android list view. Each row shows the
 * order id, items, amount, customer, location, date, a status label and the delivery person.
 * getView inflates or recycles a row through a ViewHolder and fills it from the record at that
 * position. It then wires two click targets. Tapping the row opens Histotorydetailsview with the
 * order's fields as intent extras. The reassign link opens Assigndeliveryboyhistory or
 * AssignCouriercompany, depending on deliver_by. The list is the caller's own object, so the
 * caller's later changes show up on the next redraw.
 */
package tormebex.brownbear.admin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tormebex.brownbear.R;
import tormebex.brownbear.SplashScreenActivity;

public class AdminhistoryAdapter extends BaseAdapter {
    /**
     * Stored by reference from the constructor, not copied. getCount, getItem and getView all
     * index this same list, so it must not shrink between a count and the matching getView call.
     */
    ArrayList<Adminbean> listorders;
    /**
     * Used for both the layout inflater and startActivity in the click handlers, so it must be
     * able to start activities.
     */
    Context context;

    public AdminhistoryAdapter(Context cxt, ArrayList<Adminbean> list) {
        this.listorders = list;
        this.context = cxt;

    }


    @Override
    public int getCount() {
        // The row count equals the list size. An empty list gives no rows, and getView is then
        // never called.
        return listorders.size();
    }

    @Override
    public Object getItem(int position) {
        return listorders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a new row is inflated and has its child views looked up. A recycled row carries its
        // ViewHolder as its tag, which skips the findViewById calls.
        if (convertView == null) {
            // Inflating with a null parent means layout parameters declared on the root of
            // adminorderadapter are not applied to the row.
            convertView = mInflater.inflate(R.layout.adminorderadapter, null);
            holder = new ViewHolder();
            holder.ordid = (TextView) convertView.findViewById(R.id.orderid);
            holder.item = (TextView) convertView.findViewById(R.id.items);
            holder.amnt = (TextView) convertView.findViewById(R.id.amount);
            holder.cn = (TextView) convertView.findViewById(R.id.custname);
            holder.deloc = (TextView) convertView.findViewById(R.id.delloc);
            holder.ltorder = (LinearLayout) convertView.findViewById(R.id.lt);
            holder.tv1 = (TextView) convertView.findViewById(R.id.textView1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.textView2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.textView3);
            holder.tv4 = (TextView) convertView.findViewById(R.id.textView4);
            holder.tv5 = (TextView) convertView.findViewById(R.id.textView5);
            holder.deltxt = (TextView) convertView.findViewById(R.id.delboy);
            holder.reassign = (TextView) convertView.findViewById(R.id.reassign);
            holder.delboy = (RelativeLayout) convertView.findViewById(R.id.delboyrt);
            holder.orderstatus = (TextView) convertView.findViewById(R.id.order_status);
            holder.deldatetv = (TextView) convertView.findViewById(R.id.deldatetv);
            holder.deldate = (RelativeLayout) convertView.findViewById(R.id.deldate);
            convertView.setTag(holder);
            // Fonts are set once, when the row is created, because they are the same for every
            // order. They come from static typefaces on SplashScreenActivity, which must already
            // be loaded when the first row is built.
            holder.ordid.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.tv1.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.tv2.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.tv3.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.tv4.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.tv5.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.item.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.amnt.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.cn.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.reassign.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.deloc.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.orderstatus.setTypeface(SplashScreenActivity.Roboto_Light);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Everything from here on runs for fresh and recycled rows alike. The leading empty or
        // space string turns non-text fields into text for setText.
        holder.ordid.setText("" + listorders.get(position).orderid);
        holder.item.setText(" " + listorders.get(position).items);
        // Shown as the prefix Rs. followed by grandtotal exactly as stored, with no number
        // formatting.
        holder.amnt.setText("Rs. " + listorders.get(position).grandtotal);
        holder.cn.setText("" + listorders.get(position).custname);
        holder.deloc.setText("" + listorders.get(position).loc);
        // The date block is made visible on every bind, so recycled rows never keep it hidden.
        holder.deldate.setVisibility(View.VISIBLE);

        // createddate is parsed with the fixed pattern yyyy-MM-dd HH:mm:ss in an English locale.
        // It is then rewritten as dd MMM yyyy in the device's default locale, so the month
        // abbreviation follows the device language.
        Date thedate = null;
        try {
            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                    .parse(listorders.get(position).createddate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String comparedate = new SimpleDateFormat("dd MMM yyyy").format(thedate);
        // An empty createtime shows only the reformatted date. Otherwise createtime and
        // createdatetime are joined by a space, and the reformatted comparedate is computed but
        // not displayed.
        if (listorders.get(position).createtime.length() == 0) {
            holder.deldatetv.setText("" + comparedate);
        } else {
            holder.deldatetv.setText(listorders.get(position).createtime + " " + listorders.get(position).createdatetime);
        }
        // The delivery person block starts hidden on every bind. Only statuses 2 and 3 show it
        // again, which also clears what a recycled row showed for an earlier order.
        holder.delboy.setVisibility(View.GONE);
        // Status is compared as text, ignoring case. 1 and 4 hide both the label and reassign. 2
        // shows Assigned with reassign. 3 shows Dispatched without reassign. 5 and 6 set a label
        // but leave it hidden.
        if (listorders.get(position).status.equalsIgnoreCase("1")) {
            holder.orderstatus.setVisibility(View.GONE);
            holder.reassign.setVisibility(View.GONE);
        } else if (listorders.get(position).status.equalsIgnoreCase("4")) {
            holder.orderstatus.setVisibility(View.GONE);
            holder.reassign.setVisibility(View.GONE);
        } else if (listorders.get(position).status.equalsIgnoreCase("2")) {
            holder.orderstatus.setVisibility(View.VISIBLE);
            holder.orderstatus.setText("Assigned");
            // The delivery person is treated as missing when the field holds the literal text
            // null. The name then comes from AdminGlobalFragment.mName's current text instead of
            // the order record.
            if (listorders.get(position).deliveryboy.equalsIgnoreCase("null")) {
                holder.delboy.setVisibility(View.VISIBLE);
                holder.reassign.setVisibility(View.VISIBLE);
                holder.deltxt.setText("" + AdminGlobalFragment.mName.getText());

            } else {
                holder.delboy.setVisibility(View.VISIBLE);
                holder.reassign.setVisibility(View.VISIBLE);
                // A named delivery person from the record is shown, and reassign stays available
                // because the order is only assigned.
                holder.deltxt.setText("" + listorders.get(position).deliveryboy);
            }

        } else if (listorders.get(position).status.equalsIgnoreCase("3")) {
            holder.orderstatus.setVisibility(View.VISIBLE);
            holder.orderstatus.setText("Dispatched");
            // Same fallback for the name as in the Assigned case, but a dispatched order offers no
            // reassign link.
            if (listorders.get(position).deliveryboy.equalsIgnoreCase("null")) {
                holder.reassign.setVisibility(View.GONE);
                holder.delboy.setVisibility(View.VISIBLE);
                holder.deltxt.setText("" + AdminGlobalFragment.mName.getText());
            } else {
                holder.reassign.setVisibility(View.GONE);
                holder.delboy.setVisibility(View.VISIBLE);
                holder.deltxt.setText("" + listorders.get(position).deliveryboy);
            }

        } else if (listorders.get(position).status.equalsIgnoreCase("5")) {
            holder.orderstatus.setVisibility(View.GONE);
            holder.reassign.setVisibility(View.GONE);
            holder.orderstatus.setText("Returned");
        } else if (listorders.get(position).status.equalsIgnoreCase("6")) {
            holder.orderstatus.setVisibility(View.GONE);
            holder.reassign.setVisibility(View.GONE);
            holder.orderstatus.setText("Cancelled");
        }
        // Listeners are replaced on every bind, so a recycled row acts on its current position.
        // The anonymous class captures the final position parameter and reads the record when
        // clicked, not when bound.
        holder.reassign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // deliver_by decides the target. The value delivery_boy, in any case, opens
                // Assigndeliveryboyhistory, and any other value opens AssignCouriercompany. Both
                // receive the same keys with the Order tag new.
                if (listorders.get(position).deliver_by.equalsIgnoreCase("delivery_boy")) {
                    Intent i = new Intent(context, Assigndeliveryboyhistory.class);
                    // itemsarray is sent as its toString text, so the receiving activity must
                    // parse it back. The other values go in with whatever types the Adminbean
                    // fields have.
                    i.putExtra("ITEMSARRAY", listorders.get(position).itemsarray.toString());
                    i.putExtra("SUBTOTAL", listorders.get(position).subtotal);
                    i.putExtra("GRANDTOTAL", listorders.get(position).grandtotal);
                    i.putExtra("DELCHARGE", listorders.get(position).delcharge);
                    i.putExtra("ORDERID", listorders.get(position).orderid);
                    i.putExtra("DELADDRESS", listorders.get(position).loc);
                    i.putExtra("CALLNUM", listorders.get(position).mobile);
                    i.putExtra("LAT", listorders.get(position).lat);
                    i.putExtra("NAME", listorders.get(position).custname);
                    i.putExtra("LANG", listorders.get(position).lang);
                    i.putExtra("DELIVERYBOY", listorders.get(position).deliverboyid);
                    i.putExtra("USERID", listorders.get(position).userid);
                    i.putExtra("PAYMENTMODE", listorders.get(position).payment_mode);
                    i.putExtra("MERCHANT", listorders.get(position).merchantid);
                    i.putExtra("INST", listorders.get(position).instruction);
                    i.putExtra("INSTIMG", listorders.get(position).instructionimg);
                    i.putExtra("Order", "new");
                    context.startActivity(i);
                } else {
                    // The courier path copies the delivery-boy extras key for key, so a new field
                    // must be added to both intents to reach either screen.
                    Intent i = new Intent(context, AssignCouriercompany.class);
                    i.putExtra("ITEMSARRAY", listorders.get(position).itemsarray.toString());
                    i.putExtra("SUBTOTAL", listorders.get(position).subtotal);
                    i.putExtra("GRANDTOTAL", listorders.get(position).grandtotal);
                    i.putExtra("DELCHARGE", listorders.get(position).delcharge);
                    i.putExtra("ORDERID", listorders.get(position).orderid);
                    i.putExtra("DELADDRESS", listorders.get(position).loc);
                    i.putExtra("CALLNUM", listorders.get(position).mobile);
                    i.putExtra("LAT", listorders.get(position).lat);
                    i.putExtra("NAME", listorders.get(position).custname);
                    i.putExtra("LANG", listorders.get(position).lang);
                    i.putExtra("DELIVERYBOY", listorders.get(position).deliverboyid);
                    i.putExtra("USERID", listorders.get(position).userid);
                    i.putExtra("PAYMENTMODE", listorders.get(position).payment_mode);
                    i.putExtra("MERCHANT", listorders.get(position).merchantid);
                    i.putExtra("INST", listorders.get(position).instruction);
                    i.putExtra("INSTIMG", listorders.get(position).instructionimg);
                    i.putExtra("Order", "new");
                    context.startActivity(i);

                }
            }
        });

        // Tapping the row body opens Histotorydetailsview. The Order extra is new for status 1,
        // Pend for 2 and 3, and deliver for 4 and 5. Status 6 and any other code start nothing.
        holder.ltorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are separate ifs, not else-if. The status values tested are all distinct,
                // so at most one branch starts an activity per tap.
                if (listorders.get(position).status.equalsIgnoreCase("1")) {
                    Intent i = new Intent(context, Histotorydetailsview.class);
                    i.putExtra("ITEMSARRAY", listorders.get(position).itemsarray.toString());
                    i.putExtra("SUBTOTAL", listorders.get(position).subtotal);
                    i.putExtra("GRANDTOTAL", listorders.get(position).grandtotal);
                    i.putExtra("DELCHARGE", listorders.get(position).delcharge);
                    i.putExtra("ORDERID", listorders.get(position).orderid);
                    i.putExtra("DELADDRESS", listorders.get(position).loc);
                    i.putExtra("CALLNUM", listorders.get(position).mobile);
                    i.putExtra("LAT", listorders.get(position).lat);
                    i.putExtra("NAME", listorders.get(position).custname);
                    i.putExtra("LANG", listorders.get(position).lang);
                    i.putExtra("DELIVERYBOY", listorders.get(position).deliverboyid);
                    i.putExtra("USERID", listorders.get(position).userid);
                    i.putExtra("PAYMENTMODE", listorders.get(position).payment_mode);
                    i.putExtra("MERCHANT", listorders.get(position).merchantid);
                    i.putExtra("INST", listorders.get(position).instruction);
                    i.putExtra("INSTIMG", listorders.get(position).instructionimg);
                    i.putExtra("Order", "new");
                    context.startActivity(i);
                }
                // Same keys as status 1, only listed in a different order, which does not affect
                // the intent. The single difference is the Pend tag.
                if (listorders.get(position).status.equalsIgnoreCase("2")) {
                    Intent i = new Intent(context, Histotorydetailsview.class);
                    i.putExtra("ITEMSARRAY", listorders.get(position).itemsarray.toString());
                    i.putExtra("SUBTOTAL", listorders.get(position).subtotal);
                    i.putExtra("GRANDTOTAL", listorders.get(position).grandtotal);
                    i.putExtra("DELCHARGE", listorders.get(position).delcharge);
                    i.putExtra("CALLNUM", listorders.get(position).mobile);
                    i.putExtra("ORDERID", listorders.get(position).orderid);
                    i.putExtra("DELADDRESS", listorders.get(position).loc);
                    i.putExtra("LAT", listorders.get(position).lat);
                    i.putExtra("NAME", listorders.get(position).custname);
                    i.putExtra("LANG", listorders.get(position).lang);
                    i.putExtra("USERID", listorders.get(position).userid);
                    i.putExtra("PAYMENTMODE", listorders.get(position).payment_mode);
                    i.putExtra("Order", "Pend");
                    i.putExtra("MERCHANT", listorders.get(position).merchantid);
                    i.putExtra("DELIVERYBOY", listorders.get(position).deliverboyid);
                    i.putExtra("INST", listorders.get(position).instruction);
                    i.putExtra("INSTIMG", listorders.get(position).instructionimg);
                    context.startActivity(i);
                }

                // Dispatched orders are sent with the same Pend tag as assigned ones, so the
                // detail screen cannot tell statuses 2 and 3 apart from this extra alone.
                if (listorders.get(position).status.equalsIgnoreCase("3")) {
                    Intent i = new Intent(context, Histotorydetailsview.class);
                    i.putExtra("ITEMSARRAY", listorders.get(position).itemsarray.toString());
                    i.putExtra("SUBTOTAL", listorders.get(position).subtotal);
                    i.putExtra("GRANDTOTAL", listorders.get(position).grandtotal);
                    i.putExtra("DELCHARGE", listorders.get(position).delcharge);
                    i.putExtra("CALLNUM", listorders.get(position).mobile);
                    i.putExtra("ORDERID", listorders.get(position).orderid);
                    i.putExtra("DELADDRESS", listorders.get(position).loc);
                    i.putExtra("LAT", listorders.get(position).lat);
                    i.putExtra("NAME", listorders.get(position).custname);
                    i.putExtra("LANG", listorders.get(position).lang);
                    i.putExtra("USERID", listorders.get(position).userid);
                    i.putExtra("PAYMENTMODE", listorders.get(position).payment_mode);
                    i.putExtra("DELIVERYBOY", listorders.get(position).deliverboyid);
                    i.putExtra("MERCHANT", listorders.get(position).merchantid);
                    i.putExtra("INST", listorders.get(position).instruction);
                    i.putExtra("INSTIMG", listorders.get(position).instructionimg);
                    i.putExtra("Order", "Pend");
                    context.startActivity(i);
                }
                // Delivered and returned orders, statuses 4 and 5, both use the deliver tag and
                // otherwise identical extras.
                if (listorders.get(position).status.equalsIgnoreCase("4")) {
                    Intent i = new Intent(context, Histotorydetailsview.class);
                    i.putExtra("ITEMSARRAY", listorders.get(position).itemsarray.toString());
                    i.putExtra("SUBTOTAL", listorders.get(position).subtotal);
                    i.putExtra("GRANDTOTAL", listorders.get(position).grandtotal);
                    i.putExtra("DELCHARGE", listorders.get(position).delcharge);
                    i.putExtra("ORDERID", listorders.get(position).orderid);
                    i.putExtra("DELADDRESS", listorders.get(position).loc);
                    i.putExtra("CALLNUM", listorders.get(position).mobile);
                    i.putExtra("LAT", listorders.get(position).lat);
                    i.putExtra("LANG", listorders.get(position).lang);
                    i.putExtra("NAME", listorders.get(position).custname);
                    i.putExtra("USERID", listorders.get(position).userid);
                    i.putExtra("PAYMENTMODE", listorders.get(position).payment_mode);
                    i.putExtra("Order", "deliver");
                    i.putExtra("DELIVERYBOY", listorders.get(position).deliverboyid);
                    i.putExtra("MERCHANT", listorders.get(position).merchantid);
                    i.putExtra("INST", listorders.get(position).instruction);
                    i.putExtra("INSTIMG", listorders.get(position).instructionimg);
                    context.startActivity(i);
                }
                if (listorders.get(position).status.equalsIgnoreCase("5")) {
                    Intent i = new Intent(context, Histotorydetailsview.class);
                    i.putExtra("ITEMSARRAY", listorders.get(position).itemsarray.toString());
                    i.putExtra("SUBTOTAL", listorders.get(position).subtotal);
                    i.putExtra("GRANDTOTAL", listorders.get(position).grandtotal);
                    i.putExtra("DELCHARGE", listorders.get(position).delcharge);
                    i.putExtra("ORDERID", listorders.get(position).orderid);
                    i.putExtra("DELADDRESS", listorders.get(position).loc);
                    i.putExtra("CALLNUM", listorders.get(position).mobile);
                    i.putExtra("LAT", listorders.get(position).lat);
                    i.putExtra("LANG", listorders.get(position).lang);
                    i.putExtra("NAME", listorders.get(position).custname);
                    i.putExtra("USERID", listorders.get(position).userid);
                    i.putExtra("PAYMENTMODE", listorders.get(position).payment_mode);
                    i.putExtra("Order", "deliver");
                    i.putExtra("DELIVERYBOY", listorders.get(position).deliverboyid);
                    i.putExtra("MERCHANT", listorders.get(position).merchantid);
                    i.putExtra("INST", listorders.get(position).instruction);
                    i.putExtra("INSTIMG", listorders.get(position).instructionimg);
                    context.startActivity(i);
                }
            }
        });


        // The same view is returned whether it was inflated or recycled, now fully bound to this
        // position.
        return convertView;
    }

    /**
     * Caches one row's child views and is kept as that row's tag so later binds skip lookups. tv1
     * to tv5 only get a typeface here and never receive text from this adapter.
     */
    public class ViewHolder {
        TextView ordid, item, amnt, cn, deloc, tv1, tv2, tv3, tv4, tv5, deltxt, reassign, orderstatus, deldatetv;
        LinearLayout ltorder;
        RelativeLayout delboy, deldate;
    }
}
