/*
 * Shows the signed-in user's order history in four tabs (Placed, Pending, Delivered and
 * Cancelled), each made of a heading, a marker view, a layout and a ListView. Once the view
 * exists, it reads a cart establishment id from the local database and posts one history request.
 * It sorts the returned orders with status strings 1 to 5 into four lists and sets all four
 * heading counts. Each heading click posts the same request again, rebuilds only that tab's list,
 * and switches visibility and colours so that only that tab shows. Parsed orders become
 * ReOrderBean objects holding ReOrderItemBean lines, which are handed to PreviousOrdersAdapter.
 */
package tormebex.brownbear.fragments;

import android.app.ActionBar;
import android.app.Activity;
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

import tormebex.brownbear.BaseActivity;
import tormebex.brownbear.LoginActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.adapter.PreviousOrdersAdapter;
import tormebex.brownbear.bean.ReOrderBean;
import tormebex.brownbear.bean.ReOrderItemBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

/**
 * Support-library fragment whose working state lives in fields: view references found once in
 * onActivityCreated, four order lists reused across requests, and counts that the anonymous click
 * and response handlers read and write. Every handler captures this instance, so a reply updates
 * whichever views are bound when it arrives, not when the request was sent.
 */
public class FragmentPreviousOrders extends Fragment {

    /**
     * Connectivity check consulted before each of the five requests. When it reports no
     * connection, nothing is posted and showAlertDialog runs instead.
     */
    private ConnectionDetector cd;
    /**
     * Local database opened in onActivityCreated. Only the first row and first column of getItems
     * is read from it, to find a cart establishment id.
     */
    private OhrisAppDatabase ohrisAppDatabase;
    /**
     * mList, mList2, mList3 and mList4 hold the Placed, Pending, Delivered and Cancelled tabs in
     * that order. Each handler leaves at most one of them visible.
     */
    private ListView mList,mList2,mList3,mList4;
    /**
     * establshmentId is the cart id read from the database and passed to every adapter; it stays
     * null when the cart table is empty. myInt is the from argument and decides which tab the
     * first load opens.
     */
    private String establshmentId,myInt;
    /**
     * Reassigned before use: to FilterPrefereces briefly, then to UserPrefereces before each
     * request. The editor in the response handlers therefore writes into UserPrefereces on every
     * path that actually posts.
     */
    private SharedPreferences preferences;
    /**
     * Per-tab status views that are shown only when the server answers with status 2. The one
     * matching the requesting tab becomes visible and the others are hidden.
     */
    TextView status1,status2,status3,status4;
    /**
     * Editor taken from preferences inside the response loops. It is replaced and committed for
     * each matching order, so r_name ends up holding the name of the last matching order in the
     * reply.
     */
    private SharedPreferences.Editor editor;
    /**
     * Holds the Placed orders after the first load. It is also the working list for the Placed,
     * Pending and Delivered heading handlers, each of which clears it before refilling, so its
     * contents belong to whichever of those replies was handled last.
     */
    private ArrayList<ReOrderBean> mArrayList = new ArrayList<>();
    /**
     * Pending orders (status 2 or 3), filled only by the first load. There they feed the Pending
     * heading count but are not bound to any adapter.
     */
    private ArrayList<ReOrderBean> mArrayListfulfill = new ArrayList<>();
    /**
     * Cancelled orders (status 5). The first load appends to this list; the Cancelled heading
     * handler clears and refills it before binding it to mList4.
     */
    private ArrayList<ReOrderBean> mArrayListcancel = new ArrayList<>();
    /**
     * Delivered orders (status 4), filled only by the first load, where they produce the Delivered
     * heading count.
     */
    private ArrayList<ReOrderBean> mArrayListdel = new ArrayList<>();
    /**
     * v1 to v4 are per-tab markers toggled between VISIBLE and INVISIBLE, so they keep their
     * layout space when hidden. head1 to head4 are the clickable tab headings whose text carries
     * the counts.
     */
    TextView v1,v2,v3,v4,head1,head2,head3,head4;
    /**
     * Per-tab containers switched between VISIBLE and GONE, so a hidden tab takes no space in the
     * layout.
     */
    LinearLayout l1,l2,l3,l4;
    /**
     * Counts last written by the handlers, all 0 on a new instance. The Cancelled handler stores
     * its count in len3, the same field the Delivered handler writes, so len3 holds whichever of
     * the two ran last.
     */
    int len1,len2,len3;


