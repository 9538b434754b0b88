/*
 * Shows a merchant's orders in four groups fetched from a remote orders service as JSON.
 * onCreateView inflates the layout, picks the starting group from the "from" argument and posts
 * the stored user id and auth key to the orders endpoint; the response callback sorts every order
 * by its "status" string into four lists of Adminbean and binds one of them to the shared ListView
 * through an AdminhistoryAdapter. Each of the four tab layouts repeats the same request when
 * clicked, switches its indicator TextView on at once, and binds its own list when the reply
 * arrives. The lists, indicators and ListView are fields shared by all these callbacks, so the
 * most recent response that sets an adapter decides what is on screen. A progress dialog from
 * Utils is opened before each request and closed in the callback.
 */
package tormebex.kikaboni.admin;

import android.app.ActionBar;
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

import tormebex.kikaboni.LoginActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * All work happens in onCreateView and in the anonymous listeners it registers; the fields below
 * carry state between those listeners and the responses that arrive later. Fields persist as long
 * as the fragment object does, so a second onCreateView call starts with whatever values the first
 * one left, including the four order lists and the "from" value.
 */
public class OrderHistory extends Fragment {


	/**
	 * These four layouts serve as the tab buttons. A click on any of them fetches the full order
	 * list again from the server and then shows the group that layout stands for, so there is no
	 * local filtering between tabs.
	 */
	RelativeLayout neworder, pending, delorder, canorder;
	/**
	 * One indicator per tab. The active tab is marked by making its indicator VISIBLE and the
	 * others INVISIBLE; INVISIBLE keeps the space the view takes, so the tab row does not shift
	 * when the selection changes.
	 */
	public TextView penview, delview, newview, canview;
	/**
	 * Single ListView shared by all four tabs. Switching tabs replaces its adapter with a new one
	 * over a different list instead of changing the data of the current adapter.
	 */
	ListView list;
	ViewPager viewPager;

	/**
	 * Root of the fragment's layout, kept as a field so onCreateView can detach an earlier
	 * instance from its parent. It is also the reference used for View.VISIBLE and View.INVISIBLE
	 * below; those constants are static, so any View reference gives the same values.
	 */
	View view;

	/**
	 * Preferences file named "UserPrefereces" (spelled as in the code) that supplies "user_id" and
	 * "auth_key" for every request. Each click handler reads it again rather than relying on the
	 * copy taken at view creation.
	 */
	SharedPreferences preferences;

	/**
	 * Starting tab taken from the fragment arguments. "new", "delivered" and "canceled" are
	 * matched without regard to case, null also selects the new list, and any other string selects
	 * the pending list.
	 */
	String from;
	/**
	 * Orders whose status string is "1"; this is the list bound when the new tab is chosen.
	 */
	ArrayList<Adminbean> arraylist;
	/**
	 * Orders whose status string is "2", "3" or "6"; bound by the pending tab and by the fallback
	 * branch of the initial load.
	 */
	ArrayList<Adminbean> pendingarrlst;
	/**
	 * Orders whose status string is "4"; bound by the delivered tab.
	 */
	ArrayList<Adminbean> deliverarraylist;
	/**
	 * Orders whose status string is "5"; bound by the cancel tab. Only the initial load and the
	 * cancel handler rebuild this list, so after a pending, new or delivered click it still holds
	 * the result of the last of those two.
	 */
	ArrayList<Adminbean> cancelarraylist;

