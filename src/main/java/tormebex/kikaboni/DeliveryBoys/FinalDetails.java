/*
 * Shows one order's details from the fragment's argument Bundle: the customer, the address, the
 * payment mode, three timestamps and the ordered items with a totals footer. The views are found
 * in a freshly inflated layout and filled mostly from string arguments. The "items" argument is a
 * JSON string, which is parsed into ItemBean rows and handed to an ItemAdapter under a footer
 * built from the cart layout. Tapping the phone number opens the dialer with that number. The
 * static myInt is shared by every instance.
 */
package tormebex.kikaboni.DeliveryBoys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.util.CustomFonts;
import tormebex.kikaboni.util.NonScrollListView;

public class FinalDetails extends Fragment {
    View view, inflatedView;
    NonScrollListView lview;
    ArrayList<AddressBean> details;
    TextView ordrr, paym, adress, num, name, area, land, flat, house, delivertxt, assignontxt, orderontxt;
    ItemAdapter adp;
    /**
     * Static, so the last "key" argument read by any instance stays visible to every other
     * instance. It is 1 when the Bundle lacks "key".
     */
    public static int myInt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Detaches a kept root view from its old parent. The view actually returned is
        // inflatedView, which is inflated anew on each call.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        inflatedView = inflater.inflate(R.layout.finaldetails, null);
        lview = (NonScrollListView) inflatedView.findViewById(R.id.itemlistview2);
        ordrr = (TextView) inflatedView.findViewById(R.id.order);
        land = (TextView) inflatedView.findViewById(R.id.lanmark);
        area = (TextView) inflatedView.findViewById(R.id.area_del);
        paym = (TextView) inflatedView.findViewById(R.id.paymode);
        flat = (TextView) inflatedView.findViewById(R.id.flatno_del);
        name = (TextView) inflatedView.findViewById(R.id.cust_name);
        num = (TextView) inflatedView.findViewById(R.id.cust_number);
        adress = (TextView) inflatedView.findViewById(R.id.adress2);
        orderontxt = (TextView) inflatedView.findViewById(R.id.orderon);
        assignontxt = (TextView) inflatedView.findViewById(R.id.assignon);
        delivertxt = (TextView) inflatedView.findViewById(R.id.deliveredon);

        // The footer comes from the cart layout. Only its value views sub, tax, del and tot are
        // filled below.
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater1.inflate(R.layout.cart, null, false);
        final TextView subtotal = (TextView) footerView.findViewById(R.id.subtotal);
        final TextView sub = (TextView) footerView.findViewById(R.id.sub);
        final TextView taxes = (TextView) footerView.findViewById(R.id.taxes);
        final TextView tax = (TextView) footerView.findViewById(R.id.tax);
        final TextView delivery = (TextView) footerView.findViewById(R.id.delivery);
        final TextView del = (TextView) footerView.findViewById(R.id.del);
        final TextView total = (TextView) footerView.findViewById(R.id.total);
        final TextView tot = (TextView) footerView.findViewById(R.id.tot);

