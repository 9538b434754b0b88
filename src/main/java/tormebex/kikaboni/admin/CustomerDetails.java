/*
 * Shows a merchant's customers in a fragment. It inflates the layout, posts the establishment id
 * and the stored auth key to the merchantCustomers service, and fills the list and a count label
 * from the JSON reply. Each successful reply builds a new catlist and hands it to
 * CustomerDetailsadapter, whose rows open CustomerDetailslist for one customer.
 */
package tormebex.kikaboni.admin;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;

public class CustomerDetails extends Fragment{
	
	
    
	View v;
	ListView lv;
    ArrayList<RestaruntBean>  catlist;
    SharedPreferences preferences;
    TextView custcount;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the fragment's view is created again, the view from the earlier call is detached
		// from its parent before v is replaced by a freshly inflated one.
		if (v != null) {
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null)
				parent.removeView(v);
		}
		v = inflater.inflate(R.layout.customerlist,
				null);
		ActionBar bar=getActivity().getActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		lv=(ListView) v.findViewById(R.id.notifylist);
		custcount=(TextView) v.findViewById(R.id.textView2);
		// If no auth key is stored, it falls back to an empty string and the request is still
		// sent.
		preferences=getActivity().getSharedPreferences("UserPrefereces",getActivity().MODE_PRIVATE);
		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters
				.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
		urlParameters
		.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
		GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
				getActivity().getApplicationContext(),"http://api.example/api/Services/merchantCustomers",
				urlParameters, new GlobalWebServiceListener() {

					@Override
					public void getResponse(String response) {
						Log.i("VRV", " Login Response is  :: " +response);
						JSONObject job;
						try {
							job = new JSONObject(response);
							// Only a status of "1", in any letter case, fills the list; any other
							// status leaves the list and the count as they were.
							if(job.getString("status").equalsIgnoreCase("1"))
							{
								catlist=new ArrayList<RestaruntBean>();
								
								JSONArray array=job.getJSONArray("customers");
								for(int i=0;i<array.length();i++)
								{
									RestaruntBean bean=new RestaruntBean();
									
									
								       // Each customer's username, mobile number, order count and
								       // id go into the bean fields category_id, created_on,
								       // order_type and id, which the adapter reads back.
								       bean.category_id=array.getJSONObject(i).getString("username");
								       bean.created_on=array.getJSONObject(i).getString("mobilenumber");
								       bean.order_type=array.getJSONObject(i).getString("order_count");
								       bean.id=array.getJSONObject(i).getString("id");
								    catlist.add(bean);
								    
								    
								      
								}
								CustomerDetailsadapter adp=new CustomerDetailsadapter(getActivity(),catlist);
								lv.setAdapter(adp);
								// For example, a customers array of three entries gives "Total
								// Customers 3".
								custcount.setText("Total Customers "+catlist.size());
							}
							
						} catch (JSONException e) {
							// A malformed reply, or a customer missing any of the four keys, ends
							// parsing here, and the label reports the failure instead of a count.
							e.printStackTrace();
							custcount.setText("Unable to load customers");
						}
						
						
					}

				}, "post");
		postmethods.execute();
		return v;
	}

		
		

	

}
