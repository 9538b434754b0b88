/*
 * Turns a list of admin order beans into list rows and sends a tap on a row to the screen that
 * shows or reassigns that order. getView inflates a row once, keeps its child views in a
 * ViewHolder stored as the view's tag, and on every bind fills the texts, chooses the visible
 * parts from the order's status string and sets two click listeners. The status is compared
 * against the strings "1" to "6" and decides both the row's look and the Order extra sent on a
 * tap. Fonts come from static typefaces on SplashScreenActivity, and the fallback delivery name is
 * read from the static AdminGlobalFragment.mName view.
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
import tormebex.brownbear.shoppality.AssigndeliveryBoy;

public class AdminAdapter extends BaseAdapter
{
    /**
     * Used to get the layout inflater and as the base for every activity started from a row.
     */
    Context context;

    /**
     * Orders shown by the list, held as the same list object that was passed in; the adapter only
     * reads it, so edits made by the caller are picked up on the next bind.
     */
    ArrayList<Adminbean> listorders;

    public AdminAdapter(Context cxt, ArrayList<Adminbean> list) {
        listorders = list;
        context = cxt;
    }

    /**
     * Caches one row's child views so that a recycled row skips every findViewById call; one
     * holder is made per inflated row and attached to it with setTag.
     */
    public class ViewHolder {

        TextView ordid , item, amnt, cn, deloc, deltxt, orderstatus, deldatetv, reassign;
        /**
         * Labels of the row, which only get the regular font and are never changed afterwards.
         */
        TextView tv1, tv2, tv3, tv4, tv5;
        LinearLayout ltorder;
        /**
         * Containers whose visibility the bind step toggles, so that the delivery, amount and date
         * parts are shown or hidden as whole blocks.
         */
        RelativeLayout delboy, amountlt, deldate;


    }


    @Override
    public int getCount()
    {
        // The row count is read from the list on each call, so the list must not be null.
        return listorders.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the order bean itself, for callers that want the data behind a row.
        return listorders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a place in the list, not a specific
        // order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The inflater is looked up again on every bind, including binds of recycled rows.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = null;

        // Only a new row pays for inflation, lookups and font setup; a recycled row gets its
        // holder back from the tag with its fonts already applied.
        if (convertView == null) {
            // With a null parent, the root's layout_ attributes from the XML are not applied; the
            // list view attaches the returned view itself.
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

            // The else branch below reads this tag back, so any row that arrives as convertView
            // must have been built by this method.
            convertView.setTag(holder);

            // The identifier and the labels take the regular face, while the value fields below
            // take the light face.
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
            holder = (ViewHolder) convertView.getTag();
        }

        // Concatenating with an empty prefix turns a null field into the four-letter text "null"
        // rather than throwing.
        holder.ordid.setText("" + listorders.get(position).orderid);
        holder.item.setText(" " + listorders.get(position).items);

        // The amount block appears only when grandtotal is non-null, non-empty and not the text
        // "null". Both branches set the visibility, so a reused row never keeps the previous
        // order's amount block.
        if (listorders.get(position).grandtotal != null && listorders.get(position).grandtotal.length() > 0 && !listorders.get(position).grandtotal.equalsIgnoreCase("null")) {
            holder.amountlt.setVisibility(View.VISIBLE);
            holder.amnt.setText("Rs. " + listorders.get(position).grandtotal);
        } else
        {
            holder.amountlt.setVisibility(View.GONE);
        }

        holder.cn.setText("" + listorders.get(position).custname);
        holder.deloc.setText("" + listorders.get(position).loc);

        // The date block is made visible on every bind, so no earlier state can leave it hidden.
        holder.deldate.setVisibility(View.VISIBLE);
        Date thedate = null;
        try {
            // The creation date must match the pattern yyyy-MM-dd HH:mm:ss; on a mismatch the
            // stack trace is printed and thedate stays null.
            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(listorders.get(position).createddate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An unparseable creation date leaves the short date empty
        String comparedate = thedate != null ? new SimpleDateFormat("dd MMM yyyy").format(thedate) : "";

        // An empty createtime shows the short date built above. Otherwise createtime and
        // createdatetime are shown joined by one space, and the parsed date goes unused. A null
        // createtime throws here.
        if (listorders.get(position).createtime.length() == 0)
        {
            holder.deldatetv.setText("" + comparedate);
        } else
        {
            holder.deldatetv.setText(listorders.get(position).createtime + " " + listorders.get(position).createdatetime);
        }

        // Status codes are compared as text. Each branch changes only the views it names, so any
        // other view keeps the state from the row this view last showed. "1", "4" and "5" hide the
        // label and the delivery row, and "1" and "4" also hide the reassign link.
        if (listorders.get(position).status.equalsIgnoreCase("1"))
        {
            holder.orderstatus.setVisibility(View.GONE);
            holder.delboy.setVisibility(View.GONE);
            holder.reassign.setVisibility(View.GONE);

        } else if (listorders.get(position).status.equalsIgnoreCase("4"))
        {
            holder.orderstatus.setVisibility(View.GONE);
            holder.delboy.setVisibility(View.GONE);
            holder.reassign.setVisibility(View.GONE);
        } else if (listorders.get(position).status.equalsIgnoreCase("2"))
        {
            // Assigned orders show the label, the delivery block and the reassign link in both
            // branches below; only the name differs.
            holder.orderstatus.setVisibility(View.VISIBLE);
            holder.orderstatus.setText("Assigned");
            // A missing delivery person arrives as the text "null", not as a Java null, and a real
            // null deliveryboy would throw here. In the "null" case, the name shown is whatever
            // the admin header view holds at bind time.
            if (listorders.get(position).deliveryboy.equalsIgnoreCase("null")) {
                holder.reassign.setVisibility(View.VISIBLE);
                holder.delboy.setVisibility(View.VISIBLE);
                holder.deltxt.setText("" + AdminGlobalFragment.mName.getText().toString());
            } else {
                holder.reassign.setVisibility(View.VISIBLE);
                holder.delboy.setVisibility(View.VISIBLE);
                holder.deltxt.setText("" + listorders.get(position).deliveryboy);
            }
        } else if (listorders.get(position).status.equalsIgnoreCase("3"))
        {

            // Dispatched orders show the label and the delivery block but hide the reassign link
            // in both branches, so a dispatched row offers no reassign tap.
            holder.orderstatus.setVisibility(View.VISIBLE);
            holder.orderstatus.setText("Dispatched");

            if (listorders.get(position).deliveryboy.equalsIgnoreCase("null"))
            {
                holder.reassign.setVisibility(View.GONE);
                holder.delboy.setVisibility(View.VISIBLE);
                holder.deltxt.setText("" + AdminGlobalFragment.mName.getText().toString());
            } else {
                holder.delboy.setVisibility(View.VISIBLE);
                holder.reassign.setVisibility(View.GONE);
                holder.deltxt.setText("" + listorders.get(position).deliveryboy);
            }
        } else if (listorders.get(position).status.equalsIgnoreCase("5"))
        {

            holder.delboy.setVisibility(View.GONE);
            holder.orderstatus.setVisibility(View.GONE);
        } else if (listorders.get(position).status.equalsIgnoreCase("6")) {

            // For status 6 the net result is a visible delivery block carrying the name chosen
            // below, while the label and the reassign link stay hidden; the inner branches differ
            // only in that name.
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

            holder.delboy.setVisibility(View.VISIBLE);


        }

        // A new listener replaces the previous one on every bind and captures this bind's final
        // position, so a tap acts on the order the row shows now. The list is read when the tap
        // happens, not when the row is bound.
        holder.reassign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // A deliver_by equal to delivery_boy, ignoring case, opens AssigndeliveryBoy, and
                // any other value opens AssignCouriercompany1. A null deliver_by throws.
                if(listorders.get(position).deliver_by.equalsIgnoreCase("delivery_boy")) {

                    Intent i = new Intent(context, AssigndeliveryBoy.class);
                    // Both targets get the same extras with Order set to reassign. itemsarray is
                    // sent as its toString text, so the receiver gets a string rather than the
                    // object.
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
                    i.putExtra("Order","reassign");
                    context.startActivity(i);
                }else
                {
                    // Differs from the branch above only in the activity it starts.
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
                    i.putExtra("Order","reassign");
                    context.startActivity(i);
                }

            }
        });


        // Tapping the order body opens Orderdetailslist for statuses 1 to 5 with the order extras
        // and an Order mode: 1 sends new, 2 and 3 send Pend, 4 sends deliver and 5 sends cancel.
        // Status 6 and any other code start nothing.
        holder.ltorder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The checks are separate ifs, but one status string can equal only one code, so a
                // tap starts at most one activity.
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

                // Every branch here puts the same seventeen keys with the same values, in a
                // different order; only the Order value differs between them.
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


        // The returned row carries its holder as its tag, ready to be reused by a later call.
        return convertView;
    }

}
