/*
 * Lists notifications with a title, message, formatted date and a read or unread marker, and
 * reports a notification as checked when its row is tapped. A tap posts the notification id and
 * the stored user id through GlobalWebServiceCall. On a status of "1", the returned inactive count
 * is saved under NOTI-COUNT and shown or hidden on GlobalFragment's counter, and
 * NotificationActivity opens with the notification's text. Without a connection, an alert asks the
 * user to check it.
 */
package tormebex.kikaboni.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

import tormebex.kikaboni.GlobalFragment;
import tormebex.kikaboni.NotificationActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.NotificationBean;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class NotificationsAdapter extends BaseAdapter{
	Context context;

   /**
    * Holds NotificationBean rows; the constructor takes a raw ArrayList, so the element type is
    * not checked at compile time.
    */
   ArrayList<NotificationBean> list;
	
    String[] subs;
	public NotificationsAdapter(FragmentActivity c, ArrayList mList) {
		context = c;
		list = mList;
	
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled but subviews are not cached, so findViewById runs on every bind.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.notify_me, parent, false);
		}
		
		
	
		TextView title=(TextView)convertView.findViewById(R.id.headinss);
		TextView date=(TextView)convertView.findViewById(R.id.noti_date);
		TextView message=(TextView)convertView.findViewById(R.id.message);
		ImageView lit=(ImageView)convertView.findViewById(R.id.readd);
		
		String datess=list.get(position).date;
		Log.e("KIH","ischeck"+list.get(position).isCh);

		String isCk=list.get(position).isCh;


		// isCh "1" shows the green marker and "0" the red; any other value leaves the background a
		// recycled view last had.
		if(isCk.equals("1")){
			lit.setBackgroundResource(R.drawable.green);
		}
		if(isCk.equals("0")){
			lit.setBackgroundResource(R.drawable.red);
		}
		
		Date thedate = null;
		try {
			thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(datess);
		} catch (ParseException e3) {
			e3.printStackTrace();
		}
		
		// Input must match "yyyy-MM-dd HH:mm:ss"; output uses the device's default locale for
		// month names, and a time of 14:05:00 shows as 02:05 PM.
		String dateText=new java.text.SimpleDateFormat("MMM dd yyyy hh:mm a").format(thedate);
		
		Log.e("KIH","compressed date"+dateText);
		String title1=list.get(position).title;

		title.setText(list.get(position).title);
		date.setText(dateText);
		message.setText(list.get(position).message);



		// Tapping a row reports it as checked to the server before opening its detail; position is
		// captured when the row is bound.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ConnectionDetector cd = new ConnectionDetector(context);
				if (cd.isConnectingToInternet()) {
					// The progress dialog is dismissed at the start of the response callback.
					Utils.showProgressDialogue(context);

					List<NameValuePair> urlParameters = new ArrayList<>();
					urlParameters.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));

					String notiID=list.get(position).notiID;
					urlParameters.add(new BasicNameValuePair("id",notiID));
					// Falls back to "NONE" when no user id is stored.
					String userId = context.getSharedPreferences("UserPrefereces",Context.MODE_PRIVATE).getString("user_id", "NONE");
					urlParameters.add(new BasicNameValuePair("user_id",userId));
					Log.i("VRV", " Notification check  :: " + urlParameters);

					GlobalWebServiceListener listener=new GlobalWebServiceListener() {
						@Override
						public void getResponse(String response) {
							Log.i("VRV", " Notification check response is  :: " + response);
							Utils.dismissDialogue();
							try {
								       JSONObject DATA=new JSONObject(response);

								// Only a status of "1" updates the count and opens the detail;
								// JSON and other exceptions are printed and nothing else happens.
								if(DATA.getString("status").equals("1")){
									SharedPreferences preferences = context.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
									SharedPreferences.Editor et = preferences.edit();
									String inactive_count=DATA.getString("inactive_count");
									et.putString("NOTI-COUNT", inactive_count);
									et.commit();
									// A count of "0" hides the badge; otherwise a count of 3 shows
									// as "(3)".
									if(inactive_count.equalsIgnoreCase("0")){
										GlobalFragment.count.setVisibility(View.GONE);
									}
									else{
										GlobalFragment.count.setVisibility(View.VISIBLE);
										GlobalFragment.count.setText("(" + inactive_count + ")");
									}

									Intent intent=new Intent(context, NotificationActivity.class);
									// Alongside "from", the row's message, title and raw date
									// string are passed to NotificationActivity.
									intent.putExtra("from","notifyadap");
									 intent.putExtra("message",list.get(position).message);
									intent.putExtra("title",list.get(position).title);
									intent.putExtra("date",list.get(position).date);

									context.startActivity(intent);

								}
								else{
									Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e){
								e.printStackTrace();
							}
						}
					};
					GlobalWebServiceCall postmethods=new GlobalWebServiceCall(context,"https://apps.store.example/api/Services/user_notification_check",urlParameters,listener,"post");
					postmethods.execute();
				} else {
					showAlertDialog();
				}
			}
		});


		


		return convertView;
	}
	/**
	 * Modal alert whose OK button dismisses it; touching outside does not close it.
	 */
	public void showAlertDialog(){

		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
// Set Dialog Title
		alertDialog.setTitle("Internet Connection");
		alertDialog.setCanceledOnTouchOutside(false);
// Set Dialog Message
		alertDialog.setMessage("Please check internet connection");
		alertDialog.setIcon(R.drawable.error);

// Set OK Button

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
// Show Alert Message
		alertDialog.show();

	}

}
