/*
 * Shows one delivery order that has been assigned to the user and lets them accept or reject it.
 * Everything on screen comes from the fragment's argument bundle: customer and address strings,
 * two server timestamps, the payment mode, money amounts and a JSON array of items. Nothing is
 * fetched from the network to build the screen. Accept and reject each ask for confirmation in a
 * dialog. On Yes, the order, user and delivery-person ids from the same bundle are posted to a web
 * service, and the reply goes to Accept or Reject. A reply with status "1" replaces the content
 * frame with DriverMainFragment.
 */
package tormebex.kikaboni.DeliveryBoys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

public class OrderFragment extends Fragment {
    View view;
    NonScrollListView lview;
    TextView order,orderontxt,assignontxt,num,land,area,paym,house,name,send,adress,flat;
    View v;
    private DialogRegisration alertdialog;
    ItemBean bean1;
    /**
     * Static, so the items of the most recently built order can be reached without this instance.
     * It is replaced by a new empty list on every onCreateView before items are added, so items
     * from an earlier order are never carried over.
     */
    public static ArrayList<ItemBean> itemlist;
    ItemAdapter adp;
    Button accept,reject;
    /**
     * Taken from the "key" argument, defaulting to 1 when the bundle lacks it. It is static, so it
     * outlives this instance.
     */
    public static int myInt;
    private ConnectionDetector cd;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        // Inflated with a null parent, so the root gets no layout parameters from the container;
        // the container argument is not used here.
        v = inflater.inflate(R.layout.orderdetails, null);

        order = (TextView) v.findViewById(R.id.order);
        land = (TextView) v.findViewById(R.id.lanmark);
        area = (TextView) v.findViewById(R.id.area_del);
        paym = (TextView) v.findViewById(R.id.paymode);
        // house and flat are both bound to the flatno_del view; only flat is given a typeface and
        // text below.
        house = (TextView) v.findViewById(R.id.flatno_del);
        name = (TextView) v.findViewById(R.id.cust_name);
        num = (TextView) v.findViewById(R.id.cust_number);
        send = (TextView) v.findViewById(R.id.send);
        orderontxt = (TextView) v.findViewById(R.id.orderon);
        assignontxt = (TextView) v.findViewById(R.id.assignon);
        adress = (TextView) v.findViewById(R.id.adress);
        accept = (Button) v.findViewById(R.id.accept);
        reject = (Button) v.findViewById(R.id.reject);
        flat=(TextView)v.findViewById(R.id.flatno_del) ;

        lview=(NonScrollListView)v.findViewById(R.id.itemlistview) ;

        itemlist=new ArrayList<>() ;

        alertdialog = new DialogRegisration();

