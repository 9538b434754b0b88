/*
 * Shows the progress of one placed order as a four-step tracker and lets the buyer refresh it,
 * cancel it, view its details or go home. onCreate first paints the tracker from the intent's
 * status extra. It then posts an orderdetails request whose handler repaints the steps and fills
 * in contacts, tracking ids, dates, the GST number and instructions. The refresh button repeats
 * that request with a near-identical handler, so step rules usually must be changed in both. The
 * back arrow and back key both empty the local cart table and CartPreference before restarting
 * HomeActivity, and a status "0" reply wipes the login.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.bean.OrderdetailBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * Widgets are kept as fields because the response handlers and click listeners, created inside
 * onCreate, update them after onCreate has returned.
 */
public class OrderConfirm extends Activity {
	/**
	 * Filled by an orderdetails response with status "1": the gstnumber value when the key is
	 * present, otherwise "NONE". Being static, it keeps the last stored value across instances
	 * (null before any response) and is what the details button forwards as GST.
	 */
	public static String gstnum;
	/**
	 * Read from the launching intent's "listdata" extra with an unchecked cast; static, so the
	 * last screen to open replaces it for every reader.
	 */
	public static ArrayList<OrderdetailBean> myList;
    ImageView back;
	/**
	 * Reassigned to the UserPrefereces store each time a request is built, so auth_key and user_id
	 * are read fresh at send time; both default to "" when absent.
	 */
	private SharedPreferences preferences;
	TextView refresh;
	TextView restname;

	/**
	 * viewoeder opens the item details; cancelorder opens the cancel prompt and is hidden once the
	 * order reaches status 3 or later, or when a courier delivers it.
	 */
	TextView viewoeder,cancelorder;
	/**
	 * These five views are hidden together by the refresh handler for courier orders and shown
	 * again for all other orders.
	 */
	LinearLayout dispatchview,deliverview;
	RelativeLayout deliverlt,dispatchlt;
	View orderview;
	/**
	 * Name and phone shown and dialed for the order. Every dial listener reads dnum when tapped,
	 * not when it was set, so the number from the latest response is the one dialed.
	 */
	String dname,dnum;
	
	/**
	 * Details of step 2: who the order is assigned to, how to reach them, and when the merchant
	 * assigned it. Hidden in status 1.
	 */
	TextView assignedText;
	TextView contactText;
	TextView merchantDateText;
	TextView deliveryBoyCallText;

	/**
	 * Details of step 3 (shown from status 3), plus deliveredDateText, which is visible only in
	 * status 4.
	 */
	TextView deliveryWayText;
	TextView deliveryBoyDateText;
	TextView deliveredDateText;
	
	/**
	 * Copied from the orderdetails response and passed to ViewDetailOrder; they stay null if the
	 * details button is tapped before a status "1" response has been handled.
	 */
	public String instruction;
	public String instructionimage;

