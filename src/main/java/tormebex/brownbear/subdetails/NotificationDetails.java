/*
 * Shows an establishment's notifications in a list with two tabs that both post the auth key to
 * the same notifications endpoint. Each response with status "1" is parsed from users_list into
 * RestaruntBean items, replaces catlist, and is shown through a new AdminNotificationAdapter on
 * lv. The first tab, also loaded when the view is created, keeps entries whose notification_type
 * is not "selecteduser". The second tab keeps only those entries. delview and courview mark the
 * active tab by visibility.
 */
package tormebex.brownbear.subdetails;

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

import tormebex.brownbear.R;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.shoppality.AdminNotificationAdapter;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;

public class NotificationDetails extends Fragment
{
	View v;
	ListView lv;
	RelativeLayout sentlt,courlt;
	TextView delview,courview;
	ArrayList<RestaruntBean> catlist;
	SharedPreferences preferences;
	
	 @Override
     public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	 {
		 	// Detaches a view left over from an earlier call from its old parent; v is then
		 	// replaced by a newly inflated layout anyway.
		 	if (v != null)
		 	{
	            ViewGroup parent = (ViewGroup) v.getParent();

	            if (parent != null)
	            {
	        	parent.removeView(v);
	            }  
		 	}
	        	v = inflater.inflate(R.layout.fragmentnotiadmin, null);
	            
	            // Switches the host activity's action bar to standard navigation, with no tabs or
	            // list on the bar itself.
	            ActionBar bar=getActivity().getActionBar();
	            bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	             
		 	    lv=(ListView) v.findViewById(R.id.notifylist);
		 	    
		 	   sentlt=(RelativeLayout) v.findViewById(R.id.sent);
		       courlt=(RelativeLayout) v.findViewById(R.id.received);
		       delview=(TextView) v.findViewById(R.id.newview);
		       courview=(TextView) v.findViewById(R.id.pendview);
		       preferences=getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
		       
		       // The screen starts on the first tab, matching the filter used by the load just
		       // below.
		       delview.setVisibility(View.VISIBLE);
		       courview.setVisibility(View.INVISIBLE);
		       
		       List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
				urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
				// The application context is used for the request, while the adapter later gets
				// the activity.
				GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(),"https://api.storefront.example/api/Services/merchant_notificationslist",urlParameters,new GlobalWebServiceListener() {
					
					@Override
					public void getResponse(String response)
					{
						Log.i("VRV", " Login Response is  :: "+response);
						try
						{
							JSONObject job=new JSONObject(response);
							// A status other than "1" leaves the list showing whatever it had
							// before.
							if(job.getString("status").equalsIgnoreCase("1"))
							{
								catlist=new ArrayList<RestaruntBean>();
								catlist.clear();
								JSONArray array=job.getJSONArray("users_list");
								for(int i=0;i<array.length();i++)
								{
									RestaruntBean bean=new RestaruntBean();
									// Fields are reused for display: the title goes in
									// category_id, the description in name, the type in order_type
									// and merchant_check in isshow.
									bean.category_id=array.getJSONObject(i).getString("title");
									bean.name=array.getJSONObject(i).getString("description");
									bean.order_type=array.getJSONObject(i).getString("notification_type");
									bean.created_on=array.getJSONObject(i).getString("created_on");
									// If any entry has no users array, getJSONArray throws and the
									// whole response is dropped without changing the list.
									bean.usersarray=array.getJSONObject(i).getJSONArray("users");
					
									bean.notiid=array.getJSONObject(i).getString("id");
									bean.isshow=array.getJSONObject(i).getString("merchant_check");
									// The match ignores case, so an entry of type "all" is kept
									// and one of type "SelectedUser" is left out.
									if(!array.getJSONObject(i).getString("notification_type").equalsIgnoreCase("selecteduser"))
										catlist.add(bean);
									
								}
							
								// A new adapter is set for each response instead of updating the
								// old one.
								AdminNotificationAdapter adp=new AdminNotificationAdapter(getActivity(), catlist); 
				        	    lv.setAdapter(adp);
							}
						} 
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						
					}
				}, "post");

