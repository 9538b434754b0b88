/*
 * Shows the cart screen by loading the cart rows from the local database into a static list,
 * displaying them through MyCartAdapter and writing the subtotal, GST, a tiered delivery charge
 * and the grand total into text views. The four delivery tiers are read from "charge1" to
 * "charge4" in UserPrefereces, and the tier chosen is saved back there as "charge". The back
 * image, the "go_add" text and the system back key all route by the intent's "from" extra, which
 * must be present because it is compared with equals and never null-checked. Several views and
 * computed values are public static fields, reassigned on each onCreate.
 */
package tormebex.brownbear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import tormebex.brownbear.adapter.MyCartAdapter;
import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.Utils;

public class InCartActivity extends Activity {

    private TextView mHeader;
    private TextView mTotal;
    private TextView mFooter;
    private TextView rname;
    private ListView mCartList;
    public static LinearLayout coup;
    private TextView mCount;
    private EditText mCouponCode;
    private boolean isCouponApplied = false;
    private TextView mApply;
    private TextView mAddCoupon;
    private TextView clearall;
    private TextView mItems;
    public static LinearLayout mLayout;
    /**
     * Static, so it is shared by every instance of this activity; onCreate clears it and refills
     * it from the database before handing it to the adapter.
     */
    public static ArrayList<ItemsBean> list = new ArrayList<ItemsBean>();
    RelativeLayout topLayout;
    private TextView add;
    private String mFrom;
    public static TextView tax;
    public static TextView total_new;
    public static TextView base_price;
    public static TextView gst_taxval;
    /**
     * taxes comes from "tax_value" in CartPreference, defaulting to "Rs.0.00"; gststr keeps the
     * unformatted GST total that is added into the grand total.
     */
    public static String taxes, gststr;
    public OhrisAppDatabase ohrisAppDatabase;
    private ImageView mBack;
    /**
     * Pattern "0.00" with US symbols always gives two decimals and a dot separator whatever the
     * device locale, e.g. 123.5 becomes "123.50".
     */
    private DecimalFormat precision;
    private SharedPreferences preferences, sharedPreferences1;

    private SharedPreferences.Editor editor;


