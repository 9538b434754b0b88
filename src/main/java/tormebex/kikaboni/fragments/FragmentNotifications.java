package tormebex.kikaboni.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import tormebex.kikaboni.BaseActivity;
import tormebex.kikaboni.GlobalFragment;
import tormebex.kikaboni.HomeActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.adapter.NotificationsAdapter;
import tormebex.kikaboni.bean.NotificationBean;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * Lists the user's notifications fetched from the web service and updates the unread badge in
 * GlobalFragment.
 */
public class FragmentNotifications extends Fragment
{
    private SharedPreferences preferences;
    String[] subject = {"10% Offer", "20% Offer", "Flat 50%", "5% ADD ON OFFER", "UGADI 28%", "BUY 1 GET 1", "5% ADD ON OFFER", "UGADI 28%", "BUY 1 GET 1"};
    private ArrayList mList = new ArrayList<>();
    ListView
            nots;
    ArrayList<String>notifies=new ArrayList<>();
    int count;
    ConnectionDetector
            cd;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View
                v = inflater.inflate(R.layout.fragment_notifications, null);
        // The view must be focusable and focused to receive key events such as back.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Intent
                                intent = new Intent(getActivity(), HomeActivity.class);
                        intent.putExtra("from","na");
                        // Returning false below lets the normal back handling run as well as this
                        // launch.
                        startActivity(intent);
                    }
                }
                return false;
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Leaves tab navigation so that no category tabs from another screen show here.
        getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        nots=(ListView)getView().findViewById(R.id.notifylist);
        cd=new ConnectionDetector(getActivity());
        serviceCall();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity.mTitle.setText("Notifications");
        BaseActivity.mLocation.setClickable(false);
    }

    public void serviceCall()
    {
        cd=new ConnectionDetector(getActivity());
        if(cd.isConnectingToInternet()){
            // The dialog is dismissed first thing in the response callback, whatever status comes
            // back.
            Utils.showProgressDialogue(getActivity());
            List<NameValuePair>
            params = new ArrayList<NameValuePair>(); preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            String
                    auth_key = preferences.getString("auth_key", ""),userid=preferences.getString("user_id","");
            params.add(new BasicNameValuePair("aut_key", auth_key));
            params.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            String
                    user_id = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
            params.add(new BasicNameValuePair("user_id", user_id));
            GlobalWebServiceListener
                    listener = new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Notification response is  :: " + response);
                    Utils.dismissDialogue();
                    try {
                        JSONObject
                                DATA = new JSONObject(response);
                        String
                                status = DATA.getString("status");
                        // "1" means success, "0" means no notifications, and any other status
                        // shows a generic error.
                        if (status.equals("1")) {
                            String
                                    result = DATA.getString("result");
                            Log.e("KIH","status"+result);
                            String inactive_count = DATA.getString("inactive_count");
                            // The badge is hidden and "NOTI-COUNT" saved only for a zero count.
                            // Other values leave the badge to the loop below.
                            if(inactive_count.equalsIgnoreCase("0")) {
                                GlobalFragment.count.setVisibility(View.GONE);
                                SharedPreferences.Editor et=preferences.edit();
                                et.putString("NOTI-COUNT",inactive_count);
                                et.commit();
                            }
                            JSONArray
                                    user_notify_Array = DATA.getJSONArray("users_list");
                            // Cleared before refilling so repeated calls do not duplicate rows.
                            mList.clear();
                            count = 0;
                            String
                                    title,id,notiID,created,descrip,chek;
                            NotificationBean
                                    mBean;

                            // A missing key in any entry throws, so the adapter is not set for
                            // that response.
                            for (int i = 0; i < user_notify_Array.length(); i++) {
                                JSONObject
                                        ADDRESS = user_notify_Array.getJSONObject(i);
                                title = ADDRESS.getString("title");
                                 id=ADDRESS.getString("notification_id");
                                notiID=ADDRESS.getString("id");
                                created = ADDRESS.getString("created_on");
                                descrip = ADDRESS.getString("description");
                               chek= ADDRESS.getString("is_check");
                                // Unread notifications increase the counter badge
                                if(chek.equalsIgnoreCase("0")){
                                    count++;
                                    Log.e("KIH","Count"+chek);
                                    // For example, three unread entries give "(3)".
                                    GlobalFragment.count.setText("("+count+")");
                                }
                                mBean = new NotificationBean();
                                mBean.title =title;
                                mBean.date = created;
                                mBean.message = descrip;
                                // id holds "notification_id" while notiID holds "id". Keep this
                                // mapping wherever beans are read.
                                mBean.id = id;
                                mBean.isCh = chek;
                                mBean.notiID=notiID;
                                mList.add(mBean);
                            }
                            NotificationsAdapter
                                    mAdapter = new NotificationsAdapter(getActivity(), mList);
                            nots.setAdapter(mAdapter);
                        } else if(status.equals("0"))
                            Toast.makeText(getActivity(), "No notifications found", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getActivity(), "Something went wrong...!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            GlobalWebServiceCall
                    postmethods = new GlobalWebServiceCall(getActivity(), "https://apps.store.example/api/Services/user_notificationslist", params, listener, "post");
            // Runs asynchronously. The listener above is called later with the response.
            postmethods.execute();
        }else
            showAlertDialog();
    }

    /**
     * Offline notice with a single OK button. It can't be closed by touching outside.
     */
    public void showAlertDialog()
    {
        final AlertDialog
                alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Internet Connection");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");
        alertDialog.setIcon(R.drawable.error);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        InputMethodManager
                imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
