/*
 * Lists the user's saved delivery addresses and lets them add or edit one. serviceCall posts the
 * auth key, establishment id and user id. On status "1" it rebuilds mList from the
 * "delivery_address_data" array as AddressBean objects and sets a new FragmentAdressAdapter that
 * is given the hosting activity as its AddressListener. The add link, and any intent passed to
 * updateAdress, start an activity for result with request code 0, and onActivityResult reloads the
 * list unless that activity returns MESSAGE "NONE". The host activity must implement
 * AddressListener, and the back key launches HomeActivity.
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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import tormebex.brownbear.BaseActivity;
import tormebex.brownbear.HomeActivity;
import tormebex.brownbear.LocationActivity;
import tormebex.brownbear.LoginActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.adapter.FragmentAdressAdapter;
import tormebex.brownbear.bean.AddressBean;
import tormebex.brownbear.util.AddressListener;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class FragmentAddressScreen extends Fragment {

	private TextView mAddNewAddress;
	private ListView mListView;
	/**
	 * Replaced by a new adapter on every successful load.
	 */
	public FragmentAdressAdapter mAdapter;
	private SharedPreferences preferences;

	/**
	 * Raw list of AddressBean objects. It is reused across loads and cleared before each refill.
	 */
	private ArrayList mList = new ArrayList();

	public AddressListener addressListener;
    private ConnectionDetector cd;
	@Override
	public View onCreateView(final LayoutInflater inflater,
			@Nullable final ViewGroup container,
			@Nullable final Bundle savedInstanceState) {

		getActivity().getActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);

		View view = inflater.inflate(R.layout.fragment_address, null);

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Throws ClassCastException if the hosting activity does not implement AddressListener.
		addressListener = (AddressListener) getActivity();

		mListView = (ListView) getView().findViewById(R.id.lv);
		mAddNewAddress = (TextView) getView().findViewById(R.id.add_new_address);
		 getView().setFocusableInTouchMode(true);
		 getView().requestFocus();
		 // Back key goes to the home screen
		 getView().setOnKeyListener( new OnKeyListener()
		    {
		        @Override
		        public boolean onKey( View v, int keyCode, KeyEvent event )
		        {
		            if( event.getAction() == KeyEvent.ACTION_DOWN )
		            {
		                if( keyCode == KeyEvent.KEYCODE_BACK )
		                {
						    	Intent intent=new Intent (getActivity(), HomeActivity.class);
								intent.putExtra("from", "SearchActivity");
								startActivity(intent);
		                }
		            }            
		            return false;
		        }
		    } );
		mAddNewAddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), LocationActivity.class);
				intent.putExtra("from", "FragmentAddressScreen");
				intent.putExtra("type", "ADD");
				// Request code 0 routes the result to the reload check in onActivityResult.
				startActivityForResult(intent, 0);

			}
		});
		serviceCall();
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 0 is handled; results for other codes are ignored.
		switch(requestCode){
		case 0:

			// MESSAGE "NONE" means nothing changed, so no request is made; any other value
			// triggers serviceCall() again.
			String msg=data.getStringExtra("MESSAGE");
			Log.e("VRV", "FragmentAddressScreen handleMessage msg :: "+msg);
			if(!msg.equals("NONE"))
				serviceCall();
			break;

		}
	}
	
	public void showAlertDialog()
	{

		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle("Internet Connection");
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check internet connection");
		alertDialog.setIcon(R.drawable.error);
		
		alertDialog.setButton("OK",
                new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {

            	 alertDialog.dismiss();
                    return;
                } });
		

		alertDialog.show();
	}


	@Override
	public void onResume() {
		super.onResume();

		BaseActivity.mTitle.setText("Your Addresses");
		BaseActivity.mLocation.setClickable(false);

	}

	/**
	 * Called once on creation and again after each add or edit result. Each call makes a fresh
	 * connection check and a new request.
	 */
	public void serviceCall(){
		cd = new ConnectionDetector(getActivity());
		if (cd.isConnectingToInternet()) {

			Utils.showProgressDialogue(getActivity()); 
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
	        preferences = getActivity().getSharedPreferences("UserPrefereces",
					Context.MODE_PRIVATE);
	        String auth_key=preferences.getString("auth_key", "");
	        preferences.getString("user_id","");

			urlParameters.add(new BasicNameValuePair("aut_key",
					auth_key));
			urlParameters.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));
			
        	// If no user id is saved, the literal "NONE" is sent as user_id.
        	String userid=getActivity().getSharedPreferences("UserPrefereces",Context.MODE_PRIVATE).getString("user_id", "NONE");
        	
        	urlParameters.add(new BasicNameValuePair("user_id", userid));
			GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
					getActivity(),
					"http://apps.storeapi.example/api/Services/user_delivery_address",
					urlParameters, new GlobalWebServiceListener() {
			

		            
					@Override
					public void getResponse(String responce) {
						Log.i("VRV"," Order History response is  :: "+responce);
						// Dismissed before parsing, so the dialog closes even when parsing throws.
						Utils.dismissDialogue();	
						try {
			                JSONObject DATA = new JSONObject(responce);

			                String status = DATA.getString("status");
			                if(status.equals("1")){

			                	DATA.getString("result");

			                	JSONArray Delivery_Addresse_Array = DATA.getJSONArray("delivery_address_data");
			                    // Cleared only after status "1" and the array are confirmed, so a
			                    // response without the array leaves the old list in place.
			                    mList.clear();

			                	// Each element must have all twelve keys read below; a missing one
			                	// makes getString throw, which ends the loop and skips setting the
			                	// adapter.
			                	for(int i=0;i<Delivery_Addresse_Array.length();i++){
			                		
			                		JSONObject ADDRESS=Delivery_Addresse_Array.getJSONObject(i);

			                		String address_tag = ADDRESS.getString("address_tag");
			                		String delivery_address = ADDRESS.getString("address");
									String to_lat = ADDRESS.getString("latitude");
									String to_long = ADDRESS.getString("longitude");
			                		String area = ADDRESS.getString("area");
			                		String city = ADDRESS.getString("city");
									String rname=ADDRESS.getString("receiver_name");
									String rnum=ADDRESS.getString("receiver_number");
									String flat_no=ADDRESS.getString("flat_no");
									String land_mark=ADDRESS.getString("land_mark");
									String street=ADDRESS.getString("street");
									String id=ADDRESS.getString("id");

			                		AddressBean mBean=new AddressBean();

			                		mBean.address_tag=address_tag;
			                		mBean.delivery_address=delivery_address;
									mBean.to_lat=to_lat;
									mBean.to_long=to_long;
			                		// Each bean starts unselected ("0").
			                		mBean.isSelect="0";
			                		mBean.area = area;
			                		mBean.city = city;
									mBean.name=rname;
									mBean.number=rnum;
									mBean.flat_no=flat_no;
									mBean.land_mark=land_mark;
									mBean.street=street;
									mBean.id=id;

			                		mList.add(mBean);

			                	}	
			                	// A new adapter is built on every load, even when the array is
			                	// empty; an empty array shows an empty list.
			                	mAdapter = new FragmentAdressAdapter(getActivity(),mList,addressListener);
			                	mListView.setAdapter(mAdapter); 
			                }else if(status.equalsIgnoreCase("2")){
			                	// Status "2" only shows a toast; the list and the adapter stay as
			                	// they were.
			                	Toast.makeText(getActivity(), "No Delivery Address Found", Toast.LENGTH_SHORT).show();
					        } 
			                else if(status.equalsIgnoreCase("0"))
					           {
			                	Toast.makeText(getActivity(), "Authentication Falied", Toast.LENGTH_SHORT).show();
					           Intent out=new Intent(getActivity(),LoginActivity.class);
								// Wipes all saved user preferences, then restarts at the login
								// screen in a fresh task.
								getActivity().getSharedPreferences("UserPrefereces",Context.MODE_PRIVATE).edit().clear().commit();
								out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(out);
					            }
			            } catch (Exception e) {
			                e.printStackTrace();
			                if (getActivity() != null)
			                	Toast.makeText(getActivity(), "Unable to load addresses", Toast.LENGTH_SHORT).show();
			            }
						
					}
				}, "post");

			postmethods.execute();
		} else {
			
			// When offline only the dialog is shown; the list currently on screen is left
			// unchanged.
			showAlertDialog();
		
		}
	}
	
	/**
	 * Starts the given intent under request code 0, so its result reloads the list the same way an
	 * added address does.
	 */
	public void updateAdress(Intent data){
		Log.i("VRV","IN updateAdress intent");
		startActivityForResult(data, 0);
	}
}