        // The footer is added before either setAdapter call further down, an order that ListView
        // on older Android versions requires.
        lview.addFooterView(footerView);


        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            myInt = bundle.getInt("key", 1);
        }
        CustomFonts fonts = new CustomFonts(getActivity());
        ordrr.setTypeface(fonts.RobotoRegular());
        paym.setTypeface(fonts.RobotoRegular());
        adress.setTypeface(fonts.RobotoRegular());
        name.setTypeface(fonts.RobotoRegular());
        num.setTypeface(fonts.RobotoRegular());
        land.setTypeface(fonts.RobotoRegular());
        area.setTypeface(fonts.RobotoRegular());
        flat.setTypeface(fonts.RobotoRegular());
        // Concatenating a missing key's null value gives the text "null", for example "Ph no:
        // null".
        ordrr.setText("Order ID: " + bundle.getString("Orderid"));
        // This text is replaced right away by the cust_pmode branch below.
        paym.setText("Payment method: " + bundle.getString("paymethod"));
        adress.setText("" + bundle.getString("address"));

        name.setText("" + bundle.getString("cust_name"));
        num.setText("Ph no: " + bundle.getString("cust_num"));
        land.setText("" + bundle.getString("cust_land"));
        area.setText("" + bundle.getString("cust_area"));
        flat.setText("" + bundle.getString("cust_flat"));
        final String paymm = bundle.getString("cust_pmode");
        // The match is exact and case-sensitive: only "COD" gives the red collect text, and any
        // other value, "cod" included, shows green PayTm.
        if (paymm.equals("COD")) {
            paym.setText("Collect from customer");
            paym.setTextColor(Color.parseColor("#FF0000"));
        } else {
            paym.setTextColor(Color.parseColor("#006400"));
            paym.setText("PayTm");
        }

        // The input is read in 24-hour time and shown in 12-hour time with an AM/PM marker and a
        // short month name, so an hour of 14 is shown as 02 PM.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        Date thedate = null;
        try {
            // A missing key falls back to "", which fails to parse and so leaves the timestamp
            // blank.
            thedate = inputFormat.parse(bundle.getString("order_delivery_date", ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A value that fails to parse leaves thedate null, and it is shown as blank.
        String comparedate = thedate != null ? outputFormat.format(thedate) : "";

        Date thedate1 = null;
        try {
            thedate1 = inputFormat.parse(bundle.getString("merchant_assign_date", ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String comparedate1 = thedate1 != null ? outputFormat.format(thedate1) : "";

        Date thedate2 = null;
        try {
            // The delivered-on value uses the full date-time pattern too, so "order_delivery_time"
            // must carry a date as well as a time.
            thedate2 = inputFormat.parse(bundle.getString("order_delivery_time", ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String comparedate2 = thedate2 != null ? outputFormat.format(thedate2) : "";

        orderontxt.setText("Ordered on: " + comparedate);
        assignontxt.setText("Assigned on: " + comparedate1);
        delivertxt.setText("Delivered on: " + comparedate2);

        num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the number in the dialer, so no call is placed until
                // the user confirms it.
                Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bundle.getString("cust_num")));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });
        Log.e("SSK", "subtotal sub" + bundle.getString("subtotal"));
        Log.e("SSK", "subtotal tax" + bundle.getString("tax"));
        Log.e("SSK", "subtotal" + bundle.getString("delcharge"));
        Log.e("SSK", "subtotal" + bundle.getString("total"));
        Log.e("SSK", "subtotal" + bundle.getString("paymethod"));

        // Both values must be numeric strings. Otherwise parseFloat throws NumberFormatException
        // and no view is returned.
        Float ft = Float.parseFloat(bundle.getString("tax"));
        Float fto = Float.parseFloat(bundle.getString("subtotal"));
        // The decimals are kept: subtotal "120.6" and tax "10.4" show "Rs. 110.20".
        float tota = fto - ft;
        Log.e("KIH", "total with out taxes" + tota);

        // Locale.ENGLISH keeps "." as the decimal separator whatever the device locale.
        sub.setText("Rs. " + String.format(Locale.ENGLISH, "%.2f", tota));
        // Tax, delivery charge and total are shown exactly as received, so "10.4" stays "Rs. 10.4"
        // without padding to two decimals.
        tax.setText("Rs. " + bundle.getString("tax"));
        del.setText("Rs. " + bundle.getString("delcharge"));
        tot.setText("Rs. " + bundle.getString("total"));

        adress.setText(bundle.getString("adress"));
        try {
            // Each entry needs string fields item_name, quantity and price. One bad entry ends the
            // loop, and only the totals footer is shown.
            JSONArray array = new JSONArray(bundle.getString("items"));
            final ArrayList<ItemBean> itemlist = new ArrayList<ItemBean>();
            itemlist.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject job = array.getJSONObject(i);
                String item_name = job.getString("item_name");
                String quantity = job.getString("quantity");
                String price = job.getString("price");
                Log.d("SVS", "Items are"+item_name+""+quantity+""+price);
                ItemBean bean = new ItemBean();
                bean.setItem(item_name);
                bean.setQty(quantity);
                bean.setPrice(price);
                itemlist.add(bean);
            }
            // The adapter keeps this list itself, so its rows come straight from the parsed
            // entries.
            adp = new ItemAdapter(getActivity(), itemlist);
            lview.setAdapter(adp);
        } catch (JSONException e) {
            Log.e("SVS", "Could not read items", e);
            // On a parse failure the adapter gets an empty list, so the list still shows its
            // totals footer.
            adp = new ItemAdapter(getActivity(), new ArrayList<ItemBean>());
            lview.setAdapter(adp);
        }
        return inflatedView;
    }
}
