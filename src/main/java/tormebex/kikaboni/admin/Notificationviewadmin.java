/*
 * Shows one notification to the admin, taking its content either from intent extras or from JSON
 * kept in shared preferences, and returns to the admin home screen from the back control. The
 * "from" extra picks the source: "notifyadap" means title, message and date arrive as extras, and
 * any other value means the JSON stored under "title" in MyPrefs is read and stamped with the
 * current time.
 */
package tormebex.kikaboni.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.util.ConnectionDetector;

public class Notificationviewadmin extends Activity
{

	TextView head,back,messages,dates;
	private SharedPreferences preferences;
	final String MyPREFERENCES = "MyPrefs" ;
	 SharedPreferences prefs;
	 ListView notified;
	SharedPreferences mSharedPreferences;
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.user_notifications);
		head = (TextView) findViewById(R.id.nitifyheading);
		back = (TextView) findViewById(R.id.back_innoti);
		messages       = (TextView) findViewById(R.id.message);
		dates=(TextView) findViewById(R.id.notifydate);

		Intent mnoti=getIntent();
		String from=mnoti.getStringExtra("from");
		// The intent is expected to carry a "from" extra, and the back handler reads it again.
		if(from.equals("notifyadap"))
		{
			String title=mnoti.getStringExtra("title");
			String message=mnoti.getStringExtra("message");
			String date=mnoti.getStringExtra("date");

			Date thedate = null;

			// The incoming date is in 24-hour form with seconds. It is parsed so it can be shown
			// in 12-hour form, so a time of 14:05:30 is shown as 02:05 PM.
			try {
				thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Month names here follow the device's default locale, while the parse above pins
			// English.
			String comparedate = new SimpleDateFormat("MMM dd yyyy hh:mm a").format(thedate);

			head.setText(title);
			messages.setText(message);
			dates.setText(comparedate);


		}
		else {
			// The stored value must be a JSON object with both "description" and "title" keys.
			prefs = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
			String notification = prefs.getString("title", "");
			try {
				Log.e("KIH","IN Parsze");
				JSONObject DATA = new JSONObject(notification);

				String desc = DATA.getString("description");
				String titles = DATA.getString("title");
				head.setText(titles);
				messages.setText(desc);
				SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy hh:mm a");
				// The date shown on this path is the moment the screen opens, not a time read from
				// the stored data.
				String currentDateandTime = sdf.format(new Date());
				Log.e("KIH","data and converty"+currentDateandTime);

				dates.setText(currentDateandTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		// Both branches open AdminHomeActivity with from="Notifications" and finish this screen,
		// so it is not left on the back stack.
		back.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) 
			{
 if(getIntent().getStringExtra("from").equals("notifyadap")) {
	 Intent m = new Intent(Notificationviewadmin.this, AdminHomeActivity.class);
	 m.putExtra("from", "Notifications");
	 startActivity(m);
	 finish();
 }
 else
 {
	 Intent l = new Intent(Notificationviewadmin.this, AdminHomeActivity.class);
	 l.putExtra("from", "Notifications");
	 startActivity(l);
	 finish();
 }

			}
		});

		ConnectionDetector cd= new ConnectionDetector(Notificationviewadmin.this);

	}
	/**
	 * Builds a modal connection warning; touching outside does not close it, only the OK button
	 * does.
	 */
	public void showAlertDialog()
	{

		final AlertDialog alertDialog = new AlertDialog.Builder(this)
				.create();
		// setting Alert Dialog Title
		alertDialog.setTitle("Internet Connection");
		alertDialog.setCanceledOnTouchOutside(false);
		// Setting Alert Dialog Message
		alertDialog.setMessage("Please check internet connection");

		// Setting Alert Dialog Icon
		alertDialog.setIcon(R.drawable.error);
		// Setting OK Button

		alertDialog.setButton("OK", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				alertDialog.dismiss();
			}
		});
		// Showing Alert Message
		alertDialog.show();

	}
}
