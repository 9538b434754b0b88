/*
 * Shows the cart's grand total, lets the user pick one of three payment modes, and submits the
 * order to the store's addorder_items endpoint. onCreate turns the local cart table into a JSON
 * item array held in mJsonArray and wires the tap handlers. Tapping a mode only records it in
 * PaymentMode; Continue copies that value into CartPreference as PaymentType and then starts
 * ImageTask. ImageTask builds a multipart POST from the CartPreference, UserPrefereces,
 * SlotPrefereces and HardwarePreferences stores. On a status "1" reply it opens PayTm or
 * OrderConfirm with the order details, and on "0" it clears the login and returns to
 * LoginActivity. serviceCall sends a similar order as a form post through GlobalWebServiceCall and
 * handles the reply in the same way, but routes on a different payment-type value.
 */
package tormebex.brownbear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.bean.OrderdetailBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

/**
 * Holds the cart items and the chosen mode between onCreate, the click handlers and ImageTask; the
 * inner task reads and writes this activity's fields directly rather than receiving them as
 * parameters.
 */
public class PaymentActivity extends Activity
{

	private ImageView mBack, mImgCod, mImgPayu, mImgPayTm;
	private TextView mHeader, mTotal, mQuestion, mCOD, mPayU, mPayTM, mFooter;
	private LinearLayout mContinueLayout, mCodLayout, msudokuLayout, mPaytmLayout;
	/**
	 * Restaurant id from column 0 of the cart table; each row overwrites it, so the last row's
	 * value is what gets sent as establishment_id, and it stays null when the cart is empty or the
	 * query throws.
	 */
	private String mRestarunatId;
	String min;
	int min1, totl1;
	String mFrom;
	String total;
	private SharedPreferences sharedPreferences;
	/**
	 * Holds "NONE" until one of the three selectors sets "COD", "Sodexo cards" or "Paytm wallet";
	 * Continue falls into its toast branch for "NONE".
	 */
	private String PaymentMode = "NONE";
	/**
	 * Static, so it is shared by every instance of the activity; onCreate replaces it with a new
	 * empty list each time the activity is created.
	 */
	public static ArrayList<String> checkedList;
	/**
	 * Cart items as objects with items_id, price and quantity, built once in onCreate and sent
	 * unchanged as the items field by both request paths.
	 */
	private JSONArray mJsonArray;
	private String mCartTotal;
	/**
	 * PaymentType, strFinalImagePath and gstvalue are loaded from CartPreference on the worker
	 * thread in ImageTask.doInBackground; onPostExecute then reads PaymentType back to choose the
	 * next screen.
	 */
	String PaymentType,strFinalImagePath,gstvalue;
	private ConnectionDetector cd;
	/**
	 * Reassigned to UserPrefereces before each request; delivery_charge is read through this
	 * field, so the charge comes from UserPrefereces, not CartPreference.
	 */
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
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
		mTotal =  (TextView) findViewById(R.id.total);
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

		DecimalFormat precision = new DecimalFormat("0.00");

		SharedPreferences preferences = getSharedPreferences(
				"CartPreference", 0);
		preferences.getString("custom", "");
		mCartTotal = preferences.getString("GrandTotal", "0.00");
		// The total is always shown with two decimals: a stored "123.5" is shown as "Rs.123.50",
		// and a missing GrandTotal shows "Rs.0.00"; a stored value that is not a number makes
		// parseFloat throw here.
		mTotal.setText("Rs." + precision.format(Float.parseFloat(mCartTotal)));

