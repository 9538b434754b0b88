/*
 * Builds a read-only summary screen for one order, using only the fragment's argument Bundle.
 * onCreateView inflates the layout and fills in the customer, address and payment fields. It also
 * reformats three timestamp strings for display and works out the pre-tax amount for a totals
 * footer. Finally it parses the item JSON into ItemBean objects and hands them to ItemAdapter for
 * the list. Tapping the phone number opens the dialer. The code expects every Bundle key it reads
 * to be present, since only the JSON and date parsing sit inside try blocks.
 */
package tormebex.brownbear.DeliveryBoys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.util.CustomFonts;
import tormebex.brownbear.util.NonScrollListView;

public class FinalDetails extends Fragment {
	/**
	 * Static, so all instances share it. It holds the "key" argument of the most recently created
	 * instance, or 1 when that argument has no "key" entry.
	 */
	public static int myInt;
	NonScrollListView lview;
	View view, v;
	ArrayList<AddressBean> details;
	ItemAdapter adp;
	TextView land, area, paym, flat, house, name, num, adress, ordrr, orderontxt,
			assignontxt, delivertxt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		v = inflater.inflate(R.layout.finaldetails, null);
		lview = (NonScrollListView) v.findViewById(R.id.itemlistview2);
		ordrr = (TextView) v.findViewById(R.id.order);
		land = (TextView) v.findViewById(R.id.lanmark);
		area = (TextView) v.findViewById(R.id.area_del);
		paym = (TextView) v.findViewById(R.id.paymode);
		flat = (TextView) v.findViewById(R.id.flatno_del);

		name = (TextView) v.findViewById(R.id.cust_name);
		num = (TextView) v.findViewById(R.id.cust_number);
		adress = (TextView) v.findViewById(R.id.adress2);
		orderontxt = (TextView) v.findViewById(R.id.orderon);
		assignontxt = (TextView) v.findViewById(R.id.assignon);
		delivertxt = (TextView) v.findViewById(R.id.deliveredon);
		LayoutInflater inflater2 = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The cart layout is reused as a footer that shows the subtotal, tax, delivery charge and
		// total below the item rows.
		View footerView2 = (View) inflater2.inflate(R.layout.cart, null,
				false);

		TextView sut_txt = (TextView) footerView2.findViewById(R.id.subtotal);
		final TextView sub = (TextView) footerView2.findViewById(R.id.sub);
		TextView taxt_txt = (TextView) footerView2.findViewById(R.id.taxes);
		final TextView tax = (TextView) footerView2.findViewById(R.id.tax);
		TextView dele_txt = (TextView) footerView2.findViewById(R.id.delivery);
		final TextView del = (TextView) footerView2.findViewById(R.id.del);
		TextView total_txt = (TextView) footerView2.findViewById(R.id.total);
		final TextView tot = (TextView) footerView2.findViewById(R.id.tot);
		// The footer is added before setAdapter is called further down, which ListView requires on
		// older Android versions.
		lview.addFooterView(footerView2);

		final Bundle bundle = getArguments();
		if (bundle != null) {
			myInt = bundle.getInt("key", 1);
		}
		CustomFonts fonts = new CustomFonts(getActivity());
		ordrr.setTypeface(fonts.ProximaRegular());
		paym.setTypeface(fonts.ProximaRegular());
		adress.setTypeface(fonts.ProximaRegular());
		name.setTypeface(fonts.ProximaRegular());
		num.setTypeface(fonts.ProximaRegular());
		land.setTypeface(fonts.ProximaRegular());
		area.setTypeface(fonts.ProximaRegular());
		flat.setTypeface(fonts.ProximaRegular());

		ordrr.setText("Order ID: " + bundle.getString("Orderid"));
		paym.setText("Payment method: " + bundle.getString("paymethod"));
		adress.setText("" + bundle.getString("address"));
		name.setText("" + bundle.getString("cust_name"));
		num.setText("Ph no: " + bundle.getString("cust_num"));
		land.setText("" + bundle.getString("cust_land"));
		area.setText("" + bundle.getString("cust_area"));
		flat.setText("" + bundle.getString("cust_flat"));
		String paymm = bundle.getString("cust_pmode");
		// The match is exact and case-sensitive. "COD" is shown in red as an amount to collect,
		// and every other value, including an unexpected one, is shown in green as PayTm.
		if (paymm.equals("COD")) {
			paym.setText("Collect from customer");
			paym.setTextColor(Color.parseColor("#FF0000"));
		} else {
			paym.setTextColor(Color.parseColor("#006400"));
			paym.setText("PayTm");
		}

