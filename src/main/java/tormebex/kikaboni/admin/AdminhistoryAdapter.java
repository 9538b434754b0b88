/*
 * Binds a list of Adminbean orders to the rows of an admin order history list, and sends taps on a
 * row to the screens that show or reassign that order. getView inflates a row once and caches its
 * child views in a ViewHolder stored as the row's tag. On every bind it fills the texts, formats
 * the creation date, and shows or hides the status label, the delivery person block and the
 * reassign button according to the order's status string. Two click listeners, rebuilt on each
 * bind for that row's position, copy the same order fields into Intent extras and start the next
 * activity from the adapter's Context. The list given to the constructor is read directly on every
 * call, so it is shared with the caller.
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

public class AdminhistoryAdapter extends BaseAdapter {
    /**
     * This is the caller's list itself, not a copy. getCount, getItem and getView index into it on
     * every call, so any edit the caller makes to it is what the next bind reads.
     */
    ArrayList<Adminbean> listorders;
    /**
     * Used both to get the layout inflater and as the starting point for every startActivity call
     * made by the row listeners.
     */
    Context context;

    public AdminhistoryAdapter(Context cxt, ArrayList<Adminbean> list) {
        this.listorders = list;
        context = cxt;

    }

    @Override
    public int getCount() {
        // The row count is the list size, so an empty list shows no rows.
        return listorders.size();
    }

    @Override
    public Object getItem(int position) {
        return listorders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable: they shift whenever an order
        // is inserted or removed ahead of a row.
        return position;
    }

    /**
     * Holds a row's child views so that findViewById runs only when the row is first inflated;
     * recycled rows get the holder back from the view tag.
     */
    public class ViewHolder {

        TextView ordid, item, amnt, cn, tv1, tv2, tv3, tv4, tv5, deloc, deltxt,reassign,orderstatus,deldatetv;
        LinearLayout ltorder;
        RelativeLayout delboy,deldate;


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means there is no recycled row to reuse, so a new row is inflated and
        // its lookups are cached. Otherwise the existing holder is read from the tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adminorderadapter, null);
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
            holder.orderstatus = (TextView)convertView.findViewById(R.id.order_status);
            holder.deldatetv = (TextView)convertView.findViewById(R.id.deldatetv);
            holder.deldate = (RelativeLayout)convertView.findViewById(R.id.deldate);

            // Setting the tag here is what lets the else branch recover the holder. Without it,
            // getTag would return null and the first field access on the holder would throw.
            convertView.setTag(holder);
            // Typefaces are set only on newly inflated rows, because a recycled row keeps the
            // fonts it already has. The regular face goes to the order id and the five plain
            // labels, and the light face to the data fields and the status and reassign texts.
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

        // Concatenating with "" turns each field into a String, so a null field shows as the text
        // "null" instead of throwing.
        holder.ordid.setText(""+listorders.get(position).orderid);
        holder.item.setText(" "+listorders.get(position).items);
        // The amount gets a fixed "Rs. " prefix; for example, a grandtotal of 250 is shown as "Rs.
        // 250".
        holder.amnt.setText("Rs. " + listorders.get(position).grandtotal);
        holder.cn.setText(""+listorders.get(position).custname);
        holder.deloc.setText(""+listorders.get(position).loc);
        // The date block is made visible on every bind, so it is shown whatever state the recycled
        // row had before.
        holder.deldate.setVisibility(View.VISIBLE);
        Date thedate=null;

        // Expects createddate in the yyyy-MM-dd HH:mm:ss form. Locale.ENGLISH keeps parsing
        // independent of the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        try {
            // If parsing fails, the trace is printed and the raw created date is shown below.
            thedate = sdf.parse(listorders.get(position).createddate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // No locale is given here, so the month abbreviation in the dd MMM yyyy output follows the
        // device's default locale. A parsed value becomes a two-digit day, a short month name and
        // a four-digit year.
        SimpleDateFormat newformat = new SimpleDateFormat("dd MMM yyyy");
        // comparedate falls back to the raw createddate text when parsing failed, and it is
        // displayed only when createtime is empty.
        String comparedate = thedate == null ? "" + listorders.get(position).createddate : newformat.format(thedate);

        // createtime decides what the date line shows. When it is empty, the formatted created
        // date is shown. When it is not empty, the time fields below are used and comparedate goes
        // unused.
        if(listorders.get(position).createtime.length()==0)
        {
            holder.deldatetv.setText(""+comparedate);
        }
        else {

            // The comparison ignores case. With createtime "A" and createdatetime "B" the text is
            // "A B", while equal values show createtime alone so the same text is not printed
            // twice.
            if (!listorders.get(position).createtime.equalsIgnoreCase(listorders.get(position).createdatetime)) {
                holder.deldatetv.setText(listorders.get(position).createtime + " " + listorders.get(position).createdatetime);

            } else {
                holder.deldatetv.setText("" + listorders.get(position).createtime);

            }
        }

        // The delivery person block is hidden at the start of every bind and shown only for status
        // "2" and "3". This keeps a recycled row from an assigned order from carrying its block
        // onto a row with another status.
        holder.delboy.setVisibility(View.GONE);
        // status is a code string compared without regard to case. "1" and "4" show neither the
        // status label nor the reassign button. "2" is labelled Assigned with reassign available,
        // "3" is labelled Dispatched without reassign, and "5" and "6" hide both controls.
        if(listorders.get(position).status.equalsIgnoreCase("1"))
        {
            holder.orderstatus.setVisibility(View.GONE);
            holder.reassign.setVisibility(View.GONE);

        }
        else if(listorders.get(position).status.equalsIgnoreCase("4"))
        {
            holder.orderstatus.setVisibility(View.GONE);
            holder.reassign.setVisibility(View.GONE);
        }
        else if(listorders.get(position).status.equalsIgnoreCase("2"))
        {
            holder.orderstatus.setVisibility(View.VISIBLE);
            holder.orderstatus.setText("Assigned");
            // A deliveryboy field holding the literal text "null" counts as no name on the order,
            // so the text of AdminGlobalFragment.mName is shown instead. Any other value is shown
            // as it is.
            if(listorders.get(position).deliveryboy.equalsIgnoreCase("null"))
            {
                holder.delboy.setVisibility(View.VISIBLE);
                holder.reassign.setVisibility(View.VISIBLE);
                holder.deltxt.setText(""+AdminGlobalFragment.mName.getText());
            }
            else
            {
                holder.delboy.setVisibility(View.VISIBLE);
                holder.reassign.setVisibility(View.VISIBLE);
                holder.deltxt.setText(""+listorders.get(position).deliveryboy);
            }
        }
        else if(listorders.get(position).status.equalsIgnoreCase("3"))
        {
            holder.orderstatus.setVisibility(View.VISIBLE);
            holder.orderstatus.setText("Dispatched");
            // This uses the same name fallback as status "2"; only the reassign button differs,
            // staying hidden once the order is dispatched.
            if(listorders.get(position).deliveryboy.equalsIgnoreCase("null"))
            {
                holder.reassign.setVisibility(View.GONE);
                holder.delboy.setVisibility(View.VISIBLE);
                holder.deltxt.setText(""+AdminGlobalFragment.mName.getText());
            }
            else
            {
                holder.reassign.setVisibility(View.GONE);
                holder.delboy.setVisibility(View.VISIBLE);
                holder.deltxt.setText(""+listorders.get(position).deliveryboy);
            }
        }
        else if(listorders.get(position).status.equalsIgnoreCase("5"))
        {
            holder.orderstatus.setVisibility(View.GONE);
            holder.reassign.setVisibility(View.GONE);
            // The label text is set while the label itself stays hidden, so none of it appears on
            // this row.
            holder.orderstatus.setText("Returned");
        }
        else if(listorders.get(position).status.equalsIgnoreCase("6"))
        {
            holder.orderstatus.setVisibility(View.GONE);
            holder.reassign.setVisibility(View.GONE);
            holder.orderstatus.setText("Cancelled");
        }


        // The listener is replaced on every bind and captures the final position, so a recycled
        // row's button acts on the order it now shows. Among the handled codes, the button is
        // visible only for status "2".
        holder.reassign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A deliver_by equal to "delivery_boy" in any case opens Assigndeliveryboyhistory.
                // Any other value, including an empty one, opens AssignCouriercompany with the
                // same set of extras.
                if (listorders.get(position).deliver_by.equalsIgnoreCase("delivery_boy")) {
                    Intent i = new Intent(context, Assigndeliveryboyhistory.class);
                    // itemsarray is passed in its toString form, so the receiving screen gets text
                    // rather than the object itself.
                    i.putExtra("ITEMSARRAY", listorders.get(position).itemsarray.toString());
                    i.putExtra("SUBTOTAL", listorders.get(position).subtotal);
                    i.putExtra("GRANDTOTAL", listorders.get(position).grandtotal);
                    i.putExtra("DELCHARGE", listorders.get(position).delcharge);
                    i.putExtra("ORDERID", listorders.get(position).orderid);
                    i.putExtra("DELADDRESS", listorders.get(position).loc);
                    i.putExtra("CALLNUM", listorders.get(position).mobile);
                    i.putExtra("LAT", listorders.get(position).lat);
                    i.putExtra("NAME", listorders.get(position).custname);
                    i.putExtra("LANG",listorders.get(position).lang);
                    i.putExtra("DELIVERYBOY",listorders.get(position).deliverboyid);
                    i.putExtra("USERID", listorders.get(position).userid);
                    i.putExtra("PAYMENTMODE", listorders.get(position).payment_mode);
                    i.putExtra("MERCHANT",listorders.get(position).merchantid);
                    i.putExtra("INST",listorders.get(position).instruction);
                    i.putExtra("INSTIMG",listorders.get(position).instructionimg);
                    // Both reassign targets receive Order "new", the same marker a row tap sends
                    // for status "1".
                    i.putExtra("Order", "new");
                    context.startActivity(i);

                } else {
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
                    i.putExtra("LANG",listorders.get(position).lang);
                    i.putExtra("DELIVERYBOY",listorders.get(position).deliverboyid);
                    i.putExtra("USERID", listorders.get(position).userid);
                    i.putExtra("PAYMENTMODE", listorders.get(position).payment_mode);
                    i.putExtra("MERCHANT",listorders.get(position).merchantid);
                    i.putExtra("INST",listorders.get(position).instruction);
                    i.putExtra("INSTIMG",listorders.get(position).instructionimg);
                    i.putExtra("Order", "new");

                    context.startActivity(i);
                }


            }
        });


        // Tapping the row body opens Histotorydetailsview with the order's fields copied into
        // extras. The Order extra marks the stage: "new" for status "1", "Pend" for "2" and "3",
        // and "deliver" for "4" and "5". Status "6" or any other code starts nothing.
        holder.ltorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                    // These are separate if statements rather than else-if, but status can match
                    // only one code, so at most one activity starts per tap.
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
                        i.putExtra("INSTIMG",listorders.get(position).instructionimg);
                        i.putExtra("Order", "new");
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
                        i.putExtra("LAT", listorders.get(position).lat);
                        i.putExtra("NAME", listorders.get(position).custname);
                        i.putExtra("LANG", listorders.get(position).lang);
                        i.putExtra("USERID", listorders.get(position).userid);
                        i.putExtra("PAYMENTMODE", listorders.get(position).payment_mode);
                        // The extras are put in a different order here, which has no effect
                        // because each extra is read back by its key.
                        i.putExtra("Order", "Pend");
                        i.putExtra("MERCHANT",listorders.get(position).merchantid);
                        i.putExtra("DELIVERYBOY",listorders.get(position).deliverboyid);
                        i.putExtra("INST",listorders.get(position).instruction);
                        i.putExtra("INSTIMG", listorders.get(position).instructionimg);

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
                        i.putExtra("LAT", listorders.get(position).lat);
                        i.putExtra("NAME", listorders.get(position).custname);
                        i.putExtra("LANG", listorders.get(position).lang);
                        i.putExtra("USERID", listorders.get(position).userid);
                        i.putExtra("PAYMENTMODE", listorders.get(position).payment_mode);
                        i.putExtra("DELIVERYBOY",listorders.get(position).deliverboyid);
                        i.putExtra("MERCHANT",listorders.get(position).merchantid);
                        i.putExtra("INST",listorders.get(position).instruction);
                        i.putExtra("INSTIMG",listorders.get(position).instructionimg);
                        i.putExtra("Order", "Pend");
                        context.startActivity(i);
                    }

                // The delivered-stage branches for "4" and "5" send the same extras as the others,
                // with the Order marker set to "deliver".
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
                    i.putExtra("DELIVERYBOY",listorders.get(position).deliverboyid);
                    i.putExtra("MERCHANT",listorders.get(position).merchantid);
                    i.putExtra("INST",listorders.get(position).instruction);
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
                    i.putExtra("DELIVERYBOY",listorders.get(position).deliverboyid);
                    i.putExtra("MERCHANT",listorders.get(position).merchantid);
                    i.putExtra("INST",listorders.get(position).instruction);
                    i.putExtra("INSTIMG",listorders.get(position).instructionimg);
                    context.startActivity(i);
                }

            }
        });



        // Returns the row, new or recycled, now bound to this position's order and carrying fresh
        // listeners.
        return convertView;
    }


}
