/*
 * Shows one delivery order passed in through the fragment arguments and lets the delivery person
 * accept or reject it. onCreateView binds the orderdetails layout and fills the customer, address,
 * date, payment and amount views from the argument bundle. It also builds the item list from a
 * JSON string in that bundle. The accept and reject buttons each open a confirmation dialog whose
 * yes button posts the order, user and delivery-boy ids to a web service when a connection is
 * present. The reply reaches Accept or Reject, which on status "1" replace the content_frame
 * container with DriverMainFragment.
 */
package tormebex.brownbear.DeliveryBoys;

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

import tormebex.brownbear.R;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.CustomFonts;
import tormebex.brownbear.util.NonScrollListView;

public class OrderFragment extends Fragment {
    View v,view;
    ItemAdapter adp;
    Button accept,reject;
    NonScrollListView lview;
    /**
     * Static, so all instances share one list; each onCreateView replaces it with a new empty
     * list, and the item loop fills it before it goes to ItemAdapter.
     */
    public static ArrayList<ItemBean> itemlist;
    TextView adress,name,num,send,orderontxt,assignontxt,order,paym,area,flat,land,house;
    /**
     * Static copy of the "key" argument, written in onCreateView only when arguments exist.
     */
    public static int myInt;
    ItemBean bean1;
    /**
     * Recreated on each confirming click in either dialog.
     */
    private ConnectionDetector cd;
    private DialogRegisration alertdialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Detaches view from its parent when it is non-null and still attached; the method itself
        // returns the freshly inflated v.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        // Inflated with a null root, so the container passed in is not used and the layout root's
        // own layout parameters are not resolved against it.
        v = inflater.inflate(R.layout.orderdetails, null);



        order = (TextView) v.findViewById(R.id.order);

        land = (TextView) v.findViewById(R.id.lanmark);
        area = (TextView) v.findViewById(R.id.area_del);
        paym = (TextView) v.findViewById(R.id.paymode);
        // house and flat both look up flatno_del and so hold the same TextView; only flat is
        // styled and given text below.
        house = (TextView) v.findViewById(R.id.flatno_del);


        name = (TextView) v.findViewById(R.id.cust_name);
        num = (TextView) v.findViewById(R.id.cust_number);
        send = (TextView) v.findViewById(R.id.send);
        orderontxt = (TextView) v.findViewById(R.id.orderon);
        assignontxt = (TextView) v.findViewById(R.id.assignon);
        adress = (TextView) v.findViewById(R.id.adress);
        accept = (Button) v.findViewById(R.id.accept);
        reject = (Button) v.findViewById(R.id.reject);
        flat = (TextView) v.findViewById(R.id.flatno_del);
       lview = (NonScrollListView) v.findViewById(R.id.itemlistview);
        //arraylist
        itemlist= new ArrayList<>();
        //alert dialog
        alertdialog = new DialogRegisration();

