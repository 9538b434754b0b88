/*
 * Fills a list with notification rows and lets the admin open one. Each RestaruntBean in the list
 * fills one notify_me row: its name is the message, its category_id the heading, its creation time
 * is reformatted, and a marker is coloured from isshow. Tapping a row first checks connectivity.
 * When online, it shows a progress dialog and posts the row's notiid to a notification-check
 * service; a reply with status "1" opens AdminNotificationActivity with that row's fields. When
 * offline, it shows an alert instead.
 */
package tormebex.kikaboni.shoppality;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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
import tormebex.kikaboni.admin.AdminNotificationActivity;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class AdminNotificationAdapter extends BaseAdapter {

	/**
	 * This empty default is replaced by the constructor, which stores the caller's list by
	 * reference, so getCount and getView read that same list by position.
	 */
	ArrayList<RestaruntBean> subs = new ArrayList<RestaruntBean>();
	Context context;

	public AdminNotificationAdapter(FragmentActivity activity,
			ArrayList<RestaruntBean> subject) {

		subs = subject;
		context = activity;
	}

	@Override
	public int getCount() {
		return subs.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused and only inflated when none is given, so every view below is
		// rebound on each call.
		if (convertView == null)

			convertView = LayoutInflater.from(context).inflate(
					R.layout.notify_me, parent, false);

		TextView subjects = (TextView) convertView.findViewById(R.id.headinss);
		TextView msg = (TextView) convertView.findViewById(R.id.message);
		TextView created = (TextView) convertView.findViewById(R.id.noti_date);
		ImageView lit = (ImageView) convertView.findViewById(R.id.readd);

		msg.setText(subs.get(position).name);
		subjects.setText(subs.get(position).category_id);
		Date thedate = null;
		try {
			// The parse expects "yyyy-MM-dd HH:mm:ss"; on a ParseException thedate stays null and
			// the date label is set to an empty string.
			thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).parse(subs.get(position).created_on);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		String isCk = subs.get(position).isshow;
		// Only "1" (green) and "0" (red) set the marker background.
		if (isCk.equals("1")) {
			lit.setBackgroundResource(R.drawable.green);
		}
		if (isCk.equals("0")) {
			lit.setBackgroundResource(R.drawable.red);
		}
		// This is shown on the 24-hour clock. The example above displays as "02-08-2017 14:05:09".
		String comparedate = thedate != null ? new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
				.format(thedate) : "";
		// Prepending "" keeps the argument a String for setText.
		created.setText("" + comparedate);

		// A new listener is attached on every bind, capturing the final position so a click acts
		// on the row currently shown.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ConnectionDetector cd = new ConnectionDetector(context);
				if (cd.isConnectingToInternet()) {
					// The progress dialog opened here is closed in getResponse, before the reply
					// is parsed.
					Utils.showProgressDialogue(context);
					List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
					urlParameters.add(new BasicNameValuePair("establishment_id",
							"5981a4f176089"));
					// The row's notiid identifies which notification the service marks as checked.
					urlParameters.add(new BasicNameValuePair("id", subs
							.get(position).notiid));
					Log.i("VRV", " Notification check  :: " + urlParameters);

					GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
							context,
							"https://apps.merchant-portal.example/api/Services/merchant_notification_check",
							urlParameters, new GlobalWebServiceListener() {

								@Override
								public void getResponse(String response) {

									Log.i("VRV", " Notification check response is  :: "
											+ response);
									// Dismissing before parsing closes the dialog even when the
									// JSON is malformed.
									Utils.dismissDialogue();
									try {

										JSONObject mainobject = new JSONObject(
												response);
										String status = mainobject
												.getString("status");
										// Only status "1" opens the detail screen; any other
										// status, or a parse error caught below, leaves the user
										// on the list with no message.
										if (status.equals("1")) {

											Intent m = new Intent(
													context,
													AdminNotificationActivity.class);
											m.putExtra("message", subs.get(position).name);
											m.putExtra("create", subs.get(position).created_on);
											m.putExtra("title", subs.get(position).category_id);
											// usersarray is sent in its toString form, so the
											// receiving activity gets it as one string.
											m.putExtra("userslist",subs.get(position).usersarray.toString());
											context.startActivity(m);
										}

									} catch (JSONException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}, "post");
					// The request starts here, and its reply arrives later through getResponse
					// above.
					postmethods.execute();
				} else {
					showAlertDialog();
				}

			}
		});
		

		return convertView;
	}

	/**
	 * Tapping outside cannot cancel this dialog, so only its OK button closes it.
	 */
	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();

		// Setting Dialog Title
		alertDialog.setTitle("Internet Connection");
		alertDialog.setCanceledOnTouchOutside(false);
		// Setting Dialog Message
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
}
