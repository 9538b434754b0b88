/*
 * Lets the user pick a delivery date and time slot, checks a chosen slot with the server and saves
 * the choice in shared preferences before moving on to the next screen. onCreate shows the last
 * saved slot from the SlotPrefereces file, or else a default of the current time plus a minute
 * offset read from UserPrefereces. It then asks the timeSlots service for the available slots and
 * fills the shared AppConstants.timeslots list. The time fields build their popup from that list,
 * so it has to be filled before a slot can be chosen. Continue either validates a chosen slot with
 * the timeSlotsValidation service or, when no slot was chosen, saves a default straight away; both
 * paths write the same preference keys and pick the next screen from the FROM intent extra.
 */
package tormebex.brownbear.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.CouponActivity;
import tormebex.brownbear.HomeActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.adapter.TimesAdapter;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.util.AppConstants;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class AdressDeliverytime extends Activity {

    ImageView back;
    private LinearLayout mContinueLayout,timeltclick;
    /**
     * Set again from the UserPrefereces file in onCreate and on Continue; it supplies the auth
     * key, user id and the open, close and slot-length values sent to the server.
     */
    SharedPreferences preferences;
    public TextView datetxt,timetxt,change,timetxtmain;
    /**
     * timelt holds the date and time pickers and stays hidden until "change" is tapped.
     */
    private LinearLayout timelt,datelt;
    public TextView datetxt2,timetxt2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adressdeliverytime);
        timetxtmain=(TextView)findViewById(R.id.timetxtmain);
        datetxt=(TextView)findViewById(R.id.datetxt);
        timetxt=(TextView)findViewById(R.id.timetxt);
        change=(TextView)findViewById(R.id.change);
        back=(ImageView)findViewById(R.id.back);
        mContinueLayout=(LinearLayout)findViewById(R.id.continue_layout);
        timelt=(LinearLayout)findViewById(R.id.timelt);
        timeltclick=(LinearLayout)findViewById(R.id.timeltclick);
        datelt=(LinearLayout)findViewById(R.id.dateltlt);
        datetxt2=(TextView)findViewById(R.id.variant);
        timetxt2=(TextView)findViewById(R.id.variant1);
        // The picker section starts hidden, so at first only the summary in timetxtmain is shown.
        timelt.setVisibility(View.GONE);
        // SlotPrefereces keeps the last saved slot, with the date text under "sttime" and the time
        // text under "dttime". These are the same key names as in UserPrefereces but a separate
        // file, where "sttime" holds a minute count instead.
        SharedPreferences timerefernce = getSharedPreferences("SlotPrefereces", MODE_PRIVATE);
        if(timerefernce!=null&&timerefernce.getString("sttime","").length()>0)
        {
            // The summary is the saved date and time joined by a space, in the same forms that
            // Continue stored.
            timetxtmain.setText(timerefernce.getString("sttime","")+" "+timerefernce.getString("dttime",""));

        }
        else {
            SharedPreferences preferences2 = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
            // The offset is a whole number of minutes, "0" when missing. For example, with "45" at
            // 10:00 the summary shows today's date with 10:45 AM. Continue writes "0" here, so
            // after a confirmed slot this default falls back to the current time.
            int stantime=Integer.parseInt(preferences2.getString("sttime", "0"));
            Calendar calendar=Calendar.getInstance();
            calendar.add(Calendar.MINUTE,stantime);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa");
            System.out.println(sdf.format(calendar.getTime()));
            timetxtmain.setText(""+sdf.format(calendar.getTime()));
        }
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timelt.setVisibility(View.VISIBLE);
            }
        });
        final Calendar c = Calendar.getInstance();
        // The date field starts as today in dd-MMM-yyyy form; Continue sends this text to the
        // server unchanged.
        String date=new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
        datetxt.setText(""+date);
        preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
        ConnectionDetector cd = new ConnectionDetector(this);
        // Slots are only requested when a connection is reported; otherwise a toast is shown, and
        // the time popup later shows only whatever is still in AppConstants.timeslots.
        if (cd.isConnectingToInternet()) {
            List<NameValuePair> urlParameters = new ArrayList<>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key","")));
            urlParameters.add(new BasicNameValuePair("user_id", preferences.getString("user_id","")));
            // Saved opening and closing times are sent with a space before the am or pm suffix, so
            // "10am" becomes "10 am". A value with neither suffix is not sent at all.
            if(preferences.getString("intime","").contains("am")) {
                urlParameters.add(new BasicNameValuePair("open_time", preferences.getString("intime", "").replaceAll("am", " am")));
            }
            if(preferences.getString("intime","").contains("pm")) {
                urlParameters.add(new BasicNameValuePair("open_time", preferences.getString("intime", "").replaceAll("pm", " pm")));
            }
            if(preferences.getString("offtime","").contains("pm")) {
                urlParameters.add(new BasicNameValuePair("close_time", preferences.getString("offtime", "").replaceAll("pm", " pm")));
            }
            if(preferences.getString("offtime","").contains("am")) {
                urlParameters.add(new BasicNameValuePair("close_time", preferences.getString("offtime", "").replaceAll("am", " am")));
            }
            urlParameters.add(new BasicNameValuePair("delivery_slot_duration", preferences.getString("dtime","")));
            // The reply text reaches getResponse only after execute() below is called; until then
            // the slot list still has its earlier contents.
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getApplicationContext(), "https://apps.store.example/api/Services/timeSlots", urlParameters, new GlobalWebServiceListener() {

                @Override
                public void getResponse(String response) {
                    try {
                        JSONObject job = new JSONObject(response);
                        if (job.getString("status").equalsIgnoreCase("1")) {
                            // The shared list is emptied only on a reply with status "1", so
                            // repeated visits don't pile up duplicates, while a failed reply
                            // leaves the previous slots in place.
                            AppConstants.timeslots.clear();
                            JSONArray jsonArray=job.getJSONArray("timeSlots");
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                RestaruntBean bean=new RestaruntBean();
                                // Each array element carries its slot label under "timeSlots"; the
                                // label is the only field kept, wrapped in a RestaruntBean as its
                                // name.
                                bean.name=jsonArray.getJSONObject(i).getString("timeSlots");
                                AppConstants.timeslots .add(bean);
                            }


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, "post");
            postmethods.execute();
        } else {
            Toast.makeText(this, "Please check internet connection", Toast.LENGTH_SHORT).show();
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        datetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Calendar at the current instant; it seeds the picker and, through
                // setMinDate below, stops dates before today from being chosen.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(AdressDeliverytime.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Only year, month and day change; the time of day left on c is
                                // not shown because the format below prints just the date.
                                c.set(year,monthOfYear,dayOfMonth);
                                String date=new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
                                datetxt.setText(""+date);
                            }
                        }, mYear, mMonth, mDay);
                dpd.getDatePicker().setMinDate(c.getTimeInMillis());
                dpd.show();
            }
        });
        timetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list, from a slow, failed or missing slot request, gives a toast
                // instead of an empty popup.
                if (AppConstants.timeslots.size() > 0) {
                final Dialog dialog = new Dialog(AdressDeliverytime.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.timeslotpopup);
                ListView timelistview = (ListView) dialog.findViewById(R.id.timelistview);
                // The popup gets its own copy of the slot names, so the adapter is not backed by
                // the shared AppConstants list.
                final ArrayList<RestaruntBean> timelist = new ArrayList<>();
                timelist.clear();
                for (int i = 0; i < AppConstants.timeslots.size(); i++) {
                    RestaruntBean restaruntBean = new RestaruntBean();
                    restaruntBean.name = AppConstants.timeslots.get(i).name;
                    timelist.add(restaruntBean);
                }
                TimesAdapter adp = new TimesAdapter(AdressDeliverytime.this, timelist);
                timelistview.setAdapter(adp);
                timelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        // The chosen label replaces the "Select Time" placeholder, which is what
                        // makes Continue take the server validation path.
                        timetxt.setText("" + timelist.get(position).name);
                    }
                });
                dialog.show();
            } else {
                    Toast.makeText(AdressDeliverytime.this,"No time slots",Toast.LENGTH_SHORT).show();
                }
            }
        });
        datetxt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(AdressDeliverytime.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                c.set(year,monthOfYear,dayOfMonth);
                                String date=new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
                                datetxt.setText(""+date);
                            }
                        }, mYear, mMonth, mDay);
                dpd.getDatePicker().setMinDate(c.getTimeInMillis());
                dpd.show();
            }
        });
        timetxt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.timeslots.size() > 0) {
                    final Dialog dialog = new Dialog(AdressDeliverytime.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.timeslotpopup);
                    ListView timelistview = (ListView) dialog.findViewById(R.id.timelistview);
                    final ArrayList<RestaruntBean> timelist = new ArrayList<>();
                    timelist.clear();
                    for (int i = 0; i < AppConstants.timeslots.size(); i++) {
                        RestaruntBean restaruntBean = new RestaruntBean();
                        restaruntBean.name = AppConstants.timeslots.get(i).name;
                        timelist.add(restaruntBean);
                    }
                    TimesAdapter adp = new TimesAdapter(AdressDeliverytime.this, timelist);
                    timelistview.setAdapter(adp);
                    timelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dialog.dismiss();
                            timetxt.setText("" + timelist.get(position).name);
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(AdressDeliverytime.this,"No time slots",Toast.LENGTH_SHORT).show();
                }
            }
        });
        mContinueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd = new ConnectionDetector(AdressDeliverytime.this);
                // A chosen slot is checked with the server first; with the placeholder still
                // showing, the else branch below saves a default slot with no network call. With a
                // chosen slot but no connection, nothing is sent and no message appears.
                if(!timetxt.getText().toString().equalsIgnoreCase("Select Time")) {
                    if (cd.isConnectingToInternet()) {
                        Utils.showProgressDialogue(AdressDeliverytime.this);
                        List<NameValuePair> urlParameters = new ArrayList<>();
                        preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                        urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        urlParameters.add(new BasicNameValuePair("user_id", preferences.getString("user_id", "")));
                        // Date and time go as the exact text on screen, dd-MMM-yyyy for the date
                        // and the slot label for the time.
                        urlParameters.add(new BasicNameValuePair("date", datetxt.getText().toString()));
                        urlParameters.add(new BasicNameValuePair("time", timetxt.getText().toString()));
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getApplicationContext(), "https://apps.store.example/api/Services/timeSlotsValidation", urlParameters, new GlobalWebServiceListener() {

                            @Override
                            public void getResponse(String response) {
                                // Closed before parsing so the progress dialog goes away on
                                // success, rejection and an unreadable reply.
                                Utils.dismissDialogue();
                                try {
                                    JSONObject job = new JSONObject(response);
                                    // Status "1" means the server accepted the slot; any other
                                    // status shows the server's "result" message and the user
                                    // stays here.
                                    if (job.getString("status").equalsIgnoreCase("1")) {
                                        SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                                        SharedPreferences.Editor edit = preferences.edit();
                                        // Resetting the minute offset to "0" means later default
                                        // times are computed from now with no added minutes.
                                        edit.putString("sttime", "0");
                                        // The full choice is saved as date, a space and the time
                                        // text, under "selectedtime" in UserPrefereces.
                                        edit.putString("selectedtime", datetxt.getText().toString() + " " + timetxt.getText().toString());
                                        edit.commit();
                                        SharedPreferences timerefernce = getSharedPreferences("SlotPrefereces", MODE_PRIVATE);
                                        SharedPreferences.Editor timereferenceedit = timerefernce.edit();
                                        if(timetxt.getText().toString().equalsIgnoreCase("Select Time"))
                                        {
                                            Calendar c = Calendar.getInstance();
                                            String time=new SimpleDateFormat("hh:mm a").format(c.getTime());
                                            timereferenceedit.putString("sttime",datetxt.getText().toString());
                                            timereferenceedit.putString("dttime",time);
                                        }else {
                                            // The accepted slot also goes into SlotPrefereces,
                                            // which onCreate reads to show the summary on the next
                                            // visit.
                                            timereferenceedit.putString("sttime",datetxt.getText().toString());
                                            timereferenceedit.putString("dttime",timetxt.getText().toString());
                                        }
                                        timereferenceedit.commit();
                                        // The next screen depends on the FROM extra. "HOME" opens
                                        // HomeActivity with from=SearchActivity, "ADRESS" opens
                                        // CouponActivity, and any other value opens HomeActivity
                                        // with from=medicalShop.
                                        if (getIntent().getStringExtra("FROM").equalsIgnoreCase("HOME")) {
                                            Intent intent = new Intent(AdressDeliverytime.this, HomeActivity.class);
                                            intent.putExtra("from", "SearchActivity");
                                            // These flags clear the task, so HomeActivity becomes
                                            // the only screen and Back doesn't return here.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }
                                        else if (getIntent().getStringExtra("FROM").equalsIgnoreCase("ADRESS")) {
                                            Intent intent = new Intent(AdressDeliverytime.this, CouponActivity.class);

                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(AdressDeliverytime.this, HomeActivity.class);
                                            intent.putExtra("from", "medicalShop");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Toast.makeText(AdressDeliverytime.this, "" + job.getString("result"), Toast.LENGTH_SHORT).show();
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply that is not JSON or lacks "status" or "result" ends
                                    // here with a retry message.
                                    Toast.makeText(AdressDeliverytime.this, "Please try again", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, "post");
                        postmethods.execute();
                    }

                }
                else
                {
                    // This branch runs when no slot was picked, and it stores a slot with no
                    // server check.
                    SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    // Committed before the offset is read below, so that read gets "0" and the
                    // default summary shows the current time.
                    edit.putString("sttime", "0");
                    edit.putString("selectedtime", datetxt.getText().toString() + " " + timetxt.getText().toString());
                    edit.commit();
                    SharedPreferences timerefernce = getSharedPreferences("SlotPrefereces", MODE_PRIVATE);
                    SharedPreferences.Editor timereferenceedit = timerefernce.edit();
                    if(timetxt.getText().toString().equalsIgnoreCase("Select Time"))
                    {
                        // If a slot was saved earlier, its time is kept and paired with the date
                        // now on screen. The summary, however, still shows the old saved date and
                        // time.
                        if(timerefernce!=null&&timerefernce.getString("sttime","").length()>0)
                        {
                            timetxtmain.setText(timerefernce.getString("sttime","")+" "+timerefernce.getString("dttime",""));
                            timereferenceedit.putString("sttime",datetxt.getText().toString());
                            timereferenceedit.putString("dttime",timerefernce.getString("dttime",""));
                        }
                        else {
                            SharedPreferences preferences2 = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                            // Because "sttime" was just committed as "0", stantime is 0 here and
                            // the summary shows the current time in dd-MMM-yyyy hh:mm aa form.
                            int stantime=Integer.parseInt(preferences2.getString("sttime", "0"));
                            Calendar calendar=Calendar.getInstance();
                            calendar.add(Calendar.MINUTE,stantime);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa");
                            System.out.println(sdf.format(calendar.getTime()));
                            timetxtmain.setText(""+sdf.format(calendar.getTime()));
                            Calendar c = Calendar.getInstance();
                            // The saved time is the current clock time in hh:mm a form, for
                            // example "03:20 PM", paired with the date shown on screen.
                            String time=new SimpleDateFormat("hh:mm a").format(c.getTime());
                            timereferenceedit.putString("sttime",datetxt.getText().toString());
                            timereferenceedit.putString("dttime",time);
                        }
                    }else {
                        timereferenceedit.putString("sttime",datetxt.getText().toString());
                        timereferenceedit.putString("dttime",timetxt.getText().toString());
                    }
                    // commit() writes synchronously, so the saved slot is in place before the next
                    // screen starts.
                    timereferenceedit.commit();
                    // The screen is chosen with the same FROM rules as after a validated slot.
                    if (getIntent().getStringExtra("FROM").equalsIgnoreCase("HOME")) {
                        Intent intent = new Intent(AdressDeliverytime.this, HomeActivity.class);
                        intent.putExtra("from", "SearchActivity");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                    else if (getIntent().getStringExtra("FROM").equalsIgnoreCase("ADRESS")) {
                        Intent intent = new Intent(AdressDeliverytime.this, CouponActivity.class);

                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AdressDeliverytime.this, HomeActivity.class);
                        intent.putExtra("from", "medicalShop");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }
        });

    }



}
