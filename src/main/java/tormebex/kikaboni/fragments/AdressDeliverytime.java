/*
 * Screen where the user picks a delivery date and time slot. On creation it shows a default
 * delivery time worked out from two preference files, and it asynchronously loads the available
 * slots into the shared AppConstants.timeslots list. Date views open a date picker, and slot views
 * open a list dialog built from that shared list. Continue either saves the default time at once,
 * or first sends the chosen date and slot to a validation service and saves them only when the
 * service accepts them. In both cases it then opens the next screen, chosen by the FROM intent
 * extra.
 */
package tormebex.kikaboni.fragments;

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

import tormebex.kikaboni.CouponActivity;
import tormebex.kikaboni.HomeActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.adapter.TimesAdapter;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.AppConstants;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class AdressDeliverytime extends Activity {
    /**
     * timetxtmain shows the computed default time, and datetxt and timetxt hold the user's chosen
     * date and slot. Choices made through datetxt2 and timetxt2 are also written into datetxt and
     * timetxt.
     */
    public TextView timetxtmain, datetxt, timetxt, datetxt2, timetxt2, change;
    ImageView back;
    /**
     * Assigned to UserPrefereces before the slot request and assigned again before the validation
     * request.
     */
    SharedPreferences preferences;
    private LinearLayout mContinueLayout, timelt, timeltclick, datelt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adressdeliverytime);
        timetxtmain = (TextView) findViewById(R.id.timetxtmain);
        datetxt = (TextView) findViewById(R.id.datetxt);
        timetxt = (TextView) findViewById(R.id.timetxt);
        change = (TextView) findViewById(R.id.change);
        back = (ImageView) findViewById(R.id.back);
        mContinueLayout = (LinearLayout) findViewById(R.id.continue_layout);
        timelt = (LinearLayout) findViewById(R.id.timelt);
        timeltclick = (LinearLayout) findViewById(R.id.timeltclick);
        datelt = (LinearLayout) findViewById(R.id.dateltlt);
        datetxt2 = (TextView) findViewById(R.id.variant);
        timetxt2 = (TextView) findViewById(R.id.variant1);
        // Keeps the manual date and slot section hidden until the change link is tapped.
        timelt.setVisibility(View.GONE);

        SharedPreferences preferencesslots = getSharedPreferences(
                "SlotPrefereces", MODE_PRIVATE);
        // The days key in SlotPrefereces chooses one of three ways to show the default. With
        // change and a non-empty stored start, the saved start and end text are shown with a space
        // between them. For example, a start of T and an end of T display as T T.
        if (preferencesslots != null
                && preferencesslots.getString("sttime", "").length() > 0
                && preferencesslots.getString("days", "0").equalsIgnoreCase(
                "change")) {
            timetxtmain.setText(preferencesslots.getString("sttime", "") + " "
                    + preferencesslots.getString("dttime", ""));
        } else if (preferencesslots.getString("days", "0").equalsIgnoreCase(
                "days")) {
            // In days mode, sttime in UserPrefereces counts whole days from today. For example, 2
            // shows the date two days ahead as day, short month name and year. A missing value
            // defaults to 0, which gives today. A non-numeric value makes parseInt throw.
            SharedPreferences preferences = getSharedPreferences(
                    "UserPrefereces", MODE_PRIVATE);
            int stantime = Integer.parseInt(preferences
                    .getString("sttime", "0"));

            Calendar now = Calendar.getInstance();
            now.add(Calendar.DATE, stantime);
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            System.out.println(df.format(now.getTime()));

            timetxtmain.setText(df.format(now.getTime()) + "");
        } else {

            // In any other mode, the same sttime value is read as minutes when it is above 10 and
            // as days otherwise. For example, 45 shows the moment 45 minutes from now with a clock
            // time, and 3 shows the date three days ahead with a numeric month. The value must be
            // a plain integer string.
            SharedPreferences preferences = getSharedPreferences(
                    "UserPrefereces", MODE_PRIVATE);
            int stantime = Integer.parseInt(preferences
                    .getString("sttime", "0"));

            if (Integer.parseInt(preferences.getString("sttime", "0").trim()) > 10) {
                Calendar now = Calendar.getInstance();
                now.add(Calendar.MINUTE, stantime);
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa");
                System.out.println(df.format(now.getTime()));

                timetxtmain.setText(df.format(now.getTime()) + "");

            } else {
                Calendar now = Calendar.getInstance();
                now.add(Calendar.DATE, stantime);
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                System.out.println(df.format(now.getTime()));

                timetxtmain.setText(df.format(now.getTime()) + "");
            }

        }
        // Reveals the date and slot section, letting the user override the default.
        change.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                timelt.setVisibility(View.VISIBLE);
            }
        });
        final Calendar c = Calendar.getInstance();

        // The date starts as today. On the server path, this displayed text is what goes out as
        // the date parameter.
        String date = new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
        datetxt.setText(date + "");
        preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);

        final ConnectionDetector cd = new ConnectionDetector(this);

        // Without a connection no slots are requested, so the slot dialogs can only show what an
        // earlier load left in the shared list.
        if (cd.isConnectingToInternet()) {

            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id",
                    "5981a4f176089"));
            urlParameters.add(new BasicNameValuePair("aut_key", preferences
                    .getString("auth_key", "")));
            urlParameters.add(new BasicNameValuePair("user_id", preferences
                    .getString("user_id", "")));
            // The opening and closing times get a space before their am or pm suffix, so 9am is
            // sent as 9 am. A value containing neither suffix sends no parameter. A value
            // containing both sends the parameter twice.
            if (preferences.getString("intime", "").contains("am")) {
                urlParameters.add(new BasicNameValuePair("open_time", preferences
                        .getString("intime", "").replaceAll("am", " am")));
            }
            if (preferences.getString("intime", "").contains("pm")) {
                urlParameters.add(new BasicNameValuePair("open_time", preferences
                        .getString("intime", "").replaceAll("pm", " pm")));
            }
            if (preferences.getString("offtime", "").contains("pm")) {
                urlParameters.add(new BasicNameValuePair("close_time", preferences
                        .getString("offtime", "").replaceAll("pm", " pm")));
            }
            if (preferences.getString("offtime", "").contains("am")) {

                urlParameters.add(new BasicNameValuePair("close_time", preferences
                        .getString("offtime", "").replaceAll("am", " am")));
            }
            // The slot length is passed through as stored, with an empty string when it is unset.
            urlParameters.add(new BasicNameValuePair(
                    "delivery_slot_duration", preferences
                    .getString("dtime", "")));

            // The call runs asynchronously after execute. Until the listener fires, the shared
            // slot list keeps whatever an earlier load put in it.
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
                    getApplicationContext(),
                    "http://apps.store.example/api/Services/timeSlots", urlParameters,
                    new GlobalWebServiceListener() {

                        @Override
                        public void getResponse(String response) {
                            try {
                                JSONObject job = new JSONObject(response);
                                // Only status 1 replaces the list. Any other status leaves the
                                // previous slots in place, while a parse error empties the list.
                                if (job.getString("status")
                                        .equalsIgnoreCase("1")) {
                                    // Cleared before refilling so repeated visits do not append
                                    // duplicate slots.
                                    AppConstants.timeslots.clear();
                                    JSONArray array = job
                                            .getJSONArray("timeSlots");
                                    // Each array element contributes its timeSlots string as one
                                    // bean name, in server order.
                                    for (int i = 0; i < array.length(); i++) {
                                        RestaruntBean bean = new RestaruntBean();
                                        bean.name = array.getJSONObject(i)
                                                .getString("timeSlots");
                                        AppConstants.timeslots.add(bean);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AppConstants.timeslots.clear();
                            }
                        }
                    }, "post");
            postmethods.execute();

        } else {
            Toast.makeText(this, "Please check internet connection",
                    Toast.LENGTH_SHORT).show();
        }
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // The date picker opens on today and blocks earlier days. The picked day is written back
        // into the captured calendar and shown in the same format used at start-up.
        datetxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog dpd = new DatePickerDialog(
                        AdressDeliverytime.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                c.set(year, monthOfYear, dayOfMonth);
                                // show the picked date in the date text view
                                String date = new SimpleDateFormat("dd-MMM-yyyy")
                                        .format(c.getTime());
                                datetxt.setText(date + "");

                                int mYear = c.get(Calendar.YEAR);
                                int mMonth = c.get(Calendar.MONTH);
                                int mDay = c.get(Calendar.DAY_OF_MONTH);
                            }

                        }, mYear, mMonth, mDay);
                // c still holds the current moment here, so every date before today is disabled.
                dpd.getDatePicker().setMinDate(c.getTimeInMillis());
                dpd.show();
            }
        });
        // Each tap copies the shared slot names into a fresh list for the adapter. A later reload
        // that clears the shared list therefore does not change a dialog that is already open.
        timetxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The list is empty when the load has not returned yet, returned a status other
                // than 1, failed to parse or never ran offline. In each of these cases only a
                // toast appears.
                if (AppConstants.timeslots.size() > 0) {
                    final Dialog dialog = new Dialog(AdressDeliverytime.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.timeslotpopup);
                    ListView timelistview = (ListView) dialog
                            .findViewById(R.id.timelistview);

                    final ArrayList<RestaruntBean> timelist = new ArrayList<RestaruntBean>();
                    timelist.clear();

                    for (int i = 0; i < AppConstants.timeslots.size(); i++) {
                        RestaruntBean bean = new RestaruntBean();
                        bean.name = AppConstants.timeslots.get(i).name;
                        timelist.add(bean);
                    }
                    TimesAdapter adp = new TimesAdapter(AdressDeliverytime.this,
                            timelist);
                    timelistview.setAdapter(adp);
                    timelistview
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    // The dialog closes first, then the tapped slot name becomes
                                    // timetxt's text, which the continue handler checks.
                                    dialog.dismiss();
                                    timetxt.setText(timelist.get(position).name
                                            + "");

                                }
                            });
                    dialog.show();
                } else {
                    Toast.makeText(AdressDeliverytime.this, "No time slots",
                            Toast.LENGTH_SHORT).show();

                }

            }
        });
        // Behaves like the datetxt picker, including the minimum of today, and writes the picked
        // date into datetxt.
        datetxt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog dpd = new DatePickerDialog(
                        AdressDeliverytime.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                c.set(year, monthOfYear, dayOfMonth);
                                // show the picked date in the date text view
                                String date = new SimpleDateFormat("dd-MMM-yyyy")
                                        .format(c.getTime());
                                datetxt.setText(date + "");

                                int mYear = c.get(Calendar.YEAR);
                                int mMonth = c.get(Calendar.MONTH);
                                int mDay = c.get(Calendar.DAY_OF_MONTH);
                            }

                        }, mYear, mMonth, mDay);
                dpd.getDatePicker().setMinDate(c.getTimeInMillis());
                dpd.show();
            }
        });
        // Builds the same slot dialog as timetxt, and the chosen slot is written into timetxt.
        timetxt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppConstants.timeslots.size() > 0) {
                    final Dialog dialog = new Dialog(AdressDeliverytime.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.timeslotpopup);
                    ListView timelistview = (ListView) dialog
                            .findViewById(R.id.timelistview);

                    final ArrayList<RestaruntBean> timelist = new ArrayList<RestaruntBean>();
                    timelist.clear();

                    for (int i = 0; i < AppConstants.timeslots.size(); i++) {
                        RestaruntBean bean = new RestaruntBean();
                        bean.name = AppConstants.timeslots.get(i).name;
                        timelist.add(bean);
                    }
                    TimesAdapter adp = new TimesAdapter(AdressDeliverytime.this,
                            timelist);
                    timelistview.setAdapter(adp);
                    timelistview
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    dialog.dismiss();
                                    timetxt.setText(timelist.get(position).name
                                            + "");

                                }
                            });
                    dialog.show();
                } else {
                    Toast.makeText(AdressDeliverytime.this, "No time slots",
                            Toast.LENGTH_SHORT).show();

                }

            }
        });
        // The path depends on timetxt. If its text equals Select Time, ignoring case, the default
        // time is saved locally without any server check. Any other text is sent to the validation
        // service first.
        mContinueLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final ConnectionDetector cd = new ConnectionDetector(
                        AdressDeliverytime.this);
                if (timetxt.getText().toString()
                        .equalsIgnoreCase("Select Time")) {
                    SharedPreferences preferences = getSharedPreferences(
                            "UserPrefereces", MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    // The day or minute offset is reset to 0, and the displayed date and time text
                    // is stored, joined by one space, as selectedtime.
                    edit.putString("sttime", "0");
                    edit.putString("selectedtime", datetxt.getText().toString()
                            + " " + timetxt.getText().toString());
                    edit.commit();

                    SharedPreferences preferencesslots = getSharedPreferences(
                            "SlotPrefereces", MODE_PRIVATE);

                    SharedPreferences.Editor preferencesedit = preferencesslots
                            .edit();

                    if (timetxt.getText().toString()
                            .equalsIgnoreCase("Select Time")) {

                        // Each of these branches stores timetxtmain's current text as both the
                        // start and end in SlotPrefereces. A later visit in change mode therefore
                        // shows that text twice.
                        if (preferencesslots.getString("days", "0")
                                .equalsIgnoreCase("days")) {

                            SharedPreferences preferences1 = getSharedPreferences(
                                    "UserPrefereces", MODE_PRIVATE);
                            int stantime = Integer.parseInt(preferences1
                                    .getString("sttime", "0"));

                            Calendar now = Calendar.getInstance();
                            now.add(Calendar.DATE, stantime);
                            SimpleDateFormat df = new SimpleDateFormat(
                                    "dd-MMM-yyyy hh:mm aa");
                            System.out.println(df.format(now.getTime()));

                            Calendar c = Calendar.getInstance();
                            String time = new SimpleDateFormat("hh:mm a")
                                    .format(c.getTime());
                            preferencesedit.putString("sttime",
                                    timetxtmain.getText().toString());
                            preferencesedit.putString("dttime",
                                    timetxtmain.getText().toString());
                        } else if (preferencesslots.getString("days", "0")
                                .equalsIgnoreCase("change")) {

                            SharedPreferences preferences1 = getSharedPreferences(
                                    "UserPrefereces", MODE_PRIVATE);

                            final Calendar c = Calendar.getInstance();
                            String time = new SimpleDateFormat("hh:mm a")
                                    .format(c.getTime());
                            preferencesedit.putString("sttime",
                                    timetxtmain.getText().toString());
                            preferencesedit.putString("dttime",
                                    timetxtmain.getText().toString());
                        } else {

                            SharedPreferences preferences1 = getSharedPreferences(
                                    "UserPrefereces", MODE_PRIVATE);
                            int stantime = Integer.parseInt(preferences1
                                    .getString("sttime", "0"));

                            Calendar now = Calendar.getInstance();
                            now.add(Calendar.MINUTE, stantime);
                            SimpleDateFormat df = new SimpleDateFormat(
                                    "dd-MMM-yyyy hh:mm aa");
                            System.out.println(df.format(now.getTime()));

                            Calendar c = Calendar.getInstance();
                            String time = new SimpleDateFormat("hh:mm a")
                                    .format(c.getTime());
                            preferencesedit.putString("sttime",
                                    timetxtmain.getText().toString());
                            preferencesedit.putString("dttime",
                                    timetxtmain.getText().toString());
                        }
                    } else {
                        preferencesedit.putString("sttime", datetxt.getText()
                                .toString());
                        preferencesedit.putString("dttime", timetxt.getText()
                                .toString());

                    }

                    // commit writes synchronously, so the saved values are in place before the
                    // next screen starts.
                    preferencesedit.commit();
                    // FROM, compared ignoring case, chooses the destination. HOME opens
                    // HomeActivity tagged SearchActivity, ADRESS stacks CouponActivity on top of
                    // this screen, and any other value opens HomeActivity tagged medicalShop.
                    if (getIntent().getStringExtra("FROM").equalsIgnoreCase(
                            "HOME")) {
                        Intent intent = new Intent(AdressDeliverytime.this,
                                HomeActivity.class);
                        intent.putExtra("from", "SearchActivity");
                        // These flags clear the existing task so HomeActivity becomes its new
                        // root, and back cannot return to this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (getIntent().getStringExtra("FROM")
                            .equalsIgnoreCase("ADRESS")) {
                        Intent m = new Intent(AdressDeliverytime.this,
                                CouponActivity.class);
                        startActivity(m);
                    } else {
                        Intent intent = new Intent(AdressDeliverytime.this,
                                HomeActivity.class);
                        intent.putExtra("from", "medicalShop");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }
                } else {

                    if (cd.isConnectingToInternet()) {
                        // The progress dialog stays up until the response arrives, where it is
                        // dismissed before anything else runs.
                        Utils.showProgressDialogue(AdressDeliverytime.this);
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                        urlParameters
                                .add(new BasicNameValuePair("establishment_id",
                                        "5981a4f176089"));
                        urlParameters.add(new BasicNameValuePair(
                                "aut_key", preferences.getString(
                                "auth_key", "")));
                        urlParameters.add(new BasicNameValuePair(
                                "user_id", preferences.getString("user_id",
                                "")));
                        // Date and time are sent exactly as displayed, so the server has to accept
                        // the day, short month and year format and the slot text as listed.
                        urlParameters.add(new BasicNameValuePair("date",
                                datetxt.getText().toString()));
                        urlParameters.add(new BasicNameValuePair("time",
                                timetxt.getText().toString()));

                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
                                getApplicationContext(),
                                "http://apps.store.example/api/Services/timeSlotsValidation",
                                urlParameters, new GlobalWebServiceListener() {

                            @Override
                            public void getResponse(String response) {
                                Utils.dismissDialogue();
                                try {
                                    JSONObject job = new JSONObject(response);


                                    // Status 1 means the slot was accepted. The chosen date and
                                    // slot are saved as start and end in SlotPrefereces, so a
                                    // later visit in change mode shows them as date then slot.
                                    if (job.getString("status").equalsIgnoreCase("1")) {

                                        SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                                        SharedPreferences.Editor edit = preferences.edit();
                                        edit.putString("sttime", "0");
                                        edit.putString("selectedtime", datetxt.getText().toString() + " " + timetxt.getText().toString());
                                        edit.commit();

                                        SharedPreferences preferencesslots = getSharedPreferences("SlotPrefereces", MODE_PRIVATE);

                                        SharedPreferences.Editor preferencesedit = preferencesslots.edit();

                                        if (timetxt.getText().toString().equalsIgnoreCase("Select Time")) {

                                            Calendar c = Calendar.getInstance();
                                            String time = new SimpleDateFormat("hh:mm a").format(c.getTime());
                                            preferencesedit.putString("sttime", datetxt.getText().toString());
                                            preferencesedit.putString("dttime", time);
                                        } else {
                                            preferencesedit.putString("sttime", datetxt.getText().toString());
                                            preferencesedit.putString("dttime", timetxt.getText().toString());
                                        }

                                        preferencesedit.commit();
                                        if (getIntent().getStringExtra("FROM").equalsIgnoreCase("HOME")) {
                                            Intent intent = new Intent(AdressDeliverytime.this, HomeActivity.class);
                                            intent.putExtra("from", "SearchActivity");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } else if (getIntent().getStringExtra("FROM").equalsIgnoreCase("ADRESS")) {

                                            Intent m = new Intent(AdressDeliverytime.this, CouponActivity.class);
                                            startActivity(m);
                                        } else {
                                            Intent intent = new Intent(AdressDeliverytime.this, HomeActivity.class);
                                            intent.putExtra("from", "medicalShop");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);

                                        }
                                    } else {
                                        // When the slot is rejected, the server's result message
                                        // is shown, nothing is saved and the screen stays open.
                                        Toast.makeText(AdressDeliverytime.this, job.getString("result") + "", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A malformed response also leaves the preferences unchanged
                                    // and asks the user to retry.
                                    Toast.makeText(AdressDeliverytime.this, "Please try again", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, "post");
                        postmethods.execute();

                    }

                }

            }

        });
    }
}
