/*
 * Shows notification entries as list rows and opens a detail screen when a row is tapped. Each row
 * shows the entry's name as the message, its category_id as the heading, its created_on time
 * reformatted, and a green or red marker chosen from isshow. A tap first checks connectivity; when
 * online it shows a progress dialog, posts the row's notiid to the notification-check service, and
 * opens AdminNotificationActivity with the row's fields only if the reply's status is "1". When
 * offline, it shows an alert dialog instead.
 */
package tormebex.brownbear.shoppality;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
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

import tormebex.brownbear.R;
import tormebex.brownbear.admin.AdminNotificationActivity;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class AdminNotificationAdapter extends BaseAdapter {

    Context context;
    /**
     * The list given to the constructor, kept as the same object; the row count and every row's
     * text come from it.
     */
    ArrayList<RestaruntBean> subs;

    public AdminNotificationAdapter(FragmentActivity activity,
                                    ArrayList<RestaruntBean> messsage) {
        subs = messsage;
        this.context = activity;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row view is inflated only when no recycled view is passed in; otherwise the
            // recycled view is filled again.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.notify_me, parent, false);
        }
        TextView subjects = (TextView) convertView.findViewById(R.id.headinss);
        TextView msg = (TextView) convertView.findViewById(R.id.message);
        TextView created = (TextView) convertView.findViewById(R.id.noti_date);
        ImageView lit=(ImageView) convertView.findViewById(R.id.readd);
        msg.setText(subs.get(position).name);
        subjects.setText(subs.get(position).category_id);
        Date thedate = null;
        try {
            // created_on must match year-month-day with a 24-hour time, for example 2020-03-07
            // 13:05:09; if it does not, the exception is printed and thedate stays null.
            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(subs.get(position).created_on);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String isCk=subs.get(position).isshow;

        // Only "1" gives green and only "0" gives red; other values set no background here. isshow
        // must not be null, since equals is called on it.
        if(isCk.equals("1")){
            lit.setBackgroundResource(R.drawable.green);

        }
        if(isCk.equals("0")){
            lit.setBackgroundResource(R.drawable.red);

        }

        // Dates are shown day first with the 24-hour clock, so 13:05:09 is displayed
        // as 13:05:09.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // A parse failure leaves thedate null, so the date line is set to an empty string rather
        // than formatting null.
        String comparedate = thedate != null ? df.format(thedate) : "";
        created.setText("" + comparedate);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Connectivity is checked when the row is tapped, not when it is drawn.
                ConnectionDetector cd = new ConnectionDetector(context);

                if (cd.isConnectingToInternet()) {
                    // The progress dialog stays up until the response callback dismisses it.
                    Utils.showProgressDialogue(context);

                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                    // position is captured as final, so the list is read again when tapped and the
                    // id sent belongs to whatever entry is then at that index.
                    urlParameters.add(new BasicNameValuePair("id", subs.get(position).notiid));

                    Log.i("VRV", " Notification check  :: " + urlParameters);
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context, "https://apps.storefront.example/api/Services/merchant_notification_check", urlParameters, new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            Log.i("VRV", " Notification check response is  :: " + response);
                            // The dialog is dismissed before parsing, so it closes even when the
                            // reply is not valid JSON.
                            Utils.dismissDialogue();
                            try {
                                JSONObject jsobj11 = new JSONObject(response);
                                // Any other status, or a reply without a status key (caught as
                                // JSONException), leaves the list on screen with no message.
                                if (jsobj11.getString("status").equals("1")) {
                                  Intent m=new Intent(context,AdminNotificationActivity.class);
                                    m.putExtra("message",subs.get(position).name);
                                    m.putExtra("create",subs.get(position).created_on);
                                    m.putExtra("title",subs.get(position).category_id);
                                    // The users array is passed as its string form, so the
                                    // receiving screen gets text rather than the array object.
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
                    // Nothing is sent until execute is called; the result arrives later through
                    // getResponse.
                    postmethods.execute();
                } else {
                    showAlertDialog();
                }


            }
        });

        return convertView;
    }
    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .create();
        alertDialog.setTitle("Internet Connection");
        // Touching outside cannot close the alert; only the OK button dismisses it.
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
