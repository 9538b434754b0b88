/*
 * Shows the shopping cart: onCreate loads every saved cart row from the local database into the
 * static list, hands it to a MyCartAdapter, and fills the subtotal, GST, delivery and grand-total
 * labels. The delivery charge is picked from four tiered amounts in the UserPrefereces store by
 * re-parsing the displayed subtotal, and the chosen amount is written back there under "charge".
 * Several views and totals are public static fields, so they hold whatever the most recent
 * onCreate assigned. The "from" intent extra, read into mFrom, decides where the back arrow, the
 * go_add button and the system back key lead.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.app.AlertDialog;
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

import tormebex.kikaboni.adapter.MyCartAdapter;
import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.Utils;

public class InCartActivity extends Activity {

    private TextView mFooter, mAddCoupon, rname, clearall;
    public static LinearLayout coup;
    private TextView add;
    public static TextView tax;
    RelativeLayout mTopLayout;
    public static TextView total_new;
    public static TextView gst_taxval;
    public static TextView delivery;
    public static String gststr;
    /**
     * Numeric form of the delivery charge chosen in onCreate, kept in a static so it outlives this
     * activity instance.
     */
    public static float deliveryCharge;
    private SharedPreferences sharedPreferences1;
    public static String taxes;
    public static TextView base_price;
    private EditText mCouponCode;
    /**
     * Reset to false each time onStart runs.
     */
    private boolean isCouponApplied = false;
    private TextView mHeader, mTotal, mCount, mItems, mApply;
    private ListView mCartList;
    private String mFrom;
    private ConnectionDetector cd;
    private ImageView mBack;
    public static LinearLayout mLayout;
    private DecimalFormat precision;

    /**
     * Cart rows for the screen; because the list is static, onCreate clears it before reloading so
     * rows are not appended twice.
     */
    public static ArrayList<ItemsBean> list = new ArrayList<>();
    public OhrisAppDatabase ohrisAppDatabase;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_in_cart);
        cd = new ConnectionDetector(this);

        delivery = (TextView) findViewById(R.id.del_new_one);
        gst_taxval = (TextView) findViewById(R.id.gst_taxval);

        coup = (LinearLayout) findViewById(R.id.coupon);
        coup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent m = new Intent(InCartActivity.this, CouponActivity.class);
                startActivity(m);

            }
        });
        // The editor et stays bound to UserPrefereces even though preferences is later reassigned
        // to FilterPrefereces, so the chosen delivery charge is committed to UserPrefereces.
        preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
        SharedPreferences.Editor et = preferences.edit();
        // Each tier amount defaults to an empty string when absent; the tier picked below is shown
        // as the charge text unchanged.
        String delCharge1 = preferences.getString("charge1", "");
        String delCharge2 = preferences.getString("charge2", "");
        String delCharge3 = preferences.getString("charge3", "");
        String delCharge4 = preferences.getString("charge4", "");
        mFrom = getIntent().getStringExtra("from");
        Log.e("KIH", "from " + mFrom);
        // US symbols keep "." as the decimal separator on any device locale, which the
        // Float.parseFloat calls that read these formatted strings back depend on.
        precision = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

        SharedPreferences sharedPreferences1 = getSharedPreferences("CartPreference", MODE_PRIVATE);
        // Defaults to the text "Rs.0.00" rather than a bare number when nothing is stored; here it
        // is only passed to Utils.vatCalculation.
        taxes = sharedPreferences1.getString("tax_value", "Rs.0.00");
        total_new = (TextView) findViewById(R.id.total_new);
        add = (TextView) findViewById(R.id.go_add);
        tax = (TextView) findViewById(R.id.tax_new);
        base_price = (TextView) findViewById(R.id.sub_new);
        ohrisAppDatabase = new OhrisAppDatabase(this);
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        mBack = (ImageView) findViewById(R.id.back);
        mTotal = (TextView) findViewById(R.id.total);
        mHeader = (TextView) findViewById(R.id.header);
        mFooter = (TextView) findViewById(R.id.footer);
        mAddCoupon = (TextView) findViewById(R.id.add_coupon);
        mLayout = (LinearLayout) findViewById(R.id.continue_layouts);
        preferences = getSharedPreferences("FilterPrefereces", MODE_PRIVATE);

        // equals is called on the extra directly, so the launching intent must supply "from"; the
        // two branches differ only in logging and a restaurant-name lookup whose result is only
        // logged.
        String from = getIntent().getStringExtra("from");
        if (from.equals("FragmentPreviousOrders")) {
            Log.e("KIH", "fromtothis" + from);

        } else {
            String names = preferences.getString("r_name", "oHRIS");
            Log.e("KIH", "rest_name" + names);
            Log.e("KIH", "fromtothis" + from);
        }


        Typeface Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        mHeader.setTypeface(Roboto_Bold);


        add.setTypeface(Roboto_Bold);

        mTotal.setTypeface(Roboto_Regular);

        mFooter.setTypeface(Roboto_Regular);
        mAddCoupon.setTypeface(Roboto_Regular);

        // The go_add button behaves exactly like the system back key.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCartList = (ListView) findViewById(R.id.cart_list);


        // Mirrors onBackPressed for the tab and home origins, but for FragmentPreviousOrders it
        // opens HomeActivity instead of clearing the cart table; any other origin does nothing.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFrom.equals("FragmentTabItem")) {
                    Log.e("KIH", " from tab");
                    Intent intent = new Intent(InCartActivity.this, HomeActivity.class);
                    intent.putExtra("from", "SearchActivity");
                    getIntent().putExtra("cart", "Cart");
                    startActivity(intent);
                    finish();

                }
                if (mFrom.equals("home")) {
                    Intent i = new Intent(InCartActivity.this, HomeActivity.class);
                    Log.e("KIH", "from home");
                    i.putExtra("from", "USERC");
                    startActivity(i);
                    finish();
                }
                if (mFrom.equals("FragmentPreviousOrders")) {
                    Intent intent = new Intent(InCartActivity.this, HomeActivity.class);

                    intent.putExtra("from", "SearchActivity");
                    getIntent().putExtra("cart", "Cart");
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Columns are read by position 0 to 7 as restaurant, category, item id, name, price,
        // quantity, variant and GST rate, so the query's column order must match.
        Cursor cursor = ohrisAppDatabase.getItems();
        list.clear();
        // An empty table skips the loop and leaves list empty; moveToFirst is required because the
        // do-while reads the current row before advancing.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ItemsBean bean = new ItemsBean();
                String restaruantId = cursor.getString(0);
                String categoryId = cursor.getString(1);
                String itemId = cursor.getString(2);
                String itemName = cursor.getString(3);
                String itemPrice = cursor.getString(4);
                String itemQuantity = cursor.getString(5);
                String variant = cursor.getString(6);
                String gsttax = cursor.getString(7);
                bean.establishment_id = restaruantId;
                bean.item_category_id = categoryId;
                bean.items_id = itemId;
                bean.item_name = itemName;
                bean.variant = variant;
                bean.variantprice=variant;
                bean.price = itemPrice;
                bean.count = itemQuantity;
                bean.gstvalue = gsttax;
                // Per-line GST and line total are derived by Utils from the price, quantity and
                // rate strings.
                bean.gsttax = Utils.gstCaluculation(itemPrice, itemQuantity,gsttax);
                bean.total_price = Utils.priceCalculation(itemPrice, itemQuantity);

                list.add(bean);

            } while (cursor.moveToNext());

        }
        cursor.close();

        Log.i("VRV", "InCartActivity list.size() is :: " + list.size());
        int size = list.size();


        Log.e("KIH", "losi data" + list.toString());
        // The subtotal is formatted to two places and later recovered from this label's text, so
        // this "Rs. " prefix must match what the tier checks strip off.
        base_price.setText("Rs. " + precision.format(Float.parseFloat(Utils.totalCalculation(list))));
        gst_taxval.setText("Rs. " + precision.format(Float.parseFloat(Utils.gsttotalCalculation(list))));
        // Unformatted GST sum, kept for the grand total below.
        gststr=Utils.gsttotalCalculation(list);
        MyCartAdapter adapter = new MyCartAdapter(InCartActivity.this, list, mTotal, mCount, rname);
        mCartList.setAdapter(adapter);
        String taxText = tax.getText().toString();
        Log.e("KIH", "value of tax" + taxText);
        String totalText = total_new.getText().toString();
        Log.e("KIH", "value of sub" + totalText);
        Log.e("KIH", "value of sub" + base_price.getText().toString());
        // Delivery charge depends on the subtotal tier
        String delcharges = "0";
        // Tiers are (0, 500] for charge1, (500, 1000] for charge2, (1000, 2000] for charge3 and
        // above 2000 for charge4; a 750.00 subtotal takes charge2. A subtotal of 0 matches no
        // tier, so delcharges stays "0".
        if (0 < Float.parseFloat(base_price.getText().toString().replaceAll("Rs. ", "")) && Float.parseFloat(base_price.getText().toString().replaceAll("Rs. ", "")) <= 500) {
            // Each branch also commits the chosen amount to UserPrefereces under "charge".
            et.putString("charge", delCharge1);
            et.commit();
            delcharges = delCharge1;


        } else if (500 < Float.parseFloat(base_price.getText().toString().replaceAll("Rs. ", "")) && Float.parseFloat(base_price.getText().toString().replaceAll("Rs. ", "")) <= 1000) {
            et.putString("charge", delCharge2);
            et.commit();
            delcharges = delCharge2;

        } else if (1000 < Float.parseFloat(base_price.getText().toString().replaceAll("Rs. ", "")) && Float.parseFloat(base_price.getText().toString().replaceAll("Rs. ", "")) <= 2000) {
            et.putString("charge", delCharge3);
            et.commit();
            delcharges = delCharge3;

        } else if (Float.parseFloat(base_price.getText().toString().replaceAll("Rs. ", "")) > 2000) {
            et.putString("charge", delCharge4);
            et.commit();
            delcharges = delCharge4;
        }
        String deloverycharges = preferences.getString("charge", "");
        // The stored amount gets ".00" appended, so a stored "40" displays as "Rs. 40.00".
        delivery.setText("Rs. " + delcharges + ".00");
        Log.e("KIH", "deloveryCharges" + delcharges);
        // If the charge is not numeric, deliveryCharge keeps whatever value it held before.
        try {
            deliveryCharge = Float.parseFloat(delcharges);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("KIH", "tases" + delcharges);

        // sub comes from the adapter's static totcost rather than from the subtotal label, so it
        // reflects whatever the adapter last stored there.
        Float sub = Float.parseFloat(MyCartAdapter.totcost);
        Log.e("KIH", "sub" + sub);
        Log.e("KIH", "total" + sub);
        Log.e("KIH", "taxex" + taxes);
        String mVAT = Utils.vatCalculation(String.valueOf(sub), taxes);
        Log.e("KIH", "total with taxes" + mVAT);
        String gst=Utils.vatCalculation(MyCartAdapter.totcost,gststr);
        // Adds the GST sum to the cart total; a total of 750 with GST 37.5 gives 787.5 before
        // delivery.
        Float totalWithGst = sub +Float.valueOf(gststr);
        Log.e("KIH", "total tt1" + totalWithGst);
        // Utils.calci combines the GST-inclusive total with the delivery charge string, and its
        // result is parsed and shown with two decimals.
        String calci = Utils.calci(String.valueOf(totalWithGst), delcharges);
        Log.e("KIH", "total with del tax and stotal" + calci);
        // The grand total uses the prefix "Rs " without a dot, unlike the other labels.
        total_new.setText("Rs " + precision.format(Float.parseFloat(calci)));




    }


    @Override
    protected void onStart() {
        super.onStart();

        // Clears the coupon flag whenever the activity becomes visible again.
        isCouponApplied = false;
    }

    /**
     * Modal notice for lost connectivity: touching outside does not dismiss it, while OK does.
     */
    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(InCartActivity.this).create();
        alertDialog.setTitle("Internet Connection");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");
        alertDialog.setIcon(R.drawable.error);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }


    /**
     * super.onBackPressed is never called, so the back key leaves the screen only for the three
     * known origins.
     */
    @Override
    public void onBackPressed() {
        // From an item tab or from home, HomeActivity is started again with a different "from"
        // extra each: SearchActivity for tabs, USERC for home.
        if (mFrom.equals("FragmentTabItem")) {
            Log.e("KIH", " from tab");
            Intent intent = new Intent(InCartActivity.this, HomeActivity.class);
            intent.putExtra("from", "SearchActivity");
            getIntent().putExtra("cart", "Cart");

            startActivity(intent);
            finish();

        }
        if (mFrom.equals("home")) {
            Intent i = new Intent(InCartActivity.this, HomeActivity.class);
            Log.e("KIH", "from home");
            i.putExtra("from", "USERC");
            startActivity(i);
            finish();
        }
        // Returning to previous orders wipes the cart table with deleteTable and just finishes,
        // without starting HomeActivity.
        if (mFrom.equals("FragmentPreviousOrders")) {

            getIntent().putExtra("cart", "Cart");
            Log.e("KIH", " from nul");
            ohrisAppDatabase.deleteTable();
            finish();
        }
    }
}
