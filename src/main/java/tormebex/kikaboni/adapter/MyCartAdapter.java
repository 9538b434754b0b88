/*
 * Backs the cart list with ItemsBean rows and keeps the cart screen's totals in step with them.
 * getView binds each row and wires plus and minus buttons. Each tap changes an item's count,
 * recomputes its total and GST through Utils, writes the item to OhrisAppDatabase, then calls
 * footerCalculation. footerCalculation reads the same list to fill static views on InCartActivity
 * with subtotal, GST, delivery charge and grand total, and stores the chosen delivery charge under
 * "charge" in the UserPrefereces preferences. getView also sets InCartActivity's coupon and
 * checkout click handlers, which copy the cart total and count into CartPreference before starting
 * the next activity.
 */
package tormebex.kikaboni.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import tormebex.kikaboni.AddressActivity;
import tormebex.kikaboni.CouponActivity;
import tormebex.kikaboni.InCartActivity;
import tormebex.kikaboni.LoginActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.UserProfileActivity;
import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.util.Utils;

public class MyCartAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing cart rows, shared with the caller; the minus handler removes entries, so the list
     * shrinks as items drop to zero.
     */
    private ArrayList<ItemsBean> list;
    private TextView rname;
    public OhrisAppDatabase ohrisAppDatabase;
    private TextView mTotal, mCount;
    /**
     * Formats with two decimals and a '.' separator because of Locale.US, so the strings it
     * produces parse back with Float.parseFloat whatever the device locale.
     */
    private DecimalFormat precision;
    /**
     * Static, so other classes see the last value written: footerCalculation sets it to the
     * whole-cart subtotal, while getView sets it to a single row's total, so its content depends
     * on which ran last.
     */
    public static String totcost;
    public static Float tt;
    public static Float tt1;

    String mVAT;
    /**
     * Delivery charge picked by base-price band in footerCalculation; it is "0" at start and after
     * an empty-cart reset, and the display appends ".00" to it.
     */
    String delCharges= "0";
    private SharedPreferences.Editor editor;

