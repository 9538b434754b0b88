/*
 * Shows the cart as a list whose rows let the user raise or lower each item's quantity, and keeps
 * the cart screen's footer in step after every change. Each plus or minus tap changes the shared
 * item list, writes the change to OhrisAppDatabase, refreshes the list and calls
 * footerCalculation. footerCalculation recomputes the subtotal, GST, tax, delivery tier and grand
 * total and writes them into static views on InCartActivity. getView also binds InCartActivity's
 * coupon and checkout controls, which hand the cart totals to later screens through the
 * "CartPreference" shared preferences. Because the constructor already calls footerCalculation,
 * InCartActivity's static views must be set before this adapter is created.
 */
package tormebex.brownbear.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import tormebex.brownbear.AddressActivity;
import tormebex.brownbear.CouponActivity;
import tormebex.brownbear.InCartActivity;
import tormebex.brownbear.LoginActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.SplashScreenActivity;
import tormebex.brownbear.UserProfileActivity;
import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.util.Utils;

public class MyCartAdapter extends BaseAdapter{
	/**
	 * Database helper that mirrors quantity changes and deletions; the minus handler replaces it
	 * with a fresh instance before deleting a row.
	 */
	public OhrisAppDatabase ohrisAppDatabase;
	/**
	 * Backing list shared with the caller; rows are mutated in place and removed when their
	 * quantity reaches zero.
	 */
	private ArrayList<ItemsBean> list;
	private TextView  mTotal, rname, mCount;
	private Context context;
	private DecimalFormat precision;
	/**
	 * Formatted subtotal shared through a static field; getView overwrites it with each row's
	 * total, and footerCalculation then replaces it with the cart subtotal.
	 */
	public static String totcost;
	String mVAT;
	/**
	 * Delivery charge picked by footerCalculation's tier check; it keeps its previous value when
	 * no tier matches.
	 */
	String delCharges= "0";
    SharedPreferences preferences;
    private SharedPreferences.Editor editor;
	/**
	 * Subtotal plus InCartActivity.n, recomputed by every footerCalculation call.
	 */
	public static Float tt;
	/**
	 * tt plus the VAT amount, recomputed together with tt.
	 */
	public static Float tt1;

    public MyCartAdapter(Context context, ArrayList<ItemsBean> list, TextView mtotal, TextView mcount, TextView mres) {
		this.context = context;
		this.list = list;
		this.mCount = mcount;
		this.mTotal = mtotal;
		this.rname = mres;
		ohrisAppDatabase = new OhrisAppDatabase(this.context);
		// US symbols force a dot as the decimal separator, so the formatted text can be parsed
		// again with Float.parseFloat regardless of the device locale.
		precision = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		preferences=context.getSharedPreferences("UserPrefereces",0);
		// Fills the footer right away, so the totals are correct before any row is drawn.
		footerCalculation();
	}


	@Override
	public int getCount() {
		return list.size();

	}

	@Override
	public Object getItem(final int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Holders are created only for newly inflated views; recycled views reuse the holder
		// stored in their tag.
		Holder holder;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.adapter_mycart, null);
			holder = new Holder();
			holder.mName = (TextView) convertView.findViewById(R.id.item_name);
			holder.mTotal= (TextView) convertView.findViewById(R.id.item_total);
			holder.mCount = (TextView)convertView.findViewById(R.id.quantity);
			holder.mCost = (TextView) convertView.findViewById(R.id.item_cost);
			holder.mAdd= (TextView) convertView.findViewById(R.id.plus);
			holder.mMinus= (TextView) convertView.findViewById(R.id.minus);
			holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mTotal.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mCount.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mAdd.setTypeface(SplashScreenActivity.Roboto_Light);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A variant of "0" means no variant, so only the bare item name is shown; otherwise the
		// variant is added in brackets.
		if (list.get(position).variant.equalsIgnoreCase("0")) {
			holder.mName.setText(list.get(position).item_name);
		} else {
			holder.mName.setText(list.get(position).item_name + " (" + list.get(position).variant + ")");
		}
		int count1 = Integer.parseInt(list.get(position).count);
			Log.e("VRV", "count is ::" + count1);
		holder.mCount.setText(list.get(position).count);
		holder.mCost.setText("Rs. " + precision.format(Float.parseFloat(list.get(position).price)));
		holder.mTotal.setText("Rs. " + precision.format(Float.parseFloat(list.get(position).total_price)));
		String mminusTotal = precision.format(Float.parseFloat(list.get(position).total_price));
		// Rebound on every getView call; the last listener bound wins, and each one reads the same
		// live list, so the coupon screen receives the current total and item count.
		InCartActivity.coup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String cartTotal = Utils.totalCalculation(list);
				Intent intoCoupon = new Intent(context, CouponActivity.class);
				SharedPreferences sps = context.getSharedPreferences("CartPreference", context.MODE_PRIVATE);
				SharedPreferences.Editor ed = sps.edit();
				ed.putString("CartTotal", cartTotal);
				ed.putString("CartCount", String.valueOf(list.size()));
				ed.commit();

