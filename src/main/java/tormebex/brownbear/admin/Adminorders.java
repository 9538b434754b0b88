/*
 * Shows a merchant's orders for the current day in one list, split into four groups by each
 * order's status code: new, pending, delivered and canceled. On creation the fragment reads an id
 * and an auth key from shared preferences and posts them to the merchant orders service. It then
 * sorts the returned order_info array into four lists of Adminbean by status, comparing each
 * order's delivery date with the device's current day. The "from" argument picks which group is
 * shown first. Each of the four tab layouts repeats the same request, shows its own group, and
 * makes one of four indicator views visible to mark the chosen tab. Other status codes in the
 * reply open LoginActivity, show the empty-state text, or show a toast with the server's result.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.LoginActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.CustomFonts;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

/**
 * A support-library Fragment whose state lives in fields shared by onCreateView and the anonymous
 * click and response listeners it creates. These are the view references set once after inflation,
 * the four order lists that successful replies replace, and myInt, which is read only by the first
 * response handler.
 */
public class Adminorders extends Fragment {
    /**
     * Root view of this fragment. It is kept across onCreateView calls so that an earlier copy can
     * be detached from its parent before a new one is inflated, and it is the value handed back to
     * the framework at the end of onCreateView.
     */
    View view;
    /**
     * The single ListView shared by all four tabs. Each successful load sets a new AdminAdapter
     * over whichever list the current tab shows, so the list displays one group at a time.
     */
    ListView list;
    /**
     * Clickable tab areas, each with a listener set in onCreateView that re-requests the orders
     * and displays one group: pending shows pendingarrlst, neworder shows arraylist, delorder
     * shows deliverarraylist and cancelorder shows cancelarraylist.
     */
    RelativeLayout pending, neworder, delorder, cancelorder;
    /**
     * Empty-state text. It is made visible, with lt hidden, when the chosen group has no orders or
     * when the server answers with status 2.
     */
    TextView txt;
    /**
     * Container around the order list. Wherever the code changes its visibility it sets it
     * opposite to txt, so after a handled reply one of the two is shown and the other is gone.
     */
    LinearLayout lt;
    /**
     * Tab indicators. The handlers make the one for the selected group VISIBLE and the others
     * INVISIBLE, which keeps their layout space, unlike GONE.
     */
    public TextView penview, newview, delview;
    /**
     * Indicator for the canceled tab, switched in the same way as the other three indicator views.
     */
    TextView canview;
    /**
     * Groups built from each reply: pendingarrlst holds statuses 2, 3 and 6, arraylist status 1,
     * deliverarraylist status 4 and cancelarraylist status 5. The response handlers assign fresh
     * ArrayLists before filling them. An adapter built on an earlier list therefore keeps that
     * list's contents until the next adapter is set.
     */
    ArrayList<Adminbean> pendingarrlst, arraylist, deliverarraylist, cancelarraylist;
    ViewPager viewPager;
    /**
     * Opened from the "UserPrefereces" file in private mode. Its user_id and auth_key entries
     * become the two request parameters, and getString's default sends an empty string for either
     * entry when it is missing.
     */
    SharedPreferences preferences;
    /**
     * Selects the group shown after the first load. The values "new", "delivered" and "canceled"
     * are compared ignoring case, and any other value falls through to the pending group. It stays
     * "new" when no arguments, or no "from" key, are supplied.
     */
    String myInt = "new";