	/**
	 * Builds the view, starts the first fetch and wires the four tab listeners, then returns at
	 * once; the list gets its adapter only later, when the response callback runs. If inflation
	 * throws, the catch prints the trace and the method returns whatever view held before, which
	 * is null on the first call.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// When this fragment object already created a view in an earlier call, that view is
		// removed from its old parent. The field is then overwritten by a fresh inflation just
		// below, so the old view is detached rather than reused.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		try {
			// attachToRoot is false because the framework adds the returned view to the container
			// itself; passing true would try to add the same view a second time.
			view = inflater.inflate(R.layout.adminorders, container, false);

			// Resets the host activity's action bar to standard navigation, clearing any tab or
			// list navigation mode another screen set, since this screen draws its own tab row.
			getActivity().getActionBar().setNavigationMode(
					ActionBar.NAVIGATION_MODE_STANDARD);

			// The indicator views and tab layouts are all looked up in the layout just inflated.
			// Every later setVisibility and setOnClickListener call depends on these ids
			// resolving, because findViewById returns null for an id the layout lacks.
			penview = (TextView)view. findViewById(R.id.pendview);
			delview = (TextView)view. findViewById(R.id.delivview);
			newview = (TextView)view. findViewById(R.id.newview);
			canview = (TextView)view. findViewById(R.id.cancelview);
			list = (ListView)view. findViewById(R.id.list);
			pending = (RelativeLayout)view. findViewById(R.id.penlt);
			neworder = (RelativeLayout)view. findViewById(R.id.newlt);
			delorder = (RelativeLayout)view. findViewById(R.id.dellt);
			canorder = (RelativeLayout)view. findViewById(R.id.cancellt);

			// getArguments returns null when the fragment was created without a Bundle; in that
			// case "from" keeps its current value, which is null on the first call and drives the
			// fallback to the new list.
			Bundle bundle = getArguments();
			if (bundle != null) {
				// The default "new" covers a Bundle that exists but has no "from" key, so both
				// cases end on the new list.
				from = bundle.getString("from", "new");
			}


			// MODE_PRIVATE is a static Context constant read through the activity reference; the
			// preferences file is readable only by this app.
			preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
			// Parameter list for the POST body; it stays empty and unused when no connection is
			// reported.
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

			// Connectivity is checked before any dialog or request. When it reports no connection
			// nothing is fetched, no message is shown, and the list stays without an adapter until
			// a tab is clicked while a connection is present.
			ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
			boolean isInternetPresent = cd.isConnectingToInternet();

			if (isInternetPresent) {
				// The dialog is opened before the request is built; each outcome the callback
				// below handles, including a JSON error, dismisses it.
				Utils.showProgressDialogue(getActivity());
				// Values missing from preferences are sent as empty strings rather than left out.
				// The second key is "aut_key" exactly as written; the request must use whatever
				// name the server expects.
				urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
				urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

				// The call receives the application context, the endpoint, the parameters, this
				// listener and the method name "post"; getResponse is later handed the raw
				// response body as a String.
				GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "http://apps.orders-service.example/api/Services/merchant_orders", urlParameters, new GlobalWebServiceListener() {
					@Override
					public void getResponse(String response) {
						// The whole body, including customer names, addresses and phone numbers,
						// is written to the debug log under the tag "ADMIN ORDER HISTORY".
						Log.d("ADMIN ORDER HISTORY", "" + response);
						JSONObject job = null;
						try {

							// A body that is not a JSON object throws JSONException here and goes
							// straight to the catch, which dismisses the dialog.
							job = new JSONObject(response);


							// getString coerces a numeric value to its string form, so a status of
							// 1 or "1" both pass; a response with no "status" key throws and ends
							// in the catch.
							if (job.getString("status").equalsIgnoreCase("1")) {

								// In this first callback the dialog is closed only after the
								// status test; the else branch below closes it for every other
								// status.
								Utils.dismissDialogue();
								// A successful status with no "order_info" array throws here, so
								// nothing is displayed and the catch closes the dialog.
								JSONArray orderinfo = job.getJSONArray("order_info");
								// The fields now point to new list objects, so an adapter built by
								// an earlier response keeps showing the previous lists until a new
								// adapter is set below.
								pendingarrlst = new ArrayList<Adminbean>();
								deliverarraylist = new ArrayList<Adminbean>();
								arraylist = new ArrayList<Adminbean>();
								cancelarraylist = new ArrayList<Adminbean>();


								cancelarraylist.clear();
								pendingarrlst.clear();
								deliverarraylist.clear();
								arraylist.clear();
								// Each order is tested by four separate ifs whose status values do
								// not overlap, so an order lands in at most one list and a status
								// outside "1" to "6" lands in none. Example: statuses "1", "2",
								// "4", "5", "6", "7" give one new, two pending, one delivered, one
								// cancelled order, and "7" is dropped.
								for (int i = 0; i < orderinfo.length(); i++) {


									// getJSONObject(i) throws when an element is not an object,
									// which stops the loop; orders already added stay in the new
									// lists, but no adapter is bound because the code below is
									// skipped.
									if(orderinfo.getJSONObject(i).getString("status").equals("1")) {
										Adminbean bean = new Adminbean();
										// Keys read with getString are required: one missing key
										// in any single order throws and stops the whole update.
										// Keys read with optString ("user_id", "deliveryboy_id",
										// "deliveryboy", "payment_mode") fall back to an empty
										// string instead.
										bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
										bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
										// items holds the number of entries, not the entries
										// themselves: an "items" array with three elements gives
										// the string "3". The array itself is kept in itemsarray a
										// few lines below.
										bean.items = String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
										// amount and subtotal are both taken from "total";
										// "grand_total" and "delivery_charge" are stored as
										// separate strings and nothing here adds or checks them.
										bean.amount = orderinfo.getJSONObject(i).getString("total");
										bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
										bean.loc = orderinfo.getJSONObject(i).getString("delivery_address");
										bean.status = orderinfo.getJSONObject(i).getString("status");
										bean.itemsarray = orderinfo.getJSONObject(i).getJSONArray("items");
										bean.subtotal = orderinfo.getJSONObject(i).getString("total");
										bean.userid = orderinfo.getJSONObject(i).optString("user_id");
										bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
										bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
										bean.delcharge = orderinfo.getJSONObject(i).getString("delivery_charge");
										bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
										bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
										// Latitude and longitude are kept as the raw strings from
										// the response; no number parsing or range check happens
										// here.
										bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
										bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
										bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
										bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
										bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
										bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
										bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
										bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
										bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
										arraylist.add(bean);
									}


									// Orders with status "4" get the same field mapping, only in a
									// different order, and are collected for the delivered tab.
									if(orderinfo.getJSONObject(i).getString("status").equals("4")) {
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
										bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
										bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
										bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
										bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
										bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
										bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
										bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
										bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
										bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
										bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
										deliverarraylist.add(bean);
									}

									// Three status values share the pending list. Each bean's
									// status field keeps the exact value, so the three remain
									// distinguishable after grouping.
									if(orderinfo.getJSONObject(i).getString("status").equals("2") || orderinfo.getJSONObject(i).getString("status").equals("3")||orderinfo.getJSONObject(i).getString("status").equals("6") ) {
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
										bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
										bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
										bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
										bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
										bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
										bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
										bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
										bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
										bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
										bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
										pendingarrlst.add(bean);
									}

									// Orders with status "5" go to the cancel list; only this loop
									// and the one in the cancel handler have this branch.
									if(orderinfo.getJSONObject(i).getString("status").equals("5")) {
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
										bean.payment_mode = orderinfo.getJSONObject(i).optString("payment_mode");
										bean.lat = orderinfo.getJSONObject(i).getString("order_latitude");
										bean.lang = orderinfo.getJSONObject(i).getString("order_longitude");
										bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
										bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
										bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
										bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
										bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
										bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
										bean.mobile = orderinfo.getJSONObject(i).getString("receiver_number");
										cancelarraylist.add(bean);
									}


								}



								// Without arguments the fragment falls back to the "new" tab
								if(from == null || from.equalsIgnoreCase("new") ){
									// Indicators are not touched on this branch, so the layout's
									// own starting visibility decides which one shows. A new
									// adapter is built over the list just filled.
									AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(), arraylist);
									list.setAdapter(adp);
								}else if (from.equalsIgnoreCase("delivered")){
									// Shows the delivered indicator and hides the pending and new
									// ones; the cancel indicator is left as the layout set it.
									delview.setVisibility(view.VISIBLE);
									penview.setVisibility(view.INVISIBLE);
									newview.setVisibility(view.INVISIBLE);
									AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(), deliverarraylist);
									list.setAdapter(adp);
								}else if (from.equalsIgnoreCase("canceled")){
									// All four indicators are set explicitly here, with only the
									// cancel one visible, before the cancel list is bound.
									delview.setVisibility(view.INVISIBLE);
									penview.setVisibility(view.INVISIBLE);
									newview.setVisibility(view.INVISIBLE);
									canview.setVisibility(view.VISIBLE);
									AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(), cancelarraylist);
									list.setAdapter(adp);
								} else {
									// Reached for any "from" value not matched above; the pending
									// indicator is shown and the pending list bound.
									delview.setVisibility(view.INVISIBLE);
									penview.setVisibility(view.VISIBLE);
									newview.setVisibility(view.INVISIBLE);
									canview.setVisibility(view.INVISIBLE);
									AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(), pendingarrlst);
									list.setAdapter(adp);
								}
							} else
							{
								// For any status other than "1" only the dialog is dismissed;
								// lists and adapter stay as they were and no message reaches the
								// user.
								Utils.dismissDialogue();
							}

						} catch (JSONException e) {

							// On a JSON error the trace is printed and the dialog dismissed. The
							// list fields may already hold part of this response, while the
							// adapter still points at the lists of the previous successful
							// response, if any.
							e.printStackTrace();
							Utils.dismissDialogue();
						}
					}


				}, "post");
				// execute starts the request and returns; the tab listeners below are registered
				// whether or not this fetch was started.
				postmethods.execute();
			}

			// Cancel tab. Indicators switch at click time, before any data arrives, so until the
			// response is handled the cancel indicator sits above whatever list was showing; it
			// stays that way when the response is not status "1".
			canorder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delview.setVisibility(view.INVISIBLE);
					canview.setVisibility(view.VISIBLE);
					penview.setVisibility(view.INVISIBLE);
					newview.setVisibility(view.INVISIBLE);
					// Preferences are read again on each click, so the request carries the user id
					// and auth key stored at that moment.
					preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
					List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();


					// Without a connection only the indicators change; the list keeps the adapter
					// it already had and no request or dialog follows.
					ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
					boolean isInternetPresent = cd.isConnectingToInternet();

					if (isInternetPresent) {
						// Each click opens its own dialog and starts its own request, so two quick
						// clicks send two requests whose responses are handled separately.
						Utils.showProgressDialogue(getActivity());
						urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
						urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

						// Same endpoint and parameters as the initial load: the whole order set is
						// fetched again and regrouped, rather than asking the server for one
						// status.
						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "http://apps.orders-service.example/api/Services/merchant_orders", urlParameters, new GlobalWebServiceListener() {
							@Override
							public void getResponse(String response) {
								Log.d("ADMIN ORDER HISTORY", "" + response);
								JSONObject job = null;
								try {

									job = new JSONObject(response);
									// Here the dialog closes right after parsing and before the
									// status test, so a non-"1" status also closes it; a body that
									// cannot be parsed reaches the catch, which closes it instead.
									Utils.dismissDialogue();
									if (job.getString("status").equalsIgnoreCase("1")) {

										JSONArray orderinfo = job.getJSONArray("order_info");
										// All four lists are replaced, so every group reflects
										// this response, the same as after the initial load.
										pendingarrlst = new ArrayList<Adminbean>();
										deliverarraylist = new ArrayList<Adminbean>();
										arraylist = new ArrayList<Adminbean>();
										cancelarraylist = new ArrayList<Adminbean>();


										cancelarraylist.clear();
										pendingarrlst.clear();
										deliverarraylist.clear();
										arraylist.clear();
										// The grouping rules are repeated in each of the five
										// loops in this file; a change to the status mapping or
										// field keys has to be made in every copy to keep the tabs
										// consistent.
										for (int i = 0; i < orderinfo.length(); i++) {


											// The fields are assigned in a different order than in
											// the initial load, but each key still maps to the
											// same bean field.
											if(orderinfo.getJSONObject(i).getString("status").equals("1")) {
												Adminbean bean = new Adminbean();
												bean.custname = orderinfo.getJSONObject(i).getString("receiver_name");
												bean.orderid = orderinfo.getJSONObject(i).getString("order_id");
												bean.merchantid = orderinfo.getJSONObject(i).getString("merchant_accept_id");
												bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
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
												bean.createddate = orderinfo.getJSONObject(i).getString("order_delivery_date");
												bean.createtime = orderinfo.getJSONObject(i).getString("order_date_time");
												bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
												bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
												bean.deliveryboy = orderinfo.getJSONObject(i).optString("deliveryboy");
												bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
												arraylist.add(bean);
											}


											if(orderinfo.getJSONObject(i).getString("status").equals("4")) {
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

											if(orderinfo.getJSONObject(i).getString("status").equals("2") || orderinfo.getJSONObject(i).getString("status").equals("3")||orderinfo.getJSONObject(i).getString("status").equals("6") ) {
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
												bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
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
												pendingarrlst.add(bean);
											}

											if(orderinfo.getJSONObject(i).getString("status").equals("5")) {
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
												bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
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
												cancelarraylist.add(bean);
											}


										}

										// Indicators are set again after the data arrives; they
										// match what the click already set, so other code changing
										// them in between is overridden here.
										delview.setVisibility(view.INVISIBLE);
										penview.setVisibility(view.INVISIBLE);
										newview.setVisibility(view.INVISIBLE);
										canview.setVisibility(view.VISIBLE);
										// Binds the cancel list whatever the "from" argument was,
										// since a click overrides the starting tab.
										AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(), cancelarraylist);
										list.setAdapter(adp);

									}
								} catch (JSONException e) {

									e.printStackTrace();
									Utils.dismissDialogue();
								}
							}


						}, "post");
						postmethods.execute();
					}
				}

			});


			// Pending tab. Same request and parsing pattern as the cancel handler, but it rebuilds
			// only three of the four lists.
			pending.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delview.setVisibility(view.INVISIBLE);
					penview.setVisibility(view.VISIBLE);
					newview.setVisibility(view.INVISIBLE);
					canview.setVisibility(view.INVISIBLE);
					// Preferences are re-read so a user id or auth key saved after the view was
					// created is used.
					preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
					List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();


					ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
					boolean isInternetPresent = cd.isConnectingToInternet();

					// With no connection the pending indicator is already showing, but no request
					// runs and the list is left unchanged.
					if (isInternetPresent) {
						Utils.showProgressDialogue(getActivity());
						urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
						urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "http://apps.orders-service.example/api/Services/merchant_orders", urlParameters, new GlobalWebServiceListener() {
							@Override
							public void getResponse(String response) {
								Log.d("ADMIN ORDER HISTORY", "" + response);
								JSONObject job = null;
								try {

									job = new JSONObject(response);
									// As in the cancel handler, the dialog closes before the
									// status test, so every parsed response closes it.
									Utils.dismissDialogue();
									if (job.getString("status").equalsIgnoreCase("1")) {

										JSONArray orderinfo = job.getJSONArray("order_info");
										// Only three lists are replaced; cancelarraylist keeps
										// what the last initial load or cancel click put there.
										pendingarrlst = new ArrayList<Adminbean>();
										deliverarraylist = new ArrayList<Adminbean>();
										arraylist = new ArrayList<Adminbean>();

										pendingarrlst.clear();
										deliverarraylist.clear();
										arraylist.clear();
										// This loop has no status "5" branch, so cancelled orders
										// in this response are skipped and do not update the
										// cancel list.
										for (int i = 0; i < orderinfo.length(); i++) {


											// Orders with status "1" are still collected here, so
											// the new list is refreshed even though this handler
											// displays the pending list.
											if(orderinfo.getJSONObject(i).getString("status").equals("1")) {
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


											// Status "4" orders refresh the delivered list as a
											// side effect of this click.
											if(orderinfo.getJSONObject(i).getString("status").equals("4")) {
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

											// Status "2", "3" and "6" orders fill the pending list
											// that this handler binds below.
											if(orderinfo.getJSONObject(i).getString("status").equals("2") || orderinfo.getJSONObject(i).getString("status").equals("3")||orderinfo.getJSONObject(i).getString("status").equals("6") ) {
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
												bean.deliverboyid = orderinfo.getJSONObject(i).optString("deliveryboy_id");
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
												pendingarrlst.add(bean);
											}


										}


										// The pending indicator is re-asserted after data arrives
										// and the adapter bound to the freshly built pending list.
										delview.setVisibility(view.INVISIBLE);
										penview.setVisibility(view.VISIBLE);
										newview.setVisibility(view.INVISIBLE);
										canview.setVisibility(view.INVISIBLE);
										AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(), pendingarrlst);
										list.setAdapter(adp);

									}
								} catch (JSONException e) {

									e.printStackTrace();
									Utils.dismissDialogue();
								}
							}


						}, "post");
						postmethods.execute();

					}
				}
			});



			// New tab. Fetches the full order set again and binds the status "1" list; like the
			// pending handler it leaves cancelarraylist untouched.
			neworder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delview.setVisibility(view.INVISIBLE);
					penview.setVisibility(view.INVISIBLE);
					newview.setVisibility(view.VISIBLE);
					canview.setVisibility(view.INVISIBLE);
					// Preferences are read inside the click so the request uses the current stored
					// values.
					preferences = getActivity().getSharedPreferences(
							"UserPrefereces", getActivity().MODE_PRIVATE);
					List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

					ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
					boolean isInternetPresent = cd.isConnectingToInternet();

					// Without a connection only the indicators change, matching the behaviour of
					// the other three tabs.
					if (isInternetPresent) {
						Utils.showProgressDialogue(getActivity());
						urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
						urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "http://apps.orders-service.example/api/Services/merchant_orders", urlParameters, new GlobalWebServiceListener() {
							@Override
							public void getResponse(String response) {
								Log.d("ADMIN ORDER HISTORY", "" + response);
								JSONObject job = null;
								try {

									job = new JSONObject(response);
									// The dialog closes before the status test, so a non-"1"
									// status closes it without updating anything.
									Utils.dismissDialogue();
									if (job.getString("status").equalsIgnoreCase("1")) {

										JSONArray orderinfo = job.getJSONArray("order_info");
										// Three list fields are replaced; the cancel list is not
										// part of this handler.
										pendingarrlst = new ArrayList<Adminbean>();
										deliverarraylist = new ArrayList<Adminbean>();
										arraylist = new ArrayList<Adminbean>();

										pendingarrlst.clear();
										deliverarraylist.clear();
										arraylist.clear();
										for (int i = 0; i < orderinfo.length(); i++) {

											orderinfo.getJSONObject(i).getString("order_delivery_date");

											// Status "1" orders fill the list that this handler
											// displays.
											if(orderinfo.getJSONObject(i).getString("status").equals("1")) {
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
												bean.createdatetime = orderinfo.getJSONObject(i).getString("order_delivery_time");
												bean.deliver_by = orderinfo.getJSONObject(i).getString("delivery_by");
												bean.instruction = orderinfo.getJSONObject(i).getString("instruction");
												bean.instructionimg = orderinfo.getJSONObject(i).getString("instruction_image");
												arraylist.add(bean);
											}


											// Status "4" orders refresh the delivered list here
											// too, although it is not shown by this tab.
											if(orderinfo.getJSONObject(i).getString("status").equals("4")) {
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
												bean.grandtotal = orderinfo.getJSONObject(i).getString("grand_total");
												bean.userid = orderinfo.getJSONObject(i).optString("user_id");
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

											// Pending statuses are gathered so the pending list
											// also reflects this response.
											if(orderinfo.getJSONObject(i).getString("status").equals("2") || orderinfo.getJSONObject(i).getString("status").equals("3")||orderinfo.getJSONObject(i).getString("status").equals("6") ) {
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
												pendingarrlst.add(bean);
											}


										}
											// Binds the status "1" list; the indicators are left
											// as the click set them.
											AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(), arraylist);
											list.setAdapter(adp);



									}
								} catch (JSONException e) {

									e.printStackTrace();
									Utils.dismissDialogue();
								}
							}


						}, "post");
						postmethods.execute();
					}
				}
			});

			// Delivered tab. Unlike the other handlers, its callback also reacts to a top-level
			// status of "3".
			delorder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delivered indicator is shown and the other three hidden before the
					// request is sent.
					delview.setVisibility(view.VISIBLE);
					penview.setVisibility(view.INVISIBLE);
					newview.setVisibility(view.INVISIBLE);
					canview.setVisibility(view.INVISIBLE);

					preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
					List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();


					ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
					boolean isInternetPresent = cd.isConnectingToInternet();

					// Without a connection the request, dialog and login redirect are all skipped.
					if (isInternetPresent) {
						Utils.showProgressDialogue(getActivity());
						urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
						urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "http://apps.orders-service.example/api/Services/merchant_orders", urlParameters, new GlobalWebServiceListener() {
							@Override
							public void getResponse(String response) {
								Log.d("ADMIN ORDER HISTORY", "" + response);
								JSONObject job = null;
								try {
									// Here the dialog is dismissed before parsing, so the catch
									// below has nothing left to close and only prints the trace.
									Utils.dismissDialogue();
									job = new JSONObject(response);
									// A status of "1" rebuilds the lists; "3" is handled in the
									// else-if further down; any other value does nothing beyond
									// the dismissal above.
									if (job.getString("status").equalsIgnoreCase("1")) {

										JSONArray orderinfo = job.getJSONArray("order_info");
										// Three list fields are replaced; the cancel list keeps
										// its earlier contents.
										pendingarrlst = new ArrayList<Adminbean>();
										deliverarraylist = new ArrayList<Adminbean>();
										arraylist = new ArrayList<Adminbean>();

										pendingarrlst.clear();
										deliverarraylist.clear();
										arraylist.clear();
										for (int i = 0; i < orderinfo.length(); i++) {

                                            // Status "1" orders refresh the new list as a side
                                            // effect of this click.
                                            if(orderinfo.getJSONObject(i).getString("status").equals("1")){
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


                                            // Status "4" orders fill the list that this handler
                                            // displays.
                                            if(orderinfo.getJSONObject(i).getString("status").equals("4")) {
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

											// Status "2", "3" and "6" orders refresh the pending
											// list.
											if(orderinfo.getJSONObject(i).getString("status").equals("2") || orderinfo.getJSONObject(i).getString("status").equals("3")||orderinfo.getJSONObject(i).getString("status").equals("6") ) {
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

											// Binds the delivered list built from this response.
											AdminhistoryAdapter adp = new AdminhistoryAdapter(getActivity(), deliverarraylist);
											list.setAdapter(adp);



									}else if (job.getString("status").equalsIgnoreCase("3")){

										// The Intent carries no extras, and nothing here finishes
										// the current activity, so it stays below LoginActivity in
										// the back stack.
										Intent i = new Intent(getActivity(), LoginActivity.class);
										startActivity(i);
									}
								} catch (JSONException e) {

									// The dialog was already dismissed before parsing, so only the
									// stack trace is printed.
									e.printStackTrace();
								}
							}


						}, "post");
						postmethods.execute();
					}
				}
			});


		} catch (InflateException e) {
			// Only InflateException is caught. When it is thrown, no views are looked up, no
			// request is made, and no listeners are registered.
			e.printStackTrace();
		}

		// Returns the freshly inflated root, or the earlier value of view when inflation threw.
		return view;
	}


}
