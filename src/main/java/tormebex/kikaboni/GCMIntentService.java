/*
 * Receives push messages through the GCM library, stores the device registration id, and turns
 * each incoming message into a system notification. onRegistered saves the id under "regId" in the
 * "MyPrefs" file. onMessage reads the "message" and "title" extras and passes them to
 * generateNotification. That method parses one of them as JSON, writes both raw strings to the
 * same "MyPrefs" file, picks a target screen from the JSON "type" and "description" fields, and
 * posts the notification. The remaining callbacks only log.
 */
package tormebex.kikaboni;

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

import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.admin.Notificationviewadmin;
import tormebex.kikaboni.medicalshop.Prescriptiondetails;

public class GCMIntentService extends GCMBaseIntentService {
    private static final String TAG = "GCMIntentService";
    SharedPreferences mSharedPreferences, prefs;
    String word;
    final String MyPREFERENCES = "MyPrefs";
    /**
     * Holds the "message" extra of the latest push; being static, the value is shared by every
     * instance of the service.
     */
    static String notification1;

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.d("registrationId",registrationId);
        mSharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously, so the id is on disk before the callback returns and other
        // readers of "MyPrefs" see it at once.
        editor.putString("regId", registrationId);
        editor.commit();
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        notification1 = intent.getExtras().getString("message");
         // The "message" extra goes into title and the "title" extra into message. Because
         // generateNotification parses the title argument first, the "message" extra is the JSON
         // that gets used whenever it is non-empty.
         String title  = intent.getExtras().getString("message");
         String message  = intent.getExtras().getString("title");
        // The mask keeps the low 28 bits, so ids stay non-negative and fall in 0..268435455. The
        // value wraps roughly every 3.1 days of wall-clock time.
        int UniqueId = (int) (System.currentTimeMillis() & 0xfffffff);
        try {
            generateNotification(context, message,UniqueId,title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        String message = "From GCM: server deleted %1$d pending messages!" + total;
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        return super.onRecoverableError(context, errorId);
    }

    private void generateNotification(Context context, String message, int uniqid, String title) throws JSONException {
        Log.d("VRV","gene........"+message);
        Log.d("VRV","gene........"+title);
        Intent intent;
        JSONObject job;
        // Uses the title argument when it is non-null and non-empty. Otherwise it falls back to
        // the message argument.
        if (title!=null && title.length()>0){
            job = new JSONObject(title);
        }
        else{
            job = new JSONObject(message);
        }


        prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("message",message);
        editor.putString("title",title);
        editor.commit();
        // optString returns "" when "type" is missing, so such payloads take the final branch.
        // "buyer" opens the admin screens, "medical" opens Prescriptiondetails with the order_id,
        // and anything else opens the user screens. In the buyer and default branches, a
        // description containing "cancelled" sends the user to the home screen with from=canceled
        // instead of the notification list.
        if(job.optString("type").equalsIgnoreCase("buyer"))
        {
            if(job.getString("description").contains("cancelled")) {
                intent = new Intent(this, AdminHomeActivity.class);
                intent.putExtra("from", "canceled");
            }
            else
            {
                intent = new Intent(this, Notificationviewadmin.class);
                intent.putExtra("from", "push");
            }
        }
        else if(job.optString("type").equalsIgnoreCase("medical"))
        {
                intent = new Intent(this, Prescriptiondetails.class);
                intent.putExtra("ORDERID",job.getString("order_id"));
        }
        else {
            if(job.getString("description").contains("cancelled")) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("from", "canceled");
            }
            else
            {
                intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("from", "push");
            }
        }
        // The request code comes from the current time. Each notification therefore gets a
        // distinct PendingIntent, and a later one does not reuse an earlier intent's extras.
        PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, 0);

        // Build notification
        Notification n = new Notification.Builder(this)
                .setContentTitle(job.getString("title"))
                .setContentText(job.getString("description"))
                .setSmallIcon(R.drawable.kikabonilogo)
                .setContentIntent(pIntent)
                .setAutoCancel(true).build();


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Posting under the per-message id gives each push its own entry instead of replacing the
        // previous notification.
        notificationManager.notify(uniqid, n);

    }

}
