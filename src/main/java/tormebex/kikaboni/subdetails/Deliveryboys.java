/*
 * Lists either delivery boys or delivery companies for an establishment, chosen by the "from"
 * argument, and lets the user switch between the two with the dellt and courierlt tabs. Each path
 * records the mode in the "Deliveryselect" preferences as SELECT "1" for delivery boys or "2" for
 * couriers. It then posts the establishment id and stored auth key to the matching service and
 * binds the parsed RestaruntBean list to the one ListView through Deliveryboysadapter or
 * Courieradapter. The initial load in onCreateView and the two click handlers repeat the same
 * request code, so a change to parameters or JSON keys has to be made in both places for a mode.
 */
package tormebex.kikaboni.subdetails;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.admin.Courieradapter;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;

public class Deliveryboys extends Fragment {

    /**
     * Kept across calls so a view left over from an earlier onCreateView can be detached from its
     * parent before being replaced.
     */
    View view;
    ListView boyslist;
    /**
     * Replaced by every successful response in either mode; the new adapter is built on this same
     * list object.
     */
    ArrayList<RestaruntBean> arraylist;
    /**
     * preferences is the file holding "auth_key"; selectprefs is the "Deliveryselect" file where
     * the current mode is written under "SELECT".
     */
    SharedPreferences preferences,selectprefs;
    /**
     * Tab indicators: each path makes one visible and the other INVISIBLE, so they show which mode
     * is loaded.
     */
    TextView delview,courview;
    RelativeLayout dellt,courierlt;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if(view!=null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent!=null)
                parent.removeView(view);
        }

        try {
            view = inflater.inflate(R.layout.deliveryboys, container, false);
            boyslist=(ListView) view.findViewById(R.id.boyslist);
            dellt=(RelativeLayout) view.findViewById(R.id.dellt);
            courierlt=(RelativeLayout) view.findViewById(R.id.courierlt);
            delview=(TextView) view.findViewById(R.id.newview);
            courview=(TextView) view.findViewById(R.id.pendview);
            getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

            // getArguments() must be non-null and contain "from". Otherwise a NullPointerException
            // jumps to the outer catch, which skips both the initial load and the two tab
            // listeners set after this if/else. The match ignores case, so "COUBOYS" also selects
            // courier mode.
            if(getArguments().getString("from").equalsIgnoreCase("couboys")){
                courview.setVisibility(View.VISIBLE);
                delview.setVisibility(View.INVISIBLE);

                // Writes SELECT "2" for courier mode; commit writes the file synchronously before
                // the request below is started.
                selectprefs=getActivity().getSharedPreferences("Deliveryselect", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=selectprefs.edit();
                editor.putString("SELECT","2");
                editor.commit();

                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));


                Log.i("VRV", " Login urlParameters count :: " + urlParameters.size());
                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "http://apps.store.example/api/Services/listDeliveryCompanies", urlParameters, new GlobalWebServiceListener() {
                    @Override
                    public void getResponse(String response) {

                        Log.i("VRV", " Login Response is  :: " + response);
                        JSONObject job;
                        try {
                            job = new JSONObject(response);
                            // Three outcomes: status "1" builds and binds the company list, "2"
                            // hides the list, and any other status leaves the screen unchanged.
                            if (job.getString("status").equalsIgnoreCase("1")) {
                                arraylist = new ArrayList<RestaruntBean>();
                                arraylist.clear();
                                // Courier replies carry their entries under "data" with
                                // delivery_company_* keys, unlike the delivery-boy reply's
                                // "categories_items".
                                JSONArray del=job.getJSONArray("data");
                                for(int i=0;i<del.length();i++){
                                    RestaruntBean bean=new RestaruntBean();
                                    bean.name=del.getJSONObject(i).getString("delivery_company_name");
                                    bean.contact_number=del.getJSONObject(i).getString("delivery_company_mobile");
                                    bean.id=del.getJSONObject(i).getString("delivery_company_id");
                                    // The company website is stored in the bean's password field,
                                    // the same slot the delivery-boy path fills with a password.
                                    bean.password=del.getJSONObject(i).getString("delivery_company_website");

                                    arraylist.add(bean);
                                }
                                 // Unlike the courier tab's handler, this first load does not set
                                 // the list VISIBLE, relying on the layout's initial visibility.
                                 Courieradapter adp = new Courieradapter(getActivity(), arraylist);
                                boyslist.setAdapter(adp);
                            }else if (job.getString("status").equalsIgnoreCase("2")) {
                                // INVISIBLE keeps the list's space in the layout. A later
                                // successful load from either tab handler sets it back to VISIBLE.
                                boyslist.setVisibility(View.INVISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "post");
                postmethods.execute();
            }else{
                courview.setVisibility(View.INVISIBLE);
                delview.setVisibility(View.VISIBLE);

                selectprefs=getActivity().getSharedPreferences("Deliveryselect", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=selectprefs.edit();
                editor.putString("SELECT","1");
                editor.commit();

                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));


                Log.i("VRV", " Login urlParameters count :: " + urlParameters.size());
                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "http://apps.store.example/api/Services/deliveryboyslist", urlParameters, new GlobalWebServiceListener() {
                    @Override
                    public void getResponse(String response) {

                        Log.i("VRV", " Login Response is  :: " + response);
                        JSONObject job;
                        try {
                            job = new JSONObject(response);
                            // Only status "1" is handled; any other status leaves the list as it
                            // was, with no message.
                            if (job.getString("status").equalsIgnoreCase("1")) {
                                arraylist = new ArrayList<RestaruntBean>();
                                arraylist.clear();
                                // Delivery-boy entries come under "categories_items", each with
                                // name, mobilenumber, id and password, all read as strings.
                                JSONArray del=job.getJSONArray("categories_items");
                                for(int i=0;i<del.length();i++){
                                    RestaruntBean bean=new RestaruntBean();
                                    bean.name=del.getJSONObject(i).getString("name");
                                    bean.contact_number=del.getJSONObject(i).getString("mobilenumber");
                                    bean.id=del.getJSONObject(i).getString("id");
                                    bean.password=del.getJSONObject(i).getString("password");
                                    arraylist.add(bean);

                                }
                                // Deliveryboysadapter adds edit and delete actions per row, so
                                // these beans need id and password filled for those actions.
                                Deliveryboysadapter adp = new Deliveryboysadapter(getActivity(), arraylist);
                                boyslist.setAdapter(adp);
                            }

                        } catch (JSONException e) {
                            // A malformed reply or a missing key shows a short toast; the list
                            // keeps whatever adapter it had.
                            e.printStackTrace();
                            Toast.makeText(boyslist.getContext(), "Unable to load delivery boys", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, "post");
                postmethods.execute();

            }
            // Each click issues a fresh request, and nothing cancels a request still running. If
            // the user switches tabs quickly, the reply that arrives last sets the adapter,
            // whichever tab is highlighted.
            dellt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    courview.setVisibility(View.INVISIBLE);
                    delview.setVisibility(View.VISIBLE);
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    // getActivity() is called when the click runs, so the fragment must still be
                    // attached at that moment.
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                    selectprefs =getActivity().getSharedPreferences("Deliveryselect", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=selectprefs.edit();
                    editor.putString("SELECT","1");
                    editor.commit();

                    urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                    urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));


                    Log.i("VRV", " Login urlParameters count :: " + urlParameters.size());
                   GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "http://apps.store.example/api/Services/deliveryboyslist", urlParameters, new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {

                            Log.i("VRV", " Login Response is  :: " + response);
                            // The adapter is cleared as soon as a reply arrives, before parsing. A
                            // non-"1" status or a parse error therefore leaves an empty list,
                            // whereas the other handlers keep the old rows.
                            boyslist.setAdapter(null);
                            JSONObject job;
                            try {
                                job = new JSONObject(response);
                                if (job.getString("status").equalsIgnoreCase("1")) {
                                    arraylist = new ArrayList<RestaruntBean>();
                                    JSONArray del=job.getJSONArray("categories_items");
                                    for(int i=0;i<del.length();i++){
                                        RestaruntBean bean=new RestaruntBean();
                                        bean.name=del.getJSONObject(i).getString("name");
                                        bean.contact_number=del.getJSONObject(i).getString("mobilenumber");
                                        bean.id=del.getJSONObject(i).getString("id");
                                        bean.password=del.getJSONObject(i).getString("password");
                                        arraylist.add(bean);
                                    }

                                    // Made VISIBLE again because an earlier courier reply with
                                    // status "2" may have hidden the list.
                                    boyslist.setVisibility(View.VISIBLE);
                                    Deliveryboysadapter adp = new Deliveryboysadapter(getActivity(), arraylist);
                                    boyslist.setAdapter(adp);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(boyslist.getContext(), "Unable to load delivery boys", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, "post");
                    postmethods.execute();

                }
            });
            // Courier tab: records SELECT "2", highlights courview and reloads the company list
            // from listDeliveryCompanies.
            courierlt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    courview.setVisibility(View.VISIBLE);
                    delview.setVisibility(View.INVISIBLE);
                    selectprefs=getActivity().getSharedPreferences("Deliveryselect", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=selectprefs.edit();
                    editor.putString("SELECT","2");
                    editor.commit();

                    courview.setVisibility(View.VISIBLE);
                    delview.setVisibility(View.INVISIBLE);

                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                    urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                    urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));


                    Log.i("VRV", " Login urlParameters count :: " + urlParameters.size());
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "http://apps.store.example/api/Services/listDeliveryCompanies", urlParameters, new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {

                            Log.i("VRV", " Login Response is  :: " + response);
                            JSONObject job;
                            try {
                                job = new JSONObject(response);
                                // The same three-way status handling as the initial courier load,
                                // except that a successful reply also restores visibility.
                                if (job.getString("status").equalsIgnoreCase("1")) {
                                    arraylist = new ArrayList<RestaruntBean>();
                                    arraylist.clear();
                                    JSONArray del=job.getJSONArray("data");
                                    for(int i=0;i<del.length();i++){
                                        RestaruntBean bean=new RestaruntBean();
                                        bean.name=del.getJSONObject(i).getString("delivery_company_name");
                                        bean.contact_number=del.getJSONObject(i).getString("delivery_company_mobile");
                                        bean.id=del.getJSONObject(i).getString("delivery_company_id");
                                        bean.password=del.getJSONObject(i).getString("delivery_company_website");

                                        arraylist.add(bean);
                                    }
                                    // Restores visibility in case a previous status "2" reply hid
                                    // the list.
                                    boyslist.setVisibility(View.VISIBLE);
                                    Courieradapter adp = new Courieradapter(getActivity(), arraylist);
                                    boyslist.setAdapter(adp);
                                }else if (job.getString("status").equalsIgnoreCase("2")) {
                                    boyslist.setVisibility(View.INVISIBLE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, "post");
                    postmethods.execute();
                }
            });

        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Returned even when something in the try block threw, so the caller always gets the
        // inflated view if inflation itself succeeded.
        return view;
    }
}
