/*
 * Shows one assigned order to a delivery driver and lets the driver mark it delivered.
 * onCreateView fills the views from the fragment arguments: customer and address text, a payment
 * label, two reformatted timestamps, a price footer and an item list parsed from a JSON string.
 * The navigate button and the phone number hand off to other apps through intents. The delivered
 * button posts the order, user and driver ids to a web service, and its reply is passed to Accept,
 * which swaps in DriverMainFragment when the reply reports success.
 */
package tormebex.brownbear.DeliveryBoys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.CustomFonts;
import tormebex.brownbear.util.NonScrollListView;

public class Delivered extends Fragment {
    View v;
    ItemAdapter adp;
    TextView order,land,area,paym,house,name,num,send;
    TextView adress,flat;
    Button navigate;
    NonScrollListView lview;
    Button delivered;
    /**
     * Static, so every instance of this fragment shares one list. onCreateView replaces it with a
     * new list and then fills it from the "items" argument.
     */
    public static ArrayList<ItemBean> itemlist;
    ItemBean bean1;
    View view ;
    SharedPreferences preferences;
    TextView orderontxt,assignontxt;
    /**
     * Static value read from the "key" argument, with 1 when the key is absent. It is read again
     * on each delivered click, so it follows whichever arguments were used last.
     */
    public static int myInt;
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Inflated with a null parent, so the root's layout params from XML are not applied until
        // the fragment manager attaches the returned view.
        v = inflater.inflate(R.layout.delevered, null);
        order = (TextView)v.findViewById(R.id.order);
        land = (TextView)v.findViewById(R.id.lanmark);
        area = (TextView)v.findViewById(R.id.area_del);
        paym = (TextView)v.findViewById(R.id.paymode);
        house = (TextView)v.findViewById(R.id.flatno_del);
        name = (TextView)v.findViewById(R.id.cust_name);
        num = (TextView)v.findViewById(R.id.cust_number);
        send = (TextView)v.findViewById(R.id.send);
        adress = (TextView)v.findViewById(R.id.adresssss);
        navigate = (Button)v.findViewById(R.id.dnavigate);
        flat = (TextView)v.findViewById(R.id.flatno_del);
        lview = (NonScrollListView) v.findViewById(R.id.itemlistview);
        delivered = (Button)v.findViewById(R.id.delivered);
        itemlist = new ArrayList<ItemBean>();
        orderontxt = (TextView)v.findViewById(R.id.orderon);
        assignontxt = (TextView)v.findViewById(R.id.assignon);
        navigate.setText("Navigate");

        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Uri gmmIntentUri = Uri.parse("google.navigation:q=" + getArguments().getString("to_lat") + "," + getArguments().getString("to_long"));
                final Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // setPackage limits the intent to the Google Maps app. If Maps is not installed,
                // startActivity throws ActivityNotFoundException. The destination is the order's
                // coordinates from the arguments.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });

