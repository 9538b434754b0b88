/*
 * Shows a store-details screen with the saved user name and four rows (about us, terms, return
 * policy, privacy). Each row opens PoliciesActivity with its own text. onActivityCreated finds the
 * views, attaches the listeners and then, if online, posts a request whose callback fills the four
 * public static text fields. Because those fields are static, a tap passes whatever the last
 * successful reply set in any instance, or null if no reply has arrived yet. An authentication
 * failure clears the saved preferences and sends the user to the login screen. onResume and
 * onPause adjust the shared activity title and the keyboard.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import tormebex.kikaboni.BaseActivity;
import tormebex.kikaboni.HomeActivity;
import tormebex.kikaboni.LoginActivity;
import tormebex.kikaboni.PoliciesActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class FragmentAboutUs extends Fragment {
    SharedPreferences preferences;
    TextView tandc,abt,ret,privacy;
    /**
     * Static, so the last loaded texts outlive this fragment and are shared by every instance;
     * they are written only by the service callback below.
     */
    public static String tc,abtus,rp,pr;
    private TextView rname,mTitle,mdescription,mReadMore;
    private ConnectionDetector cd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Standard navigation, without action bar tabs
        getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied from a container.
        return inflater.inflate(R.layout.fragment_about_us, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These lookups rely on onCreateView having returned the inflated layout, which getView()
        // now returns.
        mTitle=(TextView)getView().findViewById(R.id.title);
        mdescription=(TextView)getView().findViewById(R.id.description);
        abt=(TextView)getView().findViewById(R.id.about_us);
        tandc=(TextView)getView().findViewById(R.id.terms_policy);
        ret=(TextView)getView().findViewById(R.id.return_policy);
        privacy=(TextView)getView().findViewById(R.id.privacy_policy);
        rname=(TextView)getView().findViewById(R.id.title_store);
        preferences = getActivity().getSharedPreferences("UserPrefereces",
                getActivity().MODE_PRIVATE);
        // A missing "name" entry leaves the store title blank rather than failing.
        String name = preferences.getString("name", "");
        rname.setText(name);
        // The root view must be focusable and hold focus, or its key listener never receives the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one back press starts HomeActivity once, not again
                // on key-up.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            Intent intent=new Intent(getActivity(),HomeActivity.class);
                            intent.putExtra("from", "SearchActivity");
                            startActivity(intent);
                            break;
                    }
                }


                // Returning false leaves the event unconsumed, so the activity's own back handling
                // still runs after HomeActivity is started.
                return false;
            }
        });

       // Each row sends a "from" label naming the page, plus its text under a row-specific key
       // ("abtt", "rt", "tc", "pr"). The static value is read at tap time, so a tap before the
       // reply arrives passes null.
       abt.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
Intent m=new Intent(getActivity(),PoliciesActivity.class);
               m.putExtra("from","About Us");
               m.putExtra("abtt",abtus);
               startActivity(m);
           }
       });
        ret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent m=new Intent(getActivity(),PoliciesActivity.class);

                m.putExtra("from","Return Policy");
                m.putExtra("rt",rp);
                startActivity(m);
            }
        });
        tandc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent m=new Intent(getActivity(),PoliciesActivity.class);
                m.putExtra("from","Terms and Conditions");
                m.putExtra("tc",tc);
                startActivity(m);
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent m=new Intent(getActivity(),PoliciesActivity.class);
                m.putExtra("from","Privacy Policy");
                m.putExtra("pr",pr);
                startActivity(m);
            }
        });

        cd = new ConnectionDetector(getActivity());
       // Online, the texts are fetched. Offline, only the dialog is shown and the about and terms
       // rows are made unclickable.
       if (cd.isConnectingToInternet()) {

            Utils.showProgressDialogue(getActivity());

            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

            preferences = getActivity().getSharedPreferences("UserPrefereces",
                    getActivity().MODE_PRIVATE);
            String auth_key = preferences.getString("auth_key", "");
            String user_id = preferences.getString("user_id", "");

            // The saved auth key goes under the name "aut_key", alongside a fixed establishment
            // id. A missing key is sent as an empty string.
            urlParameters.add(new BasicNameValuePair("aut_key",auth_key));
            urlParameters.add(new BasicNameValuePair("establishment_id","5981a4f176089"));

            // The final "post" argument selects the request method. execute() starts the call and
            // getResponse receives the reply body as a string.
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(), "https://apps.store.example/api/Services/userCms", urlParameters, new GlobalWebServiceListener() {

                @Override
                public void getResponse(String response) {

                    try {

                        // Dismissing before parsing closes the progress dialog even when the reply
                        // turns out to be malformed.
                        Utils.dismissDialogue();

                        JSONObject DATA = new JSONObject(response);

                        String status = DATA.getString("status");


                        // Status "1" carries the texts, "0" means the auth key was rejected and
                        // "2" means no texts exist. Any other value changes nothing.
                        if (status.equals("1")) {

                            JSONObject data=DATA.getJSONObject("data");
                            // All four values are read before any static field is assigned, and
                            // getString throws on a missing key. So a reply lacking, say,
                            // "privacy" leaves all four texts as they were rather than partly
                            // updated.
                            String newTc=data.getString("terms");
                            String newPr=data.getString("privacy");
                            String newRp=data.getString("return_policy");
                            abtus=data.getString("aboutus");
                            tc=newTc;
                            pr=newPr;
                            rp=newRp;
                            abt.setClickable(true);
                            tandc.setClickable(true);
                        } else if(status.equalsIgnoreCase("0")){
                            Toast.makeText(getActivity(), "Authentication Falied", Toast.LENGTH_SHORT).show();

                            Intent out=new Intent(getActivity(),LoginActivity.class);
                            // Clearing the whole preferences file logs the user out. commit writes
                            // it synchronously before the login screen starts.
                            getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).edit().clear().commit();
                            out.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(out);

                        }
                        else if(status.equalsIgnoreCase("2")){
                           // Placeholder text, so that a tapped row opens a page with a message
                           // instead of null.
                           abtus="No data entered";
                            tc="No data entered";
                            pr="No data entered";
                            rp="No data entered";
                            abt.setClickable(true);
                            tandc.setClickable(true);

                        }


                    } catch (Exception e) {

                        // A malformed reply leaves the static texts at their earlier values.
                        e.printStackTrace();
                        // The reply can arrive after the fragment has detached, when getActivity()
                        // returns null, so the toast is guarded.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Unable to load store details", Toast.LENGTH_SHORT).show();
                    }

                }
            },"post");

            postmethods.execute();

        } else {

            showAlertDialog();

            abt.setClickable(false);
            tandc.setClickable(false);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The title and location control are statics on BaseActivity, so each screen sets them
        // when it becomes visible. This screen turns location tapping off.
        BaseActivity.mTitle.setText("Store Details");
        BaseActivity.mLocation.setClickable(false);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Hides any soft keyboard tied to this fragment's window when the screen is left.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    public void showAlertDialog()
    {
        // Cannot be closed by tapping outside it. OK only dismisses it; nothing is retried.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();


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