// Sets up the adapter and computes the cart footer
    public MyCartAdapter(Context context, ArrayList<ItemsBean> list, TextView mTotal, TextView mCount, TextView rname) {
        this.context = context;
        this.list = list;
        this.mCount = mCount;
        this.mTotal = mTotal;
        this.rname = rname;
        ohrisAppDatabase = new OhrisAppDatabase(context);
        precision=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        // Must be assigned before footerCalculation runs, because that method reads charge1 to
        // charge4 from these preferences.
        preferences=context.getSharedPreferences("UserPrefereces",context.MODE_PRIVATE);

        // InCartActivity's static views must already exist when the adapter is built, since the
        // footer is written to them straight away.
        footerCalculation();
    }

    SharedPreferences preferences;


    /// Getting items size
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Because the return type is Object, list.remove(getItem(position)) in the minus handler
        // resolves to remove(Object), removing the first equal bean rather than removing by index.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /// Getting view
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder;
        // A row is inflated only when no recycled view is given; its subviews and typefaces are
        // set once and cached in the Holder tag.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_mycart, null);
            holder = new Holder();
            holder.mName =  (TextView)convertView.findViewById(R.id.item_name);
            holder.mTotal =  (TextView)convertView.findViewById(R.id.item_total);
            holder.mCount = (TextView) convertView.findViewById(R.id.quantity);
            holder.mCost =  (TextView)convertView.findViewById(R.id.item_cost);
            holder.mAdd = (TextView) convertView.findViewById(R.id.plus);
            holder.mMinus = (TextView) convertView.findViewById(R.id.minus);
            holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mTotal.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mCount.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mAdd.setTypeface(SplashScreenActivity.Roboto_Light);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        // A variant of "0" means none; otherwise it is appended, so item "Tea" with variant "500g"
        // shows as "Tea (500g)".
        if (list.get(position).variant.equalsIgnoreCase("0")) {
            holder.mName.setText(list.get(position).item_name);
        } else {
            holder.mName.setText(list.get(position).item_name + " (" + list.get(position).variant + ")");
        }
        // count, price and total_price are strings; a non-numeric value throws
        // NumberFormatException here and in the parse calls below.
        int count = Integer.parseInt(list.get(position).count);
        Log.e("VRV", "count is ::" + count);
        holder.mCount.setText(list.get(position).count);
        // Prices are parsed and reformatted, so a stored "45" displays as "Rs. 45.00".
        holder.mCost.setText("Rs. "+precision.format(Float.parseFloat(list.get(position).price)));
        holder.mTotal.setText("Rs. " + precision.format(Float.parseFloat(list.get(position).total_price)));
        precision.format(Float.parseFloat(list.get(position).total_price));

        // The coupon button belongs to InCartActivity, so every getView call replaces its
        // listener; the handler reads the adapter's list at click time, not bind time.
        InCartActivity.coup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // commit() writes synchronously, so the total and item count are in CartPreference
                // before CouponActivity starts.
                String total = Utils.totalCalculation(list);


                Intent i = new Intent(context, CouponActivity.class);
                SharedPreferences sharedPreferences = context.getSharedPreferences("CartPreference", context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("CartTotal", total);
                editor.putString("CartCount", String.valueOf(list.size()));
                editor.commit();
                context.startActivity(i);

            }
        });

        // Checkout handler on InCartActivity's layout, also replaced on each getView; it branches
        // on an empty cart, on a SKIP flag of "1", or else proceeds to AddressActivity.
        InCartActivity.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("KIH","clicked button");
                String cts=String.valueOf(list.size());
                Log.d("CARTLOG",""+list.size());
                // Empty cart: zero the footer, turn the layout red, reset delCharges and stay on
                // this screen.
                if (list.size()==0)

                {


                    InCartActivity.tax.setText("Rs. 0.00");
                    InCartActivity.taxes =String.valueOf(0.00);
                    InCartActivity.mLayout.setBackgroundResource(R.color.Red);

                    InCartActivity.total_new.setText("Rs. 0.00");
                    InCartActivity.delivery.setText("Rs. 0.00");


                    delCharges="0";
                    Toast.makeText(context,"They are no items in cart",Toast.LENGTH_LONG).show();

                }
                else
                if(context.getSharedPreferences("skip",Context.MODE_PRIVATE).getString("SKIP","").equalsIgnoreCase("1")){

                    final Dialog dialog = new Dialog(context);

                    // requestWindowFeature has to come before setContentView, otherwise Android
                    // throws.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.skip_popup);
                    // Back press cannot dismiss it, so tapping the root layout or the close icon
                    // closes it; the login and register buttons start activities without
                    // dismissing it.
                    dialog.setCancelable(false);


                    TextView login =(TextView)dialog.findViewById(R.id.login);
                    TextView register =(TextView)dialog.findViewById(R.id.register);


                    RelativeLayout      popup_menu_root = (RelativeLayout)dialog.findViewById(R.id.popup_menu_root);
                    ImageView close_popup= (ImageView)dialog.findViewById(R.id.popup_close);
                    login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i=new Intent(context,LoginActivity.class);
                            context.startActivity(i);

                        }
                    });

                    register.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i=new Intent(context,UserProfileActivity.class);
                            context.startActivity(i);
                        }
                    });

                    popup_menu_root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    close_popup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                }
                else {

                    // Re-enables the coupon button, which footerCalculation disables when the cart
                    // is empty.
                    InCartActivity.coup.setClickable(true);

                  String total = Utils.totalCalculation(list);


                   SharedPreferences  sharedPreferences = context.getSharedPreferences("CartPreference", context.MODE_PRIVATE);
                   SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("CartTotal", total);
                    editor.putString("CartCount", String.valueOf(list.size()));
                    // All four values are committed synchronously before AddressActivity starts.
                    editor.putString("Discount",Utils.discountAmount(total,total));
                    editor.putString("GSTVAL",Utils.gsttotalCalculation(list));
                    editor.commit();
                    context.startActivity(new Intent(context, AddressActivity.class));
                }

            }
        });

        totcost=precision.format(Float.parseFloat(list.get(position).total_price));
        Log.e("KIH","total price"+ precision.format(Float.parseFloat(list.get(position).total_price)));
        // Final copy so the anonymous listeners can update this row's quantity text.
        final Holder holder1=holder;
        holder.mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int val = Integer.parseInt(list.get(position).count);
                Log.e("VRV", "In Plus val :: " + val);
                // For example, count "2" becomes "3"; total_price and gsttax are recomputed from
                // the unit price and new count, the item is saved, then the list and footer
                // refresh.
                if (val >= 0) {
                    val++;
                    list.get(position).count = String.valueOf(val);
                    holder1.mCount.setText(String.valueOf(val));
                    list.get(position).total_price = Utils.priceCalculation(list.get(position).price, String.valueOf(val));
                    list.get(position).gsttax =Utils.gstCaluculation(list.get(position).price,String.valueOf(val),list.get(position).gstvalue);
                    // The database row is updated before footerCalculation so the stored cart and
                    // the displayed totals agree.
                    ohrisAppDatabase.updateItem(list.get(position));
                    notifyDataSetChanged();
                    footerCalculation();
                }
            }
        });


        holder.mMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int val = Integer.parseInt(list.get(position).count);
                Log.e("VRV", "In Minus val " + val);
                // At count 1 the item is deleted from the database and removed from the list
                // rather than kept at zero; a count of 0 or below does nothing.
                if (val == 1) {
                    val--;
                    list.get(position).count = String.valueOf(val);
                    ohrisAppDatabase = new OhrisAppDatabase(context);
                    ohrisAppDatabase.deleteItem(list.get(position));
                    list.remove(getItem(position));
                    notifyDataSetChanged();
                    // If that was the last item, footerCalculation takes its empty branch and also
                    // clears the database table.
                    footerCalculation();
                }else

                 if (val > 1) {
                    val--;
                    list.get(position).count = String.valueOf(val);
                    holder1.mCount.setText(String.valueOf(val));



                    list.get(position).total_price = Utils.priceCalculation(list.get(position).price, String.valueOf(val));
                    list.get(position).gsttax =Utils.gstCaluculation(list.get(position).price,String.valueOf(val),list.get(position).gstvalue);

                    ohrisAppDatabase.updateItem(list.get(position));
                    notifyDataSetChanged();
                    footerCalculation();
                }
            }
        });

        totcost=precision.format(Float.parseFloat(list.get(position).total_price));
        Log.e("KIH","total price"+ precision.format(Float.parseFloat(list.get(position).total_price)));



        return convertView;
    }

    /**
     * Caches a row's subviews so findViewById runs once per inflated view.
     */
    class Holder {
        public ImageView mImg, mDelete;
        public TextView mName, mCategory, mCost, mTotal, mCount, mAdd, mMinus, rname;
    }

    ///Footer calculation
    public void footerCalculation() {
        // The subtotal is shown in both mTotal and InCartActivity.base_price; the delivery band
        // checks below read it back from base_price's text.
        mTotal.setText("Rs. "+precision.format(Float.parseFloat(Utils.totalCalculation(list))));

        InCartActivity.base_price.setText("Rs. "+precision.format(Float.parseFloat(Utils.totalCalculation(list))));

        InCartActivity.gst_taxval.setText("Rs. "+precision.format((Float.parseFloat( Utils.gsttotalCalculation(list)))));

        // totcost is reset to the formatted whole-cart subtotal, so the arithmetic below starts
        // from a two-decimal value.
        totcost=precision.format(Float.parseFloat(Utils.totalCalculation(list)));


        // Empty cart: zero the visible footer, disable coupons and clear the database table;
        // execution continues, and the same reset is repeated after the band checks.
        if (String.valueOf(list.size()).equals("0"))
        {


            InCartActivity.tax.setText("Rs. 0.00");
            InCartActivity.taxes =String.valueOf(0.00);
            InCartActivity.mLayout.setBackgroundResource(R.color.Red);
            InCartActivity.coup.setClickable(false);
            InCartActivity.delivery.setText("Rs. 0.00");


            delCharges="0";
            InCartActivity.total_new.setText("Rs. 0.00");

            Toast.makeText(context,"They are no Items in Cart",Toast.LENGTH_LONG).show();
            ohrisAppDatabase.deleteTable();
        }

        Float subtotal=Float.parseFloat(totcost);
        // tt is InCartActivity.deliveryCharge plus the subtotal. tt1 below adds the VAT amount to that.
        tt = InCartActivity.deliveryCharge+ subtotal;



        Log.e("KIH","totallll"+tt);

        // VAT comes from the subtotal and InCartActivity.taxes, which the empty branch sets to
        // String.valueOf(0.00), that is "0.0".
        mVAT= Utils.vatCalculation(String.valueOf(subtotal),InCartActivity.taxes);
        Log.e("KIH","subtotal and taxes"+mVAT);
        // A "0" is appended to the VAT text as returned, so a value of "12.5" displays as "Rs.
        // 12.50".
        InCartActivity.tax.setText("Rs. "+mVAT+"0");



        Float mVVat= Float.parseFloat(mVAT);
        tt1= mVVat+ tt;
        Log.e("KIH","total tt + vat"+tt1);

        // gststr holds the summed GST as a Float string and is passed to finalCalculation below.
        InCartActivity.gststr =String.valueOf(Float.parseFloat( Utils.gsttotalCalculation(list)));


        // Charges for the four price bands; a missing key yields an empty string.
        String delCharge1 = preferences.getString("charge1","");
        String delCharge2= preferences.getString("charge2","");

        String delCharge3= preferences.getString("charge3","");
        String delCharge4= preferences.getString("charge4","");




        Log.e("KIH","total with taxes formula and subtotal"+tt1);

        // Delivery charge depends on the cart's base price band
        if(0<Float.parseFloat(InCartActivity.base_price.getText().toString().replaceAll("Rs. ",""))&&Float.parseFloat(InCartActivity.base_price.getText().toString().replaceAll("Rs. ","")) <=500) {
            delCharges =delCharge1;
            preferences=context.getSharedPreferences("UserPrefereces",context.MODE_PRIVATE);
            editor = preferences.edit();
            // The chosen charge is also stored under "charge" in UserPrefereces and committed
            // synchronously.
            editor.putString("charge",delCharges);
            editor.commit();
        }
        else if(500<(Float.parseFloat(InCartActivity.base_price.getText().toString().replaceAll("Rs. ","")))&&(Float.parseFloat(InCartActivity.base_price.getText().toString().replaceAll("Rs. ","")))<=1000) {
            delCharges=delCharge2;
            Log.e("KIH","delcharges"+delCharges);

            preferences=context.getSharedPreferences("UserPrefereces",context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString("charge",delCharges);
            editor.commit();

        }
        else if (1000<(Float.parseFloat(InCartActivity.base_price.getText().toString().replaceAll("Rs. ","")))&&(Float.parseFloat(InCartActivity.base_price.getText().toString().replaceAll("Rs. ","")))<=2000) {

            delCharges=delCharge3;
            preferences=context.getSharedPreferences("UserPrefereces",context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString("charge",delCharges);
            editor.commit();

        }

        else if (2000<=(Float.parseFloat(InCartActivity.base_price.getText().toString().replaceAll("Rs. ","")))){


            delCharges=delCharge4;
            preferences=context.getSharedPreferences("UserPrefereces",context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString("charge",delCharges);
            editor.commit();
        }


        // For an empty cart this sets delCharges back to "0" before the final total is computed.
        if (String.valueOf(list.size()).equals("0"))
        {


            InCartActivity.tax.setText("Rs. 0.00");
            InCartActivity.taxes =String.valueOf(0.00);
            InCartActivity.mLayout.setBackgroundResource(R.color.Red);
            InCartActivity.coup.setClickable(false);
            InCartActivity.delivery.setText("Rs. 0.00");


            delCharges="0";
            InCartActivity.total_new.setText("Rs. 0.00");

            Toast.makeText(context,"They are no Items in Cart",Toast.LENGTH_LONG).show();
        }
        Log.e("KIH","delChrges before to total"+delCharges);
        Log.e("KIH","totcaost sub"+subtotal);
        Log.e("KIH","delChrges before to total"+InCartActivity.taxes);


        // Grand total from the subtotal, the summed GST and the delivery charge; the VAT added
        // into tt1 is not an input here.
        String TOT= Utils.finalCalculation(String.valueOf(subtotal),InCartActivity.gststr,delCharges);
        Log.e("KIH","total amount with new delivery"+ TOT);



        // The charge string gets ".00" appended, so a stored charge of "40" shows as "Rs. 40.00".
        InCartActivity.delivery.setText("Rs. "+delCharges+".00");

        InCartActivity.total_new.setText("Rs. "+precision.format(Float.parseFloat(TOT)));
    }



}