    /**
     * Builds the screen, starts the first request and registers the four tab listeners, then
     * returns view to the framework. Views, fonts and myInt are set before the request is made and
     * before any listener exists, because the response and click handlers read them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the framework calls onCreateView again on the same instance, the previously
        // returned view may still sit inside a parent. Removing it first means the old view does
        // not stay attached while a new one is inflated in its place.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // Inflates with attachToRoot false because the framework adds the returned view to
            // container itself; attaching it here as well would add it twice.
            view = inflater.inflate(R.layout.adminorders, container, false);
            // Puts the activity's action bar into standard navigation mode, so it shows no tab or
            // drop-down navigation while this layout is in use.
            getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

            // Every id looked up here must exist in R.layout.adminorders. findViewById returns
            // null for a missing id, and the setTypeface and visibility calls that follow would
            // then fail.
            penview = (TextView) view.findViewById(R.id.pendview);
            delview = (TextView) view.findViewById(R.id.delivview);
            newview = (TextView) view.findViewById(R.id.newview);
            canview = (TextView) view.findViewById(R.id.cancelview);
            list = (ListView) view.findViewById(R.id.list);
            txt = (TextView) view.findViewById(R.id.status);
            lt = (LinearLayout) view.findViewById(R.id.lt);
            pending = (RelativeLayout) view.findViewById(R.id.penlt);
            neworder = (RelativeLayout) view.findViewById(R.id.newlt);
            delorder = (RelativeLayout) view.findViewById(R.id.dellt);
            cancelorder = (RelativeLayout) view.findViewById(R.id.cancellt);
            // Applies the same regular typeface from CustomFonts to the four indicators and the
            // empty-state text; the list rows are styled elsewhere.
            CustomFonts fonta = new CustomFonts(getActivity());
            penview.setTypeface(fonta.ProximaRegular());
            delview.setTypeface(fonta.ProximaRegular());
            newview.setTypeface(fonta.ProximaRegular());
            canview.setTypeface(fonta.ProximaRegular());
            txt.setTypeface(fonta.ProximaRegular());
            // Arguments are optional. Without a Bundle, myInt keeps its "new" default, and a
            // Bundle without a "from" key also yields "new" through getString's default value.
            Bundle bundle = getArguments();
            if (bundle != null) {
                myInt = bundle.getString("from", "new");
            }

            // Read again inside each click handler. Each read goes to the same preferences file,
            // so every request carries the user_id and auth_key saved at the moment it is built.
            preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);

            // Parameters are added only when the device reports a connection. An offline start
            // sends nothing, shows no progress dialog, and leaves the list and empty-state views
            // as the layout defines them.
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
            if (cd.isConnectingToInternet()) {
                // Shows a progress dialog. The response handler dismisses it as its first step
                // inside the try block, so it also closes when the reply turns out not to be valid
                // JSON.
                Utils.showProgressDialogue(getActivity());

                // The stored user_id is sent under the name establishment_id and auth_key under
                // aut_key. All five requests in this fragment send the same two pairs.
                urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                // Sends the two parameters to the merchant orders service, with the string "post"
                // as the method argument. The anonymous listener receives the raw reply text in
                // getResponse.
                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
                        getActivity().getApplicationContext(),
                        "https://apps.vendor.example/api/Services/merchant_orders",
                        urlParameters, new GlobalWebServiceListener() {
                    @Override
                    public void getResponse(String response) {

                        // Logs the raw reply under the tag ADMIN ORDER HISTORY before any checks,
                        // so replies that later fail to parse still appear in logcat.
                        Log.d("ADMIN ORDER HISTORY", "" + response);
                        // If the fragment has been detached by the time the reply arrives,
                        // getActivity() is null and no adapter, toast or intent could be built
                        // from it, so the reply is dropped.
                        if (getActivity() == null) return;
                        try {

                            Utils.dismissDialogue();
                            // new JSONObject throws JSONException for text that is not a JSON
                            // object, and getString throws when the status key is missing. Both
                            // cases go to the catch at the end of this listener.
                            JSONObject job = new JSONObject(response);

                            // Status "1" is the only code whose branch reads order_info. Codes 3,
                            // 2 and 4 and all others are handled by the else-if chain after the
                            // parsing block.
                            if (job.getString("status").equalsIgnoreCase("1")) {

                                // getJSONArray throws if order_info is missing or is not an array,
                                // even when status is "1". That skips every list and visibility
                                // update below.
                                JSONArray orderinfo = job.getJSONArray("order_info");
                                // Fresh lists replace the fields before the loop, so adapters set
                                // by an earlier reply keep pointing at the older lists. The
                                // clear() calls that follow run on lists that are already empty.
                                pendingarrlst = new ArrayList<>();
                                deliverarraylist = new ArrayList<>();
                                arraylist = new ArrayList<>();
                                cancelarraylist = new ArrayList<>();
                                cancelarraylist.clear();
                                pendingarrlst.clear();
                                deliverarraylist.clear();
                                arraylist.clear();

                                // Each order is tested against all four status groups in turn. A
                                // status string can equal only one of "1", "4", "5" or one of "2",
                                // "3", "6", so in this loop an order is added to at most one list.
                                for (int i = 0; i < orderinfo.length(); i++) {
                                    // Today's date is recomputed for every order, so a loop that
                                    // runs across midnight compares the later orders with the new
                                    // day.
                                    Calendar c = Calendar.getInstance();
                                    // Prints the current time once per order to standard output,
                                    // which Android routes to logcat.
                                    System.out.println("Current time => " + c.getTime());

                                    // formattedDate is today's date in the dd MMM yyyy pattern and
                                    // the device's default locale. comparedate below uses the same
                                    // pattern and locale, so the two strings are equal exactly
                                    // when day, month and year agree, whatever the time of day.
                                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                                    String formattedDate = df.format(c.getTime());
                                    Date thedate = null;
                                    try {
                                        // order_delivery_date must start with the yyyy-MM-dd
                                        // HH:mm:ss shape. The hours, minutes and seconds are
                                        // dropped by the reformatting below, so two orders due at
                                        // different times on the same day both match today.
                                        thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(orderinfo.getJSONObject(i).getString("order_delivery_date"));
                                    } catch (ParseException e) {
                                        // A date that does not parse skips only this order through
                                        // continue, and the remaining orders are still sorted. A
                                        // missing order_delivery_date key behaves differently:
                                        // getString throws JSONException and the whole reply is
                                        // abandoned.
                                        e.printStackTrace();
                                        continue;
                                    }
                                    // Reformats the parsed delivery date with the pattern used for
                                    // formattedDate, which turns the date check into a plain
                                    // string comparison on the day alone.
                                    String comparedate = new SimpleDateFormat("dd MMM yyyy").format(thedate);


                                    // LIST NEW ORDER STATUS
                                    if (orderinfo.getJSONObject(i).getString("status").equals("1") && formattedDate.equalsIgnoreCase(comparedate)) {
                                        // Each bean copies the order's fields. Fields read with
                                        // getString are required, so one missing key throws
                                        // JSONException and ends the loop with no list shown.
                                        // Fields read with optString become an empty string when
                                        // absent.
                                        Adminbean bean = new Adminbean();
                                        bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                        bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                        // items holds the number of entries in the order's items
                                        // array as text; a three-element array gives "3".
                                        // itemsarray keeps the array itself.
                                        bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                        // amount and subtotal are both taken from total.
                                        // grand_total and delivery_charge go into their own
                                        // fields, and no arithmetic between them happens here.
                                        bean.amount = orderinfo.getJSONObject(i).getString("total");
                                        bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                        bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                        bean.status = orderinfo.getJSONObject(i).getString("status");
                                        bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                        bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                        // user_id, deliveryboy_id, deliveryboy and payment_mode
                                        // are read with optString, so orders without these keys
                                        // still load, with empty strings in those fields.
                                        bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                        bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                        bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                        bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                        bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                        bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                        // Latitude and longitude are stored as the strings the
                                        // server sent, with the longitude in the field named lang.
                                        bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                        bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                        bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                        // createtime receives order_date_time, createddate the raw
                                        // order_delivery_date string that was parsed above, and
                                        // createdatetime receives order_delivery_time.
                                        bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                        bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                        bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                        bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                        // instruction, instruction_image and delivery_by are read
                                        // with getString. An order sent without any of them raises
                                        // JSONException, which ends the loop and skips the list
                                        // update for the whole reply.
                                        bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                        bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");

                                        // New-order beans, status 1 and due today, collect here.
                                        // They are displayed when myInt is "new" or after a tap on
                                        // the neworder tab.
                                        arraylist.add(bean);
                                    }
                                    // LIST DELIVERED ORDER STATUS
                                    if (orderinfo.getJSONObject(i).getString("status").equals("4") && formattedDate.equalsIgnoreCase(comparedate)) {
                                        Adminbean bean = new Adminbean();
                                        bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                        bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                        bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                        bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                        bean.amount = orderinfo.getJSONObject(i).getString("total");
                                        bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                        bean.status = orderinfo.getJSONObject(i).getString("status");
                                        bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                        bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                        bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                        bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                        bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                        bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                        bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                        bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                        bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                        bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                        bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                        bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                        bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                        bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                        bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                        bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                        bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                        // deliverarraylist is displayed when myInt is "delivered"
                                        // or after a tap on the delorder tab.
                                        deliverarraylist.add(bean);
                                    }


                                    // LIST PENDING ORDER STATUS
                                    if ((formattedDate.equalsIgnoreCase(comparedate)) && ((orderinfo.getJSONObject(i).getString("status").equals("2")) ||
                                            (orderinfo.getJSONObject(i).getString("status").equals("3")) || (orderinfo.getJSONObject(i).getString("status").equals("6")))) {
                                        // Reached for orders due today with status 2, 3 or 6. The
                                        // parentheses group the three status tests together, so
                                        // the date check applies to each of them.
                                        Adminbean bean = new Adminbean();
                                        bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                        bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                        bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                        bean.amount = orderinfo.getJSONObject(i).getString("total");
                                        bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                        bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                        bean.status = orderinfo.getJSONObject(i).getString("status");
                                        bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                        bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                        bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                        bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                        bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                        bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                        bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                        bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                        bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                        bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                        bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                        bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                        bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                        bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                        bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                        bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                        bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                        // Pending beans are displayed for any myInt value other
                                        // than new, delivered or canceled, and after a tap on the
                                        // pending tab.
                                        pendingarrlst.add(bean);
                                    }


                                    // LIST CANCELED ORDER STATUS
                                    if (formattedDate.equalsIgnoreCase(comparedate) && (orderinfo.getJSONObject(i).getString("status").equals("5"))) {
                                        // Canceled orders, status 5 and due today, are collected
                                        // only by this first handler and by the cancelorder
                                        // handler. The pending, new and delivered tab handlers do
                                        // not rebuild cancelarraylist.
                                        Adminbean bean = new Adminbean();
                                        bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                        bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                        bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                        bean.amount = orderinfo.getJSONObject(i).getString("total");
                                        bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                        bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                        bean.status = orderinfo.getJSONObject(i).getString("status");
                                        bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                        bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                        bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                        bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                        bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                        bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                        bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                        bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                        bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                        bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                        bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                        bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                        bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                        bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                        bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");

                                        bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                        bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");

                                        cancelarraylist.add(bean);
                                    }

                                }

                                // SETTING LIST ADAPTER DETAILS

                                if (myInt.equalsIgnoreCase("new")) {
                                    // The "new" branch leaves the indicator views as the layout
                                    // sets them, while the other three branches set them
                                    // explicitly. A non-empty list gets a new AdminAdapter; an
                                    // empty one swaps the list container for the empty-state text.
                                    if (arraylist.size() > 0) {
                                        txt.setVisibility(View.GONE);
                                        lt.setVisibility(View.VISIBLE);

                                        // AdminAdapter receives the activity and the list object
                                        // itself. When the next reply reassigns arraylist to a new
                                        // list, this adapter still holds the old one until a new
                                        // adapter replaces it.
                                        AdminAdapter adp = new AdminAdapter(getActivity(), arraylist);
                                        list.setAdapter(adp);
                                    } else {

                                        txt.setVisibility(View.VISIBLE);
                                        lt.setVisibility(View.GONE);
                                    }


                                } else if (myInt.equalsIgnoreCase("delivered")) {
                                    // For "delivered", only delview is shown, so the indicator
                                    // matches the group loaded into the list below.
                                    delview.setVisibility(View.VISIBLE);
                                    penview.setVisibility(View.INVISIBLE);
                                    newview.setVisibility(View.INVISIBLE);
                                    canview.setVisibility(View.INVISIBLE);
                                    if (deliverarraylist.size() > 0) {
                                        txt.setVisibility(View.GONE);
                                        lt.setVisibility(View.VISIBLE);

                                        AdminAdapter adp = new AdminAdapter(getActivity(), deliverarraylist);
                                        list.setAdapter(adp);
                                    } else {
                                        txt.setVisibility(View.VISIBLE);
                                        lt.setVisibility(View.GONE);
                                    }

                                } else if (myInt.equalsIgnoreCase("canceled")) {
                                    // For "canceled", only canview is shown. The three INVISIBLE
                                    // indicators keep their space in the layout.
                                    delview.setVisibility(View.INVISIBLE);
                                    penview.setVisibility(View.INVISIBLE);
                                    newview.setVisibility(View.INVISIBLE);
                                    canview.setVisibility(View.VISIBLE);
                                    if (cancelarraylist.size() > 0) {
                                        txt.setVisibility(View.GONE);
                                        lt.setVisibility(View.VISIBLE);

                                        AdminAdapter adp = new AdminAdapter(getActivity(), cancelarraylist);
                                        list.setAdapter(adp);
                                    } else {
                                        txt.setVisibility(View.VISIBLE);
                                        lt.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Fallback branch: any other value of from, including a
                                    // misspelt one, selects the pending group and its indicator.
                                    delview.setVisibility(View.INVISIBLE);
                                    penview.setVisibility(View.VISIBLE);
                                    newview.setVisibility(View.INVISIBLE);
                                    canview.setVisibility(View.INVISIBLE);
                                    if (pendingarrlst.size() > 0) {
                                        txt.setVisibility(View.GONE);
                                        lt.setVisibility(View.VISIBLE);

                                        AdminAdapter adp = new AdminAdapter(getActivity(), pendingarrlst);
                                        list.setAdapter(adp);
                                    } else {
                                        txt.setVisibility(View.VISIBLE);
                                        lt.setVisibility(View.GONE);
                                    }
                                }

                            } else if (job.getString("status").equalsIgnoreCase("3")) {
                                // Status 3 closes the dialog and starts LoginActivity without
                                // showing a message. The current activity is left in place.
                                Utils.dismissDialogue();
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                startActivity(i);
                            } else if (job.getString("status").equalsIgnoreCase("2")) {
                                // Status 2 is shown as having no orders: only the empty-state text
                                // is visible.
                                Utils.dismissDialogue();

                                txt.setVisibility(View.VISIBLE);
                                lt.setVisibility(View.GONE);
                            } else if (job.getString("status").equalsIgnoreCase("4")) {
                                Utils.dismissDialogue();
                                // Status 4 shows the server's result text in a short toast before
                                // opening LoginActivity. If result is missing, getString throws
                                // and the login step is skipped.
                                Toast.makeText(getActivity(),""+job.getString("result"),Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                startActivity(i);
                            } else {
                                // Any other status shows the server's result text and leaves the
                                // list and empty-state views as they were.
                                Utils.dismissDialogue();
                                Toast.makeText(getActivity(),""+job.getString("result"),Toast.LENGTH_SHORT).show();

                            }


                        } catch (JSONException e) {
                            // A reply that cannot be parsed closes the dialog and prints the stack
                            // trace. The screen keeps whatever it showed before.
                            Utils.dismissDialogue();
                            e.printStackTrace();
                        }
                    }

                }, "post");

                // Starts the first request. The tab listeners below are registered after it, and
                // each sends its own request of the same form when tapped.
                postmethods.execute();
            }
            // Pending tab: marks penview as selected at once, before any request, then fetches all
            // orders again and displays pendingarrlst.
            pending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delview.setVisibility(View.INVISIBLE);
                    penview.setVisibility(View.VISIBLE);
                    newview.setVisibility(View.INVISIBLE);
                    canview.setVisibility(View.INVISIBLE);

                    // Preferences are read again on every tap, so an auth_key saved elsewhere
                    // after this fragment was created is used by the next request.
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);

                    // Service call
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    ConnectionDetector cd = new ConnectionDetector(
                            getActivity().getApplicationContext());

                    // An offline tap still switches the indicator, but no request is made, so the
                    // list keeps the previous group's orders.
                    if (cd.isConnectingToInternet()) {
                        Utils.showProgressDialogue(getActivity());


                        urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
                                getActivity().getApplicationContext(),
                                "https://apps.vendor.example/api/Services/merchant_orders",
                                urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.d("ADMIN ORDER HISTORY", "" + response);
                                // A reply that arrives after the user has left this screen finds
                                // no activity and is ignored, so no adapter is built with a null
                                // context.
                                if (getActivity() == null) return;

                                try {
                                    // In this handler the dialog is dismissed only here, before
                                    // parsing, so it is also closed when the JSON turns out to be
                                    // malformed.
                                    Utils.dismissDialogue();
                                    JSONObject job = new JSONObject(response);
                                    if (job.getString("status").equalsIgnoreCase("1")) {

                                        // This handler rebuilds the new, delivered and pending
                                        // lists. cancelarraylist keeps the value it had after the
                                        // previous reply.
                                        JSONArray orderinfo = job.getJSONArray("order_info");
                                        pendingarrlst = new ArrayList<>();
                                        deliverarraylist = new ArrayList<>();
                                        arraylist = new ArrayList<>();
                                        pendingarrlst.clear();
                                        deliverarraylist.clear();
                                        arraylist.clear();
                                        // Same per-order sorting as the first load: parse the
                                        // delivery date, compare it with today, and copy a
                                        // matching order into the list for its status.
                                        for (int i = 0; i < orderinfo.length(); i++) {
                                            Calendar c = Calendar.getInstance();
                                            System.out.println("Current time => " + c.getTime());

                                            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                                            String formattedDate = df.format(c.getTime());
                                            Date thedate = null;
                                            try {
                                                thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(orderinfo.getJSONObject(i).getString("order_delivery_date"));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                continue;
                                            }
                                            String comparedate = new SimpleDateFormat("dd MMM yyyy").format(thedate);


                                            // Status-1 orders due today go into arraylist even
                                            // though this tab displays only pending orders, so the
                                            // new-order list field is refreshed too.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("1") && formattedDate.equalsIgnoreCase(comparedate)) {
                                                Adminbean bean = new Adminbean();
                                                bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                                bean.amount = orderinfo.getJSONObject(i).getString("total");
                                                bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                bean.status = orderinfo.getJSONObject(i).getString("status");
                                                bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");

                                                arraylist.add(bean);
                                            }
                                            // Delivered orders are also sorted here, so
                                            // deliverarraylist is replaced by this reply's
                                            // status-4 orders due today.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("4") && formattedDate.equalsIgnoreCase(comparedate)) {
                                                Adminbean bean = new Adminbean();
                                                bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                                bean.amount = orderinfo.getJSONObject(i).getString("total");
                                                bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                bean.status = orderinfo.getJSONObject(i).getString("status");
                                                bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                deliverarraylist.add(bean);
                                            }


                                            if ((formattedDate.equalsIgnoreCase(comparedate)) && ((orderinfo.getJSONObject(i).getString("status").equals("2")) ||
                                                    (orderinfo.getJSONObject(i).getString("status").equals("3")) || (orderinfo.getJSONObject(i).getString("status").equals("6")))) {

                                                // These are the orders this tab displays: status 2,
                                                // 3 or 6, due today. Their fields are filled the
                                                // same way as in the other groups.
                                                Adminbean bean = new Adminbean();
                                                bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                                bean.amount = orderinfo.getJSONObject(i).getString("total");
                                                bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                bean.status = orderinfo.getJSONObject(i).getString("status");
                                                bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                pendingarrlst.add(bean);
                                            }
                                        }

                                        // The indicators are set again when the reply arrives. If
                                        // another tab was tapped while this request ran and this
                                        // reply lands last, penview is selected again, matching
                                        // the list that is set next.
                                        delview.setVisibility(View.INVISIBLE);
                                        penview.setVisibility(View.VISIBLE);
                                        newview.setVisibility(View.INVISIBLE);

                                        // pendingarrlst decides the display: an adapter over it
                                        // when it has orders, otherwise the empty-state text with
                                        // the list container hidden.
                                        if (pendingarrlst.size() > 0) {
                                            txt.setVisibility(View.GONE);
                                            lt.setVisibility(View.VISIBLE);

                                            AdminAdapter adp = new AdminAdapter(getActivity(), pendingarrlst);
                                            list.setAdapter(adp);
                                        } else {
                                            txt.setVisibility(View.VISIBLE);
                                            lt.setVisibility(View.GONE);
                                        }
                                    } else if (job.getString("status").equalsIgnoreCase("3")) {
                                        // Status 3 starts LoginActivity, as in the first load.
                                        // Codes other than 1, 2 and 3 fall through this chain with
                                        // no visible change.
                                        Utils.dismissDialogue();
                                        Intent i = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(i);
                                    } else if (job.getString("status").equalsIgnoreCase("2")) {
                                        Utils.dismissDialogue();

                                        txt.setVisibility(View.VISIBLE);
                                        lt.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    // Parse errors are only printed. The dialog was already
                                    // dismissed at the top of the try, so it does not remain on
                                    // screen.
                                    e.printStackTrace();
                                }
                            }

                        }, "post");

                        // Each tap starts a new request. Quick successive taps produce several
                        // requests, and each reply sets the list when its listener runs.
                        postmethods.execute();
                    }
                }
            });
            // New tab: shows newview immediately, then fetches the orders again and displays
            // arraylist, the status-1 orders due today.
            neworder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delview.setVisibility(View.INVISIBLE);
                    penview.setVisibility(View.INVISIBLE);
                    newview.setVisibility(View.VISIBLE);
                    canview.setVisibility(View.INVISIBLE);
                    // The same preferences and parameters are used for every request in this
                    // fragment. The tab handlers differ only in the indicator they select and the
                    // list they display after the reply.
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);

                    // Service call
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    ConnectionDetector cd = new ConnectionDetector(
                            getActivity().getApplicationContext());

                    if (cd.isConnectingToInternet()) {
                        // The progress dialog shown here is closed by the first statement inside
                        // the response handler's try block.
                        Utils.showProgressDialogue(getActivity());

                        urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
                                getActivity().getApplicationContext(),
                                "https://apps.vendor.example/api/Services/merchant_orders",
                                urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.d("ADMIN ORDER HISTORY", "" + response);
                                if (getActivity() == null) return;

                                try {
                                    Utils.dismissDialogue();
                                    JSONObject job = new JSONObject(response);
                                    if (job.getString("status").equalsIgnoreCase("1")) {

                                        // Here too, cancelarraylist keeps its value from an
                                        // earlier reply while the other three lists are replaced.
                                        JSONArray orderinfo = job.getJSONArray("order_info");
                                        pendingarrlst = new ArrayList<>();
                                        deliverarraylist = new ArrayList<>();
                                        arraylist = new ArrayList<>();
                                        pendingarrlst.clear();
                                        deliverarraylist.clear();
                                        arraylist.clear();
                                        for (int i = 0; i < orderinfo.length(); i++) {
                                            Calendar c = Calendar.getInstance();
                                            System.out.println("Current time => " + c.getTime());

                                            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                                            String formattedDate = df.format(c.getTime());
                                            Date thedate = null;
                                            try {
                                                // Parsing uses Locale.ENGLISH with an all-numeric
                                                // pattern, so the device language does not change
                                                // which delivery dates are accepted.
                                                thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(orderinfo.getJSONObject(i).getString("order_delivery_date"));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                continue;
                                            }
                                            // comparedate, like formattedDate, uses the default
                                            // locale. Month names may therefore be localised, but
                                            // both sides of the comparison use the same names.
                                            String comparedate = new SimpleDateFormat("dd MMM yyyy").format(thedate);

                                            String orderdate = orderinfo.getJSONObject(i).getString("order_delivery_date");

                                            if (orderinfo.getJSONObject(i).getString("status").equals("1") && formattedDate.equalsIgnoreCase(comparedate)) {
                                                Adminbean bean = new Adminbean();
                                                // Each getJSONObject(i) call returns the same
                                                // element of order_info, so the repeated lookups in
                                                // this block all read one order object.
                                                bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                                bean.amount = orderinfo.getJSONObject(i).getString("total");
                                                bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                bean.status = orderinfo.getJSONObject(i).getString("status");
                                                bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");

                                                arraylist.add(bean);
                                            }
                                            // Delivered orders are sorted here as well, although
                                            // this tab displays only arraylist.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("4") && formattedDate.equalsIgnoreCase(comparedate)) {
                                                Adminbean bean = new Adminbean();
                                                bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                                bean.amount = orderinfo.getJSONObject(i).getString("total");
                                                bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                bean.status = orderinfo.getJSONObject(i).getString("status");
                                                bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                deliverarraylist.add(bean);
                                            }


                                            if ((orderinfo.getJSONObject(i).getString("status").equals("2")) ||
                                                    (orderinfo.getJSONObject(i).getString("status").equals("3")) || (orderinfo.getJSONObject(i).getString("status").equals("6"))
                                                    && formattedDate.equalsIgnoreCase(comparedate)) {
                                                Adminbean bean = new Adminbean();
                                                bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                                bean.amount = orderinfo.getJSONObject(i).getString("total");
                                                bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                bean.status = orderinfo.getJSONObject(i).getString("status");
                                                bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                pendingarrlst.add(bean);

                                            }
                                        }
                                        // An empty arraylist, including the case where no status-1
                                        // order is due today, shows the empty-state text instead
                                        // of the list.
                                        if (arraylist.size() > 0) {
                                            txt.setVisibility(View.GONE);
                                            lt.setVisibility(View.VISIBLE);
                                            AdminAdapter adp = new AdminAdapter(getActivity(), arraylist);
                                            list.setAdapter(adp);
                                        } else {
                                            txt.setVisibility(View.VISIBLE);
                                            lt.setVisibility(View.GONE);
                                        }
                                    } else if (job.getString("status").equalsIgnoreCase("3")) {
                                        // Status 3 starts LoginActivity and status 2 shows the
                                        // empty state. Any other code leaves the screen as it is.
                                        Utils.dismissDialogue();
                                        Intent i = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(i);
                                    } else if (job.getString("status").equalsIgnoreCase("2")) {
                                        Utils.dismissDialogue();

                                        txt.setVisibility(View.VISIBLE);
                                        lt.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    // Only the stack trace is printed. newview stays selected even
                                    // though the list was not refreshed.
                                    e.printStackTrace();
                                }
                            }

                        }, "post");
                        // Starts this tab's request. The indicator change above has already been
                        // made, whatever the reply turns out to be.
                        postmethods.execute();
                    }
                }
            });


            // Delivered tab: selects delview first, then reloads all orders and displays
            // deliverarraylist.
            delorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delview.setVisibility(View.VISIBLE);
                    penview.setVisibility(View.INVISIBLE);
                    newview.setVisibility(View.INVISIBLE);
                    canview.setVisibility(View.INVISIBLE);


                    preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);

                    // Service call
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    ConnectionDetector cd = new ConnectionDetector(
                            getActivity().getApplicationContext());

                    // Without a connection nothing else happens: no dialog is shown, no request is
                    // sent and no message appears.
                    if (cd.isConnectingToInternet()) {
                        Utils.showProgressDialogue(getActivity());

                        urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
                                getActivity().getApplicationContext(),
                                "https://apps.vendor.example/api/Services/merchant_orders",
                                urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.d("ADMIN ORDER HISTORY", "" + response);
                                if (getActivity() == null) return;

                                try {
                                    Utils.dismissDialogue();
                                    JSONObject job = new JSONObject(response);
                                    // Only status 1 fills the lists. A status-1 reply with an
                                    // empty order_info array leaves every group empty, and the
                                    // empty-state text is shown.
                                    if (job.getString("status").equalsIgnoreCase("1")) {

                                        JSONArray orderinfo = job.getJSONArray("order_info");
                                        pendingarrlst = new ArrayList<>();
                                        deliverarraylist = new ArrayList<>();
                                        arraylist = new ArrayList<>();
                                        pendingarrlst.clear();
                                        deliverarraylist.clear();
                                        arraylist.clear();
                                        // The loop visits order_info from first to last and
                                        // appends each match, so every list keeps the order in
                                        // which the server sent its orders.
                                        for (int i = 0; i < orderinfo.length(); i++) {
                                            Calendar c = Calendar.getInstance();
                                            System.out.println("Current time => " + c.getTime());

                                            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                                            String formattedDate = df.format(c.getTime());

                                            Date thedate = null;
                                            try {
                                                // SimpleDateFormat.parse(String) reads only as much
                                                // of the text as the pattern needs, so extra
                                                // characters after the seconds are accepted. A value
                                                // without the time part fails to parse, and that
                                                // order is skipped.
                                                thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(orderinfo.getJSONObject(i).getString("order_delivery_date"));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                continue;
                                            }
                                            String comparedate = new SimpleDateFormat("dd MMM yyyy").format(thedate);
                                            // Status-1 orders are still sorted into arraylist by
                                            // this handler, so the new-order list field is
                                            // refreshed as well.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("1") && formattedDate.equalsIgnoreCase(comparedate)) {
                                                Adminbean bean = new Adminbean();
                                                bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                                bean.amount = orderinfo.getJSONObject(i).getString("total");
                                                bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                bean.status = orderinfo.getJSONObject(i).getString("status");
                                                bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                arraylist.add(bean);
                                            }
                                            // These are the orders this tab displays: status 4
                                            // with a delivery date equal to today.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("4") && formattedDate.equalsIgnoreCase(comparedate)) {
                                                Adminbean bean = new Adminbean();
                                                bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                                bean.amount = orderinfo.getJSONObject(i).getString("total");
                                                bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                bean.status = orderinfo.getJSONObject(i).getString("status");
                                                bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                deliverarraylist.add(bean);
                                            }


                                            if ((orderinfo.getJSONObject(i).getString("status").equals("2")) ||
                                                    (orderinfo.getJSONObject(i).getString("status").equals("3")) || (orderinfo.getJSONObject(i).getString("status").equals("6"))
                                                    && formattedDate.equalsIgnoreCase(comparedate)) {
                                                Adminbean bean = new Adminbean();
                                                bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                                bean.amount = orderinfo.getJSONObject(i).getString("total");
                                                bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                bean.status = orderinfo.getJSONObject(i).getString("status");
                                                bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                pendingarrlst.add(bean);

                                            }
                                        }
                                        // deliverarraylist decides the display: an adapter when it
                                        // is non-empty, the empty-state text otherwise.
                                        if (deliverarraylist.size() > 0) {
                                            txt.setVisibility(View.GONE);
                                            lt.setVisibility(View.VISIBLE);

                                            AdminAdapter adp = new AdminAdapter(getActivity(), deliverarraylist);
                                            list.setAdapter(adp);
                                        } else {
                                            txt.setVisibility(View.VISIBLE);
                                            lt.setVisibility(View.GONE);
                                        }
                                    } else if (job.getString("status").equalsIgnoreCase("3")) {
                                        Utils.dismissDialogue();
                                        Intent i = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(i);
                                    } else if (job.getString("status").equalsIgnoreCase("2")) {
                                        // Status 2 hides the list container even if an earlier
                                        // reply had filled it, and shows the empty-state text.
                                        Utils.dismissDialogue();

                                        txt.setVisibility(View.VISIBLE);
                                        lt.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    // On a JSON error the list keeps whatever adapter the last
                                    // successful reply set.
                                    e.printStackTrace();
                                }
                            }

                        }, "post");

                        postmethods.execute();
                    }

                }
            });


            // Canceled tab: selects canview, then fetches the orders again and displays
            // cancelarraylist. Of the four tab handlers, only this one rebuilds that list.
            cancelorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delview.setVisibility(View.INVISIBLE);
                    penview.setVisibility(View.INVISIBLE);
                    newview.setVisibility(View.INVISIBLE);
                    canview.setVisibility(View.VISIBLE);


                    preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);

                    // Service call
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    ConnectionDetector cd = new ConnectionDetector(
                            getActivity().getApplicationContext());

                    if (cd.isConnectingToInternet()) {
                        Utils.showProgressDialogue(getActivity());

                        urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
                                getActivity().getApplicationContext(),
                                "https://apps.vendor.example/api/Services/merchant_orders",
                                urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.d("ADMIN ORDER HISTORY", "" + response);
                                if (getActivity() == null) return;
                                try {
                                    Utils.dismissDialogue();
                                    JSONObject job = new JSONObject(response);
                                    if (job.getString("status").equalsIgnoreCase("1")) {

                                        JSONArray orderinfo = job.getJSONArray("order_info");
                                        // All four lists are replaced in this handler,
                                        // cancelarraylist included, before the loop fills them.
                                        pendingarrlst = new ArrayList<>();
                                        deliverarraylist = new ArrayList<>();
                                        arraylist = new ArrayList<>();
                                        pendingarrlst.clear();
                                        deliverarraylist.clear();
                                        cancelarraylist = new ArrayList<>();
                                        cancelarraylist.clear();
                                        arraylist.clear();
                                        // This loop checks status 5, status 4 and the pending
                                        // statuses. Status-1 orders are not collected, so
                                        // arraylist stays empty after this reply.
                                        for (int i = 0; i < orderinfo.length(); i++) {
                                            Calendar c = Calendar.getInstance();
                                            System.out.println("Current time => " + c.getTime());

                                            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                                            String formattedDate = df.format(c.getTime());

                                            Date thedate = null;
                                            try {
                                                // Parsing runs inside its own try, so one malformed
                                                // date skips a single order rather than the whole
                                                // reply.
                                                thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(orderinfo.getJSONObject(i).getString("order_delivery_date"));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                continue;
                                            }
                                            String comparedate = new SimpleDateFormat("dd MMM yyyy").format(thedate);
                                            // Status 5 due today: the group this tab displays.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("5") && formattedDate.equalsIgnoreCase(comparedate)) {
                                                Adminbean bean = new Adminbean();
                                                bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                                bean.amount = orderinfo.getJSONObject(i).getString("total");
                                                bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                bean.status = orderinfo.getJSONObject(i).getString("status");
                                                bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                cancelarraylist.add(bean);
                                            }
                                            // Delivered orders are sorted too, refreshing
                                            // deliverarraylist although this tab does not display
                                            // it.
                                            if (orderinfo.getJSONObject(i).getString("status").equals("4") && formattedDate.equalsIgnoreCase(comparedate)) {
                                                Adminbean bean = new Adminbean();
                                                bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                                bean.amount = orderinfo.getJSONObject(i).getString("total");
                                                bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                bean.status = orderinfo.getJSONObject(i).getString("status");
                                                bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                deliverarraylist.add(bean);
                                            }


                                            if ((orderinfo.getJSONObject(i).getString("status").equals("2")) ||
                                                    (orderinfo.getJSONObject(i).getString("status").equals("3")) || (orderinfo.getJSONObject(i).getString("status").equals("6"))
                                                    && formattedDate.equalsIgnoreCase(comparedate)) {
                                                Adminbean bean = new Adminbean();
                                                bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
                                                bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
                                                bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                                                bean.amount = orderinfo.getJSONObject(i).getString("total");
                                                bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
                                                bean.status = orderinfo.getJSONObject(i).getString("status");
                                                bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
                                                bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                                                bean.subtotal = orderinfo.getJSONObject(i).getString("total");
                                                bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
                                                bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
                                                bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
                                                bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
                                                bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
                                                bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
                                                bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
                                                bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
                                                bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
                                                bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
                                                bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
                                                bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
                                                bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
                                                bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
                                                bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
                                                pendingarrlst.add(bean);

                                            }
                                        }
                                        // cancelarraylist decides the display: an adapter over the
                                        // canceled orders when there are any, otherwise the
                                        // empty-state text.
                                        if (cancelarraylist.size() > 0) {
                                            txt.setVisibility(View.GONE);
                                            lt.setVisibility(View.VISIBLE);

                                            AdminAdapter adp = new AdminAdapter(getActivity(), cancelarraylist);
                                            list.setAdapter(adp);
                                        } else {
                                            txt.setVisibility(View.VISIBLE);
                                            lt.setVisibility(View.GONE);
                                        }
                                    } else if (job.getString("status").equalsIgnoreCase("3")) {
                                        // Status 3 opens LoginActivity without a toast. This
                                        // handler has no branch for status 4 and no final else, so
                                        // those codes change nothing on screen.
                                        Utils.dismissDialogue();
                                        Intent i = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(i);
                                    } else if (job.getString("status").equalsIgnoreCase("2")) {
                                        Utils.dismissDialogue();

                                        txt.setVisibility(View.VISIBLE);
                                        lt.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    // Errors are printed only; the canceled indicator stays
                                    // selected and the list keeps its previous adapter.
                                    e.printStackTrace();
                                }
                            }

                        }, "post");

                        // Starts the canceled tab's request, built with the same parameters as the
                        // other four requests.
                        postmethods.execute();
                    }

                }
            });
        } catch (InflateException e) {
            // Only InflateException is caught here. When inflation throws, the assignment to view
            // never happens, so view keeps the value from an earlier call, or null on the first
            // call, and no listener is registered.
            e.printStackTrace();
        }

        // Returns the newly inflated layout, or after an inflation failure whatever view already
        // held.
        return view;
    }


}