    /**
     * Switches the host activity's framework action bar to standard navigation, which drops any
     * tab or list navigation mode set by an earlier screen. It then inflates the layout with no
     * parent, so the root's XML layout parameters are not resolved against a container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        return inflater.inflate(R.layout.fragment_previous_orders, null);
    }

    /**
     * Binds every view, registers the four heading handlers and starts the first history request.
     * All of this runs after onCreateView has returned the layout, which is why getView() yields
     * the inflated tree here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built from the current activity; every request path below tests it before showing the
        // progress dialogue.
        cd = new ConnectionDetector(getActivity());
        mList = (ListView) getView().findViewById(R.id.listview_place);
        mList2 = (ListView) getView().findViewById(R.id.listview_pend);
        mList3=(ListView)getView().findViewById(R.id.listview_del);
        mList4=(ListView)getView().findViewById(R.id.listview_can);
        v1 = (TextView) getView().findViewById(R.id.one);
        v2 = (TextView) getView().findViewById(R.id.two);
        v3 = (TextView) getView().findViewById(R.id.three);
        v4 = (TextView) getView().findViewById(R.id.four);
        // The status views follow the same tab order as the lists: placed, pending, delivered,
        // cancel.
        status1 = (TextView) getView().findViewById(R.id.statusplaced);
        status2 = (TextView) getView().findViewById(R.id.statuspend);
        status3 = (TextView) getView().findViewById(R.id.statusdel);
        status4 = (TextView) getView().findViewById(R.id.statucancel);

        // Containers for each tab; every handler below toggles these together with the matching
        // list and marker.
        l1=(LinearLayout)getView().findViewById(R.id.placed_lay);
        l2=(LinearLayout)getView().findViewById(R.id.pending_lay);
        l3=(LinearLayout)getView().findViewById(R.id.deliverd_lay);
        l4=(LinearLayout)getView().findViewById(R.id.canceledla_lay);
        head1=(TextView)getView().findViewById(R.id.placed);
        head2=(TextView)getView().findViewById(R.id.pending);
        head3=(TextView)getView().findViewById(R.id.delivered);
        head4=(TextView)getView().findViewById(R.id.canceled);
        // Headings get their first counts from the len fields, which are 0 on a new instance,
        // giving Placed(0), Pending(0) and Delivered(0). The Cancelled heading keeps its layout
        // text until a reply arrives. Replies later rewrite all four with a space before the
        // bracket, as in Placed (3).
        head3.setText("Delivered("+len3+")");
        head2.setText("Pending("+len2+")");
        head1.setText("Placed("+len1+")");



        // Makes the fragment's root view focusable even in touch mode and gives it focus, so it
        // becomes the focused view when the screen opens.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        // The from argument defaults to new when the bundle lacks that key. With no bundle at all,
        // myInt keeps its previous value (null on a new instance). The first-load handler reads
        // myInt only when the reply status is 1, so this fragment relies on being given arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            myInt = bundle.getString("from", "new");
        }

        // Cancelled heading: fetches the full history again and keeps only orders whose status
        // string is 5, then shows them in mList4. The tab switch happens inside the reply handler,
        // so the visible tab does not change until the server answers.
        head4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Without a connection nothing is posted, the current tab stays as it is, and only
                // the alert dialog appears.
                if (cd.isConnectingToInternet()) {
                    // The progress dialogue opened here is dismissed first thing in the reply
                    // handler, before any parsing.
                    Utils.showProgressDialogue(getActivity());
                    List<NameValuePair> urlParameters = new ArrayList<>();
                    // preferences is pointed at UserPrefereces before the request, so the r_name
                    // writes in the reply go to that file.
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Activity.MODE_PRIVATE);
                    // A missing auth_key sends an empty aut_key, and a missing user id sends NONE.
                    // The same three parameters go out on all five requests, so the tab is chosen
                    // only by the status filter applied to the reply.
                    String auth_key = preferences.getString("auth_key", "");
                    urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                    // A fixed establishment_id literal is sent, not establshmentId from the cart
                    // table.
                    urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                    String userId = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
                    urlParameters.add(new BasicNameValuePair("user_id", userId));
                    Log.i("VRV", " Order History user_id is  :: " + userId);


                    // Runs once per server reply. The dialogue is dismissed and, once status is
                    // read, the layout is switched to the Cancelled tab before the orders are
                    // parsed. A failure during parsing therefore still leaves the Cancelled tab
                    // visible, with mList4 keeping whatever adapter it had.
                    GlobalWebServiceListener listener = new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            // Logs the raw reply text at info level before anything else, so the
                            // payload can be inspected even when parsing fails.
                            Log.i("VRV", " Order History response is  :: " + response);
                            Utils.dismissDialogue();
                            try {
                                // A reply that is not a JSON object, or that lacks status, throws
                                // here before any view changes. The catch below only prints the
                                // trace, so the user sees no message.
                                JSONObject DATA = new JSONObject(response);
                                String status = DATA.getString("status");
                                Log.e("KIH","status"+status);

                                // The selected heading takes the update colour and the other three
                                // turn black. getColor goes through getActivity(), so this needs
                                // the fragment to still be attached when the reply arrives.
                                head3.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head1.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head2.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head4.setTextColor(getActivity().getResources().getColor(R.color.update));
                                l1.setVisibility(View.GONE);
                                l2.setVisibility(View.GONE);
                                l3.setVisibility(View.GONE);
                                l4.setVisibility(View.VISIBLE);
                                // INVISIBLE keeps the other markers' space, so the heading row
                                // does not shift when the selection moves.
                                v1.setVisibility(View.INVISIBLE);
                                v2.setVisibility(View.INVISIBLE);
                                v3.setVisibility(View.INVISIBLE);
                                v4.setVisibility(View.VISIBLE);
                                mList.setVisibility(View.GONE);
                                mList2.setVisibility(View.GONE);
                                mList3.setVisibility(View.GONE);
                                mList4.setVisibility(View.VISIBLE);
                                // Cleared before parsing so the count and the list reflect only
                                // this reply. Any cancelled entries appended by the first load are
                                // dropped here.
                                mArrayListcancel.clear();

                                // Top-level status 1 carries the orders; 2 switches to this tab's
                                // status view; any other value only shows a toast.
                                if (status.equals("1")) {

                                    // The value is not used, but the call throws if result is
                                    // absent, which aborts the parse before any order is read.
                                    DATA.getString("result");
                                    // order_info holds the user's orders across all states; the
                                    // per-entry check below picks the ones for this tab.
                                    JSONArray ReOrder_Items_Array = DATA.getJSONArray("order_info");
                                    for (int i = 0; i < ReOrder_Items_Array.length(); i++) {
                                        JSONObject ORDER = ReOrder_Items_Array.getJSONObject(i);
                                        // Compared as a string. A JSON number 5 still matches
                                        // because getString coerces it to 5, but a value written
                                        // as 5.0 would not.
                                        String statuss = ORDER.getString("status");

                                        if(statuss.equals("5")) {
                                            String created_on = ORDER.getString("created_on");
                                            String contact = ORDER.getString("contact_number");
                                            String establishment_id = ORDER.getString("establishment_id");
                                            String name = ORDER.getString("name");
                                            String order_id = ORDER.getString("order_id");
                                            String total = ORDER.getString("total");
                                            String user_id = ORDER.getString("user_id");
                                            String gtotal = ORDER.getString("grand_total");
                                            String items = ORDER.getString("items");
                                            String statuss1 = ORDER.getString("status");
                                            String to_lat = ORDER.getString("to_lat");
                                            String to_long = ORDER.getString("to_long");
                                            String salestax_value = ORDER.getString("salestax_value");

                                            // name is read a second time. This copy fills
                                            // restnames and is committed to r_name; each later
                                            // cancelled order overwrites it, so the last one in
                                            // the array wins.
                                            String name_re = ORDER.getString("name");
                                            Log.e("KIH", "names" + name_re);
                                            editor = preferences.edit();
                                            editor.putString("r_name", name_re);
                                            editor.commit();
                                            String servicecharge_value = ORDER.getString("servicecharge_value");
                                            String servicetax_value = ORDER.getString("servicetax_value");
                                            String vat_value = ORDER.getString("vat_value");

                                            // The four charges are parsed as floats and summed.
                                            // For vat_value 1.5, servicetax_value 2,
                                            // servicecharge_value 0.5 and salestax_value 1 the
                                            // total is 5.0, stored in taxes as the string 5.0. A
                                            // non-numeric value throws NumberFormatException,
                                            // which ends processing of the whole reply in the
                                            // catch.
                                            float v = Float.parseFloat(vat_value);
                                            float st = Float.parseFloat(servicetax_value);
                                            float sc = Float.parseFloat(servicecharge_value);
                                            float sl = Float.parseFloat(salestax_value);
                                            float tot_tax = (v + st + sc + sl);

                                            // Each entry of items becomes one ReOrderItemBean
                                            // holding the raw name, price and quantity strings.
                                            // Nothing is converted or totalled here.
                                            JSONArray jsonArray = ORDER.getJSONArray("items");
                                            ArrayList<ReOrderItemBean> list = new ArrayList<>();
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                                String item_name = jsonObject.getString("item_name");
                                                String price = jsonObject.getString("price");
                                                String quantity = jsonObject.getString("quantity");
                                                ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                                reOrderItemBean.itemname = item_name;
                                                reOrderItemBean.itemprice = price;
                                                reOrderItemBean.itemcount = quantity;
                                                list.add(reOrderItemBean);

                                            }

                                            // Bean field names differ from the JSON keys:
                                            // grand_total goes to gtot, contact_number to number,
                                            // to_lat to lattitude, to_long to longitude,
                                            // instruction to inst and instruction_image to
                                            // instimg.
                                            ReOrderBean reOrderBean = new ReOrderBean();
                                            reOrderBean.created_on = created_on;
                                            reOrderBean.establishment_id = establishment_id;
                                            // items holds the JSON text of the items array,
                                            // because getString coerces the array to a string,
                                            // while list holds the parsed lines.
                                            reOrderBean.items = items;
                                            reOrderBean.name = name;
                                            reOrderBean.gtot=gtotal;
                                            reOrderBean.order_id = order_id;
                                            reOrderBean.total = total;
                                            reOrderBean.user_id = user_id;
                                            // instruction and instruction_image are read only now.
                                            // An order missing either key aborts the loop at this
                                            // point, after its charges were already parsed and
                                            // r_name already committed.
                                            reOrderBean.inst=ORDER.getString("instruction");
                                            reOrderBean.instimg=ORDER.getString("instruction_image");
                                            reOrderBean.status = statuss1;
                                            // Counts array entries, not quantities: two lines with
                                            // quantity 3 each give 2.
                                            reOrderBean.noofplates = String.valueOf(jsonArray.length());
                                            reOrderBean.list = list;
                                            reOrderBean.restnames = name_re;
                                            reOrderBean.lattitude = to_lat;
                                            reOrderBean.number = contact;
                                            reOrderBean.longitude = to_long;
                                            reOrderBean.taxes = String.valueOf(tot_tax);
                                            // Beans are added in reply order, and the adapter
                                            // receives them in that order; nothing here sorts
                                            // them.
                                            mArrayListcancel.add(reOrderBean);
                                        }


                                    }
                                    // The cancelled count is kept in len3 and shown on head4. For
                                    // a reply with cancelled orders in positions 2 and 5 of
                                    // order_info, the heading reads Cancelled (2).
                                    len3=mArrayListcancel.size();
                                    head4.setText("Cancelled ("+len3+")");
                                    // An empty result still builds and binds an adapter below, so
                                    // the toast appears over an empty list rather than the
                                    // previous one.
                                    if (mArrayListcancel.size() == 0) {
                                        Toast.makeText(getActivity(), "No orders found", Toast.LENGTH_SHORT).show();
                                    }
                                    Log.e("KIH", "arrraylist3" + mArrayListcancel);
                                    // A new adapter is created on every click. establshmentId is
                                    // passed as the first load left it, or null if the cart table
                                    // was empty.
                                    PreviousOrdersAdapter mAdapter = new PreviousOrdersAdapter(getActivity(), mArrayListcancel, establshmentId);
                                    mList4.setAdapter(mAdapter);
                                }

                                else if (status.equals("2")) {
                                    // Status 2: every list is hidden and only the cancel status
                                    // view is shown. The switch above has already made l4 and v4
                                    // visible.
                                    mList.setVisibility(View.GONE);
                                    mList2.setVisibility(View.GONE);
                                    mList3.setVisibility(View.GONE);
                                    mList4.setVisibility(View.GONE);
                                    status1.setVisibility(View.GONE);
                                    status2.setVisibility(View.GONE);
                                    status3.setVisibility(View.GONE);
                                    status4.setVisibility(View.VISIBLE);
                                } else {
                                    // Any other status, including 0, produces only this toast
                                    // here. Logging out on status 0 happens only in the first-load
                                    // handler.
                                    Toast.makeText(getActivity(), "Something went wrong...!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // Exceptions from parsing or from the view updates are printed and
                                // swallowed. The progress dialogue was already dismissed before
                                // the try.
                                e.printStackTrace();
                            }
                        }
                    };
                    // Posts the three parameters to user_order_history using the post method.
                    // GlobalWebServiceCall is given the listener above, which receives the reply
                    // text.
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(), "https://apps.store.example/api/Services/user_order_history", urlParameters, listener, "post");
                    postmethods.execute();
                } else {
                    // Offline: the dialog explains the failure and the Cancelled tab is not
                    // selected.
                    showAlertDialog();
                }

            }
        });


        // Delivered heading: sends the same request as the Cancelled handler but keeps status 4
        // orders, rebuilds the shared mArrayList and binds it to mList3.
        head3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The same connectivity gate as the other headings; without a connection neither
                // the progress dialogue nor a request is started.
                if (cd.isConnectingToInternet()) {
                    Utils.showProgressDialogue(getActivity());
                    List<NameValuePair> urlParameters = new ArrayList<>();
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Activity.MODE_PRIVATE);
                    String auth_key = preferences.getString("auth_key", "");
                    urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                    urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                    String userId = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
                    urlParameters.add(new BasicNameValuePair("user_id", userId));
                    Log.i("VRV", " Order History user_id is  :: " + userId);


                    // Dismisses the dialogue, then marks head3 selected and makes l3, v3 and
                    // mList3 the only visible tab parts before parsing.
                    GlobalWebServiceListener listener = new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            Log.i("VRV", " Order History response is  :: " + response);
                            Utils.dismissDialogue();
                            try {
                                JSONObject DATA = new JSONObject(response);
                                // A missing status key throws here, before the tab switch, so the
                                // previous tab stays on screen.
                                String status = DATA.getString("status");
                                Log.e("KIH","status"+status);

                                head3.setTextColor(getActivity().getResources().getColor(R.color.update));
                                head1.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head2.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head4.setTextColor(getActivity().getResources().getColor(R.color.Black));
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
                                // mArrayList is the same list object the first load bound to mList
                                // for the Placed tab; clearing it here empties that object.
                                mArrayList.clear();

                                if (status.equals("1")) {

                                    // result must be present even though it is unused; without it
                                    // nothing below runs.
                                    DATA.getString("result");
                                    JSONArray ReOrder_Items_Array = DATA.getJSONArray("order_info");
                                    for (int i = 0; i < ReOrder_Items_Array.length(); i++) {
                                        JSONObject ORDER = ReOrder_Items_Array.getJSONObject(i);
                                        String statuss = ORDER.getString("status");

                                        // Only delivered orders (status string 4) pass. The
                                        // extraction below matches the Cancelled handler's except
                                        // for the target list.
                                        if(statuss.equals("4")) {
                                            String created_on = ORDER.getString("created_on");
                                            String contact = ORDER.getString("contact_number");
                                            String establishment_id = ORDER.getString("establishment_id");
                                            String name = ORDER.getString("name");
                                            String order_id = ORDER.getString("order_id");
                                            String total = ORDER.getString("total");
                                            String user_id = ORDER.getString("user_id");
                                            String gtotal = ORDER.getString("grand_total");
                                            String items = ORDER.getString("items");
                                            String statuss1 = ORDER.getString("status");
                                            String to_lat = ORDER.getString("to_lat");
                                            String to_long = ORDER.getString("to_long");
                                            String salestax_value = ORDER.getString("salestax_value");

                                            // Each delivered order overwrites r_name in
                                            // UserPrefereces, so after the loop it holds the last
                                            // delivered order's name.
                                            String name_re = ORDER.getString("name");
                                            Log.e("KIH", "names" + name_re);
                                            editor = preferences.edit();
                                            editor.putString("r_name", name_re);
                                            editor.commit();
                                            String servicecharge_value = ORDER.getString("servicecharge_value");
                                            String servicetax_value = ORDER.getString("servicetax_value");
                                            String vat_value = ORDER.getString("vat_value");

                                            float v = Float.parseFloat(vat_value);
                                            float st = Float.parseFloat(servicetax_value);
                                            float sc = Float.parseFloat(servicecharge_value);
                                            float sl = Float.parseFloat(salestax_value);
                                            // Example: vat 0, service tax 0, service charge 2.5
                                            // and sales tax 1.25 give tot_tax 3.75, stored as the
                                            // string 3.75.
                                            float tot_tax = (v + st + sc + sl);

                                            // An order whose items is not a JSON array throws here
                                            // and ends the loop; the earlier getString on items
                                            // would have succeeded.
                                            JSONArray jsonArray = ORDER.getJSONArray("items");
                                            ArrayList<ReOrderItemBean> list = new ArrayList<>();
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                                String item_name = jsonObject.getString("item_name");
                                                String price = jsonObject.getString("price");
                                                String quantity = jsonObject.getString("quantity");
                                                ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                                reOrderItemBean.itemname = item_name;
                                                reOrderItemBean.itemprice = price;
                                                reOrderItemBean.itemcount = quantity;
                                                list.add(reOrderItemBean);

                                            }

                                            ReOrderBean reOrderBean = new ReOrderBean();
                                            reOrderBean.created_on = created_on;
                                            reOrderBean.establishment_id = establishment_id;
                                            reOrderBean.items = items;
                                            reOrderBean.name = name;
                                            reOrderBean.gtot=gtotal;
                                            reOrderBean.order_id = order_id;
                                            reOrderBean.total = total;
                                            // The instruction fields are read after all the
                                            // others, so a missing key discards this order's
                                            // already-read values and stops the loop.
                                            reOrderBean.inst=ORDER.getString("instruction");
                                            reOrderBean.instimg=ORDER.getString("instruction_image");
                                            reOrderBean.user_id = user_id;
                                            reOrderBean.status = statuss1;
                                            reOrderBean.noofplates = String.valueOf(jsonArray.length());
                                            reOrderBean.list = list;
                                            reOrderBean.restnames = name_re;
                                            reOrderBean.lattitude = to_lat;
                                            reOrderBean.number = contact;
                                            reOrderBean.longitude = to_long;
                                            reOrderBean.taxes = String.valueOf(tot_tax);
                                            // Orders with any other status, for example 1 or 5,
                                            // are skipped silently and do not count toward
                                            // Delivered.
                                            mArrayList.add(reOrderBean);
                                        }


                                    }
                                    // len3 and head3 get the delivered count. Because the list was
                                    // cleared first, this is the count from this reply alone;
                                    // three status 4 orders give Delivered (3).
                                    len3=mArrayList.size();
                                    head3.setText("Delivered ("+len3+")");
                                    if (mArrayList.size() == 0) {
                                        Toast.makeText(getActivity(), "No orders found", Toast.LENGTH_SHORT).show();
                                    }
                                    Log.e("KIH", "arrraylist3" + mArrayList);
                                    // mList3's adapter is built from the same mArrayList object
                                    // that the Placed and Pending handlers also fill.
                                    PreviousOrdersAdapter mAdapter = new PreviousOrdersAdapter(getActivity(), mArrayList, establshmentId);
                                    mList3.setAdapter(mAdapter);
                                }

                                else if (status.equals("2")) {
                                    // Status 2 hides all four lists and shows only status3; l3 and
                                    // v3 stay visible from the switch above.
                                    mList.setVisibility(View.GONE);
                                    mList2.setVisibility(View.GONE);
                                    mList3.setVisibility(View.GONE);
                                    mList4.setVisibility(View.GONE);
                                    status1.setVisibility(View.GONE);
                                    status2.setVisibility(View.GONE);
                                    status3.setVisibility(View.VISIBLE);
                                    status4.setVisibility(View.GONE);
                                } else {
                                    // Other statuses only show a toast; the tab layout switched
                                    // above stays in place with the list just hidden or left as it
                                    // was.
                                    Toast.makeText(getActivity(), "Something went wrong...!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // The request is posted; the listener above runs when the reply arrives.
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(), "https://apps.store.example/api/Services/user_order_history", urlParameters, listener, "post");
                    postmethods.execute();
                } else {
                    showAlertDialog();
                }
            }
        });



        // Placed heading: requests the history again and keeps status 1 orders in mList, replacing
        // what the first load put there.
        head1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Offline taps leave the currently shown tab and its counts untouched.
                if (cd.isConnectingToInternet()) {
                    Utils.showProgressDialogue(getActivity());
                    List<NameValuePair> urlParameters = new ArrayList<>();
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Activity.MODE_PRIVATE);
                    String auth_key = preferences.getString("auth_key", "");
                    preferences.getString("user_id", "");
                    urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                    urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                    String userId = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
                    urlParameters.add(new BasicNameValuePair("user_id", userId));
                    Log.i("VRV", " Order History user_id is  :: " + userId);


                    // Dismisses the dialogue, then selects head1 and shows l1, v1 and mList before
                    // the reply is parsed.
                    GlobalWebServiceListener listener = new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            Log.i("VRV", " Order History response is  :: " + response);
                            Utils.dismissDialogue();
                            try {
                                JSONObject DATA = new JSONObject(response);
                                String status = DATA.getString("status");
                                Log.e("KIH","status"+status);
                                head3.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head1.setTextColor(getActivity().getResources().getColor(R.color.update));
                                head2.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head4.setTextColor(getActivity().getResources().getColor(R.color.Black));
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
                                // Clears the Placed list before filtering; without this, repeated
                                // taps would append the same orders again and inflate Placed.
                                mArrayList.clear();

                                if (status.equals("1")) {

                                    // A reply with status 1 but no result key throws here, leaving
                                    // mList bound to an adapter over the now-empty list.
                                    DATA.getString("result");
                                    JSONArray ReOrder_Items_Array = DATA.getJSONArray("order_info");
                                    for (int i = 0; i < ReOrder_Items_Array.length(); i++) {
                                        JSONObject ORDER = ReOrder_Items_Array.getJSONObject(i);
                                        String statuss = ORDER.getString("status");


                                        // Case-insensitive here, unlike the other filters; for the
                                        // digit 1 it matches exactly the same strings as equals.
                                        if(statuss.equalsIgnoreCase("1")) {
                                            String created_on = ORDER.getString("created_on");
                                            String contact = ORDER.getString("contact_number");
                                            String establishment_id = ORDER.getString("establishment_id");
                                            String name = ORDER.getString("name");
                                            String order_id = ORDER.getString("order_id");
                                            String total = ORDER.getString("total");
                                            String user_id = ORDER.getString("user_id");
                                            String items = ORDER.getString("items");
                                            String statuss1 = ORDER.getString("status");
                                            String to_lat = ORDER.getString("to_lat");
                                            // Fields are read in a slightly different order here,
                                            // which changes only where a missing key stops the
                                            // parse.
                                            String gtotal = ORDER.getString("grand_total");

                                            String to_long = ORDER.getString("to_long");
                                            String salestax_value = ORDER.getString("salestax_value");
                                            String name_re = ORDER.getString("name");
                                            Log.e("KIH", "names" + name_re);
                                            // r_name receives each placed order's name in turn;
                                            // the last placed order in the reply is what stays
                                            // committed.
                                            editor = preferences.edit();
                                            editor.putString("r_name", name_re);
                                            editor.commit();
                                            String servicecharge_value = ORDER.getString("servicecharge_value");
                                            String servicetax_value = ORDER.getString("servicetax_value");
                                            String vat_value = ORDER.getString("vat_value");
                                            // An empty string in any charge field also throws,
                                            // since Float.parseFloat rejects it, and every order
                                            // after it is dropped.
                                            float v = Float.parseFloat(vat_value);
                                            float st = Float.parseFloat(servicetax_value);
                                            float sc = Float.parseFloat(servicecharge_value);
                                            float sl = Float.parseFloat(salestax_value);
                                            float tot_tax = (v + st + sc + sl);

                                            // Item prices and quantities stay strings inside the
                                            // beans that PreviousOrdersAdapter receives; no
                                            // arithmetic is done on them here.
                                            JSONArray jsonArray = ORDER.getJSONArray("items");
                                            ArrayList<ReOrderItemBean> list = new ArrayList<>();
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                                String item_name = jsonObject.getString("item_name");
                                                String price = jsonObject.getString("price");
                                                String quantity = jsonObject.getString("quantity");
                                                ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                                reOrderItemBean.itemname = item_name;
                                                reOrderItemBean.itemprice = price;
                                                reOrderItemBean.itemcount = quantity;
                                                list.add(reOrderItemBean);

                                            }

                                            ReOrderBean reOrderBean = new ReOrderBean();
                                            reOrderBean.created_on = created_on;
                                            reOrderBean.establishment_id = establishment_id;
                                            reOrderBean.items = items;
                                            reOrderBean.name = name;
                                            reOrderBean.order_id = order_id;
                                            reOrderBean.gtot=gtotal;
                                            reOrderBean.total = total;
                                            reOrderBean.user_id = user_id;
                                            reOrderBean.inst=ORDER.getString("instruction");
                                            reOrderBean.instimg=ORDER.getString("instruction_image");
                                            reOrderBean.status = statuss1;
                                            // noofplates is the number of item lines, so an order
                                            // with an empty items array gets 0.
                                            reOrderBean.noofplates = String.valueOf(jsonArray.length());
                                            reOrderBean.list = list;
                                            reOrderBean.restnames = name_re;
                                            reOrderBean.lattitude = to_lat;
                                            reOrderBean.number = contact;
                                            reOrderBean.longitude = to_long;
                                            reOrderBean.taxes = String.valueOf(tot_tax);
                                            mArrayList.add(reOrderBean);
                                        }
                                    }
                                    // Only len1 and head1 change; the other headings keep the
                                    // counts from their own last update.
                                    len1=mArrayList.size();
                                    Log.e("KIH","toal length 1" + len1);
                                    head1.setText("Placed ("+len1+")");
                                    // The toast is in addition to binding the adapter, which still
                                    // happens below with an empty list.
                                    if (mArrayList.size() == 0) {
                                        Toast.makeText(getActivity(), "No orders found", Toast.LENGTH_SHORT).show();
                                    }
                                    Log.e("KIH", "arrraylist1" + mArrayList);
                                    // A fresh adapter over mArrayList replaces mList's adapter on
                                    // every successful reply.
                                    PreviousOrdersAdapter mAdapter = new PreviousOrdersAdapter(getActivity(), mArrayList, establshmentId);
                                    mList.setAdapter(mAdapter);
                                }
                                else if (status.equals("2")) {
                                    // On status 2, status1 becomes the only status view shown, and
                                    // l1 and v1 remain visible from the switch above.
                                    mList.setVisibility(View.GONE);
                                    mList2.setVisibility(View.GONE);
                                    mList3.setVisibility(View.GONE);
                                    mList4.setVisibility(View.GONE);
                                    status1.setVisibility(View.VISIBLE);
                                    status2.setVisibility(View.GONE);
                                    status3.setVisibility(View.GONE);
                                    status4.setVisibility(View.GONE);
                                } else {
                                    // Unrecognised statuses show only this toast; the Placed tab
                                    // stays selected.
                                    Toast.makeText(getActivity(), "Something went wrong...!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // Posts the request; the listener above processes the reply when it arrives.
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(), "https://apps.store.example/api/Services/user_order_history", urlParameters, listener, "post");
                    postmethods.execute();
                } else {
                    showAlertDialog();
                }
            }
        });



        // Pending heading: keeps orders whose status is 2 or 3 and shows them in mList2, using the
        // shared mArrayList rather than mArrayListfulfill.
        head2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // When offline, head2 keeps its colour and the visible tab is not changed.
                if (cd.isConnectingToInternet()) {
                    Utils.showProgressDialogue(getActivity());
                    List<NameValuePair> urlParameters = new ArrayList<>();
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Activity.MODE_PRIVATE);
                    String auth_key = preferences.getString("auth_key", "");
                    preferences.getString("user_id", "");
                    urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                    urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                    String userId = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
                    urlParameters.add(new BasicNameValuePair("user_id", userId));
                    Log.i("VRV", " Order History user_id is  :: " + userId);


                    // Dismisses the dialogue, then selects head2 and leaves only l2, v2 and mList2
                    // visible before parsing.
                    GlobalWebServiceListener listener = new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            Log.i("VRV", " Order History response is  :: " + response);
                            Utils.dismissDialogue();
                            try {
                                JSONObject DATA = new JSONObject(response);
                                String status = DATA.getString("status");
                                Log.e("KIH","status"+status);
                                head3.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head1.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head2.setTextColor(getActivity().getResources().getColor(R.color.update));
                                head4.setTextColor(getActivity().getResources().getColor(R.color.Black));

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

                                // Clears the shared list. mArrayListfulfill, which the first load
                                // filled with the same statuses, is left as it was.
                                mArrayList.clear();

                                if (status.equals("1")) {

                                    // Reading result first means a reply missing it changes
                                    // nothing beyond the tab switch and the cleared list.
                                    DATA.getString("result");
                                    JSONArray ReOrder_Items_Array = DATA.getJSONArray("order_info");
                                    for (int i = 0; i < ReOrder_Items_Array.length(); i++) {
                                        JSONObject ORDER = ReOrder_Items_Array.getJSONObject(i);
                                        String statuss = ORDER.getString("status");


                                        // Two status strings belong to this tab. An order is added
                                        // at most once, since one string cannot equal both values.
                                        if(statuss.equals("2") || statuss.equals("3")) {
                                            String created_on = ORDER.getString("created_on");
                                            String contact = ORDER.getString("contact_number");
                                            String establishment_id = ORDER.getString("establishment_id");
                                            String name = ORDER.getString("name");
                                            String order_id = ORDER.getString("order_id");
                                            String total = ORDER.getString("total");
                                            String user_id = ORDER.getString("user_id");
                                            String statuss1 = ORDER.getString("status");
                                            String gtotal = ORDER.getString("grand_total");
                                            String items = ORDER.getString("items");
                                            String to_lat = ORDER.getString("to_lat");
                                            String to_long = ORDER.getString("to_long");
                                            String salestax_value = ORDER.getString("salestax_value");
                                            String name_re = ORDER.getString("name");
                                            Log.e("KIH", "names" + name_re);
                                            // Each pending order overwrites r_name, so the last
                                            // pending order's name is what remains.
                                            editor = preferences.edit();
                                            editor.putString("r_name", name_re);
                                            editor.commit();
                                            String servicecharge_value = ORDER.getString("servicecharge_value");
                                            String servicetax_value = ORDER.getString("servicetax_value");
                                            String vat_value = ORDER.getString("vat_value");

                                            float v = Float.parseFloat(vat_value);
                                            float st = Float.parseFloat(servicetax_value);
                                            float sc = Float.parseFloat(servicecharge_value);
                                            float sl = Float.parseFloat(salestax_value);
                                            // Example: charges of 1, 1, 1 and 1 sum to the float
                                            // 4.0, which String.valueOf stores in taxes as 4.0.
                                            float tot_tax = (v + st + sc + sl);

                                            JSONArray jsonArray = ORDER.getJSONArray("items");
                                            ArrayList<ReOrderItemBean> list = new ArrayList<>();
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                                String item_name = jsonObject.getString("item_name");
                                                String price = jsonObject.getString("price");
                                                String quantity = jsonObject.getString("quantity");
                                                ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                                reOrderItemBean.itemname = item_name;
                                                reOrderItemBean.itemprice = price;
                                                reOrderItemBean.itemcount = quantity;
                                                list.add(reOrderItemBean);

                                            }

                                            // Field assignment order differs from the other
                                            // handlers, but the resulting beans carry the same
                                            // fields.
                                            ReOrderBean reOrderBean = new ReOrderBean();
                                            reOrderBean.created_on = created_on;
                                            reOrderBean.establishment_id = establishment_id;
                                            reOrderBean.items = items;
                                            reOrderBean.name = name;
                                            reOrderBean.order_id = order_id;
                                            reOrderBean.total = total;
                                            reOrderBean.user_id = user_id;
                                            reOrderBean.inst=ORDER.getString("instruction");
                                            reOrderBean.instimg=ORDER.getString("instruction_image");
                                            reOrderBean.list = list;
                                            reOrderBean.status = statuss1;
                                            reOrderBean.restnames = name_re;
                                            reOrderBean.lattitude = to_lat;
                                            reOrderBean.gtot=gtotal;
                                            reOrderBean.number = contact;
                                            reOrderBean.longitude = to_long;
                                            reOrderBean.taxes = String.valueOf(tot_tax);
                                            reOrderBean.noofplates = String.valueOf(jsonArray.length());
                                            mArrayList.add(reOrderBean);
                                        }


                                    }
                                    // len2 and head2 reflect this reply's pending count; for
                                    // orders with statuses 1, 2, 3 and 3 the heading reads Pending
                                    // (3).
                                    len2=mArrayList.size();
                                    head2.setText("Pending ("+len2+")");
                                    if (mArrayList.size() == 0) {
                                        Toast.makeText(getActivity(), "No orders found", Toast.LENGTH_SHORT).show();
                                    }
                                    Log.e("KIH", "arrraylist2" + mArrayList);
                                    // A new adapter over mArrayList is bound to mList2; mList's
                                    // adapter was built earlier from that same list object.
                                    PreviousOrdersAdapter mAdapter = new PreviousOrdersAdapter(getActivity(), mArrayList, establshmentId);
                                    mList2.setAdapter(mAdapter);
                                }

                                else if (status.equals("2")) {
                                    // Status 2 hides every list and shows only status2.
                                    mList.setVisibility(View.GONE);
                                    mList2.setVisibility(View.GONE);
                                    mList3.setVisibility(View.GONE);
                                    mList4.setVisibility(View.GONE);
                                    status1.setVisibility(View.GONE);
                                    status2.setVisibility(View.VISIBLE);
                                    status3.setVisibility(View.GONE);
                                    status4.setVisibility(View.GONE);
                                } else {
                                    // Any other status shows only a toast.
                                    Toast.makeText(getActivity(), "Something went wrong...!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // Posts the request; the listener above handles the reply.
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(), "https://apps.store.example/api/Services/user_order_history", urlParameters, listener, "post");
                    postmethods.execute();
                } else {
                    showAlertDialog();
                }
            }
        });




        // preferences briefly points at FilterPrefereces. On a connected device it is reassigned
        // to UserPrefereces below before any write; offline, it stays on FilterPrefereces.
        preferences =getActivity().getSharedPreferences("FilterPrefereces",Context.MODE_PRIVATE);
        // Reads the cart table. Only the first row's first column is used, as the establishment id
        // passed to the adapters.
        ohrisAppDatabase = new OhrisAppDatabase(getActivity());
        Cursor cursor = ohrisAppDatabase.getItems();
        // With zero rows, establshmentId keeps its current value (null on a new fragment) and
        // CartPreference is left untouched.
        if (cursor.getCount() > 0) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // moveToFirst must come before getString; column 0 of row 0 is then copied into
            // CartPreference under RestaruantId and committed immediately.
            cursor.moveToFirst();
            establshmentId = cursor.getString(0);
            Log.i("VRV", "Previous Restaruant Id is :: " + establshmentId);
            editor.putString("RestaruantId", establshmentId);
            editor.commit();
        }

        // First load: one request fills all four lists at once and sets every heading count.
        if (cd.isConnectingToInternet()) {
            Utils.showProgressDialogue(getActivity());
            List<NameValuePair> urlParameters = new ArrayList<>();
            preferences = getActivity().getSharedPreferences("UserPrefereces", Activity.MODE_PRIVATE);
            String auth_key = preferences.getString("auth_key", "");
            preferences.getString("user_id", "");
            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
            urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));

            String userId = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
            urlParameters.add(new BasicNameValuePair("user_id", userId));
            Log.i("VRV", " Order History user_id is  :: " + userId);


            // Handles the first reply. Unlike the tab handlers, it switches the layout only after
            // seeing status 1, and it alone handles status 0 by logging the user out.
            GlobalWebServiceListener listener = new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Order History response is  :: " + response);
                    Utils.dismissDialogue();
                    try {
                        JSONObject DATA = new JSONObject(response);
                        String status = DATA.getString("status");
                        // Only the Placed list is cleared. mArrayListdel, mArrayListfulfill and
                        // mArrayListcancel are appended to and start from whatever earlier replies
                        // left in them, which is empty on a new fragment.
                        mArrayList.clear();
                        if (status.equals("1")) {
                            // A from value of new, ignoring case, opens the Placed tab; any other
                            // value opens the Cancelled tab.
                            if(myInt.equalsIgnoreCase("new")){
                            l1.setVisibility(View.VISIBLE);
                            l2.setVisibility(View.GONE);
                            l3.setVisibility(View.GONE);
                            l4.setVisibility(View.GONE);
                            v1.setVisibility(View.VISIBLE);
                            head3.setTextColor(getActivity().getResources().getColor(R.color.Black));
                            head1.setTextColor(getActivity().getResources().getColor(R.color.update));
                            head2.setTextColor(getActivity().getResources().getColor(R.color.Black));
                            head4.setTextColor(getActivity().getResources().getColor(R.color.Black));
                            mList3.setVisibility(View.GONE);
                            mList2.setVisibility(View.GONE);
                            mList4.setVisibility(View.GONE);
                            mList.setVisibility(View.VISIBLE);}
                            else {
                                // Cancelled tab selected: l4, v4 and mList4 are shown and head4 is
                                // coloured. v1 is set invisible, while v2 and v3 keep whatever
                                // visibility the layout gave them.
                                l1.setVisibility(View.GONE);
                                l2.setVisibility(View.GONE);
                                l3.setVisibility(View.GONE);
                                l4.setVisibility(View.VISIBLE);
                                v1.setVisibility(View.INVISIBLE);
                                v1.setVisibility(View.INVISIBLE);
                                v1.setVisibility(View.INVISIBLE);
                                v4.setVisibility(View.VISIBLE);
                                head3.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head1.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head2.setTextColor(getActivity().getResources().getColor(R.color.Black));
                                head4.setTextColor(getActivity().getResources().getColor(R.color.update));
                                mList3.setVisibility(View.GONE);
                                mList2.setVisibility(View.GONE);
                                mList.setVisibility(View.GONE);
                                mList4.setVisibility(View.VISIBLE);
                            }

                            // result must be present for any order to be read; a reply without it
                            // throws before the lists change.
                            DATA.getString("result");
                            JSONArray ReOrder_Items_Array = DATA.getJSONArray("order_info");
                            // Each order goes to at most one list: status 1 to mArrayList, 4 to
                            // mArrayListdel, 2 or 3 to mArrayListfulfill, 5 to mArrayListcancel.
                            // Other status strings are skipped. The four ifs are independent, but
                            // their conditions never overlap.
                            for (int i = 0; i < ReOrder_Items_Array.length(); i++) {
                                JSONObject ORDER = ReOrder_Items_Array.getJSONObject(i);
                                String statuss = ORDER.getString("status");
                                Log.e("KIH", "order status" + statuss);

                                if(statuss.equals("1")) {

                                    String created_on = ORDER.getString("created_on");
                                    String contact = ORDER.getString("contact_number");
                                    String establishment_id = ORDER.getString("establishment_id");
                                    String name = ORDER.getString("name");
                                    String order_id = ORDER.getString("order_id");
                                    String total = ORDER.getString("total");
                                    String user_id = ORDER.getString("user_id");
                                    String gtotal = ORDER.getString("grand_total");
                                    String items = ORDER.getString("items");
                                    String statuss1 = ORDER.getString("status");
                                    String to_lat = ORDER.getString("to_lat");
                                    String to_long = ORDER.getString("to_long");
                                    String salestax_value = ORDER.getString("salestax_value");
                                    String name_re = ORDER.getString("name");
                                    Log.e("KIH", "names" + name_re);
                                    // r_name is written in all four branches, so after the loop it
                                    // holds the name of the last order in the reply with a status
                                    // of 1 to 5.
                                    editor = preferences.edit();
                                    editor.putString("r_name", name_re);
                                    editor.commit();
                                    String servicecharge_value = ORDER.getString("servicecharge_value");
                                    String servicetax_value = ORDER.getString("servicetax_value");
                                    String vat_value = ORDER.getString("vat_value");

                                    // The charge total is computed as in the tab handlers; a bad
                                    // charge in any order, even a skipped tab's, aborts the whole
                                    // load.
                                    float v = Float.parseFloat(vat_value);
                                    float st = Float.parseFloat(servicetax_value);
                                    float sc = Float.parseFloat(servicecharge_value);
                                    float sl = Float.parseFloat(salestax_value);
                                    float tot_tax = (v + st + sc + sl);

                                    JSONArray jsonArray = ORDER.getJSONArray("items");
                                    ArrayList<ReOrderItemBean> list = new ArrayList<>();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                                        String item_name = jsonObject.getString("item_name");
                                        String price = jsonObject.getString("price");
                                        String quantity = jsonObject.getString("quantity");
                                        ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                        reOrderItemBean.itemname = item_name;
                                        reOrderItemBean.itemprice = price;
                                        reOrderItemBean.itemcount = quantity;
                                        list.add(reOrderItemBean);

                                    }

                                    // The field mapping matches the tab handlers, so beans from
                                    // either path look alike to PreviousOrdersAdapter.
                                    ReOrderBean reOrderBean = new ReOrderBean();
                                    reOrderBean.created_on = created_on;
                                    reOrderBean.establishment_id = establishment_id;
                                    reOrderBean.items = items;
                                    reOrderBean.name = name;
                                    reOrderBean.order_id = order_id;
                                    reOrderBean.total = total;
                                    reOrderBean.user_id = user_id;
                                    reOrderBean.list = list;
                                    reOrderBean.status = statuss1;
                                    reOrderBean.inst = ORDER.getString("instruction");
                                    reOrderBean.instimg = ORDER.getString("instruction_image");
                                    reOrderBean.restnames = name_re;
                                    reOrderBean.gtot = gtotal;
                                    reOrderBean.lattitude = to_lat;
                                    reOrderBean.number = contact;
                                    reOrderBean.longitude = to_long;
                                    reOrderBean.taxes = String.valueOf(tot_tax);
                                    reOrderBean.noofplates = String.valueOf(jsonArray.length());
                                    mArrayList.add(reOrderBean);
                                }

                                // On this path, delivered entries only feed the head3 count;
                                // mList3 gets no adapter until its heading is clicked.
                                if(statuss.equals("4")) {

                                    String created_on = ORDER.getString("created_on");
                                    String contact = ORDER.getString("contact_number");
                                    String establishment_id = ORDER.getString("establishment_id");
                                    String name = ORDER.getString("name");
                                    String order_id = ORDER.getString("order_id");
                                    String total = ORDER.getString("total");
                                    String user_id = ORDER.getString("user_id");
                                    String gtotal = ORDER.getString("grand_total");
                                    String items = ORDER.getString("items");
                                    String statuss1 = ORDER.getString("status");
                                    String to_lat = ORDER.getString("to_lat");
                                    String to_long = ORDER.getString("to_long");
                                    String salestax_value = ORDER.getString("salestax_value");
                                    String name_re = ORDER.getString("name");
                                    Log.e("KIH", "names" + name_re);
                                    // The r_name write happens for delivered orders too, so a
                                    // delivered order later in the array replaces a placed order's
                                    // name.
                                    editor = preferences.edit();
                                    editor.putString("r_name", name_re);
                                    editor.commit();
                                    String servicecharge_value = ORDER.getString("servicecharge_value");
                                    String servicetax_value = ORDER.getString("servicetax_value");
                                    String vat_value = ORDER.getString("vat_value");

                                    float v = Float.parseFloat(vat_value);
                                    float st = Float.parseFloat(servicetax_value);
                                    float sc = Float.parseFloat(servicecharge_value);
                                    float sl = Float.parseFloat(salestax_value);
                                    float tot_tax = (v + st + sc + sl);

                                    JSONArray jsonArray = ORDER.getJSONArray("items");
                                    ArrayList<ReOrderItemBean> list = new ArrayList<>();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                                        String item_name = jsonObject.getString("item_name");
                                        String price = jsonObject.getString("price");
                                        String quantity = jsonObject.getString("quantity");
                                        ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                        reOrderItemBean.itemname = item_name;
                                        reOrderItemBean.itemprice = price;
                                        reOrderItemBean.itemcount = quantity;
                                        list.add(reOrderItemBean);

                                    }

                                    ReOrderBean reOrderBean = new ReOrderBean();
                                    reOrderBean.created_on = created_on;
                                    reOrderBean.establishment_id = establishment_id;
                                    reOrderBean.items = items;
                                    reOrderBean.name = name;
                                    reOrderBean.order_id = order_id;
                                    reOrderBean.total = total;
                                    reOrderBean.user_id = user_id;
                                    reOrderBean.gtot = gtotal;
                                    reOrderBean.status = statuss1;
                                    reOrderBean.list = list;
                                    reOrderBean.restnames = name_re;
                                    reOrderBean.inst = ORDER.getString("instruction");
                                    reOrderBean.instimg = ORDER.getString("instruction_image");
                                    reOrderBean.lattitude = to_lat;
                                    reOrderBean.number = contact;
                                    reOrderBean.longitude = to_long;
                                    reOrderBean.taxes = String.valueOf(tot_tax);
                                    reOrderBean.noofplates = String.valueOf(jsonArray.length());
                                    mArrayListdel.add(reOrderBean);
                                }

                                // Pending entries (status 2 or 3) go to mArrayListfulfill. They
                                // are counted on head2 but not bound until the Pending heading is
                                // clicked.
                                if(statuss.equals("2") || statuss.equals("3")) {

                                    String created_on = ORDER.getString("created_on");
                                    String contact = ORDER.getString("contact_number");
                                    String establishment_id = ORDER.getString("establishment_id");
                                    String name = ORDER.getString("name");
                                    String order_id = ORDER.getString("order_id");
                                    String total = ORDER.getString("total");
                                    String user_id = ORDER.getString("user_id");

                                    String gtotal = ORDER.getString("grand_total");
                                    String items = ORDER.getString("items");
                                    String statuss1 = ORDER.getString("status");
                                    String to_lat = ORDER.getString("to_lat");
                                    String to_long = ORDER.getString("to_long");
                                    String salestax_value = ORDER.getString("salestax_value");
                                    String name_re = ORDER.getString("name");
                                    Log.e("KIH", "names" + name_re);
                                    editor = preferences.edit();
                                    editor.putString("r_name", name_re);
                                    editor.commit();
                                    String servicecharge_value = ORDER.getString("servicecharge_value");
                                    String servicetax_value = ORDER.getString("servicetax_value");
                                    String vat_value = ORDER.getString("vat_value");

                                    float v = Float.parseFloat(vat_value);
                                    float st = Float.parseFloat(servicetax_value);
                                    float sc = Float.parseFloat(servicecharge_value);
                                    float sl = Float.parseFloat(salestax_value);
                                    float tot_tax = (v + st + sc + sl);

                                    JSONArray jsonArray = ORDER.getJSONArray("items");
                                    ArrayList<ReOrderItemBean> list = new ArrayList<>();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                                        String item_name = jsonObject.getString("item_name");
                                        String price = jsonObject.getString("price");
                                        String quantity = jsonObject.getString("quantity");
                                        ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                        reOrderItemBean.itemname = item_name;
                                        reOrderItemBean.itemprice = price;
                                        reOrderItemBean.itemcount = quantity;
                                        list.add(reOrderItemBean);

                                    }

                                    ReOrderBean reOrderBean = new ReOrderBean();
                                    reOrderBean.created_on = created_on;
                                    reOrderBean.establishment_id = establishment_id;
                                    reOrderBean.items = items;
                                    reOrderBean.gtot=gtotal;
                                    reOrderBean.name = name;
                                    reOrderBean.order_id = order_id;
                                    reOrderBean.total = total;
                                    reOrderBean.user_id = user_id;
                                    reOrderBean.status = statuss1;
                                    reOrderBean.list = list;
                                    reOrderBean.restnames = name_re;
                                    reOrderBean.lattitude = to_lat;
                                    reOrderBean.number = contact;
                                    reOrderBean.inst = ORDER.getString("instruction");
                                    reOrderBean.instimg = ORDER.getString("instruction_image");
                                    reOrderBean.longitude = to_long;
                                    reOrderBean.taxes = String.valueOf(tot_tax);
                                    reOrderBean.noofplates = String.valueOf(jsonArray.length());
                                    mArrayListfulfill.add(reOrderBean);
                                }

                                // Cancelled entries go to mArrayListcancel, which is bound to
                                // mList4 below when myInt is not new.
                                if(statuss.equals("5")) {

                                    String created_on = ORDER.getString("created_on");
                                    String contact = ORDER.getString("contact_number");
                                    String establishment_id = ORDER.getString("establishment_id");
                                    String name = ORDER.getString("name");
                                    String order_id = ORDER.getString("order_id");
                                    String total = ORDER.getString("total");
                                    String user_id = ORDER.getString("user_id");
                                    String gtotal = ORDER.getString("grand_total");
                                    String items = ORDER.getString("items");
                                    String statuss1 = ORDER.getString("status");
                                    String to_lat = ORDER.getString("to_lat");
                                    String to_long = ORDER.getString("to_long");
                                    String salestax_value = ORDER.getString("salestax_value");
                                    String name_re = ORDER.getString("name");
                                    Log.e("KIH", "names" + name_re);
                                    editor = preferences.edit();
                                    editor.putString("r_name", name_re);
                                    editor.commit();
                                    String servicecharge_value = ORDER.getString("servicecharge_value");
                                    String servicetax_value = ORDER.getString("servicetax_value");
                                    String vat_value = ORDER.getString("vat_value");

                                    float v = Float.parseFloat(vat_value);
                                    float st = Float.parseFloat(servicetax_value);
                                    float sc = Float.parseFloat(servicecharge_value);
                                    float sl = Float.parseFloat(salestax_value);
                                    float tot_tax = (v + st + sc + sl);

                                    JSONArray jsonArray = ORDER.getJSONArray("items");
                                    ArrayList<ReOrderItemBean> list = new ArrayList<>();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                                        String item_name = jsonObject.getString("item_name");
                                        String price = jsonObject.getString("price");
                                        String quantity = jsonObject.getString("quantity");
                                        ReOrderItemBean reOrderItemBean = new ReOrderItemBean();

                                        reOrderItemBean.itemname = item_name;
                                        reOrderItemBean.itemprice = price;
                                        reOrderItemBean.itemcount = quantity;
                                        list.add(reOrderItemBean);

                                    }

                                    ReOrderBean reOrderBean = new ReOrderBean();
                                    reOrderBean.created_on = created_on;
                                    reOrderBean.establishment_id = establishment_id;
                                    reOrderBean.items = items;
                                    reOrderBean.gtot=gtotal;
                                    reOrderBean.name = name;
                                    reOrderBean.order_id = order_id;
                                    reOrderBean.total = total;
                                    reOrderBean.user_id = user_id;
                                    reOrderBean.status = statuss1;
                                    reOrderBean.inst=ORDER.getString("instruction");
                                    reOrderBean.instimg=ORDER.getString("instruction_image");
                                    reOrderBean.list = list;
                                    reOrderBean.restnames = name_re;
                                    reOrderBean.lattitude = to_lat;
                                    reOrderBean.number = contact;
                                    reOrderBean.longitude = to_long;
                                    reOrderBean.taxes = String.valueOf(tot_tax);
                                    reOrderBean.noofplates = String.valueOf(jsonArray.length());
                                    mArrayListcancel.add(reOrderBean);
                                }
                            }

                            // All four counts are written here. On a new fragment, a reply with
                            // orders of status 1, 1, 3, 4 and 5 gives Placed (2), Pending (1),
                            // Delivered (1) and Cancelled (1).
                            len1=mArrayList.size();
                            Log.e("KIH", "length 1array" + len1);
                            head1.setText("Placed ("+len1+")");
                            head2.setText("Pending ("+mArrayListfulfill.size()+")");
                            head3.setText("Delivered ("+mArrayListdel.size()+")");
                            head4.setText("Cancelled ("+mArrayListcancel.size()+")");

                            // Only the tab chosen by myInt gets an adapter: Placed for new,
                            // Cancelled otherwise. This matches the visibility set at the top of
                            // the handler.
                            if(myInt.equalsIgnoreCase("new")) {
                                PreviousOrdersAdapter mAdapter = new PreviousOrdersAdapter(getActivity(), mArrayList, establshmentId);
                                mList.setAdapter(mAdapter);
                            }
                            else {
                                PreviousOrdersAdapter mAdapter = new PreviousOrdersAdapter(getActivity(), mArrayListcancel, establshmentId);
                                mList4.setAdapter(mAdapter);
                            }
                        }

                        else if (status.equals("2")) {
                            // Status 2 on the first load keeps l1 visible, shows only status1 and
                            // hides every list, whatever myInt is.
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
                        else if (status.equalsIgnoreCase("0")) {
                            Toast.makeText(getActivity(), "Authentication Falied", Toast.LENGTH_SHORT).show();
                            Intent out = new Intent(getActivity(), LoginActivity.class);
                            // Clearing before startActivity means the login screen starts with no
                            // stored user, even if the new task reads the file immediately.
                            getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).edit().clear().commit();
                            // NEW_TASK together with CLEAR_TASK removes the current task's
                            // activities, so Back from LoginActivity cannot return to this screen.
                            out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(out);

                        }
                    } catch (Exception e) {
                        // Parse or view errors are printed and swallowed; by then the dialogue is
                        // gone and the headings keep their initial counts.
                        e.printStackTrace();
                    }
                }
            };
            // Posts the first-load request with the same three parameters the heading handlers
            // use.
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(), "https://apps.store.example/api/Services/user_order_history", urlParameters, listener, "post");
            postmethods.execute();
        } else {
            // Offline on first load: no lists are filled, no tab is switched, and the headings
            // keep the counts set at the top of this method.
            showAlertDialog();
        }
    }

    /**
     * Alert used by all five request paths when offline. It cannot be dismissed by tapping
     * outside, only by its OK button or by Back.
     */
    public void showAlertDialog()
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Internet Connection");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");
        alertDialog.setIcon(R.drawable.error);
        // The title-and-listener form of setButton adds the dialog's positive button; its listener
        // dismisses the same dialog it captured.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Runs each time the fragment resumes, including after onActivityCreated on first show. It
     * rewrites the shared title held statically in BaseActivity, so returning to this screen
     * restores My Orders.
     */
    @Override
    public void onResume() {
        super.onResume();
        BaseActivity.mTitle.setText("My Orders");
        // The host's location field is made non-clickable while this screen shows; nothing in this
        // class makes it clickable again.
        BaseActivity.mLocation.setClickable(false);
        // Loading the font from assets can throw, for example if the file is missing. The empty
        // catch leaves the title in its current typeface.
        try {
            Typeface Roboto_Bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
            BaseActivity.mTitle.setTypeface(Roboto_Bold);
        } catch (Exception e) {

        }
    }

}
