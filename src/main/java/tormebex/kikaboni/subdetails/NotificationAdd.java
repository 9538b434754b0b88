/*
 * Lets an admin write a notification title and message and send it either to all users or to a
 * chosen set of users. On creation it also fetches the merchant's users into catlist. Tapping the
 * "selected" radio opens a dialog that lists those users through UsersAdapter. Saving that dialog
 * turns UsersAdapter's static userids collection into the userslistfinal JSON array. Submit
 * validates the input, posts to the send endpoint and, on status "1", opens AdminHomeActivity with
 * "from" set to "Notifications". The click handlers keep the two radio buttons exclusive by hand.
 */
package tormebex.kikaboni.subdetails;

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

import tormebex.kikaboni.LoginActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.admin.UsersAdapter;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.CustomFonts;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class NotificationAdd extends Activity{
	ImageView back;
	RadioButton all;
	RadioButton selected;
	EditText title,message;
	Button submit;
	String type = "";
	/**
	 * Holds {"user_id": id} objects built when the picker is saved with at least one id; it stays
	 * null until then, and submit relies on that null to reject "selected" mode with nothing
	 * picked.
	 */
	JSONArray userslistfinal;
	/**
	 * Filled from the merchant_users response only when its status is "1"; while null, the
	 * selected handler shows "No Users found".
	 */
	ArrayList<RestaruntBean> catlist ;
	/**
	 * Supplies "auth_key", sent as aut_key with every request here; an empty string is sent when
	 * the key is absent.
	 */
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notificationadd);
		title = (EditText)findViewById(R.id.title);
		message = (EditText)findViewById(R.id.message);
		submit = (Button)findViewById(R.id.sign_inn);
		selected = (RadioButton)findViewById(R.id.rbsel);
		all = (RadioButton)findViewById(R.id.rball);
		back = (ImageView)findViewById(R.id.back);
		CustomFonts customFonts = new CustomFonts(NotificationAdd.this);
		message.setTypeface(customFonts.RobotoRegular());
		title.setTypeface(customFonts.RobotoRegular());
		preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);

		all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A click that unchecks "all" re-checks it, so after any click "all" is checked
				// and "selected" is not.
				if(all.isChecked())
				{
					if(selected.isChecked()){
						selected.setChecked(false);
					}
				}else
				{
					all.setChecked(true);
					if(selected.isChecked())
					{
						selected.setChecked(false);
					}
				}
			}
		});
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts a new AdminHomeActivity with the same "from" extra the success path uses,
				// rather than finishing this activity.
				Intent intent = new Intent(NotificationAdd.this, AdminHomeActivity.class);
				intent.putExtra("from", "Notifications");
				startActivity(intent);
			}
		});
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConnectionDetector cd = new ConnectionDetector(NotificationAdd.this);
				// Checks run in order title, message, recipients, connectivity, and each has its
				// own toast; trimming makes whitespace-only input count as empty, e.g. "   " trims
				// to length 0.
				if(title.getText().toString().trim().length()>0)
				{
					if(message.getText().toString().trim().length()>0)
					{
						// Selected mode also needs a saved picker selection, so choosing the radio
						// without saving the dialog fails here.
						if(all.isChecked() || (selected.isChecked() && userslistfinal != null))
						{
							if(cd.isConnectingToInternet())
							{
								// The progress dialog is dismissed as the first step of the
								// response callback, before parsing, so it also closes when the
								// response is not valid JSON.
								Utils.showProgressDialogue(NotificationAdd.this);
								List<NameValuePair> urlParameters =new ArrayList<NameValuePair>();
								urlParameters.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));
								urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key", "")));
								if(all.isChecked())
								{
									urlParameters.add(new BasicNameValuePair("type","all"));
								}else if(selected.isChecked())
								{
									urlParameters.add(new BasicNameValuePair("type","selectedusers"));	
								}
								// Only validation trims; the text is sent as typed, surrounding
								// spaces included.
								urlParameters.add(new BasicNameValuePair("title",title.getText().toString()));
								urlParameters.add(new BasicNameValuePair("description",message.getText().toString()));
								// Sent whenever a selection was saved, even in "all" mode, as the
								// array's JSON text, e.g. [{"user_id":"5"},{"user_id":"9"}].
								if(userslistfinal !=null)
								{
									urlParameters.add(new BasicNameValuePair("user_id",userslistfinal.toString()));
								}
								GlobalWebServiceCall postmethods = new GlobalWebServiceCall(NotificationAdd.this, "https://backend.example/api/Services/sendnotification_merchant",urlParameters,new GlobalWebServiceListener() {

									@Override
									public void getResponse(String result) {
										Log.i("VRV", " Login Response is  :: "+result);

										try 
										{
											Utils.dismissDialogue();
											JSONObject jobj = new JSONObject(result);
											// Status is compared as the string "1" ignoring case;
											// any other value shows the server's "result" text,
											// and a missing key throws into the catch below.
											if(jobj.getString("status").equalsIgnoreCase("1"))
											{
												
												if(selected.isChecked())
												{
													// Clearing the static UsersAdapter ids after a
													// successful selected send keeps them from carrying
													// into a later picker.
													if(UsersAdapter.userids !=null)
													{
														UsersAdapter.userids.clear();
													}
												}
												Intent intent = new Intent(NotificationAdd.this, AdminHomeActivity.class);
												intent.putExtra("from", "Notifications");
												startActivity(intent);
											}
											else
											{
												Toast.makeText(NotificationAdd.this, jobj.getString("result"), Toast.LENGTH_SHORT).show();
											}
										} 
										catch (JSONException e) 
										{
											e.printStackTrace();
											Toast.makeText(NotificationAdd.this, "Unable to send notification, please try again", Toast.LENGTH_SHORT).show();
										}


									}
								},"post");
								postmethods.execute();

							}else
							{
								Toast.makeText(NotificationAdd.this, "Please check Internet Connection", Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(NotificationAdd.this, "Please select atleast one user", Toast.LENGTH_SHORT).show();
						}
					}else
					{
						Toast.makeText(NotificationAdd.this, "Please Enter Message", Toast.LENGTH_SHORT).show();
					}
				}else
				{
					Toast.makeText(NotificationAdd.this, "Please Enter Title", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Load the merchant's users for the "selected users" picker
		List<NameValuePair> urlParameters =new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));
		urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key", "")));
		// The fetch runs once per onCreate; if the picker is opened before it returns, catlist is
		// still null and the user sees "No Users found".
		GlobalWebServiceCall postmethods = new GlobalWebServiceCall(NotificationAdd.this, "https://backend.example/api/Services/merchant_users",urlParameters,new GlobalWebServiceListener() {

			@Override
			public void getResponse(String result) {
				Log.i("VRV", " Login Response is  :: "+result);

				try 
				{
					JSONObject jobj = new JSONObject(result);
					if(jobj.getString("status").equalsIgnoreCase("1"))
					{
						catlist = new ArrayList<RestaruntBean>();
						JSONArray array = jobj.getJSONArray("users_list");
						for (int i = 0; i < array.length(); i++)
						{
							RestaruntBean bean = new RestaruntBean();
							// Each user's id goes into category_id and its username into name,
							// with isshow starting at "0".
							bean.category_id = array.getJSONObject(i).getString("id");
							bean.name = array.getJSONObject(i).getString("username");
							bean.isshow="0";
							catlist.add(bean);
						}

					}
					// Status "0" opens LoginActivity; any other value that is not "1" leaves
					// catlist as it was.
					if(jobj.getString("status").equalsIgnoreCase("0"))
					{
						Intent intent = new Intent(NotificationAdd.this, LoginActivity.class);
						startActivity(intent);
					}
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}


			}
		},"post");
		postmethods.execute();
		selected.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the "all" handler, then opens the picker on every click, even if a
				// selection was already saved.
				if(selected.isChecked())
				{
					if(all.isChecked())
					{
						all.setChecked(false);
					}
				}else
				{
					selected.setChecked(true);
					if(all.isChecked())
					{
						all.setChecked(false);
					}
				}
				// A null list (not loaded yet, or the load failed) and an empty list both end in
				// the same toast.
				if(catlist !=null)
				{
					if(catlist.size()> 0)
					{
						final Dialog dialog = new Dialog(NotificationAdd.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.customamount);
						// The dialog is not cancelable, so it closes only when save runs with at
						// least one id in UsersAdapter.userids.
						dialog.setCancelable(false);
						ListView listView = (ListView)dialog.findViewById(R.id.listView);
						TextView textView = (TextView)dialog.findViewById(R.id.save);
						textView.setVisibility(View.VISIBLE);
						textView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if(UsersAdapter.userids.size() > 0)
								{
									// Each save builds a new array, replacing any earlier
									// selection; a JSONException on one id only skips that id.
									userslistfinal = new JSONArray();
									for (int i = 0; i < UsersAdapter.userids.size(); i++)
									{
										try {
											JSONObject jobect = new JSONObject();
											jobect.put("user_id", UsersAdapter.userids.get(i).toString());
											userslistfinal.put(jobect);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									dialog.dismiss();
								}
								else
								{
									Toast.makeText(NotificationAdd.this, "Please select atleast one user", Toast.LENGTH_SHORT).show();
								}
							}
						});

						// A new adapter over the same catlist is built every time the dialog
						// opens.
						UsersAdapter adp = new UsersAdapter(NotificationAdd.this, catlist);
						listView.setAdapter(adp);
						dialog.show();
					}
					else
					{
						Toast.makeText(NotificationAdd.this, "No Users found",Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(NotificationAdd.this, "No Users found",Toast.LENGTH_SHORT).show();
				}
			}

		});
	}
	
	

}