				 postmethods.execute();
		 	 
		 	 
		 	    // Repeats the initial load with the same filter so the tab shows fresh data each
		 	    // time it is tapped.
		 	    sentlt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						delview.setVisibility(View.VISIBLE);
						courview.setVisibility(View.INVISIBLE);
						
					       List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
							urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
							urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
							GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(),"https://api.storefront.example/api/Services/merchant_notificationslist",urlParameters,new GlobalWebServiceListener() {
								
								@Override
								public void getResponse(String response)
								{
									Log.i("VRV", " Login Response is  :: "+response);
									try
									{
										JSONObject job=new JSONObject(response);
										if(job.getString("status").equalsIgnoreCase("1"))
										{
											catlist=new ArrayList<RestaruntBean>();
											catlist.clear();
											JSONArray array=job.getJSONArray("users_list");
											for(int i=0;i<array.length();i++)
											{
												RestaruntBean bean=new RestaruntBean();
												bean.category_id=array.getJSONObject(i).getString("title");
												bean.name=array.getJSONObject(i).getString("description");
												bean.order_type=array.getJSONObject(i).getString("notification_type");
												bean.created_on=array.getJSONObject(i).getString("created_on");
												bean.usersarray=array.getJSONObject(i).getJSONArray("users");
					bean.isshow=array.getJSONObject(i).getString("merchant_check");
								bean.notiid=array.getJSONObject(i).getString("id");
												if(!array.getJSONObject(i).getString("notification_type").equalsIgnoreCase("selecteduser"))
													catlist.add(bean);
												
											}
										
											AdminNotificationAdapter adp=new AdminNotificationAdapter(getActivity(), catlist); 
							        	    lv.setAdapter(adp);
										}
									} 
									catch (JSONException e)
									{
										e.printStackTrace();
									}
									
								}
							}, "post");

							 postmethods.execute();
							 
					}
				});
		 	    
		 	   // Requests run in the background; if both tabs are tapped quickly, whichever
		 	   // response arrives last sets the list, even if it does not match the marked tab.
		 	   courlt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						courview.setVisibility(View.VISIBLE);
						delview.setVisibility(View.INVISIBLE);	
				
					                       List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
											urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
											urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
											GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(),"https://api.storefront.example/api/Services/merchant_notificationslist",urlParameters,new GlobalWebServiceListener() {
												
												@Override
												public void getResponse(String response)
												{
													Log.i("VRV", " Login Response is  :: "+response);
													try
													{
														JSONObject job=new JSONObject(response);
														if(job.getString("status").equalsIgnoreCase("1"))
														{
															catlist=new ArrayList<RestaruntBean>();
															catlist.clear();
															JSONArray array=job.getJSONArray("users_list");
															for(int i=0;i<array.length();i++)
															{
																RestaruntBean bean=new RestaruntBean();
																bean.category_id=array.getJSONObject(i).getString("title");
																bean.name=array.getJSONObject(i).getString("description");
																// Unlike the other two loads, this branch does not
																// fill order_type.
																bean.created_on=array.getJSONObject(i).getString("created_on");
																bean.usersarray=array.getJSONObject(i).getJSONArray("users");
		bean.notiid=array.getJSONObject(i).getString("id");
		bean.isshow=array.getJSONObject(i).getString("merchant_check");
																// This tab lists only notifications sent to selected users
																if(array.getJSONObject(i).getString("notification_type").equalsIgnoreCase("selecteduser"))
																	catlist.add(bean);
																
															}
														
															// The list is replaced even when no entry matches,
															// which leaves it empty.
															AdminNotificationAdapter adp=new AdminNotificationAdapter(getActivity(), catlist); 
											        	    lv.setAdapter(adp);
														}
													} 
													catch (JSONException e)
													{
														e.printStackTrace();
													}
													
												}
											}, "post");

											 postmethods.execute();
				}
		 	 });

        
         // The same view object is kept in v so a later call can detach it from its parent.
         return v;
       }
}
