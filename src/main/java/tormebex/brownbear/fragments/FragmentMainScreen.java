/*
 * Builds the home screen: a restaurant list from a web service, with an advertisement banner pager
 * as the list header and a notification badge. onActivityCreated reads stored category filters,
 * starts the user-profile and notification requests, then requests the restaurant list. A
 * one-restaurant response saves that restaurant's details to preferences and calls launchFragment
 * straight away; any other count fills the ListView through RestaruntAdapter, with this fragment
 * as its ItemListener. When a stored delivery or cost flag equals 1, a chained request loads
 * banner images and then a filtered list. launchFragment loads the chosen menu and checks the
 * stored opening hours, opening FragmentHomee or showing a closed message.
 */
package tormebex.brownbear.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.BaseActivity;
import tormebex.brownbear.CustomDialog;
import tormebex.brownbear.FilterActivity;
import tormebex.brownbear.GlobalFragment;
import tormebex.brownbear.LoginActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.adapter.FullScreenImageAdapter1;
import tormebex.brownbear.adapter.RestaruntAdapter;
import tormebex.brownbear.bean.NotificationBean;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.imageloader.ImageLoader;
import tormebex.brownbear.util.AppConstants;
import tormebex.brownbear.util.CirclePageIndicator;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.ItemListener;
import tormebex.brownbear.util.Utils;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentMainScreen extends Fragment implements  ItemListener {
    /**
     * Restaurant ListView. The banner header is attached to it in onActivityCreated, and adapters
     * are set on it from the restaurant callbacks.
     */
    private ListView lv;
    /**
     * Banner layout inflated against lv without attaching, so it gets ListView layout params; it
     * is added later as a non-selectable header.
     */
    private ViewGroup header;
    /**
     * Pager inside the banner header that shows the advertisement images; the runnable below
     * advances it every five seconds.
     */
    ViewPager mViewPager;
    private ConnectionDetector cd;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * One {"cat_id": value} object per entry of the stored "filter" JSON array. Here it only
     * decides whether the filter icon shows as active.
     */
    private JSONArray mFilterArray;
    private CustomDialog cDialog;
    /**
     * Static page indicator taken from the fragment's root view and bound to mViewPager once
     * banner images arrive.
     */
    public static CirclePageIndicator titleIndicator;
    /**
     * Static list shared by every restaurant callback. Each callback clears it before parsing, so
     * a parse failure leaves it empty or partly filled.
     */
    public static ArrayList<RestaruntBean> mRestaruntList = new ArrayList<>();
    public static ArrayList<RestaruntBean> arraylist2 = new ArrayList<>();
    public static JSONArray user_notify_Array = null;
    /**
     * Static name of the restaurant last passed to launchFragment. onActivityCreated reads it back
     * when the "setter" preference asks for a relaunch.
     */
    public static String resstname;
    int countttt;
    public static int cointt;
    /**
     * Notification beans rebuilt from "users_list" on each successful notification response; the
     * list is cleared first, so entries never pile up across calls.
     */
    ArrayList<NotificationBean> mList = new ArrayList<NotificationBean>();
    ImageView ser;
    public static int countt;
    ArrayList<String> notifies = new ArrayList<String>();
    /**
     * Replaced with a new empty list each time onActivityCreated runs.
     */
    public static ArrayList<String> checkedList;
    /**
     * Restaurant count from the last restaurants response, kept as text. launchFragment parses it
     * to choose between the inline closed message (exactly 1) and a dialog. A null value makes the
     * parse throw, and launchFragment's catch absorbs that.
     */
    public static String length;
    /**
     * Text view that shows the closed message inline when the service returned exactly one
     * restaurant.
     */
    TextView single;
    /**
     * Set to this fragment in onCreate and handed to each RestaruntAdapter, so list items reach
     * launchFragment through the ItemListener interface.
     */
    public ItemListener mListener;
    /**
     * Image names from the advertisements response. Its size sets the wrap-around point of the
     * banner rotation.
     */
    private ArrayList<String> Slider_List = new ArrayList<>();
    /**
     * Copy of the "delivery" preference, which also forms the last path segment of the
     * filtered-list request; the delivery callback logs it.
     */
    String methodsss="empty";

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay and must take no arguments.
     */
    public FragmentMainScreen() {}


    /**
     * Shows a dialog saying the restaurant is closed, with the opening time text in the middle.
     * launchFragment uses it when more than one restaurant was listed.
     */
    private void showAlertDialog1(String in) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("");
        TextView my=new TextView(getContext());
        // Touching outside does not close the dialog, so the user must press OK.
        alertDialog.setCanceledOnTouchOutside(false);
        my.setTextSize(18);
        // The in argument is already formatted as "hh:mm a" by launchFragment, for example "10:00
        // AM".
        my.setText("\n We are closed now. We will open at "+in+" .\n\nPlease check again");
        my.setGravity(Gravity.CENTER_HORIZONTAL);
        alertDialog.setView(my);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener has to be set here, before onActivityCreated creates any RestaruntAdapter
        // that receives mListener.
        mListener = this;

    }

    /**
     * Index of the banner page currently shown. Only the rotation runnable changes it.
     */
    private int position;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The result is used without a check, so the host activity must supply a framework action
        // bar.
        ActionBar actionBar =  getActivity().getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // Inflated with no parent, so the fragment container does not supply layout params to the
        // root view.
        View v = inflater.inflate(R.layout.fragment_main_screen, null);
        lv = (ListView) v.findViewById(R.id.home_list);
        single=(TextView)v.findViewById(R.id.one_array);
        ser=(ImageView)v.findViewById(R.id.service_out);
        // The list is passed as parent only for layout params (attach is false). The header is
        // added in onActivityCreated.
        header = (ViewGroup) inflater.inflate(R.layout.banner_ads_layout, lv, false);
        // The pager lives in the header, not the fragment root, so it must be looked up on header.
        mViewPager = (ViewPager)header.findViewById(R.id.pager);
        return v;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cd = new ConnectionDetector(getActivity());

        // Hides the host activity's cart and save controls through its static views. The
        // single-restaurant branch below changes them again.
        BaseActivity.mmCart.setVisibility(View.INVISIBLE);
        BaseActivity.mSave.setVisibility(View.INVISIBLE);
        BaseActivity.user_cart.setVisibility(View.INVISIBLE);

        // Added before any adapter is set in the callbacks below, which older ListView versions
        // require.
        lv.addHeaderView(header, null, false);
        // FilterPrefereces holds "filter" as a JSON array string, or nothing, in which case the
        // "NONE" default skips parsing.
        preferences = getActivity().getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);
        checkedList=new ArrayList<>();
        countttt=0;
        String filters = preferences.getString("filter", "NONE");
        Log.e("KIH","main screen filter"+filters);
        mFilterArray = new JSONArray();
        if (!filters.equals("NONE")) {
            try {
                // Each entry is turned into text and wrapped. For example, a stored "[3,7]"
                // becomes [{"cat_id":"3"},{"cat_id":"7"}]. A malformed string is only printed,
                // leaving whatever objects were built before the error.
                JSONArray jsonArray = new JSONArray(filters);
                for(int i = 0; i<jsonArray.length(); i++){
                    JSONObject OBJECT = new JSONObject();
                    OBJECT.put("cat_id",jsonArray.get(i).toString());
                    mFilterArray.put(OBJECT);
                }

                Log.i("VRV","  IN MaiFiltersnFragment is  :: "+mFilterArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both requests start before the restaurant request. Their callbacks write other keys
        // ("user", "password", "user_email", "userpic", "NOTI-COUNT") from the ones the restaurant
        // callback writes.
        userCall();
        serviceCall();
        methodsss="empty";
        lv = (ListView) getView().findViewById(R.id.home_list);
        getActivity().getSharedPreferences("LoginPreference", Context.MODE_PRIVATE).getBoolean("login_status", false);

        // The indicator is found in the fragment root, unlike the pager, which sits in the list
        // header.
        titleIndicator = (CirclePageIndicator) getView().findViewById(R.id.titles);

        // Offline, only the connection dialog is shown. The filter and "setter" sections after
        // this if/else still run.
        if (cd.isConnectingToInternet()) {
            try {
                Log.i("AJYYY", " Banner adds response is  :: " );
                // This progress dialog is closed by Utils.dismissDialogue at the top of the
                // restaurants callback. The delivery and launchFragment callbacks call it too.
                Utils.showProgressDialogue(getActivity());
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                Log.i("VRV", " In MainFragment mFilterArray.length() is  :: " + mFilterArray.length());
                // Any stored category filter switches the toolbar filter icon to its active image.
                if (mFilterArray.length() > 0) {
                    BaseActivity.mFilter.setImageResource(R.drawable.filtersyes);
                }

                // From here on the preferences field points at UserPrefereces. The
                // single-restaurant branch writes its keys there, and launchFragment reads
                // "intime" and "offtime" from there.
                preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                String auth_key = preferences.getString("auth_key", "");
                String user_id = preferences.getString("user_id", "");
                // The key name "aut_key" is what the restaurants endpoint receives, and the same
                // spelling is used in every request here.
                urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                urlParameters.add(new BasicNameValuePair("user_id", user_id));
                // Fixed establishment_id literal. The same value is sent by every request in this
                // class except launchFragment, which sends the chosen restaurant's id.
                urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                Log.i("KIH", " DASHBOARD ");
                // POST to the restaurants service. The listener runs with the raw response text,
                // which is parsed as a JSON object holding "status" and "restaurants".
                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(), "http://apps.storefront.example/api/Services/restaurants", urlParameters, new GlobalWebServiceListener() {
                    @Override
                    public void getResponse(final String response) {
                        Log.i("KIH", " All Restaurents Response is  :: " + response);
                        // Cleared before parsing, so the list only ever holds restaurants from
                        // this response.
                        mRestaruntList.clear();
                        Utils.dismissDialogue();
                        try {
                            final JSONObject DATA = new JSONObject(response);
                            String status = DATA.getString("status");
                            // Status "1" fills the list. Status "0" means the stored credentials
                            // were rejected. Any other status does nothing beyond closing the
                            // progress dialog.
                            if (status.equals("1")) {
                                DATA.getString("result");
                                JSONArray Restarunt_Array = DATA.getJSONArray("restaurants");

                                // Saved for launchFragment's closed-message choice, before the
                                // branch that may call launchFragment directly.
                                length=String.valueOf(Restarunt_Array.length());
                                // Single-restaurant mode: browsing and cart controls are hidden,
                                // the restaurant's details are persisted, and its menu opens at
                                // once. No adapter is set on the list in this branch.
                                if(Restarunt_Array.length()==1)
                                {
                                    BaseActivity.mImg.setVisibility(View.GONE);
                                    BaseActivity.mTap.setVisibility(View.GONE);
                                    BaseActivity.mmCart.setVisibility(View.GONE);
                                    BaseActivity.mCartLayout.setVisibility(View.GONE);
                                    BaseActivity.user_cart.setVisibility(View.INVISIBLE);
                                    BaseActivity.mSearch.setVisibility(View.INVISIBLE);
                                    Log.e("KIH","its one");
                                    // Runs exactly once here, because the branch requires an array
                                    // of length 1.
                                    for (int i = 0; i < Restarunt_Array.length(); i++) {
                                        JSONObject RESTARUNT = Restarunt_Array.getJSONObject(i);
                                        String establishment_id = RESTARUNT.getString("establishment_id");
                                        // In this response shape the address is taken from
                                        // "location". A missing key makes getString throw, which
                                        // aborts the whole parse and shows the error toast.
                                        String address = RESTARUNT.getString("location");
                                        String close_time = RESTARUNT.getString("close_time");
                                        String contact_number = RESTARUNT.getString("contact_number");
                                        String created_on = RESTARUNT.getString("created_on");
                                        String latitude = RESTARUNT.getString("latitude");
                                        RESTARUNT.getString("password");
                                        String email= RESTARUNT.getString("email");
                                        String min_order= RESTARUNT.getString("min_order_value");
                                        String location = RESTARUNT.getString("location");
                                        String loc_id = RESTARUNT.getString("loc_id");
                                        String logo = RESTARUNT.getString("logo");
                                        String radious = RESTARUNT.getString("radius");
                                        String longitude = RESTARUNT.getString("longitude");
                                        String name = RESTARUNT.getString("name");
                                        String charge = RESTARUNT.getString("delivery_charge");
                                        String open_time = RESTARUNT.getString("open_time");
                                        String standardtime = RESTARUNT.getString("standard_delivery_time");
                                        String deliveryslotduration = RESTARUNT.getString("delivery_slot_duration");
                                        String salestax_type = RESTARUNT.getString("salestax_type");
                                        String salestax_value = RESTARUNT.getString("salestax_value");
                                        String servicecharge_type = RESTARUNT.getString("servicecharge_type");
                                        String servicecharge_value = RESTARUNT.getString("servicecharge_value");
                                        String servicetax_type = RESTARUNT.getString("servicetax_type");
                                        String servicetax_value = RESTARUNT.getString("servicetax_value");
                                        String status1 = RESTARUNT.getString("status");
                                        String vat_type = RESTARUNT.getString("vat_type");
                                        String vat_value = RESTARUNT.getString("vat_value");
                                        // Distance-band delivery charges read from keys "0-500",
                                        // "500-1000", "1000-2000" and "2000_above", stored below
                                        // as charge1 to charge4.
                                        String delCharge1 = RESTARUNT.getString("0-500");
                                        String delCharge2 = RESTARUNT.getString("500-1000");
                                        String delCharge3 = RESTARUNT.getString("1000-2000");
                                        String delCharge4 = RESTARUNT.getString("2000_above");
                                        RestaruntBean mBean = new RestaruntBean();
                                        mBean.establishment_id=establishment_id;
                                        mBean.address=address;
                                        mBean.close_time=close_time;
                                        mBean.contact_number=contact_number;
                                        mBean.created_on=created_on;
                                        mBean.delivery_charge=charge;
                                        mBean.latitude=latitude;
                                        mBean.location=location;
                                        mBean.loc_id=loc_id;
                                        mBean.logo=logo;
                                        mBean.longitude=longitude;
                                        mBean.name=name;
                                        mBean.email=email;
                                        mBean.open_time=open_time;
                                        mBean.salestax_type=salestax_type;
                                        mBean.salestax_value=salestax_value;
                                        mBean.servicecharge_type=servicecharge_type;
                                        mBean.servicecharge_value=servicecharge_value;
                                        mBean.servicetax_type=servicetax_type;
                                        mBean.servicetax_value=servicetax_value;
                                        mBean.status=status1;
                                        mBean.vat_type=vat_type;
                                        mBean.vat_value=vat_value;
                                        // Sum of the four tax and charge values. For example vat
                                        // 5, servicetax 2, servicecharge 3 and salestax 0 give
                                        // 10.0, stored as "10.0". A non-numeric value throws
                                        // NumberFormatException and ends in the error toast.
                                        float tot_tax=(Float.parseFloat(vat_value)+Float.parseFloat(servicetax_value)+Float.parseFloat(servicecharge_value)+Float.parseFloat(salestax_value));
                                        mBean.total_tax=String.valueOf(tot_tax);
                                        Log.e("KIH","array length"+String.valueOf(Restarunt_Array.length()));
                                        editor = preferences.edit();
                                        editor.putString("est_id", establishment_id);
                                        editor.putString("charge1", delCharge1);
                                        editor.putString("charge2", delCharge2);
                                        editor.putString("charge3", delCharge3);
                                        editor.putString("charge4", delCharge4);
                                        editor.putString("sttime", standardtime);
                                        editor.putString("dtime", deliveryslotduration);
                                        editor.putString("lon", longitude);
                                        editor.putString("emailrest", email);
                                        editor.putString("min_order", min_order);
                                        editor.putString("num", contact_number);
                                        editor.putString("lat", latitude);
                                        editor.putString("add", address);
                                        editor.putString("name", name);
                                        editor.putString("dia",radious);
                                        editor.putString("intime",open_time);
                                        editor.putString("offtime",close_time);
                                        editor.putString("tax",String.valueOf(tot_tax));
                                        editor.commit();
                                        // Coordinates are also copied into CartPreference.
                                        SharedPreferences  mPreferences = getActivity().getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor19 = mPreferences.edit();
                                        editor19.putString("latitude", latitude);
                                        editor19.putString("longitude", longitude);
                                        editor19.commit();
                                        mRestaruntList.add(mBean);
                                    }
                                    // After the loop the values are read back from the preferences
                                    // just committed and passed to launchFragment. launchFragment
                                    // only logs the two coordinate arguments.
                                    BaseActivity.mTitle.setVisibility(View.VISIBLE);
                                    BaseActivity.mCartLayout.setVisibility(View.VISIBLE);
                                    String est=preferences.getString("est_id","");
                                    String name=preferences.getString("name","");
                                    BaseActivity.mTitle.setText(name);
                                    String latt=preferences.getString("lon","");
                                    String lonn=preferences.getString("lat","");
                                    String taxx=preferences.getString("tax","");
                                    // Starts the menu request for the only restaurant. Its
                                    // callback decides between FragmentHomee and the closed
                                    // message shown in the single text view.
                                    launchFragment(est,name,latt,lonn,taxx);
                                }
                                else
                                {
                                    // Covers zero restaurants as well as several. With zero, the
                                    // loop is skipped and an empty adapter is set.
                                    Log.e("KIH","if two restaurents");
                                    length=String.valueOf(Restarunt_Array.length());
                                    for (int i = 0; i < Restarunt_Array.length(); i++) {
                                        JSONObject RESTARUNT = Restarunt_Array.getJSONObject(i);
                                        String establishment_id = RESTARUNT.getString("establishment_id");
                                        // This response shape reads "address", "category_id",
                                        // "gst_value", "rating" and "website"; every key must be
                                        // present or the whole parse fails.
                                        String address = RESTARUNT.getString("address");
                                        String category_id = RESTARUNT.getString("category_id");
                                        String close_time = RESTARUNT.getString("close_time");
                                        String contact_number = RESTARUNT.getString("contact_number");
                                        String created_on = RESTARUNT.getString("created_on");
                                        String delivery_time = RESTARUNT.getString("delivery_time");
                                        String gst_type = RESTARUNT.getString("gst_type");
                                        String gst_value = RESTARUNT.getString("gst_value");
                                        RESTARUNT.getString("min_order_value");
                                        String latitude = RESTARUNT.getString("latitude");
                                        String location = RESTARUNT.getString("location");
                                        String loc_id = RESTARUNT.getString("loc_id");
                                        String logo = RESTARUNT.getString("logo");
                                        String longitude = RESTARUNT.getString("longitude");
                                        String name = RESTARUNT.getString("name");
                                        String open_time = RESTARUNT.getString("open_time");
                                        String order_type = RESTARUNT.getString("order_type");
                                        String rating = RESTARUNT.getString("rating");
                                        String salestax_type = RESTARUNT.getString("salestax_type");
                                        String salestax_value = RESTARUNT.getString("salestax_value");
                                        String servicecharge_type = RESTARUNT.getString("servicecharge_type");
                                        String servicecharge_value = RESTARUNT.getString("servicecharge_value");
                                        String servicetax_type = RESTARUNT.getString("servicetax_type");
                                        String servicetax_value = RESTARUNT.getString("servicetax_value");
                                        String status1 = RESTARUNT.getString("status");
                                        String vat_type = RESTARUNT.getString("vat_type");
                                        String vat_value = RESTARUNT.getString("vat_value");
                                        String website = RESTARUNT.getString("website");
                                        RestaruntBean mBean = new RestaruntBean();
                                        mBean.establishment_id=establishment_id;
                                        mBean.address=address;
                                        mBean.category_id=category_id;
                                        mBean.close_time=close_time;
                                        mBean.contact_number=contact_number;
                                        mBean.created_on=created_on;
                                        mBean.delivery_time=delivery_time;
                                        mBean.gst_type=gst_type;
                                        mBean.gst_value=gst_value;
                                        mBean.latitude=latitude;
                                        mBean.location=location;
                                        mBean.loc_id=loc_id;
                                        mBean.logo=logo;
                                        mBean.longitude=longitude;
                                        mBean.name=name;
                                        mBean.open_time=open_time;
                                        mBean.order_type=order_type;
                                        mBean.rating=rating;
                                        mBean.salestax_type=salestax_type;
                                        mBean.salestax_value=salestax_value;
                                        mBean.servicecharge_type=servicecharge_type;
                                        mBean.servicecharge_value=servicecharge_value;
                                        mBean.servicetax_type=servicetax_type;
                                        mBean.servicetax_value=servicetax_value;
                                        mBean.status=status1;
                                        mBean.vat_type=vat_type;
                                        mBean.vat_value=vat_value;
                                        mBean.website=website;
                                        // Unlike the single-restaurant total, gst_value is
                                        // included. For example vat 5, servicetax 2, servicecharge
                                        // 0, gst 5 and salestax 0 give 12.0.
                                        float tot_tax=(Float.parseFloat(vat_value)+Float.parseFloat(servicetax_value)+Float.parseFloat(servicecharge_value)+Float.parseFloat(gst_value)+Float.parseFloat(salestax_value));
                                        mBean.total_tax=String.valueOf(tot_tax);
                                        mRestaruntList.add(mBean);
                                    }
                                    editor = preferences.edit();
                                    editor.commit();
                                    // Static counter bumped each time this branch runs. The search
                                    // list is only filled while the counter is at most 1 after the
                                    // bump, so later reloads do not append the same restaurants
                                    // again.
                                    AppConstants.count++;
                                    if(AppConstants.count<=1) {
                                        Log.e("KIH","in search loop");
                                        for (int p = 0; p < mRestaruntList.size(); p++) {
                                            AppConstants.searchList.add(mRestaruntList.get(p));
                                        }
                                    }
                                    // The adapter shares the static list object and gets this
                                    // fragment as its ItemListener.
                                    RestaruntAdapter mAdapter = new RestaruntAdapter(getActivity(),mRestaruntList,mListener);
                                    lv.setAdapter(mAdapter);
                                }
                            } else if (status.equals("0")) {
                                // Status "0": the stored user preferences are cleared and
                                // LoginActivity starts in a new task, with the current task
                                // cleared.
                                Toast.makeText(getActivity(), "Authentication Falied", Toast.LENGTH_SHORT).show();
                                Intent out=new Intent(getActivity(),LoginActivity.class);
                                    getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).edit().clear().commit();
                                    out.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(out);
                                }
                        } catch (Exception e)
                        {
                            // Any parse or number error lands here. The progress dialog was
                            // already dismissed at the top of the callback.
                            e.printStackTrace();
                            Toast.makeText(getActivity(),"Something went wrong...!",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, "post");
                postmethods.execute();
             } catch (Exception e) {
                e.printStackTrace();
             }
        } else
        {
            // Offline: only the connection dialog. No restaurant request is made and the progress
            // dialog is never shown.
            showAlertDialog();
        }

        methodsss=preferences.getString("delivery","NONE");
        Log.e("KIH","methods from shared"+methodsss);
        Log.e("KIH","d value"+FilterActivity.d);
        Log.e("KIH","c value"+FilterActivity.c);

        // Both flags default to 3. The chain runs when either equals 1; for example d=1, c=3 runs
        // it, and d=0, c=0 skips it.
        int del_fil=preferences.getInt("d",3);
        int cost_fil=preferences.getInt("c",3);
        Log.e("KIH","shared filter d"+del_fil);
        Log.e("KIH","shared filter c"+cost_fil);
        // Two-step chain: advertisements first, then, only on success, the filtered restaurant
        // list. The banner pager only gets images on this path.
        if(del_fil==1||cost_fil==1)
        {
            Log.e("KIH","in loop");

            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            String auth_key = preferences.getString("auth_key", "");
            String user_id = preferences.getString("user_id", "");
            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
            urlParameters.add(new BasicNameValuePair("user_id", user_id));
            urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
            Log.i("KIH", " Login urlParameters is  :: ");
            // GET request to the advertisements service with the same three parameters as the
            // restaurants request.
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(), "http://apps.storefront.example/api/services1/advertisements", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("KIH", " Add response is  :: " + response);
                    try {
                        JSONObject DATA = new JSONObject(response);
                        String status = DATA.getString("status");
                        // Cleared before the status check, so a failed response leaves an empty
                        // image list for the rotation runnable.
                        Slider_List.clear();
                        if (status.equals("1")) {
                            DATA.getString("result");
                            // Each element's "image" string is collected in order; the adapter
                            // receives only these names.
                            JSONArray mJsonArray = DATA.getJSONArray("data");
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                String mImage = mJsonObject.getString("image");
                                Slider_List.add(mImage);
                            }
                            Log.e("VRV", "Slider_List.size() is :: " + Slider_List.size());
                            // A new adapter replaces any earlier banner pages, and the indicator
                            // is then bound to the pager.
                            FullScreenImageAdapter1 adapter = new FullScreenImageAdapter1(getActivity(), Slider_List);
                            mViewPager.setAdapter(adapter);
                            /**Bind Circular Indicator To ViewPager */
                            titleIndicator.setViewPager(mViewPager);
                            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                            preferences=getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                            String auth_key = preferences.getString("auth_key", "");
                            String user_id = preferences.getString("user_id", "");
                            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                            urlParameters.add(new BasicNameValuePair("user_id", user_id));
                            urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                            Log.i("VRV", " In MainFragment mFilterArray.length() is  :: " + mFilterArray.length());

                            Log.i("KIH", " delivery urlParameters is  :: ");
                            methodsss=preferences.getString("delivery","NONE");
                            Log.e("KIH","methooods"+methodsss);
                            // The service path ends in the stored "delivery" value, or "NONE" when
                            // it is unset; it is requested with GET.
                            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(), "http://apps.storefront.example/api/Services/" +preferences.getString("delivery","NONE"), urlParameters, new GlobalWebServiceListener() {
                                @Override
                                public void getResponse(String response) {
                                    Log.e("KIH","url for deliveryhttp://apps.storefront.example/api/Services/" + methodsss);
                                    Log.i("KIH", " Delivery response  :: " + response);
                                    // Replaces the list contents and closes the progress dialog.
                                    // Whichever restaurant callback calls setAdapter last decides
                                    // what the list shows.
                                    mRestaruntList.clear();
                                    Utils.dismissDialogue();
                                    try {
                                        JSONObject DATA = new JSONObject(response);
                                        String status = DATA.getString("status");
                                        if (status.equals("1")) {
                                            DATA.getString("result");
                                            JSONArray Restarunt_Array = DATA.getJSONArray("restaurants");
                                            for (int i = 0; i < Restarunt_Array.length(); i++) {
                                                JSONObject RESTARUNT = Restarunt_Array.getJSONObject(i);
                                                String establishment_id = RESTARUNT.getString("establishment_id");
                                                String address = RESTARUNT.getString("address");
                                                String category_id = RESTARUNT.getString("category_id");
                                                String close_time = RESTARUNT.getString("close_time");
                                                String contact_number = RESTARUNT.getString("contact_number");
                                                String created_on = RESTARUNT.getString("created_on");
                                                String delivery_time = RESTARUNT.getString("delivery_time");
                                                // Same fields as the multi-restaurant branch plus
                                                // "formated_address"; any missing key aborts the
                                                // parse silently through the catch below.
                                                String formated_address = RESTARUNT.getString("formated_address");
                                                String gst_type = RESTARUNT.getString("gst_type");
                                                String gst_value = RESTARUNT.getString("gst_value");
                                                String latitude = RESTARUNT.getString("latitude");
                                                String location = RESTARUNT.getString("location");
                                                String loc_id = RESTARUNT.getString("loc_id");
                                                String logo = RESTARUNT.getString("logo");
                                                String longitude = RESTARUNT.getString("longitude");
                                                String name = RESTARUNT.getString("name");
                                                String open_time = RESTARUNT.getString("open_time");
                                                String order_type = RESTARUNT.getString("order_type");
                                                String rating = RESTARUNT.getString("rating");
                                                String salestax_type = RESTARUNT.getString("salestax_type");
                                                String salestax_value = RESTARUNT.getString("salestax_value");
                                                String servicecharge_type = RESTARUNT.getString("servicecharge_type");
                                                String servicecharge_value = RESTARUNT.getString("servicecharge_value");
                                                String servicetax_type = RESTARUNT.getString("servicetax_type");
                                                String servicetax_value = RESTARUNT.getString("servicetax_value");
                                                String status1 = RESTARUNT.getString("status");
                                                String vat_type = RESTARUNT.getString("vat_type");
                                                String vat_value = RESTARUNT.getString("vat_value");
                                                String website = RESTARUNT.getString("website");
                                                RestaruntBean mBean = new RestaruntBean();
                                                mBean.establishment_id=establishment_id;
                                                mBean.address=address;
                                                mBean.category_id=category_id;
                                                mBean.close_time=close_time;
                                                mBean.contact_number=contact_number;
                                                mBean.created_on=created_on;
                                                mBean.delivery_time=delivery_time;
                                                mBean.formated_address=formated_address;
                                                mBean.gst_type=gst_type;
                                                mBean.gst_value=gst_value;
                                                mBean.latitude=latitude;
                                                mBean.location=location;
                                                mBean.loc_id=loc_id;
                                                mBean.logo=logo;
                                                mBean.longitude=longitude;
                                                mBean.name=name;
                                                mBean.open_time=open_time;
                                                mBean.order_type=order_type;
                                                mBean.rating=rating;
                                                mBean.salestax_type=salestax_type;
                                                mBean.salestax_value=salestax_value;
                                                mBean.servicecharge_type=servicecharge_type;
                                                mBean.servicecharge_value=servicecharge_value;
                                                mBean.servicetax_type=servicetax_type;
                                                mBean.servicetax_value=servicetax_value;
                                                mBean.status=status1;
                                                mBean.vat_type=vat_type;
                                                mBean.vat_value=vat_value;
                                                mBean.website=website;
                                                // Five-value tax total, the same as the
                                                // multi-restaurant branch.
                                                float tot_tax=(Float.parseFloat(vat_value)+Float.parseFloat(servicetax_value)+Float.parseFloat(servicecharge_value)+Float.parseFloat(gst_value)+Float.parseFloat(salestax_value));
                                                Log.e("KIH","total_tax"+tot_tax);
                                                mBean.total_tax=String.valueOf(tot_tax);
                                                mRestaruntList.add(mBean);
                                            }
                                            RestaruntAdapter mAdapter = new RestaruntAdapter(getActivity(),mRestaruntList,mListener);
                                            lv.setAdapter(mAdapter);
                                            // Marks the filter icon active, because this list came
                                            // from the filtered service.
                                            BaseActivity.mFilter.setImageResource(R.drawable.filtersyes);
                                        } else {
                                            Toast.makeText(getActivity(),"Something went wrong...!",Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, "get");
                            postmethods.execute();
                        } else {
                            Toast.makeText(getActivity(),"Something went wrong...!",Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "get");
            postmethods.execute();

            // Resets FilterActivity's static flags once the chain is queued. The "d" and "c"
            // preference values read above are left as they are.
            FilterActivity.d=0;
            FilterActivity.c=0;
        }
        // "setter" holds an establishment id to reopen; "NONE" (unset) and "NULL" (already
        // handled) skip the relaunch.
        String id=preferences.getString("setter","NONE");
        Log.e("KIH","settler"+id);
        String lat=preferences.getString("latitude","NONE");
        preferences.getString("RestaurantName","NONE");
        Log.e("KIH","namelat"+lat);
        Log.e("KIH","restname"+resstname);
        String lon=preferences.getString("longitude","NONE");
        Log.e("KIH","namelon"+lon);
        String tax=preferences.getString("tax_value","NONE");
        // The relaunch uses the static resstname from the previous launchFragment call. Writing
        // "NULL" afterwards makes it fire only once per stored id.
        if (!id.equals("NULL") && !id.equals("NONE")) {
            Log.e("KIH","calling");
            launchFragment(id,resstname,lat,lon,tax);
            editor = preferences.edit();
            editor.putString("setter","NULL");
            editor.commit();
        }

    }

    /**
     * Fetches the user's profile and copies it into UserPrefereces and the drawer views. Offline
     * it does nothing.
     */
    private void userCall() {
        if (cd.isConnectingToInternet()) {
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            // Reassigns the shared preferences field; later reads in onActivityCreated depend on
            // this.
            preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            preferences.getString("auth_key", "");
            String user_id = preferences.getString("user_id", "");
            urlParameters.add(new BasicNameValuePair("user_id", user_id));
            urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
            Log.i("KIH", " DASHBOARD "+ urlParameters);
            // POST with user_id and the establishment literal. Only a status of "1" changes
            // anything.
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(), "http://apps.storefront.example/api/Services/getuserdata", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("KIH", " User info :: " + response);

                    try {
                        JSONObject DATA = new JSONObject(response);
                        String status = DATA.getString("status");

                        if(status.equals("1"))
                        {
                            // All four fields come from the nested "data" object; a missing field
                            // throws JSONException, which is caught below.
                            String name= DATA.getJSONObject("data").getString("username") ;
                            String emails=DATA.getJSONObject("data").getString("email");
                            String picts=DATA.getJSONObject("data").getString("image");
                            String pass=DATA.getJSONObject("data").getString("password");
                            // The reply can come after the fragment has been detached. Returning
                            // here avoids calling through a null activity, while the JSON values
                            // above were already read.
                            if (getActivity() == null) return;
                            preferences=getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                            editor = preferences.edit();
                            ImageLoader imageLoader=new ImageLoader(getActivity());
                            // The profile image only loads for a non-empty file name, which is
                            // appended to the uploads base path and drawn into GlobalFragment's
                            // profile view.
                            if(!picts.equals(""))
                            {
                                Log.e("KIH","PHOTO PRESENT :::");
                                imageLoader.DisplayImage("http://apps.storefront.example/uploads/users/" + picts,"RECT",GlobalFragment.mProfile);
                            }
                            editor.putString("user",name);
                            // Sets the drawer name straight away. The editor commit below persists
                            // the same value under "user".
                            GlobalFragment.mName.setText(name);
                            Log.e("KIH","password in user info");
                            editor.putString("password",pass);
                            editor.putString("user_email",emails);
                            editor.putString("userpic",picts);
                            editor.commit();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, "post");
            postmethods.execute();
        }
    }

    /**
     * Loads the user's notifications, stores the unread count as "NOTI-COUNT" and updates the
     * drawer badge. Offline it does nothing.
     */
    public void serviceCall()
    {
        // Creates its own detector, because this public method may run without onActivityCreated
        // having set cd.
        cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            final List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            // The editor is created now and committed inside the callback, when the count is
            // known.
            final SharedPreferences.Editor et = preferences.edit();
            preferences.getString("auth_key", "");
            preferences.getString("user_id", "");
            urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
            // Sends "NONE" as user_id when no user is stored.
            String string2 = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
            urlParameters.add(new BasicNameValuePair("user_id", string2));
            Log.i("VRV", " Notification params  :: " + urlParameters);
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(), "http://apps.storefront.example/api/Services/user_notificationslist", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Notification response is  :: " + response);
                    try {
                        JSONObject DATA = new JSONObject(response);
                        String status = DATA.getString("status");
                        if (status.equals("1")) {
                            String msg = DATA.getString("result");
                            // The unread count as text, saved first so onResume and onPause can
                            // redraw the badge without a new request.
                            String inactive_count = DATA.getString("inactive_count");
                            et.putString("NOTI-COUNT", inactive_count);
                            et.commit();
                            Log.e("KIH","status"+msg);
                            // Declared locally, so the static user_notify_Array field is not
                            // assigned by this response.
                            JSONArray user_notify_Array = DATA.getJSONArray("users_list");

                            // Every element must have "title", "created_on", "description" and
                            // "is_check", or the loop throws and the badge is not updated.
                            mList.clear();
                                for (int i = 0; i < user_notify_Array.length(); i++) {
                                    JSONObject ADDRESS = user_notify_Array.getJSONObject(i);
                                    String title = ADDRESS.getString("title");
                                    String created = ADDRESS.getString("created_on");
                                    String descrip = ADDRESS.getString("description");
                                    ADDRESS.getString("is_check");
                                    NotificationBean mBean = new NotificationBean();
                                    mBean.title = title;
                                    mBean.date = created;
                                    mBean.message = descrip;
                                    mList.add(mBean);
                                }
                            Log.e("KIH","not read countt"+countttt);
                            // "0" hides the badge; any other value shows it in brackets, for
                            // example "3" becomes "(3)".
                            if (inactive_count.equalsIgnoreCase("0")) {
                                GlobalFragment.count.setVisibility(View.GONE);
                            } else {
                                GlobalFragment.count.setVisibility(View.VISIBLE);
                                GlobalFragment.count.setText("(" + inactive_count + ")");
                            }
                            Log.e("KIH","Notification size"+cointt);
                        } else if (status.equals("0")) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "post");
            postmethods.execute();

        }
    }


    /**
     * Connection warning dialog shown when offline in onActivityCreated or launchFragment; OK
     * dismisses it.
     */
    public void showAlertDialog() {

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        // Setting Dialog Title
        alertDialog.setTitle("Internet Connection");
        // Touching outside does not dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        // Setting Dialog Message
        alertDialog.setMessage("Please check internet connection");

        // Setting Icon to Dialog
        alertDialog.setIcon(R.drawable.error);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Bound to the looper of the thread that creates the fragment; it drives the banner rotation.
     */
    private Handler handler = new Handler();
    /**
     * Advances the banner one page and reposts itself every 5000 ms until removeCallbacks runs.
     * With 3 images the pages go 0, 1, 2, 0. With none, the threshold is -1, so position stays 0.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run(){
            if (position >= Slider_List.size() - 1) {
                position = 0;
            } else {
                position = position + 1;
            }
            mViewPager.setCurrentItem(position);
            handler.postDelayed(runnable, 5000);
        }
    };

    /**
     * Starts the rotation once the fragment is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        handler.postDelayed(runnable, 5000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first leaves exactly one pending rotation, even though onStart already posted
        // one just before.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);
        // The title becomes clickable again and the location view unclickable while this screen is
        // active.
        BaseActivity.mTitle.setClickable(true);
        BaseActivity.mTitle.setText("Home");
        BaseActivity.mLocation.setClickable(false);
        Log.i("VRV", "In MainSreen Address is :: "+  getActivity().getSharedPreferences("AddressPreference", Context.MODE_PRIVATE).getString("address", "NONE"));
        Log.i("VRV", "In MainSreen Class name is :: "+  getClass().getSimpleName());
        BaseActivity.mTitle.setVisibility(View.VISIBLE);
        if(getClass().getSimpleName().equals("FragmentMainScreen"))
            BaseActivity.mTitle.setText(getActivity().getSharedPreferences("CategoryPrefereces", Context.MODE_PRIVATE).getString("RestaurantName", "NONE"));
        BaseActivity.mTitle.setText(getActivity().getSharedPreferences("AddressPreference", Context.MODE_PRIVATE).getString("address", "NONE"));
        try {
            // Uses the last assigned preferences field. An empty or "0" count hides the badge, and
            // any exception, such as a null field, is ignored.
            String inactive_count = preferences.getString("NOTI-COUNT","");
            if (inactive_count.equalsIgnoreCase("0")||inactive_count.length()==0) {
                GlobalFragment.count.setVisibility(View.GONE);
            } else {
                GlobalFragment.count.setVisibility(View.VISIBLE);
                GlobalFragment.count.setText("(" + inactive_count + ")");
            }
        } catch (Exception e)
        {

        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the rotation while the fragment is not in the foreground. onResume restarts it.
        if(handler!=null)
            handler.removeCallbacks(runnable);
        try {
            String inactive_count = preferences.getString("NOTI-COUNT","");
            if (inactive_count.equalsIgnoreCase("0")||inactive_count.length()==0) {
                GlobalFragment.count.setVisibility(View.GONE);
            } else {
                GlobalFragment.count.setVisibility(View.VISIBLE);
                GlobalFragment.count.setText("(" + inactive_count + ")");
            }
        } catch (Exception e)
        {

        }

    }


    /**
     * ItemListener callback, also called directly for single-restaurant and "setter" relaunches.
     * It downloads the restaurant's menu, saves it, and compares the current time with the stored
     * opening hours.
     */
    @Override
    public void launchFragment(final String id, final String name, String latitude, String longitude, final String tax) {


        // Offline, only the connection dialog appears and resstname keeps its previous value.
        if(cd.isConnectingToInternet()){
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            String auth_key = preferences.getString("auth_key", "");
            String user_id = preferences.getString("user_id", "");
            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
            urlParameters.add(new BasicNameValuePair("user_id", user_id));
            // Unlike the other requests, this one sends the chosen restaurant's id.
            urlParameters.add(new BasicNameValuePair("establishment_id", id));
            Log.i("VRV", " Login urlParameters is  :: ");
            Log.i("VRV", " launchFragment latitude is  :: " + latitude);
            Log.i("VRV", " launchFragment longitude is  :: " + longitude);
            // Set before the request, so resstname changes even if the request later fails.
            resstname=name;
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(), "http://apps.storefront.example/api/Services/restaurants_categories_items", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Restarunt items response is launch :: " + response);
                    try {
                        // Closes the progress dialog shown in onActivityCreated, if one is open.
                        Utils.dismissDialogue();
                        JSONObject DATA = new JSONObject(response);
                        String status = DATA.getString("status");
                        if (status.equals("1")) {
                            SharedPreferences   categoryPreferences = getActivity().getSharedPreferences("CategoryPrefereces", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = categoryPreferences.edit();
                            // The whole raw response is stored as "category", together with the
                            // restaurant name, for screens that read CategoryPrefereces.
                            editor.putString("category", response);
                            Log.e("KIH","restname when"+name);
                            editor.putString("RestaurantName", name);
                            editor.commit();
                            OhrisAppDatabase mData=new OhrisAppDatabase(getActivity());
                           if(mData.getItems().getCount()==0)
                           {
                               Log.e("KIH","count==0");
                               SharedPreferences preferencess = getActivity().getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
                               SharedPreferences.Editor  edito=preferencess.edit();
                               edito.commit();
                           }

                            Log.e("KIH","TAX AT LAUNCH"+RestaruntAdapter.tax);
                            SharedPreferences  mPreferences = getActivity().getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor1 = mPreferences.edit();
                            // The tax passed by the caller is saved as "tax_value" in
                            // CartPreference.
                            editor1.putString("tax_value", tax);
                            editor1.commit();
                            BaseActivity.mTitle.setVisibility(View.VISIBLE);
                            BaseActivity.mTitle.setText(name);
                            //to check for current time of establishment

                            Calendar c=Calendar.getInstance();
                            // The current 24-hour hour and minute from Calendar are what the
                            // open-hours comparison actually uses.
                            int hour =c.get(Calendar.HOUR_OF_DAY);
                            Log.e("KIH","current hour"+hour);
                            SharedPreferences preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);

                            SimpleDateFormat userDateFormat = new SimpleDateFormat("hh:mm");
                            Date userDate = new Date();
                            String userDateWithoutTime = userDateFormat.format(userDate);
                            // CURRENTTIME only feeds the log lines below.
                            Date CURRENTTIME  = new SimpleDateFormat("hh:mm").parse(userDateWithoutTime);
                            Date INTIME = null;
                            Date OUTTIME = null;

                            // Opening time comes from UserPrefereces "intime". hh:mm parsing reads
                            // the leading time and ignores trailing text, so "9:30 p.m." gives
                            // 9:30. The "am" and "pm" forms are stripped before parsing.
                            if(preferences.getString("intime", "0").trim().contains("p.m.")) {
                                INTIME = new SimpleDateFormat("hh:mm").parse(preferences.getString("intime", "0").trim());
                            }
                            else if(preferences.getString("intime", "0").trim().contains("a.m.")) {
                                INTIME = new SimpleDateFormat("hh:mm").parse(preferences.getString("intime", "0").trim());
                            }
                            else {
                                if(preferences.getString("intime", "0").contains("am"))
                                {
                                    INTIME = new SimpleDateFormat("hh:mm").parse(preferences.getString("intime", "0").trim().replaceAll("am",""));
                                }
                                if(preferences.getString("intime", "0").contains("pm"))
                                {
                                    INTIME = new SimpleDateFormat("hh:mm").parse(preferences.getString("intime", "0").trim().replaceAll("pm",""));
                                }
                            }
                            // Fallback for a value with no AM/PM marker. For example, "14:00"
                            // parses to 14:00 in lenient mode.
                            if(INTIME == null) {
                                INTIME = new SimpleDateFormat("hh:mm").parse(preferences.getString("intime","0").trim());
                            }

                            // Closing time from "offtime", parsed the same way; the chosen branch
                            // depends partly on the "intime" text.
                            if(preferences.getString("offtime", "0").trim().contains("p.m.")) {
                                OUTTIME = new SimpleDateFormat("hh:mm").parse(preferences.getString("offtime", "0").trim());
                            }

                            else if(preferences.getString("offtime", "0").trim().contains("a.m.")) {
                                if(preferences.getString("intime", "0").contains("am")) {
                                    OUTTIME = new SimpleDateFormat("hh:mm").parse(preferences.getString("offtime", "0").trim());
                                }
                                else {
                                    OUTTIME = new SimpleDateFormat("hh:mm").parse(preferences.getString("offtime", "0").trim());
                                }
                            }

                            else if(preferences.getString("intime", "0").contains("am"))
                            {
                                OUTTIME = new SimpleDateFormat("hh:mm").parse(preferences.getString("offtime", "0").replaceAll("am",""));
                            }

                            else {
                                try {
                                    OUTTIME = new SimpleDateFormat("hh:mm").parse(preferences.getString("offtime", "0").replaceAll("pm", ""));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            Log.e("KIH","close time"+OUTTIME.getHours());
                            Log.e("KIH","close time"+CURRENTTIME.getHours());
                            Log.e("KIH","close time"+INTIME.getHours());
                            Log.e("KIH","close time"+OUTTIME.getTime());
                            Log.e("KIH","close time"+CURRENTTIME.getTime());
                            // Converts the opening hour to 24-hour form: a "pm" or "p.m." marker
                            // adds 12. For example "7:00 pm" gives 19, while "11:00 am" stays 11.
                            int in;
                            if(preferences.getString("intime", "0").contains("pm") || preferences.getString("intime", "0").contains("p.m."))
                            {
                                in=(INTIME.getHours()+12);
                            }
                            else
                                in =(INTIME.getHours());

                            // The same conversion for the closing hour: "10:30 pm" gives 22.
                            int out;
                            if(preferences.getString("offtime", "0").contains("pm") || preferences.getString("offtime", "0").contains("p.m."))
                            {
                                out=(OUTTIME.getHours()+12);
                            }
                            else
                                out=(OUTTIME.getHours());

                            // Compares minutes since midnight, inclusive at both ends. With open
                            // 11:00 am (660) and close 10:30 pm (1350), 14:15 (855) is open, and
                            // 23:00 (1380) is closed. Because the window does not wrap, hours that
                            // span midnight (in greater than out) never count as open.
                            if (( in*60+INTIME.getMinutes() <= hour*60+c.get(Calendar.MINUTE) && hour*60+c.get(Calendar.MINUTE) <= out*60+OUTTIME.getMinutes()))
                            {
                                // Open: the main content frame is replaced with the menu screen.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentHomee()).commit();
                            }
                            else {
                                // Closed: the cart is hidden. A null or non-numeric length throws
                                // here, and the outer catch absorbs it.
                                BaseActivity.mCartLayout.setVisibility(View.GONE);
                                int l=Integer.parseInt(length);
                                Log.e("KIH","array length"+length);
                                // One restaurant shows the message inline in the single text view;
                                // any other count shows the dialog.
                                if(l==1) {
                                    Log.e("KIH","since single showing on main screen");
                                    SimpleDateFormat _12HourSDF1 = new SimpleDateFormat("hh:mm a");
                                    // Writes back the 24-hour hour so "hh:mm a" shows the right
                                    // half of the day; for example, 19 becomes "07:00 PM".
                                    INTIME.setHours(in);
                                    single.setVisibility(View.VISIBLE);
                                    single.setText("\n We are closed now.\n We will open at "+_12HourSDF1.format(INTIME)+" .\n\nPlease check again");
                                }
                                else {
                                    SimpleDateFormat _12HourSDF1 = new SimpleDateFormat("hh:mm a");
                                    Log.e("KIH","since multiple showing on dialog");
                                    INTIME.setHours(in);
                                    showAlertDialog1(_12HourSDF1.format(INTIME));
                                }

                            }

                        } else {
                            Toast.makeText(getActivity(),"Something went wrong...!",Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Parse errors, a null time or a failed cast end here, with nothing shown
                        // to the user.
                        e.printStackTrace();
                    }
                }
            }, "post");
            // POST request; everything above runs in its callback.
            postmethods.execute();
        } else {
            showAlertDialog();
        }
    }
}
