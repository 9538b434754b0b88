/*
 * Shows one notification handed over in the launching intent: its title, its message, its creation
 * time reformatted from "yyyy-MM-dd HH:mm:ss" to "dd-MM-yyyy HH:mm:ss", and a list of recipients.
 * The recipients arrive as a JSON array string, which is turned into RestaruntBean entries and
 * shown through NotificationAdapteruser. The back text starts AdminHomeActivity with the extra
 * "from" set to "notifylist".
 */
package tormebex.brownbear.admin;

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

import tormebex.brownbear.R;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.util.ConnectionDetector;

public class AdminNotificationActivity extends Activity {
    TextView head;
    TextView create;
    TextView msg;
    TextView back;
    ListView userslist;
    
    private SharedPreferences preferences ;
  
ListView notified;
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notifications);

         head = (TextView)findViewById(R.id.nitifyheading);
         create = (TextView)findViewById(R.id.notifydate);
         msg = (TextView)findViewById(R.id.message);
         back = (TextView)findViewById(R.id.back_innoti);
         userslist = (ListView)findViewById(R.id.userslist);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new AdminHomeActivity without finishing this one, so this screen stays
                // in the back stack.
                Intent i = new Intent(AdminNotificationActivity.this,AdminHomeActivity.class);
                i.putExtra("from","notifylist");
                startActivity(i);
            }
        });
        Intent intent = getIntent();
        String message = intent.getStringExtra("message");
        String create = intent.getStringExtra("create");
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(create);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Output uses 24-hour "HH"; an unparsed "create" value is shown as given.
        String comparedate = date != null ? new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(date) : create;
        String title = intent.getStringExtra("title");
        // Concatenating with "" turns a missing extra into the visible text "null" instead of
        // passing null to setText.
        head.setText(""+title);
        this.create.setText(""+comparedate);
        msg.setText(""+message);
        try {
            // Each element must have "username" and "mobilenumber". If any element lacks one, the
            // JSONException skips setAdapter, so no row is shown even if earlier entries were
            // parsed.
            JSONArray arr = new JSONArray(intent.getStringExtra("userslist"));
            ArrayList<RestaruntBean>list = new ArrayList<>();
            for(int i=0;i<arr.length();i++){
                RestaruntBean bean = new RestaruntBean();
                bean.name =arr.getJSONObject(i).getString("username");
                bean.contact_number =arr.getJSONObject(i).getString("mobilenumber");
                list.add(bean);
            }
            NotificationAdapteruser adp = new NotificationAdapteruser(AdminNotificationActivity.this, list);
            userslist.setAdapter(adp);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        new ConnectionDetector(this);
    }
    public void showAlertDialog() {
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