				context.startActivity(intoCoupon);

			}
		});


		// Checkout handler, also rebound on each getView call; it works on the whole list rather
		// than on this row.
		InCartActivity.mLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("KIH", "clicked button");

                String s= String.valueOf(list.size());
				Log.d("AJAJAY", "" + list.size());
				// An empty cart resets the footer to zero and paints the checkout button red
				// instead of moving on.
				if (list.size() == 0) {
					InCartActivity.tax.setText("Rs. 0.00");
					InCartActivity.taxes = String.valueOf(0.00);
					InCartActivity.mLayout.setBackgroundResource(R.color.Red);
					InCartActivity.total_new.setText("Rs. 0.00");
					InCartActivity.delivery.setText("Rs. 0.00");
					delCharges = "0";
					Toast.makeText(context, "They are no items in cart", Toast.LENGTH_LONG).show();

				} else {
                    SharedPreferences sklogin=context.getSharedPreferences("skip",0);
                    String logincheck=sklogin.getString("SKIP","");
                    // A "SKIP" preference of "1" marks a user who has not logged in; they get a
                    // non-cancelable popup offering login or registration instead of checkout.
                    if (logincheck.equalsIgnoreCase("1")){
                        final Dialog dia = new Dialog(context);
                        dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dia.setContentView(R.layout.skip_popup);
                        dia.setCancelable(false);
                        TextView login = (TextView) dia.findViewById(R.id.login);
                        TextView register = (TextView) dia.findViewById(R.id.register);
                        RelativeLayout popup_menu_root = (RelativeLayout) dia.findViewById(R.id.popup_menu_root);
                        ImageView close = (ImageView) dia.findViewById(R.id.popup_close);
                        login.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(context, LoginActivity.class);
                                context.startActivity(i);
                            }
                        });
                        register.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(context, UserProfileActivity.class);
                                context.startActivity(i);
                            }
                        });
                        // Tapping the popup's root layout or its close icon dismisses it, since
                        // back-press cancelling is disabled.
                        popup_menu_root.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dia.dismiss();
                            }
                        });
                        close.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dia.dismiss();
                            }
                        });
                        dia.show();

                    }
                else{

                    InCartActivity.coup.setClickable(true);
					String cartTotal = Utils.totalCalculation(list);
					SharedPreferences sps = context.getSharedPreferences("CartPreference", context.MODE_PRIVATE);
					SharedPreferences.Editor ed = sps.edit();
					ed.putString("CartTotal", cartTotal);
					ed.putString("CartCount", String.valueOf(list.size()));
					// The cart total is passed as both arguments of the discount helper; the
					// result is stored under "Discount" for later screens.
					ed.putString("Discount", Utils.discountAmount(cartTotal, cartTotal));
					ed.putString("GSTVAL", Utils.gsttotalCalculation(list));
					ed.commit();
					context.startActivity(new Intent(context, AddressActivity.class));
				}
                }

			}
		});

		// Holds this row's formatted total until the next footerCalculation replaces it.
		totcost = precision.format(Float.parseFloat(list.get(position).total_price));
			Log.e("KIH", "total price"+precision.format(Float.parseFloat(list.get(position).total_price)));
		holder.mAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int quantity11 = Integer.parseInt(list.get(position).count);
					Log.e("VRV", "In Plus val :: " + quantity11);
				// Any count of zero or more goes up by one; the line total and GST are then
				// recomputed from the unit price, saved, and the footer is refreshed.
				if(quantity11>=0){
					quantity11 = quantity11+1;
					list.get(position).count = String.valueOf(quantity11);
					holder.mCount.setText(String.valueOf(quantity11));
					list.get(position).total_price = Utils.priceCalculation(list.get(position).price, String.valueOf(quantity11));
					list.get(position).gsttax = Utils.gstCaluculation(list.get(position).price, String.valueOf(quantity11), list.get(position).gstvalue);
						ohrisAppDatabase.updateItem(list.get(position));
					notifyDataSetChanged();
					footerCalculation();
				}
			
			}
		});
		holder.mMinus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int quantity = Integer.parseInt(list.get(position).count);
					Log.e("VRV", "In Minus val " + quantity );
				// At quantity 1 a minus tap deletes the item from the database and the list rather
				// than keeping a zero-quantity row; notifyDataSetChanged must follow so positions
				// shift for the remaining rows.
				if(quantity==1){
					quantity = quantity -1;
					list.get(position).count = String.valueOf(quantity);
					ohrisAppDatabase = new OhrisAppDatabase(context);
					ohrisAppDatabase.deleteItem(list.get(position));
					list.remove(getItem(position));
					notifyDataSetChanged();
					footerCalculation();
				} else if(quantity> 1){
					quantity = quantity -1;
					list.get(position).count = String.valueOf(quantity);
					holder.mCount.setText(String.valueOf(quantity));
					list.get(position).total_price = Utils.priceCalculation(list.get(position).price, String.valueOf(quantity));
					list.get(position).gsttax = Utils.gstCaluculation(list.get(position).price, String.valueOf(quantity), list.get(position).gstvalue);
						ohrisAppDatabase.updateItem(list.get(position));
					notifyDataSetChanged();
					footerCalculation();
				}
			}
		});

			totcost = precision.format(Float.parseFloat(list.get(position).total_price));
				Log.e("KIH", "total price"+precision.format(Float.parseFloat(list.get(position).total_price)));
		
		return convertView;
	}


	class Holder{
		public TextView mCategory;
		public ImageView mImg,mDelete;
		/**
		 * Only mName, mCount, mCost, mMinus, mAdd and mTotal are filled in by getView.
		 */
		public TextView mName,mCount,mCost, mMinus,mAdd,mTotal, rname;
	}
	/**
	 * Recomputes every footer figure from the current list. For example, with a subtotal of 750.00
	 * the tier check picks charge2, stores it under "charge", and the total is built from 750.00,
	 * the GST sum and that charge.
	 */
	public void footerCalculation(){
		mTotal.setText("Rs. "+ precision.format(Float.parseFloat(Utils.totalCalculation(list))));
		InCartActivity.base_price.setText("Rs. "+ precision.format(Float.parseFloat(Utils.totalCalculation(list))));
		InCartActivity.gst_taxval.setText("Rs. "+ precision.format(Float.parseFloat(Utils.gsttotalCalculation(list))));
		totcost = precision.format(Float.parseFloat(Utils.totalCalculation(list)));
		// An empty cart zeroes the footer, disables the coupon button and clears the database
		// table before the sums below run on zero.
		if(String.valueOf(list.size()).equals("0")){
			InCartActivity.tax.setText("Rs. 0.00");
			InCartActivity.taxes = String.valueOf(0.00);
			InCartActivity.mLayout.setBackgroundResource(R.color.Red);
			InCartActivity.coup.setClickable(false);
			InCartActivity.delivery.setText("Rs. 0.00");
			delCharges = "0";
			InCartActivity.total_new.setText("Rs. 0.00");
			Toast.makeText(context, "They are no Items in Cart", Toast.LENGTH_LONG).show();
			ohrisAppDatabase.deleteTable();
		}
			Float total = Float.parseFloat(totcost);
			// InCartActivity.n is added to the subtotal before VAT is applied.
			tt = InCartActivity.n + total;
			Log.e("KIH", "totallll" + tt);

			mVAT = Utils.vatCalculation(String.valueOf(total), InCartActivity.taxes);
			Log.e("KIH", "subtotal and taxes" + mVAT);
			// A literal "0" is appended to the string returned by the VAT helper.
			InCartActivity.tax.setText("Rs. " + mVAT + "0");
			Float mVVat = Float.parseFloat(mVAT);
			tt1 = mVVat + tt;
			Log.e("KIH", "total tt + vat" + tt1);


        // delivery charge tier chosen by the cart subtotal
        String charge1=preferences.getString("charge1","");
        String charge2=preferences.getString("charge2","");
        String charge3=preferences.getString("charge3","");
        String charge4=preferences.getString("charge4","");
        Log.e("KIH","total with taxes formula and subtotal"+ tt1);

        // The tier is chosen from the subtotal shown in base_price with its "Rs. " prefix removed:
        // up to 500 uses charge1, up to 1000 uses charge2, up to 2000 uses charge3, and above that
        // charge4. Exactly 2000 matches the third branch first, and a subtotal of 0 matches none,
        // so delCharges keeps its old value.
        if (0<Float.parseFloat(InCartActivity.base_price.getText().toString().replaceAll("Rs. ","")) && Float.parseFloat(InCartActivity.base_price.getText().toString().replaceAll("Rs. ",""))<=500){
            delCharges=charge1;
            // The preferences are fetched again and the chosen charge is saved under "charge",
            // where other screens can read it.
            preferences=context.getSharedPreferences("UserPrefereces",0);
            editor=preferences.edit();
            editor.putString("charge",delCharges);
            editor.commit();
        }
        else if (500< Float.parseFloat(InCartActivity.base_price.getText().toString().replaceAll("Rs. ","")) && Float.parseFloat(InCartActivity.base_price.getText().toString().replaceAll("Rs. ",""))<=1000){
            delCharges=charge2;
            Log.e("KIH","delcharges"+delCharges);
            preferences=context.getSharedPreferences("UserPrefereces",0);
            editor=preferences.edit();
            editor.putString("charge",delCharges);
            editor.commit();
        }
        else if (1000<Float.parseFloat(InCartActivity.base_price.getText().toString().replaceAll("Rs. ","")) && Float.parseFloat(InCartActivity.base_price.getText().toString().replaceAll("Rs. ",""))<=2000) {
            delCharges = charge3;
            preferences=context.getSharedPreferences("UserPrefereces",0);
            editor=preferences.edit();
            editor.putString("charge",delCharges);
            editor.commit();
        }
        else if (Float.parseFloat(InCartActivity.base_price.getText().toString().replaceAll("Rs. ","")) >=2000) {
            delCharges = charge4;
            preferences=context.getSharedPreferences("UserPrefereces",0);
            editor=preferences.edit();
            editor.putString("charge",delCharges);
            editor.commit();
        }
        // Repeated after the tier check so that an empty cart always ends with a delivery charge
        // of "0" whatever a tier set.
        if(String.valueOf(list.size()).equals("0")){
            InCartActivity.tax.setText("Rs. 0.00");
            InCartActivity.taxes = String.valueOf(0.00);
            InCartActivity.mLayout.setBackgroundResource(R.color.Red);
            InCartActivity.coup.setClickable(false);
            InCartActivity.delivery.setText("Rs. 0.00");
            delCharges = "0";
            InCartActivity.total_new.setText("Rs. 0.00");
            Toast.makeText(context, "They are no Items in Cart", Toast.LENGTH_LONG).show();
        }
        Log.e("KIH", "delChrges before to total"+delCharges);
        Log.e("KIH", "totcaost sub"+total);
        Log.e("KIH", "delChrges before to total"+InCartActivity.taxes);
        InCartActivity.gststr = String.valueOf(Float.parseFloat(Utils.gsttotalCalculation(list)));
        String TOT=Utils.finalCalculation(String.valueOf(total),InCartActivity.gststr,delCharges);
            Log.e("KIH", "total amount with new delivery"+TOT);

        // The charge is shown with ".00" appended, so a stored charge of "40" displays as "Rs.
        // 40.00".
        InCartActivity.delivery.setText("Rs. "+ delCharges +".00");
        InCartActivity.total_new.setText("Rs. "+TOT+"0");

	}

}
