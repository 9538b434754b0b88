/*
 * Shows one order's details to an admin. Every value comes from the launching Intent's string
 * extras: they fill the labels, centre a map on the delivery coordinates, and rebuild the line
 * items from a JSON array for the list adapter. The Order and MERCHANT extras decide which action
 * views stay visible. Click handlers open the instruction image in a pager dialog, dial the
 * customer, start Google Maps navigation, or post the order to the backend as delivered or
 * cancelled. When the backend returns status 1, they go to AdminHomeActivity with a from extra
 * naming the outcome.
 */
package tormebex.brownbear.admin;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.adapter.Instructionimageadapter;
import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.imageloader.ImageLoader;
import tormebex.brownbear.util.CirclePageIndicator;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.CustomFonts;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

/**
 * Keeps no state beyond view references, the map and the adapter; the order itself is re-read from
 * getIntent() wherever it is needed, including inside click handlers.
 */
public class Histotorydetailsview extends FragmentActivity {

    /**
     * accept is bound to the footer view and can be relabelled Deliver; reject drives the
     * cancellation request.
     */
    TextView header, accept, reject, subtot, delcharg, grandtot, callnum, address, call, custname, paymode;
    LinearLayout ltcall, navigate, continue_layouts;
    ImageView back, instimg;
    GoogleMap map;
    ListView cart_list;
    Admincartsummaryadapter mAdapter;
    /**
     * Not set in onCreate: the accept and reject handlers assign it just before reading it, and
     * the nested dialog listeners use the value assigned by the accept click that opened them.
     */
    SharedPreferences preferences;
    TextView inst,orderid;

