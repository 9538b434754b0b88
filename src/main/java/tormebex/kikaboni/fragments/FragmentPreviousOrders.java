/*
 * Shows the user's order history in four tabs, Placed, Pending, Delivered and Cancelled, each with
 * its own header, indicator, layout and ListView. onActivityCreated binds the views, reads the
 * from argument and the first stored cart row, then posts one history request. Its handler sorts
 * every returned order by status code into four lists, sets all four header counts and fills the
 * Placed or the Cancelled list. Tapping a header posts the same request again and rebuilds only
 * that tab, keeping orders with that tab's status codes. The Placed, Pending and Delivered tabs
 * share mArrayList, so each rebuild empties the data behind the adapters built from it earlier.
 */
package tormebex.kikaboni.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import tormebex.kikaboni.BaseActivity;
import tormebex.kikaboni.LoginActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.adapter.PreviousOrdersAdapter;
import tormebex.kikaboni.bean.ReOrderBean;
import tormebex.kikaboni.bean.ReOrderItemBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * All work runs through the view lifecycle: onCreateView inflates the layout, onActivityCreated
 * wires the four tab headers and starts the first load, and onResume sets the shared title bar
 * each time the fragment comes back to the front.
 */
public class FragmentPreviousOrders extends Fragment{


    /**
     * Checked before every request. When it reports no connection, showAlertDialog runs instead
     * and no progress dialog is opened.
     */
    private ConnectionDetector cd;
    /**
     * Points at different files at different times: FilterPrefereces in onActivityCreated, then
     * UserPrefereces once a request is built. Each response handler writes r_name through this
     * field, so the file it writes to is whichever was assigned last.
     */
    private SharedPreferences preferences;
    /**
     * Lists for the Placed (mList), Pending (mList2), Delivered (mList3) and Cancelled (mList4)
     * tabs. Exactly one is made visible when a tab is selected.
     */
    private ListView mList,mList2,mList3,mList4;
    /**
     * Only assigned from the arguments bundle; it defaults to "new". It is read twice in the
     * initial response handler, once to pick the visible tab and once to pick which adapter to
     * set.
     */
    private String from;
    /**
     * Opened in onActivityCreated only to read the first stored item row; the fragment does not
     * write to it.
     */
    private OhrisAppDatabase ohrisAppDatabase;
    /**
     * First column of the first row from ohrisAppDatabase.getItems(), or null when that cursor is
     * empty on a fresh instance. Every PreviousOrdersAdapter built here receives it.
     */
    private String establshmentId;
    /**
     * head1 to head4 are the clickable tab headers that show counts; v1 to v4 mark the selected
     * tab; status1 to status4 are shown per tab only when the server answers with status "2".
     */
    TextView head1, head2, head3, head4,v1,v2,v3,v4,status1,status2,status3,status4;
    /**
     * Counts shown in the headers. len1 is set by the initial load and the Placed handler and len2
     * by the Pending handler. len3 is written by both the Delivered and the Cancelled handlers, so
     * it holds whichever ran last.
     */
    int len1, len2,len3;
    /**
     * Per-tab containers, in the same Placed, Pending, Delivered, Cancelled order as the lists;
     * one is VISIBLE and the rest GONE after a tab switch.
     */
    LinearLayout l1,l2,l3,l4;
    /**
     * Reused for every r_name write inside the response loops. Each write is committed before the
     * next order is read.
     */
    private SharedPreferences.Editor editor;
    /**
     * Placed orders after the initial load, but also the backing list that the Placed, Pending and
     * Delivered header handlers clear and refill. An adapter built on it earlier sees the contents
     * of the latest refill.
     */
    private ArrayList<ReOrderBean> mArrayList = new ArrayList<>();
    /**
     * Pending orders (status "2" or "3"). Only the initial load fills it, and it is used only for
     * the Pending header count.
     */
    private ArrayList<ReOrderBean> mArrayListfulfill = new ArrayList<>();
    /**
     * Cancelled orders (status "5"), filled by the initial load and by the Cancelled header
     * handler. Each clears it first, so it never holds duplicates from an earlier response.
     */
    private ArrayList<ReOrderBean> mArrayListcancel = new ArrayList<>();
    /**
     * Delivered orders (status "4"). Only the initial load fills it, and it is used only for the
     * Delivered header count.
     */
    private ArrayList<ReOrderBean> mArrayListdel = new ArrayList<>();

