/*
 * Binds a list of Adminbean orders to rows of the adminorderadapter layout and routes taps on a
 * row to order-detail or reassignment screens. getView recycles rows through a ViewHolder kept as
 * the view tag. It fills in the order id, items, total, customer, location and a date or time
 * line, then sets the status label, delivery person row and reassign link from the order's status
 * code. Two click listeners, bound on every call, read the bean at tap time and pass its fields as
 * extras: the row body opens Orderdetailslist with a mode string chosen by status, and the
 * reassign link opens AssigndeliveryBoy or AssignCouriercompany1 depending on deliver_by.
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
import tormebex.kikaboni.shoppality.AssigndeliveryBoy;

/**
 * Rows are indexed straight into listorders, so each position the list view asks for must lie
 * within the list's current size.
 */
public class AdminAdapter extends BaseAdapter {
    ArrayList<Adminbean> listorders;
    Context context;

    /**
     * cxt is used both to look up the layout inflater and to start the detail and assignment
     * screens. The list is stored by reference, so later changes to it are what getView reads.
     */
    public AdminAdapter(Context cxt, ArrayList<Adminbean> list) {
        this.listorders = list;
        this.context = cxt;
    }

    @Override
    public int getCount() {
        return listorders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Adminbean at that position; a position outside the list throws
        // IndexOutOfBoundsException.
        Object item = listorders.get(position);
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a slot in the list, not a particular order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The inflater is fetched from cxt on every call, but it is only used when a new row has
        // to be built.
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // First use of a row view: find every child once, keep the children in a ViewHolder, and
        // set the fonts. Fonts are set only here because a typeface stays on the view when it is
        // recycled.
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
            holder.amountlt = (RelativeLayout) convertView.findViewById(R.id.amountlt);
            holder.orderstatus = (TextView) convertView.findViewById(R.id.order_status);
            holder.deldatetv = (TextView) convertView.findViewById(R.id.deldatetv);
            holder.deldate = (RelativeLayout) convertView.findViewById(R.id.deldate);
            // The tag is what lets the recycled-view branch below get the holder back without
            // repeating the findViewById lookups.
            convertView.setTag(holder);
            //  Setting the font family
            holder.ordid.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.tv1.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.tv2.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.tv3.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.tv4.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.tv5.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.item.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.amnt.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.cn.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.deloc.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.deltxt.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.reassign.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.deldatetv.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.orderstatus.setTypeface(SplashScreenActivity.Roboto_Light);


        } else {
            // A recycled view still shows the previous order it held, so every field and
            // visibility set below has to be written again for this position.
            holder = (ViewHolder) convertView.getTag();
        }
        // String concatenation turns a null field into the text "null", so a missing order id,
        // customer name or location shows as that word and does not throw.
        holder.ordid.setText("" + listorders.get(position).orderid);
        holder.item.setText(" " + listorders.get(position).items);
        // The amount row is shown only for a real total. For example, grandtotal "250" shows "Rs.
        // 250", while null, "" or "NULL" hide the row. Both branches set visibility so a recycled
        // row cannot keep the previous order's state.
        if (listorders.get(position).grandtotal != null && listorders.get(position).grandtotal.length() > 0 && !listorders.get(position).grandtotal.equalsIgnoreCase("null")) {
            holder.amountlt.setVisibility(View.VISIBLE);
            holder.amnt.setText("Rs. " + listorders.get(position).grandtotal);

        } else {
            holder.amountlt.setVisibility(View.GONE);

        }


        holder.cn.setText("" + listorders.get(position).custname);
        holder.deloc.setText("" + listorders.get(position).loc);
        // The date row is made visible on every bind, whatever the status.
        holder.deldate.setVisibility(View.VISIBLE);