    /**
     * Does all setup in one pass, so every extra read below (LAT, LANG, Order, INST, INSTIMG,
     * PAYMENTMODE, ITEMSARRAY and the rest) must be supplied by the caller as a string.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pendingorderdetails);

        cart_list = (ListView) findViewById(R.id.cart_list);
        ltcall = (LinearLayout) findViewById(R.id.ltcall);
        back = (ImageView) findViewById(R.id.back);
        call = (TextView) findViewById(R.id.call);
        accept = (TextView) findViewById(R.id.footer);
        reject = (TextView) findViewById(R.id.reject);
        subtot = (TextView) findViewById(R.id.sub_new);
        delcharg = (TextView) findViewById(R.id.del_new);
        grandtot = (TextView) findViewById(R.id.total_new);
        navigate = (LinearLayout) findViewById(R.id.navigate);
        callnum = (TextView) findViewById(R.id.callnum);
        address = (TextView) findViewById(R.id.address);
        custname = (TextView) findViewById(R.id.custname);
        paymode = (TextView) findViewById(R.id.paymode);
        header = (TextView) findViewById(R.id.header);
        inst = (TextView)findViewById(R.id.insttxt);
        instimg = (ImageView)findViewById(R.id.instimg);
        orderid = (TextView)findViewById(R.id.orderid);
        // One CustomFonts instance supplies the same regular face to each label, and
        // ProximaRegular is called once per view.
        CustomFonts typeface = new CustomFonts(Histotorydetailsview.this);
        accept.setTypeface(typeface.ProximaRegular());
        reject.setTypeface(typeface.ProximaRegular());
        subtot.setTypeface(typeface.ProximaRegular());
        delcharg.setTypeface(typeface.ProximaRegular());
        grandtot.setTypeface(typeface.ProximaRegular());
        callnum.setTypeface(typeface.ProximaRegular());
        address.setTypeface(typeface.ProximaRegular());
        custname.setTypeface(typeface.ProximaRegular());
        paymode.setTypeface(typeface.ProximaRegular());
        inst.setTypeface(typeface.ProximaRegular());
        orderid.setTypeface(typeface.ProximaRegular());
        // The field is always null on a fresh create, so this looks up the map fragment declared
        // in the layout and takes its map synchronously, letting the camera calls below run at
        // once.
        if (map == null)
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.maps)).getMap();

        continue_layouts = (LinearLayout) findViewById(R.id.continue_layouts);


        // Coordinates arrive as text and are parsed here, for example "12.97" becomes 12.97; text
        // that is not a number throws NumberFormatException, and a missing extra throws
        // NullPointerException before anything is shown.
        LatLng default_latlng = new LatLng(Double.parseDouble(getIntent().getStringExtra("LAT")), Double.parseDouble(getIntent().getStringExtra("LANG")));

        // The instant move places the camera at zoom 16 on the point, and the animate call then
        // re-applies zoom 16 over 5000 ms with no completion callback.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(default_latlng, 16));
        map.animateCamera(CameraUpdateFactory.zoomTo(16), 5000, null);

        // Visibility rules, compared case-insensitively: Order "pend" with MERCHANT "self" shows
        // continue_layouts, relabels accept as Deliver and hides reject; "pend" with any other
        // merchant hides all three; "deliver" hides all three; any other Order value, such as
        // "new", leaves the layout's own visibility.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("Order").equalsIgnoreCase("pend")) {

                if(getIntent().getStringExtra("MERCHANT").equalsIgnoreCase("self")){
                    continue_layouts.setVisibility(View.VISIBLE);
                    accept.setText("Deliver");
                    reject.setVisibility(View.GONE);

                }
                else{
                    continue_layouts.setVisibility(View.GONE);
                    accept.setVisibility(View.GONE);
                    reject.setVisibility(View.GONE);
                }

            }  else if (getIntent() != null && getIntent().getStringExtra("Order").equalsIgnoreCase("deliver")) {

                continue_layouts.setVisibility(View.GONE);
                accept.setVisibility(View.GONE);
                reject.setVisibility(View.GONE);

            }
        }

        // An empty INST keeps the layout's default instruction text; only a non-empty value
        // replaces it.
        if(getIntent().getStringExtra("INST").length()>0){
            inst.setText(""+getIntent().getStringExtra("INST"));
        }
        if(getIntent().getStringExtra("INSTIMG").length()>0){
            ImageLoader imageloader = new ImageLoader(Histotorydetailsview.this);
            // The image file name is appended to a fixed upload base path, and "RECT" is passed to
            // ImageLoader as given.
            imageloader.DisplayImage("http://apps.store.example/uploads/instructions/"
                    +getIntent().getStringExtra("INSTIMG"), "RECT", instimg);
        }

        // ORDERID appears twice, once in the header with an "Order ID" prefix and once bare in its
        // own label.
        header.setText("Order ID" + " " + getIntent().getStringExtra("ORDERID"));
        orderid.setText(""+getIntent().getStringExtra("ORDERID"));
        // Amounts are shown exactly as received with a "Rs. " prefix, so "250" displays as "Rs.
        // 250"; no number formatting is done.
        subtot.setText("Rs. " + getIntent().getStringExtra("SUBTOTAL"));
        delcharg.setText("Rs. " + getIntent().getStringExtra("DELCHARGE"));
        grandtot.setText("Rs. " + getIntent().getStringExtra("GRANDTOTAL"));
        // The "" + concatenation turns a missing extra into the text "null" instead of throwing.
        callnum.setText("" + getIntent().getStringExtra("CALLNUM"));
        address.setText("" + getIntent().getStringExtra("DELADDRESS"));
        custname.setText("" + getIntent().getStringExtra("NAME"));

       // Cash on delivery (COD in any case) is drawn in black and any other mode in the update
       // colour; the text is the same in both branches.
       if (getIntent().getStringExtra("PAYMENTMODE").equalsIgnoreCase("COD")) {

            paymode.setTextColor(getResources().getColor(R.color.Black));
            paymode.setText("" + getIntent().getStringExtra("PAYMENTMODE"));
        } else {

            paymode.setTextColor(getResources().getColor(R.color.update));
            paymode.setText("" + getIntent().getStringExtra("PAYMENTMODE"));
        }

        try {

            // ITEMSARRAY must be a JSON array string, and each element needs order_items_id,
            // item_name, price and quantity; a missing key throws JSONException, which skips
            // straight to the catch below.
            JSONArray itemsarray = new JSONArray(getIntent().getStringExtra("ITEMSARRAY"));

            ArrayList<ItemsBean> itemslist = new ArrayList<ItemsBean>();

            for (int i = 0; i < itemsarray.length(); i++) {

                ItemsBean iBean = new ItemsBean();

                // These two ids are fixed literals given to every item, not values taken from the
                // order JSON.
                iBean.establishment_id = "59685b9a6339b";
                iBean.item_category_id = "33333";
                iBean.items_id = itemsarray.getJSONObject(i).getString("order_items_id");
                iBean.item_name = itemsarray.getJSONObject(i).getString("item_name");
                iBean.price = itemsarray.getJSONObject(i).getString("price");
                iBean.count = itemsarray.getJSONObject(i).getString("quantity");

                // The line total is derived by Utils.priceCalculation from the raw price and
                // quantity strings, for example "50" and "3".
                iBean.total_price = Utils.priceCalculation(itemsarray.getJSONObject(i).getString("price"),
                        itemsarray.getJSONObject(i).getString("quantity"));

                itemslist.add(iBean);
            }

            // Reached only if every element parsed, so a single bad element leaves the list with
            // no adapter and no rows.
            mAdapter = new Admincartsummaryadapter(Histotorydetailsview.this, itemslist);
            cart_list.setAdapter(mAdapter);

        } catch (JSONException e) {

            e.printStackTrace();
        }




        // Opens a borderless, untitled dialog that pages through the instruction content.
        instimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(Histotorydetailsview.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.productviewpager);

                ViewPager pager = (ViewPager) dialog.findViewById(R.id.pager);
                ImageView close = (ImageView) dialog.findViewById(R.id.imageView2);


                CirclePageIndicator titleIndicator = (CirclePageIndicator) dialog.findViewById(R.id.titles);


                ArrayList<String> sampleimage = new ArrayList<String>();
                ArrayList<String> allimages = new ArrayList<String>();

                sampleimage.clear();
                allimages.clear();

                // Each list gets zero or one entry: allimages takes the instruction text and
                // sampleimage the image file name, and both are passed to the adapter.
                if(getIntent().getStringExtra("INST").length()>0){
                    allimages.add(""+getIntent().getStringExtra("INST"));
                }
                if(getIntent().getStringExtra("INSTIMG").length()>0){
                    sampleimage.add(getIntent().getStringExtra("INSTIMG"));
                }



                // Any failure while wiring the adapter or indicator is printed, and the dialog is
                // still shown, with whatever the pager managed to set up.
                try {

                    Instructionimageadapter adapter = new Instructionimageadapter(Histotorydetailsview.this,
                            sampleimage,allimages);
                    pager.setAdapter(adapter);
                    titleIndicator.setViewPager(pager);
                    titleIndicator.setCurrentItem(0);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });



                dialog.show();
            }
        });

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        ltcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + getIntent().getStringExtra("CALLNUM")));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Builds a turn-by-turn navigation URI of the form q=lat,lng from the raw extras,
                // and setPackage limits resolution to the Google Maps app.
                Uri gmmIntentUri = Uri.parse("google.navigation:q="+getIntent().getStringExtra("LAT")+","+getIntent().getStringExtra("LANG"));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes this screen and returns to whichever activity launched it.
                finish();

            }
        });

        // Keep the parent from stealing touch events so the list can scroll
        cart_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event for the list's own scroll handling.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // With no connection the click does nothing and shows no message. Order "new" opens a
        // dialog for choosing how to assign delivery; any other Order value posts the order as
        // delivered.
        accept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

                ConnectionDetector cd = new ConnectionDetector(Histotorydetailsview.this);
                // Mode 0 is private mode; user_id and auth_key are read from this store below,
                // with empty strings when absent.
                preferences = getSharedPreferences("UserPrefereces", 0);

                if (cd.isConnectingToInternet()) {

                    if(getIntent().getStringExtra("Order").equalsIgnoreCase("new")){


                        final Dialog dialog = new Dialog(Histotorydetailsview.this);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.deliverymanage);
                        // Not cancelable, so the back key does not close it; only the root layout
                        // or the close image dismisses it.
                        dialog.setCancelable(false);

                        TextView login = (TextView) dialog.findViewById(R.id.login);
                        TextView register = (TextView) dialog.findViewById(R.id.register);
                        RelativeLayout popup_menu_root = (RelativeLayout) dialog.findViewById(R.id.popup_menu_root);
                        ImageView imageView = (ImageView) dialog.findViewById(R.id.popup_close);
                        // Opens Assigndeliveryboyhistory with the order, its user and the stored
                        // user_id as ESTID; the dialog stays open behind the new screen.
                        login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                Intent i = new Intent(Histotorydetailsview.this,Assigndeliveryboyhistory.class);
                                i.putExtra("ORDERID", getIntent().getStringExtra("ORDERID"));
                                i.putExtra("USERID", getIntent().getStringExtra("USERID"));
                                i.putExtra("ESTID", preferences.getString("user_id", ""));
                                startActivity(i);


                            }
                        });
                        // Same extras as the option above, but opens AssignCouriercompany instead.
                        register.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                Intent i = new Intent(Histotorydetailsview.this,AssignCouriercompany.class);
                                i.putExtra("ORDERID", getIntent().getStringExtra("ORDERID"));
                                i.putExtra("USERID", getIntent().getStringExtra("USERID"));
                                i.putExtra("ESTID", preferences.getString("user_id", ""));
                                startActivity(i);


                            }
                        });
                        // Tapping the dialog's root layout dismisses it, which acts as an
                        // outside-tap close.
                        popup_menu_root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();

                            }
                        });
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();

                            }
                        });


                        dialog.show();

                    }



                    else {

                        // The progress dialog is shown before the request and dismissed at the
                        // start of the response callback.
                        Utils.showProgressDialogue(Histotorydetailsview.this);
                        urlParameters.add(new BasicNameValuePair("order_id", getIntent().getStringExtra("ORDERID")));
                        // establishment_id comes from the stored user_id here, while the reject
                        // request sends a fixed literal; the parameter names are sent exactly as
                        // written.
                        urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                        urlParameters.add(new BasicNameValuePair("user_id", getIntent().getStringExtra("USERID")));
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(Histotorydetailsview.this,
                                "http://apps.store.example/api/Services/merchant_delivered", urlParameters,
                                new GlobalWebServiceListener() {

                                    @Override
                                    public void getResponse(String response) {

                                        try {

                                            // Dismissing before parsing means a malformed response
                                            // still clears the progress dialog.
                                            Utils.dismissDialogue();

                                            JSONObject responses = new JSONObject(response);
                                            // status is compared as the string "1". Any other
                                            // status leaves the user on this screen with no
                                            // message, and a parse error is only printed.
                                            if (responses.getString("status").equalsIgnoreCase("1")) {


                                                // The from value "deliverhistory" tells
                                                // AdminHomeActivity the outcome, and this activity
                                                // is not finished, so it stays on the back stack.
                                                Intent i = new Intent(Histotorydetailsview.this, AdminHomeActivity.class);
                                                i.putExtra("from","deliverhistory");
                                                startActivity(i);


                                            }
                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                        }
                                    }
                                }, "post");

                        // execute starts the request; getResponse runs later with the body text.
                        postmethods.execute();
                    }
                }
            }
        });

        // Posts a cancellation for this order when online; with no connection the click does
        // nothing.
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

                ConnectionDetector cd = new ConnectionDetector(Histotorydetailsview.this);
                preferences = getSharedPreferences("UserPrefereces", 0);

                if (cd.isConnectingToInternet()) {


                    Utils.showProgressDialogue(Histotorydetailsview.this);

                    urlParameters.add(new BasicNameValuePair("order_id", getIntent().getStringExtra("ORDERID")));
                    // Unlike the delivered request, the establishment id is the same fixed literal
                    // used for the items, not the stored user_id.
                    urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                    urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                    urlParameters.add(new BasicNameValuePair("user_id", getIntent().getStringExtra("USERID")));

                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(Histotorydetailsview.this,
                            "http://apps.store.example/api/Services/merchantOrderCancel", urlParameters,
                            new GlobalWebServiceListener() {

                                @Override
                                public void getResponse(String response) {

                                    try {

                                        // Cleared before parsing so a bad response cannot leave
                                        // the progress dialog on screen.
                                        Utils.dismissDialogue();

                                        JSONObject responses = new JSONObject(response);
                                        if (responses.getString("status").equalsIgnoreCase("1")) {

                                            // On status 1 the home screen is opened with from set
                                            // to "cancelhistory"; any other status keeps the user
                                            // here with no message.
                                            Intent i = new Intent(Histotorydetailsview.this, AdminHomeActivity.class);
                                            i.putExtra("from","cancelhistory");
                                            startActivity(i);




                                        }
                                    } catch (JSONException e) {

                                        e.printStackTrace();
                                    }
                                }
                            }, "post");

                    postmethods.execute();

                }
            }
        });

    }

}
