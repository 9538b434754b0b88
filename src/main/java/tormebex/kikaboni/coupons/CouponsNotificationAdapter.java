/*
 * Binds each coupon to a row showing its code, description and creation time, with a view button
 * and a delete button. The view button opens CouponActivity and passes the coupon's fields as
 * Intent extras. The delete button asks for confirmation, posts the coupon id to the server, and
 * removes the row only when the reply status is "1"; any other status shows a message instead.
 * subs is the same list that CouponsList built, so removing an item here changes that list too.
 */
package tormebex.kikaboni.coupons;

import android.annotation.SuppressLint;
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

import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class CouponsNotificationAdapter extends BaseAdapter {
	Context context;
	ArrayList<RestaruntBean> subs;
	SharedPreferences preferences;

	public CouponsNotificationAdapter(FragmentActivity activity,
			ArrayList<RestaruntBean> s) {

		subs = s;
		context = activity;
	}

	@Override
	public int getCount() {
		return subs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the coupon bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the inflation is reused for a recycled row; the child views are looked up again on
		// every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.couponslistadp, parent, false);
		}
		final TextView subjects = (TextView) convertView
				.findViewById(R.id.headinss);
		TextView msg = (TextView) convertView.findViewById(R.id.message);
		TextView created = (TextView) convertView.findViewById(R.id.noti_date);
		TextView viewcoupon = (TextView) convertView
				.findViewById(R.id.viewcoupon);
		final TextView deletecoupon = (TextView) convertView
				.findViewById(R.id.delete);

		msg.setText(subs.get(position).name);
		// category_id holds the coupon code, as filled in by CouponsList.
		subjects.setText(subs.get(position).category_id);

		// created_on is expected as "yyyy-MM-dd HH:mm:ss". It is shown day-first on the 24-hour
		// clock, so hour 14 shows as 14.
		Date thedate = null;
		try {
			thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.ENGLISH).parse(subs.get(position).created_on);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String comparedate = thedate == null ? subs.get(position).created_on
				: new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(thedate);
		created.setText("" + comparedate);

		// sdate and enddate are expected as "yyyy-MM-dd" and are shown as dd-MMM-yyyy, so month 3
		// appears as its short name, such as Mar, in the default locale; on a parse failure the
		// raw text is kept.
		Date thedate1 = null;
		try {
			thedate1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
					.parse(subs.get(position).sdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Declared final so the view button's listener can pass the already formatted value to
		// CouponActivity.
		final String comparedate1 = thedate1 == null ? subs.get(position).sdate
				: new SimpleDateFormat("dd-MMM-yyyy").format(thedate1);

		Date thedate2 = null;
		try {
			thedate2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
					.parse(subs.get(position).enddate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		final String comparedate2 = thedate2 == null ? subs.get(position).enddate
				: new SimpleDateFormat("dd-MMM-yyyy").format(thedate2);

		viewcoupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, CouponActivity.class);
				i.putExtra("message", subs.get(position).name);
				// The raw created_on is passed, because CouponActivity does its own parsing and
				// formatting.
				i.putExtra("create", subs.get(position).created_on);
				i.putExtra("title", subs.get(position).category_id);
				i.putExtra("sdate", comparedate1);
				i.putExtra("edate", comparedate2);
				i.putExtra("cvalue", subs.get(position).couponvalue);
				// order_type holds the coupon's amount_type, which CouponActivity reads to choose
				// between percent and rupees.
				i.putExtra("ctype", subs.get(position).order_type);
				i.putExtra("mvalue", subs.get(position).minamount);
				context.startActivity(i);
			}
		});

		deletecoupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on each click; with setCancelable(false), only its two
				// buttons can close it.
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.delete_alert);

				TextView text = (TextView) dialog
						.findViewById(R.id.text_dialog);
				text.setText("Are you sure want to delete this coupon?");
				Button dialogButton = (Button) dialog.findViewById(R.id.delete);
				Button canclButton = (Button) dialog.findViewById(R.id.cancel);
				canclButton.setText("NO");

				dialogButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Utils.showProgressDialogue(context);
						List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
						preferences = context
								.getSharedPreferences(
										"UserPrefereces",
										Context.MODE_PRIVATE);
						urlParameters.add(new BasicNameValuePair(
								"establishment_id", "YOUR_ESTABLISHMENT_ID"));
						urlParameters.add(new BasicNameValuePair("aut_key",
								preferences.getString("auth_key", "")));
						// The server identifies the coupon by its id field, not by the code shown
						// in the row.
						urlParameters.add(new BasicNameValuePair("coupon_id",
								subs.get(position).id));
						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
								context.getApplicationContext(),
								"https://apps.store.example/api/Services/delete_coupon", urlParameters,
								new GlobalWebServiceListener() {
									@Override
									public void getResponse(String response) {
										Log.i("VRV", " Login Response is  :: "
												+ response);
										JSONObject job;

										try {
											// The progress dialog is dismissed before parsing, so
											// it closes even if the reply is not valid JSON.
											Utils.dismissDialogue();
											job = new JSONObject(response);

											if (job.getString("status")
													.equalsIgnoreCase("1")) {
												dialog.dismiss();
												// position was captured when the row was bound;
												// notifyDataSetChanged rebinds the rows, so the rows
												// after it get their new positions.
												subs.remove(position);
												notifyDataSetChanged();
											} else {
												// Any status other than "1" closes the dialog and
												// keeps the row, showing the message about the
												// validity date.
												dialog.dismiss();
												Toast.makeText(
														context,
														"This coupon cannot be deleted as the Valid date is not yet over",
														Toast.LENGTH_SHORT)
														.show();
											}
										} catch (JSONException e) {

											e.printStackTrace();
											Utils.dismissDialogue();
										}
									}
								}, "post");
						postmethods.execute();

					}
				});

				canclButton.setOnClickListener(new View.OnClickListener() {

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
