/*
 * Shows the cart's grand total, lets the user pick one of three payment modes, and submits the
 * order to the server as a multipart POST. onCreate reads the total from the "CartPreference"
 * store and turns the local database's cart rows into a JSON array of item id, price and quantity,
 * keeping the establishment id from those rows. Tapping a mode tile sets PaymentMode; the continue
 * button commits a matching PaymentType to preferences and calls serviceCallImage, which runs
 * ImageTask off the main thread. ImageTask assembles cart, user, slot and device preferences into
 * the request, and its onPostExecute parses the reply and opens the gateway, confirmation or login
 * screen. serviceCall sends a similar form-encoded request through GlobalWebServiceCall and
 * handles the reply the same way.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.bean.OrderdetailBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class PaymentActivity extends Activity {
	private ImageView mBack, mImgCod, mImgPayu, mImgPayTm;
	private TextView mHeader, mTotal, mQuestion, mCOD, mPayU, mPayTM, mFooter;
	private LinearLayout mContinueLayout, mCodLayout, msudokuLayout,
			mPaytmLayout;
	/**
	 * Stays "NONE" until a tile is tapped; the continue handler accepts only the three strings the
	 * tile listeners assign, so any other value just shows the "select payment mode" toast.
	 */
	private String PaymentMode = "NONE";
	private ConnectionDetector cd;
	private SharedPreferences sharedPreferences;
	/**
	 * Static, so it is shared by every instance of this activity, and it is replaced with a new
	 * empty list on each onCreate.
	 */
	public static ArrayList<String> checkedList;
	/**
	 * mRestarunatId is overwritten for every cart row, so it ends up holding column 0 of the last
	 * row, and it stays null when the cart is empty; mCartTotal is the stored grand total, "0.00"
	 * when absent.
	 */
	private String mRestarunatId, mCartTotal;
	/**
	 * Built once in onCreate; both request builders send its string form as the "items" field, so
	 * it reflects the cart as it was when the screen opened.
	 */
	private JSONArray mJsonArray;
	String strFinalImagePath, mFrom;
	String min;
	int min1;
	String total;
	int totl1;
	private SharedPreferences preferences;
	/**
	 * Written by ImageTask.doInBackground from preferences and read in onPostExecute to choose the
	 * next screen; AsyncTask makes the background write visible to the UI-thread callback.
	 */
	String PaymentType;
	/**
	 * Read from the "GSTVAL" preference, default "0.00", and sent as the "taxes" part of the
	 * multipart request.
	 */
	String gstvalue;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_payment);

		cd = new ConnectionDetector(PaymentActivity.this);
		checkedList = new ArrayList<String>();
		mBack = (ImageView) findViewById(R.id.back);
		mImgCod = (ImageView) findViewById(R.id.img_cod);
		mImgPayu = (ImageView) findViewById(R.id.img_suduko);
		mImgPayTm = (ImageView) findViewById(R.id.img_paytm);

		mHeader = (TextView) findViewById(R.id.header);
		mTotal = (TextView) findViewById(R.id.total);
		mQuestion = (TextView) findViewById(R.id.question);
		mCOD = (TextView) findViewById(R.id.cod);
		mPayU = (TextView) findViewById(R.id.sudoku);
		mPayTM = (TextView) findViewById(R.id.paytm);

		mFooter = (TextView) findViewById(R.id.footer);

		mContinueLayout = (LinearLayout) findViewById(R.id.continue_layout);
		mCodLayout = (LinearLayout) findViewById(R.id.cod_layout);
		msudokuLayout = (LinearLayout) findViewById(R.id.suduko_layout);
		mPaytmLayout = (LinearLayout) findViewById(R.id.paytm_layout);

		mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
		mTotal.setTypeface(SplashScreenActivity.Roboto_Regular);
		mFooter.setTypeface(SplashScreenActivity.Roboto_Regular);
		mQuestion.setTypeface(SplashScreenActivity.Roboto_Light);
		mCOD.setTypeface(SplashScreenActivity.Roboto_Light);
		mPayU.setTypeface(SplashScreenActivity.Roboto_Light);
		mPayTM.setTypeface(SplashScreenActivity.Roboto_Light);

		// The "0.00" pattern always prints two decimals, e.g. a stored "149.5" is shown as
		// "Rs.149.50"; a stored value that is not a number makes parseFloat throw here, because
		// this line sits outside the try.
		DecimalFormat precision = new DecimalFormat("0.00");
		SharedPreferences sharedPreferences = getSharedPreferences("CartPreference", MODE_PRIVATE);
		String mFromCart = sharedPreferences.getString("custom", "");
		mCartTotal = sharedPreferences.getString("GrandTotal", "0.00");
		mTotal.setText("Rs." + precision.format(Float.parseFloat(mCartTotal)));
		try {
			mJsonArray = new JSONArray();
			OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(
					PaymentActivity.this);
			// Columns are read by position: 0 establishment id, 1 establishment name, 2 item id, 3
			// item name, 4 price, 5 quantity; only 2, 4 and 5 go into the JSON.
			Cursor cursor = ohrisAppDatabase.getItems();
			// The count check keeps the do-while from reading a row when the cursor is empty,
			// since the loop body runs once before moveToNext is tested.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					ItemsBean itdetails = new ItemsBean();
					mRestarunatId = cursor.getString(0);
					String mRestaurantName = cursor.getString(1);
					String mItemId = cursor.getString(2);
					String mItemName = cursor.getString(3);
					String mPrice = cursor.getString(4);
					String mTotalQty = cursor.getString(5);

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("items_id", mItemId);
					jsonObject.put("price", mPrice);
					jsonObject.put("quantity", mTotalQty);
					mJsonArray.put(jsonObject);
				} while (cursor.moveToNext());
			}
			cursor.close();
			ohrisAppDatabase.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		SharedPreferences preferencess = getSharedPreferences("CartPreference",
				MODE_PRIVATE);
		// This local min hides the field of the same name; total receives the grand total, or
		// "NONE" when the preference is missing.
		String min = preferencess.getString("GrandTotal", "NONE");
		total = min;

		// Each branch commits PaymentType before starting the task, because doInBackground reads
		// the mode back from preferences rather than from PaymentMode; commit writes
		// synchronously, so the value is stored before the task starts.
		mContinueLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("KIH", "min pay" + min1);
				// "COD" is matched exactly and the other two ignoring case; the tile listeners
				// always assign these exact strings, so either comparison matches.
				if (PaymentMode.equals("COD")) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"CartPreference", 0);
					Editor Ed = sharedPreferences.edit();
					Ed.putString("PaymentType", "COD");
					Ed.commit();
					serviceCallImage();

				} else if (PaymentMode.equalsIgnoreCase("Sodexo cards")) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"CartPreference", 0);
					Editor Ed = sharedPreferences.edit();
					Ed.putString("PaymentType", "Sodexo cards");
					Ed.commit();
					serviceCallImage();
				} else if (PaymentMode.equalsIgnoreCase("Payumoney")) {

					SharedPreferences sharedPreferences = getSharedPreferences(
							"CartPreference", 0);
					Editor Ed = sharedPreferences.edit();
					Ed.putString("PaymentType", "Payumoney");
					Ed.commit();
					serviceCallImage();
				} else {

					Toast.makeText(PaymentActivity.this,
							"Please select payment mode..!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// Each of the three tile listeners shows its own check image, hides the other two, colours
		// its label yellow and the others black, then sets PaymentMode, so the last tile tapped
		// decides the mode.
		mCodLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mImgCod.setVisibility(View.VISIBLE);
				mImgPayu.setVisibility(View.GONE);
				mImgPayTm.setVisibility(View.GONE);
				mCOD.setTextColor(getResources().getColor(R.color.Yellow));
				mPayU.setTextColor(Color.parseColor("#000000"));
				mPayTM.setTextColor(Color.parseColor("#000000"));
				PaymentMode = "COD";
			}
		});

		msudokuLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mImgCod.setVisibility(View.GONE);
				mImgPayu.setVisibility(View.VISIBLE);
				mImgPayTm.setVisibility(View.GONE);
				mCOD.setTextColor(Color.parseColor("#000000"));
				mPayU.setTextColor(getResources().getColor(R.color.Yellow));
				mPayTM.setTextColor(Color.parseColor("#000000"));
				PaymentMode = "Sodexo cards";
			}
		});

		mPaytmLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mImgCod.setVisibility(View.GONE);
				mImgPayu.setVisibility(View.GONE);
				mImgPayTm.setVisibility(View.VISIBLE);
				mCOD.setTextColor(Color.parseColor("#000000"));
				mPayU.setTextColor(Color.parseColor("#000000"));
				mPayTM.setTextColor(getResources().getColor(R.color.Yellow));
				PaymentMode = "Payumoney";

			}
		});
	}

	/**
	 * A new ImageTask is created per tap because an AsyncTask instance can execute only once;
	 * doInBackground takes the endpoint from params[0] and reads the image path itself from
	 * preferences.
	 */
	private void serviceCallImage() {
		ConnectionDetector cd = new ConnectionDetector(PaymentActivity.this);
		if (cd.isConnectingToInternet()) {
			ImageTask it = new ImageTask();

			it.execute(
					new String[] {
							"https://api.store.example/api/Services/addorder_items",
							strFinalImagePath, "gall" });
		} else {

			// Offline, only a toast is shown and no task starts, so the user can tap continue
			// again once connected.
			Toast.makeText(PaymentActivity.this,
					"Please Check Internet Connection", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Form-encoded variant of the order request: it reads the same cart, user, slot and device
	 * preferences, shows the progress dialog before building the parameters, and the listener
	 * dismisses it when the reply arrives; offline it shows showAlertDialog instead.
	 */
	private void serviceCall() {
		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		if (cd.isConnectingToInternet()) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"CartPreference", 0);
			String Address = sharedPreferences.getString("Address", "NONE");
			String GrandTotal = sharedPreferences.getString("GrandTotal",
					"NONE");
			String addid = sharedPreferences.getString("cust_add_id", "");
			String Coupon = sharedPreferences.getString("Coupon", "NONE");
			String PaymentType = sharedPreferences.getString("PaymentType",
					"NONE");

			Utils.showProgressDialogue(PaymentActivity.this);

			urlParameters = new ArrayList<NameValuePair>();
			preferences = getSharedPreferences(
					"UserPrefereces", 0);
			String auth_key = preferences.getString("auth_key", "");
			urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
			urlParameters.add(new BasicNameValuePair("user_id",
					getSharedPreferences("UserPrefereces", MODE_PRIVATE).getString(
							"user_id", "NONE")));
			urlParameters
					.add(new BasicNameValuePair("items", mJsonArray.toString()));
			urlParameters.add(new BasicNameValuePair("delivery_address",
					Address));
			urlParameters.add(new BasicNameValuePair("total", GrandTotal));
			urlParameters.add(new BasicNameValuePair("coupon_code", Coupon));
			urlParameters.add(new BasicNameValuePair("delivery_charge",
					preferences.getString("charge", "NONE")));
			urlParameters
					.add(new BasicNameValuePair("payment_mode", PaymentType));
			SharedPreferences preferencesslots = getSharedPreferences(
					"SlotPrefereces", 0);
			// A stored slot is used only when "sttime" is non-empty and not "0"; a missing key
			// returns the default "0", so without a slot the date falls back to today as day,
			// short month name and four-digit year, with an empty time.
			if (preferencesslots.getString("sttime", "0").length() > 0
					&& !preferencesslots.getString("sttime", "0")
							.equalsIgnoreCase("0")) {
				urlParameters.add(new BasicNameValuePair("order_delivery_date",
						preferencesslots.getString("sttime", "")));
				urlParameters.add(new BasicNameValuePair("order_delivery_time",
						preferencesslots.getString("dttime", "")));
			} else {
				Calendar c = Calendar.getInstance();
				String date = new SimpleDateFormat("dd-MMM-yyyy").format(c
						.getTime());
				urlParameters.add(new BasicNameValuePair("order_delivery_date",
						date));
				urlParameters.add(new BasicNameValuePair("order_delivery_time",
						""));
			}
			// Device details come from a separate "HardwarePreferences" store and are sent as
			// given, empty when unset.
			SharedPreferences HardwarePreferences = getSharedPreferences(
					"HardwarePreferences", 0);
			String manu = HardwarePreferences.getString("manufacture", "");
			String sysip = HardwarePreferences.getString("ip", "");
			urlParameters.add(new BasicNameValuePair("manufacturer", manu));
			urlParameters.add(new BasicNameValuePair("os_version",
					HardwarePreferences.getString("os_version", "")));
			urlParameters.add(new BasicNameValuePair("ip", sysip));
			urlParameters.add(new BasicNameValuePair("os", "android"));
			urlParameters.add(new BasicNameValuePair("establishment_id",
					mRestarunatId));
			urlParameters.add(new BasicNameValuePair("address_id", addid));

			urlParameters.add(new BasicNameValuePair("latitude",
					sharedPreferences.getString("latitude", "0.00")));
			urlParameters.add(new BasicNameValuePair("longitude",
					sharedPreferences.getString("longitude", "0.00")));
			// Here taxes come from the "tax_amount" preference, while ImageTask sends the "GSTVAL"
			// value under the same field name.
			urlParameters.add(new BasicNameValuePair("taxes", sharedPreferences
					.getString("tax_amount", "0.00")));

			urlParameters.add(new BasicNameValuePair("customer",
					sharedPreferences.getString("custom", "NONE")));

			// the first parameter (aut_key) is left out of the log
			Log.i("VRV", " addorder_items urlParameters is  :: "
					+ urlParameters.subList(1, urlParameters.size()));

			GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
					PaymentActivity.this,
					"https://api.store.example/api/Services/addorder_items",
					urlParameters, new GlobalWebServiceListener() {
						@Override
						public void getResponse(String mResponces) {
							Log.i("VRV", " addorder_items response is  :: "
									+ mResponces);
							Utils.dismissDialogue();
							try {
								// Status "1" means the order was created; status "0" means the
								// auth key was rejected; any other status falls through with
								// nothing shown beyond the already-dismissed dialog.
								JSONObject DATA = new JSONObject(mResponces);
								String status = DATA.getString("status");
								if (status.equals("1")) {
									// The slot store is cleared on success so that the next order
									// does not reuse this delivery slot.
									SharedPreferences preferencesslots = getSharedPreferences(
											"SlotPrefereces", 0);
									Editor editor = preferencesslots.edit();
									editor.clear();
									editor.commit();
									JSONObject orderss = DATA
											.getJSONObject("order_info");
									JSONObject orders_info = orderss
											.getJSONObject("orders");
									String ordid = orders_info
											.getString("order_id");
									String total = orders_info
											.getString("grand_total");
									String sub = orders_info.getString("total");
									String del = orders_info
											.getString("delivery_charge");
									String mode = orders_info
											.getString("payment_mode");
									String created = orders_info
											.getString("created_on");
									String statuss = orders_info
											.getString("status");
									String tax = orders_info.getString("taxes");
									JSONArray detail = orders_info
											.getJSONArray("items");
									ArrayList<OrderdetailBean> orderlist = new ArrayList<OrderdetailBean>();

									// Each returned item is copied into an OrderdetailBean so the
									// whole list can travel as one intent extra to the next
									// screen.
									for (int j = 0; j < detail.length(); j++) {
										JSONObject jsonObject = detail
												.getJSONObject(j);
										String item_name = jsonObject
												.getString("item_name");
										String price = jsonObject
												.getString("price");
										String quantity = jsonObject
												.getString("quantity");
										OrderdetailBean OrderItem = new OrderdetailBean(); // Creating
																							// an
																							// object
																							// to
																							// set
																							// the
																							// values
										OrderItem.item_name = item_name;
										OrderItem.price = price;
										OrderItem.quantity = quantity;
										orderlist.add(OrderItem);
									}

									// PaymentType here is the local read from preferences; a value
									// equal to this literal, ignoring case, opens the alternative
									// screen with the order extras, and every other value opens
									// OrderConfirm with a success toast.
									if (PaymentType.equalsIgnoreCase("payu")) {
										Log.e("KIH", "in paytm");
										Intent intent = new Intent(
												PaymentActivity.this,
												PayTm.class);
										intent.putExtra("ordid", ordid);
										intent.putExtra("total", total);
										intent.putExtra("listdata", orderlist);
										intent.putExtra("stats", statuss);
										intent.putExtra("sub", sub);
										intent.putExtra("tax", tax);
										intent.putExtra("created", created);
										intent.putExtra("del", del);
										intent.putExtra("paym", mode);
										startActivity(intent);

									} else {
										Intent intent = new Intent(
												PaymentActivity.this,
												OrderConfirm.class);
										intent.putExtra("ordid", ordid);
										intent.putExtra("total", total);
										intent.putExtra("stats", statuss);
										intent.putExtra("listdata", orderlist);
										intent.putExtra("sub", sub);
										intent.putExtra("created", created);
										intent.putExtra("del", del);
										intent.putExtra("tax", tax);
										intent.putExtra("paym", mode);
										startActivity(intent);
										Toast.makeText(PaymentActivity.this,
												"Order placed successfully...!!",
												Toast.LENGTH_SHORT).show();
									}
									// The stored discount is reset to "0.00" after either screen
									// is started, so a later cart starts with no discount.
									SharedPreferences sharedPreferences = getSharedPreferences(
											"CartPreference", 0);
									Editor Ed1 = sharedPreferences.edit();
									Ed1.putString("Discount", "0.00");
									Ed1.commit();
								} else if (status.equals("0")) {
									Toast.makeText(PaymentActivity.this,
											"Authentication Falied",
											Toast.LENGTH_SHORT).show();
									Intent out = new Intent(
											PaymentActivity.this,
											LoginActivity.class);

// On an auth failure the whole user store is cleared, and NEW_TASK with CLEAR_TASK removes the
// existing activities in the task so that login becomes the only screen.
getSharedPreferences("UserPrefereces", MODE_PRIVATE).edit().clear().commit();
out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		| Intent.FLAG_ACTIVITY_CLEAR_TASK);
startActivity(out);
finish();
								}
							} catch (JSONException e) {
								// A reply that is not valid JSON or lacks a required key ends here
								// with only a stack trace; the progress dialog was already
								// dismissed at the top of the callback.
								e.printStackTrace();
							}
						}
					}, "post");
			postmethods.execute();
		} else {
			showAlertDialog();
		}
	}

	/**
	 * Tapping outside does not cancel the dialog; the single OK button only dismisses it and does
	 * not retry the request.
	 */
	public void showAlertDialog() {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Internet Connection");
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check internet connection");
		alertDialog.setIcon(R.drawable.error);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();

			}
		});
		alertDialog.show();
	}

	/**
	 * An inner, non-static class, so it reads the activity's mJsonArray and mRestarunatId and
	 * writes PaymentType, strFinalImagePath, gstvalue and preferences on the activity itself.
	 */
	class ImageTask extends AsyncTask<String, ArrayList<String>, String> {

		Context context;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the background work starts; onPostExecute dismisses it
			// whether or not a body came back.
			Utils.showProgressDialogue(PaymentActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {

			String str = null;
			HttpClient httpClient = new DefaultHttpClient();

			try {
				HttpPost postRequest = new HttpPost(params[0]);
				// BROWSER_COMPATIBLE mode builds the multipart body the way a browser form
				// submission would.
				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				SharedPreferences sharedPreferences = getSharedPreferences(
						"CartPreference", 0);
				String Address = sharedPreferences.getString("Address", "NONE");
				String GrandTotal = sharedPreferences.getString("GrandTotal",
						"NONE");
				String addid = sharedPreferences.getString("cust_add_id", "");
				String Coupon = sharedPreferences.getString("Coupon", "NONE");
				// This is the value the continue handler committed just before the task started,
				// default "NONE".
				PaymentType = sharedPreferences.getString("PaymentType", "NONE");
				strFinalImagePath = sharedPreferences.getString("instimage",
						"NONE");

				gstvalue = sharedPreferences.getString("GSTVAL", "0.00");

				// The FileBody is built whatever the path is, but it is attached only for a
				// non-null, non-empty path other than "NONE"; otherwise an empty string part goes
				// under the same name, so the field is always present.
				FileBody bin = new FileBody(new File("" + strFinalImagePath));
				Log.d("IMAGEPATH", "str");
				if (strFinalImagePath != null && strFinalImagePath.length() > 0
						&& !strFinalImagePath.equalsIgnoreCase("NONE")) {
					reqEntity.addPart("instruction_image", bin);
				} else {
					reqEntity.addPart("instruction_image", new StringBody(""));
				}
				// Instruction, delivery address and customer are encoded with an explicit UTF-8
				// charset; the other string parts use StringBody's default charset.
				reqEntity.addPart("instruction", new StringBody(
						sharedPreferences.getString("instruction", "NONE"), Charset.forName("UTF-8")));

				List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				preferences = PaymentActivity.this
						.getSharedPreferences("UserPrefereces", MODE_PRIVATE);
				String auth_key = preferences.getString("auth_key", "");
				reqEntity.addPart("aut_key", new StringBody(auth_key));
				reqEntity
						.addPart(
								"user_id",
								new StringBody(
										PaymentActivity.this
												.getSharedPreferences(
														"UserPrefereces", 0)
												.getString("user_id", "NONE")));
				reqEntity.addPart("items",
						new StringBody(mJsonArray.toString()));
				reqEntity.addPart("delivery_address", new StringBody(Address, Charset.forName("UTF-8")));
				reqEntity.addPart("total", new StringBody(GrandTotal));
				reqEntity.addPart("coupon_code", new StringBody(Coupon));
				reqEntity.addPart(
						"delivery_charge",
						new StringBody(preferences.getString("charge", "NONE")));
				reqEntity.addPart("payment_mode", new StringBody(PaymentType));
				SharedPreferences preferencesslots = getSharedPreferences(
						"SlotPrefereces", 0);
				Log.d("PREFERENCES DATE",
						"" + preferencesslots.getString("sttime", "0"));
				// Same slot rule as serviceCall, but here the fallback also carries a 12-hour time
				// with an AM/PM marker, and the same value is sent again as order_date_time.
				if (preferencesslots.getString("sttime", "0").length() > 0
						&& !preferencesslots.getString("sttime", "0")
								.equalsIgnoreCase("0")) {
					reqEntity.addPart("order_delivery_date", new StringBody(
							preferencesslots.getString("sttime", "")));
					reqEntity.addPart("order_date_time", new StringBody(
							preferencesslots.getString("sttime", "")));
					reqEntity.addPart("order_delivery_time", new StringBody(
							preferencesslots.getString("dttime", "")));
				} else {
					Calendar c = Calendar.getInstance();
					String date = new SimpleDateFormat("dd-MMM-yyyy hh:mm a")
							.format(c.getTime());
					reqEntity.addPart("order_delivery_date",
							new StringBody(date));
					reqEntity.addPart("order_date_time", new StringBody(date));
					reqEntity.addPart("order_delivery_time", new StringBody(""));
				}
				SharedPreferences HardwarePreferences = PaymentActivity.this
						.getSharedPreferences("HardwarePreferences", MODE_PRIVATE);
				String manu = HardwarePreferences.getString("manufacture", "");
				String sysip = HardwarePreferences.getString("ip", "");
				reqEntity.addPart("manufacturer", new StringBody(manu));
				reqEntity.addPart("os_version", new StringBody(
						HardwarePreferences.getString("os_version", "")));
				reqEntity.addPart("ip", new StringBody(sysip));
				reqEntity.addPart("os", new StringBody("android"));
				reqEntity.addPart("establishment_id", new StringBody(
						mRestarunatId));
				reqEntity.addPart("address_id", new StringBody(addid));
				reqEntity.addPart("latitude", new StringBody(sharedPreferences
						.getString("latitude", "0.00")));
				reqEntity.addPart("longitude", new StringBody(sharedPreferences
						.getString("longitude", "0.00")));
				reqEntity.addPart("taxes", new StringBody(gstvalue));

				reqEntity.addPart("customer", new StringBody(sharedPreferences
						.getString("custom", "NONE"), Charset.forName("UTF-8")));
				// Debug output of the parts just added; the auth key is not included in these
				// lines.
				Log.d("IMAGEPATH", "instruction_image" + bin);
				Log.d("IMAGEPATH", "instruction"
						+ sharedPreferences.getString("instruction", "NONE"));

				Log.d("IMAGEPATH",
						"user_id"
								+ PaymentActivity.this.getSharedPreferences(
										"UserPrefereces", 0).getString(
										"user_id", "NONE"));
				Log.d("IMAGEPATH", "items" + mJsonArray.toString());
				Log.d("IMAGEPATH", "delivery_address" + Address);
				Log.d("IMAGEPATH", "total" + GrandTotal);
				Log.d("IMAGEPATH", "coupon_code" + Coupon);
				Log.d("IMAGEPATH", "delivery_charge"
						+ HardwarePreferences.getString("charge", "NONE"));
				Log.d("IMAGEPATH", "payment_mode" + PaymentType);
				Log.d("IMAGEPATH", "order_delivery_date"
						+ HardwarePreferences.getString("charge", "NONE"));
				Log.d("IMAGEPATH",
						"order_date_time"
								+ preferencesslots.getString("sttime", ""));
				Log.d("IMAGEPATH",
						"order_delivery_time"
								+ preferencesslots.getString("dttime", ""));

				Log.d("IMAGEPATH", "manufacturer" + manu);
				Log.d("IMAGEPATH", "os_version"
						+ HardwarePreferences.getString("os_version", ""));
				Log.d("IMAGEPATH", "ip" + sysip);
				Log.d("IMAGEPATH", "os" + "android");

				Log.d("IMAGEPATH", "establishment_id" + mRestarunatId);
				Log.d("IMAGEPATH", "address_id" + addid);
				Log.d("IMAGEPATH", "latitude"
						+ sharedPreferences.getString("latitude", "0.00"));
				Log.d("IMAGEPATH", "longitude"
						+ sharedPreferences.getString("longitude", "0.00"));
				Log.d("IMAGEPATH", "taxes" + gstvalue);

				Log.d("IMAGEPATH", "customer"
						+ sharedPreferences.getString("custom", "NONE"));

				postRequest.setEntity(reqEntity);
				// The HTTP status code is only logged; the body is returned and parsed whatever
				// the code is.
				HttpResponse response = httpClient.execute(postRequest);
				int code = response.getStatusLine().getStatusCode();
				Log.e("KGA",
						"code ::" + code + "::::::" + "message"
								+ response.getStatusLine().getReasonPhrase());
				str = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("KGA1", "e.getMessage :: " + e.getMessage());
				// On any failure null is returned in place of a response body, and onPostExecute
				// shows a message instead of parsing it.
				str = null;
			} finally {
				// Runs on success and on failure, releasing the connections of this per-call
				// client.
				httpClient.getConnectionManager().shutdown();
			}

			return str;
		}

		/**
		 * Runs on the UI thread with the body from doInBackground; a null body, which
		 * doInBackground returns on any failure, gives the connection toast and stops there.
		 */
		protected void onPostExecute(String orderResoponse) {
			super.onPostExecute(orderResoponse);
			try {
				Utils.dismissDialogue();
				if (orderResoponse == null) {
					Toast.makeText(PaymentActivity.this,
							"Please Check Internet Connection", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Parsing mirrors the serviceCall listener: status "1" clears the slot store,
				// reads order_info.orders and builds the item list, status "0" logs out, and any
				// other status does nothing further.
				JSONObject DATA = new JSONObject(orderResoponse);
				String status = DATA.getString("status");
				if (status.equals("1")) {
					SharedPreferences preferencesslots = getSharedPreferences(
							"SlotPrefereces", 0);
					Editor editor = preferencesslots.edit();
					editor.clear();
					editor.commit();
					JSONObject orderss = DATA.getJSONObject("order_info");
					JSONObject orders_info = orderss.getJSONObject("orders");
					String ordid = orders_info.getString("order_id");
					String total = orders_info.getString("grand_total");
					String sub = orders_info.getString("total");
					String del = orders_info.getString("delivery_charge");
					String mode = orders_info.getString("payment_mode");
					String created = orders_info.getString("created_on");
					String statuss = orders_info.getString("status");
					String tax = orders_info.getString("taxes");
					JSONArray detail = orders_info.getJSONArray("items");
					ArrayList<OrderdetailBean> orderlist = new ArrayList<OrderdetailBean>();

					for (int j = 0; j < detail.length(); j++) {
						JSONObject jsonObject = detail.getJSONObject(j);
						String item_name = jsonObject.getString("item_name");
						String price = jsonObject.getString("price");
						String quantity = jsonObject.getString("quantity");
						OrderdetailBean OrderItem = new OrderdetailBean(); // Creating
																			// an
																			// object
																			// to
																			// set
																			// the
																			// values
						OrderItem.item_name = item_name;
						OrderItem.price = price;
						OrderItem.quantity = quantity;
						orderlist.add(OrderItem);
					}

					// The continue handler stores exactly "Payumoney" for the third tile, so only
					// that tile reaches the gateway screen; "COD" and the second tile's mode both
					// go to OrderConfirm.
					if (PaymentType.equalsIgnoreCase("Payumoney")) {
						Log.e("KIH", "in paytm");
						// Mobile, name and email come from the user store, default empty, and go
						// into the upper-case gateway extras.
						preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
						String mob = preferences.getString("mobile", "");
						String names = preferences.getString("user", "");
						String emails = preferences.getString("user_email", "");

						// Besides the gateway fields, the intent carries the same order extras
						// that OrderConfirm receives; "isFromOrder" is sent as the string "true",
						// not as a boolean.
						Intent intent = new Intent(PaymentActivity.this,
								Paymentgateway.class);
						intent.putExtra("ORDERID", ordid);
						intent.putExtra("AMOUNT", total);
						intent.putExtra("isFromOrder", "true");
						intent.putExtra("NAME", names);
						intent.putExtra("PHONE", mob);
						intent.putExtra("EMAIL", emails);

						intent.putExtra("ordid", ordid);
						intent.putExtra("total", total);
						intent.putExtra("stats", statuss);
						intent.putExtra("listdata", orderlist);
						intent.putExtra("sub", sub);
						intent.putExtra("created", created);
						intent.putExtra("del", del);
						intent.putExtra("tax", tax);
						intent.putExtra("paym", mode);
						startActivity(intent);

					} else {
						Intent intent = new Intent(PaymentActivity.this,
								OrderConfirm.class);
						intent.putExtra("ordid", ordid);
						intent.putExtra("total", total);
						intent.putExtra("stats", statuss);
						intent.putExtra("listdata", orderlist);
						intent.putExtra("sub", sub);
						intent.putExtra("created", created);
						intent.putExtra("del", del);
						intent.putExtra("tax", tax);
						intent.putExtra("paym", mode);
						startActivity(intent);
						Toast.makeText(PaymentActivity.this,
								"Order placed successfully...!!",
								Toast.LENGTH_SHORT).show();
					}
					// The discount is reset after either branch, just as in serviceCall.
					SharedPreferences sharedPreferences = getSharedPreferences(
							"CartPreference", 0);
					Editor Ed1 = sharedPreferences.edit();
					Ed1.putString("Discount", "0.00");
					Ed1.commit();
				} else if (status.equals("0")) {
					Toast.makeText(PaymentActivity.this,
							"Authentication Falied", Toast.LENGTH_SHORT).show();
					Intent out = new Intent(PaymentActivity.this,
							LoginActivity.class);

// The user store is cleared and the task is replaced with the login screen before this activity
// finishes, the same as the auth-failure path in serviceCall.
getSharedPreferences("UserPrefereces", MODE_PRIVATE).edit().clear().commit();
out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		| Intent.FLAG_ACTIVITY_CLEAR_TASK);
startActivity(out);
finish();
				}
			} catch (JSONException e) {
				// A malformed or incomplete reply ends here with only a stack trace and no message
				// to the user; the progress dialog was already dismissed at the start of this
				// method.
				e.printStackTrace();
			}
		}

	}

}
