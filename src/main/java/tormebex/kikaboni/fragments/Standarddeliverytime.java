/*
 * Lets the user choose a delivery date and time slot, optionally check it with the server, save it
 * to preferences and move on to the next screen. When the screen is created, it shows an initial
 * date and starts an asynchronous request that fills the shared AppConstants.timeslots list. Both
 * date labels open a date picker whose earliest day is held in the field now. Both time labels
 * open a dialog built from that shared list. Continue validates a chosen slot on the server, or
 * skips validation when none was picked, then writes UserPrefereces and SlotPrefereces and routes
 * by the FROM intent extra.
 */
package tormebex.kikaboni.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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

import tormebex.kikaboni.HomeActivity;
import tormebex.kikaboni.OrderDetailsActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.adapter.TimesAdapter;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.AppConstants;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class Standarddeliverytime extends Activity
{
    /**
     * c holds the initially displayed date; now is the earliest day either date picker allows, and
     * it is shifted together with c when a standard offset applies.
     */
    Calendar c,now;
    /**
     * Reassigned in onCreate and again on each Continue tap, always to the UserPrefereces file.
     */
    SharedPreferences preferences;
    private LinearLayout  mContinueLayout;
    private LinearLayout datelt,timeltclick;
    /**
     * datetxt and timetxt hold the chosen values that Continue reads; datetxt2 and timetxt2 are
     * extra tap targets that open the same pickers.
     */
    public TextView datetxt,timetxt,datetxt2,timetxt2;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.standarddeliverytime);
        datetxt=(TextView)findViewById(R.id.datetxt);
        timetxt=(TextView)findViewById(R.id.timetxt);
        datetxt2=(TextView)findViewById(R.id.variant);
        timetxt2=(TextView)findViewById(R.id.variant1);
        timeltclick=(LinearLayout)findViewById(R.id.timeltclick);
        datelt    =(LinearLayout)findViewById(R.id.dateltlt);
        back=(ImageView)findViewById(R.id.back);
        mContinueLayout=(LinearLayout)findViewById(R.id.continue_layout);
         c = Calendar.getInstance();
         now = Calendar.getInstance();
        // The pattern gives a two-digit day, short month name and four-digit year; the date
        // pickers and the validation request use the same text form.
        String date = new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
        final SharedPreferences preferencesslots = getSharedPreferences("SlotPrefereces", MODE_PRIVATE);
        preferencesslots.edit();

        // A standard delivery offset in days moves the earliest selectable date forward
        if(preferencesslots.getString("days","").equalsIgnoreCase("days")) {

            // A missing sttime defaults to "0", so no shift is applied; a value such as "2" moves
            // both c and now two days ahead, and a non-numeric value throws NumberFormatException.
            int stantime= Integer.parseInt(getSharedPreferences("UserPrefereces", MODE_PRIVATE).getString("sttime","0").trim());
            c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH,stantime);
            now.add(Calendar.DAY_OF_MONTH,stantime);
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            System.out.println(df.format(c .getTime()));
            datetxt.setText(""+df.format(c .getTime()));

        }else {
            datetxt.setText("" + date);
        }
          preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
        List<NameValuePair> urlParameters = new ArrayList<>();
        urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
        urlParameters.add(new BasicNameValuePair("user_id", preferences.getString("user_id", "")));
        // The stored times carry no space before the suffix, so "9:30am" is sent as "9:30 am"; a
        // missing key reads as "" and adds no parameter.
        if(preferences.getString("intime", "").contains("am")) {
            urlParameters.add(new BasicNameValuePair("open_time", preferences.getString("intime", "").replaceAll("am", " am")));
        }
        if(preferences.getString("intime", "").contains("pm")) {
            urlParameters.add(new BasicNameValuePair("open_time", preferences.getString("intime", "").replaceAll("pm", " pm")));
        }
        // Each suffix is checked on its own, so close_time is added once for a "pm" value and once
        // for an "am" value.
        if(preferences.getString("offtime", "").contains("pm")) {
            urlParameters.add(new BasicNameValuePair("close_time",preferences.getString("offtime","").replaceAll("pm"," pm")));
        }
        if(preferences.getString("offtime", "").contains("am")) {
            urlParameters.add(new BasicNameValuePair("close_time",preferences.getString("offtime","").replaceAll("am"," am")));
        }
        // Slot length from user preferences; an empty string is sent when it was never stored.
        urlParameters.add(new BasicNameValuePair("delivery_slot_duration",preferences.getString("dtime","")));
        // The request runs asynchronously, so getResponse fills the slot list later; until it
        // returns, the time dialogs see whatever the shared list already holds.
        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getApplicationContext(), "http://apps.deliverystore.example/api/Services/timeSlots", urlParameters, new GlobalWebServiceListener()
        {
            @Override
            public void getResponse(String result) {
                Log.i("TIMESLOTSRESPONSE", " Login Response is  :: " + result);
                // A response that fails to parse clears the shared list, so the time labels then
                // show the "No time slots" toast.
                try {
                    JSONObject job = new JSONObject(result);
                    String status = job.getString("status");
                    // Only status "1" replaces the list; any other status leaves the previous
                    // contents untouched.
                    if (status.equalsIgnoreCase("1"))
                    {
                        // Cleared before filling so repeated visits do not append duplicate slots
                        // to the static list.
                        AppConstants.timeslots.clear();
                        JSONArray array = job.getJSONArray("timeSlots");
                       for(int i=0;i<array.length();i++) {
                         RestaruntBean bean = new RestaruntBean();
                           // Each array element's "timeSlots" string becomes the bean name shown
                           // in the slot dialog and later written into the time label.
                           bean.name = array.getJSONObject(i).getString("timeSlots");
                             AppConstants.timeslots.add(bean);

                       }

                    }

                }catch (JSONException e) {e.printStackTrace(); AppConstants.timeslots.clear();}

            }

        }, "post");
        postmethods.execute();


       back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v)
           {

               finish();
           }
       });


   // Same behaviour as the datetxt listener further down, attached to the secondary date label.
   datetxt2.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v)
       {

           final SharedPreferences preferencesslots = getSharedPreferences("SlotPrefereces", MODE_PRIVATE);
           preferencesslots.edit();

           // A local Calendar that shadows the field c; the picked date is set on it only to
           // format the label text, so the field keeps the initial date.
           final Calendar c = Calendar.getInstance();
           int mYear = c.get(Calendar.YEAR);
           int mMonth = c.get(Calendar.MONTH);
           int mDay = c.get(Calendar.DAY_OF_MONTH);

           DatePickerDialog dpd = new DatePickerDialog(Standarddeliverytime.this, new DatePickerDialog.OnDateSetListener() {
               @Override
               public void onDateSet(DatePicker view, int year, int month, int day) {
                   // Display Selected date in TextView
                   c.set(year,month,day);
                   String date = new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
                    datetxt.setText(date);

               }
           }, mYear, mMonth, mDay);

           // Using now as the minimum blocks days earlier than the initial date, including the
           // days added by a standard offset.
           dpd.getDatePicker().setMinDate(now.getTimeInMillis());
           dpd.show();


       }
   });
    timetxt2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {

            // The list is empty before the first successful slots response or after a parse
            // failure.
            if(AppConstants.timeslots.size()>0)
            {
                final Dialog dialog = new Dialog(Standarddeliverytime.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.timeslotpopup);
                ListView timelistview = (ListView) dialog.findViewById(R.id.timelistview);
                // A fresh copy is handed to the adapter so item positions index into this list
                // rather than into the shared static one.
                ArrayList<RestaruntBean> timelist = new ArrayList<>();
                timelist.clear();

                for(int i=0;i<AppConstants.timeslots.size();i++) {

                    RestaruntBean bean = new RestaruntBean();
                    bean.name = AppConstants.timeslots.get(i).name;
                    timelist.add(bean);

                }
                TimesAdapter adp = new TimesAdapter(Standarddeliverytime.this, timelist);
                timelistview.setAdapter(adp);
                timelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        dialog.dismiss();
                        // Replacing the "Select Time" placeholder is what makes Continue take the
                        // server-validation path.
                        timetxt.setText(""+timelist.get(position).name);


                    }
                });

                dialog.show();
            }else {

                Toast.makeText(Standarddeliverytime.this,"No time slots",Toast.LENGTH_SHORT).show();

            }


        }
    });

        // The picker opens on the current day; the minimum set below keeps selection at or after
        // now.
        datetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(Standarddeliverytime.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Display Selected date in TextView
                        c.set(year,month,day);
                        String date = new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
                        datetxt.setText(date);

                    }
                }, mYear, mMonth, mDay);
                dpd.getDatePicker().setMinDate(now.getTimeInMillis());
                dpd.show();


            }
        });
        // Builds the same slot dialog as the timetxt2 listener and writes the choice into timetxt.
        timetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                if(AppConstants.timeslots.size()>0)
                {
                    final Dialog dialog = new Dialog(Standarddeliverytime.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.timeslotpopup);
                    ListView timelistview = (ListView) dialog.findViewById(R.id.timelistview);
                    ArrayList<RestaruntBean> timelist = new ArrayList<>();
                    timelist.clear();

                    for(int i=0;i<AppConstants.timeslots.size();i++) {

                        RestaruntBean bean = new RestaruntBean();
                        bean.name = AppConstants.timeslots.get(i).name;
                        timelist.add(bean);

                    }
                    TimesAdapter adp = new TimesAdapter(Standarddeliverytime.this, timelist);
                    timelistview.setAdapter(adp);
                    timelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            dialog.dismiss();
                            timetxt.setText(""+timelist.get(position).name);


                        }
                    });

                    dialog.show();
                }else {

                    Toast.makeText(Standarddeliverytime.this,"No time slots",Toast.LENGTH_SHORT).show();

                }

            }
        });

        mContinueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The placeholder text, compared ignoring case, means no slot was picked, and then
                // the selection is stored without asking the server.
                if(!timetxt.getText().toString().equalsIgnoreCase("Select Time"))
                {
                    // The progress dialog is dismissed in the response callback, both after a
                    // parsed response and after a JSONException.
                    Utils.showProgressDialogue(Standarddeliverytime.this);
                    List<NameValuePair> urlParameters = new ArrayList<>();
                    preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                    urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                    urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                    urlParameters.add(new BasicNameValuePair("user_id", preferences.getString("user_id", "")));
                    // Date and time are sent exactly as displayed, the date in dd-MMM-yyyy form
                    // and the time as the slot text from the server.
                    urlParameters.add(new BasicNameValuePair("date",  datetxt.getText().toString()));
                    urlParameters.add(new BasicNameValuePair("time",  timetxt.getText().toString()));
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getApplicationContext(), "http://apps.deliverystore.example/api/Services/timeSlotsValidation", urlParameters, new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String result) {
                            Log.i("TIMESLOTSRESPONSE", " Login Response is  :: " + result);
                            try {
                                JSONObject job = new JSONObject(result);
                                // Dismissed right after the response parses, before the status is
                                // read, so it closes on both success and rejection.
                                Utils.dismissDialogue();
                                String status = job.getString("status");
                                if (status.equalsIgnoreCase("1")) {
                                    SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                                    SharedPreferences.Editor edit = preferences.edit();
                                    // Resetting sttime to "0" means a later shift reads zero
                                    // offset days from this key.
                                    edit.putString("sttime","0");
                                    // Stored as the date text, a space, then the slot text,
                                    // combining both labels into one value.
                                    edit.putString("selectedtime",datetxt.getText().toString()+" "+timetxt.getText().toString());
                                    edit.commit();

                                    // SlotPrefereces keeps date and time separately: sttime gets
                                    // the date text and dttime the time text.
                                    final SharedPreferences preferencesslots = getSharedPreferences("SlotPrefereces", MODE_PRIVATE);
                                    SharedPreferences.Editor preferencesedit = preferencesslots.edit();
                                   // This branch only runs when the time label was no longer the
                                   // placeholder at the time of the tap.
                                   if(timetxt.getText().toString().equalsIgnoreCase("Select Time")) {
                                       Calendar c = Calendar.getInstance();
                                       String date = new SimpleDateFormat("hh:mm a").format(c.getTime());
                                       preferencesedit.putString("sttime",datetxt.getText().toString());
                                       preferencesedit.putString("dttime",date);
                                   }else
                                   {
                                       preferencesedit.putString("sttime",datetxt.getText().toString());
                                       preferencesedit.putString("dttime",timetxt.getText().toString());

                                   }
                                    // Writing "change" means onCreate no longer sees "days" in
                                    // this key, so later visits open on today instead of the
                                    // shifted date.
                                    preferencesedit.putString("days","change");
                                    preferencesedit.commit();
                                    // getStringExtra gives null when FROM is absent, so the caller
                                    // must supply it; "HOME" and "ADRESS" pick the targets and any
                                    // other value falls through to the last branch.
                                    if (getIntent().getStringExtra("FROM").equalsIgnoreCase("HOME"))
                                    {
                                        Intent intent = new Intent(Standarddeliverytime.this, HomeActivity.class);
                                        intent.putExtra("from", "SearchActivity");
                                        // NEW_TASK with CLEAR_TASK replaces the whole task, so
                                        // HomeActivity becomes the root and Back cannot return to
                                        // this screen.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else  if (getIntent().getStringExtra("FROM").equalsIgnoreCase("ADRESS"))
                                    {

                                        // Unlike the home routes, this starts the order screen on
                                        // top of the existing task without clearing it.
                                        Intent intent = new Intent(Standarddeliverytime.this, OrderDetailsActivity.class);
                                        startActivity(intent);

                                    }else
                                    {

                                        Intent intent = new Intent(Standarddeliverytime.this, HomeActivity.class);
                                        intent.putExtra("from", "medicalShop");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);


                                    }

                                } else
                                {
                                    // A rejected slot shows the server's "result" text; if that
                                    // key is missing, the JSONException handler shows "Please try
                                    // again" instead.
                                    Toast.makeText(Standarddeliverytime.this,""+job.getString("result"),Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                // Any parse failure lands here after the dialog may already have
                                // been dismissed; dismissing again leaves the screen in the same
                                // state.
                                e.printStackTrace();
                                Utils.dismissDialogue();
                                Toast.makeText(Standarddeliverytime.this,"Please try again",Toast.LENGTH_SHORT).show();
                            }


                        }

                    }, "post");
                    postmethods.execute();

                }else {

                    // With no slot picked, the date is saved without any server call and the
                    // current clock time stands in for the time below.
                    SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString("sttime","0");
                    edit.putString("selectedtime",datetxt.getText().toString()+" "+timetxt.getText().toString());
                    edit.commit();

                    final SharedPreferences preferencesslots = getSharedPreferences("SlotPrefereces", MODE_PRIVATE);
                    SharedPreferences.Editor preferencesedit = preferencesslots.edit();
                    // Here the label still reads the placeholder, so the current time formatted as
                    // hh:mm a is saved as dttime instead of the placeholder text.
                    if(timetxt.getText().toString().equalsIgnoreCase("Select Time")) {
                        Calendar c = Calendar.getInstance();
                        String date = new SimpleDateFormat("hh:mm a").format(c.getTime());
                        preferencesedit.putString("sttime",datetxt.getText().toString());
                        preferencesedit.putString("dttime",date);
                    }else
                    {
                        preferencesedit.putString("sttime",datetxt.getText().toString());
                        preferencesedit.putString("dttime",timetxt.getText().toString());

                    }
                    // Same "change" marker as the validated path, so the offset date is not shown
                    // again on the next visit.
                    preferencesedit.putString("days","change");
                    preferencesedit.commit();


                    // Routes exactly like the validated path, so FROM must also be present when no
                    // slot was chosen.
                    if (getIntent().getStringExtra("FROM").equalsIgnoreCase("HOME")) {
                        Intent intent = new Intent(Standarddeliverytime.this, HomeActivity.class);
                        intent.putExtra("from", "SearchActivity");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else  if (getIntent().getStringExtra("FROM").equalsIgnoreCase("ADRESS"))
                    {

                           Intent intent = new Intent(Standarddeliverytime.this, OrderDetailsActivity.class);
                        startActivity(intent);

                        }else
                        {

                            // The fallback home route passes "medicalShop" as the from extra where
                            // the HOME route passes "SearchActivity".
                            Intent intent = new Intent(Standarddeliverytime.this, HomeActivity.class);
                            intent.putExtra("from", "medicalShop");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);


                        }

                }

            }
        });


    }

}
