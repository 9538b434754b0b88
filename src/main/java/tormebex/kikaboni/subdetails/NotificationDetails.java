/*
 * Fragment that lists the merchant's notifications in two tabs. The first load and both tab clicks
 * post the same request to merchant_notificationslist. Each response rebuilds catlist from
 * "users_list" and keeps only one kind by notification_type: the sentlt tab, which the first load
 * also uses, drops "selecteduser" items, and the courlt tab keeps only them. delview and courview
 * mark which tab is active.
 */
package tormebex.kikaboni.subdetails;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.shoppality.AdminNotificationAdapter;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;

public class NotificationDetails extends Fragment{


	TextView delview;
	TextView courview;
	ListView lv;
	ArrayList<RestaruntBean> catlist ;
	RelativeLayout sentlt;
	RelativeLayout courlt;
	SharedPreferences preferences;
	/**
	 * Survives across onCreateView calls; a previous instance is detached from its parent before a
	 * new layout replaces it.
	 */
	View v;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		if (v != null) 
		{
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null)
				parent.removeView(v);
		}
		v = inflater.inflate(R.layout.fragmentnotiadmin,null);
		// Standard navigation mode clears any list or tab navigation the host's action bar had
		// set.
		android.app.ActionBar actionBar = getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		lv = (ListView)v.findViewById(R.id.notifylist);
		sentlt = (RelativeLayout)v.findViewById(R.id.sent);
		courlt = (RelativeLayout)v.findViewById(R.id.received);
		delview = (TextView)v.findViewById(R.id.newview);
		courview = (TextView)v.findViewById(R.id.pendview);
		preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
		// This starting indicator state matches the sentlt tab, whose filter the first load
		// applies.
		delview.setVisibility(View.VISIBLE);
		courview.setVisibility(View.INVISIBLE);
		List<NameValuePair> urlParameters =new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));
		urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key", "")));
		// The call gets the application context, while the adapter below gets the activity.
		GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "https://backend.example/api/Services/merchant_notificationslist",urlParameters,new GlobalWebServiceListener() {

			@Override
			public void getResponse(String result) {
				Log.i("VRV", " Login Response is  :: "+result);

				try 
				{
					JSONObject jobj = new JSONObject(result);
					if(jobj.getString("status").equalsIgnoreCase("1"))
					{
						catlist = new ArrayList<RestaruntBean>();
						catlist.clear();
						JSONArray array = jobj.getJSONArray("users_list");
						for (int i = 0; i < array.length(); i++)
						{
							RestaruntBean bean = new RestaruntBean();
							// Fields are reused by name: title goes to category_id, description to
							// name, notification_type to order_type and merchant_check to isshow;
							// the "users" array is kept as a JSONArray.
							bean.category_id = array.getJSONObject(i).getString("title");
							bean.name = array.getJSONObject(i).getString("description");
							bean.order_type = array.getJSONObject(i).getString("notification_type");
							bean.created_on = array.getJSONObject(i).getString("created_on");
							bean.usersarray = array.getJSONObject(i).getJSONArray("users");
							bean.notiid = array.getJSONObject(i).getString("id");
							bean.isshow = array.getJSONObject(i).getString("merchant_check");
							// this tab lists every notification not aimed at selected users
							if(!array.getJSONObject(i).getString("notification_type").equalsIgnoreCase("selecteduser"))
							{
								catlist.add(bean);
							}
						}

						// A new adapter replaces the old one on each status "1" response; any
						// other status, or a missing key that throws, leaves the list showing what
						// it had.
						AdminNotificationAdapter adp = new AdminNotificationAdapter(getActivity(), catlist);
						lv.setAdapter(adp);
					}
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}


			}
		},"post");
		postmethods.execute();


		// Each tap fetches again from the server instead of filtering data already loaded, with
		// the same filter as the first load.
		sentlt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				delview.setVisibility(View.VISIBLE);
				courview.setVisibility(View.INVISIBLE);
				List<NameValuePair> urlParameters =new ArrayList<NameValuePair>();
				urlParameters.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));
				urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key", "")));
				// Each callback overwrites catlist and the adapter, so after quick taps the list
				// shows whichever response arrives last.
				GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "https://backend.example/api/Services/merchant_notificationslist",urlParameters,new GlobalWebServiceListener() {

					@Override
					public void getResponse(String result) {
						Log.i("VRV", " Login Response is  :: "+result);

						try 
						{
							JSONObject jobj = new JSONObject(result);
							if(jobj.getString("status").equalsIgnoreCase("1"))
							{
								catlist = new ArrayList<RestaruntBean>();
								catlist.clear();
								JSONArray array = jobj.getJSONArray("users_list");
								for (int i = 0; i < array.length(); i++)
								{
									RestaruntBean bean = new RestaruntBean();
									bean.category_id = array.getJSONObject(i).getString("title");
									bean.name = array.getJSONObject(i).getString("description");
									bean.order_type = array.getJSONObject(i).getString("notification_type");
									bean.created_on = array.getJSONObject(i).getString("created_on");
									bean.usersarray = array.getJSONObject(i).getJSONArray("users");
									bean.isshow = array.getJSONObject(i).getString("merchant_check");
									bean.notiid = array.getJSONObject(i).getString("id");
									if(!array.getJSONObject(i).getString("notification_type").equalsIgnoreCase("selecteduser"))
									{
										catlist.add(bean);
									}
								}

								AdminNotificationAdapter adp = new AdminNotificationAdapter(getActivity(), catlist);
								lv.setAdapter(adp);
							}
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}


					}
				},"post");
				postmethods.execute();
			}
		});
		courlt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Swaps the indicators so courview marks this tab as active.
				courview.setVisibility(View.VISIBLE);
				delview.setVisibility(View.INVISIBLE);
				List<NameValuePair> urlParameters =new ArrayList<NameValuePair>();
				urlParameters.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));
				urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key", "")));
				GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "https://backend.example/api/Services/merchant_notificationslist",urlParameters,new GlobalWebServiceListener() {

					@Override
					public void getResponse(String result) {
						Log.i("VRV", " Login Response is  :: "+result);

						try 
						{
							JSONObject jobj = new JSONObject(result);
							if(jobj.getString("status").equalsIgnoreCase("1"))
							{
								catlist = new ArrayList<RestaruntBean>();
								catlist.clear();
								JSONArray array = jobj.getJSONArray("users_list");
								for (int i = 0; i < array.length(); i++)
								{
									RestaruntBean bean = new RestaruntBean();
									bean.category_id = array.getJSONObject(i).getString("title");
									bean.name = array.getJSONObject(i).getString("description");
									// This path does not set order_type; every item kept here has
									// notification_type "selecteduser".
									bean.created_on = array.getJSONObject(i).getString("created_on");
									bean.usersarray = array.getJSONObject(i).getJSONArray("users");
									bean.notiid = array.getJSONObject(i).getString("id");
									bean.isshow = array.getJSONObject(i).getString("merchant_check");
									// this tab lists only notifications aimed at selected users
									if(array.getJSONObject(i).getString("notification_type").equalsIgnoreCase("selecteduser"))
									{
										catlist.add(bean);
									}
								}

								// The list becomes empty when the response has no "selecteduser"
								// items.
								AdminNotificationAdapter adp = new AdminNotificationAdapter(getActivity(), catlist);
								lv.setAdapter(adp);
							}
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}


					}
				},"post");
				postmethods.execute();
			}
		});
		// Returns the freshly inflated view; the list fills in later, when the request's callback
		// runs.
		return v;

	}
}
