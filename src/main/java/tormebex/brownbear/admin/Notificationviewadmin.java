/*
 * Shows one notification's title, message and date, read either from intent extras or from a JSON
 * string saved in the "MyPrefs" shared preferences. The "from" extra chooses the source:
 * "notifyadap" means the extras path, and any other value means the preferences path. The back
 * control always opens AdminHomeActivity tagged "Notifications" and then finishes this screen.
 * showAlertDialog builds a connectivity warning that only its OK button closes.
 */
package tormebex.brownbear.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

import tormebex.brownbear.R;
import tormebex.brownbear.util.ConnectionDetector;

public class Notificationviewadmin extends Activity {

	TextView head,messages,dates,back;
	ListView notified;
	SharedPreferences prefs;
	final String MyPREFERENCES = "MyPrefs";
	SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_notifications);
		ConnectionDetector cd;
		head=(TextView) findViewById(R.id.nitifyheading);
		back=(TextView) findViewById(R.id.back_innoti);
		messages=(TextView) findViewById(R.id.message);
		dates=(TextView) findViewById(R.id.notifydate);
		Intent mnoti=getIntent();
		String from=mnoti.getStringExtra("from");
		// The extras path carries its own timestamp, and the display pattern below reformats it.
		if(from.equals("notifyadap")){
			String tit=mnoti.getStringExtra("title");
			String mes=mnoti.getStringExtra("message");
			String date=mnoti.getStringExtra("date");
			// The incoming date must be 24-hour "yyyy-MM-dd HH:mm:ss". It is re-rendered as an
			// abbreviated month, 12-hour time and AM/PM marker. The parser is fixed to English,
			// while the output formatter uses the device's default locale.
			SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			Date thedate = null;
			try {
				thedate = parser.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			String comparedate = new SimpleDateFormat("MMM dd yyyy hh:mm a")
					.format(thedate);
			String m=String.valueOf(comparedate);
			head.setText(tit);
			messages.setText(mes);
			dates.setText(m);
		}else {
			// The stored "title" value must be a JSON object with "description" and "title" keys.
			// If the JSON is malformed or a key is missing, a JSONException is caught and the
			// views keep whatever text the layout gave them.
			prefs = getSharedPreferences(MyPREFERENCES,
					Context.MODE_PRIVATE);
			String m = prefs.getString("title",
					"");
			JSONObject DATA;
			try {
				Log.e("KIH", "IN Parsze");
				DATA = new JSONObject(m);
				String desc =DATA.getString("description");
				String titles=DATA.getString("title");
				head.setText(titles);
				messages.setText(desc);
				// This path shows the current time when the screen opens, not a time carried with
				// the notification.
				SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy hh:mm a");
				String currentDateandTime = sdf.format(new Date());
				Log.e("KIH","data and converty"+currentDateandTime);
				dates.setText(currentDateandTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}


		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches build the same intent, so the source of the notification does not
				// change where back leads.
				if (getIntent().getStringExtra("from").equals("notifyadap")) {
					Intent m = new Intent(Notificationviewadmin.this, AdminHomeActivity.class);
					m.putExtra("from", "Notifications");
					startActivity(m);
					finish();
				}
				else {
					Intent l = new Intent(Notificationviewadmin.this, AdminHomeActivity.class);
					l.putExtra("from", "Notifications");
					startActivity(l);
					finish();
				}


			}
		});
		cd = new ConnectionDetector(Notificationviewadmin.this);

	}
	public void showAlertDialog()
	{
		final AlertDialog alertDialog = new AlertDialog.Builder(Notificationviewadmin.this).create();

		// Setting Dialog Title
		alertDialog.setTitle("Internet Connection");
		// Taps outside the dialog are ignored, so the OK button is the way to close it.
		alertDialog.setCanceledOnTouchOutside(false);
		// Setting Dialog Message
		alertDialog.setMessage("Please check internet connection");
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