        // createddate has to match the pattern yyyy-MM-dd HH:mm:ss. A ParseException is only
        // printed, and thedate then stays null.
        Date thedate = null;
        try {
            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(listorders.get(position).createddate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The parsed date is reformatted as day, short month name and year. With no locale given,
        // the month name follows the device's default locale.
        String comparedate = new SimpleDateFormat("dd MMM yyyy").format(thedate);

        // createtime must be non-null. When it is empty the formatted date is shown. For example,
        // createtime "x" with createdatetime "y" shows "x y", and createtime "x" with
        // createdatetime "X" shows just "x", because the comparison ignores case.
        if (listorders.get(position).createtime.length() == 0) {
            holder.deldatetv.setText("" + comparedate);
        } else if (!listorders.get(position).createtime.equalsIgnoreCase(listorders.get(position).createdatetime)) {
            holder.deldatetv.setText(listorders.get(position).createtime + " " + listorders.get(position).createdatetime);
        } else {
            holder.deldatetv.setText("" + listorders.get(position).createtime);

        }


        // Statuses "1" and "4" show no status label, delivery row or reassign link.
        if (listorders.get(position).status.equalsIgnoreCase("1")) {
            holder.orderstatus.setVisibility(View.GONE);
            holder.delboy.setVisibility(View.GONE);
            holder.reassign.setVisibility(View.GONE);
        } else if (listorders.get(position).status.equalsIgnoreCase("4")) {
            holder.orderstatus.setVisibility(View.GONE);
            holder.delboy.setVisibility(View.GONE);
            holder.reassign.setVisibility(View.GONE);
        } else if (listorders.get(position).status.equalsIgnoreCase("2")) {
            // Assigned orders show the label, the delivery row and the reassign link. If
            // deliveryboy holds the text "null" in any case, the current text of
            // AdminGlobalFragment.mName is shown in its place.
            holder.orderstatus.setVisibility(View.VISIBLE);
            holder.orderstatus.setText("Assigned");
            // Only the string "null" selects that fallback; a Java null in deliveryboy throws on
            // this call, so the bean must always carry a string here.
            if (listorders.get(position).deliveryboy.equalsIgnoreCase("null")) {
                holder.reassign.setVisibility(View.VISIBLE);
                holder.delboy.setVisibility(View.VISIBLE);
                holder.deltxt.setText("" + AdminGlobalFragment.mName.getText().toString());
            } else {
                holder.reassign.setVisibility(View.VISIBLE);
                holder.delboy.setVisibility(View.VISIBLE);
                holder.deltxt.setText("" + listorders.get(position).deliveryboy);
            }


        } else if (listorders.get(position).status.equalsIgnoreCase("3")) {
            holder.orderstatus.setVisibility(View.VISIBLE);
            holder.orderstatus.setText("Dispatched");
            if (listorders.get(position).deliveryboy.equalsIgnoreCase("null")) {
                holder.reassign.setVisibility(View.GONE);
                holder.delboy.setVisibility(View.VISIBLE);
                holder.deltxt.setText("" + AdminGlobalFragment.mName.getText().toString());
            } else {
                holder.delboy.setVisibility(View.VISIBLE);
                holder.reassign.setVisibility(View.GONE);
                holder.deltxt.setText("" + listorders.get(position).deliveryboy);
            }
        } else if (listorders.get(position).status.equalsIgnoreCase("5")) {
            // Status "5" hides the delivery row, the reassign link and the status label.
            holder.delboy.setVisibility(View.GONE);
            holder.reassign.setVisibility(View.GONE);
            holder.orderstatus.setVisibility(View.GONE);

        } else if (listorders.get(position).status.equalsIgnoreCase("6")) {
            // The label is given the text "Cancelled" but stays hidden, and the reassign link is
            // hidden in both branches below.
            holder.orderstatus.setVisibility(View.GONE);
            holder.orderstatus.setText("Cancelled");
            if (listorders.get(position).deliveryboy.equalsIgnoreCase("null")) {
                holder.reassign.setVisibility(View.GONE);
                holder.delboy.setVisibility(View.GONE);
                holder.deltxt.setText("" + AdminGlobalFragment.mName.getText().toString());
            } else {
                holder.delboy.setVisibility(View.GONE);
                holder.reassign.setVisibility(View.GONE);
                holder.deltxt.setText("" + listorders.get(position).deliveryboy);
            }
            // This runs after either branch above, so a status "6" row always ends with the
            // delivery row visible, showing whichever name the branch set.
            holder.delboy.setVisibility(View.VISIBLE);
        }
        // A status outside "1" to "6" matches no branch above, so the label, delivery row and
        // reassign link keep whatever visibility the recycled view last had. Both listeners are
        // replaced on every bind so that each one captures this call's position.
        holder.reassign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deliver_by must be non-null. "delivery_boy" in any case opens AssigndeliveryBoy,
                // and any other value, including empty, opens AssignCouriercompany1. Both paths
                // send the same keys, with Order set to "reassign".
                if (listorders.get(position).deliver_by.equalsIgnoreCase("delivery_boy")) {
                    Intent i = new Intent(context, AssigndeliveryBoy.class);
                    // itemsarray is passed as its toString() text. The other extras are the bean's
                    // fields as they stand when the link is tapped.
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
                    i.putExtra("Order", "reassign");
                    context.startActivity(i);
                } else {

                    // This carries the same set of keys as the delivery-boy path, so either target
                    // receives the full order.
                    Intent i = new Intent(context, AssignCouriercompany1.class);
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
                    i.putExtra("Order", "reassign");
                    context.startActivity(i);
                }
            }
        });
        // The status decides the Order mode: "1" gives "new", "2" and "3" give "Pend", "4" gives
        // "deliver" and "5" gives "cancel". Status "6" or any other value opens nothing. The
        // checks are separate ifs, but one status string can match only one of them.
        holder.ltorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // New orders send every order field along with the delivery person id, merchant
                // and instruction extras, with Order set to "new".
                if (listorders.get(position).status.equalsIgnoreCase("1")) {

                    Intent i = new Intent(context, Orderdetailslist.class);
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
                // Status "2" sends the same keys as status "1", in a different order, with the
                // mode "Pend".
                if (listorders.get(position).status.equalsIgnoreCase("2")) {

                    Intent i = new Intent(context, Orderdetailslist.class);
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
                // Status "3" is handled exactly like status "2", including the mode "Pend", even
                // though its row label reads "Dispatched".
                if (listorders.get(position).status.equalsIgnoreCase("3")) {
                    Intent i = new Intent(context, Orderdetailslist.class);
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
                // Status "4" sends the same keys with the mode "deliver". Its row hides the label
                // and the delivery row, yet it still opens the detail screen.
                if (listorders.get(position).status.equalsIgnoreCase("4")) {
                    Intent i = new Intent(context, Orderdetailslist.class);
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
                // Status "5" sends the same keys with the mode "cancel", and here too the row
                // hides its label and delivery row.
                if (listorders.get(position).status.equalsIgnoreCase("5")) {
                    Intent i = new Intent(context, Orderdetailslist.class);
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
                    i.putExtra("Order", "cancel");
                    i.putExtra("DELIVERYBOY", listorders.get(position).deliverboyid);
                    i.putExtra("MERCHANT", listorders.get(position).merchantid);
                    i.putExtra("INST", listorders.get(position).instruction);
                    i.putExtra("INSTIMG", listorders.get(position).instructionimg);

                    context.startActivity(i);
                }


            }
        });


        // The returned view is either newly inflated or recycled, and in both cases it has been
        // rebound to this position.
        return convertView;
    }

    /**
     * Holds one row's child views so a rebind skips the lookups. The fields are filled once when
     * the row is inflated and read on every later bind of that view.
     */
    public class ViewHolder {
        /**
         * tv1 to tv5 only get a font; this adapter never sets their text.
         */
        TextView ordid, item, amnt, cn, deloc, tv1, tv2, tv3, tv4,tv5, deltxt, reassign,orderstatus,deldatetv;
        LinearLayout ltorder;
        RelativeLayout amountlt,delboy,deldate;

    }

}