    /**
     * Binds the layout, reads the order from the intent, wires the cancel, refresh, back and
     * details buttons, starts the first orderdetails request, and finally marks the step named by
     * the intent's status.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this must
		// stay ahead of the next two calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confir_order);	
		TextView headerTV = (TextView) findViewById(R.id.header);
        // The bold font is loaded from the app's assets folder and applied only to the header.
        Typeface Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		headerTV.setTypeface(Roboto_Bold);	
		
		statusIcon1 = (ImageView)findViewById(R.id.vv1);
		statusIcon2 = (ImageView)findViewById(R.id.vv2);
		statusIcon3 = (ImageView)findViewById(R.id.vv3);
		statusIcon4 = (ImageView)findViewById(R.id.vv4);
		
		statusLabel1 = (TextView)findViewById(R.id.pp1);
		statusLabel2 = (TextView)findViewById(R.id.pp2);
		statusLabel3 = (TextView)findViewById(R.id.pp3);
		statusLabel4 = (TextView)findViewById(R.id.pp4);
		refresh = (TextView)findViewById(R.id.header_oc);
		viewoeder = (TextView)findViewById(R.id.view_buttonss);
		cancelorder = (TextView)findViewById(R.id.cancelorder);
		
		dispatchview = (LinearLayout)findViewById(R.id.dispatchview);
		deliverview = (LinearLayout)findViewById(R.id.deliverview);
		 
		deliverlt=(RelativeLayout)findViewById(R.id.deliverlt);
		dispatchlt = (RelativeLayout)findViewById(R.id.dispatchlt);
		orderview = (View)findViewById(R.id.orderview);
		
		assignedText = (TextView)findViewById(R.id.coa_boy);
	    contactText = (TextView)findViewById(R.id.coa_db_call);
		merchantDateText = (TextView)findViewById(R.id.coa_date);
		deliveryBoyCallText = (TextView)findViewById(R.id.cdp_db_number);

		deliveryWayText = (TextView)findViewById(R.id.cdp_db_way);
		deliveryBoyDateText = (TextView)findViewById(R.id.cdp_date);
		deliveredDateText = (TextView)findViewById(R.id.cdel_date);
		

		// Every step starts inactive (ckss1 background, grey label); later code only marks the
		// current step, relying on this reset for the rest.
		statusIcon1.setBackgroundResource(R.drawable.ckss1);
		statusIcon2.setBackgroundResource(R.drawable.ckss1);
		statusIcon3.setBackgroundResource(R.drawable.ckss1);
		statusIcon4.setBackgroundResource(R.drawable.ckss1);
		
		statusLabel1.setTextColor(Color.parseColor("#9B9B9B"));
		statusLabel2.setTextColor(Color.parseColor("#9B9B9B"));
		statusLabel3.setTextColor(Color.parseColor("#9B9B9B"));
		statusLabel4.setTextColor(Color.parseColor("#9B9B9B"));
		
		
		orderDateText=(TextView) findViewById(R.id.date);
		orderIdText=(TextView) findViewById(R.id.order_id);

		total=(TextView) findViewById(R.id.grand_total);
		// The extras used are ordid, total, tax, stats (the status code), del, sub, paym and
		// created; they are final so the listeners below can capture them.
		Intent orderIntent = getIntent();
		final String orderid =orderIntent.getStringExtra("ordid");
		final String restid =orderIntent.getStringExtra("name");
		final String tot =orderIntent.getStringExtra("total");
		final String taxx =orderIntent.getStringExtra("tax");
		final String sts =orderIntent.getStringExtra("stats");
		final String del =orderIntent.getStringExtra("del");

		final String sub =orderIntent.getStringExtra("sub");
		final String paym =orderIntent.getStringExtra("paym");
		final String date =orderIntent.getStringExtra("created");
		// Asks for confirmation in a custom dialog, then posts a cancel request for the order id
		// taken from the intent.
		cancelorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(OrderConfirm.this);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// With cancelling disabled, the back key and outside taps cannot close the prompt;
				// only NO or a failed reply closes it.
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.delete_alert);

				TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
				text.setText("Are you sure want to cancel the order?");

				Button deleteButton = (Button) dialog.findViewById(R.id.delete);
				Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
				// The shared delete_alert layout is reused, so only the message and the cancel
				// button's label are changed here.
				cancelButton.setText("NO");
				deleteButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
						ConnectionDetector cd = new ConnectionDetector(OrderConfirm.this);
						// Credentials are read at tap time, so a login that changed while the
						// screen was open is the one sent.
						preferences = OrderConfirm.this.getSharedPreferences("UserPrefereces",Activity.MODE_PRIVATE);
						String auth_key = preferences.getString("auth_key","");
						String user_id = preferences.getString("user_id", "");
						// Without a connection a toast is shown and the prompt stays open for
						// another try.
						if (cd.isConnectingToInternet()) {
							Utils.showProgressDialogue(OrderConfirm.this);

							// The token is sent under the key aut_key, the same key both
							// orderdetails requests use.
							urlParameters.add(new BasicNameValuePair("order_id", orderid));
							urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
							urlParameters.add(new BasicNameValuePair("user_id", user_id));
							urlParameters.add(new BasicNameValuePair("aut_key", auth_key));

							GlobalWebServiceCall postmethods = new GlobalWebServiceCall(OrderConfirm.this,
									"https://api.store.example/api/Services/buyerOrderCancel", urlParameters,
									new GlobalWebServiceListener() {

										@Override
										public void getResponse(String response) {
											try {
												JSONObject job = new JSONObject(response);
												// The progress dialog is dismissed only after the
												// reply parses; the catch block below dismisses it
												// for replies that are not JSON.
												Utils.dismissDialogue();
												// Only status "1" counts as a cancelled order. On
												// that status the local cart table is emptied and
												// HomeActivity is opened with from=canceled. Any
												// other status shows a message and closes the prompt.
												if (job.getString("status").equalsIgnoreCase("1")) {
													OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(OrderConfirm.this);
													// Empties the local table through OhrisAppDatabase
													// before leaving, as the back paths below also do.
													ohrisAppDatabase.deleteTable();
													Intent i= new Intent(OrderConfirm.this,HomeActivity.class);
													i.putExtra("from", "canceled");
													startActivity(i);
												} else {
													Toast.makeText(OrderConfirm.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
													dialog.dismiss();
												}

											} catch (JSONException e) {
												// A reply that is not JSON or lacks status lands
												// here; the prompt stays open.
												e.printStackTrace();
												Utils.dismissDialogue();
												Toast.makeText(OrderConfirm.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
											}
										}
									}, "post");
							postmethods.execute();
						} else {
							Toast.makeText(OrderConfirm.this,"No Internet Connection", Toast.LENGTH_SHORT).show();
						}

					}
				});

				// NO only closes the prompt; no request is sent.
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();

			}
		});

		// Re-sends the orderdetails request for the same order and repaints the tracker from the
		// reply; without a connection it shows the alert from showAlertDialog.
		refresh.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				ConnectionDetector cd = new ConnectionDetector(
					OrderConfirm.this);

			// Check for internet connection
			if (cd.isConnectingToInternet()) {

					preferences = OrderConfirm.this.getSharedPreferences("UserPrefereces",
							Activity.MODE_PRIVATE);
					String auth_key = preferences.getString("auth_key","");
					String user_id = preferences.getString("user_id", "");
					// The progress dialog shown here is dismissed as the first step of the
					// response handler.
					Utils.showProgressDialogue(OrderConfirm.this);
					List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
					urlParameters.add(new BasicNameValuePair("order_id",orderid));
					urlParameters.add(new BasicNameValuePair("user_id",user_id));
					urlParameters.add(new BasicNameValuePair("aut_key",auth_key));
					urlParameters.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));

					GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
							OrderConfirm.this,
							"https://api.store.example/api/Services/orderdetails",
							urlParameters,
							new GlobalWebServiceListener() {

								@Override
								public void getResponse(String response) {

									Log.i("VRV", " Order history response is  :: "
											+ response);
									try {
										
										// Dismissing before parsing means any exception below
										// still leaves the screen usable; it is then reported by
										// the toast in the catch block.
										Utils.dismissDialogue();
										JSONObject DATA=new JSONObject(response);
										// "1" carries the order data and "0" means the login was
										// rejected; any other status only dismisses the progress
										// dialog.
										String status=DATA.getString("status");
										if(status.equals("1")){
											JSONObject orderindetail = DATA.getJSONObject("orderdetails");
											// has() is checked so a reply without gstnumber stores
											// "NONE" instead of leaving the previous order's
											// value.
											if(DATA.has("gstnumber")){
												gstnum = DATA.optString("gstnumber");
											}else{
												gstnum = "NONE";
											}
											
											JSONObject orderss = orderindetail.getJSONObject("orders");

											// This status from the server shadows the intent's sts
											// inside the handler, so the branches below follow the
											// server's value.
											String sts = orderss.getString("status");

											// With a courier assigned, its name and number are
											// shown; when deliveryboy_id is JSON null (read as the
											// text "null"), the merchant's name and
											// merchant_mobilenumber are used. getString throws if
											// a key is absent, which ends in the catch block.
											if(orderss.getString("deliveryboy_id") != null && !orderss.getString("deliveryboy_id").equalsIgnoreCase("null") && !orderss.getString("deliveryboy_id").equalsIgnoreCase(null)) {
												dname = orderss.getString("deliveryboy_name");
												dnum = orderss.getString("deliveryboy_mobilenumber");
											} else {
												dname = orderss.getString("name");
												dnum = orderss.getString("merchant_mobilenumber");
											}
											// The three timestamps arrive as text; JSON null
											// becomes the string "null", which the date blocks
											// below test for and show as an empty line.
											final String mdate = orderss.getString("merchant_assign_date");
											final String dbassdate = orderss.getString("deliveryboy_accept_date");

											final String dbdeldate = orderss.getString("deliveryboy_delivered_date");
											Log.e("KIH", "merdate" + mdate);
											Log.e("KIH", "deb_acc" + dbassdate);
											Log.e("KIH", "debdel" + dbdeldate);

											instruction = orderss.getString("instruction");
											instructionimage = orderss.getString("instruction_image");

											// Courier deliveries hide the dispatch and delivery steps
											if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
												dispatchlt.setVisibility(View.INVISIBLE);
												deliverlt.setVisibility(View.INVISIBLE);
												dispatchview.setVisibility(View.INVISIBLE);
												deliverview.setVisibility(View.INVISIBLE);
												orderview.setVisibility(View.INVISIBLE);
											} else {
												dispatchlt.setVisibility(View.VISIBLE);
												deliverlt.setVisibility(View.VISIBLE);
												dispatchview.setVisibility(View.VISIBLE);
												deliverview.setVisibility(View.VISIBLE);
												orderview.setVisibility(View.VISIBLE);
											}

											// An empty status leaves the tracker as it was; no
											// step is changed.
											if (!sts.equals(""))
											{

												// Status "1": only step 1 is marked and only the
												// order date is shown; every later detail line is
												// hidden.
												if(sts.equals("1")){
													Log.e("KIH", "in 1");
													statusIcon1.setBackgroundResource(R.drawable.cksss);
													statusIcon2.setBackgroundResource(R.drawable.ckss1);
													statusIcon3.setBackgroundResource(R.drawable.ckss1);
													statusIcon4.setBackgroundResource(R.drawable.ckss1);
													statusLabel1.setTextColor(Color.parseColor("#000000"));
													statusLabel2.setTextColor(Color.parseColor("#9B9B9B"));
													statusLabel3.setTextColor(Color.parseColor("#9B9B9B"));
													statusLabel4.setTextColor(Color.parseColor("#9B9B9B"));

													orderDateText.setVisibility(View.VISIBLE);
													assignedText.setVisibility(View.GONE);
													contactText.setVisibility(View.GONE);
													merchantDateText.setVisibility(View.GONE);
													deliveryBoyCallText.setVisibility(View.GONE);
													deliveryWayText.setVisibility(View.GONE);
													deliveryBoyDateText.setVisibility(View.GONE);
													deliveredDateText.setVisibility(View.GONE);
												}

												// Status "2": step 2 is marked and its three detail
												// lines appear, while step 3 and 4 lines are hidden
												// further down.
												if(sts.equals("2")){
													Log.e("KIH", "in 1");
													statusIcon2.setBackgroundResource(R.drawable.cksss);
													statusIcon1.setBackgroundResource(R.drawable.ckss1);
													statusIcon3.setBackgroundResource(R.drawable.ckss1);
													statusIcon4.setBackgroundResource(R.drawable.ckss1);
													statusLabel2.setTextColor(Color.parseColor("#000000"));
													statusLabel1.setTextColor(Color.parseColor("#9B9B9B"));
													statusLabel3.setTextColor(Color.parseColor("#9B9B9B"));
													statusLabel4.setTextColor(Color.parseColor("#9B9B9B"));

													
													
													assignedText.setVisibility(View.VISIBLE);
													contactText.setVisibility(View.VISIBLE);
													merchantDateText.setVisibility(View.VISIBLE);
													assignedText.setText("Assigned to " + dname);
													Log.e("KIH", "call" + dnum);
													// For courier orders the cancel button is hidden
													// already at status 2 and the contact line shows the
													// tracking number instead of a phone number.
													if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
														cancelorder.setVisibility(View.GONE);
														contactText.setText("Tracking id: " + orderss.getString("tracking_number"));
													} else {
														contactText.setText("Call: " + dnum);

														// ACTION_DIAL opens the dialer with the number
														// filled in and does not place the call, so no call
														// permission is involved.
														contactText.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(View v) {
																Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
																i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																startActivity(i);
															}
														});
													}
													// Converts the merchant assign time from yyyy-MM-dd
													// HH:mm:ss (parsed in English) to dd-MMM-yyyy hh:mm
													// a; this line uses hyphens, the others spaces, and
													// output uses the device locale. A time of 14:05:00
													// shows as 02:05 PM.
													if (!mdate.equals("null")) {
														Date thedate = null;
														try {
															thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(mdate);
														} catch (ParseException e10) {

															e10.printStackTrace();

														}
														String comparedate = (new SimpleDateFormat("dd-MMM-yyyy hh:mm a")).format(thedate);
														Log.e("KIH", "merchant date" + comparedate);
														merchantDateText.setText("" + comparedate);
													} else {
														merchantDateText.setText("");
													}
													// The order date stays visible but turns grey, since
													// it belongs to a finished step.
													orderDateText.setVisibility(View.VISIBLE);
													orderDateText.setTextColor(Color.parseColor("#9B9B9B"));

													orderDateText.setVisibility(View.VISIBLE);
													
													deliveryBoyCallText.setVisibility(View.GONE);
													deliveryWayText.setVisibility(View.GONE);
													deliveryBoyDateText.setVisibility(View.GONE);
													deliveredDateText.setVisibility(View.GONE);
												}


												// Status "3": step 3 is marked, cancel is hidden,
												// and both step 2 and step 3 detail lines are shown.
												if(sts.equals("3")){
													Log.e("KIH", "in 3");
													cancelorder.setVisibility(View.GONE);
													statusIcon3.setBackgroundResource(R.drawable.cksss);
													statusIcon2.setBackgroundResource(R.drawable.ckss1);
													statusIcon1.setBackgroundResource(R.drawable.ckss1);
													statusIcon4.setBackgroundResource(R.drawable.ckss1);
													statusLabel3.setTextColor(Color.parseColor("#000000"));
													statusLabel1.setTextColor(Color.parseColor("#9B9B9B"));
													statusLabel2.setTextColor(Color.parseColor("#9B9B9B"));
													statusLabel4.setTextColor(Color.parseColor("#9B9B9B"));

													orderDateText.setVisibility(View.VISIBLE);
													assignedText.setVisibility(View.VISIBLE);
													contactText.setVisibility(View.VISIBLE);
													// Registering a click listener marks a view
													// clickable again, so for non-courier orders the
													// listener set below overrides this
													// setClickable(false).
													contactText.setClickable(false);
													merchantDateText.setVisibility(View.VISIBLE);
													deliveryBoyCallText.setVisibility(View.VISIBLE);
													deliveryWayText.setVisibility(View.VISIBLE);
													deliveryBoyDateText.setVisibility(View.VISIBLE);

													orderDateText.setVisibility(View.VISIBLE);
													orderDateText.setTextColor(Color.parseColor("#9B9B9B"));
													
													assignedText.setText("Assigned to " + dname + ".");
													if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
														contactText.setText("Tracking id: " + orderss.getString("tracking_number"));
													} else {
														contactText.setText("Call: " + dnum);
														contactText.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(View v) {
																Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
																i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																startActivity(i);
															}
														});
													}

													// The step 3 line repeats the contact: a tracking
													// number for courier orders, otherwise "Call <name>
													// <number>" that opens the dialer.
													if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
														deliveryBoyCallText.setText("Tracking id: " + orderss.getString("tracking_number"));
													} else {
														deliveryBoyCallText.setText("Call " + dname + " " + dnum);

														deliveryBoyCallText.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(View v) {
																Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
																i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																startActivity(i);
															}
														});
													}

													// The courier's accept time goes into the step 3
													// date line, formatted dd MMM yyyy hh:mm a; "null"
													// leaves it empty.
													if (!dbassdate.equals("null")) {
														Date thedate = null;
														try {
															thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbassdate);
														} catch (ParseException e9) {

															e9.printStackTrace();

														}
														String comparedate = (new SimpleDateFormat("dd MMM yyyy hh:mm a")).format(thedate);
														Log.e("KIH", "merchant date" + comparedate);
														deliveryBoyDateText.setText("" + comparedate);
													} else {
														deliveryBoyDateText.setText("");
													}

													// Step 2 details are greyed because step 3 is now
													// current; the delivered date stays hidden until
													// status 4.
													assignedText.setTextColor(Color.parseColor("#9B9B9B"));
													contactText.setTextColor(Color.parseColor("#9B9B9B"));
													merchantDateText.setTextColor(Color.parseColor("#9B9B9B"));
													deliveredDateText.setVisibility(View.GONE);
												}


												// Status "4": step 4 is marked, every detail line is
												// shown and greyed, and cancel is hidden.
												if(sts.equals("4")){
													cancelorder.setVisibility(View.GONE);
													statusIcon4.setBackgroundResource(R.drawable.cksss);
													statusIcon2.setBackgroundResource(R.drawable.ckss1);
													statusIcon3.setBackgroundResource(R.drawable.ckss1);
													statusIcon1.setBackgroundResource(R.drawable.ckss1);
													statusLabel4.setTextColor(Color.parseColor("#000000"));
													statusLabel1.setTextColor(Color.parseColor("#9B9B9B"));
													statusLabel2.setTextColor(Color.parseColor("#9B9B9B"));
													statusLabel3.setTextColor(Color.parseColor("#9B9B9B"));


													orderDateText.setTextColor(Color.parseColor("#9B9B9B"));
													assignedText.setTextColor(Color.parseColor("#9B9B9B"));
													contactText.setTextColor(Color.parseColor("#9B9B9B"));
													merchantDateText.setTextColor(Color.parseColor("#9B9B9B"));
													deliveryBoyCallText.setTextColor(Color.parseColor("#9B9B9B"));
													deliveryWayText.setTextColor(Color.parseColor("#9B9B9B"));
													deliveryBoyDateText.setTextColor(Color.parseColor("#9B9B9B"));

													orderDateText.setVisibility(View.VISIBLE);
													assignedText.setVisibility(View.VISIBLE);
													contactText.setVisibility(View.VISIBLE);
													merchantDateText.setVisibility(View.VISIBLE);
													// Both contact lines are made unclickable here,
													// though the listeners registered below re-enable
													// them until the setClickable(false) calls that
													// follow each one.
													contactText.setClickable(false);
													deliveryBoyCallText.setClickable(false);
													deliveryBoyCallText.setVisibility(View.VISIBLE);
													deliveryWayText.setVisibility(View.VISIBLE);
													deliveryBoyDateText.setVisibility(View.VISIBLE);
													deliveredDateText.setVisibility(View.VISIBLE);

													// The delivered time fills the step 4 line with the
													// same parse and format as the accept time.
													if (!dbdeldate.equals("null")) {
														Date thedate = null;
														try {
															thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbdeldate);
														} catch (ParseException e8) {

															e8.printStackTrace();

														}
														String comparedate = (new SimpleDateFormat("dd MMM yyyy hh:mm a")).format(thedate);
														Log.e("KIH", "merchant date" + comparedate);
														deliveredDateText.setText("" + comparedate);
													} else {
														deliveredDateText.setText("");
													}

													assignedText.setText("Assigned to " + dname + ".");
													if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
														contactText.setText("Tracking id: " + orderss.getString("tracking_number"));
													} else {
														contactText.setText("Call: " + dnum);
														contactText.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(View v) {
																Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
																i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																startActivity(i);
															}
														});
														// Coming after the listener, this leaves the number
														// visible but stops taps from opening the dialer in
														// status 4.
														contactText.setClickable(false);
													}

													if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
														deliveryBoyCallText.setText("Tracking id: " + orderss.getString("tracking_number"));
													} else {
														deliveryBoyCallText.setText("Call " + dname + " " + dnum);
														deliveryBoyCallText.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(View v) {
																Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
																i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																startActivity(i);
															}
														});
														deliveryBoyCallText.setClickable(false);
													}
												}

												// Status "5" only hides cancel and darkens the step
												// 4 label; the icons keep their previous
												// backgrounds.
												if(sts.equals("5")){
													 cancelorder.setVisibility(View.GONE);
													statusLabel4.setTextColor(Color.parseColor("#000000"));
												}

											}
										}	
									
										// A rejected login clears the whole UserPrefereces store,
										// then opens LoginActivity in a new task with the old one
										// cleared so back cannot return here.
										if(status.equals("0")){
											  Toast.makeText(OrderConfirm.this,"Authentication Falied",Toast.LENGTH_SHORT).show();
											  Intent out=new Intent(OrderConfirm.this,LoginActivity.class);
											  OrderConfirm.this.getSharedPreferences("UserPrefereces", Activity.MODE_PRIVATE).edit().clear().commit();
							    				out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							    				startActivity(out);
							    				finish();	
										}
									}catch(Exception e){
										e.printStackTrace();
										Toast.makeText(OrderConfirm.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
									}
								}
							}, "post");
					postmethods.execute();
				}
				else {
					// The refresh is skipped and an alert explains why.
					showAlertDialog();
				}
			}
		});
		// Turns the intent's created time (yyyy-MM-dd HH:mm:ss, parsed in English) into dd MMM
		// yyyy hh:mm a in the device locale; a time of 09:30:00 shows as 09:30 AM.
		Date thedate = null;
		try {
			// format for input
			thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String comparedate = (new SimpleDateFormat("dd MMM yyyy hh:mm a")).format(thedate);
		Log.e("KIH", "date parsed"+comparedate);
		orderDateText.setText(comparedate);
      
		myList = (ArrayList<OrderdetailBean>) getIntent().getSerializableExtra("listdata");

		Log.e("KIH", "ordid" + orderid);



		Log.e("KIH", "totot" + tot);
		Log.e("KIH", "status" + sts);



		// The order id and the total come straight from the intent extras; the responses never
		// change them.
		orderIdText.setText("Order id: "+orderid );
		total.setText(tot);
		back=(ImageView) findViewById(R.id.orderconfirm_back);
		// Empties the local table and CartPreference, then restarts HomeActivity as a fresh task
		// and finishes, the same steps as onBackPressed.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(OrderConfirm.this);
				ohrisAppDatabase.deleteTable();

				// sharedPreferences is assigned further down in onCreate; this listener only runs
				// on a tap, by which point the field is set.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.clear();
				editor.commit();

				Intent intent = new Intent(OrderConfirm.this, HomeActivity.class);
				intent.putExtra("from", "OrderSuccessActivity");
				// NEW_TASK together with CLEAR_TASK drops every activity in the current task, so
				// back from HomeActivity cannot reach this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();

			}
		});


		
		// First load of the order details, sent as soon as the screen opens; its handler mirrors
		// the refresh handler except where noted.
		ConnectionDetector cd = new ConnectionDetector(
				OrderConfirm.this);
		if (cd.isConnectingToInternet()) {

				preferences = OrderConfirm.this.getSharedPreferences("UserPrefereces",
						Activity.MODE_PRIVATE);
				String auth_key = preferences.getString("auth_key","");
				String user_id = preferences.getString("user_id", "");
				Utils.showProgressDialogue(OrderConfirm.this);
				List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				urlParameters.add(new BasicNameValuePair("order_id",
						orderid));
				urlParameters.add(new BasicNameValuePair("user_id",
						user_id));
				urlParameters.add(new BasicNameValuePair("aut_key",
						auth_key));
				urlParameters.add(new BasicNameValuePair("establishment_id",
						"YOUR_ESTABLISHMENT_ID"));

				GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
						OrderConfirm.this,
						"https://api.store.example/api/Services/orderdetails",
						urlParameters,
						new GlobalWebServiceListener() {

							@Override
							public void getResponse(String response) {

								Log.i("VRV", " Order history response is  :: "
										+ response);
								try {
									
									Utils.dismissDialogue();
									JSONObject DATA=new JSONObject(response);
									String status=DATA.getString("status");
									if(status.equals("1")){
										JSONObject orderindetail = DATA.getJSONObject("orderdetails");
										if(DATA.has("gstnumber")){
											gstnum = DATA.optString("gstnumber");
										}else{
											gstnum = "NONE";
										}
										
										JSONObject orderss = orderindetail.getJSONObject("orders");
										

											    // The server's status shadows the intent's sts here,
											    // as in the refresh handler.
											    final String sts = orderss.getString("status");


										if(orderss.getString("deliveryboy_id") != null && !orderss.getString("deliveryboy_id").equalsIgnoreCase("null") && !orderss.getString("deliveryboy_id").equalsIgnoreCase(null)) {
											dname = orderss.getString("deliveryboy_name");
											dnum = orderss.getString("deliveryboy_mobilenumber");
										} else {
											dname = orderss.getString("name");
											dnum = orderss.getString("merchant_mobilenumber");
										}
										final String mdate = orderss.getString("merchant_assign_date");
										final String dbassdate = orderss.getString("deliveryboy_accept_date");

										final String dbdeldate = orderss.getString("deliveryboy_delivered_date");
										Log.e("KIH", "merdate" + mdate);
										Log.e("KIH", "deb_acc" + dbassdate);
										Log.e("KIH", "debdel" + dbdeldate);
										
										instruction = orderss.getString("instruction");
										instructionimage = orderss.getString("instruction_image");
										
										
										// Unlike the refresh handler, an empty status here falls
										// to the else branch below instead of leaving the tracker
										// alone.
										if(!sts.equals(""))
										{
											if(sts.equals("1")){
												Log.e("KIH", "in 1");
											statusIcon1.setBackgroundResource(R.drawable.cksss);
											statusIcon2.setBackgroundResource(R.drawable.ckss1);
											statusIcon3.setBackgroundResource(R.drawable.ckss1);
											statusIcon4.setBackgroundResource(R.drawable.ckss1);
											statusLabel1.setTextColor(Color.parseColor("#000000"));
											statusLabel2.setTextColor(Color.parseColor("#9B9B9B"));
											statusLabel3.setTextColor(Color.parseColor("#9B9B9B"));
											statusLabel4.setTextColor(Color.parseColor("#9B9B9B"));
											orderDateText.setVisibility(View.VISIBLE);
											assignedText.setVisibility(View.GONE);
											contactText.setVisibility(View.GONE);
											merchantDateText.setVisibility(View.GONE);
											deliveryBoyCallText.setVisibility(View.GONE);
											deliveryWayText.setVisibility(View.GONE);
											deliveryBoyDateText.setVisibility(View.GONE);
											deliveredDateText.setVisibility(View.GONE);
											}
											
											// In this handler status "2" also fills the step 3
											// call line, which stays hidden until a reply with
											// status "3" shows it.
											if(sts.equals("2")){
												Log.e("KIH", "in 1");
											statusIcon2.setBackgroundResource(R.drawable.cksss);
											statusIcon1.setBackgroundResource(R.drawable.ckss1);
											statusIcon3.setBackgroundResource(R.drawable.ckss1);
											statusIcon4.setBackgroundResource(R.drawable.ckss1);
											statusLabel2.setTextColor(Color.parseColor("#000000"));
											statusLabel1.setTextColor(Color.parseColor("#9B9B9B"));
											statusLabel3.setTextColor(Color.parseColor("#9B9B9B"));
											statusLabel4.setTextColor(Color.parseColor("#9B9B9B"));
											assignedText.setVisibility(View.VISIBLE);
											contactText.setVisibility(View.VISIBLE);
											merchantDateText.setVisibility(View.VISIBLE);
											assignedText.setText("Assigned to " + dname);
											Log.e("KIH", "call" + dnum);
											if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
												cancelorder.setVisibility(View.GONE);
												contactText.setText("Tracking id: " + orderss.getString("tracking_number"));
											} else {
												contactText.setText("Call: " + dnum);
												contactText.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
														i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														startActivity(i);
													}
												});
											}

											// For courier orders cancel is hidden at status 2,
											// here and in the contact branch above.
											if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
												cancelorder.setVisibility(View.GONE);
												deliveryBoyCallText.setText("Tracking id: " + orderss.getString("tracking_number"));
											} else {
												deliveryBoyCallText.setText("Call " + dname + " " + dnum);
												deliveryBoyCallText.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
														i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														startActivity(i);
													}
												});
											}

											if (!mdate.equals("null")) {
												Date thedate = null;
												try {
													thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(mdate);
												} catch (ParseException e10) {

													e10.printStackTrace();

												}
												String comparedate = (new SimpleDateFormat("dd-MMM-yyyy hh:mm a")).format(thedate);
												Log.e("KIH", "merchant date" + comparedate);
												merchantDateText.setText("" + comparedate);
											} else {
												merchantDateText.setText("");
											}
											orderDateText.setVisibility(View.VISIBLE);

											orderDateText.setTextColor(Color.parseColor("#9B9B9B"));
											
											orderDateText.setVisibility(View.VISIBLE);
										
											
											deliveryBoyCallText.setVisibility(View.GONE);
											deliveryWayText.setVisibility(View.GONE);
											deliveryBoyDateText.setVisibility(View.GONE);
											deliveredDateText.setVisibility(View.GONE);
											}
											
											
											if(sts.equals("3")){
												Log.e("KIH", "in 3");
												cancelorder.setVisibility(View.GONE);
											statusIcon3.setBackgroundResource(R.drawable.cksss);
											statusIcon2.setBackgroundResource(R.drawable.ckss1);
											statusIcon1.setBackgroundResource(R.drawable.ckss1);
											statusIcon4.setBackgroundResource(R.drawable.ckss1);
											statusLabel3.setTextColor(Color.parseColor("#000000"));
											statusLabel1.setTextColor(Color.parseColor("#9B9B9B"));
											statusLabel2.setTextColor(Color.parseColor("#9B9B9B"));
											statusLabel4.setTextColor(Color.parseColor("#9B9B9B"));

											orderDateText.setVisibility(View.VISIBLE);
											assignedText.setVisibility(View.VISIBLE);
											contactText.setVisibility(View.VISIBLE);
											contactText.setClickable(false);
											merchantDateText.setVisibility(View.VISIBLE);
											deliveryBoyCallText.setVisibility(View.VISIBLE);
											deliveryWayText.setVisibility(View.VISIBLE);
											deliveryBoyDateText.setVisibility(View.VISIBLE);

											orderDateText.setVisibility(View.VISIBLE);
											orderDateText.setTextColor(Color.parseColor("#9B9B9B"));
											
											assignedText.setText("Assigned to " + dname + ".");
											if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
												contactText.setText("Tracking id: " + orderss.getString("tracking_number"));
											} else {
												contactText.setText("Call: " + dnum);
												contactText.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
														i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														startActivity(i);
													}
												});
											}

											if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
												deliveryBoyCallText.setText("Tracking id: " + orderss.getString("tracking_number"));
											} else {
												deliveryBoyCallText.setText("Call " + dname + " " + dnum);
												deliveryBoyCallText.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
														i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														startActivity(i);
													}
												});
											}

											// This listener is set for every status "3" order,
											// courier ones included, so tapping the step 3 line
											// opens the dialer with dnum even when it shows a
											// tracking id.
											deliveryBoyCallText.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
													i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													startActivity(i);
												}
											});

											if (!dbassdate.equals("null")) {
												Date thedate = null;
												try {
													thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbassdate);
												} catch (ParseException e9) {

													e9.printStackTrace();

												}
												String comparedate = (new SimpleDateFormat("dd MMM yyyy hh:mm a")).format(thedate);
												Log.e("KIH", "merchant date" + comparedate);
												deliveryBoyDateText.setText("" + comparedate);
											} else {
												deliveryBoyDateText.setText("");
											}

											assignedText.setTextColor(Color.parseColor("#9B9B9B"));
											contactText.setTextColor(Color.parseColor("#9B9B9B"));
											merchantDateText.setTextColor(Color.parseColor("#9B9B9B"));
											deliveredDateText.setVisibility(View.GONE);
											}
											
											
											if(sts.equals("4")){
												cancelorder.setVisibility(View.GONE);
											statusIcon4.setBackgroundResource(R.drawable.cksss);
											statusIcon2.setBackgroundResource(R.drawable.ckss1);
											statusIcon3.setBackgroundResource(R.drawable.ckss1);
											statusIcon1.setBackgroundResource(R.drawable.ckss1);
											statusLabel4.setTextColor(Color.parseColor("#000000"));
											statusLabel1.setTextColor(Color.parseColor("#9B9B9B"));
											statusLabel2.setTextColor(Color.parseColor("#9B9B9B"));
											statusLabel3.setTextColor(Color.parseColor("#9B9B9B"));


											orderDateText.setTextColor(Color.parseColor("#9B9B9B"));
											assignedText.setTextColor(Color.parseColor("#9B9B9B"));
											contactText.setTextColor(Color.parseColor("#9B9B9B"));
											merchantDateText.setTextColor(Color.parseColor("#9B9B9B"));
											deliveryBoyCallText.setTextColor(Color.parseColor("#9B9B9B"));
											deliveryWayText.setTextColor(Color.parseColor("#9B9B9B"));
											deliveryBoyDateText.setTextColor(Color.parseColor("#9B9B9B"));

											orderDateText.setVisibility(View.VISIBLE);
											assignedText.setVisibility(View.VISIBLE);
											contactText.setVisibility(View.VISIBLE);
											merchantDateText.setVisibility(View.VISIBLE);
											contactText.setClickable(false);
											deliveryBoyCallText.setClickable(false);
											deliveryBoyCallText.setVisibility(View.VISIBLE);
											deliveryWayText.setVisibility(View.VISIBLE);
											deliveryBoyDateText.setVisibility(View.VISIBLE);
											deliveredDateText.setVisibility(View.VISIBLE);

											if (!dbdeldate.equals("null")) {
												Date thedate = null;
												try {
													thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbdeldate);
												} catch (ParseException e8) {

													e8.printStackTrace();

												}
												String comparedate = (new SimpleDateFormat("dd MMM yyyy hh:mm a")).format(thedate);
												Log.e("KIH", "merchant date" + comparedate);
												deliveredDateText.setText("" + comparedate);
											} else {
												deliveredDateText.setText("");
											}

											assignedText.setText("Assigned to " + dname + ".");
											if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
												contactText.setText("Tracking id: " + orderss.getString("tracking_number"));
											} else {
												contactText.setText("Call: " + dnum);
												contactText.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
														i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														startActivity(i);
													}
												});
												contactText.setClickable(false);
											}

											if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
												deliveryBoyCallText.setText("Tracking id: " + orderss.getString("tracking_number"));
											} else {
												deliveryBoyCallText.setText("Call " + dname + " " + dnum);
												deliveryBoyCallText.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
														i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														startActivity(i);
													}
												});
												deliveryBoyCallText.setClickable(false);
											}
											
											
											}
											
										} else {
											cancelorder.setVisibility(View.GONE);
											statusIcon4.setBackgroundResource(R.drawable.cksss);
											statusLabel4.setTextColor(Color.parseColor("#000000"));

										}
									}	
								
									// Same logout path as in the refresh handler: UserPrefereces
									// is cleared and LoginActivity replaces the task.
									if(status.equals("0")){
										  Toast.makeText(OrderConfirm.this,"Authentication Falied",Toast.LENGTH_SHORT).show();
										  Intent out=new Intent(OrderConfirm.this,LoginActivity.class);
										  OrderConfirm.this.getSharedPreferences("UserPrefereces", Activity.MODE_PRIVATE).edit().clear().commit();
						    				out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						    				startActivity(out);
						    				finish();	
									}
									}catch(Exception e){
										e.printStackTrace();
										Toast.makeText(OrderConfirm.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
									}								
								}	

							}, "post");
					postmethods.execute();

		} else {
			showAlertDialog();
		}
		
		
		// The CartPreference store is the one the back arrow and onBackPressed clear; it must be
		// set before either can run.
		sharedPreferences = getSharedPreferences("CartPreference", Activity.MODE_PRIVATE);
		
		// Opens ViewDetailOrder with the intent's amounts and payment mode plus the instruction,
		// image and GST values stored by the latest response.
		viewoeder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				Intent vip = (new Intent(OrderConfirm.this, ViewDetailOrder.class));
				SharedPreferences sharedPreferences = getSharedPreferences("CartPreference", Activity.MODE_PRIVATE);
			    vip.putExtra("del", del);
				vip.putExtra("tot", tot);
				vip.putExtra("id", orderid);
				vip.putExtra("stot", sub);
				vip.putExtra("from","Confirm");
				vip.putExtra("tax",taxx);
				vip.putExtra("paym",paym);
				vip.putExtra("INST",instruction);
				// Read from the static field, so before this order's response arrives it carries
				// whatever an earlier response stored, or null.
				vip.putExtra("GST",OrderConfirm.gstnum);
				vip.putExtra("INSTIMG",instructionimage);
				
				startActivity(vip);
				
			}
		});
		
		
		// Marks the step named by the intent's "stats" extra, e.g. "3" darkens icon and label 3
		// and hides cancel; the other steps keep the reset look. When an orderdetails handler runs
		// with status "1", it repaints the icons for codes 1 to 4.
		if(sts.equals("1")){
		statusIcon1.setBackgroundResource(R.drawable.cksss);
		statusLabel1.setTextColor(Color.parseColor("#000000"));
		}
		if(sts.equals("2")){
		statusIcon2.setBackgroundResource(R.drawable.cksss);
		statusLabel2.setTextColor(Color.parseColor("#000000"));
		}
		if(sts.equals("3")){
			cancelorder.setVisibility(View.GONE);
		statusIcon3.setBackgroundResource(R.drawable.cksss);
		statusLabel3.setTextColor(Color.parseColor("#000000"));
		}
		if(sts.equals("4")){
			cancelorder.setVisibility(View.GONE);
		statusIcon4.setBackgroundResource(R.drawable.cksss);
		statusLabel4.setTextColor(Color.parseColor("#000000"));
		}

		// Status "5" has no icon of its own and is shown on step 4, with cancel hidden.
		if(sts.equals("5")){
			cancelorder.setVisibility(View.GONE);
			statusIcon4.setBackgroundResource(R.drawable.cksss);
			statusLabel4.setTextColor(Color.parseColor("#000000"));
		}
	
	}


	/**
	 * Leaves to the home screen instead of the previous screen, clearing the local cart table and
	 * CartPreference on the way.
	 */
	@Override
	public void onBackPressed(){
		// super.onBackPressed finishes the activity, but the rest of the method still runs, so the
		// cleanup and the new HomeActivity still take place.
		super.onBackPressed();
		OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(OrderConfirm.this);
		ohrisAppDatabase.deleteTable();

		// Clears the whole CartPreference store, not single keys.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();

		Intent intent = new Intent(OrderConfirm.this, HomeActivity.class);
		intent.putExtra("from", "OrderSuccessActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	// orders iamges
	ImageView statusIcon1;
	/**
	 * The four step markers: cksss marks the current step, ckss1 every other one.
	 */
	ImageView statusIcon2;
	ImageView statusIcon3;
	ImageView statusIcon4;
	
	/**
	 * Step labels: black (#000000) for the current step, grey (#9B9B9B) otherwise.
	 */
	TextView statusLabel1;
	TextView statusLabel2;
	TextView statusLabel3;
	TextView statusLabel4;
	TextView orderDateText;
	TextView orderIdText;
	TextView total;
	/**
	 * Set to CartPreference in onCreate and read only when leaving the screen.
	 */
	private SharedPreferences sharedPreferences;
	
	/**
	 * Shown when a request cannot start for lack of a connection; it offers only OK and does not
	 * retry.
	 */
	public void showAlertDialog() {

		final AlertDialog alertDialog = new AlertDialog.Builder(OrderConfirm.this)
				.create();

		alertDialog.setTitle("Internet Connection");
		// Taps outside the dialog are ignored; the back key still closes it because it stays
		// cancelable.
		alertDialog.setCanceledOnTouchOutside(false);

		// Setting Dialog Message
		alertDialog.setMessage("Please check internet connection");

		// Setting Icon to Dialog
		alertDialog.setIcon(R.drawable.error);

		// Setting Ok Button

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK only dismisses the dialog; the user must tap refresh to try again.
				alertDialog.dismiss();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}
	}
