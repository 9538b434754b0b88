/*
 * Shows an order summary before payment and collects delivery and instruction details. Cart rows
 * come from the local database into the static list, and totals, discount, tax and delivery charge
 * come from shared preferences. Utils helpers turn these into a final amount, which is written
 * back to the "CartPreference" store. A web call fills the shared AppConstants.timeslots list,
 * which the time dialog copies when it opens. An instruction photo goes from camera (code 1) or
 * gallery (code 2) through a crop step (code 3), and the continue tap opens PaymentActivity when
 * the rounded final amount reaches the stored minimum order.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.adapter.CartSummaryAdapter;
import tormebex.kikaboni.adapter.TimesAdapter;
import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.util.AppConstants;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class OrderDetailsActivity extends Activity {
	private LinearLayout mContinueLayout;
	private ListView mListView;
	private CartSummaryAdapter mAdapter;
	private TextView mCount, mTotal,mDiscouAmount, mItems, mSubTotalAmount, mDate, mTax, mGrandTotal, mDelCharges,mFooter;
	private ImageView mBack;
	/**
	 * Amounts are kept as decimal text such as "0.00" and parsed with Float or Double only when a
	 * calculation or display needs them.
	 */
	private String mCartTotal,mCartCount,mVAT;
	private String mDelveryCharges;
	private TextView mHeader;
	/**
	 * These views and the list are static, so other classes can reach them without an instance;
	 * onCreate clears the list and refills it from the database, so it holds the rows from the
	 * latest creation.
	 */
	public static TextView datetxt,timetxt,addetxt,addpic;
	public static ArrayList<ItemsBean> list = new ArrayList<ItemsBean>();
	private SharedPreferences preferences;
	private String mFrom, mDiscount,mgstval;
	/**
	 * Set near the end of onCreate by one of the two Utils final calculations, before any click
	 * handler can run; the continue tap parses it for the minimum-order check.
	 */
	private String mFinalAmount;
	/**
	 * dts holds the cart total minus discount rounded to a whole number as text, for example
	 * "450"; tdis is derived from it in the discount branch.
	 */
	String dts,tdis;
	LinearLayout timelt,instlt;
	int mm;
	EditText instructionText;
	ImageView instructionImage;
	private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * The picker, gallery and crop flows use the literals 1, 2 and 3 directly as their request
	 * codes.
	 */
	int REQUEST_CAMERA = 0, SELECT_FILE = 1;
	/**
	 * Starts empty and is replaced with a file path after a camera, gallery or crop result; it is
	 * saved under "instimage" whenever the cart values are written.
	 */
	public String strFinalImagePath = "";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activitydeliveryslottime);
		mContinueLayout = (LinearLayout) findViewById(R.id.continue_layout);
		mListView = (ListView) findViewById(R.id.cart_list);
		mBack = (ImageView) findViewById(R.id.back);
		instructionImage=(ImageView)findViewById(R.id.imageins);
		mHeader = (TextView) findViewById(R.id.header);
		timelt = (LinearLayout)findViewById(R.id.timelt);
		datetxt=(TextView)findViewById(R.id.datetxt);
		timetxt=(TextView)findViewById(R.id.timetxt);
		addpic=(TextView)findViewById(R.id.textView9);
		addetxt=(TextView)findViewById(R.id.textView7);
		mTotal = (TextView) findViewById(R.id.total);
		mItems = (TextView) findViewById(R.id.items);
		mFooter = (TextView) findViewById(R.id.footer);
		mDate = (TextView) findViewById(R.id.date);
		mSubTotalAmount = (TextView) findViewById(R.id.sub_total);
		mDiscouAmount = (TextView) findViewById(R.id.discount);
		mTax = (TextView) findViewById(R.id.tax);
		mGrandTotal = (TextView) findViewById(R.id.grand_total);
		mDelCharges = (TextView) findViewById(R.id.delevery_charges);
		instructionText= (EditText) findViewById(R.id.your_specs);
		instlt= (LinearLayout) findViewById(R.id.instlt);
		mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
		mItems.setTypeface(SplashScreenActivity.Roboto_Light);
		mDate.setTypeface(SplashScreenActivity.Roboto_Light);
		mTotal.setTypeface(SplashScreenActivity.Roboto_Regular);
		mFooter.setTypeface(SplashScreenActivity.Roboto_Regular);
		mSubTotalAmount.setTypeface(SplashScreenActivity.Roboto_Regular);
		mDiscouAmount.setTypeface(SplashScreenActivity.Roboto_Regular);
		mTax.setTypeface(SplashScreenActivity.Roboto_Regular);
		mGrandTotal.setTypeface(SplashScreenActivity.Roboto_Regular);
		mDelCharges.setTypeface(SplashScreenActivity.Roboto_Regular);

		// Resets the stored instruction image on each creation, so a path from an earlier order is
		// not carried forward until a new image is chosen.
		SharedPreferences cartPreferences = getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor cartEditor = cartPreferences.edit();

		cartEditor.putString("instimage", "");

		cartEditor.commit();
		// Pattern gives the month abbreviation, two-digit day, year and 12-hour time with an AM/PM
		// marker for the header date.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy hh:mm a");
		String currentDateandTime = sdf.format(new Date());

		Log.e("KIH", "data and converty" + currentDateandTime);

		mDate.setText(currentDateandTime);

		preferences=getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);

		// Request parameters come from the "UserPrefereces" store; missing keys are sent as empty
		// strings.
		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
		urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key","")));
		urlParameters.add(new BasicNameValuePair("user_id", preferences.getString("user_id","")));
		// A space is inserted before the am/pm suffix, so "9am" is sent as "9 am" and "10:30pm" as
		// "10:30 pm"; a value containing neither suffix adds no open_time or close_time entry.
		if(preferences.getString("intime","").contains("am")){
			urlParameters.add(new BasicNameValuePair("open_time", preferences.getString("intime","").replaceAll("am"," am")));}
		if(preferences.getString("intime","").contains("pm")){
			urlParameters.add(new BasicNameValuePair("open_time", preferences.getString("intime","").replaceAll("pm"," pm")));}
		if(preferences.getString("offtime","").contains("pm")){
			urlParameters.add(new BasicNameValuePair("close_time", preferences.getString("offtime","").replaceAll("pm"," pm")));}
		if(preferences.getString("offtime","").contains("am")){
			urlParameters.add(new BasicNameValuePair("close_time", preferences.getString("offtime","").replaceAll("am"," am")));}
		urlParameters.add(new BasicNameValuePair("delivery_slot_duration", preferences.getString("dtime","")));



		Log.i("VRV", " Login urlParameters is  :: " + urlParameters);
		// The listener receives the raw response text; the time dialog shows whatever
		// AppConstants.timeslots holds at the moment it is opened.
		GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getApplicationContext(), "https://api.store.example/api/Services/timeSlots",
				urlParameters, new GlobalWebServiceListener() {
			@Override
			public void getResponse(String serviceResponse) {
				Log.i("TIMESLOTSRESPONSE", " Login Response is  :: " + serviceResponse);
				try {
					JSONObject job = new JSONObject(serviceResponse);
					String status=job.getString("status");
					if(status.equalsIgnoreCase("1"))
					{
						// The shared slot list is replaced only when status is "1". Any other
						// status leaves earlier slots in place for the time dialog.
						AppConstants.timeslots.clear();
						JSONArray array=job.getJSONArray("timeSlots");
						for(int i=0;i<array.length();i++) {
							RestaruntBean rb1 = new RestaruntBean();
							rb1.name=array.getJSONObject(i).getString("timeSlots");
							AppConstants.timeslots.add(rb1);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A response that cannot be parsed empties the shared slot list, so the time
					// dialog then shows no entries.
					AppConstants.timeslots.clear();
				}
			}
		}, "post");

		postmethods.execute();

		// The underline flag is OR-ed into the existing flags so other paint flags on these links
		// are kept.
		addetxt.setPaintFlags(addetxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		addpic.setPaintFlags(addpic.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		addetxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				instlt.setVisibility(View.VISIBLE);
				instlt.setFocusable(true);
				addetxt.setVisibility(View.VISIBLE);
			}
		});

		addpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reveals the instruction area and then opens the camera-or-gallery chooser.
				instlt.setVisibility(View.VISIBLE);
				instlt.setFocusable(true);
				uploadPrescritions();
			}
		});

		// The date field starts as today's date in dd-MMM-yyyy form until the user picks another
		// day.
		final Calendar c = Calendar.getInstance();
		final String date = new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
		datetxt.setText(""+date);

		datetxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A fresh Calendar is read at each tap; its current time is the picker's minimum,
				// and onDateSet reuses it to hold and format the chosen day.
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog dpd = new DatePickerDialog(OrderDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						c.set(year,monthOfYear,dayOfMonth);
						String date = new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
						datetxt.setText(date);
						c.get(Calendar.YEAR);
						c.get(Calendar.MONTH);
						c.get(Calendar.DAY_OF_MONTH);
					}
				}, mYear, mMonth, mDay);
				// Dates before today cannot be picked
				dpd.getDatePicker().setMinDate(c.getTimeInMillis());
				dpd.show();
			}
		});

		timetxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is rebuilt on every tap; timelist copies only the names into new
				// beans, so the adapter does not hold the shared slot objects.
				final Dialog dialog = new Dialog(OrderDetailsActivity.this);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(true);

				dialog.setContentView(R.layout.timeslotpopup);

				ListView timelistview = (ListView) dialog.findViewById(R.id.timelistview);

				final ArrayList<RestaruntBean> timelist = new ArrayList<RestaruntBean>();
				timelist.clear();

				for(int i=0;i<AppConstants.timeslots.size();i++){
					RestaruntBean rb1 = new RestaruntBean();

					rb1.name=AppConstants.timeslots.get(i).name;

					timelist.add(rb1);

				}

				TimesAdapter adp = new TimesAdapter(OrderDetailsActivity.this, timelist);
				timelistview.setAdapter(adp);

				timelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
											long id) {
						dialog.dismiss();
						// position indexes timelist, which has the same order as the adapter rows.
						timetxt.setText(""+timelist.get(position).name);
					}
				});

				dialog.show();
			}
		});

		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mContinueLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only mFinalAmount takes part in the check; it is rounded to the nearest whole
				// number first.
				SharedPreferences cartPreferences = getSharedPreferences("CartPreference",Context.MODE_PRIVATE);
				mCartTotal = cartPreferences.getString("CartTotal", "0.00");

				final int roundedTotal= (int) Math.round(Double.parseDouble(mFinalAmount));
				Log.e("KIH", "total"+ roundedTotal);
				preferences=getSharedPreferences("UserPrefereces",Context.MODE_PRIVATE);
				final String min= preferences.getString("min_order","");
				Log.e("KIH", "min_order value"+ min);
				// min_order must be integer text; an empty or decimal value makes Integer.parseInt
				// throw NumberFormatException here.
				final int minOrder= Integer.parseInt(min);



				// Worked case with min_order "250": a final amount of "249.50" rounds to 250 and
				// continues, while "249.49" rounds to 249 and shows the toast.
				if (roundedTotal>=minOrder){
					SharedPreferences.Editor editor = cartPreferences.edit();
					// Writing the values again here makes an instruction text and image chosen
					// after onCreate reach the payment step through CartPreference.
					editor.putString("GrandTotal", "" + mFinalAmount);
					editor.putString("tax_amount", mgstval);
					editor.putString("instruction", instructionText.getText().toString());
					editor.putString("instimage",strFinalImagePath);
					editor.commit();

					startActivity(new Intent(OrderDetailsActivity.this, PaymentActivity.class));

				}else{
					Toast.makeText(OrderDetailsActivity.this,  "The minimum order value is Rs." + minOrder + ".00 . Please add more products to continue", Toast.LENGTH_SHORT).show();
				}

			}
		});

		list.clear();

		// Cursor columns are read by index 0 to 6; column 6 is stored as variantprice, and
		// total_price comes from Utils.priceCalculation of price and count.
		OhrisAppDatabase odb = new OhrisAppDatabase(this);
		Cursor cc = odb.getItems();
		list.clear();
		// An empty cursor leaves the list empty, and the cursor is closed in both cases.
		if (cc.getCount() > 0) {
			cc.moveToFirst();
			do {

				ItemsBean bean = new ItemsBean();
				String establishment_id = cc.getString(0);
				String item_category_id = cc.getString(1);
				String items_id = cc.getString(2);
				String item_name = cc.getString(3);
				String price = cc.getString(4);
				String count = cc.getString(5);
				String weight = cc.getString(6);
				bean.establishment_id = establishment_id;
				bean.item_category_id = item_category_id;
				bean.items_id = items_id;
				bean.item_name = item_name;
				bean.price = price;
				bean.count = count;
				bean.variantprice = weight;
				bean.total_price=Utils.priceCalculation(price, count);
				list.add(bean);
			} while (cc.moveToNext());
		}
		cc.close();
		Log.i("VRV", "InCartActivity list.size() is :: " + list.size());
		list.size();

		mAdapter = new CartSummaryAdapter(OrderDetailsActivity.this, list);
		mListView.setAdapter(mAdapter);

		// Two fixed decimals are shown, so 12.5 displays as "12.50" and 450 as "450.00".
		DecimalFormat precision = new DecimalFormat("0.00");
		SharedPreferences preferences1 = getSharedPreferences("CartPreference",Context.MODE_PRIVATE);
		mCartTotal = preferences1.getString("CartTotal", "0.00");
		mCartCount = preferences1.getString("CartCount", "0");
		mDiscount = preferences1.getString("Discount", "0.00");
		mgstval = preferences1.getString("GSTVAL", "0.00");

		Log.e ("KIH", "discount"+ mDiscount);
		Log.e ("KIH", "total"+ mCartTotal);
		Log.e ("KIH", "this is"+ mCartCount);

		Intent intent=getIntent();
		intent.getStringExtra("from");

		preferences=getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
		mDelveryCharges = preferences.getString("charge", "0.00");


		Log.i("VRV", "OrderDetails tax_value is  :: " + preferences1.getString("tax_value", "0.00"));
		String taxes = preferences1.getString("tax_value", "0.00");
		Log.e ("KIH", "taxes"+ taxes);

		Log.e ("KIH", "total"+ mCartTotal);
		Log.e ("KIH", "discount"+ mDiscount);
		// The result is only logged; the displayed amounts come from the local calculation below.
		String discout_total = Utils.discountAmount(mCartTotal, mDiscount);

		//Local Calculation
		Float dt=Float.parseFloat(mCartTotal)-Float.parseFloat(mDiscount);
		// Worked case: a cart total of "500.00" and discount "50.00" give 450.0, so mm is 450 and
		// dts "450"; 450.5 would round to 451.
		Log.e("KIH", "normal calc"+dt);

		mm=Math.round(dt);
		dts=String.valueOf(mm);



		mDiscount = preferences1.getString("Discount", "0.00");
		mVAT = mgstval;
		// Only the exact text "0.0" takes the no-discount branch; the default "0.00" or any other
		// text goes to the discount branch.
		if (mDiscount.equals("0.0")){
			mDiscouAmount.setText("Rs. " + "0.00");
			// Without a discount the final amount is computed straight from the cart total, VAT
			// and delivery charge.
			mFinalAmount = Utils.finalCalculation(mCartTotal, mVAT, mDelveryCharges);
			mSubTotalAmount.setText("Rs. " + precision.format(Float.parseFloat(Utils.totalCalculation(list))));
		}

		else{
			// Discount amount
			mDiscouAmount.setText("Rs. "+precision.format(dt));

			// Discount total
			Log.e("KIH", "dts"+dts);
			// tdis comes from the cart total and the rounded dts, and the final amount is then
			// computed from tdis, VAT and delivery charge.
			tdis = Utils.totaldiscCalculation(mCartTotal,dts);
			mVAT = mgstval;

			mSubTotalAmount.setText("Rs. " + precision.format(Float.parseFloat(Utils.totalCalculation(list))));
			mFinalAmount = Utils.finalCalculationdisc(tdis, mVAT, mDelveryCharges);
		}

		Log.e ("KIH", "discout total"+ discout_total);
		mTotal.setText("Rs." + precision.format(Float.parseFloat(mFinalAmount)));

		Log.e("LOH","final"+ mFinalAmount);

		// The subtotal is the sum of the list's line totals; when it formats as "0.00" the
		// continue layout stops responding to taps.
		String cosst=precision.format(Float.parseFloat(Utils.totalCalculation(list)));
		Log.e("KIH","cost"+ cosst);
		if (cosst.equals("0.00")){
			// Attaching a click listener earlier made this view clickable, so the flag is cleared
			// after that to take effect.
			mContinueLayout.setClickable(false);
		}
		mDelCharges.setText("Rs. " + precision.format(Float.parseFloat(mDelveryCharges)));
		mTax.setText("Rs. " + precision.format(Float.parseFloat(mVAT)));
		mGrandTotal.setText("Rs. " + precision.format(Float.parseFloat(mFinalAmount)));

		// The computed values are stored at once; the instruction text and image path are still
		// empty at this point and are written again on continue.
		SharedPreferences.Editor editor = preferences1.edit();

		editor.putString("GrandTotal", ""+ mFinalAmount);
		editor.putString("tax_amount", ""+ mVAT);
		editor.putString("instruction", ""+ instructionText.getText().toString());
		editor.putString("instimage",strFinalImagePath);
		editor.commit();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 is a camera capture, 2 a gallery pick and 3 a crop result; camera and
		// gallery results both lead into the crop step.
		super.onActivityResult(requestCode, resultCode, data);
		// 1 = camera capture, 2 = gallery pick, 3 = crop result
		if ((requestCode == 1)) {
			try {
				// The camera returns a thumbnail bitmap under the "data" extra; it is saved as a
				// JPEG at quality 90 in external storage, named by the current milliseconds,
				// before cropping.
				Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
				File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
				destination.createNewFile();
				Log.d("path", "pathhhhhhhhh" + destination);
				FileOutputStream fo = new FileOutputStream(destination);
				fo.write(bytes.toByteArray());
				fo.close();
				// The path is recorded before cropping, so it stays set even if the crop step
				// never returns.
				strFinalImagePath=destination.toString();
				mFrom = "CAMERA";
				cropImage(Uri.fromFile(destination));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// Any failure, such as null data after a cancelled capture, is printed and leaves
				// strFinalImagePath unchanged.
				e.printStackTrace();
			}

		}else if ((requestCode == 2)) {

			try {
				// The content URI is resolved to a file path through the media DATA column of the
				// first cursor row.
				Uri selectedImageUri = data.getData();
				String[] projection = { MediaStore.Images.Media.DATA };
				CursorLoader cursorLoader = new CursorLoader(OrderDetailsActivity.this, selectedImageUri, projection, null, null, null);
				Cursor cursor = cursorLoader.loadInBackground();
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String selectedImagePath = cursor.getString(column_index);
				cursor.close();
				Log.d("path", "Gallery Image Path" + selectedImagePath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode reads only the image dimensions, which the loop below uses to
				// choose a power-of-two sample size.
				options.inJustDecodeBounds = true;
				Bitmap bm = BitmapFactory.decodeFile(selectedImagePath, options);
				final int REQUIRED_SIZE = 200;
				int scale = 1;
				// Scale doubles while both halved sides are still at least 200; for 1600x1200 it
				// goes 1 to 2 to 4 and stops at 200x150, so the decode runs at about 400x300.
				while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE)
					scale *= 2;
				options.inSampleSize = scale;
				options.inJustDecodeBounds = false;
				bm = BitmapFactory.decodeFile(selectedImagePath, options);
				strFinalImagePath = selectedImagePath;
				File mFile = new File(strFinalImagePath);
				mFrom = "GALLERY";
				cropImage(Uri.fromFile(mFile));
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}else if (requestCode == 3) {
			try {
				// mFrom was set by the camera or gallery branch; if it is null the equals call
				// throws and the catch below handles it.
				if (mFrom.equals("CAMERA")) {
					Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
					File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
					destination.createNewFile();
					Log.d("path", "pathhhhhhhhh" + destination);
					FileOutputStream fo = new FileOutputStream(destination);
					fo.write(bytes.toByteArray());
					fo.close();
					// Both branches save the cropped bitmap from the "data" extra as a new JPEG,
					// show it in the preview and point strFinalImagePath at the new file.
					instructionImage.setImageBitmap(thumbnail);
					strFinalImagePath = destination.toString();
				} else {
					Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
					File destination = new File(Environment.getExternalStorageDirectory(),
							System.currentTimeMillis() + ".jpg");
					destination.createNewFile();
					Log.d("path", "pathhhhhhhhh" + destination);
					FileOutputStream fo = new FileOutputStream(destination);
					fo.write(bytes.toByteArray());
					fo.close();
					instructionImage.setImageBitmap(thumbnail);
					strFinalImagePath = destination.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Starts a capture with request code 1, so its result takes the camera branch in
	 * onActivityResult; a failure to launch is swallowed.
	 */
	public void getPhotoFromCamera() {

		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, 1);
		} catch (Exception e) {

		}

	}

	/**
	 * The option is matched by its label text; camera uses request code 1 and the gallery chooser
	 * code 2, which pick the branch in onActivityResult.
	 */
	private void uploadPrescritions() {
		Log.e("KIH", "in select image function");
		final CharSequence[] items = { "From Camera", "Choose from Gallery", "Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailsActivity.this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("From Camera")) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, 1);
				} else if (items[item].equals("Choose from Gallery")) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(
							Intent.createChooser(intent, "Select File"),
							2);
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}


	/**
	 * Asks for a 200x200 crop at a 3:4 aspect with return-data set, so the bitmap comes back in
	 * the "data" extra read by the code-3 branch; if no app handles the intent the exception is
	 * swallowed and the path from the earlier step remains.
	 */
	protected void cropImage(Uri picUri) {
		try {
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(picUri, "image/*");
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("outputX", 200);
			cropIntent.putExtra("outputY", 200);
			cropIntent.putExtra("aspectX", 3);
			cropIntent.putExtra("aspectY", 4);
			cropIntent.putExtra("scaleUpIfNeeded", true);
			cropIntent.putExtra("return-data", true);
			startActivityForResult(cropIntent, 3);
		} catch (Exception e) {
		}
	}

}
