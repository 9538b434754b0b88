/*
 * Fetches the establishment's coupons from the server and shows them in a list through
 * CouponsNotificationAdapter. When a connection is available, it shows a progress dialog and posts
 * the establishment id and the stored auth key. The callback then maps each coupon in the JSON
 * reply onto a RestaruntBean and sets the adapter. When offline, no request is made and the list
 * stays empty.
 */
package tormebex.kikaboni.coupons;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class CouponsList extends Fragment {

	ListView lv;
	View v;
	SharedPreferences preferences;
	ArrayList<RestaruntBean> catlist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Detaches a view kept from an earlier onCreateView from its old parent before a fresh one
		// is inflated.
		if (v != null) {
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null)
				parent.removeView(v);
		}
		v = inflater.inflate(R.layout.fragment_notifications, null);

		ActionBar bar = getActivity().getActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		lv = (ListView) v.findViewById(R.id.notifylist);
		ConnectionDetector cd = new ConnectionDetector(getActivity());
		// auth_key is read from the "UserPrefereces" file; if it is not stored, an empty key is
		// sent.
		preferences = getActivity().getSharedPreferences(
				"UserPrefereces",
				Context.MODE_PRIVATE);

		if (cd.isConnectingToInternet()) {
			// The progress dialog is dismissed either on a reply that parses or in the
			// JSONException handler.
			Utils.showProgressDialogue(getActivity());
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			urlParameters.add(new BasicNameValuePair("establishment_id",
					"YOUR_ESTABLISHMENT_ID"));
			urlParameters.add(new BasicNameValuePair("aut_key", preferences
					.getString("auth_key", "")));

			GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
					getActivity().getApplicationContext(),
					"https://apps.store.example/api/Services/merchant_couponslist", urlParameters,
					new GlobalWebServiceListener() {
						@Override
						public void getResponse(String response) {
							Log.i("VRV", " Login Response is  :: " + response);
							JSONObject job;

							try {
								job = new JSONObject(response);
								Utils.dismissDialogue();
								// Only status "1" fills the list; any other status dismisses the
								// dialog and leaves the list unset.
								if (job.getString("status").equalsIgnoreCase(
										"1")) {
									RestaruntBean catData;
									// A new list is built on each reply, so a repeated reply does
									// not add duplicate rows.
									catlist = new ArrayList<RestaruntBean>();
									JSONArray array = job
											.getJSONArray("coupons_list");
									for (int i = 0; i < array.length(); i++) {
										catData = new RestaruntBean();
										// The coupon code goes into category_id and the
										// description into name; CouponsNotificationAdapter and
										// CouponActivity read them back from those fields.
										catData.category_id = array
												.getJSONObject(i).getString(
														"coupon_code");
										catData.name = array.getJSONObject(i).getString(
												"description");
										catData.created_on = array.getJSONObject(i).getString(
												"created_on");
										catData.sdate = array.getJSONObject(i).getString(
												"start_date");
										catData.enddate = array.getJSONObject(i).getString(
												"expiry");
										// amount_type is kept in order_type and later sent as the
										// ctype extra, where "0" means a percentage.
										catData.order_type = array.getJSONObject(i).getString(
												"amount_type");
										catData.couponvalue = array.getJSONObject(i).getString(
												"amount_value");
										catData.minamount = array.getJSONObject(i).getString(
												"min_amount");
										catData.id = array.getJSONObject(i).getString(
												"coupon_id");
										catlist.add(catData);
									}

									// The adapter keeps this same list object, so rows it deletes
									// are also removed from catlist.
									CouponsNotificationAdapter adp = new CouponsNotificationAdapter(
											getActivity(), catlist);
									lv.setAdapter(adp);
								}
							} catch (JSONException e) {

								e.printStackTrace();
								Utils.dismissDialogue();
							}
						}
					}, "post");
			// The request runs in the background; getResponse is called later, after onCreateView
			// has already returned v.
			postmethods.execute();
		}

		return v;
	}

}