		try
		{
			// The array is created before the query, so an empty cart still leaves a valid empty
			// array to send, and an exception mid-loop leaves the rows already added in place.
			mJsonArray = new JSONArray();
			ItemsBean mItemsBean;
			OhrisAppDatabase mdh = new OhrisAppDatabase(PaymentActivity.this);
			Cursor data = mdh.getItems();
			// getCount is checked first because moveToFirst has no row to land on in an empty
			// cursor; the do-while then visits each row exactly once.
			if (data.getCount() > 0)
			{
				data.moveToFirst();
				do
				{
					mItemsBean = new ItemsBean();
					// Columns are read by position, so the column order of the getItems query must
					// stay fixed: 0 is the restaurant, 2 the item id, 4 the price, 5 the quantity.
					mRestarunatId = data.getString(0);
					String category_id = data.getString(1);
					String item_id = data.getString(2);
					String img = data.getString(3);
					String price = data.getString(4);
					String qty = data.getString(5);

					JSONObject object = new JSONObject();
					object.put("items_id", item_id);
					object.put("price", price);
					object.put("quantity", qty);

					mJsonArray.put(object);
				} while (data.moveToNext());
			}
			data.close();
			mdh.closeDatabase();
		} catch (Exception e)
		{

			e.printStackTrace();
		}

		mBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				finish();

			}
		});

		total = getSharedPreferences("CartPreference", 0).getString("GrandTotal", "NONE");

		// Each recognised mode is committed to CartPreference as PaymentType before
		// serviceCallImage runs, because ImageTask reads it back from there rather than from
		// PaymentMode. commit() finishes the write before the task starts reading CartPreference.
		mContinueLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				Log.e("KIH", "min pay" + min1);



					if (PaymentMode.equals("COD")) {

						SharedPreferences preference = getSharedPreferences(
								"CartPreference", 0);
						SharedPreferences.Editor editor = preference.edit();
						editor.putString("PaymentType", "COD");
						editor.commit();
						serviceCallImage();
					} else if (PaymentMode.equalsIgnoreCase("Sodexo cards")) {
						SharedPreferences preference = getSharedPreferences(
								"CartPreference", 0);
						SharedPreferences.Editor editor = preference.edit();
						editor.putString("PaymentType", "Sodexo cards");
						editor.commit();
						serviceCallImage();
					} else if (PaymentMode.equalsIgnoreCase("Paytm wallet")) {
						SharedPreferences preference = getSharedPreferences(
								"CartPreference", 0);
						SharedPreferences.Editor editor = preference.edit();
						editor.putString("PaymentType", "Paytm wallet");
						editor.commit();
						serviceCallImage();
					} else {
						Toast.makeText(PaymentActivity.this,
								"Please select payment mode..!",
								Toast.LENGTH_SHORT).show();
					}

			}
		});

		// The three selectors act as a radio group: each one shows only its own tick image,
		// colours only its own label yellow, resets the other two labels to black, and then
		// records its mode string.
		mCodLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				mImgCod.setVisibility(View.VISIBLE);
				mImgPayu.setVisibility(View.GONE);
				mImgPayTm.setVisibility(View.GONE);

				mCOD.setTextColor(getResources().getColor(R.color.Yellow));
				mPayU.setTextColor(Color.parseColor("#000000"));
				mPayTM.setTextColor(Color.parseColor("#000000"));
				PaymentMode = "COD";

			}
		});

		msudokuLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				mImgCod.setVisibility(View.GONE);
				mImgPayu.setVisibility(View.VISIBLE);
				mImgPayTm.setVisibility(View.GONE);

				mCOD.setTextColor(Color.parseColor("#000000"));
				mPayU.setTextColor(getResources().getColor(R.color.Yellow));
				mPayTM.setTextColor(Color.parseColor("#000000"));
				PaymentMode = "Sodexo cards";

			}
		});

		mPaytmLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				mImgCod.setVisibility(View.GONE);
				mImgPayu.setVisibility(View.GONE);
				mImgPayTm.setVisibility(View.VISIBLE);

				mCOD.setTextColor(Color.parseColor("#000000"));
				mPayU.setTextColor(Color.parseColor("#000000"));
				mPayTM.setTextColor(getResources().getColor(R.color.Yellow));
				PaymentMode = "Paytm wallet";

			}
		});

	}

	/**
	 * Connectivity is checked on the UI thread before the task starts; when offline a toast is
	 * shown instead of the dialog serviceCall uses. A new ImageTask is created on each tap because
	 * an AsyncTask instance can run only once, and the task takes its URL from params[0].
	 */
	private void serviceCallImage() {

		ConnectionDetector cd = new ConnectionDetector(PaymentActivity.this);
		if (cd.isConnectingToInternet())
		{
			new ImageTask().execute("https://apps.store.example/api/Services/addorder_items",strFinalImagePath, "gall");

		} else
		{
			Toast.makeText(PaymentActivity.this,
					"Please Check Internet Connection", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Posts the order as name-value pairs through GlobalWebServiceCall, whose listener receives
	 * the reply as a string. Compared with ImageTask, it sends no instruction text or image, takes
	 * taxes from tax_amount instead of GSTVAL, and formats a missing slot as a date only. When
	 * offline it shows showAlertDialog.
	 */
	private void serviceCall() {


		if (cd.isConnectingToInternet())
		{

			SharedPreferences preference = getSharedPreferences(
					"CartPreference", 0);
			String strAddress = preference.getString("Address", "NONE");
			String strTotal = preference.getString("GrandTotal", "NONE");
			String addid = preference.getString("cust_add_id", "");
			String Coupon = preference.getString("Coupon", "NONE");
			// This local shadows the PaymentType field, so the reply listener below captures this
			// value and not the field.
			String PaymentType = preference.getString("PaymentType", "NONE");

			// The progress dialog opened here is dismissed at the start of getResponse.
			Utils.showProgressDialogue(PaymentActivity.this);
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

			preferences = getSharedPreferences(
					"UserPrefereces", 0);


			String auth_key = preferences.getString("auth_key", "");
			// If any parameter were added before this one, the subList(1, ...) logging below would
			// print the key and omit that parameter.
			urlParameters.add(new BasicNameValuePair("aut_key", auth_key));

			urlParameters.add(new BasicNameValuePair("user_id",getSharedPreferences(
					"UserPrefereces", 0).getString("user_id", "NONE")));

			urlParameters.add(new BasicNameValuePair("items", mJsonArray.toString()));
			urlParameters.add(new BasicNameValuePair("delivery_address",
					strAddress));
			urlParameters.add(new BasicNameValuePair("total", strTotal));
			urlParameters.add(new BasicNameValuePair("coupon_code", Coupon));

			// At this point preferences still refers to the UserPrefereces field; the
			// HardwarePreferences local is declared further down, so moving this line below that
			// declaration would change where the charge is read from.
			urlParameters.add(new BasicNameValuePair("delivery_charge", preferences
					.getString("charge", "NONE")));
			urlParameters.add(new BasicNameValuePair("payment_mode", PaymentType));

			SharedPreferences preferencesslots=getSharedPreferences(
					"SlotPrefereces", 0);

			// A missing sttime defaults to "0" and an empty one fails the length test; in both
			// cases the order falls back to today's date with an empty time.
			if (preferencesslots.getString("sttime", "0").length() > 0 && !preferencesslots.getString("sttime", "0").equalsIgnoreCase("0")){
				urlParameters.add(new BasicNameValuePair("order_delivery_date", preferencesslots.getString("sttime","")));
				urlParameters.add(new BasicNameValuePair("order_delivery_time", preferencesslots.getString("dttime","")));

			}else{

				// No slot chosen: deliver on the current date
				Calendar c=Calendar.getInstance();

				// The date has no time part, and the month abbreviation follows the device's
				// default locale.
				SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
				String date = df.format(c.getTime());

				urlParameters.add(new BasicNameValuePair("order_delivery_date", date));
				urlParameters.add(new BasicNameValuePair("order_delivery_time", ""));

			}



			// code for hardware details

			SharedPreferences preferences = getSharedPreferences(
					"HardwarePreferences", 0);

			String manu = preferences.getString("manufacture", "");
			String version = preferences.getString("os_version", "");
			String sysip = preferences.getString("ip", "");

			urlParameters.add(new BasicNameValuePair("manufacturer", manu));
			urlParameters.add(new BasicNameValuePair("os_version", version));
			urlParameters.add(new BasicNameValuePair("ip", sysip));
			urlParameters.add(new BasicNameValuePair("os", "android"));
			urlParameters.add(new BasicNameValuePair("establishment_id",
					mRestarunatId));

			urlParameters.add(new BasicNameValuePair("address_id", addid));
			urlParameters.add(new BasicNameValuePair("latitude", preference.getString("latitude", "0.00")));
			urlParameters.add(new BasicNameValuePair("longitude", preference.getString("longitude", "0.00")));
			urlParameters.add(new BasicNameValuePair("taxes", preference.getString("tax_amount", "0.00")));
			urlParameters.add(new BasicNameValuePair("customer", preference.getString("custom", "NONE")));

			// The auth key is the first parameter and is kept out of the log
			Log.i("VRV", " addorder_items urlParameters is  :: "
					+ urlParameters.subList(1, urlParameters.size()));

			GlobalWebServiceCall mGlobalWebServiceCall = new GlobalWebServiceCall(
					PaymentActivity.this, "https://apps.store.example/api/Services/addorder_items", urlParameters,
					new GlobalWebServiceListener()
					{

						@Override
						public void getResponse(String resopnse)
						{
							Log.i("VRV",
									" addorder_items response is  :: " + resopnse);
							Utils.dismissDialogue();

							try
							{
								// A reply that is not JSON, or that lacks any key read below,
								// throws JSONException, which is only logged; the dialog is
								// already dismissed and the user stays on this screen.
								JSONObject DATA = new JSONObject(resopnse);
								String status = DATA.getString("status");
								if (status.equals("1"))
								{

									// Clearing the slot store on success means the next order
									// falls back to the current date unless a new slot is chosen.
									SharedPreferences preferencesslots=getSharedPreferences(
											"SlotPrefereces", 0);
									SharedPreferences.Editor edit = preferencesslots.edit();
									edit.clear();
									edit.commit();




									JSONObject orderss = DATA.getJSONObject("order_info");
									JSONObject orders_info = orderss.getJSONObject("orders");
									String ordid = orders_info.getString("order_id");
									String total=orders_info.getString("grand_total");
									String sub=orders_info.getString("total");
									String del=orders_info.getString("delivery_charge");
									String mode=orders_info.getString("payment_mode");
									String created=orders_info.getString("created_on");
									String statuss=orders_info.getString("status");
									String tax=orders_info.getString("taxes");

									JSONArray detail = orders_info
											.getJSONArray("items");

									ArrayList<OrderdetailBean> orderlist = new ArrayList<OrderdetailBean>();

									for (int j = 0; j < detail.length(); j++) {
										JSONObject jsonObject = detail.getJSONObject(j);
										String item_name = jsonObject.getString("item_name");
										String price=jsonObject.getString("price");

										String quantity = jsonObject.getString("quantity");



										OrderdetailBean OrderItem = new OrderdetailBean();
										OrderItem.item_name = item_name;
										OrderItem.price = price;
										OrderItem.quantity = quantity;



										orderlist.add(OrderItem);

									}

									// Compares the captured value with "payu" (ImageTask compares
									// with "Paytm wallet"); any other value opens OrderConfirm
									// with a success toast.
									if (PaymentType.equalsIgnoreCase("payu"))
									{
										Log.e("KIH", "in paytm");

											Intent i = new Intent(PaymentActivity.this, PayTm.class);
											i.putExtra("ordid", ordid);
											i.putExtra("total", total);
											// The list goes in as a Serializable extra, so
											// OrderdetailBean instances must be serializable for
											// the intent to be delivered.
											i.putExtra("listdata", orderlist);
											i.putExtra("stats", statuss);
											i.putExtra("sub", sub);
											i.putExtra("tax", tax);
											i.putExtra("created", created);
											i.putExtra("del", del);
											i.putExtra("paym", mode);

											PaymentActivity.this.startActivity(i);


									} else {

										Intent i = new Intent(PaymentActivity.this, OrderConfirm.class);
										i.putExtra("ordid", ordid);
										i.putExtra("total", total);
										i.putExtra("stats",statuss);
										i.putExtra("listdata", orderlist);
										i.putExtra("sub",sub);
										i.putExtra("created",created);
										i.putExtra("del", del);
										i.putExtra("tax",tax);
										i.putExtra("paym", mode);

										PaymentActivity.this.startActivity(i);

										Toast.makeText(PaymentActivity.this, "Order placed successfully...!!", Toast.LENGTH_SHORT).show();
									}

									SharedPreferences dataprefs = getSharedPreferences("CartPreference",
											0);
									SharedPreferences.Editor deletedata = dataprefs.edit();

									// Only Discount is reset after a successful order; the other
									// CartPreference keys such as GrandTotal and Coupon stay as
									// they were.
									deletedata.putString("Discount", "0.00");
									deletedata.commit();

								} else if (status.equals("0"))
								{
									// Clearing UserPrefereces removes auth_key and user_id, and
									// NEW_TASK with CLEAR_TASK drops every earlier activity so
									// Back cannot return here. A status other than "1" or "0" does
									// nothing beyond dismissing the dialog.
									Toast.makeText(PaymentActivity.this,
											"Authentication Falied",
											Toast.LENGTH_SHORT).show();

									Intent out = new Intent(PaymentActivity.this,
											LoginActivity.class);
									getSharedPreferences("UserPrefereces",
											Context.MODE_PRIVATE).edit()
											.clear().commit();
									out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(out);
									finish();
								}

							} catch (JSONException e)
							{

								e.printStackTrace();
							}
						}
					}, "post");
			mGlobalWebServiceCall.execute();
		} else
		{
			showAlertDialog();
		}
	}

	/**
	 * Called only from serviceCall when there is no connection; a touch outside the dialog does
	 * not close it, only the OK button does.
	 */
	public void showAlertDialog()
	{
		final AlertDialog alertDialog = new AlertDialog.Builder(
				PaymentActivity.this).create();

		alertDialog.setTitle("Internet Connection");

		alertDialog.setCanceledOnTouchOutside(false);

		alertDialog.setMessage("Please check internet connection");

		alertDialog.setIcon(R.drawable.error);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{

				alertDialog.dismiss();
			}
		});

		alertDialog.show();

	}

	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground builds and sends the
	 * request on a worker thread and returns the raw body or null, and onPostExecute parses that
	 * body on the UI thread. Field writes made in doInBackground are visible in onPostExecute
	 * because AsyncTask orders the two calls.
	 */
	class ImageTask extends AsyncTask<String, ArrayList<String>, String>
	{
		Context context;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Utils.showProgressDialogue(PaymentActivity.this);
		}

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				// ------------------ CLIENT REQUEST
				@SuppressWarnings("deprecation")
				HttpClient client = new DefaultHttpClient();
				// Using POST method
				HttpPost post = new HttpPost(params[0]);
				// BROWSER_COMPATIBLE writes each part the way browsers do, with minimal per-part
				// headers.
				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);


				SharedPreferences preference = getSharedPreferences(
						"CartPreference", 0);
				String strAddress = preference.getString("Address", "NONE");
				String strTotal = preference.getString("GrandTotal", "NONE");
				String addid = preference.getString("cust_add_id", "");
				String Coupon = preference.getString("Coupon", "NONE");
				// This reads the value that Continue committed just before starting the task.
				PaymentType = preference.getString("PaymentType", "NONE");

				strFinalImagePath= preference.getString("instimage", "NONE");
				gstvalue =preference.getString("GSTVAL", "0.00");

				// Constructing the File does not touch the disk, so this line succeeds even for
				// "NONE". An attached path that does not exist fails only when execute writes the
				// body; the catch then returns null and the user sees the connection toast.
				FileBody bin = new FileBody(new File(
						String.valueOf(strFinalImagePath)));
				// ------------------ BUILD MULTIPART HTTP ENTITY WITH REQUEST

				String str =strFinalImagePath;
				Log.d("IMAGEPATH","str");
				// A null, empty or "NONE" path sends an empty instruction_image field instead, so
				// the field is always present in the request.
				if(str!=null && str.length()>0 && !str.equalsIgnoreCase("NONE")){
					reqEntity.addPart("instruction_image", bin);
				}else{
					reqEntity.addPart("instruction_image", new StringBody(""));

					}

				// The free-text fields instruction, delivery_address and customer are encoded as
				// UTF-8; the remaining parts use StringBody's default charset.
				reqEntity.addPart("instruction",new StringBody(preference.getString("instruction", "NONE"), Charset.forName("UTF-8")));

				preferences = getSharedPreferences(
						"UserPrefereces", 0);

				String auth_key = preferences.getString("auth_key", "");
				reqEntity.addPart("aut_key", new StringBody(auth_key));

				reqEntity.addPart("user_id",new StringBody(getSharedPreferences(
						"UserPrefereces", 0).getString("user_id", "NONE")));

				reqEntity.addPart("items", new StringBody(mJsonArray.toString()));
				reqEntity.addPart("delivery_address",new StringBody(strAddress, Charset.forName("UTF-8")));
				reqEntity.addPart("total", new StringBody(strTotal));
				reqEntity.addPart("coupon_code", new StringBody(Coupon));

				// As in serviceCall, preferences here is still the UserPrefereces field, because
				// the HardwarePreferences local is declared only further down.
				reqEntity.addPart("delivery_charge",new StringBody(preferences.getString("charge", "NONE")));
				reqEntity.addPart("payment_mode", new StringBody(PaymentType));

				SharedPreferences preferencesslots=getSharedPreferences(
						"SlotPrefereces", 0);

				// Same slot rule as serviceCall: an sttime that is missing (read as "0") or empty
				// falls through to the current time.
				if (preferencesslots.getString("sttime", "0").length() > 0 && !preferencesslots.getString("sttime", "0").equalsIgnoreCase("0")){
					reqEntity.addPart("order_delivery_date", new StringBody(preferencesslots.getString("sttime", "")));
					// order_date_time carries the same sttime value as order_delivery_date.
					reqEntity.addPart("order_date_time", new StringBody(preferencesslots.getString("sttime", "")));
					reqEntity.addPart("order_delivery_time", new StringBody(preferencesslots.getString("dttime", "")));
				}else{

					// No slot chosen: use the current date and time
					Calendar c=Calendar.getInstance();

					// With no slot chosen, both date fields get the current date and time in a
					// 12-hour format with an AM/PM marker, and the delivery time is sent empty.
					SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
					String date = df.format(c.getTime());

					reqEntity.addPart("order_delivery_date", new StringBody(date));
					reqEntity.addPart("order_date_time", new StringBody(date));
					reqEntity.addPart("order_delivery_time", new StringBody(""));

				}
				// code for hardware details

				SharedPreferences preferences = getSharedPreferences(
						"HardwarePreferences", 0);

				String manu = preferences.getString("manufacture", "");
				String version = preferences.getString("os_version", "");
				String sysip = preferences.getString("ip", "");

				reqEntity.addPart("manufacturer",new StringBody(manu));
				reqEntity.addPart("os_version",new StringBody(version));
				reqEntity.addPart("ip", new StringBody(sysip));
				reqEntity.addPart("os", new StringBody("android"));
				reqEntity.addPart("establishment_id", new StringBody(mRestarunatId));

				reqEntity.addPart("address_id",new StringBody(addid));
				reqEntity.addPart("latitude", new StringBody(preference.getString("latitude", "0.00")));
				reqEntity.addPart("longitude",new StringBody( preference.getString("longitude", "0.00")));
				// taxes comes from GSTVAL (default "0.00"), whereas serviceCall reads tax_amount.
				reqEntity.addPart("taxes", new StringBody(gstvalue));
				reqEntity.addPart("customer", new StringBody(preference.getString("custom", "NONE"), Charset.forName("UTF-8")));



				Log.d("IMAGEPATH","instruction_image"+bin);
				Log.d("IMAGEPATH","instruction"+preference.getString("instruction", "NONE"));
				Log.d("IMAGEPATH","aut_key"+"****");
				Log.d("IMAGEPATH","user_id"+getSharedPreferences(
						"UserPrefereces", 0).getString("user_id", "NONE"));
				Log.d("IMAGEPATH","items"+mJsonArray.toString());
				Log.d("IMAGEPATH","delivery_address"+strAddress);
				Log.d("IMAGEPATH","total"+strTotal);
				Log.d("IMAGEPATH","coupon_code"+Coupon);
				Log.d("IMAGEPATH","delivery_charge"+preferences.getString("charge", "NONE"));
				Log.d("IMAGEPATH","payment_mode"+PaymentType);
				Log.d("IMAGEPATH","order_delivery_date"+preferences.getString("charge", "NONE"));
				Log.d("IMAGEPATH","order_date_time"+ preferencesslots.getString("sttime", ""));
				Log.d("IMAGEPATH","order_delivery_time"+preferencesslots.getString("dttime", ""));
				Log.d("IMAGEPATH","manufacturer"+manu);
				Log.d("IMAGEPATH","os_version"+version);
				Log.d("IMAGEPATH","ip"+sysip);
				Log.d("IMAGEPATH","os"+"android");
				Log.d("IMAGEPATH","establishment_id"+mRestarunatId);
				Log.d("IMAGEPATH","address_id"+addid);
				Log.d("IMAGEPATH","latitude"+preference.getString("latitude", "0.00"));
				Log.d("IMAGEPATH","longitude"+preference.getString("longitude", "0.00"));
				Log.d("IMAGEPATH","taxes"+gstvalue);
				Log.d("IMAGEPATH","customer"+preference.getString("custom", "NONE"));



				post.setEntity(reqEntity);

				// The status code is only logged; the body is returned whatever the code, so an
				// error page reaches onPostExecute and is caught there as a JSONException.
				HttpResponse response = client.execute(post);
				int resCode = response.getStatusLine().getStatusCode();
				Log.e("KGA", "code ::" + resCode + "::::::" + "message"
						+ response.getStatusLine().getReasonPhrase());
				// Response from server
				String resStr = EntityUtils.toString(response.getEntity());
				return resStr;
			} catch (Exception e)
			{
				e.printStackTrace();
				Log.e("KGA1", "e.getMessage :: " + e.getMessage());

				// On any exception null takes the place of the body, and onPostExecute shows a
				// message instead of parsing it.
				return null;
			}



		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			try
			{
				// The dialog is dismissed before any check, so it closes on success, on a null
				// result and on parse errors alike.
				Utils.dismissDialogue();
				if (result == null)
				{
					Toast.makeText(PaymentActivity.this,
							"Please Check Internet Connection", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				JSONObject DATA = new JSONObject(result);
				String status = DATA.getString("status");
				if (status.equals("1"))
				{
					// Clearing the slot store on success means the next order falls back to the
					// current date and time.
					SharedPreferences preferencesslots=getSharedPreferences(
							"SlotPrefereces", 0);
					SharedPreferences.Editor edit = preferencesslots.edit();
					edit.clear();
					edit.commit();





					// The reply must hold order_info.orders with order_id, grand_total, total,
					// delivery_charge, payment_mode, created_on, status, taxes and an items array;
					// any missing key throws before a screen is opened.
					JSONObject orderss = DATA.getJSONObject("order_info");
					JSONObject orders_info = orderss.getJSONObject("orders");
					String ordid = orders_info.getString("order_id");
					String total=orders_info.getString("grand_total");
					String sub=orders_info.getString("total");
					String del=orders_info.getString("delivery_charge");
					String mode=orders_info.getString("payment_mode");
					String created=orders_info.getString("created_on");
					String statuss=orders_info.getString("status");
					String tax=orders_info.getString("taxes");

					JSONArray detail = orders_info
							.getJSONArray("items");

					ArrayList<OrderdetailBean> orderlist = new ArrayList<OrderdetailBean>();

					// Each entry keeps item_name, price and quantity as strings; an empty items
					// array yields an empty list, and both screens still open.
					for (int j = 0; j < detail.length(); j++) {
						JSONObject jsonObject = detail.getJSONObject(j);
						String item_name = jsonObject.getString("item_name");
						String price=jsonObject.getString("price");

						String quantity = jsonObject.getString("quantity");



						OrderdetailBean OrderItem = new OrderdetailBean();
						OrderItem.item_name = item_name;
						OrderItem.price = price;
						OrderItem.quantity = quantity;



						orderlist.add(OrderItem);

					}

					// Routes to PayTm only when PaymentType equals "Paytm wallet", ignoring case;
					// any other value goes to OrderConfirm.
					if (PaymentType.equalsIgnoreCase("Paytm wallet"))
					{
						Log.e("KIH", "in paytm");

						Intent i = new Intent(PaymentActivity.this, PayTm.class);
						// grand_total is passed as "total" and the order's own total as "sub";
						// both target screens receive the same nine extras.
						i.putExtra("ordid", ordid);
						i.putExtra("total", total);
						i.putExtra("listdata", orderlist);
						i.putExtra("stats", statuss);
						i.putExtra("sub", sub);
						i.putExtra("tax", tax);
						i.putExtra("created", created);
						i.putExtra("del", del);
						i.putExtra("paym", mode);

						PaymentActivity.this.startActivity(i);


					} else {

						Intent i = new Intent(PaymentActivity.this, OrderConfirm.class);
						i.putExtra("ordid", ordid);
						i.putExtra("total", total);
						i.putExtra("stats",statuss);
						i.putExtra("listdata", orderlist);
						i.putExtra("sub",sub);
						i.putExtra("created",created);
						i.putExtra("del", del);
						i.putExtra("tax",tax);
						i.putExtra("paym", mode);

						PaymentActivity.this.startActivity(i);

						// The success toast is shown only on the OrderConfirm path, not when PayTm
						// opens.
						Toast.makeText(PaymentActivity.this, "Order placed successfully...!!", Toast.LENGTH_SHORT).show();
					}

					SharedPreferences dataprefs = getSharedPreferences("CartPreference",
							0);
					SharedPreferences.Editor deletedata = dataprefs.edit();

					// Only Discount is reset after a successful order; the other cart keys stay in
					// CartPreference.
					deletedata.putString("Discount", "0.00");
					deletedata.commit();

				} else if (status.equals("0"))
				{
					// Clearing UserPrefereces removes the stored auth_key and user_id, and the
					// task flags drop every earlier activity, so Back cannot return to the cart.
					// Statuses other than "1" and "0" are ignored.
					Toast.makeText(PaymentActivity.this,
							"Authentication Falied",
							Toast.LENGTH_SHORT).show();

					Intent out = new Intent(PaymentActivity.this,
							LoginActivity.class);
					getSharedPreferences("UserPrefereces",
							Context.MODE_PRIVATE).edit()
							.clear().commit();
					out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(out);
					finish();
				}

			} catch (JSONException e)
			{

				// A malformed reply is only logged; the dialog is already gone and the user stays
				// on this screen.
				e.printStackTrace();
			}
		}
	}

}
