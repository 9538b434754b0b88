/*
 * Shows one notification built entirely from the launching intent's extras: title, message,
 * creation time and a JSON array of recipients listed through NotificationAdapteruser. The
 * creation time is re-rendered from yyyy-MM-dd HH:mm:ss to dd-MM-yyyy HH:mm:ss. Back starts
 * AdminHomeActivity with extra "from" set to "notifylist" rather than finishing this screen.
 */
package tormebex.kikaboni.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.ConnectionDetector;

public class AdminNotificationActivity extends Activity {
    TextView back;
	ListView notified;
	TextView head,msg,create;
	ListView userslist;
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notifications);
		head = (TextView)findViewById(R.id.nitifyheading);

		create = (TextView)findViewById(R.id.notifydate);
		msg = (TextView)findViewById(R.id.message);
		back =(TextView)findViewById(R.id.back_innoti);
		userslist = (ListView)findViewById(R.id.userslist);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i =new Intent(AdminNotificationActivity.this,AdminHomeActivity.class);
				i.putExtra("from","notifylist");
				startActivity(i);
			}
		});
		Intent intent =getIntent();

		String message =intent.getStringExtra("message");
		String created =intent.getStringExtra("create");

		// Stays null when parsing fails, which selects the raw-string fallback below.
		Date thedate = null;
		try {
			// "create" must match yyyy-MM-dd HH:mm:ss. The output uses 24-hour HH, so 13:05 stays
			// 13:05.
			thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(created);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// fall back to the raw value when the date could not be parsed
		String comparedate = thedate != null ? new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(thedate) : created;

		String title =intent.getStringExtra("title");

		// String concatenation turns a missing extra into the visible text "null" rather than
		// throwing.
		head.setText(""+title);

		create.setText(""+comparedate);
		msg.setText(""+message);
		JSONArray array;
		try {
			// Expects a JSON array of objects, each with "username" and "mobilenumber". Bad JSON
			// or a missing key throws JSONException, which is printed and leaves the list without
			// an adapter, so even rows parsed before the error are not shown.
			array = new JSONArray(intent.getStringExtra("userslist"));
			ArrayList<RestaruntBean> list = new ArrayList<RestaruntBean>();
			for(int i = 0; i < array.length(); i++){
				// Recipient rows reuse RestaruntBean, filling only name and contact_number.
				RestaruntBean bean = new RestaruntBean();
				bean.name = array.getJSONObject(i).getString("username");
				bean.contact_number = array.getJSONObject(i).getString("mobilenumber");
				list.add(bean);
			}
			NotificationAdapteruser adp = new NotificationAdapteruser(this, list);
			userslist.setAdapter(adp);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		ConnectionDetector cd=new ConnectionDetector(AdminNotificationActivity.this);

	}
	/**
	 * Builds a dialog with a fixed connection message that outside taps cannot close; OK dismisses
	 * it.
	 */
	public void showAlertDialog(){
		final AlertDialog alertDialog = new AlertDialog.Builder(
				this).create();
		alertDialog.setTitle("Internet Connection");
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check internet connection");
		alertDialog.setIcon(R.drawable.error);
		alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
