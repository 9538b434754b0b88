/*
 * Shows a merchant's orders in one ListView, split into four tabs by order status. On creation it
 * inflates the layout, reads a "from" argument to pick the starting tab and, when online, posts
 * the stored user_id and auth_key to the merchant orders endpoint. Tapping any of the four tab
 * layouts posts the same request again. Each response handler parses order_info into Adminbean
 * objects, sorts them by status into shared list fields, and sets an AdminhistoryAdapter over one
 * of those lists. Marker TextViews show the current tab, and the progress dialogue shown before
 * each request is dismissed in that request's handler.
 */
package tormebex.brownbear.admin;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.LoginActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

/**
 * Fragment whose fields are shared by onCreateView and every anonymous click listener and response
 * handler it creates. A handler reads these fields when its response arrives, not when the request
 * was sent. Whichever handler runs last decides which lists are filled and which adapter the
 * ListView shows.
 */
public class OrderHistory extends Fragment {
    /**
     * The single ListView for all four tabs. Switching tabs never swaps views; a handler simply
     * installs a new AdminhistoryAdapter here, and that replaces whatever an earlier response
     * showed.
     */
    ListView list;
    /**
     * Holds the "from" argument. The initial response handler compares it case-insensitively with
     * "new", "delivered" and "canceled", and any other text selects the pending list. It is read
     * only inside that handler, so it must already be set when the first response arrives.
     */
    String myInt;
    ViewPager viewPager;
    /**
     * The four marker views (penview, delview, canview, newview) are toggled between VISIBLE and
     * INVISIBLE to mark the current tab. INVISIBLE keeps their layout space, so showing or hiding
     * one does not shift the tab row.
     */
    public TextView penview;
    public TextView delview;
    public TextView canview;
    public TextView newview;
    /**
     * Tab click targets: pending, neworder, delorder and canorder. Each gets its own listener that
     * re-sends the orders request and, in most cases, re-marks its tab.
     */
    RelativeLayout pending, neworder, delorder, canorder;
    /**
     * Orders whose status is "1". This list is shown for the "new" argument and by the neworder
     * tab.
     */
    ArrayList<Adminbean> arraylist;
    /**
     * Orders whose status is "2", "3" or "6". This list is shown by the pending tab and for any
     * "from" value other than new, delivered or canceled.
     */
    ArrayList<Adminbean> pendingarrlst;
    /**
     * Orders whose status is "4". This list is shown for "delivered" and by the delorder tab.
     */
    ArrayList<Adminbean> deliverarraylist;
    /**
     * Orders whose status is "5". Only the initial load and the canorder handler rebuild this
     * list; the other handlers leave the previous one in place.
     */
    ArrayList<Adminbean> cancelarraylist;
    /**
     * The "UserPrefereces" store. Its user_id and auth_key entries are sent with every request
     * made here. It is re-read on each tab tap, so credentials saved after creation are picked up.
     */
    SharedPreferences preferences;

    /**
     * The root view is kept in a field across calls to onCreateView, so a later call can find the
     * previously returned view and detach it.
     */
    View view;

