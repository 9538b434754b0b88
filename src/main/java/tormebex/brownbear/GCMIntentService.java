/*
 * Receives push messages through the GCM client library and turns each one into a system
 * notification whose tap opens a screen chosen from the message's JSON. onRegistered saves the
 * registration ID to the "MyPrefs" preferences. onMessage passes the "message" and "title" extras
 * to generateNotification, which parses them, records them in the same preferences and posts the
 * notification. The static notification1 keeps the latest message text.
 */
package tormebex.brownbear;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.admin.AdminHomeActivity;
import tormebex.brownbear.admin.Notificationviewadmin;
import tormebex.brownbear.medicalshop.Prescriptiondetails;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";
	SharedPreferences mSharedPreferences;
	SharedPreferences prefs;
	final String MyPREFERENCES="MyPrefs";
	static String notification1;
	String word;

	public GCMIntentService() {
		// SENDER_ID is project ID for GCM
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {

		// Displays registration ID in Logcat
		Log.d("registrationId", registrationId);

		mSharedPreferences = getSharedPreferences("MyPref", 0);

		// The ID is stored under "regId"; commit writes synchronously, so it is saved before the
		// callback returns.
		prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor regedit = prefs.edit();
		regedit.putString("regId", registrationId);
		regedit.commit();

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		notification1 = intent.getExtras().getString("message");
		String message = intent.getExtras().getString("message");
		String title=  intent.getExtras().getString("title");

		// Masking with 0xfffffff keeps the low 28 bits of the clock, so the value always fits a
		// non-negative int.
		int UniqueId = (int) (System.currentTimeMillis() & 0xfffffff);

		// If the payload is not valid JSON or lacks a required key, generateNotification throws,
		// the trace is printed and no notification appears.
		try {
			generateNotification(context, title, UniqueId, message);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		String message = "From GCM: server deleted %1$d pending messages!"
				+ total;
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		return super.onRecoverableError(context, errorId);
	}

	@SuppressWarnings("deprecation")
	private void generateNotification(Context context, String from,
			int notificationId, String message) throws JSONException {
		Log.d("VRV", "gene........" + from);
		Log.d("VRV", "gene........" + message);
		JSONObject job;
		Intent intent;
		// A non-empty message extra is parsed; otherwise the title extra must itself hold the JSON
		// object.
		if(message!=null && message.length()>0){
			job = new JSONObject(message);
		}else{
			job = new JSONObject(from);
		}


		prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor regedit = prefs.edit();
		regedit.putString("message", from);
		regedit.putString("title", message);
		regedit.commit();

		// optString gives "" for a missing "type", which falls to the last branch; getString on
		// "description" or "order_id" throws JSONException when that key is absent.
		if (job.optString("type").equalsIgnoreCase("buyer")) {
			if(job.getString("description").contains("cancelled")){
				intent = new Intent(this, AdminHomeActivity.class);
				intent.putExtra("from", "canceled");
			}else{
				intent = new Intent(this, Notificationviewadmin.class);
				intent.putExtra("from", "push");
			}
		}else if(job.optString("type").equalsIgnoreCase("medical")){
			intent = new Intent(this, Prescriptiondetails.class);
			intent.putExtra("ORDERID", job.getString("order_id"));
		}else{
			if(job.getString("description").contains("cancelled")){
				intent = new Intent(this, HomeActivity.class);
				intent.putExtra("from", "canceled");
			}else{
				intent = new Intent(this, NotificationActivity.class);
				intent.putExtra("from", "push");
			}
		}
		// A clock-based request code gives each PendingIntent its own code, so with flags 0 an
		// earlier one holding other extras is not reused.
		PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, 0);

		Notification n  = new Notification.Builder(this)
				.setContentTitle(job.getString("title"))
				.setContentText(job.getString("description"))
				.setSmallIcon(R.drawable.brownbearlogo)
				.setContentIntent(pIntent)
				.setAutoCancel(true).build();

		NotificationManager notificationManager = 
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Every notification uses ID 0, so a new one replaces the one already shown.
		notificationManager.notify(0, n);
	}
}
