/*
 * Shows one notification's title, message and time, taken either from intent extras or from JSON
 * kept in preferences. When the from extra is notifyadap, the three values come from the intent
 * and the timestamp is reformatted for display. Any other value reads a JSON object with title and
 * description from the MyPrefs store and shows the current time instead. The back control returns
 * to HomeActivity in both cases.
 */
package tormebex.kikaboni;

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

import tormebex.kikaboni.util.ConnectionDetector;

public class NotificationActivity extends Activity {
    TextView back;
    TextView head;
    TextView messages;
    TextView dates;
    final String MyPREFERENCES = "MyPrefs" ;
    SharedPreferences  mSharedPreferences;
    ListView notified;
    private SharedPreferences preferences;
    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.user_notifications);
        head=(TextView)findViewById(R.id.nitifyheading);
        back =(TextView)findViewById(R.id.back_innoti);
        messages=(TextView)findViewById(R.id.message);
        dates=(TextView)findViewById(R.id.notifydate);
        Intent mnoti=getIntent();
       String from =mnoti.getStringExtra("from");
        // Expects a from extra; the value notifyadap selects the values supplied in the intent.
        if(from.equals("notifyadap")) {
            String tit = mnoti.getStringExtra("title");
            String mes = mnoti.getStringExtra("message");
            String date = mnoti.getStringExtra("date");
            Date thedate=null;
            try {
                // Incoming dates use a 24-hour yyyy-MM-dd HH:mm:ss form; if parsing fails, thedate
                // stays null and the raw string is shown as received.
                thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The display form uses an abbreviated month name and 12-hour time with an AM/PM
            // marker, in the device's default locale.
            SimpleDateFormat comparingFormat = new SimpleDateFormat("MMM dd yyyy hh:mm a");
            String comparedate=thedate != null ? comparingFormat.format(thedate) : date;

             head.setText(tit);
            messages.setText(mes);
            dates.setText(comparedate);
        }else {

            // The title key here holds a whole JSON object, not plain text; its empty default
            // fails to parse, which leaves the views as laid out.
            prefs=getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
            String m= prefs.getString("title", "");

            try {
                Log.e("KIH","IN Parsze");
                JSONObject DATA = new JSONObject(m);
                String desc=DATA.getString("description");
                String titles=DATA.getString("title");

                head.setText(titles);

                 messages.setText(desc);
                // No time is stored with this notification, so the moment the screen opens is
                // shown.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy hh:mm a");
                String currentDateandTime = sdf.format(new Date());
                Log.e("KIH", "data and converty"+currentDateandTime);
                dates.setText(currentDateandTime);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        // Both branches do the same thing: open HomeActivity with from set to na and close this
        // screen.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String from=getIntent().getStringExtra("from");
                if(from.equals("notifyadap")){
                    Intent m=new Intent(NotificationActivity.this, HomeActivity.class);
                    m.putExtra("from","na");
                    startActivity(m);
                    finish();
                }
                else {
                    Intent l=new Intent(NotificationActivity.this, HomeActivity.class);
                    l.putExtra("from","na");
                    startActivity(l);
                    finish();
                }

            }});


        new ConnectionDetector(NotificationActivity.this);
    }

   /**
    * Modal connectivity alert: touching outside does not close it, and OK only dismisses it,
    * leaving the activity open.
    */
   public void showAlertDialog(){

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Internet Connection");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");
        alertDialog.setIcon(R.drawable.error);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();


            }
        });

        alertDialog.show();
    }


}
