/*
 * Lists notifications with a read-state icon, a reformatted date, the title and the message.
 * Tapping a row first checks for a network connection and then posts the notification id and user
 * id to a web service. When the reply's status is "1", the returned unread count is stored under
 * "NOTI-COUNT", shown on GlobalFragment's badge, and NotificationActivity opens with the row's
 * text. With no connection, an alert dialog is shown instead.
 */
package tormebex.brownbear.adapter;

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

import tormebex.brownbear.GlobalFragment;
import tormebex.brownbear.NotificationActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.bean.NotificationBean;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class NotificationsAdapter extends BaseAdapter {
    ArrayList<NotificationBean> list;
    Context context;
    String[] subs;

    /**
     * The raw list parameter is stored as a NotificationBean list, so the caller must pass
     * NotificationBean items or getView fails when it reads them.
     */
    public NotificationsAdapter(FragmentActivity activity, ArrayList list) {
        this.context = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertview, ViewGroup vgroup) {
        if (convertview == null) {
            // Inflated against the parent with attachToRoot false, so the layout params of the row
            // are kept while the ListView still owns attachment.
            convertview = LayoutInflater.from(context).inflate(R.layout.notify_me, vgroup, false);
        }
        TextView title = (TextView) convertview.findViewById(R.id.headinss);
        TextView date = (TextView) convertview.findViewById(R.id.noti_date);
        TextView message = (TextView) convertview.findViewById(R.id.message);
        ImageView lit = (ImageView) convertview.findViewById(R.id.readd);

        String datess = list.get(pos).date;
        Log.e("KIH", "ischeck" + list.get(pos).isCh);
        String isCk = list.get(pos).isCh;
        // "1" gets the green icon and "0" the red one; any other value leaves the icon from
        // whatever row last used this recycled view.
        if (isCk.equals("1")) {
            lit.setBackgroundResource(R.drawable.green);

        }
        if (isCk.equals("0")) {
            lit.setBackgroundResource(R.drawable.red);

        }

        Date thedate = null;
        try {
            // The stored date uses the "yyyy-MM-dd HH:mm:ss" pattern and is shown as "MMM dd yyyy
            // hh:mm a", a 12-hour form with AM/PM whose month name follows the device's default
            // locale.
            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(datess);
        } catch (ParseException e3) {
            e3.printStackTrace();
        }

        String comparedate = new SimpleDateFormat("MMM dd yyyy hh:mm a").format(thedate);
        String dateText = String.valueOf(comparedate);

        Log.e("KIH", "compressed date" + dateText);

        String title1 = list.get(pos).title;
        title.setText(list.get(pos).title);
        date.setText(dateText);
        message.setText(list.get(pos).message);

        convertview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectionDetector cd = new ConnectionDetector(context);
                // Without a connection the request is skipped and showAlertDialog runs instead.
                if (cd.isConnectingToInternet()) {
                    Utils.showProgressDialogue(context);
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                    String notiID = list.get(pos).notiID;
                    urlParameters.add(new BasicNameValuePair("id", notiID));
                    // A missing user id is sent as "NONE".
                    String UserId = context.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
                    urlParameters.add(new BasicNameValuePair("user_id", UserId));
                    Log.i("VRV", " Notification check  :: " + urlParameters);

                    GlobalWebServiceListener listenUpdates = new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            Log.i("VRV", " Notification check response is  :: " + response);
                            // The progress dialog is dismissed before parsing, so it also closes
                            // when the reply is not valid JSON.
                            Utils.dismissDialogue();
                            try {
                                JSONObject DATA = new JSONObject(response);
                                if (DATA.getString("status").equals("1")) {
                                    SharedPreferences shp_rcnt_one = context.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor ed = shp_rcnt_one.edit();
                                    // The server's inactive count is saved as NOTI-COUNT; "0"
                                    // hides GlobalFragment's badge, and any other value shows it
                                    // as "(n)".
                                    String notiCount = DATA.getString("inactive_count");
                                    ed.putString("NOTI-COUNT", notiCount);
                                    ed.commit();
                                    if (notiCount.equalsIgnoreCase("0")) {
                                        GlobalFragment.count.setVisibility(View.GONE);
                                    } else {
                                        GlobalFragment.count.setVisibility(View.VISIBLE);
                                        GlobalFragment.count.setText("(" + notiCount + ")");
                                    }
                                    // The tapped row's message, title and raw date are passed with
                                    // "from" set to "notifyadap", which identifies this list as
                                    // the caller.
                                    Intent i = new Intent(context, NotificationActivity.class);
                                    i.putExtra("from", "notifyadap");
                                    i.putExtra("message", list.get(pos).message);
                                    i.putExtra("title", list.get(pos).title);
                                    i.putExtra("date", list.get(pos).date);
                                    context.startActivity(i);
                                } else {
                                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context, "http://apps.store.example/api/Services/user_notification_check", urlParameters, listenUpdates, "post");
                    // Runs the POST through GlobalWebServiceCall, which hands the reply to
                    // listenUpdates.getResponse.
                    postmethods.execute();
                }
                else {
                    showAlertDialog();
                }

                }
        });

        return convertview;
    }

    /**
     * Shows a single-button connection alert that stays open when the user touches outside it and
     * closes only when OK is pressed.
     */
    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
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