        final Bundle bundle = this.getArguments();
        // Without arguments the layout keeps its default texts, no click listeners are attached
        // and the item list gets no adapter.
        if (bundle != null) {
            myInt = bundle.getInt("key", 1);
            Log.d("VRV", "position1       " + myInt);
            Log.d("VRV", "position1       " + myInt);

            CustomFonts fonts = new CustomFonts(getActivity());
            order.setTypeface(fonts.RobotoRegular());
            adress.setTypeface(fonts.RobotoRegular());
            name.setTypeface(fonts.RobotoRegular());
            num.setTypeface(fonts.RobotoRegular());
            land.setTypeface(fonts.RobotoRegular());
            area.setTypeface(fonts.RobotoRegular());
            flat.setTypeface(fonts.RobotoRegular());
            // Joining with "" turns a missing bundle key into the literal text "null" on screen.
            order.setText("Order ID: " + bundle.getString("Orderid"));
            adress.setText("" + bundle.getString("adress"));
            name.setText("" + bundle.getString("cust_name"));
            num.setText("Ph no: " + bundle.getString("cust_num"));
            land.setText("" + bundle.getString("cust_land"));
            area.setText("" + bundle.getString("cust_area"));
            flat.setText("" + bundle.getString("cust_flat"));

            // Both server timestamps arrive as 24-hour "yyyy-MM-dd HH:mm:ss" strings and are
            // reformatted for display, so a time of 14:07:00 is shown as 02:07 PM and the month
            // becomes a short name.
            Date thedate = null,thedate1 = null;
            try {
                thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(bundle.getString("order_delivery_date"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Parsing is pinned to English, but this output formatter uses the device's default
            // locale, so the month abbreviation and the AM/PM marker follow the device language.
            String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
            try {
                thedate1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(bundle.getString("merchant_assign_date"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String comparedate1 = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate1);

            orderontxt.setText("Ordered on: "+comparedate);
            assignontxt.setText("Assigned on: "+comparedate1);
            // Only the exact, case-sensitive value "COD" gets the red collect-from-customer label;
            // every other mode, including "cod", is shown in green as PayTm.
            String paymm = bundle.getString("cust_pmode");
            if (paymm.equals("COD")) {
                paym.setText("Collect from customer");
                paym.setTextColor(Color.parseColor("#FF0000"));
            } else {
                paym.setTextColor(Color.parseColor("#006400"));
                paym.setText("PayTm");
            }


            num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials the raw cust_num value, not the "Ph no: " label text. ACTION_DIAL only
                    // fills in the dialer, so the user still places the call.
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bundle.getString("cust_num")));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(i);
                }
            });

            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is built on every tap. Because it is not cancelable, Back and
                    // outside touches do not close it, so only Yes or No does.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);

                    dialog.setContentView(R.layout.alertdialog);

                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                    // The current window attributes are copied first so that only width, height
                    // and gravity change. This makes the dialog span the full screen width,
                    // centred vertically.
                    wlp.copyFrom(window.getAttributes());

                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    wlp.gravity = Gravity.CENTER;

                    window.setAttributes(wlp);
                    TextView text_dia = (TextView) dialog.findViewById(R.id.text_dialog);
                    text_dia.setText("Are you sure, want to accept\nthis order?");
                    Button yes = (Button) dialog.findViewById(R.id.yes);
                    Button no = (Button) dialog.findViewById(R.id.no);

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            SharedPreferences prefs = getActivity().getSharedPreferences("details", getActivity().MODE_PRIVATE);
                            String orderid = prefs.getString("order_id", "");
                            String userid = prefs.getString("user_id", "");
                            cd = new ConnectionDetector(getActivity().getApplicationContext());
                            // When offline, nothing is sent and no message is shown, but the
                            // dialog still closes below.
                            if (cd.isConnectingToInternet()) {
                                List<NameValuePair> value = new ArrayList<>();


                                // Accept and reject send the same five form fields. The ids fall
                                // back to empty strings when the bundle lacks them.
                                value.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                                value.add(new BasicNameValuePair("order_id", bundle.getString("Orderid","")));
                                value.add(new BasicNameValuePair("user_id", bundle.getString("userid","")));
                                value.add(new BasicNameValuePair("deliveryboy_id", bundle.getString("deliveryboy_id","")));
                                value.add(new BasicNameValuePair("aut_key","YOUR_AUTH_KEY"));

                                // The listener receives the response text and passes it to Accept,
                                // which ignores a null reply or a fragment that has lost its
                                // activity.
                                AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(), "https://api.example/api/Services/deliveryboy_accept", value, new AppWebServiceListener() {
                                    @Override
                                    public void getResponse(String response) {

                                        Log.d("SVS","accept response   "+response);
                                        Accept(response);

                                    }
                                }, "post");
                                postmethods1.execute();
                            }
                            // Dismissed as soon as execute returns, without waiting for the reply;
                            // Accept handles the reply later.
                            dialog.dismiss();
                        }
                    });


                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });


                    dialog.show();
                }
            });

            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same dialog flow as accept, except that the reject endpoint is called and
                    // the dialog is dismissed before the connectivity check.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);

                    dialog.setContentView(R.layout.alertdialog);

                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                    wlp.copyFrom(window.getAttributes());

                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    wlp.gravity = Gravity.CENTER;

                    window.setAttributes(wlp);
                    TextView text_dia = (TextView) dialog.findViewById(R.id.text_dialog);
                    text_dia.setText("Are you sure, want to reject\nthis order?");

                    Button yes = (Button) dialog.findViewById(R.id.yes);
                    Button no = (Button) dialog.findViewById(R.id.no);

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            SharedPreferences prefs = getActivity().getSharedPreferences("details", getActivity().MODE_PRIVATE);
                            String orderid = prefs.getString("order_id", "");
                            String userid = prefs.getString("user_id", "");
                            dialog.dismiss();
                            cd=new ConnectionDetector(getActivity().getApplicationContext());
                            if (cd.isConnectingToInternet()){
                                List<NameValuePair> value = new ArrayList<>();


                                value.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));
                                value.add(new BasicNameValuePair("order_id",bundle.getString("Orderid","")));
                                value.add(new BasicNameValuePair("user_id",bundle.getString("userid","")));
                                value.add(new BasicNameValuePair("deliveryboy_id",bundle.getString("deliveryboy_id","")));
                                value.add(new BasicNameValuePair("aut_key","YOUR_AUTH_KEY"));

                                // The reply goes to Reject, which opens DriverMainFragment without
                                // the "from" argument that Accept passes.
                                AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(), "https://api.example/api/Services/deliveryboy_reject", value, new AppWebServiceListener() {
                                    @Override
                                    public void getResponse(String response) {

                                        Log.d("SVS","accept response   "+response);
                                        Reject(response);

                                    }
                                }, "post");
                                postmethods1.execute();
                            }
                        }

                    });


                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });


                    dialog.show();
                }
            });


            LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The totals footer is built from the cart layout and attached before setAdapter,
            // which older ListView versions require for footers.
            View footerView = inflater1.inflate(R.layout.cart, null, false);

            // The subtotal, taxes, delivery and total views are looked up but keep their laid-out
            // text; only sub, tax, del and tot receive values.
            TextView subtotal=(TextView)footerView.findViewById(R.id.subtotal) ;
            TextView sub=(TextView)footerView.findViewById(R.id.sub) ;
            TextView taxes=(TextView)footerView.findViewById(R.id.taxes) ;
            TextView tax=(TextView)footerView.findViewById(R.id.tax) ;
            TextView delivery=(TextView)footerView.findViewById(R.id.delivery) ;
            TextView del=(TextView)footerView.findViewById(R.id.del) ;
            TextView total=(TextView)footerView.findViewById(R.id.total) ;
            TextView tot=(TextView)footerView.findViewById(R.id.tot) ;

            lview.addFooterView(footerView);

            // Both strings are parsed as floats, and the difference is rounded to two decimals so
            // any float rounding residue is not displayed.
            Float ft=Float.parseFloat(bundle.getString("tax"));
            Float fto=Float.parseFloat(bundle.getString("subtotal"));

            // The tax is subtracted from the subtotal with their decimals kept. For example,
            // subtotal "250.60" and tax "12.40" give 238.20, shown as "Rs. 238.20".

            // Subtotal shown without the tax part
            sub.setText("Rs. "+String.format(Locale.ENGLISH, "%.2f", fto-ft));
            // Tax, delivery charge and total are shown exactly as the bundle strings, with no
            // number formatting.
            tax.setText("Rs. "+bundle.getString("tax"));
            del.setText("Rs. "+bundle.getString("delcharge"));
            tot.setText("Rs. "+bundle.getString("total"));

            try {
                // The items argument is a JSON array string. Each element must have item_name,
                // quantity and price, and all three are read as strings.
                JSONArray itemsList=new JSONArray(bundle.getString("items"));
                for(int i=0;i<itemsList.length();i++){
                    JSONObject job=itemsList.getJSONObject(i);

                    String item_name=job.getString("item_name");
                    String quantity=job.getString("quantity");
                    String price=job.getString("price");
                    Log.d("SVS","Items are"+item_name+""+quantity+""+price);
                    bean1 = new ItemBean();
                    bean1.setItem(item_name);
                    bean1.setQty(quantity);
                    bean1.setPrice(price);
                    itemlist.add(bean1);

                }
                // If any element lacks a field, the exception jumps past this line, so no adapter
                // is set and the list shows no items, not even those parsed before the bad
                // element.
                adp=new ItemAdapter(getActivity(),itemlist);
                lview.setAdapter(adp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return v;

    }

    /**
     * Handles the accept reply, which is expected to be JSON with string fields status and result.
     * A null reply, or a fragment no longer attached to an activity, returns early, because
     * navigation below needs getActivity().
     */
    public void Accept(String res){
        Log.d("SVS","Adress response"+res);
        if (res == null || getActivity() == null) {
            return;
        }
        try {
            JSONObject job=new JSONObject(res);
            String status=job.getString("status");
            String result=job.getString("result");
            if (status.equals("1")){
                // On status "1", all of these data fields must be present; a missing one throws
                // and skips navigation. Only order_id and delivery_address are used, and only in
                // the log.
                JSONObject data=job.getJSONObject("data");
                String order_id=data.getString("order_id");
                String user_id=data.getString("user_id");
                String deliveryaddress=data.getString("delivery_address");
                String taxes=data.getString("taxes");
                String total=data.getString("total");
                String deliverycharge=data.getString("delivery_charge");
                String grandtotal=data.getString("grand_total");
                String to_lat=data.getString("to_lat");
                String to_long=data.getString("to_long");

                // The pending view is shown through DriverMainFragment with from=pending.
                // commitAllowingStateLoss lets the swap go through even if the reply arrives after
                // the activity has saved its state.
                DriverMainFragment pend = new DriverMainFragment();
                FragmentTransaction ftp = getActivity().getSupportFragmentManager().beginTransaction();
                // Pushed onto the back stack under the name "1", so Back returns to this order
                // screen.
                ftp.replace(R.id.content_frame, pend).addToBackStack("1");
                Bundle b = new Bundle();
                b.putString("from", "pending");
                pend.setArguments(b);
                ftp.commitAllowingStateLoss();
                Log.d("SVS", "order_id,  delivery adress" + order_id + "" + deliveryaddress);
            } else {
                Log.d("SVS", "response" + result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses and checks the reject reply in the same way as Accept, but the DriverMainFragment it
     * opens gets no arguments.
     */
    public void Reject(String res){
        Log.d("SVS","Reject response"+res);
        if (res == null || getActivity() == null) {
            return;
        }
        try {
            JSONObject job=new JSONObject(res);
            String status=job.getString("status");
            String result=job.getString("result");
            if (status.equals("1")){
                JSONObject data=job.getJSONObject("data");
                String order_id=data.getString("order_id");
                String user_id=data.getString("user_id");
                String deliveryaddress=data.getString("delivery_address");
                String taxes=data.getString("taxes");
                String total=data.getString("total");
                String deliverycharge=data.getString("delivery_charge");
                String grandtotal=data.getString("grand_total");
                String to_lat=data.getString("to_lat");
                String to_long=data.getString("to_long");

                DriverMainFragment pend = new DriverMainFragment();
                FragmentTransaction ftp = getActivity().getSupportFragmentManager().beginTransaction();
                ftp.replace(R.id.content_frame, pend).addToBackStack("1");
                ftp.commitAllowingStateLoss();
                Log.d("SVS", "order_id,  delivery adress" + order_id + "" + deliveryaddress);
            } else {
                Log.d("SVS", "response" + result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
