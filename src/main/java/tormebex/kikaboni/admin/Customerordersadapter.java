/*
 * Binds a list of Adminbean orders to rows of an admin order list and opens a detail screen when a
 * row is tapped. getView inflates a row or reuses a recycled one, and caches the row's child views
 * in a ViewHolder. It then fills in the order id, items, total, customer name, location and a
 * formatted creation date. It also shows or hides the status label and the delivery-person area
 * according to the order's status code. Each bind attaches a new click listener that captures that
 * row's position, so a tap on a recycled row reads the order it currently shows.
 */
package tormebex.kikaboni.admin;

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

import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;

public class Customerordersadapter extends BaseAdapter {

    /**
     * Backing orders, assigned by reference rather than copied; count, item lookup, row binding
     * and click handling all index into it by position.
     */
    ArrayList<Adminbean> listorders;

    /**
     * Used both to get the layout inflater service and to launch the detail screen from a row tap.
     */
    Context context;

    public Customerordersadapter(Context cxt, ArrayList<Adminbean> list) {
        listorders = list;
        this.context = cxt;

    }

    public int getCount() {
        return listorders.size();
    }

    /**
     * Returns the Adminbean at that position; an out-of-range position throws from the ArrayList.
     */
    public Object getItem(int position) {
        return listorders.get(position);
    }

    /**
     * The row id is just the position, so ids do not stay with an order if the list changes.
     */
    public long getItemId(int position) {
        return position;
    }


    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; tv1 to tv5 only
     * receive a typeface.
     */
    public class ViewHolder {
        TextView ordid, cn, deloc, item, amnt,orderstatus, tv1, tv2, tv3, tv4, tv5, deltxt, reassign, deldatetv;
        LinearLayout ltorder;
        RelativeLayout delboy, deldate;
    }


