/*
 * Builds an admin screen for creating a coupon. The user enters a code, a description, a validity
 * window and a minimum order amount, plus either a flat value or a value capped at 100, and
 * chooses whether the coupon covers the whole order, one category or one product. When the screen
 * is created it sends two POST requests whose responses fill the category and product lists later
 * shown in picker dialogs. The two date pickers write parsed dates and server-format strings into
 * fields that the submit handler reads, so both dates have to be picked before a submit can get
 * past validation. Submitting checks connectivity and then each field in a fixed order, posts the
 * coupon, and returns to the admin home screen when the server answers with status 1.
 */
package tormebex.kikaboni.coupons;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableRow;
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

import tormebex.kikaboni.R;
import tormebex.kikaboni.adapter.SpinnerAdapter;
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * All screen state lives in package-private fields shared by the anonymous listeners below. The
 * scope string checked and the picked ids catidstr and pidstr together decide which category_id
 * and product_id values a submit sends.
 */
public class CouponsAdd extends Activity {
    /**
     * price takes the value when the all button is checked, price1 when selected is checked, and
     * min takes the minimum order amount that both submit paths require.
     */
    EditText couponcode, desc, price,price1, min;
    TextView validfrom, validto,item_categery,item_product;
    ImageView back;
    Button btn_loginn,btn_cat,btn_pdt,btn_order;
    /**
     * validfromtxt is a scratch string that both date pickers overwrite before parsing. catidstr
     * and pidstr hold the last picked category and product ids and stay null until the user picks
     * one.
     */
    String validfromtxt, validtotxt,catidstr,pidstr;
    SharedPreferences preferences;
    /**
     * One of "order", "category" or "product", set by the three scope buttons. The default "order"
     * means both category_id and product_id are sent empty.
     */
    String checked="order";
    /**
     * Both lists stay null until their list requests come back with status 1; each element's
     * category_id holds the id that will be sent to the server.
     */
    ArrayList<RestaruntBean> catlist,prodlist;
    TextInputLayout couponwrapper, descwrapper, minorderwrapper;
    TableRow min_tr;
    View min_view;
    /**
     * The two radio buttons are kept mutually exclusive by hand in their click listeners rather
     * than by a group.
     */
    RadioButton selected,all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise Android
        // rejects the request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.couponsadd);
        couponcode = (EditText) findViewById(R.id.couponcode);
        validfrom = (TextView) findViewById(R.id.validfrom);
        validto = (TextView) findViewById(R.id.validto);
        desc = (EditText) findViewById(R.id.description);
        back = (ImageView) findViewById(R.id.back);
        btn_loginn = (Button) findViewById(R.id.btn_loginn);
        btn_cat = (Button) findViewById(R.id.category_btn);
        btn_pdt = (Button) findViewById(R.id.pdt_btn);
        btn_order = (Button) findViewById(R.id.order_btn);
        item_categery = (TextView) findViewById(R.id.item_categery);
        item_product = (TextView) findViewById(R.id.item_product);
        couponwrapper = (TextInputLayout) findViewById(R.id.couponwrapper);
        descwrapper = (TextInputLayout) findViewById(R.id.deswrapper);
        minorderwrapper = (TextInputLayout) findViewById(R.id.orderwrapper);
        min = (EditText)findViewById(R.id.minprice);
        price = (EditText)findViewById(R.id.price);
        price1 = (EditText)findViewById(R.id.price1);
        min_tr = (TableRow)findViewById(R.id.tr_min);
        min_view = (View)findViewById(R.id.min_view);
        selected = (RadioButton)findViewById(R.id.rbsel);
        all = (RadioButton)findViewById(R.id.rball);

