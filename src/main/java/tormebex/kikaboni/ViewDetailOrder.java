/*
 * Shows one order's details, all taken from Intent string extras: order id, delivery charge, tax,
 * totals, payment method, GST id, date and optional instructions with an image. The item list
 * comes from a static list held by OrderConfirm or OrderDetailActivity, chosen by the "from"
 * extra, so that list must be filled before this screen starts. When opened after confirming an
 * order ("from" is "Confirm"), the date shown is the current time and the back button also empties
 * the local cart table and CartPreference and restarts HomeActivity in a fresh task.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tormebex.kikaboni.adapter.ViewAdapter;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.imageloader.ImageLoader;

public class ViewDetailOrder extends Activity {
    ListView detail;
    TextView orderid, total, delcharge, subtotal, paymethod, datepresent, tax, pm, txx, gst_iid;
    TextView insttxt;
    LinearLayout instlt;
    ImageView back;
    ImageView instimg;
    /**
     * CartPreference, cleared on back only when the order was just confirmed.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        setContentView(R.layout.view_order);
        TextView title=(TextView)findViewById(R.id.header);
        gst_iid=(TextView)findViewById(R.id.gst_iid);
        pm=(TextView)findViewById(R.id.pmode);
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Bold.ttf");
        pm.setTypeface(type);
        title.setTypeface(type);
        detail = (ListView) findViewById(R.id.order_indetails);
        orderid = (TextView) findViewById(R.id.ord_iid);
        total = (TextView) findViewById(R.id.grand_totals);
        txx=(TextView)findViewById(R.id.tax_view);
        delcharge = (TextView) findViewById(R.id.order_delevery_chargess);
        subtotal = (TextView) findViewById(R.id.order_sub_costs);
        datepresent = (TextView) findViewById(R.id.datedeatail);
        paymethod = (TextView) findViewById(R.id.paymodesss);
        back = (ImageView) findViewById(R.id.orderdetail_backs);
        instimg = (ImageView) findViewById(R.id.instimg);
        insttxt = (TextView) findViewById(R.id.insttxt);
        instlt = (LinearLayout) findViewById(R.id.instructionlt);
        sharedPreferences = getSharedPreferences("CartPreference",MODE_PRIVATE);
        // Both INST and INSTIMG extras must be present, possibly empty; the instruction block
        // shows if either is non-empty, so text without an image shows only the text.
        if(getIntent().getStringExtra("INST").length() > 0 || getIntent().getStringExtra("INSTIMG").length() > 0){
            instlt.setVisibility(View.VISIBLE);
            insttxt.setText(""+getIntent().getStringExtra("INST"));
            if(getIntent().getStringExtra("INSTIMG").length() > 0){
                ImageLoader imageLoader = new ImageLoader(this);
                // INSTIMG holds just a file name, appended to the instructions upload path; "RECT"
                // is passed to ImageLoader as given.
                imageLoader.DisplayImage("http://apps.storefront.example/uploads/instructions/"+getIntent().getStringExtra("INSTIMG"), "RECT",instimg);
            }
        }else{
            instlt.setVisibility(View.GONE);
        }
        back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The "from" extra is required here and below; only
                                        // "Confirm" triggers the cleanup.
                                        if(getIntent().getStringExtra("from").equals("Confirm")) {
                                            OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(ViewDetailOrder.this);
                                            // Deleting the table and clearing CartPreference
                                            // empties the cart after a placed order, before
                                            // HomeActivity starts.
                                            ohrisAppDatabase.deleteTable();

                                            SharedPreferences.Editor edit = sharedPreferences.edit();
                                            edit.clear();
                                            edit.commit();

                                            Intent intent = new Intent(ViewDetailOrder.this, HomeActivity.class);
                                            intent.putExtra("from", "OrderSuccessActivity");
                                            // NEW_TASK with CLEAR_TASK removes the existing back
                                            // stack, so back from HomeActivity cannot reach the
                                            // confirmed-order flow.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                        finish();
                                    }
                                }
        );
        String fromFlag = getIntent().getStringExtra("from");
        String date = getIntent().getStringExtra("date");
        if(fromFlag.equals("Confirm")) {
            Log.e("KIH","from confirm");
            // A just-confirmed order has no stored date yet, so the current time is shown, with a
            // 12-hour clock and AM/PM marker.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy hh:mm a");
            String currentDateandTime = sdf.format(new Date() );
            Log.e("KIH","data and converty" +currentDateandTime);
            datepresent.setText(currentDateandTime);
        } else {
            Log.e("KIH","from adapter");
            Date thedate = null;
            String dated = getIntent().getStringExtra("date");
            try {
                // The "date" extra must match yyyy-MM-dd HH:mm:ss. If it is missing or parsing
                // fails, thedate stays null and the extra is shown as it came.
                thedate = dated == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dated);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A parsed date is re-shown with a 12-hour clock, so a time of 14:05:00 becomes 02:05
            // PM after the day, month name and year.
            String dateText = thedate == null ? (dated == null ? "" : dated) : new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
            datepresent.setText(dateText);
        }
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        orderid.setText("Order id: " + id);
        String del = intent.getStringExtra("del");
        delcharge.setText("Rs. " + del);
        String taxs = intent.getStringExtra("tax");
        String s_t = intent.getStringExtra("stot");
        // tax and stot must be numeric strings; Float.parseFloat throws on null or non-numeric
        // text.
        Float taxAmount = Float.parseFloat(taxs);
        Float stotAmount = Float.parseFloat(s_t);
        // stot includes tax, so the pre-tax subtotal is their difference: stot "118" and tax "18"
        // give 100.00, printed with two decimals.
        Float subtotalAmount = stotAmount - taxAmount ;
        Log.e("KIH","normal total without tax" +subtotalAmount);
        txx.setText("Rs."+taxs+"");

        subtotal.setText("Rs. " + String.format(Locale.ENGLISH, "%.2f", subtotalAmount));
        String tot = intent.getStringExtra("tot");
        // The grand total is shown as passed, not recomputed from subtotal, tax and delivery
        // charge.
        total.setText("Rs." + tot);
        String meth = intent.getStringExtra("paym");
        String tax = intent.getStringExtra("tax");
        // This second setText replaces the one above, so the label reads "Rs. " followed by the
        // tax extra.
        txx.setText("Rs. "+tax);
        paymethod.setText(meth);

        // A missing GST extra or the text "null" in any letter case shows NONE; any other value is
        // shown as is.
        if (intent.getStringExtra("GST") != null && !intent.getStringExtra("GST").equalsIgnoreCase(null) && !intent.getStringExtra("GST").equalsIgnoreCase("null")) {
            gst_iid.setText("" + intent.getStringExtra("GST"));
        } else {
            gst_iid.setText("NONE");
        }

        String fromValue=getIntent().getStringExtra("from");
        // Confirm reads OrderConfirm.myList and any other source reads OrderDetailActivity.myList,
        // so the matching static list must be populated before this activity starts.
        if(fromValue.equals("Confirm")){
            Log.e("KIH","from order confirm");
            final ViewAdapter adap = new ViewAdapter(ViewDetailOrder.this,OrderConfirm.myList);
            detail.setAdapter(adap);
        }else{
            final ViewAdapter adap = new ViewAdapter(ViewDetailOrder.this,OrderDetailActivity.myList);
            detail.setAdapter(adap);
        }
    }
}