        // Marks the order delivered on the server. The next screen is shown only from Accept,
        // after the reply arrives, not when the button is pressed.
        delivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());

                // With no connection the click does nothing and shows no message to the driver.
                if (cd.isConnectingToInternet()) {
                    List<NameValuePair> urlParameters = new ArrayList<>();
                    Bundle bundle = getArguments();
                    if (bundle != null) {
                        myInt = bundle.getInt("key", 1);
                    }
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                    urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                    urlParameters.add(new BasicNameValuePair("order_id", bundle.getString("Orderid", "")));
                    urlParameters.add(new BasicNameValuePair("user_id", bundle.getString("userid", "")));
                    // The driver id comes from the "user_id" entry saved in the "UserPrefereces"
                    // preferences and defaults to an empty string when it has not been saved. The
                    // "user_id" parameter instead carries the customer id from the arguments.
                    urlParameters.add(new BasicNameValuePair("deliveryboy_id", preferences.getString("user_id", "")));
                    urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
                    // The request is a "post" to the delivered endpoint. The listener passes the
                    // raw response text to Accept, which reads the JSON and decides whether to
                    // navigate.
                    AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(), "https://apps.store.example/api/Services/deliveryboy_delivered", urlParameters, new AppWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            Log.d("SVS", "accept response   " + response);

                            Accept(response);

                        }

                    }, "post");
                    // The request starts here. The result comes back only through the listener
                    // above, not as a return value.
                    postmethods1.execute();
                }

            }
        });

        Bundle bundle = getArguments();

        if (bundle != null) {
            myInt = bundle.getInt("key", 1);
        }

        CustomFonts fonts = new CustomFonts(getActivity());
        order.setTypeface(fonts.ProximaRegular());
        adress.setTypeface(fonts.ProximaRegular());
        name.setTypeface(fonts.ProximaRegular());
        num.setTypeface(fonts.ProximaRegular());
        land.setTypeface(fonts.ProximaRegular());
        area.setTypeface(fonts.ProximaRegular());
        flat.setTypeface(fonts.ProximaRegular());
        order.setText("Order ID: " + bundle.getString("Orderid"));
        Log.e("KIH", "addres" +bundle.getString("address"));
        Log.e("KIH", "delivery date" + bundle.getString("d_date"));
        // Set layout value with value from the bundle
        adress.setText(""+ bundle.getString("address"));
        order.setText("Order ID: "+bundle.getString("Orderid"));
        adress.setText(""+ bundle.getString("address"));
        name.setText(""+ bundle.getString("cust_name"));
        num.setText("Ph no: "+bundle.getString("cust_num"));
        land.setText(""+ bundle.getString("cust_land"));
        area.setText(""+ bundle.getString("cust_area"));
        flat.setText(""+ bundle.getString("cust_flat"));
        final String paymm = bundle.getString("cust_pmode");
        // A payment mode of exactly "COD" shows the collect-from-customer text in red. Any other
        // value gets the other label in dark green.
        if(paymm .equals("COD")) {
            paym.setText("Collect from customer");
            paym. setTextColor(Color.parseColor("#FF0000"));
        }
        else{
            paym. setTextColor(Color.parseColor("#006400"));
            paym.setText( "PayTm");}
        num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call,
                // so no call permission is involved.
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +bundle.getString("cust_num")));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(i);
            }
        });

        Date thedate = null ;
        Date thedate1 = null;
        try {
            // Server timestamps are parsed as "yyyy-MM-dd HH:mm:ss" in the English locale. A
            // missing argument becomes "", which throws ParseException and leaves thedate null, so
            // the label shows nothing after "Ordered on: ".
            SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            thedate = sdf.parse(bundle.getString("order_delivery_date", ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The output pattern uses the device's default locale, so month names and the AM/PM marker
        // follow the phone's language.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        String comparedate = thedate != null ? sdf1.format(thedate) : "";

        // Same parse-and-reformat steps for the merchant assignment time. Failure here is also
        // caught, giving an empty "Assigned on" value.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            thedate1 = sdf.parse(bundle.getString("merchant_assign_date", ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        String comparedate1 = thedate1 != null ? sdf2.format(thedate1) : "";
        orderontxt.setText("Ordered on: "+comparedate);
        assignontxt.setText("Assigned on: "+comparedate1);


        LayoutInflater inflter = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cart layout is used as a list footer that holds the price breakdown. Only the value
        // views s to s4 are written here; the t1 to t4 label views keep their XML text.
        View footerView = inflter.inflate(R.layout.cart, null, false);
        TextView t1 = (TextView) footerView.findViewById(R.id.subtotal);
        TextView s= (TextView) footerView.findViewById(R.id.sub);
        TextView t2 = (TextView) footerView.findViewById(R.id.taxes);
        TextView s2= (TextView) footerView.findViewById(R.id.tax);
        TextView t3= (TextView) footerView.findViewById(R.id.delivery);
        TextView s3= (TextView) footerView.findViewById(R.id.del);
        TextView t4= (TextView) footerView.findViewById(R.id.total);
        TextView s4= (TextView) footerView.findViewById(R.id.tot);

        // The displayed subtotal is computed as the rounded subtotal minus the rounded tax. For
        // example, subtotal "250.4" and tax "12.6" give round values 250 and 13, so the footer
        // shows "Rs. 237.00". Tax, delivery charge and total are shown as the raw strings.
        Float ft = Float.parseFloat(bundle.getString("tax"));
        Float fto = Float.parseFloat(bundle.getString("subtotal"));
        int ta = Math.round(ft);
        int tt = Math.round(fto);
        int tota =tt - ta;
        Log.e("KIH", "total with out taxes"+ tota);
        s.setText("Rs. " +tota+ ".00");
        s2.setText("Rs. " +bundle.getString("tax"));
        s3.setText("Rs. " + bundle.getString("delcharge"));
        s4.setText("Rs. " + bundle.getString("total"));
        // Added before any setAdapter call, because on older Android versions ListView only
        // accepts footers before an adapter is set.
        lview.addFooterView(footerView);
        // set the updated list to the list view

        try {
            JSONArray dataArray = new JSONArray(bundle.getString("items"));
            Log.e("KIH", "inside try delivered" );
            // The list is cleared before it is filled, so the items from one "items" JSON string
            // are not added on top of earlier ones.
            itemlist.clear();
            for (int i = 0; i < dataArray.length(); i++) {
                // Each element must have "item_name", "quantity" and "price", read as strings. If
                // one is missing, the loop stops with a JSONException and only the items before it
                // stay in the list.
                String item_namee = dataArray.getJSONObject(i).getString("item_name");
                String quantityy = dataArray.getJSONObject(i).getString("quantity");
                String prices = dataArray.getJSONObject(i).getString("price");
                ItemBean bean1 = new ItemBean();
                bean1.setItem(item_namee);
                bean1.setQty(quantityy);
                bean1.setPrice(prices);
                itemlist.add(bean1);
            }
            ItemAdapter adap = new ItemAdapter(getActivity(),itemlist);
            lview.setAdapter(adap);
        } catch (JSONException e) {
            Log.e("KIH", "FAILED");
            e.printStackTrace();
        }

        // A new adapter over itemlist is set after the try block, so the list view is bound
        // whether or not parsing succeeded. On failure it shows whatever items were added before
        // the error.
        adp = new ItemAdapter(getActivity(),itemlist);
        lview.setAdapter(adp);

        return v;
    }

    /**
     * Handles the delivered reply. A null reply is parsed as "", which throws JSONException and is
     * only printed.
     */
    public void Accept(String res) {
        Log.d("SVS", "Adress response" + res);
        String order_id, user_id, delivery_address,sub_tot,delivery_charge,grand_total,toaddlat,toaddlong;
        JSONObject job = null, dataobj;
        String status, result, taxes, total;
        try {
            job = new JSONObject(res == null ? "" : res);
            status = job.getString("status");
            result = job.getString("result");
            // On status "1", every listed field in "data" must be present. A missing key throws
            // before the transaction starts, so navigation happens only when all of them exist.
            if (status.equals("1")) {
                dataobj = job.getJSONObject("data");
                order_id = dataobj.getString("order_id");
                user_id = dataobj.getString("user_id");
                delivery_address = dataobj.getString("delivery_address");
                taxes = dataobj.getString("taxes");
                total = dataobj.getString("total");
                delivery_charge = dataobj.getString("delivery_charge");
                grand_total = dataobj.getString("grand_total");
                toaddlat= dataobj.getString("to_lat");
                toaddlong= dataobj.getString("to_long");
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                DriverMainFragment MyFragment = new DriverMainFragment();
                // Replaces the content_frame container and records the change on the back stack
                // under "1", so Back returns to this order screen.
                transaction.replace(R.id.content_frame, MyFragment).addToBackStack("1");
                Bundle bundle = new Bundle();
                // The "from" argument tells DriverMainFragment that it was opened after a
                // delivery.
                bundle.putString("from", "delivered");
                MyFragment.setArguments(bundle);
                transaction.commit();
                Log.d("SVS", "order_id,  delivery adress" + order_id + "" + delivery_address);
            } else {
                // Any other status only logs the server's "result" text. The driver stays on this
                // screen and sees no message.
                Log.d("SVS", "response" + result);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