    /**
     * Called by the list view for each visible row; every value shown or sent comes from
     * listorders.get(position), so position must be inside the list.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated only when no recycled view is offered; with a null parent, the
        // layout root's own layout params are not applied. The holder is stored as the view's tag
        // so later calls can read it back.
        if (convertView == null) {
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

            // Typefaces come from static fields on the splash screen and are set once per inflated
            // row, because a recycled row keeps them.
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

        // The empty-string prefixes turn each field into text; a null field shows as the word
        // null.
        holder.ordid.setText("" + listorders.get(position).orderid);
        holder.item.setText(" " + listorders.get(position).items);
        // The grand total is shown exactly as received, prefixed with Rs. and not reformatted.
        holder.amnt.setText("Rs. " + listorders.get(position).grandtotal);
        holder.cn.setText("" + listorders.get(position).custname);
        holder.deloc.setText("" + listorders.get(position).loc);
        // These two visibilities are reset on every bind because a recycled row may still carry
        // another order's state; the status branches below turn delboy back on for statuses 2 and
        // 3.
        holder.deldate.setVisibility(View.VISIBLE);
        holder.delboy.setVisibility(View.GONE);
        Date thedate = null;

        // createddate is parsed with the pattern yyyy-MM-dd HH:mm:ss in English; on a
        // ParseException thedate stays null, and the raw string is shown instead.
        try {
            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(listorders.get(position).createddate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A parsed date is reprinted as day, short month name and year in the device's default
        // locale, which drops the time of day.
        String comparedate = thedate != null ? new SimpleDateFormat("dd MMM yyyy").format(thedate) : "" + listorders.get(position).createddate;

        // The literal Select Time, in any letter case, gets only the date; any other createtime is
        // appended after a space.
        if (listorders.get(position).createtime.equalsIgnoreCase("Select Time")) {
            holder.deldatetv.setText("" + comparedate );

        }else {
            holder.deldatetv.setText(comparedate + " " + listorders.get(position).createtime);
        }


        // Status codes are compared as strings. 1 and 4 hide both the label and reassign. 2 and 3
        // show Assigned or Dispatched together with the delivery person. 5 and 6 set the label
        // text but keep it hidden. Any other code leaves orderstatus and reassign as the recycled
        // row had them.
        if (listorders.get(position).status.equalsIgnoreCase("1")) {
            holder.orderstatus.setVisibility(View.GONE);
            holder.reassign.setVisibility(View.GONE);

        } else if (listorders.get(position).status.equalsIgnoreCase("4")) {
            holder.orderstatus.setVisibility(View.GONE);
            holder.reassign.setVisibility(View.GONE);

        } else if (listorders.get(position).status.equalsIgnoreCase("2")) {
            holder.orderstatus.setVisibility(View.VISIBLE);
            holder.orderstatus.setText("Assigned");
            // When deliveryboy is the literal text null, the row shows the current text of
            // AdminGlobalFragment.mName in its place.
            if (listorders.get(position).deliveryboy.equalsIgnoreCase("null")) {
                holder.delboy.setVisibility(View.VISIBLE);
                holder.reassign.setVisibility(View.GONE);
                holder.deltxt.setText("" + AdminGlobalFragment.mName.getText());


            } else {
                holder.delboy.setVisibility(View.VISIBLE);
                holder.reassign.setVisibility(View.GONE);
                holder.deltxt.setText("" + listorders.get(position).deliveryboy);

            }

        } else if (listorders.get(position).status.equalsIgnoreCase("3")) {
            holder.orderstatus.setVisibility(View.VISIBLE);
            holder.orderstatus.setText("Dispatched");

            // Same fallback as for status 2: the literal text null is replaced by
            // AdminGlobalFragment.mName's current text.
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


        // A new listener is set on every bind so that it captures this call's position; it
        // replaces any listener left on a recycled row.
        holder.ltorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 1 to 5 each open Histotorydetailsview with the same set of extras, and
                // Order is always deliver; for status 6 or any other code a tap does nothing. The
                // checks are separate ifs, but one status string matches at most one of them, so
                // at most one activity starts.
                if (listorders.get(position).status.equalsIgnoreCase("1")) {

                    Intent i = new Intent(context, Histotorydetailsview.class);
                    // The items array is sent as its toString text, so the detail screen has to
                    // rebuild it from that string.
                    i.putExtra("ITEMSARRAY", listorders.get(position).itemsarray.toString());
                    i.putExtra("SUBTOTAL", listorders.get(position).subtotal);
                    i.putExtra("GRANDTOTAL", listorders.get(position).grandtotal);
                    i.putExtra("DELCHARGE", listorders.get(position).delcharge);
                    i.putExtra("ORDERID", listorders.get(position).orderid);
                    i.putExtra("DELADDRESS", listorders.get(position).loc);
                    i.putExtra("CALLNUM", listorders.get(position).mobile);
                    i.putExtra("LAT",listorders.get(position).lat);
                    i.putExtra("NAME", listorders.get(position).custname);
                    i.putExtra("LANG",listorders.get(position).lang);
                    // DELIVERYBOY carries deliverboyid, not the deliveryboy name shown on the row.
                    i.putExtra("DELIVERYBOY",listorders.get(position).deliverboyid);
                    i.putExtra("USERID",listorders.get(position).userid);
                    i.putExtra("PAYMENTMODE",listorders.get(position).payment_mode);
                    i.putExtra("MERCHANT",listorders.get(position).merchantid);
                    i.putExtra("INST",listorders.get(position).instruction);
                    i.putExtra("INSTIMG",listorders.get(position).instructionimg);
                    i.putExtra("Order", "deliver");
                    context.startActivity(i);

                }
                if (listorders.get(position).status.equalsIgnoreCase("2")) {

                    Intent i = new Intent(context, Histotorydetailsview.class);
                    i.putExtra("ITEMSARRAY", listorders.get(position).itemsarray.toString());

                    i.putExtra("SUBTOTAL", listorders.get(position).subtotal);
                    i.putExtra("GRANDTOTAL", listorders.get(position).grandtotal);
                    i.putExtra("DELCHARGE", listorders.get(position).delcharge);
                    i.putExtra("CALLNUM", listorders.get(position).mobile);
                    i.putExtra("ORDERID", listorders.get(position).orderid);
                    i.putExtra("DELADDRESS", listorders.get(position).loc);
                    i.putExtra("LAT",listorders.get(position).lat);
                    i.putExtra("NAME", listorders.get(position).custname);
                    i.putExtra("LANG",listorders.get(position).lang);
                    i.putExtra("USERID",listorders.get(position).userid);
                    i.putExtra("PAYMENTMODE",listorders.get(position).payment_mode);
                    i.putExtra("Order", "deliver");
                    i.putExtra("MERCHANT",listorders.get(position).merchantid);
                    i.putExtra("DELIVERYBOY",listorders.get(position).deliverboyid);
                    i.putExtra("INST",listorders.get(position).instruction);
                    i.putExtra("INSTIMG",listorders.get(position).instructionimg);
                    context.startActivity(i);
                }
                if (listorders.get(position).status.equalsIgnoreCase("3")) {
                    Intent i = new Intent(context, Histotorydetailsview.class);
                    i.putExtra("ITEMSARRAY", listorders.get(position).itemsarray.toString());

                    i.putExtra("SUBTOTAL", listorders.get(position).subtotal);
                    i.putExtra("GRANDTOTAL", listorders.get(position).grandtotal);
                    i.putExtra("DELCHARGE", listorders.get(position).delcharge);
                    i.putExtra("CALLNUM", listorders.get(position).mobile);
                    i.putExtra("ORDERID", listorders.get(position).orderid);
                    i.putExtra("DELADDRESS", listorders.get(position).loc);
                    i.putExtra("LAT",listorders.get(position).lat);
                    i.putExtra("NAME", listorders.get(position).custname);
                    i.putExtra("LANG",listorders.get(position).lang);
                    i.putExtra("USERID",listorders.get(position).userid);
                    i.putExtra("PAYMENTMODE",listorders.get(position).payment_mode);
                    i.putExtra("DELIVERYBOY",listorders.get(position).deliverboyid);
                    i.putExtra("MERCHANT",listorders.get(position).merchantid);
                    i.putExtra("INST",listorders.get(position).instruction);
                    i.putExtra("INSTIMG",listorders.get(position).instructionimg);
                    i.putExtra("Order", "deliver");
                    context.startActivity(i);
                }
                if (listorders.get(position).status.equalsIgnoreCase("4")) {
                    Intent i = new Intent(context, Histotorydetailsview.class);
                    i.putExtra("ITEMSARRAY", listorders.get(position).itemsarray.toString());

                    i.putExtra("SUBTOTAL", listorders.get(position).subtotal);
                    i.putExtra("GRANDTOTAL", listorders.get(position).grandtotal);
                    i.putExtra("DELCHARGE", listorders.get(position).delcharge);
                    i.putExtra("ORDERID", listorders.get(position).orderid);
                    i.putExtra("DELADDRESS", listorders.get(position).loc);
                    i.putExtra("CALLNUM", listorders.get(position).mobile);
                    i.putExtra("LAT",listorders.get(position).lat);
                    i.putExtra("LANG",listorders.get(position).lang);
                    i.putExtra("NAME", listorders.get(position).custname);
                    i.putExtra("USERID",listorders.get(position).userid);
                    i.putExtra("PAYMENTMODE",listorders.get(position).payment_mode);
                    i.putExtra("Order", "deliver");
                    i.putExtra("DELIVERYBOY",listorders.get(position).deliverboyid);
                    i.putExtra("MERCHANT",listorders.get(position).merchantid);
                    i.putExtra("INST",listorders.get(position).instruction);
                    i.putExtra("INSTIMG",listorders.get(position).instructionimg);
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
                    i.putExtra("LAT",listorders.get(position).lat);
                    i.putExtra("LANG",listorders.get(position).lang);
                    i.putExtra("NAME", listorders.get(position).custname);
                    i.putExtra("USERID",listorders.get(position).userid);
                    i.putExtra("PAYMENTMODE",listorders.get(position).payment_mode);
                    i.putExtra("Order", "deliver");
                    i.putExtra("DELIVERYBOY",listorders.get(position).deliverboyid);
                    i.putExtra("MERCHANT",listorders.get(position).merchantid);
                    i.putExtra("INST",listorders.get(position).instruction);
                    i.putExtra("INSTIMG",listorders.get(position).instructionimg);
                    context.startActivity(i);
                }


            }
        });

        return convertView;
    }
}