        // These placeholder texts double as "not chosen yet" markers: submit treats a date as
        // missing while its label still equals the placeholder, compared case-insensitively.
        validfrom.setText("Valid From");
        validto.setText("Valid To");
        // Every request below reads auth_key from this preferences file; if the key is absent, an
        // empty string is sent as aut_key.
        preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
        validfrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePicker();
            }
        });
        validto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePicker1();
            }
        });

        // Starts in flat value mode, so a submit right after opening follows the all branch and
        // reads price.
        all.setChecked(true);
        // Every click ends in the same state whichever branch runs: all checked, selected
        // unchecked, price editable, price1 cleared and locked. Locking focus as well as clicks
        // keeps the keyboard from reaching the inactive field.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears price1 because in this mode submit reads the amount only from price, so a
                // leftover value would just mislead the user.
                price1.setText("");
                price1.setHint("Coupon Value");
            // A plain RadioButton click normally leaves it checked, so this branch is the usual
            // path.
            if(all.isChecked())
            {
                price1.setClickable(false);
                price1.setLongClickable(false);
                price1.setFocusableInTouchMode(false);
                price1.setFocusable(false);

                price.setClickable(true);
                price.setLongClickable(true);
                price.setFocusableInTouchMode(true);
                price.setFocusable(true);
                if(selected.isChecked())
                {
                    selected.setChecked(false);
                }

            }
            else {
                // Reached only if the click left all unchecked; checking it again below keeps one
                // of the pair selected at all times.
                price1.setClickable(false);
                price1.setLongClickable(false);
                price1.setFocusableInTouchMode(false);
                price1.setFocusable(false);

                price.setClickable(true);
                price.setLongClickable(true);
                price.setFocusableInTouchMode(true);
                price.setFocusable(true);
                all.setChecked(true);
                if(selected.isChecked())
                {
                    selected.setChecked(false);
                }

            }
            }
        });
        // Mirror of the all listener: every click ends with selected checked, all unchecked,
        // price1 editable, and price cleared and locked.
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flat value field, since in this mode submit sends price1 as
                // amount_value.
                price.setText("");
                price.setHint("Coupon Value");
            if(selected.isChecked())
            {
                price1.setClickable(true);
                price1.setLongClickable(true);
                price1.setFocusableInTouchMode(true);
                price1.setFocusable(true);

                price.setClickable(false);
                price.setLongClickable(false);
                price.setFocusableInTouchMode(false);
                price.setFocusable(false);
                if(all.isChecked())
                {
                    all.setChecked(false);
                }

            }
            else
            {
                // Reached only if the click left selected unchecked; it is forced back on below so
                // the pair never has both buttons off.
                price1.setClickable(true);
                price1.setLongClickable(true);
                price1.setFocusableInTouchMode(true);
                price1.setFocusable(true);

                price.setClickable(false);
                price.setLongClickable(false);
                price.setFocusableInTouchMode(false);
                price.setFocusable(false);
                selected.setChecked(true);
                if(all.isChecked())
                {
                    all.setChecked(false);
                }

            }
            }
        });
        // Loads the category list used by the category picker dialog.
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("establishment_id", "ESTABLISHMENT_ID"));
        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(CouponsAdd.this, "http://backend.example/api/Services/categorylist", urlParameters,
                new GlobalWebServiceListener() {
                    @Override
                    public void getResponse(String TheResponceString) {
                        Log.i("VRV", " Login Response is  :: " + TheResponceString);
                        try {
                            JSONObject job = new JSONObject(TheResponceString);
                            String status = job.getString("status");
                            // Only status "1" replaces catlist. Any other status, or a JSON
                            // failure caught below, leaves it as it was, which on first load is
                            // null.
                            if (status.equalsIgnoreCase("1")) {
                                catlist = new ArrayList<RestaruntBean>();
                                JSONArray array = job.getJSONArray("category_list");
                                for (int i = 0; i < array.length(); i++) {
                                    RestaruntBean bean = new RestaruntBean();
                                    // The server's item_category_id becomes the bean's
                                    // category_id, which the category dialog later copies into
                                    // catidstr.
                                    bean.category_id = array.getJSONObject(i).getString("item_category_id");
                                    bean.name = array.getJSONObject(i).getString("item_category_name");
                                    catlist.add(bean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                }, "post");
        // catlist is assigned only inside the listener above, so the category dialog can show
        // entries only after this response has been handled.
        postmethods.execute();
        // Goes to the admin home with the same "from" extra the success path uses; this activity
        // is not finished here.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CouponsAdd.this, AdminHomeActivity.class);
                i.putExtra("from", "Coupons");
                startActivity(i);
            }
        });
        // Loads the product list for the product picker, using the same parameters as the category
        // request.
        List<NameValuePair> urlParameters1 = new ArrayList<NameValuePair>();
        urlParameters1.add(new BasicNameValuePair("establishment_id", "ESTABLISHMENT_ID"));
        urlParameters1.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

        GlobalWebServiceCall postmethods1 = new GlobalWebServiceCall(CouponsAdd.this, "http://backend.example/api/Services/productslist", urlParameters1,
                new GlobalWebServiceListener() {
                    @Override
                    public void getResponse(String TheResponceString) {
                        Log.i("VRV", " Login Response is  :: " + TheResponceString);
                        try {
                            JSONObject job = new JSONObject(TheResponceString);
                            String status = job.getString("status");
                            if (status.equalsIgnoreCase("1")) {
                                // As with categories, only a status "1" response sets prodlist.
                                prodlist = new ArrayList<RestaruntBean>();
                                JSONArray array = job.getJSONArray("products");
                                for (int i = 0; i < array.length(); i++) {
                                    RestaruntBean bean = new RestaruntBean();
                                    // Product ids are stored in the bean's category_id field; the
                                    // product dialog reads them back from there into pidstr.
                                    bean.category_id = array.getJSONObject(i).getString("items_id");
                                    bean.name = array.getJSONObject(i).getString("item_name");
                                    prodlist.add(bean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                }, "post");
        postmethods1.execute();
        // Submit handler. The first failing check shows its message and stops, so at most one
        // request is sent per click, and only after every check passes.
        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ConnectionDetector cd=new ConnectionDetector(CouponsAdd.this);
                // Without a connection only the connectivity toast is shown and no field is
                // checked.
                if(cd.isConnectingToInternet()) {
                    // The value mode picks the branch. In all mode, missing-field errors go on the
                    // input wrappers for code, description and minimum order; in selected mode
                    // every error is a toast.
                    if (all.isChecked()) {
                        if (couponcode.getText().toString().trim().length() > 0) {
                            if (desc.getText().toString().trim().length() > 0) {

                                 // Still equal to the placeholder means the start picker was never
                                 // confirmed, and thedate and sersendfrom would still be unset.
                                 if (!validfrom.getText().toString().equalsIgnoreCase("Valid From")) {

                                    if (!validto.getText().toString().equalsIgnoreCase("Valid To")) {

                                        // thedate2 is the end date and thedate the start date,
                                        // both parsed at midnight. The same day on both sides
                                        // gives 0 and passes; an end one day before the start
                                        // gives a negative result and shows the toast.
                                        if (thedate2.compareTo(thedate) >= 0) {


                                            if (price.getText().toString().trim().length() > 0) {
                                                if (min.getText().toString().trim().length() > 0) {
                                                    // A flat value must be strictly below the minimum
                                                    // order. For example, price 50 with min 100 is sent,
                                                    // while 100 with 100 shows the toast below.
                                                    if (Integer.parseInt(price.getText().toString())<Integer.parseInt(min.getText().toString()))
                                                    {

                                                    // The progress dialog shown here is closed in the
                                                    // response listener, not on this path.
                                                    Utils.showProgressDialogue(CouponsAdd.this);
                                                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

                                                    urlParameters.add(new BasicNameValuePair("establishment_id", "ESTABLISHMENT_ID"));
                                                    // sersendfrom and sersendto are the zero-padded
                                                    // yyyy-MM-dd strings set by the date pickers.
                                                    urlParameters.add(new BasicNameValuePair("start_date", sersendfrom));
                                                    urlParameters.add(new BasicNameValuePair("expiry", sersendto));
                                                    urlParameters.add(new BasicNameValuePair("description", desc.getText().toString()));
                                                    // A category id is sent only in category mode after
                                                    // a category was picked; otherwise the parameter is
                                                    // an empty string. product_id below follows the same
                                                    // rule for product mode.
                                                    urlParameters.add(new BasicNameValuePair("category_id", checked.equalsIgnoreCase("category") && catidstr != null ? catidstr : ""));
                                                    urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                                                    urlParameters.add(new BasicNameValuePair("min_amount", min.getText().toString()));
                                                    urlParameters.add(new BasicNameValuePair("coupon_code", couponcode.getText().toString()));
                                                    urlParameters.add(new BasicNameValuePair("product_id", checked.equalsIgnoreCase("product") && pidstr != null ? pidstr : ""));
                                                    // This branch is entered only with all checked, so
                                                    // the first arm runs: price is sent with amount_type
                                                    // "1".
                                                    if(all.isChecked())
                                                    {
                                                        urlParameters.add(new BasicNameValuePair("amount_value", price.getText().toString()));
                                                        urlParameters.add(new BasicNameValuePair("amount_type", "1"));
                                                    }
                                                    else if(selected.isChecked())
                                                    {
                                                        urlParameters.add(new BasicNameValuePair("amount_value", price1.getText().toString()));
                                                        urlParameters.add(new BasicNameValuePair("amount_type", "0"));
                                                    }


                                                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(CouponsAdd.this, "http://backend.example/api/Services/addcoupon", urlParameters,
                                                            new GlobalWebServiceListener() {
                                                                @Override
                                                                public void getResponse(String TheResponceString) {
                                                                    Log.i("VRV", " Login Response is  :: " + TheResponceString);
                                                                    try {
                                                                        // The dialog is dismissed before parsing, so it
                                                                        // closes even when the response is not valid JSON.
                                                                        Utils.dismissDialogue();
                                                                        JSONObject job = new JSONObject(TheResponceString);
                                                                        String status = job.getString("status");
                                                                        // Status "1" goes back to the admin home, and status
                                                                        // "5" shows the server's result text. Any other
                                                                        // status only closes the progress dialog and leaves
                                                                        // the form as filled.
                                                                        if (status.equalsIgnoreCase("1")) {
                                                                            Intent i = new Intent(CouponsAdd.this, AdminHomeActivity.class);
                                                                            i.putExtra("from", "Coupons");
                                                                            startActivity(i);
                                                                        } else if (status.equalsIgnoreCase("5")) {
                                                                            Toast.makeText(CouponsAdd.this, job.getString("result"), Toast.LENGTH_SHORT).show();
                                                                        }

                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }


                                                            }, "post");
                                                    postmethods.execute();
                                                }
                                                else {
                                                        // Shown when the flat value is equal to or above the
                                                        // minimum order amount.
                                                        Toast.makeText(CouponsAdd.this, "Minimum order value has to be higher than the coupon value ", Toast.LENGTH_SHORT).show();

                                                    }
                                                }
                                                else {
                                                    // Clears the code and description errors from
                                                    // earlier attempts so that only the current problem
                                                    // is marked.
                                                    couponwrapper.setErrorEnabled(false);
                                                    descwrapper.setErrorEnabled(false);
                                                    minorderwrapper.setError("Please Enter  Minimum Order Value");
                                                }
                                            }
                                            else {
                                                // From here on, problems are reported with toasts,
                                                // after clearing stale wrapper errors.
                                                couponwrapper.setErrorEnabled(false);
                                                descwrapper.setErrorEnabled(false);
                                                Toast.makeText(CouponsAdd.this, "Please Enter  Coupon Value", Toast.LENGTH_SHORT).show();

                                            }
                                        } else {
                                            couponwrapper.setErrorEnabled(false);
                                            descwrapper.setErrorEnabled(false);
                                            Toast.makeText(CouponsAdd.this, "From date is not greater than to date", Toast.LENGTH_SHORT).show();

                                        }
                                    } else {
                                        couponwrapper.setErrorEnabled(false);
                                        descwrapper.setErrorEnabled(false);
                                        Toast.makeText(CouponsAdd.this, "Please Select To Date", Toast.LENGTH_SHORT).show();

                                    }

                                } else {
                                    couponwrapper.setErrorEnabled(false);
                                    descwrapper.setErrorEnabled(false);
                                    Toast.makeText(CouponsAdd.this, "Please Select From Date", Toast.LENGTH_SHORT).show();

                                }

                            } else {
                                // Marks the description and clears any earlier code error, since
                                // the code has passed at this point.
                                descwrapper.setError("Please Enter Description");
                                couponwrapper.setErrorEnabled(false);

                            }
                        } else {
                            // Only the code wrapper is touched, so a description error from an
                            // earlier attempt stays visible.
                            couponwrapper.setError("Please Enter Coupon Code");

                        }
                    }
                    else if(selected.isChecked())
                    {
                        // Same order of checks as the all branch. The amount here comes from
                        // price1, and is checked against a fixed cap of 100 rather than against
                        // the minimum order.
                        if (couponcode.getText().toString().trim().length() > 0) {
                            if (desc.getText().toString().trim().length() > 0) {

                                 if (!validfrom.getText().toString().equalsIgnoreCase("Valid From")) {

                                    if (!validto.getText().toString().equalsIgnoreCase("Valid To")) {

                                        if (thedate2.compareTo(thedate) >= 0) {


                                            if (price1.getText().toString().trim().length() > 0) {
                                                if (min.getText().toString().trim().length() > 0) {
                                                    // The value may be at most 100. For example, 100
                                                    // passes and 101 shows the toast; the minimum order
                                                    // value is not compared in this branch.
                                                    if(Integer.parseInt(price1.getText().toString().trim())<=100){

                                                    // From here to the request, this path matches the
                                                    // all branch apart from which amount field and type
                                                    // are sent.
                                                    Utils.showProgressDialogue(CouponsAdd.this);
                                                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

                                                    urlParameters.add(new BasicNameValuePair("establishment_id", "ESTABLISHMENT_ID"));
                                                    urlParameters.add(new BasicNameValuePair("start_date", sersendfrom));
                                                    urlParameters.add(new BasicNameValuePair("expiry", sersendto));
                                                    urlParameters.add(new BasicNameValuePair("description", desc.getText().toString()));
                                                    urlParameters.add(new BasicNameValuePair("category_id", checked.equalsIgnoreCase("category") && catidstr != null ? catidstr : ""));
                                                    urlParameters.add(new BasicNameValuePair("min_amount", min.getText().toString()));
                                                    urlParameters.add(new BasicNameValuePair("coupon_code", couponcode.getText().toString()));
                                                    urlParameters.add(new BasicNameValuePair("product_id", checked.equalsIgnoreCase("product") && pidstr != null ? pidstr : ""));
                                                    urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                                                    // This branch is entered only with selected checked,
                                                    // so the second arm runs: price1 is sent with
                                                    // amount_type "0".
                                                    if (all.isChecked()) {
                                                        urlParameters.add(new BasicNameValuePair("amount_value", price.getText().toString()));
                                                        urlParameters.add(new BasicNameValuePair("amount_type", "1"));
                                                    } else if (selected.isChecked()) {
                                                        urlParameters.add(new BasicNameValuePair("amount_value", price1.getText().toString()));
                                                        urlParameters.add(new BasicNameValuePair("amount_type", "0"));
                                                    }


                                                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(CouponsAdd.this, "http://backend.example/api/Services/addcoupon", urlParameters,
                                                            new GlobalWebServiceListener() {
                                                                @Override
                                                                public void getResponse(String TheResponceString) {
                                                                    Log.i("VRV", " Login Response is  :: " + TheResponceString);
                                                                    try {
                                                                        // Dismissed first so the progress dialog closes even
                                                                        // if parsing fails.
                                                                        Utils.dismissDialogue();
                                                                        JSONObject job = new JSONObject(TheResponceString);
                                                                        String status = job.getString("status");
                                                                        // Same status handling as the all branch: "1"
                                                                        // navigates home, "5" shows the server message, and
                                                                        // anything else is ignored.
                                                                        if (status.equalsIgnoreCase("1")) {
                                                                            Intent i = new Intent(CouponsAdd.this, AdminHomeActivity.class);
                                                                            i.putExtra("from", "Coupons");
                                                                            startActivity(i);
                                                                        } else if (status.equalsIgnoreCase("5")) {
                                                                            Toast.makeText(CouponsAdd.this, job.getString("result"), Toast.LENGTH_SHORT).show();
                                                                        }

                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }


                                                            }, "post");
                                                    postmethods.execute();
                                                }
                                                    else {
                                                        Toast.makeText(CouponsAdd.this, "Minimum Percentage is to be not higher than the 100 ", Toast.LENGTH_SHORT).show();

                                                    }
                                                }
                                                else {

                                                    Toast.makeText(CouponsAdd.this, "Please Enter  Minimum Order Value ", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            else {

                                                Toast.makeText(CouponsAdd.this, "Please Enter  Coupon Value ", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {

                                            Toast.makeText(CouponsAdd.this, "From date is not higher than the to date  ", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {

                                        Toast.makeText(CouponsAdd.this, "Please Select To Date", Toast.LENGTH_SHORT).show();
                                    }

                                } else {

                                    Toast.makeText(CouponsAdd.this, "Please Select From Date", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(CouponsAdd.this, "Please Enter Description", Toast.LENGTH_SHORT).show();


                            }
                        } else {
                            Toast.makeText(CouponsAdd.this, "Please Enter Coupon Code", Toast.LENGTH_SHORT).show();


                        }

                    }
                }
                else
                {
                    Toast.makeText(CouponsAdd.this,"Please Check Internet Connection",Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Switches to category scope. It highlights this button, resets the other two, shows the
        // minimum order row and the selection label, and then opens a picker over catlist.
        btn_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checked = "category";
                btn_cat.setBackgroundColor(getResources().getColor(R.color.update));
                btn_cat.setTextColor(getResources().getColor(R.color.White));
                btn_order.setBackgroundColor(getResources().getColor(R.color.White));
                btn_order.setTextColor(getResources().getColor(R.color.update));
                btn_pdt.setBackgroundColor(getResources().getColor(R.color.White));
                btn_pdt.setTextColor(getResources().getColor(R.color.update));
                min_tr.setVisibility(View.VISIBLE);
                min_view.setVisibility(View.VISIBLE);
                item_categery.setVisibility(View.VISIBLE);

                // A new dialog is built on every click, so its list shows catlist as it stands at
                // that moment.
                final Dialog dialog = new Dialog(CouponsAdd.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.customamount);
                ListView list = (ListView) dialog.findViewById(R.id.listView);
                SpinnerAdapter adp = new SpinnerAdapter(CouponsAdd.this, catlist);
                list.setAdapter(adp);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.d("SEaRCH OFFERS", "");

                        // item_categery is the one label shared by category and product picks, so
                        // it shows whichever pick happened last.
                        item_categery.setText("Selected Category : "+catlist.get(i).name);
                        // catidstr keeps its value after the scope changes, but it is sent only
                        // while checked is "category".
                        catidstr = catlist.get(i).category_id;
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        // Switches to product scope and opens a picker over prodlist, styled the same way as the
        // category button.
        btn_pdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checked = "product";

                btn_cat.setBackgroundColor(getResources().getColor(R.color.White));
                btn_cat.setTextColor(getResources().getColor(R.color.update));
                btn_order.setBackgroundColor(getResources().getColor(R.color.White));
                btn_order.setTextColor(getResources().getColor(R.color.update));
                btn_pdt.setBackgroundColor(getResources().getColor(R.color.update));
                btn_pdt.setTextColor(getResources().getColor(R.color.White));
                item_categery.setVisibility(View.VISIBLE);
                min_tr.setVisibility(View.VISIBLE);
                min_view.setVisibility(View.VISIBLE);
                final Dialog dialog = new Dialog(CouponsAdd.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.customamount);
                ListView list = (ListView) dialog.findViewById(R.id.listView);
                SpinnerAdapter adp = new SpinnerAdapter(CouponsAdd.this, prodlist);
                list.setAdapter(adp);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.d("SEaRCH OFFERS", "");

                        // Overwrites the shared label, replacing any category text shown before.
                        item_categery.setText("Selected Product : "+prodlist.get(i).name);
                        // The product id comes from the bean's category_id field, where the
                        // product list response stored items_id.
                        pidstr = prodlist.get(i).category_id;
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        // Whole-order scope: it hides the selection label, and any earlier picked ids are left in
        // place but not sent, because checked is "order".
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checked = "order";
                min_tr.setVisibility(View.VISIBLE);
                min_view.setVisibility(View.VISIBLE);
                btn_cat.setBackgroundColor(getResources().getColor(R.color.White));
                btn_cat.setTextColor(getResources().getColor(R.color.update));
                btn_pdt.setBackgroundColor(getResources().getColor(R.color.White));
                btn_pdt.setTextColor(getResources().getColor(R.color.update));
                btn_order.setBackgroundColor(getResources().getColor(R.color.update));
                btn_order.setTextColor(getResources().getColor(R.color.White));
                item_categery.setVisibility(View.GONE);
                min.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * These fields are written by the two date pickers and read by the submit handler: the Date
     * values are used for the order check and the strings are sent to the server.
     */
    String sersendfrom, sersendto;
    Date thedate, thedate2;

    /**
     * Picks the start date, storing it in thedate, in sersendfrom and in the validfrom label.
     */
    public void openDatePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // The dialog opens on today's year, month and day.
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        Log.d("SELECTED DATE", "DATE SELECTED " + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        String comparedate;
                        // The month from the picker is zero-based, so one is added and single
                        // digits are padded. For example, index 8 becomes 9, which is not above 9,
                        // giving "-09-"; index 10 becomes "-11-". The day is not padded here.
                        if (monthOfYear + 1 > 9) {
                            validfromtxt = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                        } else {
                            validfromtxt = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;

                        }
                        // Reset before parsing, so a failed parse cannot leave an earlier start
                        // date in place.
                        thedate = null;
                        try {
                            // Parsing with the yyyy-MM-dd pattern accepts an unpadded day, so a
                            // day of 5 in the built string still parses.
                            thedate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(validfromtxt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Re-formatting pads the day. For example, month index 2 and day 5 are
                        // built as "-03-5", sent as "-03-05" and shown as "05-03-" followed by the
                        // year.
                        sersendfrom = new SimpleDateFormat("yyyy-MM-dd").format(thedate);
                        comparedate = new SimpleDateFormat("dd-MM-yyyy").format(thedate);
                        validfrom.setText(""+comparedate);
                    }
                }, mYear, mMonth, mDay);
        // The minimum is the current moment, so days before today cannot be chosen.
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();
    }


    /**
     * Picks the end date, storing it in thedate2, in sersendto and in the validto label.
     */
    public void openDatePicker1() {

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // Opens on today, just like the start picker, whatever start date was chosen.
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        view.setMaxDate(new Date().getTime());
                        Log.d("SELECTED DATE", "DATE SELECTED " + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        // Builds the month the same way as the start picker: add one to the
                        // zero-based index and pad single digits with a leading zero.
                        if (monthOfYear + 1 > 9) {
                            // Reuses validfromtxt as scratch space. The start date is already kept
                            // in thedate and sersendfrom, so overwriting it here does not change
                            // what gets sent.
                            validfromtxt = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                        } else {
                            validfromtxt = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;

                        }
                        try {
                            // Parsed at midnight like the start date, so submit's compareTo treats
                            // picking the same day for both as valid.
                            thedate2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(validfromtxt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Same zero padding as the start date, in yyyy-MM-dd for the server and
                        // dd-MM-yyyy for the label.
                        sersendto = new SimpleDateFormat("yyyy-MM-dd").format(thedate2);
                        String comparedate = new SimpleDateFormat("dd-MM-yyyy").format(thedate2);
                        validto.setText(""+comparedate);
                    }
                }, mYear, mMonth, mDay);
        // Only days from today onward can be picked here; whether the end falls on or after the
        // chosen start is checked only when submitting.
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();
    }


}
