/*
 * Shows the order summary screen before payment: it loads cart rows from the local database into
 * the shared static list, computes discount, tax, delivery charge and grand total from values
 * stored in the CartPreference and UserPrefereces preferences, and lets the user pick a delivery
 * date, a time slot and an optional note or photo. onCreate does all setup: it clears the saved
 * instruction image, posts a time-slot request whose response fills the shared
 * AppConstants.timeslots list that the time dialog later reads, and writes the computed totals
 * back to CartPreference. A photo moves through three requests handled in onActivityResult: camera
 * (1) or gallery (2) records a path and starts the crop (3), whose returned bitmap is saved to a
 * new file that replaces the path. The continue button opens PaymentActivity only when the rounded
 * grand total reaches the stored minimum order, after saving the total, tax, note and image path.
 */
package tormebex.brownbear;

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

import tormebex.brownbear.adapter.CartSummaryAdapter;
import tormebex.brownbear.adapter.TimesAdapter;
import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.util.AppConstants;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class OrderDetailsActivity extends Activity {
    private TextView mTotal, mItems, mDate, mFooter, mSubTotalAmount, mDiscouAmount, mDelCharges, mTax, mGrandTotal, mHeader;
    private LinearLayout mContinueLayout;
    private ListView mListView;
    private ImageView mBack;
    private CartSummaryAdapter mAdapter;
    /**
     * Cart figures are kept as the strings read from CartPreference and parsed with
     * Float.parseFloat where needed, so each must hold a number or the parse throws.
     */
    private String mCartTotal, mDiscount, mCartCount;
    private String mDelveryCharges, mVAT;
    /**
     * Grand total string produced by the Utils final calculation in onCreate; the continue button
     * rounds it and stores it as GrandTotal, so it must be set before any click can run.
     */
    private String mFinalAmount;
    /**
     * Set to CAMERA or GALLERY just before the crop starts, and read when the crop result under
     * request code 3 arrives.
     */
    private String mFrom;
    /**
     * Static and public, so the cart rows loaded in onCreate stay reachable through the class
     * after this screen is gone; onCreate clears it before refilling, so each creation replaces
     * rather than appends.
     */
    public static ArrayList<ItemsBean> list = new ArrayList<ItemsBean>();
    /**
     * Tax amount read from the GSTVAL preference; it is shown as the tax and saved as tax_amount.
     */
    private String mgstval;
    private SharedPreferences preferences;
    int REQUEST_CAMERA = 0;
    int SELECT_FILE = 1;
    /**
     * Empty until a photo is taken, picked or cropped; holds the latest image file path and is
     * saved as instimage.
     */
    public String strFinalImagePath = "";
    private static int RESULT_LOAD_IMAGE = 1;
    LinearLayout timelt,instlt;
    /**
     * Static references to this screen's link views, assigned in onCreate and replaced each time
     * the activity is created.
     */
    public static TextView addetxt,addpic;

    ImageView isn;
  EditText your;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activitydeliveryslottime);
        mContinueLayout = (LinearLayout) findViewById(R.id.continue_layout);
        mListView = (ListView) findViewById(R.id.cart_list);
        mBack = (ImageView) findViewById(R.id.back);
        isn = (ImageView) findViewById(R.id.imageins);
        mHeader = (TextView) findViewById(R.id.header);
       timelt = (LinearLayout) findViewById(R.id.timelt);
        datetxt = (TextView) findViewById(R.id.datetxt);
        timetxt = (TextView) findViewById(R.id.timetxt);
        addpic = (TextView) findViewById(R.id.textView9);
        addetxt = (TextView) findViewById(R.id.textView7);


        mTotal = (TextView) findViewById(R.id.total);
        mItems = (TextView) findViewById(R.id.items);
        mFooter = (TextView) findViewById(R.id.footer);
        mDate = (TextView) findViewById(R.id.date);
        mSubTotalAmount = (TextView) findViewById(R.id.sub_total);
        mDiscouAmount = (TextView) findViewById(R.id.discount);
        mTax = (TextView) findViewById(R.id.tax);
        mGrandTotal = (TextView) findViewById(R.id.grand_total);
        mDelCharges = (TextView) findViewById(R.id.delevery_charges);
        your = (EditText)findViewById(R.id.your_specs);
        instlt = (LinearLayout) findViewById(R.id.instlt);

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

        // Blanks any instruction image path left from an earlier visit, so a stale photo is not
        // carried forward unless the user adds a new one.
        SharedPreferences cartPreferences = getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor3 = cartPreferences.edit();
        editor3.putString("instimage", "");
        editor3.commit();

        // The header shows the current time on a 12-hour clock with an am/pm marker.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy hh:mm a");
        String currentDateandTime = sdf.format(new Date());
        Log.e("KIH","data and converty" + currentDateandTime);
        mDate.setText(currentDateandTime);
        preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
        // Request body for the time-slot service; the listener below receives the raw response
        // text once the call completes.
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("establishment_id", "ESTABLISHMENT_ID_PLACEHOLDER"));
        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
        urlParameters.add(new BasicNameValuePair("user_id", preferences.getString("user_id", "")));
        // The stored opening time gets a space before its am or pm suffix, so "9am" is sent as "9
        // am"; a value with neither suffix sends no open_time, and one containing both sends two.
        if(preferences.getString("intime", "").contains("am")) {
            urlParameters.add(new BasicNameValuePair("open_time", preferences.getString("intime", "").replaceAll("am", " am")));
        }
        if(preferences.getString("intime", "").contains("pm")) {
            urlParameters.add(new BasicNameValuePair("open_time", preferences.getString("intime", "").replaceAll("pm", " pm")));
        }
        // The closing time is treated the same way, checking pm before am.
        if(preferences.getString("offtime", "").contains("pm")) {
            urlParameters.add(new BasicNameValuePair("close_time", preferences.getString("offtime", "").replaceAll("pm", " pm")));
        }
        if(preferences.getString("offtime", "").contains("am")) {
            urlParameters.add(new BasicNameValuePair("close_time", preferences.getString("offtime", "").replaceAll("am", " am")));
        }
        urlParameters.add(new BasicNameValuePair("delivery_slot_duration", preferences.getString("dtime", "")));
        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getApplicationContext(), "https://apps.store.example/api/Services/timeSlots", urlParameters, new GlobalWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.i("TIMESLOTSRESPONSE", " Login Response is  :: " + response);

                try {
                    JSONObject job = new JSONObject(response);
                    // Only a status of "1" replaces the shared slot list; any other status leaves
                    // the slots from an earlier load in place.
                    if (job.getString("status").equalsIgnoreCase("1")){
                        // Clearing before adding keeps a repeated load from duplicating slots; if
                        // parsing fails partway, the list keeps the entries added before the
                        // failure.
                        AppConstants.timeslots.clear();

                        JSONArray array = job.getJSONArray("timeSlots");
                        for (int index=0;index<array.length();index++){
                            RestaruntBean bean = new RestaruntBean();
                            bean.name = array.getJSONObject(index).getString("timeSlots");
                            AppConstants.timeslots.add(bean);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, "post");
        // The time dialog reads AppConstants.timeslots when it is opened, so it offers only the
        // slots loaded by the moment it is tapped.
        postmethods.execute();

        // Both links are underlined by adding the underline flag to their current paint flags,
        // keeping any flags already set.
        addetxt.setPaintFlags(addetxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        addpic.setPaintFlags(addpic.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        addetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the instruction area; the photo link performs the same reveal before
                // opening its chooser.
                instlt.setVisibility(View.VISIBLE);
                instlt.setFocusable(true);
                addetxt.setVisibility(View.VISIBLE);

            }
        });
        addpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instlt.setVisibility(View.VISIBLE);
                instlt.setFocusable(true);
                // The chooser starts the camera or gallery request that onActivityResult later
                // handles.
                uploadPrescritions();
            }
        });

        Calendar c = Calendar.getInstance();
        String date = new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
        // Starts with today's date in day-month-year form until the user picks another.
        datetxt.setText("" + date);
        datetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog

                DatePickerDialog dpd = new DatePickerDialog(OrderDetailsActivity.this,

                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                // show the picked day of month, month and year in the date text
                                c.set(year, month, day);
                                String date = new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
                                datetxt.setText(date);
                                c.get(Calendar.YEAR);
                                c.get(Calendar.MONTH);
                                c.get(Calendar.DAY_OF_MONTH);

                            }
                        }, mYear, mMonth, mDay);
                // The minimum date is the current moment, so days before today cannot be picked;
                // the listener reuses this same Calendar to hold the picked date.
                dpd.getDatePicker().setMinDate(c.getTimeInMillis());
                dpd.show();

            }
        });

        timetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(OrderDetailsActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.timeslotpopup);
                ListView timelistview = (ListView) dialog.findViewById(R.id.timelistview);
                // A fresh copy of the shared slots is built on every open, so the list bound to
                // this dialog does not change if the shared list is refilled while it is shown.
                final ArrayList<RestaruntBean> timelist = new ArrayList<>();
                timelist.clear();
                for (int i = 0; i < AppConstants.timeslots.size(); i++) {
                    RestaruntBean bean = new RestaruntBean();
                    bean.name = AppConstants.timeslots.get(i).name;
                    timelist.add(bean);
                }

                TimesAdapter adp = new TimesAdapter(OrderDetailsActivity.this, timelist);
                timelistview.setAdapter(adp);
                timelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        // position indexes the copied list the adapter was built from, and that
                        // slot's name becomes the time text.
                        timetxt.setText("" + timelist.get(position).name);
                    }
                });

                dialog.show();
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailsActivity.this.onBackPressed();
            }
        });

        mContinueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 SharedPreferences countPreferences = getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
                mCartTotal = countPreferences.getString("CartTotal", "0.00");
                // The grand total is rounded to the nearest whole unit before comparing: 349.50
                // becomes 350 and passes a minimum of 300, while 299.40 becomes 299 and fails.
                int top= (int) Math.round(Double.parseDouble(mFinalAmount));;
                Log.e("KIH", "total" + top);
                preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                String min = preferences.getString("min_order", "");
                Log.e("KIH", "min_order value" + min);
              // min_order must hold an integer string; Integer.parseInt throws
              // NumberFormatException for anything else, including the empty default.
              int down = Integer.parseInt(min);
                if (top >= down) {
                    // The values are saved again here because the note and image may have changed
                    // since onCreate stored them; they are committed before PaymentActivity
                    // starts.
                    SharedPreferences.Editor editor = countPreferences.edit();
                    editor.putString("GrandTotal", mFinalAmount);
                    editor.putString("tax_amount", mgstval);
                    editor.putString("instruction", your.getText().toString());
                    editor.putString("instimage", strFinalImagePath);
                    editor.commit();
                    Intent in = new Intent(OrderDetailsActivity.this, PaymentActivity.class);
                    startActivity(in);
                } else {
                    Toast.makeText(OrderDetailsActivity.this, "The minimum order value is Rs." + down + ".00 . Please add more products to continue", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The static list is emptied before rows are read so rows from an earlier cart do not
        // remain.
        list.clear();

        OhrisAppDatabase appDatabase = new OhrisAppDatabase(OrderDetailsActivity.this);

        Cursor cursor = appDatabase.getItems();
        list.clear();
        // With no rows the loop is skipped and the list stays empty, which later makes the
        // subtotal 0.00 and turns off the continue button.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ItemsBean bean = new ItemsBean();

                // Columns are read by position 0 to 6, so the column order returned by getItems
                // must match these indexes.
                String restaruantId = cursor.getString(0);
                String categoryId = cursor.getString(1);
                String itemId = cursor.getString(2);
                String itemName = cursor.getString(3);
                String itemPrice = cursor.getString(4);
                String itemQuantity = cursor.getString(5);
                String variant = cursor.getString(6);

                bean.establishment_id = restaruantId;
                bean.item_category_id = categoryId;
                bean.items_id = itemId;
                bean.item_name = itemName;
                bean.price = itemPrice;
                bean.count = itemQuantity;
                bean.variantprice = variant;
                // The line total is computed from the unit price and quantity strings.
                bean.total_price = Utils.priceCalculation(itemPrice, itemQuantity);
                list.add(bean);
            }while(cursor.moveToNext());
        }
        cursor.close();


       Log.i("VRV","InCartActivity list.size() is :: "+list.size());

         int desc = list.size();

        mAdapter = new CartSummaryAdapter(OrderDetailsActivity.this, list);
        mListView.setAdapter(mAdapter);

        DecimalFormat form = new DecimalFormat("0.00");
        SharedPreferences countPreferences = getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
        mCartTotal = countPreferences.getString("CartTotal", "0.00");
        mCartCount = countPreferences.getString("CartCount", "0");
        mDiscount = countPreferences.getString("Discount", "0.00");
        // Each value falls back to a zero string when its key is missing, so the arithmetic below
        // still parses on a fresh cart.
        mgstval = countPreferences.getString("GSTVAL", "0.00");
        Log.e("KIH", "discount" + mDiscount);
        Log.e("KIH", "total" + mCartTotal);
        Log.e("KIH", "this is" + mCartCount);
        Intent in = getIntent();
        String from = in.getStringExtra("from");

        preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
        // The delivery charge comes from the user preferences rather than the cart, and defaults
        // to 0.00.
        mDelveryCharges = preferences.getString("charge", "0.00");
        Log.i("VRV","OrderDetails tax_value is  :: "+countPreferences.getString("tax_value","0.00"));
        String taxes = countPreferences.getString("tax_value","0.00");
        Log.e("KIH","taxes"+taxes);
        Log.e("KIH", "total" + mCartTotal);
        Log.e("KIH", "discount" + mDiscount);
        String mCartCounttt = Utils.discountAmount(mCartTotal, mDiscount);
        // Cart total less discount as a Float: a 250.00 cart with 50.00 off gives 200.0.
        Float dt = Float.parseFloat(mCartTotal) - Float.parseFloat(mDiscount);
        Log.e("KIH", "normal calc" + dt);
        // Rounded to an int and kept as text; 199.6 rounds to 200 and dts becomes "200".
        mm = Math.round(dt);
        dts = String.valueOf(mm);
        mDiscount = countPreferences.getString("Discount", "0.00");
        mVAT = mgstval;
        // Only the exact text "0.0" takes the no-discount branch; any other stored value,
        // including the "0.00" default, takes the discount branch.
        if (mDiscount.equals("0.0")) {
            mDiscouAmount.setText("Rs. " + "0.00");
            // Without a discount the final amount is built from the cart total, the tax and the
            // delivery charge.
            mFinalAmount = Utils.finalCalculation(mCartTotal, mVAT, mDelveryCharges);
            // The subtotal is derived from the loaded rows through Utils.totalCalculation, not
            // from the CartTotal preference.
            mSubTotalAmount.setText("Rs. " + form.format(Float.parseFloat(Utils.totalCalculation(list))));

        } else {
            // The Float text gets a trailing "0" appended, so 200.0 shows as "Rs. 200.00".
            mDiscouAmount.setText("Rs. " + dt + "0");
            Log.e("KIH", "dts" + dts);
            // The rounded discounted figure goes, with the cart total, to
            // Utils.totaldiscCalculation, and its result takes the cart total's place in the final
            // calculation.
            tdis = Utils.totaldiscCalculation(mCartTotal, dts);
            mVAT = mgstval;
            mSubTotalAmount.setText("Rs. " + form.format(Float.parseFloat(Utils.totalCalculation(list))));

            // Same tax and delivery charge as the other branch, applied to the discounted figure.
            mFinalAmount = Utils.finalCalculationdisc(tdis, mVAT, mDelveryCharges);
        }
        Log.e("KIH", "discout total" + mCartCounttt);
        // DecimalFormat "0.00" always shows two decimals, so 1234.5 shows as 1234.50.
        mTotal.setText("Rs." + form.format(Float.parseFloat(mFinalAmount)));
        Log.e("LOH", "final" + mFinalAmount);

        String cosst=form.format(Float.parseFloat(Utils.totalCalculation(list)));

        Log.e("KIH","cost"+cosst);

        // An empty cart formats to exactly "0.00"; clickability is turned off after
        // setOnClickListener, which would otherwise make the view clickable again.
        if (cosst.equals("0.00")){
            mContinueLayout.setClickable(false);
        }

        mDelCharges.setText("Rs. " + form.format(Float.parseFloat(mDelveryCharges)));

        mTax.setText("Rs. " + form.format(Float.parseFloat(mVAT)));

        mGrandTotal.setText("Rs. " + form.format(Float.parseFloat(mFinalAmount)));
        // Stores the computed totals at once so they exist even if the user leaves without tapping
        // continue; the note and image path saved here are their state at creation.
        SharedPreferences.Editor editor = countPreferences.edit();
        editor.putString("GrandTotal", mFinalAmount);
        editor.putString("tax_amount", mVAT);
        editor.putString("instruction", your.getText().toString());
        editor.putString("instimage", strFinalImagePath);
        editor.commit();
    }

    /**
     * Intermediate discount figures from onCreate: mm is the rounded discounted total, dts that
     * value as text, and tdis the result of the discount calculation.
     */
    String dts;
    public static TextView datetxt, timetxt;
    int mm;
    String tdis;

    /**
     * Handles the three image requests: 1 for the camera, 2 for the gallery and 3 for the crop.
     * resultCode is not checked, so a cancelled request arrives with null data and the
     * NullPointerException that follows is caught and printed, leaving strFinalImagePath as it
     * was.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {

            try {
                // The camera returns a small bitmap in the "data" extra; it is written as JPEG at
                // quality 90 to a new file in external storage named by the current milliseconds.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                destination.createNewFile();

                Log.d("path", "pathhhhhhhhh" + destination);

                FileOutputStream fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();

                // The path is recorded before cropping, so an image path is kept even if no crop
                // activity responds.
                strFinalImagePath = destination.toString();

                mFrom = "CAMERA";

                cropImage(Uri.fromFile(destination));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2) {
            try {
                Uri selectedImageUri = data.getData();
                // The picked URI is resolved to a file path through the DATA column, since both
                // the saved path and the crop start from a real file.
                String[] projection = {MediaStore.MediaColumns.DATA};
                CursorLoader cursorLoader = new CursorLoader(OrderDetailsActivity.this, selectedImageUri, projection, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(column_index);
                cursor.close();

                Log.d("path", "Gallery Image Path" + selectedImagePath);

                Bitmap bm;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the dimensions, not the pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selectedImagePath, options);
                final int REQUIRED_SIZE = 200;

                // halve the sample size while both halved sides stay at least REQUIRED_SIZE
                int scaleToUse = 1;
                // For a 1600 by 1200 image the scale goes 1, 2, 4 and stops at 4, since 1600/4/2
                // is 200 but 1200/4/2 is 150; the second decode then yields about 400 by 300.
                while (options.outWidth / scaleToUse / 2 >= REQUIRED_SIZE
                        && options.outHeight / scaleToUse / 2 >= REQUIRED_SIZE) {
                    scaleToUse *= 2;
                }

                options.inSampleSize = scaleToUse;
                options.inJustDecodeBounds = false;
                bm = BitmapFactory.decodeFile(selectedImagePath, options);

                // The gallery file's own path is saved, and cropping starts from it.
                strFinalImagePath = selectedImagePath;
                File mFile = new File(strFinalImagePath);

                mFrom = "GALLERY";

                cropImage(Uri.fromFile(mFile));

            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 3) {

            try {

                // Both branches save the cropped bitmap from the "data" extra, which cropImage
                // asks for with return-data, as a new JPEG, show it in the instruction image view
                // and replace the path with that new file.
                if (mFrom.equals("CAMERA")) {

                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();

                    Log.d("path", "pathhhhhhhhh" + destination);

                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();
                    isn.setImageBitmap(photo);


                    strFinalImagePath = destination.toString();

                } else {
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();

                    Log.d("path", "pathhhhhhhhh" + destination);

                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();
                    isn.setImageBitmap(photo);
                    strFinalImagePath = destination.toString();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the camera under request code 1; any exception, such as no camera app being present,
     * is dropped without notice.
     */
    public void getPhotoFromCamera() {

        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, 1);
        } catch (Exception e) {
        }
    }

    /**
     * Offers camera, gallery or cancel; choices are matched by their label text, so the labels and
     * the comparisons below must change together.
     */
    private void uploadPrescritions() {
        Log.e("KIH", "in select image function");
        final CharSequence[] items = {"From Camera", "Choose from Gallery",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailsActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("From Camera")) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, 1);
                } else if (items[item].equals("Choose from Gallery")) {
                    // The gallery pick goes through a chooser and returns under request code 2.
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
     * Asks a crop activity for a 200 by 200 output with a 3 to 4 aspect, returning the bitmap in
     * the result extras under request code 3; if no activity handles the crop action, the
     * exception is swallowed and no crop result arrives.
     */
    protected void cropImage(Uri mPicUri) {
        try {

            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(mPicUri, "image/*");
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
