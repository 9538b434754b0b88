/*
 * Fetches the user's notifications from the server and lists them, keeping a count of those still
 * unchecked. onActivityCreated switches the action bar back to standard navigation, finds the list
 * and calls serviceCall. serviceCall posts the auth key, a fixed establishment id and the user id
 * through GlobalWebServiceCall when a connection is present, and otherwise shows an alert. The
 * response callback parses the JSON, fills mList with NotificationBean rows, updates the unread
 * counter in GlobalFragment and sets a NotificationsAdapter on the list. A back press opens
 * HomeActivity.
 */
package tormebex.brownbear.fragments;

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

import tormebex.brownbear.BaseActivity;
import tormebex.brownbear.GlobalFragment;
import tormebex.brownbear.HomeActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.adapter.NotificationsAdapter;
import tormebex.brownbear.bean.NotificationBean;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class FragmentNotifications extends Fragment {
	private ArrayList mList = new ArrayList();
	ListView nots;
	private SharedPreferences preferences;
	ConnectionDetector cd;
	/**
	 * Number of rows whose is_check is 0 in the latest response; reset before each parse.
	 */
	int count;

	String[] subject = new String[] { "10% Offer", "20% Offer", "Flat 50%", "5% ADD ON OFFER", "UGADI 28%",
			"BUY 1 GET 1", "5% ADD ON OFFER", "UGADI 28%", "BUY 1 GET 1" };
	ArrayList<String> notifies = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_notifications, null);
		// The root view takes focus so that it receives key events, which is how the back press
		// below is caught.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					// Back opens HomeActivity with from=na; returning false leaves the event
					// unconsumed, so the default back handling runs as well.
					case KeyEvent.KEYCODE_BACK:
						Intent intent = new Intent(getActivity(), HomeActivity.class);
						intent.putExtra("from", "na");
						startActivity(intent);
					}
				}

				return false;
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Turns off the tab navigation that the home screen switched on, so its category tabs do
		// not show here.
		getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		nots = (ListView) getView().findViewById(R.id.notifylist);
		cd = new ConnectionDetector(getActivity());
		serviceCall();
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseActivity.mTitle.setText("Notifications");
		BaseActivity.mLocation.setClickable(false);
	}

	public void serviceCall() {
		Context context = getActivity();
		cd = new ConnectionDetector(context);

		// With no connection nothing is requested and only the alert appears, so the list stays as
		// it was.
		if (cd.isConnectingToInternet()) {
			// The dialog shown here is dismissed as the first step of the response callback.
			Utils.showProgressDialogue(getActivity());

			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			// The preferences are kept in the field because the callback later writes NOTI-COUNT
			// through them.
			preferences = getActivity().getSharedPreferences("UserPrefereces", 0);
			String auth_key = preferences.getString("auth_key", "");
			preferences.getString("user_id", "");
			urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
			urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));

			SharedPreferences info = getActivity().getSharedPreferences("UserPrefereces", 0);
			// user_id falls back to the literal NONE when no user is stored, and that text is sent
			// as it is.
			String name = info.getString("user_id", "NONE");
			urlParameters.add(new BasicNameValuePair("user_id", name));
			Log.i("VRV", " Notification params  :: user_id=" + name);

			GlobalWebServiceListener o = new GlobalWebServiceListener() {

				@Override
				public void getResponse(String response) {
					Log.i("VRV", " Notification response is  :: " + response);
					Utils.dismissDialogue();

					// A missing key throws JSONException; the catch only prints it, so the list
					// adapter is not replaced.
					try {
						JSONObject DATA = new JSONObject(response);
						String status = DATA.getString("status");
						// A status of 1 means a list follows, 0 shows a no-notifications toast,
						// and any other value shows a generic error toast.
						if (status.equals("1")) {
							String result = DATA.getString("result");
							Log.e("KIH", "status" + result);
							String inactive_count = DATA.getString("inactive_count");
							
							// When the server reports zero inactive notifications, the counter
							// view is hidden and "0" is stored under NOTI-COUNT; any other value
							// leaves both untouched.
							if (inactive_count.equalsIgnoreCase("0")) {
								GlobalFragment.count.setVisibility(View.GONE);
								SharedPreferences.Editor et = preferences.edit();
								et.putString("NOTI-COUNT", inactive_count);
								et.commit();
							}
							JSONArray user_notify_Array = DATA.getJSONArray("users_list");
							mList.clear();
							// count starts from zero on each response and rises once for each row
							// whose is_check is 0; for example, rows with is_check 0, 1, 0 end
							// with the counter showing (2). The counter text is changed only when
							// at least one such row exists.
							count = 0;
							for (int i = 0; i < user_notify_Array.length(); i++) {

								JSONObject ADDRESS = user_notify_Array.getJSONObject(i);

								String title = ADDRESS.getString("title");
								String id = ADDRESS.getString("notification_id");
								String notiID = ADDRESS.getString("id");
								String created = ADDRESS.getString("created_on");
								String descrip = ADDRESS.getString("description");
								String chek = ADDRESS.getString("is_check");

								if (chek.equalsIgnoreCase("0")){
									count++;
									Log.e("KIH", "Count" + chek);
									GlobalFragment.count.setText("(" + count + ")");

								}

								NotificationBean mBean = new NotificationBean();
								mBean.title = title;
								mBean.date = created;
								mBean.message = descrip;
								mBean.id = id;
								mBean.isCh = chek;
								mBean.notiID = notiID;
								mList.add(mBean);
							}

							// A new adapter is built over the refilled mList on every successful
							// response.
							NotificationsAdapter mAdapter = new NotificationsAdapter(getActivity(), mList);
							nots.setAdapter(mAdapter);

						} else if (status.equals("0")) {
							Toast.makeText(getActivity(), "No notifications found", Toast.LENGTH_SHORT).show();
						} else
							Toast.makeText(getActivity(), "Something went wrong...!", Toast.LENGTH_SHORT).show();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			// The listener o is where the response text arrives; nothing is shown in the list
			// until getResponse runs.
			GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity(),
					"https://apps.store.example/api/Services/user_notificationslist", urlParameters, o, "post");
			postmethods.execute();
		} else {
			showAlertDialog();
		}

	}

	/**
	 * Simple notice with one OK button; setCanceledOnTouchOutside(false) keeps a tap outside from
	 * closing it.
	 */
	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

		// Setting Dialog Title
		alertDialog.setTitle("Internet Connection");
		alertDialog.setCanceledOnTouchOutside(false);

		// Setting Dialog Message
		alertDialog.setMessage("Please check internet connection");

		alertDialog.setIcon(R.drawable.error);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		// Showing Alert Message
		alertDialog.show();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Hides any open soft keyboard when the fragment is paused; this relies on getView() still
		// returning the root view.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}
}
