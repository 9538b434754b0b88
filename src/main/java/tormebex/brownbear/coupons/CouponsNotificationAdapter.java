/*
 * Lists coupons, one row each, with the code, the description and a reformatted creation time.
 * Each row has a view action and a delete action. The view action opens CouponActivity with the
 * coupon's fields as extras. The delete action asks for confirmation and then posts the coupon id
 * to the delete endpoint. On status "1" the row is removed from the shared list and the list is
 * redrawn; any other status keeps the row and shows a toast saying the validity period is not
 * over.
 */
package tormebex.brownbear.coupons;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class CouponsNotificationAdapter extends BaseAdapter {

	/**
	 * Stored by reference, so removals here change the list the caller passed in.
	 */
	ArrayList<RestaruntBean> subs;
	Context context;
	/**
	 * Only filled when a delete is confirmed, to read the auth key.
	 */
	SharedPreferences preferences;
	
	public CouponsNotificationAdapter(FragmentActivity couponsNotifications,
			ArrayList<RestaruntBean> subject) {
		super();
		this.subs = subject;
		this.context = couponsNotifications;
	}

	@Override
	public int getCount() {
		return subs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the layout is reused; the child views are looked up again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.couponslistadp, parent, false);
		}
		TextView subjects = (TextView) convertView.findViewById(R.id.headinss);
		TextView msg = (TextView) convertView.findViewById(R.id.message);
		TextView created = (TextView) convertView.findViewById(R.id.noti_date);
		final TextView viewcoupon = (TextView) convertView.findViewById(R.id.viewcoupon);
		final TextView deletecoupon = (TextView) convertView.findViewById(R.id.delete);
		msg.setText(subs.get(position).name);
		subjects.setText(subs.get(position).category_id);

		Date thedate = null;
		try {
			// created_on must match "yyyy-MM-dd HH:mm:ss"; a parse failure leaves thedate null and
			// the raw value is shown.
			thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.ENGLISH).parse(subs.get(position).created_on);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A 12-hour pattern with no AM/PM marker, so a 14:30:00 time shows as 02:30:00.
		String comparedate = thedate == null ? subs.get(position).created_on
				: new SimpleDateFormat("dd-MM-yyyy hh:mm:ss").format(thedate);
		created.setText("" + comparedate);

		Date thedate1 = null;
		try {
			// Start and expiry are read as yyyy-MM-dd and shown as dd-MMM-yyyy. The month is
			// abbreviated in the device's default locale, and a value that fails to parse is shown
			// as is.
			thedate1 = new SimpleDateFormat("yyyy-MM-dd",
					Locale.ENGLISH).parse(subs.get(position).sdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Declared final so the view listener below can capture the formatted dates.
		final String comparedate1 = thedate1 == null ? subs.get(position).sdate
				: new SimpleDateFormat("dd-MMM-yyyy").format(thedate1);

		Date thedate2 = null;
		try {
			thedate2 = new SimpleDateFormat("yyyy-MM-dd",
					Locale.ENGLISH).parse(subs.get(position).enddate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		final String comparedate2 = thedate2 == null ? subs.get(position).enddate
				: new SimpleDateFormat("dd-MMM-yyyy").format(thedate2);
		
		viewcoupon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The extra keys match what CouponActivity reads. create is passed unformatted
				// because CouponActivity parses it itself, while sdate and edate are passed
				// already reformatted. ctype carries the amount type that decides between percent
				// and rupees.
				Intent sleepIntent = new Intent(context, CouponActivity.class);
				sleepIntent.putExtra("message", subs.get(position).name);
				sleepIntent.putExtra("create", subs.get(position).created_on);
				sleepIntent
						.putExtra("title", subs.get(position).category_id);
				sleepIntent.putExtra("sdate", comparedate1);
				sleepIntent.putExtra("edate", comparedate2);
				sleepIntent.putExtra("cvalue", subs.get(position).couponvalue);
				sleepIntent.putExtra("ctype", subs.get(position).order_type);
				sleepIntent.putExtra("mvalue", subs.get(position).minamount);
				context.startActivity(sleepIntent);				
			}
		});
		
		deletecoupon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Not cancellable, so the dialog closes only through the NO button, a response
				// that parses as JSON, or the success path.
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.delete_alert);

				TextView text = (TextView) dialog
						.findViewById(R.id.text_dialog);
				text.setText("Are you sure want to delete this coupon?");

				Button deleteButton = (Button) dialog
						.findViewById(R.id.delete);
				Button cancelButton = (Button) dialog
						.findViewById(R.id.cancel);
				cancelButton.setText("NO");

				deleteButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Utils.showProgressDialogue(context);
						List<NameValuePair> urlParameters = new ArrayList<>();
						preferences = context.getSharedPreferences(
					    		      "UserPrefereces", context.MODE_PRIVATE); 
						urlParameters.add(new BasicNameValuePair(
								"establishment_id", "59685b9a6339b"));
						urlParameters.add(new BasicNameValuePair(
								"aut_key", preferences.getString("auth_key", "")));
						// Identifies the coupon by its coupon_id, stored in the bean's id field.
						urlParameters.add(new BasicNameValuePair(
								"coupon_id", subs.get(position).id));
						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
								context.getApplicationContext(),
								"https://apps.store.example/api/Services/delete_coupon", urlParameters,
								new GlobalWebServiceListener() {

									@Override
									public void getResponse(
											String response) {
										Log.i("VRV", " Login Response is  :: "
												+ response);
										try {
											// Dismissed before parsing, so the progress dialog
											// closes even when the response is not JSON.
											Utils.dismissDialogue();
											JSONObject job = new JSONObject(response);
											
											if (job.getString("status").equalsIgnoreCase("1")){
												dialog.dismiss();
												// Removes by the position captured when this row was
												// bound, then redraws so the remaining rows shift
												// up.
												subs.remove(position);
												notifyDataSetChanged();
											} else{
												// Any status other than "1" closes the dialog and
												// keeps the coupon in the list.
												dialog.dismiss();
												Toast.makeText(context, "This coupon cannot be deleted as the Valid date is not yet over", Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											// When the response is not JSON, the confirmation
											// dialog stays open, so the user can retry or tap NO.
											e.printStackTrace();
											Utils.dismissDialogue();
										}
									}
								}, "post");
						postmethods.execute();		
					}
				});
				
				cancelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
			}
		});
		
		return convertView;
	}

}