    /**
     * Switches the activity's framework action bar to standard navigation before the layout is
     * shown, so no tab or list navigation mode stays active from a previous screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Uses getActionBar(), the platform action bar, not a support one; it is assumed to be
        // non-null for the host activity.
        getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);


        // With null as root, the inflated view is not attached here, and layout attributes on the
        // XML root are not resolved against container. The fragment manager attaches the returned
        // view.
        return inflater.inflate(R.layout.fragment_previous_orders, null) ;
    }


    /**
     * The order of steps matters. Views are bound before the listeners that use them, from is read
     * before the first request whose handler tests it, and establshmentId is loaded before any
     * adapter is built with it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Used here only to build the ConnectionDetector; the request further down takes a fresh
        // getActivity() reference.
        FragmentActivity activity = getActivity();


        // One detector serves the initial request and all four header listeners, since they all
        // capture this field.
        cd = new ConnectionDetector(activity);

        // getView() returns the view produced by onCreateView, which has completed by now. Every
        // lookup below depends on those ids existing in fragment_previous_orders.
        mList= (ListView) getView().findViewById(R.id.listview_place);
        mList2= (ListView) getView().findViewById(R.id.listview_pend);
        mList3= (ListView) getView().findViewById(R.id.listview_del);
        mList4= (ListView) getView().findViewById(R.id.listview_can);
        v1 = (TextView) getView().findViewById(R.id.one);
        v2 = (TextView) getView().findViewById(R.id.two);
        v3 = (TextView) getView().findViewById(R.id.three);
        v4 = (TextView) getView().findViewById(R.id.four);
        // status views are hidden or shown only in the server status "2" branches; the other
        // branches never touch them.
        status1 = (TextView) getView().findViewById(R.id.statusplaced);
        status2 = (TextView) getView().findViewById(R.id.statuspend);
        status3 = (TextView) getView().findViewById(R.id.statusdel);
        status4 = (TextView) getView().findViewById(R.id.statucancel);

        // The layout ids map one-to-one to the tabs in head order: placed, pending, delivered,
        // cancelled.
        l1= (LinearLayout) getView().findViewById(R.id.placed_lay);
        l2= (LinearLayout) getView().findViewById(R.id.pending_lay);
        l3= (LinearLayout) getView().findViewById(R.id.deliverd_lay);
        l4= (LinearLayout) getView().findViewById(R.id.canceledla_lay);

        // Each header doubles as a tab button: tapping it triggers a new request and recolours all
        // four headers.
        head1 = (TextView) getView().findViewById(R.id.placed);
        head2 = (TextView) getView().findViewById(R.id.pending);

        head3 = (TextView) getView().findViewById(R.id.delivered);
        head4 = (TextView) getView().findViewById(R.id.canceled);


        // On a new instance the len fields are still 0, so these read "Delivered(0)", "Pending(0)"
        // and "Placed(0)" until a response rewrites them with a space before the bracket. head4 is
        // left with its layout text.
        head3.setText("Delivered("+len3+")");
        head2.setText("Pending("+len2+")");
        head1.setText("Placed("+len1+")");

        // Lets the root view take focus even in touch mode and then asks for it.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Read after the listeners' fields are bound but before the initial request, because that
        // request's handler tests from.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Any value other than "new", compared case-insensitively, makes the initial load open
            // the Cancelled tab. from is only assigned when arguments exist, and the initial
            // response handler calls equalsIgnoreCase on it, so the fragment expects to be created
            // with arguments.
            from=bundle.getString("from","new");
        }

        // Cancelled tab. Fetches the full history, keeps orders with status "5" in
        // mArrayListcancel, shows them in mList4 and updates the Cancelled count.
        head4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, nothing is reset and the current tab stays visible; only the connection
                // dialog is shown.
                if (cd.isConnectingToInternet()) {
                    // The matching dismissDialogue call runs first thing in the response handler,
                    // before any parsing that could throw.
                    Utils.showProgressDialogue(getActivity());
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    // Rebinds the shared field to UserPrefereces, so the r_name writes in this
                    // handler go to the same file that holds auth_key and user_id.
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                    String auth_key=preferences.getString("auth_key", "");

                    // The parameter name is sent exactly as spelled; the server's expected field
                    // names are not checked here.
                    urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                    // Every request in this fragment sends this same fixed establishment id, not
                    // establshmentId from the local database.
                    urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
                    // A missing user_id is sent as the literal "NONE" instead of being left out.
                    String userId=getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
                    urlParameters.add(new BasicNameValuePair("user_id", userId));
                    // the auth key (first parameter) is kept out of the log
                    Log.i("VRV", " Order History urlParameters is  :: " + urlParameters.subList(1, urlParameters.size()));

                    // Passed to GlobalWebServiceCall; the listener does not use this reference and
                    // calls getActivity() again for each resource lookup.
                    FragmentActivity activity = getActivity();

                    // Handles the raw response text. All parsing and view updates are inside one
                    // try, so any JSON or number error stops processing at that point and only the
                    // stack trace is printed.
                    GlobalWebServiceListener listener = new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {


                            Log.i("VRV", " Order History response is  :: " + response);
                            Utils.dismissDialogue();

                            try {
                                // The response must be a JSON object with a status key; anything
                                // else throws into the catch below, leaving the views as they
                                // were.
                                JSONObject DATA = new JSONObject(response);
                                String status = DATA.getString("status");
                    Log.e("KIH","status"+status);

                                // Colours are set before the status test, so the Cancelled header
                                // is highlighted with R.color.update even when the server reports
                                // status "2" or an unknown status.
                                head3.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head1.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head2.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head4.setTextColor(getActivity().getResources().getColor(R.color.update));

                                // The tab is switched whatever the server status: l4, v4 and
                                // mList4 are shown, and the other three of each are hidden or made
                                // INVISIBLE.
                                l1.setVisibility(View.GONE);
                                l2.setVisibility(View.GONE);  
                                l3.setVisibility(View.GONE);
                                l4.setVisibility(View.VISIBLE);  
                                v1.setVisibility(View.INVISIBLE);
                                v2.setVisibility(View.INVISIBLE);
                                v3.setVisibility(View.INVISIBLE); 
                                v4.setVisibility(View.VISIBLE);
                                mList.setVisibility(View.GONE);
                                mList2.setVisibility(View.GONE);
                                mList3.setVisibility(View.GONE);
                                mList4.setVisibility(View.VISIBLE);

                                // Clearing this list also empties the data behind an mList4
                                // adapter set earlier by the initial load, since that adapter was
                                // built on the same list instance.
                                mArrayListcancel.clear();

                                // "1" is the success status that carries order_info. "2" shows the
                                // Cancelled status view, and any other value only shows a toast.
                                if (status.equals("1")) {

                                    // result is read but not used afterwards; getString still
                                    // throws when the key is missing, which aborts the whole
                                    // handler.
                                    String result = DATA.getString("result");
                                    JSONArray ReOrder_Items_Array= DATA.getJSONArray("order_info");

                                    // Walks every order in the response; the status test below
                                    // keeps only the ones this tab displays.
                                    for (int i = 0; i < ReOrder_Items_Array.length(); i++)
                                    {
                                        JSONObject ORDER = ReOrder_Items_Array.getJSONObject(i);
                                        String statuss = ORDER.getString("status");

                                         // "5" is the per-order status this fragment files under
                                         // Cancelled, the same code the initial load puts in
                                         // mArrayListcancel.
                                         if(statuss.equals("5"))
                                        {
                                            // Every field is read with getString, which throws
                                            // when the key is missing. One incomplete order
                                            // therefore stops the loop and skips the adapter
                                            // update below.
                                            String created_on = ORDER.getString("created_on");
                                            String contact = ORDER.getString("contact_number");
                                            String establishment_id = ORDER.getString("establishment_id");
                                            String name =ORDER.getString("name");
                                            String order_id = ORDER.getString("order_id");
                                            String total = ORDER.getString("total");
                                            String user_id = ORDER.getString("user_id");
                                            String gtotal = ORDER.getString("grand_total");

                                            // Kept as text as well as parsed below. On Android's
                                            // org.json, getString coerces a JSON array to its JSON
                                            // text instead of throwing.
                                            String items = ORDER.getString("items");
                                            String orderStatus = ORDER.getString("status");
                                            String to_lat = ORDER.getString("to_lat");
                                            String to_long = ORDER.getString("to_long");
                                            String salestax_value = ORDER.getString("salestax_value");

                                            // Same key as name above, read a second time; this
                                            // copy goes into restnames and into the r_name
                                            // preference.
                                            String name_re = ORDER.getString("name");
                                             Log.e("KIH","names"+name_re);
                                            // Runs once per kept order, so after the loop r_name
                                            // holds the name of the last cancelled order. For
                                            // example, with two cancelled orders A then B, it ends
                                            // as B.
                                            editor = preferences.edit();
                                            editor.putString("r_name",name_re);
                                            editor.commit();
                                            String servicecharge_value = ORDER.getString("servicecharge_value");
                                            String servicetax_value = ORDER.getString("servicetax_value");
                                            String vat_value = ORDER.getString("vat_value");

                                            // Sum of four tax fields given as numeric strings. For
                                            // example, vat "5", service tax "2.5", service charge
                                            // "10" and sales tax "0" give 17.5. A value
                                            // Float.parseFloat cannot read throws
                                            // NumberFormatException into the catch.
                                            float tot_tax = Float.parseFloat(vat_value) + Float.parseFloat(servicetax_value) + Float.parseFloat(servicecharge_value)+Float.parseFloat(salestax_value);

                                            // The same items value read as an array; it supplies
                                            // the item beans and the dish count stored as
                                            // noofplates.
                                            JSONArray jsonArray = ORDER.getJSONArray("items");

                                            ArrayList<ReOrderItemBean> list = new ArrayList<ReOrderItemBean>();

                                            // An empty items array gives an empty list and a
                                            // noofplates of "0"; the order is still kept.
                                            for(int j=0;j<jsonArray.length();j++)
                                            {
                                                JSONObject jsonObject = jsonArray.getJSONObject(j);

                                                String item_name=jsonObject.getString("item_name");
                                                String price=jsonObject.getString("price");
                                                String quantity=jsonObject.getString("quantity");

                                                // Price and quantity stay strings exactly as the
                                                // server sent them; no arithmetic is done on them
                                                // here.
                                                ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                                reOrderItemBean.itemname = item_name;
                                                reOrderItemBean.itemprice = price;
                                                reOrderItemBean.itemcount = quantity;


                                                list.add(reOrderItemBean);

                                            }

                                            // The bean mixes raw strings with values derived
                                            // above: list from the items array, taxes from tot_tax
                                            // and noofplates from the array length.
                                            ReOrderBean reOrderBean = new ReOrderBean();
                                            reOrderBean.created_on= created_on;
                                            reOrderBean.establishment_id= establishment_id;
                                            reOrderBean.items = items;
                                            reOrderBean.name = name;
                                            reOrderBean.gtot = gtotal;
                                            reOrderBean.order_id = order_id;
                                            reOrderBean.total = total;
                                            reOrderBean.user_id = user_id;
                                            // Both instruction fields are required; a missing one
                                            // throws like any other missing key.
                                            reOrderBean.inst = ORDER.getString("instruction");
                                            reOrderBean.instimg = ORDER.getString("instruction_image");
                                            reOrderBean.status = orderStatus;
                                            // Counts item entries, not quantities. For example,
                                            // two items with quantities 3 and 1 give "2".
                                            reOrderBean.noofplates = String.valueOf(jsonArray.length());
                                            reOrderBean.list = list;
                                            reOrderBean.restnames = name_re;
                                            reOrderBean.lattitude = to_lat;
                                            reOrderBean.number =contact;
                                            reOrderBean.longitude = to_long;
                                            // String.valueOf on the float sum, so 17.5 is stored
                                            // as "17.5" and a whole sum such as 10 as "10.0".
                                            reOrderBean.taxes = String.valueOf(tot_tax);

                                            mArrayListcancel.add(reOrderBean);

                                        }

                                    }
                                     // Reuses len3, the field the Delivered handler also writes,
                                     // so after this it holds the cancelled count.
                                     len3 = mArrayListcancel.size();
                                    // Only this header is refreshed; the other three keep their
                                    // counts from earlier loads.
                                    head4.setText("Cancelled ("+len3+")");
                                    // The toast only reports the empty result; the adapter is
                                    // still set, so the list is cleared on screen.
                                    if(mArrayListcancel.size() == 0)
                                    {
                                        Toast.makeText(getActivity(), "No orders found", Toast.LENGTH_SHORT).show();
                                    }
                                    Log.e("KIH","arrraylist3"+String.valueOf(mArrayListcancel));
                                    // A new adapter is built on every tap, using the establishment
                                    // id read from the local database at start-up.
                                    PreviousOrdersAdapter mAdapter = new PreviousOrdersAdapter(getActivity(), mArrayListcancel,establshmentId);
                                    mList4.setAdapter(mAdapter);
                                }


                                 else if(status.equals("2"))
                                {
                                    mList.setVisibility(View.GONE);
                                    mList2.setVisibility(View.GONE);
                                    mList3.setVisibility(View.GONE);
                                    mList4.setVisibility(View.GONE);

                                    status1.setVisibility(View.GONE);
                                    status2.setVisibility(View.GONE);
                                    status3.setVisibility(View.GONE);
                                    status4.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    // Every other server status ends here, including "0". Only the
                                    // initial load treats "0" as a failed login.
                                    Toast.makeText(getActivity(), "Something went wrong...!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // Any exception from parsing, number conversion or view access
                                // ends here; the list and count keep whatever state they had
                                // reached.
                                e.printStackTrace();
                            }
                        }
                    };
                    // Same endpoint and parameters as the other tabs and the initial load. Only
                    // the status filter in the handler differs between them.
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(activity, "https://apps.orders.example/api/Services/user_order_history", urlParameters, listener, "post");
                    postmethods.execute();
                } else {
                    showAlertDialog();
                }
            }
        });
        // Delivered tab. Fetches the full history, keeps orders with status "4" in the shared
        // mArrayList, shows them in mList3 and updates the Delivered count.
        head3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                // Offline, the dialog is shown and the current tab and lists are left unchanged.
                if (cd.isConnectingToInternet()) {
                    Utils.showProgressDialogue(getActivity());
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    // Like the other tabs, this rebinds preferences to UserPrefereces before the
                    // response handler writes r_name through it.
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                    String auth_key=preferences.getString("auth_key", "");

                    urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                    urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
                    String userId=getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
                    urlParameters.add(new BasicNameValuePair("user_id", userId));
                    // the auth key (first parameter) is kept out of the log
                    Log.i("VRV", " Order History urlParameters is  :: " + urlParameters.subList(1, urlParameters.size()));

                    FragmentActivity activity = getActivity();

                    GlobalWebServiceListener listener = new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {


                            // The whole response is logged as received.
                            Log.i("VRV", " Order History response is  :: " + response);
                            // Dismissed before parsing, so the progress dialog closes even when
                            // the response cannot be read.
                            Utils.dismissDialogue();

                            try {
                                JSONObject DATA = new JSONObject(response);
                                String status = DATA.getString("status");
                    Log.e("KIH","status"+status);

                                // Only head3 gets the highlight colour; the other three headers
                                // are reset to black.
                                head3.setTextColor(getActivity().getResources().getColor(R.color.update));
                                head1.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head2.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head4.setTextColor(getActivity().getResources().getColor(R.color.Black));

                                // Switches to the Delivered tab before the status test, so the
                                // switch also happens for status "2" and unknown statuses.
                                l1.setVisibility(View.GONE);
                                l2.setVisibility(View.GONE);
                                l3.setVisibility(View.VISIBLE);
                                l4.setVisibility(View.GONE);
                                v1.setVisibility(View.INVISIBLE);
                                v2.setVisibility(View.INVISIBLE);
                                v3.setVisibility(View.VISIBLE);
                                v4.setVisibility(View.INVISIBLE);
                                mList.setVisibility(View.GONE);
                                mList2.setVisibility(View.GONE);
                                mList3.setVisibility(View.VISIBLE);
                                mList4.setVisibility(View.GONE);

                                // Clears the list shared with the Placed and Pending tabs;
                                // adapters built on it earlier also lose their rows.
                                mArrayList.clear();

                                // Only "1" carries order data; the other branches change
                                // visibility or show a toast.
                                if (status.equals("1")) {

                                    // result must exist even though it is not used; a response
                                    // without it throws before any order is read.
                                    String result = DATA.getString("result");
                                    JSONArray ReOrder_Items_Array= DATA.getJSONArray("order_info");

                                    // Walks every returned order; those with other status codes
                                    // are skipped.
                                    for (int i = 0; i < ReOrder_Items_Array.length(); i++)
                                    {
                                        JSONObject ORDER = ReOrder_Items_Array.getJSONObject(i);
                                        String statuss = ORDER.getString("status");

                                        // "4" is the per-order status shown under Delivered,
                                        // matching mArrayListdel in the initial load.
                                        if(statuss.equals("4"))
                                        {
                                            // A missing field throws, stopping the loop and
                                            // skipping the count and adapter updates below.
                                            String created_on = ORDER.getString("created_on");
                                            String contact = ORDER.getString("contact_number");
                                            String establishment_id = ORDER.getString("establishment_id");
                                            String name =ORDER.getString("name");
                                            String order_id = ORDER.getString("order_id");
                                            String total = ORDER.getString("total");
                                            String user_id = ORDER.getString("user_id");
                                            String gtotal = ORDER.getString("grand_total");
                                            String items = ORDER.getString("items");
                                            String orderStatus = ORDER.getString("status");
                                            String to_lat = ORDER.getString("to_lat");
                                            String to_long = ORDER.getString("to_long");
                                            String salestax_value = ORDER.getString("salestax_value");

                                            String name_re = ORDER.getString("name");
                                            Log.e("KIH","names"+name_re);
                                            // Overwritten for each delivered order, so the last
                                            // one in response order wins.
                                            editor = preferences.edit();
                                            editor.putString("r_name",name_re);
                                            editor.commit();
                                            String servicecharge_value = ORDER.getString("servicecharge_value");
                                            String servicetax_value = ORDER.getString("servicetax_value");
                                            String vat_value = ORDER.getString("vat_value");

                                            // Same four-field tax sum as the other tabs; for
                                            // example "1.5" + "1.5" + "0" + "2" gives 5.0, stored
                                            // as "5.0".
                                            float tot_tax = Float.parseFloat(vat_value) + Float.parseFloat(servicetax_value) + Float.parseFloat(servicecharge_value)+Float.parseFloat(salestax_value);

                                            JSONArray jsonArray = ORDER.getJSONArray("items");

                                            ArrayList<ReOrderItemBean> list = new ArrayList<ReOrderItemBean>();

                                            // Builds one item bean per entry, keeping price and
                                            // quantity as the raw strings.
                                            for(int j=0;j<jsonArray.length();j++)
                                            {
                                                JSONObject jsonObject = jsonArray.getJSONObject(j);

                                                String item_name=jsonObject.getString("item_name");
                                                String price=jsonObject.getString("price");
                                                String quantity=jsonObject.getString("quantity");

                                                ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                                reOrderItemBean.itemname = item_name;
                                                reOrderItemBean.itemprice = price;
                                                reOrderItemBean.itemcount = quantity;


                                                list.add(reOrderItemBean);

                                            }

                                            // Filled from the same fields as in the other tabs, so
                                            // PreviousOrdersAdapter sees beans of one shape
                                            // whichever tab built them.
                                            ReOrderBean reOrderBean = new ReOrderBean();
                                            reOrderBean.created_on= created_on;
                                            reOrderBean.establishment_id= establishment_id;
                                            reOrderBean.items = items;
                                            reOrderBean.name = name;
                                            reOrderBean.order_id = order_id;
                                            reOrderBean.gtot = gtotal;
                                            reOrderBean.total = total;
                                            reOrderBean.inst = ORDER.getString("instruction");
                                            reOrderBean.instimg = ORDER.getString("instruction_image");
                                            reOrderBean.user_id = user_id;
                                            reOrderBean.status = orderStatus;
                                            // Number of item entries, not the total quantity
                                            // ordered.
                                            reOrderBean.noofplates = String.valueOf(jsonArray.length());
                                            reOrderBean.list = list;
                                            reOrderBean.restnames = name_re;
                                            reOrderBean.lattitude = to_lat;
                                            reOrderBean.number =contact;
                                            reOrderBean.longitude = to_long;
                                            reOrderBean.taxes = String.valueOf(tot_tax);

                                            mArrayList.add(reOrderBean);

                                        }

                                    }
                                    // Sets the shared len3 that the Cancelled handler also uses.
                                    len3 = mArrayList.size();
                                    // Only the Delivered header count changes here.
                                    head3.setText("Delivered ("+len3+")");
                                    // A toast reports an empty result, but the adapter is still
                                    // replaced so the list shows no rows.
                                    if(mArrayList.size() == 0)
                                    {
                                        Toast.makeText(getActivity(), "No orders found", Toast.LENGTH_SHORT).show();
                                    }
                                    Log.e("KIH","arrraylist3"+String.valueOf(mArrayList));
                                    PreviousOrdersAdapter mAdapter = new PreviousOrdersAdapter(getActivity(), mArrayList,establshmentId);
                                    // mList3 is given a new adapter backed by the shared
                                    // mArrayList.
                                    mList3.setAdapter(mAdapter);
                                }


                                 else if(status.equals("2"))
                                {
                                    // With server status "2", all lists are hidden and the
                                    // Delivered status view is shown instead.
                                    mList.setVisibility(View.GONE);
                                    mList2.setVisibility(View.GONE);
                                    mList3.setVisibility(View.GONE);
                                    mList4.setVisibility(View.GONE);

                                    status1.setVisibility(View.GONE);
                                    status2.setVisibility(View.GONE);
                                    status3.setVisibility(View.VISIBLE);
                                    status4.setVisibility(View.GONE);
                                }
                                else
                                {
                                    // Any status other than "1" or "2" only shows a toast and
                                    // leaves the freshly shown tab with its previous list.
                                    Toast.makeText(getActivity(), "Something went wrong...!", Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                // Parse, number and view errors all end here; a partly filled
                                // mArrayList remains.
                                e.printStackTrace();
                            }
                        }
                    };
                    // Same endpoint and parameters as the other tabs.
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(activity, "https://apps.orders.example/api/Services/user_order_history", urlParameters, listener, "post");
                    postmethods.execute();
                } else {
                    // Reached only when the detector reports no connection.
                    showAlertDialog();
                }



            }
        });
        // Placed tab. Fetches the full history, keeps orders with status "1" in the shared
        // mArrayList, shows them in mList and updates the Placed count.
        head1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // When offline, the dialog is shown and nothing else changes.
                        if (cd.isConnectingToInternet()) {
                            Utils.showProgressDialogue(getActivity());
                            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                            // Rebinds preferences to UserPrefereces; the r_name writes in the
                            // response go through it.
                            preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                            String auth_key=preferences.getString("auth_key", "");
                            String user_id=preferences.getString("user_id", "");
                            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                            urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
                            // user_id is looked up again here with "NONE" as the default, and that
                            // value is what gets sent.
                            String userId=getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
                            urlParameters.add(new BasicNameValuePair("user_id", userId));
                            // the auth key (first parameter) is kept out of the log
                            Log.i("VRV", " Order History urlParameters is  :: " + urlParameters.subList(1, urlParameters.size()));

                            // Passed to the request call; the handler fetches the activity again
                            // through getActivity().
                            FragmentActivity activity =getActivity();

                            GlobalWebServiceListener listener = new GlobalWebServiceListener() {
                                @Override
                                public void getResponse(String response) {


                                    Log.i("VRV", " Order History response is  :: " + response);
                                    // Closed before parsing, so a malformed response still clears
                                    // the progress dialog.
                                    Utils.dismissDialogue();

                                    try {
                                        // A response that is not a JSON object with status throws
                                        // into the catch below.
                                        JSONObject DATA = new JSONObject(response);
                                        String status = DATA.getString("status");
                            Log.e("KIH","status"+status);

                                        // Highlights head1 and resets the rest before the status
                                        // is checked.
                                        head3.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                        head1.setTextColor(getActivity().getResources().getColor(R.color.update));
                                        head2.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                        head4.setTextColor(getActivity().getResources().getColor(R.color.Black));

                                        // The Placed tab's layout, indicator and list are shown
                                        // and the rest hidden, whatever the server status.
                                        l1.setVisibility(View.VISIBLE);
                                        l2.setVisibility(View.GONE);
                                        l3.setVisibility(View.GONE);
                                        l4.setVisibility(View.GONE);

                                        v1.setVisibility(View.VISIBLE);
                                        v2.setVisibility(View.INVISIBLE);
                                        v3.setVisibility(View.INVISIBLE);
                                        v4.setVisibility(View.INVISIBLE);

                                        mList.setVisibility(View.VISIBLE);
                                        mList2.setVisibility(View.GONE);
                                        mList3.setVisibility(View.GONE);
                                        mList4.setVisibility(View.GONE);

                                        // The same list backs the Pending and Delivered adapters,
                                        // so clearing it here also empties those.
                                        mArrayList.clear();

                                        // Only the success status "1" reads order_info.
                                        if (status.equals("1")) {

                                            // Unused afterwards, but a missing result key still
                                            // aborts the handler.
                                            String result = DATA.getString("result");
                                            JSONArray ReOrder_Items_Array= DATA.getJSONArray("order_info");

                                            for (int i = 0; i < ReOrder_Items_Array.length(); i++)
                                            {
                                                JSONObject ORDER = ReOrder_Items_Array.getJSONObject(i);
                                                String statuss = ORDER.getString("status");

                                                // For a one-digit code equalsIgnoreCase behaves like
                                                // equals; only status "1" is kept.
                                                if(statuss.equalsIgnoreCase("1"))
                                                {
                                                    // Each getString throws on a missing key, which
                                                    // stops the loop and skips the header and adapter
                                                    // updates.
                                                    String created_on = ORDER.getString("created_on");
                                                    String contact = ORDER.getString("contact_number");
                                                    String establishment_id = ORDER.getString("establishment_id");
                                                    String name =ORDER.getString("name");
                                                    String order_id = ORDER.getString("order_id");
                                                    String total = ORDER.getString("total");
                                                    String user_id = ORDER.getString("user_id");
                                                    String items = ORDER.getString("items");
                                                    String orderStatus = ORDER.getString("status");
                                                    String to_lat = ORDER.getString("to_lat");
                                                    String gtotal = ORDER.getString("grand_total");
                                                    String to_long = ORDER.getString("to_long");
                                                    String salestax_value = ORDER.getString("salestax_value");

                                                    String name_re = ORDER.getString("name");
                                                    Log.e("KIH","names"+name_re);
                                                    // r_name ends as the name of the last placed order
                                                    // in the response.
                                                    editor = preferences.edit();
                                                    editor.putString("r_name",name_re);
                                                    editor.commit();
                                                    String servicecharge_value = ORDER.getString("servicecharge_value");
                                                    String servicetax_value = ORDER.getString("servicetax_value");
                                                    String vat_value = ORDER.getString("vat_value");

                                                    // Tax total from four numeric strings; for example
                                                    // "2" + "0" + "3" + "0.5" gives 5.5, stored as
                                                    // "5.5".
                                                    float tot_tax = Float.parseFloat(vat_value) + Float.parseFloat(servicetax_value) + Float.parseFloat(servicecharge_value)+Float.parseFloat(salestax_value);

                                                    JSONArray jsonArray = ORDER.getJSONArray("items");

                                                    ArrayList<ReOrderItemBean> list = new ArrayList<ReOrderItemBean>();

                                                    // Item beans keep item_name, price and quantity as
                                                    // given by the server.
                                                    for(int j=0;j<jsonArray.length();j++)
                                                    {
                                                        JSONObject jsonObject = jsonArray.getJSONObject(j);

                                                        String item_name=jsonObject.getString("item_name");
                                                        String price=jsonObject.getString("price");
                                                        String quantity=jsonObject.getString("quantity");

                                                        ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                                        reOrderItemBean.itemname = item_name;
                                                        reOrderItemBean.itemprice = price;
                                                        reOrderItemBean.itemcount = quantity;


                                                        list.add(reOrderItemBean);

                                                    }

                                                    // gtot comes from grand_total and total from total;
                                                    // both stay as server strings.
                                                    ReOrderBean reOrderBean = new ReOrderBean();
                                                    reOrderBean.created_on= created_on;
                                                    reOrderBean.establishment_id= establishment_id;
                                                    reOrderBean.items = items;
                                                    reOrderBean.name = name;
                                                    reOrderBean.order_id = order_id;
                                                    reOrderBean.total = total;
                                                    reOrderBean.user_id = user_id;
                                                    reOrderBean.inst = ORDER.getString("instruction");
                                                    reOrderBean.instimg = ORDER.getString("instruction_image");
                                                    reOrderBean.status = orderStatus;
                                                    // Dish count is the number of item entries, for
                                                    // example "3" for three entries whatever their
                                                    // quantities.
                                                    reOrderBean.noofplates = String.valueOf(jsonArray.length());
                                                    reOrderBean.list = list;
                                                    reOrderBean.restnames = name_re;
                                                    reOrderBean.lattitude = to_lat;
                                                    reOrderBean.number =contact;
                                                    reOrderBean.gtot =gtotal;
                                                    reOrderBean.longitude = to_long;
                                                    reOrderBean.taxes = String.valueOf(tot_tax);

                                                    mArrayList.add(reOrderBean);

                                                }

                                            }
                                            // len1 is shared with the initial load, which also
                                            // writes the Placed count into it.
                                            len1 = mArrayList.size();
                                            Log.e("KIH","toal length 1"+len1);
                                            // Only the Placed header is refreshed by this tap.
                                            head1.setText("Placed ("+len1+")");
                                            // An empty result shows a toast and still installs an
                                            // adapter over the cleared list.
                                            if(mArrayList.size() == 0)
                                            {
                                                Toast.makeText(getActivity(), "No orders found", Toast.LENGTH_SHORT).show();
                                            }
                                            Log.e("KIH","arrraylist1"+String.valueOf(mArrayList));
                                            // A new adapter wraps the shared mArrayList for mList.
                                            PreviousOrdersAdapter mAdapter = new PreviousOrdersAdapter(getActivity(), mArrayList,establshmentId);
                                            mList.setAdapter(mAdapter);
                                        }
                                        else if(status.equals("2"))
                                        {
                                             // Server status "2" hides all lists and shows only
                                             // the Placed status view.
                                             mList.setVisibility(View.GONE);
                                    mList2.setVisibility(View.GONE);
                                    mList3.setVisibility(View.GONE);
                                    mList4.setVisibility(View.GONE);

                                    status1.setVisibility(View.VISIBLE);
                                    status2.setVisibility(View.GONE);
                                    status3.setVisibility(View.GONE);
                                    status4.setVisibility(View.GONE);
                                        }
                                        else
                                        {
                                            // Any other status only shows a toast; "0" does not
                                            // log out here.
                                            Toast.makeText(getActivity(), "Something went wrong...!", Toast.LENGTH_SHORT).show();

                                        }
                                    } catch (Exception e) {
                                        // Exceptions end processing silently apart from the stack
                                        // trace.
                                        e.printStackTrace();
                                    }
                                }
                            };
                            // Same endpoint and parameters as every other request in this
                            // fragment.
                            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(activity, "https://apps.orders.example/api/Services/user_order_history", urlParameters, listener, "post");
                            postmethods.execute();
                        } else {
                            showAlertDialog();
                        }




                    }
                }

        );
        // Pending tab. Fetches the full history, keeps orders with status "2" or "3" in the shared
        // mArrayList, shows them in mList2 and updates the Pending count.
        head2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offline case only shows the connection dialog.
                if (cd.isConnectingToInternet()) {
                    Utils.showProgressDialogue(getActivity());
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    // Rebinds preferences to UserPrefereces before r_name is written in the
                    // response.
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                    String auth_key=preferences.getString("auth_key", "");
                    String user_id=preferences.getString("user_id", "");
                    urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                    urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
                    // Sent user_id falls back to "NONE" when the preference is missing.
                    String userId=getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
                    urlParameters.add(new BasicNameValuePair("user_id", userId));
                    // the auth key (first parameter) is kept out of the log
                    Log.i("VRV", " Order History urlParameters is  :: " + urlParameters.subList(1, urlParameters.size()));

                    // Handed to GlobalWebServiceCall along with the listener.
                    FragmentActivity activity = getActivity();

                    GlobalWebServiceListener listener = new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {


                            Log.i("VRV", " Order History response is  :: " + response);
                            // Closed before parsing begins, so an exception below cannot leave it
                            // open.
                            Utils.dismissDialogue();

                            try {
                                JSONObject DATA = new JSONObject(response);
                                String status = DATA.getString("status");
                    Log.e("KIH","status"+status);

                                // Only head2 takes the highlight colour.
                                head3.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head1.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head2.setTextColor(getActivity().getResources().getColor(R.color.update));
                                head4.setTextColor(getActivity().getResources().getColor(R.color.Black));

                                // The Pending layout, indicator and list are shown before the
                                // status test, so they switch even on failure statuses.
                                l1.setVisibility(View.GONE);
                                l2.setVisibility(View.VISIBLE);
                                l3.setVisibility(View.GONE);
                                l4.setVisibility(View.GONE);
                                v1.setVisibility(View.INVISIBLE);
                                v2.setVisibility(View.VISIBLE);
                                v3.setVisibility(View.INVISIBLE);
                                v4.setVisibility(View.INVISIBLE);
                                mList4.setVisibility(View.GONE);
                                mList3.setVisibility(View.GONE);
                                mList.setVisibility(View.GONE);
                                mList2.setVisibility(View.VISIBLE);

                                // Shared with the Placed and Delivered tabs; their adapters lose
                                // their rows too.
                                mArrayList.clear();

                                // Success status "1" is the only branch that builds rows.
                                if (status.equals("1")) {

                                    // A missing result key throws here, before any order is read.
                                    String result = DATA.getString("result");
                                    JSONArray ReOrder_Items_Array= DATA.getJSONArray("order_info");

                                    for (int i = 0; i < ReOrder_Items_Array.length(); i++)
                                    {
                                        JSONObject ORDER = ReOrder_Items_Array.getJSONObject(i);
                                        String statuss = ORDER.getString("status");
                                        // Both "2" and "3" count as Pending, so for statuses [1,
                                        // 2, 3, 4] two orders are kept.
                                        if(statuss.equals("2") || statuss.equals("3"))
                                        {
                                            // Every field is required; one missing key ends the
                                            // loop and skips the count and adapter updates.
                                            String created_on = ORDER.getString("created_on");
                                            String contact = ORDER.getString("contact_number");
                                            String establishment_id = ORDER.getString("establishment_id");
                                            String name =ORDER.getString("name");
                                            String order_id = ORDER.getString("order_id");
                                            String total = ORDER.getString("total");
                                            String user_id = ORDER.getString("user_id");
                                            String orderStatus = ORDER.getString("status");
                                            String gtotal = ORDER.getString("grand_total");
                                            String items = ORDER.getString("items");
                                            String to_lat = ORDER.getString("to_lat");
                                            String to_long = ORDER.getString("to_long");
                                            String salestax_value = ORDER.getString("salestax_value");

                                            String name_re = ORDER.getString("name");
                                            Log.e("KIH","names"+name_re);
                                            // After the loop r_name holds the name of the last
                                            // pending order.
                                            editor = preferences.edit();
                                            editor.putString("r_name",name_re);
                                            editor.commit();
                                            String servicecharge_value = ORDER.getString("servicecharge_value");
                                            String servicetax_value = ORDER.getString("servicetax_value");
                                            String vat_value = ORDER.getString("vat_value");

                                            // Four tax strings summed as floats; "1" + "1" + "1" +
                                            // "1" gives 4.0, stored as "4.0".
                                            float tot_tax = Float.parseFloat(vat_value) + Float.parseFloat(servicetax_value) + Float.parseFloat(servicecharge_value)+Float.parseFloat(salestax_value);

                                            JSONArray jsonArray = ORDER.getJSONArray("items");

                                            ArrayList<ReOrderItemBean> list = new ArrayList<ReOrderItemBean>();

                                            // One item bean per entry in the items array, with raw
                                            // string fields.
                                            for(int j=0;j<jsonArray.length();j++)
                                            {
                                                JSONObject jsonObject = jsonArray.getJSONObject(j);

                                                String item_name=jsonObject.getString("item_name");
                                                String price=jsonObject.getString("price");
                                                String quantity=jsonObject.getString("quantity");

                                                ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                                reOrderItemBean.itemname = item_name;
                                                reOrderItemBean.itemprice = price;
                                                reOrderItemBean.itemcount = quantity;


                                                list.add(reOrderItemBean);

                                            }

                                            // Same bean shape as the other tabs; the field
                                            // assignment order does not matter.
                                            ReOrderBean reOrderBean = new ReOrderBean();
                                            reOrderBean.created_on= created_on;
                                            reOrderBean.establishment_id= establishment_id;
                                            reOrderBean.items = items;
                                            reOrderBean.name = name;
                                            reOrderBean.order_id = order_id;
                                            reOrderBean.total = total;
                                            reOrderBean.user_id = user_id;
                                            reOrderBean.inst = ORDER.getString("instruction");
                                            reOrderBean.instimg = ORDER.getString("instruction_image");
                                            reOrderBean.list = list;
                                            reOrderBean.status = orderStatus;
                                            reOrderBean.restnames = name_re;
                                            reOrderBean.lattitude = to_lat;
                                            reOrderBean.gtot = gtotal;
                                            reOrderBean.number =contact;
                                            reOrderBean.longitude = to_long;
                                            reOrderBean.taxes = String.valueOf(tot_tax);
                                            // Item entry count, not the quantity total.
                                            reOrderBean.noofplates = String.valueOf(jsonArray.length());

                                            mArrayList.add(reOrderBean);

                                        }

                                    }
                                    // len2 is written only by this handler; the initial load uses
                                    // the size of mArrayListfulfill for the Pending count instead.
                                    len2 = mArrayList.size();
                                    // Only the Pending header is refreshed here.
                                    head2.setText("Pending ("+len2+")");
                                    // The toast marks an empty result; the adapter below still
                                    // clears the list on screen.
                                    if(mArrayList.size() == 0)
                                    {
                                        Toast.makeText(getActivity(), "No orders found", Toast.LENGTH_SHORT).show();
                                    }
                                    Log.e("KIH","arrraylist2"+String.valueOf(mArrayList));
                                    // New adapter over the shared mArrayList, shown in mList2.
                                    PreviousOrdersAdapter mAdapter = new PreviousOrdersAdapter(getActivity(), mArrayList,establshmentId);
                                    mList2.setAdapter(mAdapter);
                                }


                                 else if(status.equals("2"))
                                {
                                    // Server status "2" hides all lists and shows only the Pending
                                    // status view.
                                    mList.setVisibility(View.GONE);
                                    mList2.setVisibility(View.GONE);
                                    mList3.setVisibility(View.GONE);
                                    mList4.setVisibility(View.GONE);

                                    status1.setVisibility(View.GONE);
                                    status2.setVisibility(View.VISIBLE);
                                    status3.setVisibility(View.GONE);
                                    status4.setVisibility(View.GONE);
                                }
                                else
                                {
                                    // Any other status only shows a toast and leaves the list as
                                    // it was.
                                    Toast.makeText(getActivity(), "Something went wrong...!", Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                // Parse and number errors stop the handler here.
                                e.printStackTrace();
                            }
                        }
                    };
                    // Same endpoint and parameters as the other tabs; only the filter differs.
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(activity, "https://apps.orders.example/api/Services/user_order_history", urlParameters, listener, "post");
                    postmethods.execute();
                } else {
                    showAlertDialog();
                }





            }
        });

         // Points preferences at FilterPrefereces; when a connection exists, the request setup
         // below replaces it with UserPrefereces before any response arrives.
         preferences = getActivity().getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);
         ohrisAppDatabase = new OhrisAppDatabase(getActivity());
        // Reads the stored cart items; only the first row's first column is used.
        Cursor cursor=ohrisAppDatabase.getItems();
        // With no rows, establshmentId keeps its current value, null on a fresh instance, and
        // CartPreference is not written.
        if(cursor.getCount()>0)
        {
            SharedPreferences sharedPreferences=getActivity().getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            cursor.moveToFirst();
            // The first column of the first row is taken as the establishment id and copied to
            // CartPreference under RestaruantId.
            establshmentId=cursor.getString(0);
            Log.i("VRV","Previous Restaruant Id is :: "+establshmentId);
            editor.putString("RestaruantId",establshmentId);
            editor.commit();

        }
        // Closed on both paths, after the id has been copied out.
        cursor.close();


        // Initial load. One request fetches the whole history and the handler fills all four lists
        // in a single pass.
        if (cd.isConnectingToInternet()) {
            Utils.showProgressDialogue(getActivity());
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            // From here preferences points at UserPrefereces, so the r_name writes in the handler
            // land in that file.
            preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            String auth_key=preferences.getString("auth_key", "");
            String user_id=preferences.getString("user_id", "");
            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
            urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
            // As in the tab handlers, a missing user_id is sent as "NONE".
            String userId=getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
            urlParameters.add(new BasicNameValuePair("user_id", userId));
            // the auth key (first parameter) is kept out of the log
            Log.i("VRV", " Order History urlParameters is  :: " + urlParameters.subList(1, urlParameters.size()));

            // Kept as a separate variable for the request; the handler calls getActivity() again
            // for views and resources.
            FragmentActivity requestActivity = getActivity();

            GlobalWebServiceListener listener = new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {


                    Log.i("VRV", " Order History response is  :: " + response);
                    // The progress dialog opened above is closed before any parsing.
                    Utils.dismissDialogue();

                    try {
                        // A response that is not a JSON object with a status key throws straight
                        // into the catch.
                        JSONObject DATA = new JSONObject(response);
                        String status = DATA.getString("status");
                          // All four lists are emptied before the status is known, so even a
                          // status "2" or "0" response leaves them empty.
                          mArrayList.clear();
                          mArrayListfulfill.clear();
                          mArrayListdel.clear();
                          mArrayListcancel.clear();

                        // Only "1" carries order_info; "2" shows the Placed status view and "0"
                        // logs the user out.
                        if (status.equals("1")) {

                            // "new" opens the Placed tab; any other value opens Cancelled. The
                            // same test below decides which adapter is set.
                            if (from.equalsIgnoreCase("new")) {

                                // Placed tab layout: l1, v1 and mList visible, and the other
                                // layouts and lists hidden.
                                l1.setVisibility(View.VISIBLE);
                                l2.setVisibility(View.GONE);
                                l3.setVisibility(View.GONE);
                                l4.setVisibility(View.GONE);

                                // Only v1 is set here; v2 to v4 keep their current visibility.
                                v1.setVisibility(View.VISIBLE);



                                head3.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head1.setTextColor(getActivity().getResources().getColor(R.color.update));
                                head2.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head4.setTextColor(getActivity().getResources().getColor(R.color.Black));

                                mList3.setVisibility(View.GONE);
                                mList2.setVisibility(View.GONE);
                                mList4.setVisibility(View.GONE);
                                mList.setVisibility(View.VISIBLE);

                            }
                            else
                            {
                                // Cancelled tab layout. v4 is shown and v1 hidden; v2 and v3 are
                                // not changed on this path.
                                l1.setVisibility(View.GONE);
                                l2.setVisibility(View.GONE);
                                l3.setVisibility(View.GONE);
                                l4.setVisibility(View.VISIBLE);
                                v1.setVisibility(View.INVISIBLE);
                                v1.setVisibility(View.INVISIBLE);
                                v1.setVisibility(View.INVISIBLE);
                                v4.setVisibility(View.VISIBLE);

                                // Only head4 is highlighted when the Cancelled tab opens first.
                                head3.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head1.setTextColor(getActivity().getResources().getColor(R.color.Black));

                                head2.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head4.setTextColor(getActivity().getResources().getColor(R.color.update));

                                mList3.setVisibility(View.GONE);
                                mList2.setVisibility(View.GONE);
                                mList.setVisibility(View.GONE);
                                mList4.setVisibility(View.VISIBLE);

                            }

                            // Unused, but a missing result key aborts the whole pass before any
                            // order is sorted.
                            String result = DATA.getString("result");
                            JSONArray ReOrder_Items_Array= DATA.getJSONArray("order_info");

                            // Each order goes through four separate tests on distinct codes, so it
                            // lands in at most one list. For statuses [1, 3, 4, 5, 6], each list
                            // gets one order and "6" is dropped.
                            for (int i = 0; i < ReOrder_Items_Array.length(); i++)
                            {
                                JSONObject ORDER = ReOrder_Items_Array.getJSONObject(i);
                                String statuss = ORDER.getString("status");
                                Log.e("KIH","order status"+statuss);
                                // Status "1" goes to mArrayList, the Placed list.
                                if(statuss.equals("1"))
                                {
                                    // One missing field throws and stops the pass, leaving the
                                    // header counts and adapters untouched.
                                    String created_on = ORDER.getString("created_on");
                                    String contact = ORDER.getString("contact_number");
                                    String establishment_id = ORDER.getString("establishment_id");
                                    String name =ORDER.getString("name");
                                    String order_id = ORDER.getString("order_id");
                                    String total = ORDER.getString("total");
                                    String user_id = ORDER.getString("user_id");
                                    String gtotal = ORDER.getString("grand_total");
                                    String items = ORDER.getString("items");
                                    String orderStatus = ORDER.getString("status");
                                    String to_lat = ORDER.getString("to_lat");
                                    String to_long = ORDER.getString("to_long");
                                    String salestax_value = ORDER.getString("salestax_value");

                                    String name_re = ORDER.getString("name");
                                    Log.e("KIH","names"+name_re);
                                    // Each kept order, of any status, overwrites r_name, so the
                                    // last kept order in the response decides its final value.
                                    editor = preferences.edit();
                                    editor.putString("r_name",name_re);
                                    editor.commit();
                                    String servicecharge_value = ORDER.getString("servicecharge_value");
                                    String servicetax_value = ORDER.getString("servicetax_value");
                                    String vat_value = ORDER.getString("vat_value");

                                    // Tax sum from four numeric strings; for example "0.5" + "1" +
                                    // "0" + "1" gives 2.5, stored as "2.5".
                                    float tot_tax = Float.parseFloat(vat_value) + Float.parseFloat(servicetax_value) + Float.parseFloat(servicecharge_value)+Float.parseFloat(salestax_value);

                                    JSONArray jsonArray = ORDER.getJSONArray("items");

                                    ArrayList<ReOrderItemBean> list = new ArrayList<ReOrderItemBean>();

                                    // Item beans keep the raw item_name, price and quantity
                                    // strings.
                                    for(int j=0;j<jsonArray.length();j++)
                                    {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);

                                        String item_name=jsonObject.getString("item_name");
                                        String price=jsonObject.getString("price");
                                        String quantity=jsonObject.getString("quantity");

                                        ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                        reOrderItemBean.itemname = item_name;
                                        reOrderItemBean.itemprice = price;
                                        reOrderItemBean.itemcount = quantity;


                                        list.add(reOrderItemBean);

                                    }

                                    ReOrderBean reOrderBean = new ReOrderBean();
                                    reOrderBean.created_on= created_on;
                                    reOrderBean.establishment_id= establishment_id;
                                    reOrderBean.items = items;
                                    reOrderBean.name = name;
                                    reOrderBean.order_id = order_id;
                                    reOrderBean.total = total;
                                    reOrderBean.user_id = user_id;
                                    reOrderBean.list = list;
                                    reOrderBean.status = orderStatus;
                                    reOrderBean.inst = ORDER.getString("instruction");
                                    reOrderBean.instimg = ORDER.getString("instruction_image");
                                    reOrderBean.restnames = name_re;
                                    reOrderBean.gtot = gtotal;
                                    reOrderBean.lattitude = to_lat;
                                    reOrderBean.number =contact;
                                    reOrderBean.longitude = to_long;
                                    reOrderBean.taxes = String.valueOf(tot_tax);
                                    // Number of item entries in the order.
                                    reOrderBean.noofplates = String.valueOf(jsonArray.length());

                                    mArrayList.add(reOrderBean);

                                }
                                // Status "4" goes to mArrayListdel, the list counted under
                                // Delivered.
                                if(statuss.equals("4"))
                                {
                                    String created_on = ORDER.getString("created_on");
                                    String contact = ORDER.getString("contact_number");
                                    String establishment_id = ORDER.getString("establishment_id");
                                    String name =ORDER.getString("name");
                                    String order_id = ORDER.getString("order_id");
                                    String total = ORDER.getString("total");
                                    String user_id = ORDER.getString("user_id");
                                    String gtotal = ORDER.getString("grand_total");

                                    String items = ORDER.getString("items");
                                    String orderStatus = ORDER.getString("status");
                                    String to_lat = ORDER.getString("to_lat");
                                    String to_long = ORDER.getString("to_long");
                                    String salestax_value = ORDER.getString("salestax_value");

                                    String name_re = ORDER.getString("name");
                                    Log.e("KIH","names"+name_re);
                                    editor = preferences.edit();
                                    editor.putString("r_name",name_re);
                                    editor.commit();
                                    String servicecharge_value = ORDER.getString("servicecharge_value");
                                    String servicetax_value = ORDER.getString("servicetax_value");
                                    String vat_value = ORDER.getString("vat_value");

                                    // Same four-part tax sum as the Placed branch.
                                    float tot_tax = Float.parseFloat(vat_value) + Float.parseFloat(servicetax_value) + Float.parseFloat(servicecharge_value)+Float.parseFloat(salestax_value);

                                    JSONArray jsonArray = ORDER.getJSONArray("items");

                                    ArrayList<ReOrderItemBean> list = new ArrayList<ReOrderItemBean>();

                                    for(int j=0;j<jsonArray.length();j++)
                                    {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);

                                        String item_name=jsonObject.getString("item_name");
                                        String price=jsonObject.getString("price");
                                        String quantity=jsonObject.getString("quantity");

                                        ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                        reOrderItemBean.itemname = item_name;
                                        reOrderItemBean.itemprice = price;
                                        reOrderItemBean.itemcount = quantity;


                                        list.add(reOrderItemBean);

                                    }

                                    ReOrderBean reOrderBean = new ReOrderBean();
                                    reOrderBean.created_on= created_on;
                                    reOrderBean.establishment_id= establishment_id;
                                    reOrderBean.items = items;
                                    reOrderBean.name = name;
                                    reOrderBean.order_id = order_id;
                                    reOrderBean.total = total;
                                    reOrderBean.user_id = user_id;
                                    reOrderBean.gtot = gtotal;
                                    reOrderBean.status = orderStatus;
                                    reOrderBean.list = list;
                                    reOrderBean.restnames = name_re;
                                    reOrderBean.inst = ORDER.getString("instruction");
                                    reOrderBean.instimg = ORDER.getString("instruction_image");
                                    reOrderBean.lattitude = to_lat;
                                    reOrderBean.number =contact;
                                    reOrderBean.longitude = to_long;
                                    reOrderBean.taxes = String.valueOf(tot_tax);
                                    reOrderBean.noofplates = String.valueOf(jsonArray.length());

                                    // Only used for its size in the Delivered header; mList3 gets
                                    // no adapter from this pass.
                                    mArrayListdel.add(reOrderBean);

                                }
                                // Statuses "2" and "3" both go to mArrayListfulfill, counted under
                                // Pending.
                                if(statuss.equals("2") || statuss.equals("3"))
                                {
                                    String created_on = ORDER.getString("created_on");
                                    String contact = ORDER.getString("contact_number");
                                    String establishment_id = ORDER.getString("establishment_id");
                                    String name =ORDER.getString("name");
                                    String order_id = ORDER.getString("order_id");
                                    String total = ORDER.getString("total");
                                    String user_id = ORDER.getString("user_id");
                                    String gtotal = ORDER.getString("grand_total");
                                    String items = ORDER.getString("items");
                                    String orderStatus = ORDER.getString("status");
                                    String to_lat = ORDER.getString("to_lat");
                                    String to_long = ORDER.getString("to_long");
                                    String salestax_value = ORDER.getString("salestax_value");

                                    String name_re = ORDER.getString("name");
                                    Log.e("KIH","names"+name_re);
                                    editor = preferences.edit();
                                    editor.putString("r_name",name_re);
                                    editor.commit();
                                    String servicecharge_value = ORDER.getString("servicecharge_value");
                                    String servicetax_value = ORDER.getString("servicetax_value");
                                    String vat_value = ORDER.getString("vat_value");

                                    // Same tax sum; a non-numeric value throws and ends the pass.
                                    float tot_tax = Float.parseFloat(vat_value) + Float.parseFloat(servicetax_value) + Float.parseFloat(servicecharge_value)+Float.parseFloat(salestax_value);

                                    JSONArray jsonArray = ORDER.getJSONArray("items");

                                    ArrayList<ReOrderItemBean> list = new ArrayList<ReOrderItemBean>();

                                    for(int j=0;j<jsonArray.length();j++)
                                    {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);

                                        String item_name=jsonObject.getString("item_name");
                                        String price=jsonObject.getString("price");
                                        String quantity=jsonObject.getString("quantity");

                                        ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                        reOrderItemBean.itemname = item_name;
                                        reOrderItemBean.itemprice = price;
                                        reOrderItemBean.itemcount = quantity;


                                        list.add(reOrderItemBean);

                                    }

                                    ReOrderBean reOrderBean = new ReOrderBean();
                                    reOrderBean.created_on= created_on;
                                    reOrderBean.establishment_id= establishment_id;
                                    reOrderBean.items = items;
                                    reOrderBean.gtot = gtotal;
                                    reOrderBean.name = name;
                                    reOrderBean.order_id = order_id;
                                    reOrderBean.total = total;
                                    reOrderBean.user_id = user_id;
                                    reOrderBean.status = orderStatus;
                                    reOrderBean.list = list;
                                    reOrderBean.restnames = name_re;
                                    reOrderBean.lattitude = to_lat;
                                    reOrderBean.number =contact;
                                    reOrderBean.inst = ORDER.getString("instruction");
                                    reOrderBean.instimg = ORDER.getString("instruction_image");
                                    reOrderBean.longitude = to_long;
                                    reOrderBean.taxes = String.valueOf(tot_tax);
                                    reOrderBean.noofplates = String.valueOf(jsonArray.length());

                                    // Only used for its size in the Pending header; mList2 gets no
                                    // adapter from this pass.
                                    mArrayListfulfill.add(reOrderBean);

                                }
                                // Status "5" goes to mArrayListcancel, which can also become the
                                // visible list below.
                                if(statuss.equals("5"))
                                {
                                    String created_on = ORDER.getString("created_on");
                                    String contact = ORDER.getString("contact_number");
                                    String establishment_id = ORDER.getString("establishment_id");
                                    String name =ORDER.getString("name");
                                    String order_id = ORDER.getString("order_id");
                                    String total = ORDER.getString("total");
                                    String user_id = ORDER.getString("user_id");
                                    String gtotal = ORDER.getString("grand_total");
                                    String items = ORDER.getString("items");
                                    String orderStatus = ORDER.getString("status");
                                    String to_lat = ORDER.getString("to_lat");
                                    String to_long = ORDER.getString("to_long");
                                    String salestax_value = ORDER.getString("salestax_value");

                                    String name_re = ORDER.getString("name");
                                    Log.e("KIH","names"+name_re);
                                    editor = preferences.edit();
                                    editor.putString("r_name",name_re);
                                    editor.commit();
                                    String servicecharge_value = ORDER.getString("servicecharge_value");
                                    String servicetax_value = ORDER.getString("servicetax_value");
                                    String vat_value = ORDER.getString("vat_value");

                                    // Same tax sum as the other status branches.
                                    float tot_tax = Float.parseFloat(vat_value) + Float.parseFloat(servicetax_value) + Float.parseFloat(servicecharge_value)+Float.parseFloat(salestax_value);

                                    JSONArray jsonArray = ORDER.getJSONArray("items");

                                    ArrayList<ReOrderItemBean> list = new ArrayList<ReOrderItemBean>();

                                    for(int j=0;j<jsonArray.length();j++)
                                    {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);

                                        String item_name=jsonObject.getString("item_name");
                                        String price=jsonObject.getString("price");
                                        String quantity=jsonObject.getString("quantity");

                                        ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                        reOrderItemBean.itemname = item_name;
                                        reOrderItemBean.itemprice = price;
                                        reOrderItemBean.itemcount = quantity;


                                        list.add(reOrderItemBean);

                                    }

                                    ReOrderBean reOrderBean = new ReOrderBean();
                                    reOrderBean.created_on= created_on;
                                    reOrderBean.establishment_id= establishment_id;
                                    reOrderBean.items = items;
                                    reOrderBean.gtot = gtotal;
                                    reOrderBean.name = name;
                                    reOrderBean.order_id = order_id;
                                    reOrderBean.total = total;
                                    reOrderBean.user_id = user_id;
                                    reOrderBean.status = orderStatus;
                                    reOrderBean.inst = ORDER.getString("instruction");
                                    reOrderBean.instimg = ORDER.getString("instruction_image");
                                    reOrderBean.list = list;
                                    reOrderBean.restnames = name_re;
                                    reOrderBean.lattitude = to_lat;
                                    reOrderBean.number =contact;
                                    reOrderBean.longitude = to_long;
                                    reOrderBean.taxes = String.valueOf(tot_tax);
                                    reOrderBean.noofplates = String.valueOf(jsonArray.length());

                                    // Later cleared and refilled by the Cancelled header handler.
                                    mArrayListcancel.add(reOrderBean);

                                }

                            }
                            // Only the Placed count is stored in a field; the other three headers
                            // are written straight from the list sizes.
                            len1 = mArrayList.size();
                            Log.e("KIH","length 1array"+len1);
                            // All four headers are set in this pass, unlike a header tap, which
                            // refreshes only its own.
                            head1.setText("Placed ("+len1+")");
                            head2.setText("Pending ("+mArrayListfulfill.size()+")");
                            head3.setText("Delivered ("+mArrayListdel.size()+")");
                            head4.setText("Cancelled ("+mArrayListcancel.size()+")");

                            // Only the visible tab gets an adapter; the others stay empty until
                            // their header is tapped, which fetches again.
                            if (from.equalsIgnoreCase("new")) {

                                PreviousOrdersAdapter mAdapter = new PreviousOrdersAdapter(getActivity(), mArrayList,establshmentId);
                                mList.setAdapter(mAdapter);
                            }
                               else {
                                    // mArrayListcancel backs this adapter, and the Cancelled
                                    // handler clears and refills that same list.
                                    PreviousOrdersAdapter mAdapter = new PreviousOrdersAdapter(getActivity(), mArrayListcancel,establshmentId);
                                    mList4.setAdapter(mAdapter);
                            }

                        }
                        else if(status.equals("2"))
                        {
                            // Server status "2" shows l1 and status1 and hides every list,
                            // whatever from selected.
                            l1.setVisibility(View.VISIBLE);
                             mList.setVisibility(View.GONE);
                            mList2.setVisibility(View.GONE);
                            mList3.setVisibility(View.GONE);
                            mList4.setVisibility(View.GONE);

                            status1.setVisibility(View.VISIBLE);
                            status2.setVisibility(View.GONE);
                            status3.setVisibility(View.GONE);
                            status4.setVisibility(View.GONE);
                        }
                        else if(status.equalsIgnoreCase("0")){
                            Toast.makeText(getActivity(), "Authentication Falied", Toast.LENGTH_SHORT).show();
                            Intent out=new Intent(getActivity(),LoginActivity.class);
                            // Clears the whole UserPrefereces file, auth_key, user_id and r_name
                            // included, before LoginActivity starts.
                            getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).edit().clear().commit();
                            // CLEAR_TASK with NEW_TASK removes the existing activities, so
                            // LoginActivity opens as the only one in its task.
                            out.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(out);
                        }
                    } catch (Exception e) {
                        // Any error here leaves the four lists cleared and the headers as they
                        // were before the response.
                        e.printStackTrace();
                    }
                }
            };
            // Same endpoint and parameters as the header requests.
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(requestActivity, "https://apps.orders.example/api/Services/user_order_history", urlParameters, listener, "post");
            postmethods.execute();
        } else {
            // Offline at start-up, no list is loaded and the headers keep the texts set above.
            showAlertDialog();
        }




    }

    /**
     * Connection warning shared by the initial load and all four headers, each time the detector
     * reports no connection.
     */
    public void showAlertDialog() {

        // Built from getActivity(), so it is only called while the fragment is attached.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()) .create();
        alertDialog.setTitle("Internet Connection");
        // Only touches outside the dialog are ignored; the back key can still cancel it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");
        alertDialog.setIcon(R.drawable.error);
        // The button only dismisses the dialog; no retry is started, so the user must tap a header
        // again.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Runs on every return to the foreground, so the shared title is reset even after another
     * screen changed it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // mTitle and mLocation are static views on BaseActivity; the location control is made
        // non-clickable while this screen is shown.
        BaseActivity.mTitle.setText("My Orders");
        BaseActivity.mLocation.setClickable(false);
        try
        {
            // Loaded from the app's assets on each resume. If loading fails, the exception is
            // ignored and the title keeps its current typeface.
            Typeface Roboto_Bold = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Bold.ttf");
            BaseActivity.mTitle.setTypeface(Roboto_Bold);
        }catch (Exception e)
        {

        }
    }


}
