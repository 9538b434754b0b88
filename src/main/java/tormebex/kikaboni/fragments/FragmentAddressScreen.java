/*
 * Lists the user's saved delivery addresses and lets them add or edit one through
 * LocationActivity. serviceCall posts the saved credentials and user id to a web service and
 * rebuilds the list adapter from the reply. It runs once when the activity is created, and again
 * whenever a launched screen returns with a MESSAGE other than "NONE". Both the add button and
 * updateAdress launch with request code 0, so every such return goes through onActivityResult. The
 * host activity is cast to AddressListener and handed to each new adapter, so the host must
 * implement that interface.
 */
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
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import tormebex.kikaboni.BaseActivity;
import tormebex.kikaboni.HomeActivity;
import tormebex.kikaboni.LocationActivity;
import tormebex.kikaboni.LoginActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.adapter.FragmentAdressAdapter;
import tormebex.kikaboni.bean.AddressBean;
import tormebex.kikaboni.util.AddressListener;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class FragmentAddressScreen extends Fragment {

    /**
     * Taken from the host in onActivityCreated. The cast throws ClassCastException if the host
     * does not implement AddressListener.
     */
    public AddressListener addressListener;
    private ListView mListView;
    /**
     * Replaced by a new adapter on each successful load, but it always wraps the same mList
     * object.
     */
    public FragmentAdressAdapter mAdapter;
    /**
     * Raw list holding AddressBean entries. It is cleared and refilled in place rather than
     * reassigned.
     */
    private ArrayList mList=new ArrayList();
    private TextView mAddNewAddress;
    private ConnectionDetector cd;
    private SharedPreferences preferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Standard navigation, without action bar tabs
        getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied from a container.
        return inflater.inflate(R.layout.fragment_address, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        addressListener=(AddressListener)getActivity();

        mListView = (ListView) getView().findViewById(R.id.lv);
        mAddNewAddress = (TextView) getView().findViewById(R.id.add_new_address);


        // The root view must be focusable and hold focus, or its key listener never receives the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            Intent intent=new Intent(getActivity(),HomeActivity.class);
                            intent.putExtra("from", "SearchActivity");
                            startActivity(intent);
                            break;
                    }
                }

                // Returning false leaves the back event unconsumed, so default handling also runs
                // after HomeActivity is started.
                return false;
            }
        });

        mAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocationActivity.class);
                intent.putExtra("from", "FragmentAddressScreen");
                intent.putExtra("type", "ADD");
                // Request code 0 routes LocationActivity's result to onActivityResult, which may
                // reload the list. The "type" extra "ADD" marks this launch as adding a new
                // address.
                startActivityForResult(intent, 0);
            }
        });
        // The first load runs only after mListView and addressListener are set, since the callback
        // uses both.
        serviceCall();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 0 is the only request handled, and both launch paths use it. The returned intent is
        // expected to carry a "MESSAGE" extra: "NONE" skips the reload, and any other value
        // refetches the whole list.
        if (requestCode == 0)
        {

            String message = data.getStringExtra("MESSAGE");

            Log.e("VRV", "FragmentAddressScreen handleMessage msg :: " + message);

            if(! message.equals("NONE"))
                serviceCall();

        }
    }

    public void showAlertDialog()
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();


        alertDialog.setTitle("Internet Connection");
        // Cannot be closed by tapping outside it. OK only dismisses it; nothing is retried.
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

    @Override
    public void onResume()
    {
        super.onResume();

        // Sets the shared BaseActivity title for this screen and turns location tapping off.
        BaseActivity.mTitle.setText("Your Addresses");
        BaseActivity.mLocation.setClickable(false);
    }

    public void serviceCall() {
        FragmentActivity activity = getActivity();

        // Each call builds a new detector and request, so repeated calls issue separate requests.
        // When offline, only the dialog is shown and the current list stays.
        cd = new ConnectionDetector(activity);

        if (cd.isConnectingToInternet()) {

            Utils.showProgressDialogue(getActivity());

            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

            preferences = getActivity().getSharedPreferences("UserPrefereces",
                    getActivity().MODE_PRIVATE);
            String auth_key = preferences.getString("auth_key", "");
            String loc_id = preferences.getString("user_id", "");


            // Sends the auth key under "aut_key", a fixed establishment id and the user id. A
            // missing user id is sent as the literal "NONE", whereas a missing auth key is sent
            // empty.
            urlParameters.add(new BasicNameValuePair("aut_key",auth_key));
            urlParameters.add(new BasicNameValuePair("establishment_id","5981a4f176089"));
            String user_id = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE).getString("user_id", "NONE");
            urlParameters.add(new BasicNameValuePair("user_id",user_id));

            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(), "https://apps.store.example/api/Services/user_delivery_address", urlParameters, new GlobalWebServiceListener() {

                @Override
                public void getResponse(String response) {

                    Log.i("VRV", " Order History response is  :: " + response);

                    // Dismissing before parsing closes the progress dialog even when the reply
                    // fails to parse.
                    Utils.dismissDialogue();

                    try {

                        JSONObject DATA = new JSONObject(response);
                        String status = DATA.getString("status");

                        // Status "1" carries the address array, "2" means none exist and "0" means
                        // the auth key was rejected. Any other value changes nothing.
                        if (status.equals("1")) {
                            String result = DATA.getString("result");

                            JSONArray Delivery_Addresse_Array = DATA.getJSONArray("delivery_address_data");


                            // Entries are collected here and replace mList only after the whole
                            // array parses, so a reload replaces entries instead of appending.
                            // Other statuses leave the previous list on screen.
                            ArrayList<AddressBean> parsed = new ArrayList<AddressBean>();

                            for(int i = 0 ; i<Delivery_Addresse_Array.length() ; i++) {

                                JSONObject ADDRESS = Delivery_Addresse_Array.getJSONObject(i);

                                // getString throws on any missing key. The loop then stops, the
                                // adapter is not replaced, and mList keeps its previous entries.
                                String address_tag = ADDRESS.getString("address_tag");
                                String delivery_address = ADDRESS.getString("address");
                                String to_lat = ADDRESS.getString("latitude");
                                String to_long = ADDRESS.getString("longitude");
                                String area = ADDRESS.getString("area");
                                String city = ADDRESS.getString("city");
                                String rname = ADDRESS.getString("receiver_name");
                                String rnum = ADDRESS.getString("receiver_number");
                                String flat_no = ADDRESS.getString("flat_no");
                                String land_mark = ADDRESS.getString("land_mark");
                                String street = ADDRESS.getString("street");
                                String id = ADDRESS.getString("id");


                                AddressBean mBean = new AddressBean();

                                mBean.address_tag = address_tag;
                                mBean.delivery_address = delivery_address;
                                mBean.to_lat = to_lat;
                                mBean.to_long = to_long;
                                // Every freshly loaded address starts unselected ("0"). Selection
                                // from an earlier list is not carried over, because new beans
                                // replace the old ones.
                                mBean.isSelect = "0";
                                mBean.area=area;
                                mBean.city=city;
                                mBean.name=rname;
                                mBean.number=rnum;
                                mBean.flat_no=flat_no;
                                mBean.land_mark=land_mark;
                                mBean.street=street;
                                mBean.id=id;



                                parsed.add(mBean);


                            }
                            // Clear plus addAll keeps the same list object. For example, a list of
                            // 2 whose server copy now holds 3 ends with exactly those 3 entries.
                            mList.clear();
                            mList.addAll(parsed);
                            // The new adapter gets the host's AddressListener, so row actions can
                            // reach the host activity.
                            mAdapter = new FragmentAdressAdapter(getActivity(), mList,addressListener);
                            mListView.setAdapter(mAdapter);

                        }else if(status.equalsIgnoreCase("2")){
                            // The list is not cleared here, so previously loaded entries stay on
                            // screen after this toast.
                            Toast.makeText(getActivity(), "No Delivery Address Found", Toast.LENGTH_SHORT).show();
                        }else if (status.equals("0")) {
                            Toast.makeText(getActivity(), "Authentication Falied", Toast.LENGTH_SHORT).show();

                            Intent out=new Intent(getActivity(),LoginActivity.class);
                            // Clearing the whole preferences file logs the user out. commit writes
                            // it synchronously before the login screen starts.
                            getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).edit().clear().commit();
                            out.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(out);

                        }


                    } catch (Exception e) {

                        e.printStackTrace();
                        // The reply can arrive after the fragment has detached, when getActivity()
                        // returns null, so the toast is guarded.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Unable to load addresses", Toast.LENGTH_SHORT).show();
                    }

                }
            },"post");

            postmethods.execute();

        } else {

            showAlertDialog();

        }

    }
    /**
     * Starts a caller-built intent with request code 0, so its result comes back through
     * onActivityResult and triggers a reload unless MESSAGE is "NONE".
     */
    public void updateAdress(Intent intent) {
Log.i("VRV","IN updateAdress intent");
        startActivityForResult(intent, 0);
    }
}
