/*
 * Shows the category filter list and two mutually exclusive sort toggles (delivery time and cost)
 * and stores the user's choices in the "FilterPrefereces" store for HomeActivity. onCreate
 * restores the toggle highlight from the "clr" key and reads saved category ids from the "filter"
 * JSON array. It then fetches categories from the filters service and ticks those whose id matches
 * a saved one before giving the list to FilterAdapter. The toggles set the static d and c in
 * memory; buttonApply persists them with the ticked ids and returns to HomeActivity, while
 * buttonClear and buttonReset wipe both the selections and the store.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import tormebex.kikaboni.adapter.FilterAdapter;
import tormebex.kikaboni.bean.FilterBean;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * 
 * @usage  It is an extension class of Activity
 * 
 **/

public class FilterActivity extends Activity {

	private ConnectionDetector cd;
	private ArrayList<FilterBean> mList = new ArrayList<FilterBean>();
	private ArrayList<String> mSavedList = new ArrayList<String>();
	private ListView mListView;
	private SharedPreferences preferences;
	private ImageView back;
	/**
	 * Set to 1 by the delivery toggle and to 0 by the cost toggle; being static, its value
	 * outlives this activity instance.
	 */
	public static int d;
	/**
	 * Mirrors d: 1 only after the cost toggle is chosen, and 0 otherwise.
	 */
	public static int c=0;
	public static LinearLayout delivery,costs;
	private SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.activity_filter);

		// This store holds the keys filter, d, c, clr and delivery.
		preferences=getSharedPreferences("FilterPrefereces", MODE_PRIVATE);

		cd = new ConnectionDetector(FilterActivity.this);
		
		delivery=(LinearLayout)findViewById(R.id.deliverytime_filter);
		costs=(LinearLayout)findViewById(R.id.cost_filter);
		// A missing key yields 3, which matches neither 2 nor 21, so neither toggle is
		// highlighted; this happens after buttonReset empties the store.
		int clrss=preferences.getInt("clr", 3);
		Log.e("KIH", "name clrss"+clrss);
		
		// Changes only memory and FilterAdapter.clr; nothing is saved until buttonApply.
		delivery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delivery.setBackgroundResource(R.color.Yellow);
				costs.setBackgroundResource(R.color.Background);
				d=1;
				c=0;
				FilterAdapter.clr=2;
				Log.e("KIH", "delivery"+d);
				Log.e("KIH", "r"+c);
			}
		});
		costs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delivery.setBackgroundResource(R.color.Background);
				costs.setBackgroundResource(R.color.Yellow);
				c=1;
				d=0;
				Log.e("KIH", "delivery"+d);
				Log.e("KIH", "r"+c);
			}
		});
		// clr 2 is written by buttonApply for the delivery choice, so the highlight and the d and
		// c values are restored from it.
		if(clrss==2){
			delivery.setBackgroundResource(R.color.Yellow);
			d=1;
			c=0;
			editor = preferences.edit();
			editor.putInt("d", 1);
			editor.putInt("c", 0);
			editor.commit();
				
				
		}
		
		// clr 21 is the value buttonApply stores for the cost choice.
		if(clrss==21){
			costs.setBackgroundResource(R.color.Yellow);
			d=0;
			c=1;
			editor = preferences.edit();
			editor.putInt("d", 0);
			editor.putInt("c", 1);
			editor.commit();
				
				
		}
		
		back = (ImageView) findViewById(R.id.back);
		mListView = (ListView) findViewById(R.id.list);

		back.setOnClickListener(new View.OnClickListener() {

	        @Override 
			public void onClick(View v) {

				FilterActivity.this.onBackPressed();

			}
		});
		String filters = preferences.getString("filter", "NONE");

		Log.e("KIH", "list saved" + filters);

		// "NONE" is the default for a missing key, meaning nothing has been applied yet.
		if (!filters.equals("NONE")) {

			try {

				// If parsing fails, mSavedList stays empty and no rows are pre-ticked.
				JSONArray jsonArray = new JSONArray(filters);

				for (int i = 0; i < jsonArray.length(); i++) {

					mSavedList.add(jsonArray.get(i).toString());

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (cd.isConnectingToInternet()) {
			
			try {
				
				// The list is cleared before refetching so rows are not duplicated.
				mList.clear();
				Utils.showProgressDialogue(FilterActivity.this);

				List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				Log.i("VRV", " Filter urlParameters is  :: " + urlParameters);
				
				// Read the login data without replacing the filter preferences used by the buttons
				SharedPreferences userPreferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);   
				String auth_key=userPreferences.getString("auth_key", "");
				String user_id=userPreferences.getString("user_id", "");
				urlParameters.add(new BasicNameValuePair("aut_key",auth_key));
				urlParameters.add(new BasicNameValuePair("user_id",user_id));
				
				
				// Sent with the "get" method; the reply arrives later in getResponse, after
				// onCreate has returned.
				GlobalWebServiceCall postmethods = new GlobalWebServiceCall(this,"http://apps.storefront.example/api/Services/filters", urlParameters,

				new GlobalWebServiceListener() {

					@Override
					public void getResponse(String response) {

						Log.i("VRV", "Filter Response is  :: " + response);
						
                      try {
						
                       Utils.dismissDialogue();
                       JSONObject OBJECT = new JSONObject(response);
                       String mStatus = OBJECT.getString("status");
                       
                       if (mStatus.equals("1")) {

			     		// The value is discarded, but getString throws when result is absent,
			     		// which skips the whole list.
			     		OBJECT.getString("result");
			     		
			     		JSONArray FilterArray = OBJECT.getJSONArray("categories");

			     		for (int i=0;i<FilterArray.length();i++) {

							JSONObject Filter = FilterArray.getJSONObject(i);

							String filter_id = Filter.getString("category_id");

														
							// optString returns an empty string for a missing logo, while each
							// getString below throws and leaves the adapter unset.
							String filter_logo=Filter.optString("category_logo");
							String filter_name=Filter.getString("category_name");
							
							String created_on=Filter.getString("created_on");
							String status=Filter.getString("status");


							FilterBean mBean = new FilterBean();

							mBean.filter_id = filter_id;

							mBean.filter_logo = filter_logo;
							mBean.filter_name = filter_name;
							mBean.created_on = created_on;
							mBean.status = status;
							// Every row starts unticked; saved ids are matched afterwards.
							mBean.isselect = "0";
							mList.add(mBean);

						}	
						
						
				     		if (mSavedList.size() > 0) {

								for (int i = 0; i < mList.size(); i++) {

									for (int j = 0; j < mSavedList.size(); j++) {

										// The id match ignores case; for example, saved ["4","9"]
										// ticks the categories with ids 4 and 9.
										if (mList.get(i).filter_id.equalsIgnoreCase(mSavedList.get(j))) {

											mList.get(i).isselect = "1";

										}

									}

								}
								
								FilterAdapter filterAdapter=new FilterAdapter(FilterActivity.this, mList);
								mListView.setAdapter(filterAdapter);

							} else {
								
								FilterAdapter filterAdapter=new FilterAdapter(FilterActivity.this, mList);
								mListView.setAdapter(filterAdapter);

							}

						}

						else {
							
							// Any status other than "1" leaves the list empty.
							Toast.makeText(FilterActivity.this,"Something went wrong ...!", Toast.LENGTH_SHORT).show();									
						}


					} catch (Exception e) {
						
						e.printStackTrace();

					}

				}


			}, "get");
			postmethods.execute();
				
				
			} catch (Exception e) {
				
				e.printStackTrace();
				
			}
			
		} else {
			
			// With no connection, the list is never fetched and the dialog below closes the
			// screen.
			showAlertDialog();
			
		}


	}
	
	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(FilterActivity.this).create();

		alertDialog.setTitle("Internet Connection");
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check internet connection");
		alertDialog.setIcon(R.drawable.error);

		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						// Finishing is tied to OK because the screen has no data to show offline.
						FilterActivity.this.finish();
					}
				});

		alertDialog.show();
	}
	
	@Override
	public void onBackPressed() {
	
		// Back always starts a fresh HomeActivity tagged with the "from" extra instead of
		// returning through the stack.
		Intent n=new Intent(this, HomeActivity.class);
		n.putExtra("from", "FilterActivity");
		overridePendingTransition(R.anim.animation_enter,R.anim.animation_leave);
		startActivity(n);
		finish();
	}

	/**
	 * Unlike buttonReset, this rewrites d, c and clr as 0 after clearing, so the next onCreate
	 * finds clr 0 and highlights neither toggle.
	 */
	public void buttonClear(View v) {
		

		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).isselect = "0";
		}
		// Restores the adapter's shared flag before a new adapter is built over the unticked rows.
		FilterAdapter.clr=0;
		FilterAdapter filterAdapter=new FilterAdapter(FilterActivity.this, mList);
		mListView.setAdapter(filterAdapter);
		
		editor = preferences.edit();
		editor.clear();
		editor.commit();
		
		costs.setBackgroundResource(R.color.Background);
		delivery.setBackgroundResource(R.color.Background);

		editor = preferences.edit();
		editor.putInt("d", 0);
		editor.putInt("c", 0);
		editor.putInt("clr",0);

		editor.commit();
		d=0;
		c=0;
	}

	/**
	 * Leaves the store completely empty, so the next onCreate reads "filter" as "NONE" and clr as
	 * 3.
	 */
	public void buttonReset(View v) {
		
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).isselect = "0";
		}
		FilterAdapter.clr=0;
		FilterAdapter filterAdapter=new FilterAdapter(FilterActivity.this, mList);
		mListView.setAdapter(filterAdapter);
		
		editor = preferences.edit();
		editor.clear();
		editor.commit();
		
		costs.setBackgroundResource(R.color.Background);
		delivery.setBackgroundResource(R.color.Background);
		
		d=0;
		c=0;
		
		
	}

	/**
	 * Collects the ticked category ids in list order and saves them with the sort choice before
	 * returning home.
	 */
	public void buttonApply(View v) {
		

		try{

			JSONArray jsonArray = new JSONArray();

			for (int i = 0; i < mList.size(); i++) {

				if (mList.get(i).isselect.equals("1")) {
					jsonArray.put(mList.get(i).filter_id);
				}

			}

			for (int i = 0; i < jsonArray.length(); i++) {
				Log.i("VRV", "Id is " + jsonArray.get(i));
			}

			// With nothing ticked, no "filter" value is written and any earlier saved value
			// remains.
			if (jsonArray.length() > 0) {

				editor = preferences.edit();
				editor.putString("filter", jsonArray.toString());
				editor.commit();

				Intent intent = new Intent(FilterActivity.this,
						HomeActivity.class);
				intent.putExtra("from", "FilterActivity");
				startActivity(intent);
				finish();
			}
			// Persists the delivery-time sort; clr 2 lets onCreate restore the highlight later.
			if(d==1){
				editor = preferences.edit();
				editor.putString("delivery", "deliverytime");
				editor.putInt("d", 1);
				editor.putInt("c", 0);
				editor.putInt("clr", 2);
				editor.commit();
							
				Intent intent = new Intent(FilterActivity.this,
						HomeActivity.class);
				intent.putExtra("from", "FilterActivity");
				// A ticked list already called finish() above, so this check keeps a second
				// HomeActivity from starting.
				if (!isFinishing()) {
					startActivity(intent);
				}
				finish();
				
			}
			
			// Persists the cost sort under the "delivery" key as "ratings", with clr 21 for
			// onCreate.
			if(c==1){
				editor = preferences.edit();
				editor.putString("delivery", "ratings");
				editor.putInt("d", 0);
				editor.putInt("c", 1);
				editor.putInt("clr", 21);
				editor.commit();
				Intent intent = new Intent(FilterActivity.this,
						HomeActivity.class);
				intent.putExtra("from", "FilterActivity");
				if (!isFinishing()) {
					startActivity(intent);
				}
				finish();
				
			}
			Toast.makeText(FilterActivity.this,"Please check Options", Toast.LENGTH_SHORT)
			.show();

		}
		catch(Exception e){

			e.printStackTrace();

		}

	}


}
