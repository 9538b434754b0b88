/*
 * Shows one delivery order from the fragment's argument Bundle: the customer, the address, the
 * payment mode, the order and assignment times, and the items with a footer of totals. The
 * Navigate button starts turn-by-turn navigation to the order's coordinates, and tapping the phone
 * number opens the dialer. The Delivered button posts the order, customer and delivery-boy ids to
 * the server when a connection is detected. The reply goes to Accept, which on status "1" replaces
 * the content frame with DriverMainFragment. The static myInt and itemlist are written here from
 * the arguments, so every instance shares them.
 */
package tormebex.kikaboni.DeliveryBoys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

import tormebex.kikaboni.R;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.CustomFonts;
import tormebex.kikaboni.util.NonScrollListView;

public class Delivered extends Fragment {
    View v,view;
    TextView order,land,area,paym,num,send,name,house;
    /**
     * Set from the argument "key" when arguments exist, or 1 when that key is missing. It is
     * static, so the last instance to set it wins.
     */
    public static int myInt;
    Button navigate,delivered;
    NonScrollListView lview;

    TextView orderontxt,assignontxt,adress,flat;
    /**
     * Replaced with a new list on each onCreateView and then filled from the "items" JSON
     * argument.
     */
    public static ArrayList<ItemBean>itemlist;
    ItemBean bean1;
    ItemAdapter adp;
    SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Inflated with no parent, so the framework attaches the returned view to the container.
        v = inflater.inflate(R.layout.delevered, null);
        order = (TextView)v.findViewById(R.id.order);
        land = (TextView)v.findViewById(R.id.lanmark);
        area = (TextView)v.findViewById(R.id.area_del);
        paym= (TextView)v.findViewById(R.id.paymode);
        house=(TextView)v.findViewById(R.id.flatno_del);
        name = (TextView)v.findViewById(R.id.cust_name);
        num = (TextView)v.findViewById(R.id.cust_number);
        send= (TextView)v.findViewById(R.id.send);
        adress = (TextView)v.findViewById(R.id.adresssss);
        navigate= (Button)v.findViewById(R.id.dnavigate);
        flat=(TextView)v.findViewById(R.id.flatno_del);
        lview=(NonScrollListView)v.findViewById(R.id.itemlistview);
        delivered=(Button)v.findViewById(R.id.delivered);
        itemlist=new ArrayList<>();
        orderontxt=(TextView)v.findViewById(R.id.orderon);
        assignontxt=(TextView)v.findViewById(R.id.assignon);
        navigate.setText("Navigate");
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a URI such as "google.navigation:q=12.97,77.59" from to_lat "12.97" and
                // to_long "77.59". Setting the package restricts the intent to the Google Maps
                // app.
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + getArguments().getString("to_lat") + "," + getArguments().getString("to_long"));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                Delivered.this.startActivity(mapIntent);
            }
        });
        delivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd;
                cd = new ConnectionDetector(
                        Delivered. this.getActivity().getApplicationContext());
                // The request is only built and sent when a connection is detected. Otherwise the
                // tap does nothing.
                if (cd.isConnectingToInternet()) {
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    Bundle arg = getArguments();
                    if (arg != null) {
                        myInt = arg.getInt("key", 1);
                    }
                    // The delivery boy's id comes from the "UserPrefereces" store under "user_id",
                    // or is empty if it was never saved.
                    preferences=getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                    urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                    // The order and customer ids come from the "Orderid" and "userid" arguments,
                    // and are empty strings when those keys are absent.
                    urlParameters.add(new BasicNameValuePair("order_id", arg.getString("Orderid","")));
                    urlParameters.add(new BasicNameValuePair("user_id", arg.getString("userid","")));
                    urlParameters.add(new BasicNameValuePair("deliveryboy_id", preferences.getString("user_id","")));
                    urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));

                    // Posts the parameters to the delivered endpoint. The listener passes the
                    // response body to Accept, so a failed or empty reply is handled there.
                    AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(),
                            "https://apps.example-store.example/api/Services/deliveryboy_delivered"
                            , urlParameters, new AppWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            Log.d("SVS","accept response   "+response);
                            Accept(response);
                        }

                    }, "post");
                    postmethods1.execute();

                }

            }
        });

        // Final so the dial listener below can read the arguments after onCreateView returns.
        final Bundle arg = getArguments();
        if (arg != null) {
            myInt = arg.getInt("key", 1);
        }

        CustomFonts fonts = new CustomFonts(getActivity());
        order.setTypeface(fonts.RobotoRegular());
        adress.setTypeface(fonts.RobotoRegular());
        name.setTypeface(fonts.RobotoRegular());
        num.setTypeface(fonts.RobotoRegular());
        land.setTypeface(fonts.RobotoRegular());
        area.setTypeface(fonts.RobotoRegular());
        flat.setTypeface(fonts.RobotoRegular());

        order.setText("Order ID: " + arg.getString("Orderid"));
        Log.e("KIH","addres"+arg.getString("address"));
        Log.e("KIH","delivery date"+arg.getString("d_date"));
        // Concatenating with "" turns a missing key into the visible text "null" instead of
        // throwing.
        adress.setText(""+arg.getString("address"));
        order.setText("Order ID: " + arg.getString("Orderid"));

        adress.setText(""+arg.getString("address"));
        name.setText("" + arg.getString("cust_name"));
        num.setText("Ph no: " + arg.getString("cust_num"));
        land.setText("" + arg.getString("cust_land"));
        area.setText("" + arg.getString("cust_area"));
        flat.setText(""+arg.getString("cust_flat"));
        final String paymm= arg.getString("cust_pmode");
        // Only the exact, case-sensitive "COD" shows a red "Collect from customer". Every other
        // value, including "cod", shows a green "PayTm". A missing key makes paymm null, and
        // equals then throws.
        if (paymm.equals("COD"))
        {
            paym.setText("Collect from customer");
            paym.setTextColor(Color.parseColor("#FF0000"));
        }
        else
        {
            paym.setTextColor(Color.parseColor("#006400"));
            paym.setText("PayTm");
        }
        //Make call to phone
        num.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // ACTION_DIAL fills in the number but leaves placing the call to the user, so no
                // call permission is needed.
                Intent i = new Intent(android.content.Intent.ACTION_DIAL,
                        Uri.parse("tel:"+arg.getString("cust_num")));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(i);

            }
        });
            Date thedate=null;
            Date thedate1=null;

            try {
                // Expects 24-hour "yyyy-MM-dd HH:mm:ss" text. A missing key gives "", which fails
                // to parse, leaves thedate null and shows an empty time after the label.
                thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(arg.getString("order_delivery_date", ""));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reformats to day, short month name, year and 12-hour time with AM/PM. With no locale
            // given, the month name follows the device locale.
            String comparedate=thedate != null ? new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate) : "";

            try {
                // The assignment time uses the same parse-and-reformat steps, so a bad or missing
                // "merchant_assign_date" also shows an empty time.
                thedate1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(arg.getString("merchant_assign_date", ""));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            String comparedate1=thedate1 != null ? new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate1) : "";
            orderontxt.setText("Ordered on: "+comparedate);
            assignontxt.setText("Assigned on: "+comparedate1);

        LayoutInflater inflaterr = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        // The cart layout is used as a list footer holding the subtotal, tax, delivery and total
        // rows.
        View footerView = inflaterr.inflate(R.layout.cart, null, false);
        TextView subtotal = (TextView) footerView.findViewById(R.id.subtotal);
        TextView sub = (TextView) footerView.findViewById(R.id.sub);
        TextView taxes = (TextView) footerView.findViewById(R.id.taxes);
        TextView tax = (TextView) footerView.findViewById(R.id.tax);
        TextView delivery = (TextView) footerView.findViewById(R.id.delivery);
        TextView del = (TextView) footerView.findViewById(R.id.del);
        TextView total = (TextView) footerView.findViewById(R.id.total);
        TextView tot = (TextView) footerView.findViewById(R.id.tot);

        // Float.parseFloat throws on a null or non-numeric string, so "tax" and "subtotal" must be
        // present and numeric, or the view is never created.
        Float ft = Float.parseFloat(arg.getString("tax"));
        Float fto = Float.parseFloat(arg.getString("subtotal"));

        // The subtotal row shows subtotal minus tax with their decimals kept. For example,
        // subtotal "112.4" and tax "12.6" show "Rs. 99.80". The tax, delivery and total rows show
        // the argument strings unchanged.
        float tota = fto - ft;
            Log.e("KIH","total with out taxes"+tota);
        sub.setText("Rs. " + String.format(Locale.ENGLISH, "%.2f", tota));
        tax.setText("Rs. " + arg.getString("tax"));
        del.setText("Rs. " + arg.getString("delcharge"));
        tot.setText("Rs. " + arg.getString("total"));
        // Added before any adapter is set, which older ListView versions require for footers.
        lview.addFooterView(footerView);


        try {
            // "items" must be a JSON array of objects whose "item_name", "quantity" and "price"
            // are read as strings. For example, [{"item_name":"Rice","quantity":"2","price":"40"}]
            // yields one row.
            JSONArray array=new JSONArray(arg.getString("items"));
            Log.e("KIH","inside try delivered");
            // Cleared again so the list holds only this order's items.
            itemlist.clear();
            for (int i=0;i<array.length();i++){
                String item_namee=array.getJSONObject(i).getString("item_name");
                String quantityy= array.getJSONObject(i).getString("quantity");
                String prices=  array.getJSONObject(i).getString("price");
                ItemBean bean1 = new ItemBean();
                bean1.setItem(item_namee);
                bean1.setQty(quantityy);
                bean1.setPrice(prices);
                itemlist.add(bean1);
            }

            ItemAdapter adap=new ItemAdapter(getActivity(),itemlist);
            lview.setAdapter(adap);
        } catch (JSONException e) {
            // On a parse error, the items read before the bad entry stay in itemlist and are still
            // shown by the adapter set below.
            Log.e("KIH","FAILED");
            e.printStackTrace();
        }


        // Sets a second adapter over the same list, so the rows appear even when parsing failed
        // before the adapter in the try block was set.
        adp=new ItemAdapter(getActivity(),itemlist);
        lview.setAdapter(adp);
        return v;
    }

    /**
     * Handles the server's reply to the delivered request. A null reply is ignored. "status" and
     * "result" must both be present, and a status of "1" also needs a "data" object holding all
     * nine fields. A missing key throws JSONException, which is caught, so the screen stays as it
     * is.
     */
    public void Accept(String res)
    {
        Log.d("SVS", "Adress response" + res);
        if (res == null) {
            return;
        }
        try {
            JSONObject job = new JSONObject(res);
            String status = job.getString("status");
            String result= job.getString("result");
            if (status.equals("1"))
            {
                JSONObject data=job.getJSONObject("data");
                String order_id=data.getString("order_id");
                String userId=data.getString("user_id");
                String delivery_address=data.getString("delivery_address");
                String taxes=data.getString("taxes");
                String total=data.getString("total");
                String delivery_charge=data.getString("delivery_charge");
                String grand_total=data.getString("grand_total");
                String to_lat=data.getString("to_lat");
                String to_long=data.getString("to_long");

                Fragment fragment;
                fragment = new DriverMainFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The transaction is added to the back stack named "1", so Back returns to this
                // order. The arguments are attached before commit, telling DriverMainFragment it
                // was opened from "delivered".
                transaction.replace(R.id.content_frame, fragment).addToBackStack("1");
                Bundle bundle = new Bundle();
                bundle.putString("from", "delivered");
                fragment.setArguments(bundle);
                transaction.commit();
                Log.d("SVS","order_id,  delivery adress"+order_id+""+delivery_address);

            }
            else
            {
                // Any status other than "1" only logs the server's result message, and the
                // fragment stays on screen.
                Log.d("SVS","response"+result);
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
