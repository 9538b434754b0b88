/*
 * Shows one order's details, built entirely from intent extras: id, date, delivery charge, tax,
 * subtotal, total, payment method, GST number and optional instruction text and image. The item
 * list comes from a static list owned by OrderConfirm or OrderDetailActivity, chosen by the "from"
 * extra. When "from" is "Confirm", Back empties the local cart table and "CartPreference" and
 * restarts HomeActivity as the only screen in a new task.
 */
package tormebex.brownbear;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tormebex.brownbear.adapter.ViewAdapter;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.imageloader.ImageLoader;

public class ViewDetailOrder extends Activity {
    TextView orderid,total, delcharge,datepresent,paymethod,subtotal,txx,insttxt,gst_iid;
    ListView detail;
    ImageView back,instimg;
    LinearLayout instlt;
    TextView pm;
    /**
     * "CartPreference" store; cleared completely on Back after a confirmed order.
     */
    private SharedPreferences sharedPreferences;
    TextView tax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_order);
        TextView title=(TextView)findViewById(R.id.header);
        gst_iid=(TextView)findViewById(R.id.gst_iid);
        pm=(TextView)findViewById(R.id.pmode);
        // Loads its own bold typeface from assets rather than using the static one from
        // SplashScreenActivity.
        Typeface Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        pm.setTypeface(Roboto_Bold);
        title.setTypeface(Roboto_Bold);
        detail=(ListView)findViewById(R.id.order_indetails);
        orderid=(TextView)findViewById(R.id.ord_iid);
        total=(TextView)findViewById(R.id.grand_totals);
        txx=(TextView)findViewById(R.id.tax_view);
        delcharge=(TextView)findViewById(R.id.order_delevery_chargess);
        subtotal=(TextView)findViewById(R.id.order_sub_costs);
        datepresent=(TextView)findViewById(R.id.datedeatail);
        paymethod=(TextView)findViewById(R.id.paymodesss);

        back=(ImageView)findViewById(R.id.orderdetail_backs);
        instimg=(ImageView)findViewById(R.id.instimg);
        insttxt=(TextView)findViewById(R.id.insttxt);
        instlt=(LinearLayout)findViewById(R.id.instructionlt);

        //----------CART PREFERENCE----------
        sharedPreferences=getSharedPreferences("CartPreference",MODE_PRIVATE);


        //----------INSTRUCTON----------
        if(getIntent().getStringExtra("INST").length()>0 || getIntent().getStringExtra("INSTIMG").length()>0) {
            // The block shows when either instruction extra is non-empty, so both "INST" and
            // "INSTIMG" must be present, because calling length() on a missing one throws.
            instlt.setVisibility(View.VISIBLE);
            insttxt.setText(""+getIntent().getStringExtra("INST"));
            if(getIntent().getStringExtra("INSTIMG").length()>0){
                ImageLoader imageLoader = new ImageLoader(ViewDetailOrder.this);
                // The image file name is appended to a fixed uploads path and drawn into instimg
                // with the "RECT" option.
                imageLoader.DisplayImage("http://apps.store.example/uploads/instructions/"+getIntent().getStringExtra("INSTIMG"), "RECT", instimg);
            }
        }else{
            instlt.setVisibility(View.GONE);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "from" extra must be present, because equals is called on it directly.
                if(getIntent().getStringExtra("from").equals("Confirm")){

                    OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(ViewDetailOrder.this);
                    // A confirmed order empties the local cart table and every "CartPreference"
                    // entry before going home.
                    ohrisAppDatabase.deleteTable();

                    SharedPreferences.Editor spedit = sharedPreferences.edit();
                    spedit.clear();
                    spedit.commit();

                    Intent intent = new Intent(ViewDetailOrder.this,HomeActivity.class);
                    intent.putExtra("from","OrderSuccessActivity");
                    // CLEAR_TASK with NEW_TASK removes all earlier screens, so HomeActivity
                    // becomes the root and Back cannot return to the order flow.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    ViewDetailOrder.this.finish();
                }
                ViewDetailOrder.this.finish();
            }
        });


        String m1= getIntent().getStringExtra("from");
        getIntent().getStringExtra("date");



        if(m1.equals("Confirm")){
            Log.e("KIH","from confirm");
            // A freshly confirmed order shows the current time instead of the "date" extra.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy hh:mm a");
            String currentDateandTime = sdf.format(new Date());
            Log.e("KIH","data and converty"+currentDateandTime);
            datepresent.setText(currentDateandTime);
        }

        else
        {
            Log.e("KIH","from adapter");

            String dated=getIntent().getStringExtra("date");
            Date thedate = null;
            try {
                 // Expects server time as "yyyy-MM-dd HH:mm:ss". If parsing fails, thedate stays
                 // null and the raw string is shown; if the extra is missing, an empty string is
                 // shown.
                 thedate = dated == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).parse(dated);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A parsed date is shown as day, month name, year and 12-hour time with AM/PM.
            String  m= thedate == null ? (dated == null ? "" : dated) : String.valueOf(new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate));
            datepresent.setText(m);

        }

        Intent g=getIntent();

        String id=g.getStringExtra("id");
        orderid.setText("Order id: "+id);


        String del=g.getStringExtra("del");
        // Shown as sent; a missing extra appears as "Rs. null".
        delcharge.setText("Rs. "+del);



        String taxs=g.getStringExtra("tax");
        String s_t=g.getStringExtra("stot");
        // "tax" and "stot" must be numeric strings. The subtotal is stot minus tax, e.g. stot
        // "110.0" and tax "10.0" give 100.0, shown as "Rs. 100.00" with two decimals.
        Float mm=Float.parseFloat(taxs);
        Float subby=Float.parseFloat(s_t)-mm;
        Log.e("KIH","normal total without tax"+subby);
        txx.setText("Rs."+taxs+"");


        subtotal.setText("Rs. "+String.format(Locale.ENGLISH, "%.2f", subby));


        String am=g.getStringExtra("tot");
        total.setText("Rs."+am);

        String meth=g.getStringExtra("paym");
        String taz=g.getStringExtra("tax");

        txx.setText("Rs. "+taz);


        paymethod.setText(meth);

        // Shows the GST number unless it is missing or is the text "null" in any case, in which
        // case "NONE" is shown.
        if(g.getStringExtra("GST")!=null && !g.getStringExtra("GST").equalsIgnoreCase(null) && !g.getStringExtra("GST").equalsIgnoreCase("null")){
            gst_iid.setText(""+g.getStringExtra("GST"));
        }else{
            gst_iid.setText("NONE");
        }



        String m = getIntent().getStringExtra("from");
        if(m.equals("Confirm")){
            Log.e("KIH","from order confirm");


            // OrderConfirm.myList must already be filled by that screen before this one starts.
            ViewAdapter  adap= new ViewAdapter(ViewDetailOrder.this, OrderConfirm.myList);
            detail.setAdapter(adap);


        }else{


            // Any "from" value other than "Confirm" uses OrderDetailActivity.myList, which must
            // already be filled.
            ViewAdapter  adap= new ViewAdapter(ViewDetailOrder.this, OrderDetailActivity.myList);
            detail.setAdapter(adap);
        }






    }


}