    /**
     * Builds the screen, starts the first load and registers the four tab listeners, then returns
     * the root view. The network work starts here, but results land only later through getResponse
     * callbacks. Every path returns the view field, which may still hold the earlier view, or
     * null, if inflation throws.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // when view is not null and is attached
        // to parent view detach it first
        if (view != null) {
            // A View may have only one parent. Removing the old root from its container first
            // means that container no longer holds a view this fragment is about to replace.
            ViewGroup parent = (ViewGroup) view.getParent();
            // A view that was never attached, or was already removed, has no parent, so nothing
            // needs detaching.
            if (parent != null)
                parent.removeView(view);
        }
        // Only InflateException is caught. If inflation fails, every step after it is skipped,
        // including the request and all four click listeners.
        try {
            // attachToRoot is false because the fragment framework adds the returned view itself.
            // Passing the container still lets the layout's root params be resolved against it.
            view = inflater.inflate(R.layout.adminorders, container, false);
            // Puts the host's framework action bar into standard navigation mode, so no tab or
            // drop-down navigation is shown while this screen is up. This uses getActionBar, not a
            // support action bar.
            getActivity().getActionBar().setNavigationMode(
                    ActionBar.NAVIGATION_MODE_STANDARD);

            // The markers come from the adminorders layout. These IDs must exist there, because
            // every later setVisibility call dereferences these fields without a check.
            penview = (TextView) view.findViewById(R.id.pendview);
            delview = (TextView) view.findViewById(R.id.delivview);
            newview = (TextView) view.findViewById(R.id.newview);
            canview = (TextView) view.findViewById(R.id.cancelview);

            // The ListView and the four tab containers share the same root. The containers only
            // receive click listeners; their children are not touched.
            list = (ListView) view.findViewById(R.id.list);
            pending = (RelativeLayout) view.findViewById(R.id.penlt);
            neworder = (RelativeLayout) view.findViewById(R.id.newlt);
            delorder = (RelativeLayout) view.findViewById(R.id.dellt);
            canorder = (RelativeLayout) view.findViewById(R.id.cancellt);

            // The tab to open first comes from the fragment arguments. getString falls back to
            // "new" only when the bundle exists but has no "from" key.
            Bundle bundle = getArguments();
            if (bundle != null) {
                // For example, arguments with from="Canceled" make the first response show
                // cancelarraylist, because the later comparison ignores case.
                myInt = bundle.getString("from", "new");
            }


            // Shares the preferences store under the name "UserPrefereces" in private mode. The
            // same name is opened again in every tab listener.
            preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);

            // A new parameter list is built for each request and is passed to that request's
            // GlobalWebServiceCall.
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            // The connectivity check uses the application context. When it reports no connection,
            // nothing is shown or sent, and the ListView keeps no adapter until a tab is tapped
            // while online.
            ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
            if (cd.isConnectingToInternet()) {
                // The progress dialog is shown only when a request is sent. It is dismissed
                // inside the response handler.
                Utils.showProgressDialogue(getActivity());
                // The merchant is identified by the stored user_id, sent as establishment_id. When
                // the key is absent, an empty string is sent instead.
                urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                // The stored auth_key is sent under the parameter name aut_key, with an empty
                // string when it is absent. The delivered tab's handler treats a status of "3" in
                // the reply as a cue to show LoginActivity.
                urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

                // Creates the request from the application context, the endpoint, the two
                // parameters, a listener and the method string "post". The listener's getResponse
                // receives the raw response body as a string.
                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(),
                        "https://orders.storefront.example/api/Services/merchant_orders", urlParameters, new GlobalWebServiceListener() {

                    @Override
                    public void getResponse(String response) {
                        // The whole response body is logged at debug level under the tag ADMIN
                        // ORDER HISTORY. The empty-string prefix turns a null response into the
                        // text "null".
                        Log.d("ADMIN ORDER HISTORY", "" + response);

                        try {
                            // A body that is not a JSON object throws JSONException. The catch
                            // below then dismisses the dialogue and leaves the ListView unchanged.
                            JSONObject job = new JSONObject(response);
                            // The top-level status must equal "1", ignoring case, for any list to
                            // be built. Android's getString also turns a numeric 1 into "1", but
                            // throws when the key is missing.
                            if (job.getString("status").equalsIgnoreCase("1")) {
                                // On this first load the dialogue is closed only once success is
                                // known. The else and catch branches close it on the other paths.
                                Utils.dismissDialogue();
                                // order_info must be an array. A missing key or another type
                                // throws, and the catch runs before any list field is replaced.
                                JSONArray orderinfo = job.getJSONArray("order_info");
                                // All four lists are replaced with new empty lists, so this
                                // response's orders replace rather than add to any earlier results
                                // held in these fields.
                                pendingarrlst = new ArrayList<Adminbean>();
                                deliverarraylist = new ArrayList<Adminbean>();
                                arraylist = new ArrayList<Adminbean>();
                                cancelarraylist = new ArrayList<Adminbean>();
                                cancelarraylist.clear();
                                pendingarrlst.clear();
                                deliverarraylist.clear();
                                arraylist.clear();
                                // Each order is tested against four disjoint status sets and lands
                                // in at most one list. For statuses "1", "5", "3", "7", the lists
                                // get one order each in arraylist, cancelarraylist and
                                // pendingarrlst, and the "7" order is dropped. The status
                                // comparison uses exact equals, unlike the case-insensitive
                                // top-level check.
                                for (int i = 0; i < orderinfo.length(); i++) {
                                    // For a status "1" order, every field is copied as text from
                                    // the order object, and the bean goes to arraylist. Any
                                    // getString key missing from this order throws and aborts the
                                    // whole loop, leaving the lists partly filled and no adapter
                                    // set.
                                    if (orderinfo.getJSONObject(i).getString("status").equals("1")) {
                                        Adminbean obj = new Adminbean();
                                        obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                        obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                        // items holds the count of entries in the items array, not
                                        // the items themselves. For example, three entries give
                                        // "3". The array itself is kept separately in itemsarray.
                                        obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                        // amount and, a few lines down, subtotal are both taken
                                        // from the same "total" key, so the two fields always hold
                                        // the same text.
                                        obj.amount = orderinfo.getJSONObject(i).getString("total");
                                        obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                        obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                        obj.status = orderinfo.getJSONObject(i).getString("status");
                                        obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                        obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                        // user_id, deliveryboy_id, deliveryboy and payment_mode
                                        // are read with optString, which yields an empty string
                                        // when the key is missing. Every other field uses
                                        // getString, and a missing key there throws.
                                        obj.userid = orderinfo.getJSONObject(i).optString("user_id");

                                        obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                        obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                        obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                        obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                        obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                        // Latitude and longitude are kept as the server's strings.
                                        // No parsing happens here, so bad coordinates do not fail
                                        // at this point.
                                        obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                        obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                        obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                        obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                        obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");

                                        obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                        obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                        obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                        obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                        arraylist.add(obj);
                                    }
                                    // A status "4" order is copied with the same fields and goes
                                    // to deliverarraylist. Only the assignment order differs from
                                    // the branch above, which has no effect.
                                    if (orderinfo.getJSONObject(i).getString("status").equals("4")) {
                                        Adminbean obj = new Adminbean();
                                        obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                        obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                        obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                        obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                        obj.amount = orderinfo.getJSONObject(i).getString("total");
                                        obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                        obj.status = orderinfo.getJSONObject(i).getString("status");
                                        obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");

                                        obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                        obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                        obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                        obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                        obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                        obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                        obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                        obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                        obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                        obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                        obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                        obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                        obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");


                                        obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                        obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                        obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");

                                        deliverarraylist.add(obj);
                                    }
                                    // Three status values share one list: "2", "3" or "6" all go
                                    // to pendingarrlst. Each comparison calls getJSONObject(i)
                                    // again, which reads the same array element.
                                    if (orderinfo.getJSONObject(i).getString("status").equals("2") || orderinfo.getJSONObject(i).getString("status").equals("3")|| orderinfo.getJSONObject(i).getString("status").equals("6")) {
                                        Adminbean obj = new Adminbean();
                                        obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                        obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                        obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                        obj.amount = orderinfo.getJSONObject(i).getString("total");
                                        obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                        obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                        obj.status = orderinfo.getJSONObject(i).getString("status");
                                        obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                        obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                        obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                        obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                        obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                        obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                        obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                        obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                        obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                        obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                        obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                        obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                        obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                        obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                        obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                        obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                        obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                        pendingarrlst.add(obj);
                                    }
                                    // A status "5" order goes to cancelarraylist, with the same
                                    // field mapping as the other branches.
                                    if (orderinfo.getJSONObject(i).getString("status").equals("5")) {
                                        Adminbean obj = new Adminbean();
                                        obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                        obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                        obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                        obj.amount = orderinfo.getJSONObject(i).getString("total");
                                        obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                        obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                        obj.status = orderinfo.getJSONObject(i).getString("status");
                                        obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                        obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                        obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                        obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                        obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                        obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                        obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                        obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                        obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                        obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                        obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                        obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                        obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                        obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                        obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                        obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                        obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                        cancelarraylist.add(obj);
                                    }
                                }

                                // The starting list is chosen only after the loop finishes, so a
                                // parsing failure inside the loop leaves the ListView unchanged.
                                if (myInt.equalsIgnoreCase("new")) {
                                    // The "new" branch changes no marker visibility, so the
                                    // markers keep whatever state the inflated layout gives them.
                                    AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(),
                                            arraylist);
                                    list.setAdapter(adp);
                                } else if (myInt.equalsIgnoreCase("delivered")) {
                                    // For "delivered", delview is shown and penview and newview
                                    // are hidden. canview is not touched here.
                                    delview.setVisibility(View.VISIBLE);
                                    penview.setVisibility(View.INVISIBLE);
                                    newview.setVisibility(View.INVISIBLE);
                                    AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(),
                                            deliverarraylist);
                                    list.setAdapter(adp);
                                } else if (myInt.equalsIgnoreCase("canceled")) {
                                    // For "canceled", canview is the only marker made visible.
                                    delview.setVisibility(View.INVISIBLE);
                                    penview.setVisibility(View.INVISIBLE);
                                    newview.setVisibility(View.INVISIBLE);
                                    canview.setVisibility(View.VISIBLE);

                                    AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(),
                                            cancelarraylist);
                                    list.setAdapter(adp);
                                } else {
                                    // Any other "from" value lands here and shows the pending
                                    // list. For example, "pending" or "" both select
                                    // pendingarrlst.
                                    delview.setVisibility(View.INVISIBLE);
                                    penview.setVisibility(View.VISIBLE);
                                    newview.setVisibility(View.INVISIBLE);
                                    canview.setVisibility(View.INVISIBLE);
                                    AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(),
                                            pendingarrlst);
                                    list.setAdapter(adp);
                                }
                            } else {
                                // A top-level status other than "1" closes the dialogue and
                                // changes nothing else. The ListView keeps its earlier adapter, or
                                // none.
                                Utils.dismissDialogue();
                            }
                        } catch (JSONException e) {
                            // A JSON error also closes the dialogue, so the spinner cannot outlive
                            // a malformed response on this first load.
                            e.printStackTrace();
                            Utils.dismissDialogue();
                        }

                    }
                }, "post");
                // Sends the first request. The listeners below are registered whether or not the
                // device was online, so tapping a tab later can still load the list.
                postmethods.execute();
            }

            // The canceled tab re-fetches every order and then shows cancelarraylist. It does not
            // reuse lists from earlier responses.
            canorder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The cancel marker is set right away on tap, before any data arrives. It is
                    // set again in the handler once the list is in place.
                    delview.setVisibility(View.INVISIBLE);
                    canview.setVisibility(View.VISIBLE);
                    penview.setVisibility(View.INVISIBLE);
                    newview.setVisibility(View.INVISIBLE);
                    // Preferences are reopened on every tap, so updated user_id or auth_key values
                    // are used for this request.
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
                    // When offline, no dialog is shown and no request is made.
                    if (cd.isConnectingToInternet()) {
                        // One dialogue is shown per online tap and is closed by this request's
                        // handler.
                        Utils.showProgressDialogue(getActivity());
                        urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        // Same endpoint, parameters and "post" method as the initial load. Only
                        // the handler's choice of list and markers differs.
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "https://orders.storefront.example/api/Services/merchant_orders", urlParameters, new GlobalWebServiceListener() {

                            @Override
                            public void getResponse(String response) {
                                Log.d("ADMIN ORDER HISTORY", "" + response);

                                try {
                                    JSONObject job = new JSONObject(response);
                                    // Here the dialogue is closed as soon as the body parses,
                                    // before the status is checked. A status other than "1"
                                    // therefore just closes it, and a body that does not parse
                                    // closes it in the catch.
                                    Utils.dismissDialogue();
                                    // Nothing changes when the status is not "1". The markers set
                                    // on tap stay as they were, even though the list is not
                                    // reloaded.
                                    if (job.getString("status").equalsIgnoreCase("1")) {
                                        JSONArray orderinfo = job.getJSONArray("order_info");
                                        // All four lists are rebuilt, including cancelarraylist,
                                        // so this handler leaves every list consistent with the
                                        // same response.
                                        pendingarrlst = new ArrayList<Adminbean>();
                                        deliverarraylist = new ArrayList<Adminbean>();
                                        arraylist = new ArrayList<Adminbean>();
                                        cancelarraylist = new ArrayList<Adminbean>();
                                        cancelarraylist.clear();
                                        pendingarrlst.clear();
                                        deliverarraylist.clear();
                                        arraylist.clear();
                                        // The loop sorts orders into the same four lists as on
                                        // first load, using the same status-to-list mapping.
                                        for (int i = 0; i < orderinfo.length(); i++) {
                                            // Status "1" orders still go to arraylist even though
                                            // this tab shows only cancelled orders, so a later tab
                                            // can reuse the shared fields.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("1")) {
                                                Adminbean obj = new Adminbean();
                                                obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                                obj.amount = orderinfo.getJSONObject(i).getString("total");
                                                obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                obj.status = orderinfo.getJSONObject(i).getString("status");
                                                obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");

                                                arraylist.add(obj);
                                            }
                                            // Status "4" orders go to deliverarraylist, with
                                            // fields read in a different order but the same
                                            // mapping.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("4")) {
                                                Adminbean obj = new Adminbean();
                                                obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                                obj.amount = orderinfo.getJSONObject(i).getString("total");
                                                obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                obj.status = orderinfo.getJSONObject(i).getString("status");
                                                obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");

                                                deliverarraylist.add(obj);
                                            }
                                            // Status "2", "3" and "6" orders go to pendingarrlst.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("2") || orderinfo.getJSONObject(i).getString("status").equals("3")|| orderinfo.getJSONObject(i).getString("status").equals("6")) {
                                                Adminbean obj = new Adminbean();
                                                obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                                obj.amount = orderinfo.getJSONObject(i).getString("total");
                                                obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                obj.status = orderinfo.getJSONObject(i).getString("status");
                                                obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");

                                                pendingarrlst.add(obj);
                                            }
                                            // Status "5" orders go to cancelarraylist. This is the
                                            // list this tab displays.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("5")) {
                                                Adminbean obj = new Adminbean();
                                                obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                                obj.amount = orderinfo.getJSONObject(i).getString("total");
                                                obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                obj.status = orderinfo.getJSONObject(i).getString("status");
                                                obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");

                                                cancelarraylist.add(obj);
                                            }
                                        }
                                        // The markers are set again after the data arrives.
                                        // Whatever a tap on another tab did in the meantime, the
                                        // canceled marker ends up matching this adapter.
                                        delview.setVisibility(View.INVISIBLE);
                                        penview.setVisibility(View.INVISIBLE);
                                        newview.setVisibility(View.INVISIBLE);
                                        canview.setVisibility(View.VISIBLE);
                                        // The adapter wraps the newly built cancelarraylist. An
                                        // empty order_info, or one with no status "5" orders,
                                        // shows an empty list.
                                        AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(),
                                                cancelarraylist);
                                        list.setAdapter(adp);
                                    }
                                } catch (JSONException e) {
                                    // A JSON error in this handler closes the dialogue. Nothing is
                                    // changed on screen.
                                    e.printStackTrace();
                                    Utils.dismissDialogue();
                                }
                            }
                        }, "post");
                        postmethods.execute();
                    }
                }

            });
            // The pending tab re-fetches orders and shows those with status "2", "3" or "6".
            pending.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The pending marker is shown immediately and the other three are hidden.
                    delview.setVisibility(View.INVISIBLE);
                    penview.setVisibility(View.VISIBLE);
                    newview.setVisibility(View.INVISIBLE);
                    canview.setVisibility(View.INVISIBLE);
                    // Preferences are reopened per tap, as in the other tab listeners.
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
                    if (cd.isConnectingToInternet()) {
                        // Each online tap opens another progress dialog. It is closed by this
                        // handler's own response.
                        Utils.showProgressDialogue(getActivity());
                        // The same two parameters are sent, with empty strings when the stored
                        // values are missing.
                        urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        // The endpoint and method match every other request in this fragment.
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "https://orders.storefront.example/api/Services/merchant_orders", urlParameters, new GlobalWebServiceListener() {

                            @Override
                            public void getResponse(String response) {
                                Log.d("ADMIN ORDER HISTORY", "" + response);

                                try {
                                    JSONObject job = new JSONObject(response);
                                    // The dialogue closes once the body parses, before the status
                                    // check, just as in the canceled handler.
                                    Utils.dismissDialogue();
                                    if (job.getString("status").equalsIgnoreCase("1")) {
                                        JSONArray orderinfo = job.getJSONArray("order_info");
                                        // Only three lists are rebuilt here. cancelarraylist keeps
                                        // whatever an earlier response stored in it, and it stays
                                        // null if no response has filled it yet.
                                        pendingarrlst = new ArrayList<Adminbean>();
                                        deliverarraylist = new ArrayList<Adminbean>();
                                        arraylist = new ArrayList<Adminbean>();
                                        pendingarrlst.clear();
                                        deliverarraylist.clear();
                                        arraylist.clear();
                                        // The loop has branches for statuses "1", "4" and
                                        // "2"/"3"/"6" only, so status "5" orders from this
                                        // response are not stored anywhere.
                                        for (int i = 0; i < orderinfo.length(); i++) {
                                            // Status "1" orders go to arraylist, so a later
                                            // neworder response is not the only source of that
                                            // field.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("1")) {
                                                Adminbean obj = new Adminbean();
                                                obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                                obj.amount = orderinfo.getJSONObject(i).getString("total");
                                                obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                obj.status = orderinfo.getJSONObject(i).getString("status");
                                                obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");

                                                arraylist.add(obj);
                                            }
                                            // Status "4" orders go to deliverarraylist.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("4")) {
                                                Adminbean obj = new Adminbean();
                                                obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                                obj.amount = orderinfo.getJSONObject(i).getString("total");
                                                obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                obj.status = orderinfo.getJSONObject(i).getString("status");
                                                obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");

                                                obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");

                                                obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");

                                                deliverarraylist.add(obj);
                                            }
                                            // The pending condition is spread across three lines
                                            // but tests the same three values as the other
                                            // handlers.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("2")
                                                    || orderinfo.getJSONObject(i).getString("status").equals("3")
                                                    || orderinfo.getJSONObject(i).getString("status").equals("6")) {
                                                Adminbean obj = new Adminbean();
                                                obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                                obj.amount = orderinfo.getJSONObject(i).getString("total");
                                                obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                obj.status = orderinfo.getJSONObject(i).getString("status");
                                                obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");

                                                obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");


                                                obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");

                                                obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");

                                                pendingarrlst.add(obj);
                                            }

                                        }
                                        // The markers are set again after loading, so the pending
                                        // marker matches the adapter installed below.
                                        delview.setVisibility(View.INVISIBLE);
                                        penview.setVisibility(View.VISIBLE);
                                        newview.setVisibility(View.INVISIBLE);
                                        canview.setVisibility(View.INVISIBLE);
                                        // For example, a response with two status "2" orders and
                                        // one status "6" order shows three rows here.
                                        AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(),
                                                pendingarrlst);
                                        list.setAdapter(adp);
                                    }
                                } catch (JSONException e) {
                                    // A JSON error closes the dialogue, and the previous adapter
                                    // stays.
                                    e.printStackTrace();
                                    Utils.dismissDialogue();
                                }
                            }
                        }, "post");
                        postmethods.execute();
                    }
                }

            });
            // The neworder tab re-fetches orders and shows the status "1" list.
            neworder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The new marker is shown on tap. This handler does not set the markers again
                    // after the response.
                    delview.setVisibility(View.INVISIBLE);
                    penview.setVisibility(View.INVISIBLE);
                    newview.setVisibility(View.VISIBLE);
                    canview.setVisibility(View.INVISIBLE);
                    // Preferences are reopened per tap.
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
                    if (cd.isConnectingToInternet()) {
                        // The dialogue is shown only when a request is actually sent.
                        Utils.showProgressDialogue(getActivity());
                        urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        // This is the same request as the other tabs.
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "https://orders.storefront.example/api/Services/merchant_orders", urlParameters, new GlobalWebServiceListener() {

                            @Override
                            public void getResponse(String response) {
                                Log.d("ADMIN ORDER HISTORY", "" + response);
                                try {
                                    JSONObject job = new JSONObject(response);
                                    // The dialogue is closed right after the body parses. A
                                    // non-"1" status afterwards just leaves the screen as it was.
                                    Utils.dismissDialogue();
                                    if (job.getString("status").equalsIgnoreCase("1")) {
                                        JSONArray orderinfo = job.getJSONArray("order_info");
                                        // As in the pending handler, only arraylist,
                                        // deliverarraylist and pendingarrlst are rebuilt.
                                        // cancelarraylist is left as it was.
                                        pendingarrlst = new ArrayList<Adminbean>();
                                        deliverarraylist = new ArrayList<Adminbean>();
                                        arraylist = new ArrayList<Adminbean>();
                                        pendingarrlst.clear();
                                        deliverarraylist.clear();
                                        arraylist.clear();
                                        // The loop has no branch for status "5", so cancelled
                                        // orders in this response are skipped.
                                        for (int i = 0; i < orderinfo.length(); i++) {
                                            orderinfo.getJSONObject(i).getString("order_delivery_date");
                                            // Status "1" orders fill arraylist, which is the list
                                            // this tab displays.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("1")) {

                                                Adminbean obj = new Adminbean();
                                                obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                                obj.amount = orderinfo.getJSONObject(i).getString("total");
                                                obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                obj.status = orderinfo.getJSONObject(i).getString("status");
                                                obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                arraylist.add(obj);
                                            }
                                            // Status "4" orders go to deliverarraylist.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("4")) {
                                                Adminbean obj = new Adminbean();
                                                obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                                obj.amount = orderinfo.getJSONObject(i).getString("total");
                                                obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                obj.status = orderinfo.getJSONObject(i).getString("status");
                                                obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");

                                                obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                deliverarraylist.add(obj);
                                            }
                                            // Status "2", "3" and "6" orders go to pendingarrlst.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("2")
                                                    || orderinfo.getJSONObject(i).getString("status").equals("3")|| orderinfo.getJSONObject(i).getString("status").equals("6")) {
                                                Adminbean obj = new Adminbean();
                                                obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                                obj.amount = orderinfo.getJSONObject(i).getString("total");
                                                obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                obj.status = orderinfo.getJSONObject(i).getString("status");
                                                obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");

                                                pendingarrlst.add(obj);
                                            }

                                        }
                                        // The new list is shown from this response. An order_info
                                        // with no status "1" orders leaves the ListView empty.
                                        AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(),
                                                arraylist);
                                        list.setAdapter(adp);
                                    }
                                } catch (JSONException e) {
                                    // A JSON error closes the dialogue, and the list keeps its
                                    // previous adapter.
                                    e.printStackTrace();
                                    Utils.dismissDialogue();
                                }
                            }
                        }, "post");
                        postmethods.execute();
                    }
                }
            });
            // The delivered tab re-fetches orders and shows the status "4" list. Unlike the other
            // handlers, it also reacts to a top-level status of "3".
            delorder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The delivered marker is shown on tap. The markers are not set again after
                    // the response.
                    delview.setVisibility(View.VISIBLE);
                    penview.setVisibility(View.INVISIBLE);
                    newview.setVisibility(View.INVISIBLE);
                    canview.setVisibility(View.INVISIBLE);
                    // Preferences are reopened per tap.
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
                    if (cd.isConnectingToInternet()) {
                        // One dialogue is shown per online tap.
                        Utils.showProgressDialogue(getActivity());
                        urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        // This is the same request as the other tabs.
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "https://orders.storefront.example/api/Services/merchant_orders", urlParameters, new GlobalWebServiceListener() {

                            @Override
                            public void getResponse(String response) {
                                Log.d("ADMIN ORDER HISTORY", "" + response);

                                try {
                                    // Here the dialogue is closed before parsing, so it closes
                                    // even when the body turns out not to be JSON.
                                    Utils.dismissDialogue();
                                    JSONObject job = new JSONObject(response);
                                    // Only a status of "1" rebuilds the lists. A "3" is handled
                                    // below, and any other value changes nothing.
                                    if (job.getString("status").equalsIgnoreCase("1")) {
                                        JSONArray orderinfo = job.getJSONArray("order_info");
                                        // Three lists are rebuilt here. cancelarraylist is left as
                                        // an earlier response set it.
                                        pendingarrlst = new ArrayList<Adminbean>();
                                        deliverarraylist = new ArrayList<Adminbean>();
                                        arraylist = new ArrayList<Adminbean>();
                                        pendingarrlst.clear();
                                        deliverarraylist.clear();
                                        arraylist.clear();
                                        // Statuses "1", "4" and "2"/"3"/"6" are stored. Status "5"
                                        // orders are not kept by this handler.
                                        for (int i = 0; i < orderinfo.length(); i++) {
                                            // Status "1" orders go to arraylist.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("1")) {
                                                Adminbean obj = new Adminbean();
                                                obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                                obj.amount = orderinfo.getJSONObject(i).getString("total");
                                                obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                obj.status = orderinfo.getJSONObject(i).getString("status");
                                                obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                arraylist.add(obj);
                                            }
                                            // Status "4" orders go to deliverarraylist, the list
                                            // this tab displays.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("4")) {
                                                Adminbean obj = new Adminbean();
                                                obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                                obj.amount = orderinfo.getJSONObject(i).getString("total");
                                                obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                obj.status = orderinfo.getJSONObject(i).getString("status");
                                                obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");

                                                obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                deliverarraylist.add(obj);
                                            }
                                            // Status "2", "3" and "6" orders go to pendingarrlst.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("2") || orderinfo.getJSONObject(i).getString("status").equals("3") || orderinfo.getJSONObject(i).getString("status").equals("6")) {
                                                Adminbean obj = new Adminbean();
                                                obj.custname = orderinfo.getJSONObject(i).getString("receiver_name");

                                                obj.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                obj.items = "" + orderinfo.getJSONObject(i).getJSONArray("items").length();
                                                obj.amount = orderinfo.getJSONObject(i).getString("total");
                                                obj.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                obj.status = orderinfo.getJSONObject(i).getString("status");
                                                obj.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                obj.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                obj.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                obj.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                obj.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                obj.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                obj.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                obj.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                obj.lang = orderinfo.getJSONObject(i).getString("order_longitude");

                                                obj.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                obj.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                obj.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                obj.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                obj.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                obj.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                obj.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                obj.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                obj.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                pendingarrlst.add(obj);
                                            }

                                        }

                                        // For example, a response with one status "4" order among
                                        // five orders shows a single row.
                                        AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(),
                                                deliverarraylist);
                                        list.setAdapter(adp);
                                    } else if (job.getString("status").equalsIgnoreCase("3")) {
                                        // The intent is built from getActivity(), the fragment's
                                        // host activity at the time the response arrives.
                                        Intent i = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(i);
                                    }
                                } catch (JSONException e) {
                                    // The catch only prints the stack trace. The dialogue was
                                    // already dismissed at the start of this handler.
                                    e.printStackTrace();
                                }
                            }
                        }, "post");
                        // The request is sent only when the connectivity check passed.
                        postmethods.execute();
                    }
                }

            });
        } catch (InflateException e) {
            // On an inflation failure the stack trace is printed, and the method falls through to
            // return the view field unchanged.
            e.printStackTrace();
        }
        // Returns the freshly inflated view when inflation succeeded. The fragment framework
        // attaches it to the container.
        return view;
    }
}