    /**
     * Delivery charge as a float; because it is static and only set on a successful parse, a
     * failed parse leaves the previous value (0 at first).
     */
    public static float n;
    private ConnectionDetector cd;
    public static TextView delivery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_in_cart);

        cd = new ConnectionDetector(this);

        delivery = (TextView) findViewById(R.id.del_new_one);
        gst_taxval = (TextView) findViewById(R.id.gst_taxval);
        coup = (LinearLayout) findViewById(R.id.coupon);
        // The coupon row opens CouponActivity on top of this screen.
        coup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent m = new Intent(InCartActivity.this, CouponActivity.class);
                startActivity(m);
            }

        });


        // The editor et stays bound to UserPrefereces even after preferences is reassigned below,
        // so the tier choice is always written there.
        preferences = this.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = preferences.edit();
        String delCharge1=preferences.getString("charge1","");
        String delCharge2=preferences.getString("charge2","");
        String delCharge3=preferences.getString("charge3","");
        String delCharge4=preferences.getString("charge4","");

        mFrom = getIntent().getStringExtra("from");

        Log.e("KIH","from "+mFrom);
        precision = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        SharedPreferences sharedPreferences1 = this.getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
        taxes = sharedPreferences1.getString("tax_value", "Rs.0.00");
        total_new = (TextView) findViewById(R.id.total_new);
        add = (TextView) findViewById(R.id.go_add);
        tax = (TextView) findViewById(R.id.tax_new);
        base_price = (TextView) findViewById(R.id.sub_new);
        ohrisAppDatabase = new OhrisAppDatabase(this);

        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        mBack = (ImageView) findViewById(R.id.back);
        mTotal = (TextView) findViewById(R.id.total);
        mHeader = (TextView) findViewById(R.id.header);
        mFooter = (TextView) findViewById(R.id.footer);
        mAddCoupon = (TextView) findViewById(R.id.add_coupon);
        mLayout = (LinearLayout) findViewById(R.id.continue_layouts);

        // From here on preferences refers to FilterPrefereces, so the later read of "charge" uses
        // this file, not the one et writes to.
        preferences = this.getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);
        String m = getIntent().getStringExtra("from");
        // Calling equals on the extra throws NullPointerException if the activity was started
        // without "from".
        if (m.equals("FragmentPreviousOrders")) {
            Log.e("KIH", "fromtothis" + m);
        } else {
            String names = preferences.getString("r_name", "Demo Kitchen");
            Log.e("KIH", "rest_name" + names);
            Log.e("KIH", "fromtothis" + m);
        }

        Typeface Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        mHeader.setTypeface(Roboto_Bold);
        add.setTypeface(Roboto_Bold);
        mTotal.setTypeface(Roboto_Regular);
        mFooter.setTypeface(Roboto_Regular);
        mAddCoupon.setTypeface(Roboto_Regular);


        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCartList = (ListView) findViewById(R.id.cart_list);

        // The first two branches match onBackPressed; the "FragmentPreviousOrders" branch here
        // starts HomeActivity instead of clearing the cart table.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFrom.equals("FragmentTabItem")) {

                    Log.e("KIH", " from tab");
                    Intent intent = new Intent(InCartActivity.this, HomeActivity.class);
                    intent.putExtra("from", "SearchActivity");
                    // This puts the extra on this activity's own intent, not on the intent being
                    // started.
                    getIntent().putExtra("cart", "Cart");
                    startActivity(intent);
                    InCartActivity.this.finish();
                }
                if (mFrom.equals("home")) {
                    Intent i = new Intent(InCartActivity.this, HomeActivity.class);
                    Log.e("KIH", "from home");
                    i.putExtra("from", "USERC");
                    startActivity(i);
                    InCartActivity.this.finish();
                }
                if (mFrom.equals("FragmentPreviousOrders")) {
                    Intent intent = new Intent(InCartActivity.this, HomeActivity.class);
                    intent.putExtra("from", "SearchActivity");
                    getIntent().putExtra("cart", "Cart");
                    startActivity(intent);
                    InCartActivity.this.finish();
                }
            }
        });

        // A separate local instance that shadows the field; it is closed after reading, while the
        // field instance is the one onBackPressed uses.
        OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(this);

        Cursor cursor = ohrisAppDatabase.getItems();
        list.clear();
        // moveToFirst is only called after the count check, so the do-while never reads an empty
        // cursor and an empty cart leaves list empty.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ItemsBean bean = new ItemsBean();
                // Column order is fixed: establishment id, category id, item id, name, price,
                // count, variant, then GST rate at index 7.
                String establishment_id = cursor.getString(0);
                String item_category_id = cursor.getString(1);
                String items_id = cursor.getString(2);
                String item_name = cursor.getString(3);
                String price = cursor.getString(4);
                String count = cursor.getString(5);
                String variant = cursor.getString(6);
                String gsttax=cursor.getString(7);

                bean.establishment_id = establishment_id;
                bean.item_category_id = item_category_id;
                bean.items_id = items_id;
                bean.item_name = item_name;
                bean.variant = variant;
                // variantprice gets the same variant string, not a separate price column.
                bean.variantprice = variant;
                bean.price = price;
                bean.count = count;
                bean.gstvalue=gsttax;
                // Per-item GST and line total are derived from the price, count and rate strings
                // by Utils.
                bean.gsttax=Utils.gstCaluculation(price,count,gsttax);
                bean.total_price = Utils.priceCalculation(price, count);
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        ohrisAppDatabase.closeDatabase();
        Log.i("VRV","InCartActivity list.size() is :: "+ list.size());
        int size = list.size();
        Log.e("KIH", "losi data" + list.toString());

        // The Utils totals return strings that are parsed and reformatted, e.g. "250" is shown as
        // "Rs. 250.00".
        base_price.setText("Rs. " + precision.format(Float.parseFloat(Utils.totalCalculation(list))));
        gst_taxval.setText("Rs. " + precision.format(Float.parseFloat(Utils.gsttotalCalculation(list))));
        gststr = Utils.gsttotalCalculation(list);

        MyCartAdapter adapter = new MyCartAdapter(this, list, mTotal, mCount, rname);
        mCartList.setAdapter(adapter);


        // Stays "0" when the subtotal is not above 0, such as an empty cart, because no tier then
        // matches.
        String deliveryCharges = "0";


        // The tax and total views are read only for logging at this point.
        String mk = tax.getText().toString();
        Log.e("KIH", "value of tax" + mk);
        String lk = total_new.getText().toString();
        Log.e("KIH", "value of sub" + lk);
        Log.e("KIH","value of sub"+base_price.getText().toString());
        // Delivery charge tier depends on the subtotal
        if (Float.parseFloat((base_price.getText().toString()).replaceAll("Rs. ", "")) > 0 && Float.parseFloat(base_price.getText().toString().replaceAll("Rs. ", "")) <= 500) {
            // The subtotal is parsed back from the displayed text after removing "Rs. ": up to 500
            // picks charge1, up to 1000 charge2, up to 2000 charge3, above 2000 charge4; e.g.
            // 750.00 picks charge2, and each branch commits the chosen value as "charge".
            deliveryCharges = delCharge1;
            et.putString("charge", delCharge1);
            et.commit();
        } else if (Float.parseFloat((base_price.getText().toString()).replaceAll("Rs. ", "")) > 500 && Float.parseFloat(base_price.getText().toString().replaceAll("Rs. ", "")) <= 1000) {
            deliveryCharges = delCharge2;
            et.putString("charge", delCharge2);
            et.commit();
        } else if (Float.parseFloat((base_price.getText().toString()).replaceAll("Rs. ", "")) > 1000 && Float.parseFloat(base_price.getText().toString().replaceAll("Rs. ", "")) <= 2000) {
            deliveryCharges = delCharge3;
            et.putString("charge", delCharge3);
            et.commit();
        } else if ( Float.parseFloat((base_price.getText().toString()).replaceAll("Rs. ", ""))>2000) {
            deliveryCharges = delCharge4;
            et.putString("charge", delCharge4);
            et.commit();
        }

        String drivercharges=preferences.getString("charge","");
        // The raw stored string gets ".00" appended, so a stored "40" shows as "Rs. 40.00".
        delivery.setText("Rs. " + deliveryCharges + ".00");
        Log.e("KIH","deloveryCharges"+deliveryCharges);

        try {
            // An unparsable charge, such as the empty default when a tier key is missing, is
            // caught and printed instead of stopping onCreate.
            n = Float.parseFloat(deliveryCharges);
        }catch (Exception e){

            e.printStackTrace();
        }

        Log.e("KIH", "tases" + deliveryCharges);
        // Float.parseFloat throws if the adapter's static totcost is null or not numeric.
        Float sub = Float.parseFloat(MyCartAdapter.totcost);
        Log.e("KIH", "sub" + sub);

        Float totot = sub;
        Log.e("KIH", "total" + totot);
        Log.e("KIH", "taxex" + taxes);
        // mVAT is only logged and sotot is not read again; neither feeds the displayed total.
        String mVAT = Utils.vatCalculation(String.valueOf(totot), taxes);
        Log.e("KIH", "total with taxes" + mVAT);
        String  sotot = Utils.vatCalculation(MyCartAdapter.totcost, gststr);
        // Grand total before delivery is GST plus subtotal, e.g. 50 + 500 gives 550.0.
        Float tt1 = Float.valueOf(gststr) + totot;
        Log.e("KIH", "total tt1" + tt1);
        String calci=Utils.calci(String.valueOf(tt1),deliveryCharges);

        Log.e("KIH","total with del tax and stotal"+calci);
        // A "0" is appended to whatever Utils.calci returns, which turns a one-decimal string such
        // as "590.0" into "590.00".
        total_new.setText("Rs " + calci + "0");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible again, so a coupon flag never survives a
        // return from CouponActivity.
        isCouponApplied = false;
    }

    public void showAlertDialog() {
        // Touching outside does not close it; only the OK button dismisses it.
        final AlertDialog alertDialog = new AlertDialog.Builder(
                InCartActivity.this).create();
        alertDialog.setTitle("Internet Connection");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");

        // Setting Icon to Dialog
        alertDialog.setIcon(R.drawable.error);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }


    @Override
    public void onBackPressed() {

        if (mFrom.equals("FragmentTabItem")) {

            Log.e("KIH", " from tab");
            Intent intent = new Intent(InCartActivity.this, HomeActivity.class);
            intent.putExtra("from", "SearchActivity");
            getIntent().putExtra("cart", "Cart");
            startActivity(intent);
            InCartActivity.this.finish();
        }
        if (mFrom.equals("home")) {
            Intent i = new Intent(InCartActivity.this, HomeActivity.class);
            Log.e("KIH", "from home");
            i.putExtra("from", "USERC");
            startActivity(i);
            InCartActivity.this.finish();
        }
        if (mFrom.equals("FragmentPreviousOrders")) {
            // For previous orders the cart table is deleted through the field database and the
            // activity finishes without starting HomeActivity, returning to the screen underneath.
            getIntent().putExtra("cart", "Cart");
            Log.e("KIH", " from nul");
            ohrisAppDatabase.deleteTable();
            InCartActivity.this.finish();
        }
    }

}