        // Every step below, including all click listeners, needs the bundle; with no arguments the
        // layout is returned with its default texts and buttons that do nothing.
        Bundle bundle=getArguments();
        if(bundle!=null) {

            // The default of 1 applies only when the bundle has no "key" entry.
            myInt = bundle.getInt("key", 1);
            Log.d("VRV", "position1       " +myInt);
            Log.d("VRV", "position1       " +myInt);

            //Method to change fonts
            CustomFonts fonts = new CustomFonts(getActivity());
            order.setTypeface(fonts.ProximaRegular());
            adress.setTypeface(fonts.ProximaRegular());
            name.setTypeface(fonts.ProximaRegular());
            num.setTypeface(fonts.ProximaRegular());

            land.setTypeface(fonts.ProximaRegular());
            area.setTypeface(fonts.ProximaRegular());
            flat.setTypeface(fonts.ProximaRegular());
            //setting txt
            order.setText("Order ID: "+bundle.getString("Orderid"));
            // The "" + prefix makes a missing string show as the text "null" rather than passing
            // null to setText.
            adress.setText(""+bundle.getString("adress"));
            name.setText(""+bundle.getString("cust_name"));
            num.setText("Ph no: "+bundle.getString("cust_num"));
            land.setText(""+bundle.getString("cust_land"));
            area.setText(""+bundle.getString("cust_area"));
            flat.setText(""+bundle.getString("cust_flat"));

            Date thedate = null;
            Date thedate1=null;
            try {
                // Server timestamps are parsed with a fixed English, 24-hour pattern and shown
                // again in the default locale with a 12-hour clock and a short month name; for
                // example a time part of 14:05:00 comes out as 02:05 PM.
                thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).parse(bundle.getString("order_delivery_date"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);

            try {
                // The assignment timestamp goes through the same parse and reformat as the
                // delivery date above.
                thedate1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).parse(bundle.getString("merchant_assign_date"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String comparedate1 = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate1);


            orderontxt.setText("Ordered on: "+comparedate);
            assignontxt.setText("Assigned on: "+comparedate1);

            String paymm=bundle.getString("cust_pmode");
            // Only the exact, case-sensitive value "COD" is shown as cash to collect, in red;
            // every other mode, including an empty string, is shown as PayTm in dark green.
            if(paymm.equals("COD"))
            {
                paym.setText("Collect from customer");
                paym.setTextColor(Color.parseColor("#FF0000"));
            }

            else
            {

                paym.setTextColor(Color.parseColor("#006400"));
                paym.setText("PayTm");

            }

            num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+bundle.getString("cust_num")));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(i);

                }
            });

            // Accept flow: confirmation dialog, then a post to the accept service, then
            // Accept(response) for the reply.
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Not cancelable, so back presses and outside touches leave it open; only yes
                    // or no dismiss it.
                    dialog.setCancelable(false);


                    dialog.setContentView(R.layout.alertdialog);
                    //setting gravity
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                    // Copying the current window attributes before overriding width, height and
                    // gravity keeps the rest of them while making the dialog full width, as tall
                    // as its content and centred.
                    wlp.copyFrom(window.getAttributes());
                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    wlp.gravity = Gravity.CENTER;
                    window.setAttributes(wlp);

                    TextView texx = (TextView) dialog.findViewById(R.id.text_dialog);
                    texx.setText("Are you sure, want to accept\nthis order?");
                    Button yes = (Button) dialog.findViewById(R.id.yes);
                    Button no = (Button) dialog.findViewById(R.id.no);
                    //clickin yes
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences pref = getActivity().getSharedPreferences("details", Context.MODE_PRIVATE);
                            pref.getString("order_id", "");
                            pref.getString("user_id", "");
                            cd = new ConnectionDetector(getActivity().getApplicationContext());
                            Boolean isInternetPresent = cd.isConnectingToInternet();

                            // With no connection the post is skipped without any message, and the
                            // dialog is still dismissed below.
                            if(isInternetPresent)
                            {
                                    List<NameValuePair> urlParameters = new ArrayList();
                                urlParameters.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));
                                // The ids come from the fragment arguments, and "" is sent for any
                                // key that is missing there.
                                urlParameters.add(new BasicNameValuePair("order_id",bundle.getString("Orderid","")));
                                urlParameters.add(new BasicNameValuePair("user_id",bundle.getString("userid","")));
                                urlParameters.add(new BasicNameValuePair("deliveryboy_id",bundle.getString("deliveryboy_id","")));
                                urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
                                // The response handler navigates through getActivity(). A reply
                                // that comes after the fragment has left its activity is dropped.
                                AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(), "https://apps.storefront.example/api/Services/deliveryboy_accept", urlParameters, new AppWebServiceListener() {
                                    @Override
                                    public void getResponse(String response) {
                                        Log.d("SVS", "accept response   "+response);
                                        Accept(response);
                                    }

                                }, "post");
                                // execute starts the request; the reply comes later through
                                // getResponse, possibly after the fragment has left its activity.
                                postmethods1.execute();
                            }
                            // Dismissal does not wait for the reply, so the dialog closes as soon
                            // as the request is started.
                            dialog.dismiss();
                        }
                    });
                    //clicking no
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });


                    dialog.show();


                }
            });



            // Reject flow mirrors accept: the same dialog layout and window setup with a reject
            // prompt, and a yes button that posts to the reject service and hands the reply to
            // Reject.
            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);


                    dialog.setContentView(R.layout.alertdialog);
                    //setting gravity
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                    wlp.copyFrom(window.getAttributes());
                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    wlp.gravity = Gravity.CENTER;
                    window.setAttributes(wlp);

                    TextView texx = (TextView) dialog.findViewById(R.id.text_dialog);
                    texx.setText("Are you sure, want to reject\nthis order?");
                    Button yes = (Button) dialog.findViewById(R.id.yes);
                    Button no = (Button) dialog.findViewById(R.id.no);
                    //clickin yes
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences pref = getActivity().getSharedPreferences("details", Context.MODE_PRIVATE);
                            pref.getString("order_id", "");
                            pref.getString("user_id", "");
                            // Here the dialog is dismissed before the connection check, so it
                            // closes whether or not a request is sent.
                            dialog.dismiss();
                            cd = new ConnectionDetector(getActivity().getApplicationContext());
                            Boolean isInternetPresent = cd.isConnectingToInternet();

                            if(isInternetPresent)
                            {
                                List<NameValuePair> urlParameters = new ArrayList();
                                urlParameters.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));
                                urlParameters.add(new BasicNameValuePair("order_id",bundle.getString("Orderid","")));
                                urlParameters.add(new BasicNameValuePair("user_id",bundle.getString("userid","")));
                                urlParameters.add(new BasicNameValuePair("deliveryboy_id",bundle.getString("deliveryboy_id","")));
                                urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
                                AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(), "https://apps.storefront.example/api/Services/deliveryboy_reject", urlParameters, new AppWebServiceListener() {
                                    @Override
                                    public void getResponse(String response) {
                                        Log.d("SVS", "accept response   "+response);
                                        Reject(response);
                                    }

                                }, "post");
                                postmethods1.execute();
                            }
                        }
                    });
                    //clicking no
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });


                    dialog.show();
                }
            });
            //footer view---------------------------


            LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The footer is inflated without a parent and added to the list before setAdapter
            // below, so it appears after the item rows and shows the four amounts.
            View footerView = inflater2.inflate(R.layout.cart, null, false);
            TextView view=(TextView)footerView.findViewById(R.id.subtotal);
            TextView sub=(TextView)footerView.findViewById(R.id.sub);
            TextView view1=(TextView)footerView.findViewById(R.id.taxes);
            TextView tax=(TextView)footerView.findViewById(R.id.tax);
            TextView view2=(TextView)footerView.findViewById(R.id.delivery);
            TextView del=(TextView)footerView.findViewById(R.id.del);
            TextView view3=(TextView)footerView.findViewById(R.id.total);
            TextView tot=(TextView)footerView.findViewById(R.id.tot);
            lview.addFooterView(footerView);
            // Both amounts must be numeric strings; a value that does not parse throws
            // NumberFormatException, which nothing in this method catches.
            Float ft=Float.parseFloat(bundle.getString("tax"));
            Float fto=Float.parseFloat(bundle.getString("subtotal"));
            // The tax is subtracted from the subtotal with their decimals kept. For example,
            // subtotal "250.60" and tax "12.40" give 238.20, shown as "Rs. 238.20". The other
            // amounts are shown as the raw strings from the bundle.
            sub.setText("Rs. "+String.format(Locale.ENGLISH, "%.2f", fto-ft));
            tax.setText("Rs. "+bundle.getString("tax"));
            del.setText("Rs. "+bundle.getString("delcharge"));
            tot.setText("Rs. "+bundle.getString("total"));

            //--------------------------------

            //setting items
            try {
                // The items argument is a JSON array string whose elements each need item_name,
                // quantity and price, all read as strings.
                JSONArray array=new JSONArray(bundle.getString("items"));
                // One ItemBean is added per element, in array order. If any element lacks a key,
                // getString throws and the catch runs before setAdapter, so no rows are shown, not
                // even for elements already parsed.
                for(int i=0;i<array.length();i++)
                {
                    JSONObject job=array.getJSONObject(i);
                    String item_name=job.getString("item_name");
                    String quantity=job.getString("quantity");
                    String price=job.getString("price");
                    Log.d("SVS","Items are"+item_name+""+quantity+""+price);
                    bean1=new ItemBean();
                    bean1.setItem(item_name);
                    bean1.setQty(quantity);
                    bean1.setPrice(price);
                    itemlist.add(bean1);
                }
                adp=new ItemAdapter(getActivity(),itemlist);
                lview.setAdapter(adp);
            } catch (JSONException e) {
                e.printStackTrace();
            }








        }

        // The same view is returned whether or not arguments were present.
        return v;
    }

    //ACCEPTING THE ORDER BY DELIVERY BOYS
    public void Accept(String res)
    {
        Log.d("SVS", "Adress response"+res);
        // A null reply or a fragment no longer attached to an activity ends the method before any
        // parsing.
        if (res == null || getActivity() == null) {
            return;
        }
        try {
            // The reply must hold both status and result; if either is missing, JSONException is
            // thrown and only logged.
            JSONObject job=new JSONObject(res);
            String status=job.getString("status");
            String result=job.getString("result");

            // Status "1" means the order was accepted. Each data field is read with getString, so
            // a reply missing any of them skips the navigation below, and only order_id and
            // delivery_address are kept, for the log line.
            if(status.equals("1"))
            {
                JSONObject job1=job.getJSONObject("data");
                String order_id=job1.getString("order_id");
                job1.getString("user_id");
                String delivery_address=job1.getString("delivery_address");
                job1.getString("taxes");
                job1.getString("total");
                job1.getString("delivery_charge");
                job1.getString("grand_total");
                job1.getString("to_lat");
                job1.getString("to_long");

                //going to pending list
                DriverMainFragment driver=new DriverMainFragment();
                FragmentTransaction tr1=getActivity().getSupportFragmentManager().beginTransaction();
                tr1.replace(R.id.content_frame,driver).addToBackStack("1");
                Bundle bun=new Bundle();
                bun.putString("from","pending");
                driver.setArguments(bun);
                // commitAllowingStateLoss lets the commit run even after the activity has saved
                // its state, as when the reply arrives in the background; the change may then be
                // lost if the activity is restored.
                tr1.commitAllowingStateLoss();


                Log.d("SVS", "order_id,  delivery adress"+order_id+""+delivery_address);
            }
            else
            {
                // Any other status only logs result, and the order screen stays as it is.
                Log.d("SVS", "response"+result);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //REJECTING THE ORDER BY DELIVERY BOYS
    public void Reject(String res)
    {
        Log.d("SVS", "Reject response"+res);
        // Same guard as in Accept: a null reply or a detached fragment ends the method.
        if (res == null || getActivity() == null) {
            return;
        }
        try {
            JSONObject job=new JSONObject(res);
            String status=job.getString("status");
            String result=job.getString("result");

            if(status.equals("1"))
            {
                // The same data fields as in Accept must all be present before navigation happens.
                JSONObject job1=job.getJSONObject("data");
                String order_id=job1.getString("order_id");
                job1.getString("user_id");
                String delivery_address=job1.getString("delivery_address");
                job1.getString("taxes");
                job1.getString("total");
                job1.getString("delivery_charge");
                job1.getString("grand_total");
                job1.getString("to_lat");
                job1.getString("to_long");

                // Unlike Accept, DriverMainFragment is given no arguments here.
                DriverMainFragment driver=new DriverMainFragment();
                FragmentTransaction tr1=getActivity().getSupportFragmentManager().beginTransaction();
                tr1.replace(R.id.content_frame,driver).addToBackStack("1");
                tr1.commitAllowingStateLoss();


                Log.d("SVS", "order_id,  delivery adress"+order_id+""+delivery_address);
            }
            else
            {


                // A status other than "1" is only logged; the order screen stays open.
                Log.d("SVS", "response"+result);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