		// Each timestamp arrives as "yyyy-MM-dd HH:mm:ss" in 24-hour time. It is reformatted as
		// day, short month name, year and 12-hour time with an AM/PM marker. The output formatters
		// set no Locale, so month names and the marker follow the device's default locale.
		Date thedate = null;
		Date thedate1 = null;
		Date thedate2 = null;
				try {
					thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
							.parse(bundle.getString("order_delivery_date"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a")
						.format(thedate);

				try {
					thedate1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
							.parse(bundle.getString("merchant_assign_date"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String comparedate1 = new SimpleDateFormat("dd MMM yyyy hh:mm a")
						.format(thedate1);
				
				try {
					thedate2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
							.parse(bundle.getString("order_delivery_time"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String comparedate2 = new SimpleDateFormat("dd MMM yyyy hh:mm a")
						.format(thedate2);
		
		orderontxt.setText("Ordered on: " + comparedate);
		assignontxt.setText("Assigned on: " + comparedate1);
		delivertxt.setText("Delivered on: " + comparedate2);
		
		// ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
		// The number comes from the same "cust_num" value shown in the text.
		num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + bundle.getString("cust_num")));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(i);
			}

		});
		Log.e("SSK", "subtotal sub" + bundle.getString("subtotal"));
		Log.e("SSK", "subtotal tax" + bundle.getString("tax"));
		Log.e("SSK", "subtotal" + bundle.getString("delcharge"));
		Log.e("SSK", "subtotal" + bundle.getString("total"));
		Log.e("SSK", "subtotal" + bundle.getString("paymethod"));
		
		// The pre-tax figure is the subtotal minus the tax, each rounded to a whole number first.
		// For example, tax "12.6" rounds to 13 and subtotal "250.4" rounds to 250, so the footer
		// shows "Rs. 237.00". A value that is not numeric throws NumberFormatException here.
		Float ft = Float.parseFloat(bundle.getString("tax"));
		Float fto = Float.parseFloat(bundle.getString("subtotal"));
		
		int ta = Math.round(ft);
		int tt = Math.round(fto);
		int tota = tt-ta;
		Log.e("KIH", "total with out taxes" + tota);
		sub.setText("Rs. " +tota + ".00");

		// Tax, delivery charge and total are shown exactly as received, without the rounding or
		// the ".00" suffix used for the subtotal line.
		tax.setText("Rs. "  + bundle.getString("tax")); 
		del.setText("Rs. " + bundle.getString("delcharge"));
		tot.setText("Rs. " + bundle.getString("total"));
		// This replaces the address text set earlier from the "address" key with the value stored
		// under "adress".
		adress.setText(bundle.getString("adress"));
		try {
			// "items" must be a JSON array of objects, each with string-readable item_name,
			// quantity and price fields. Any JSONException skips the rest of the block, so no
			// adapter is set.
			JSONArray array = new JSONArray(bundle.getString("items"));
			ArrayList<ItemBean> itemlist = new ArrayList<ItemBean>();
			itemlist.clear();
			for (int i = 0; i < array.length(); i++) {

				JSONObject job = array.getJSONObject(i);
				String item_name = job.getString("item_name");
				String quantity = job.getString("quantity");
				String price = job.getString("price");

				Log.d("SVS", "Items are" + item_name + "" + quantity + ""
						+ price);
				ItemBean bean = new ItemBean();
				bean.setItem(item_name);
				bean.setQty(quantity);
				bean.setPrice(price);

				itemlist.add(bean);

			}
			// The adapter keeps this list and turns each bean into one row, shown above the totals
			// footer.
			adp = new ItemAdapter(getActivity(), itemlist);
			lview.setAdapter(adp);
		} catch (JSONException e) {
		}

		return v;

	}

}
