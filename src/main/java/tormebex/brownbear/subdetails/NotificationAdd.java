/*
 * Lets an admin write a notification with a title and message and send it either to every user or
 * to users picked from a dialog. onCreate posts the stored auth key to a user-list endpoint and
 * keeps the returned users in catlist; a status of "0" opens the login screen instead. Choosing
 * the selected option opens a dialog backed by UsersAdapter, and its save button turns the static
 * UsersAdapter.userids list into userslistfinal. Submit checks the inputs and posts them with the
 * recipient type and any saved ids; on status "1" it clears the static selection and goes back to
 * the admin home screen.
 */
package tormebex.brownbear.subdetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.LoginActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.admin.AdminHomeActivity;
import tormebex.brownbear.admin.UsersAdapter;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.CustomFonts;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class NotificationAdd extends Activity
{
	EditText title,message;
	Button submit;
	RadioButton selected,all;
	SharedPreferences preferences;
	String type="";
	ImageView back;
	/**
	 * Users loaded by the merchant_users call; it stays null until a status "1" response arrives,
	 * which is why the selected handler checks it before opening the picker.
	 */
	ArrayList<RestaruntBean> catlist;
	/**
	 * JSON array of {"user_id": id} objects built when the picker is saved; it stays null until
	 * then, so submit leaves out the user_id parameter.
	 */
	JSONArray userslistfinal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notificationadd);
		
		title=(EditText) findViewById(R.id.title);
		message=(EditText) findViewById(R.id.message);
		submit=(Button) findViewById(R.id.sign_inn);
		selected=(RadioButton) findViewById(R.id.rbsel);
		all=(RadioButton) findViewById(R.id.rball);
		back=(ImageView) findViewById(R.id.back);
		CustomFonts font=new CustomFonts(NotificationAdd.this);
		message.setTypeface(font.ProximaRegular());
		title.setTypeface(font.ProximaRegular());
		
		// Mode 0 is MODE_PRIVATE; auth_key is read from this file for every request, with an empty
		// string sent if it is absent.
		preferences=getSharedPreferences("UserPrefereces", 0);
		
		// Clicking always leaves all checked and clears selected, so the two options act as a
		// single choice without a shared group.
		all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if(all.isChecked())
				{
					if(selected.isChecked())
						selected.setChecked(false);
				}
				else
				{
					all.setChecked(true);
					if(selected.isChecked())
						selected.setChecked(false);
				}
				
			}
		});
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				
				// Opens the admin home screen on its notifications section; this activity is not
				// finished, so it stays on the back stack.
				Intent mIntent = new Intent(NotificationAdd.this,AdminHomeActivity.class);
				mIntent.putExtra("from", "Notifications");
				startActivity(mIntent);
				
				}
		});
		
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				ConnectionDetector cd =new ConnectionDetector(NotificationAdd.this);
				// The checks run in order title, message, recipient choice, connectivity; the
				// first one that fails shows a toast and nothing is sent. Whitespace-only text
				// fails the trimmed check, but the untrimmed text is what gets posted.
				if(title.getText().toString().trim().length()>0)
				{
					if(message.getText().toString().trim().length()>0)
					{
						if(all.isChecked()||selected.isChecked())
						{
							if(cd.isConnectingToInternet())
							{
								Utils.showProgressDialogue(NotificationAdd.this);
								List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
								urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
								urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
								// If both options were somehow checked, "all" wins because it is
								// tested first.
								if(all.isChecked())
									urlParameters.add(new BasicNameValuePair("type", "all"));
								else if(selected.isChecked())
									urlParameters.add(new BasicNameValuePair("type", "selectedusers"));
								
								urlParameters.add(new BasicNameValuePair("title", title.getText().toString()));
								urlParameters.add(new BasicNameValuePair("description", message.getText().toString()));
								// The saved ids go out whenever a selection was saved, whatever
								// the type; two picked ids 5 and 9 are sent as
								// [{"user_id":"5"},{"user_id":"9"}].
								if(userslistfinal!=null)
								urlParameters.add(new BasicNameValuePair("user_id", userslistfinal.toString()));
								 GlobalWebServiceCall postmethods = new GlobalWebServiceCall(NotificationAdd.this,"https://api.storefront.example/api/Services/sendnotification_merchant",urlParameters,new GlobalWebServiceListener() {
									
									@Override
									public void getResponse(String response)
									{
										Log.i("VRV", " Login Response is  :: "+response);
										try
										{
											// The progress dialog is closed before parsing, so it
											// also closes when the response is not valid JSON.
											Utils.dismissDialogue();
											JSONObject job=new JSONObject(response);
											// Only status "1" does anything; any other status
											// leaves the form open with no message.
											if(job.getString("status").equalsIgnoreCase("1"))
											{
												// Clears the static selection so the next picker
												// starts empty; after an "all" send, the earlier
												// picks are kept.
												if(selected.isChecked())
												{
													if(UsersAdapter.userids!=null)
													   UsersAdapter.userids.clear();
												}
												Intent i=new Intent(NotificationAdd.this,AdminHomeActivity.class);
												i.putExtra("from", "Notifications");
												startActivity(i);
													
												
											}
										} 
										catch (JSONException e)
										{
											e.printStackTrace();
											// Shown when the response cannot be parsed or has no
											// status field.
											Toast.makeText(NotificationAdd.this, "Unable to send notification, please try again", 0).show();
										}
										
									}
								}, "post");

								 postmethods.execute();
								 
								 
								 
							}
							else
							{
								Toast.makeText(NotificationAdd.this, "Please check Internet Connection", 0).show();
							}
						}
						else
						{
							Toast.makeText(NotificationAdd.this, "Please select atleast one user", 0).show();
						}
				}
				else
				{
					Toast.makeText(NotificationAdd.this, "Please Enter Message", 0).show();
				}
				}
				else
				{
					Toast.makeText(NotificationAdd.this, "Please Enter Title", 0).show();
				}
			}
		});
		
		// The user list loads in the background as soon as the screen opens; until it returns,
		// tapping selected shows "No Users found".
		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
		urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
		
		 GlobalWebServiceCall postmethods = new GlobalWebServiceCall(this,"https://api.storefront.example/api/Services/merchant_users",urlParameters,new GlobalWebServiceListener() {
			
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
						JSONArray array=job.getJSONArray("users_list");
						for(int i=0;i<array.length();i++)
						{
							RestaruntBean bean=new RestaruntBean();
							// A user's id goes into category_id and the username into name.
							bean.category_id=array.getJSONObject(i).getString("id");
							bean.name=array.getJSONObject(i).getString("username");
							bean.isshow="0";
							catlist.add(bean);
					
						}
					
					}
					
					// Status 0 means the session is no longer valid
					if(job.getString("status").equalsIgnoreCase("0"))
					{
						
						Intent i=new Intent(NotificationAdd.this,LoginActivity.class);
						startActivity(i);
						
					}
					
				} 
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
			}
		}, "post");

		 postmethods.execute();
		 
	// This listener is set after the load has started; it forces selected on, clears all, and
	// opens the picker only when at least one user is loaded.
	selected.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				
				if(selected.isChecked())
				{
					if(all.isChecked())
						all.setChecked(false);
				}
				else
				{
					selected.setChecked(true);
					if(all.isChecked())
						all.setChecked(false);
				}
				if(catlist!=null&&catlist.size()>0)
				{
				final Dialog dialog=new Dialog(NotificationAdd.this);
            	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            	dialog.setContentView(R.layout.customamount);
            	// Back and outside taps cannot close the picker, so the only way out is save with
            	// at least one user ticked.
            	dialog.setCancelable(false);
            	
            ListView list=(ListView) dialog.findViewById(R.id.listView);
            TextView save=(TextView) dialog.findViewById(R.id.save);
            save.setVisibility(View.VISIBLE);
            save.setOnClickListener(new OnClickListener()
            {
				
				@Override
				public void onClick(View v)
				{
					if(UsersAdapter.userids.size()>0)
					{
						// Rebuilt on each save, so a later save replaces the earlier selection.
						userslistfinal=new JSONArray();
						for(int i=0;i<UsersAdapter.userids.size();i++)
						{
							try
							{
							JSONObject job=new JSONObject();
							job.put("user_id", UsersAdapter.userids.get(i).toString());
							userslistfinal.put(job);
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					  dialog.dismiss();
					}
					else
					{
						Toast.makeText(NotificationAdd.this, "Please select atleast one user", 0).show();
					}
				}
			});
             
            
            // A new adapter wraps the same catlist each time the picker opens.
            UsersAdapter  adp=new UsersAdapter(NotificationAdd.this, catlist);
         	list.setAdapter(adp);
     	
     	dialog.show();
				}	
				else
				{
					Toast.makeText(NotificationAdd.this, "No Users found", 0).show();
					
				}
			}
		});
	}

}
