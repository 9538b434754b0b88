/*
 * Shows one order to the merchant: customer, address, payment mode, totals, instructions, line
 * items and a map centred on the delivery point, all taken from intent extras. The "Order" extra
 * decides which action buttons stay visible. Accept either opens a choice between assigning a
 * delivery person or a courier (for "new" orders), or posts a delivered request. Reject posts a
 * cancel request. Both requests check connectivity, show a progress dialog, and on a response
 * whose "status" is "1" open AdminHomeActivity with a "from" tag. Call and navigate hand off to
 * the dialer and Google Maps.
 */
package tormebex.brownbear.admin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.adapter.Instructionimageadapter;
import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.imageloader.ImageLoader;
import tormebex.brownbear.shoppality.AssigndeliveryBoy;
import tormebex.brownbear.util.CirclePageIndicator;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.CustomFonts;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class Orderdetailslist extends FragmentActivity {

	ListView cart_list;
	ImageView back;
	SharedPreferences preferences;
	TextView accept, reject, sub, del, total,call,callnum,address,custname,inst,paymode,header,orderid;
    Admincartsummaryadapter mAdapter;
	LinearLayout continue_layouts,navigate,ltcall;
   GoogleMap map;
	ImageView instimg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pendingorderdetails);
		cart_list = (ListView) findViewById(R.id.cart_list);
		back = (ImageView) findViewById(R.id.back);
		call=(TextView)findViewById(R.id.call);
		ltcall=(LinearLayout)findViewById(R.id.ltcall);
		accept = (TextView) findViewById(R.id.footer);
		reject = (TextView) findViewById(R.id.reject);
		sub = (TextView) findViewById(R.id.sub_new);
		del = (TextView) findViewById(R.id.del_new);
		total = (TextView) findViewById(R.id.total_new);
		navigate=(LinearLayout)findViewById(R.id.navigate);
		callnum=(TextView)findViewById(R.id.callnum);
		address=(TextView)findViewById(R.id.address);
		custname=(TextView)findViewById(R.id.custname);
		inst=(TextView)findViewById(R.id.insttxt);
		instimg=(ImageView)findViewById(R.id.instimg);
		paymode=(TextView)findViewById(R.id.paymode);
		header=(TextView)findViewById(R.id.header);
		orderid=(TextView)findViewById(R.id.orderid);
		CustomFonts fonts = new CustomFonts(Orderdetailslist.this);
		accept.setTypeface(fonts.ProximaRegular());
		reject.setTypeface(fonts.ProximaRegular());
		sub.setTypeface(fonts.ProximaRegular());
		del.setTypeface(fonts.ProximaRegular());
		total.setTypeface(fonts.ProximaRegular());
		callnum.setTypeface(fonts.ProximaRegular());
		address.setTypeface(fonts.ProximaRegular());
		custname.setTypeface(fonts.ProximaRegular());
		paymode.setTypeface(fonts.ProximaRegular());
		inst.setTypeface(fonts.ProximaRegular());
		orderid.setTypeface(fonts.ProximaRegular());
		
		// map starts null on each creation, so the map is always taken from the R.id.maps fragment
		// here.
		if (map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.maps)).getMap();

		
		}
		
		continue_layouts = (LinearLayout) findViewById(R.id.continue_layouts);
	
		
		// LAT and LANG arrive as decimal strings and are parsed to doubles. The camera jumps to
		// zoom 16, then an animation to the same zoom runs over 5000 ms.
		LatLng mlatlng=new LatLng(Double.parseDouble( getIntent().getStringExtra("LAT")), Double.parseDouble(getIntent().getStringExtra("LANG")));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(mlatlng,16.0f));
		map.animateCamera(CameraUpdateFactory.zoomTo(16.0f), 5000, null);
		
		// For "pend" orders, a "self" merchant sees the accept button relabelled "Deliver" and
		// reject hidden; other merchants get no actions. "deliver" and "cancel" hide every action.
		// Any other value, such as "new", leaves the buttons as the layout inflates them.
		if (getIntent() != null
				&& getIntent().getStringExtra("Order").equalsIgnoreCase("pend")) {

			if(getIntent().getStringExtra("MERCHANT").equalsIgnoreCase("self")){
				continue_layouts.setVisibility(View.VISIBLE);
				accept.setText("Deliver");
				reject.setVisibility(View.GONE);
			}else{
				continue_layouts.setVisibility(View.GONE);
				accept.setVisibility(View.GONE);
				reject.setVisibility(View.GONE);
			}
		} else if (getIntent() != null
				&& getIntent().getStringExtra("Order").equalsIgnoreCase("deliver")) {
	
			continue_layouts.setVisibility(View.GONE);
			accept.setVisibility(View.GONE);
			reject.setVisibility(View.GONE);
		} else if (getIntent() != null
				&& getIntent().getStringExtra("Order").equalsIgnoreCase("cancel")) {
		
		continue_layouts.setVisibility(View.GONE);
		accept.setVisibility(View.GONE);
		reject.setVisibility(View.GONE);
		

	}
		header.setText("Order ID "+getIntent().getStringExtra("ORDERID"));
		orderid.setText(""+getIntent().getStringExtra("ORDERID"));
		// Amounts are shown as the raw extra strings after an "Rs. " prefix, with no number
		// formatting.
		sub.setText("Rs. " + getIntent().getStringExtra("SUBTOTAL"));
		del.setText("Rs. " + getIntent().getStringExtra("DELCHARGE"));
		total.setText("Rs. " + getIntent().getStringExtra("GRANDTOTAL"));
		callnum.setText(""+getIntent().getStringExtra("CALLNUM"));
		address.setText(""+getIntent().getStringExtra("DELADDRESS"));
		custname.setText(""+getIntent().getStringExtra("NAME"));

		// Instruction text is set only when non-empty.
		if(getIntent().getStringExtra("INST").length()>0){
			inst.setText(""+getIntent().getStringExtra("INST"));
		}
		// The image is fetched by appending the INSTIMG file name to the uploads path, with "RECT"
		// passed through to the loader.
		if(getIntent().getStringExtra("INSTIMG").length()>0){
			ImageLoader iloader=new ImageLoader(Orderdetailslist.this);
			iloader.DisplayImage("https://apps.storefront.example/uploads/instructions/"+getIntent().getStringExtra("INSTIMG"), "RECT", instimg);
		}
		
		// Cash on delivery is drawn in black and every other payment mode in the update colour;
		// the text itself is the same extra either way.
		if(getIntent().getStringExtra("PAYMENTMODE").equalsIgnoreCase("COD")){
			paymode.setTextColor(getResources().getColor(R.color.Black));
			paymode.setText(""+getIntent().getStringExtra("PAYMENTMODE"));
		}else {
			paymode.setTextColor(getResources().getColor(R.color.update));
			paymode.setText(""+getIntent().getStringExtra("PAYMENTMODE"));
		}
		
		try {
			// ITEMSARRAY must be a JSON array of objects holding order_items_id, item_name, price
			// and quantity. Each becomes an ItemsBean with fixed establishment and category ids,
			// and its line total comes from Utils.priceCalculation of price and quantity. If any
			// element fails to parse, the exception skips setAdapter, so the list shows no items
			// at all.
			JSONArray itemsarray = new JSONArray(getIntent().getStringExtra("ITEMSARRAY"));
			ArrayList<ItemsBean> list = new ArrayList<ItemsBean>();
			for (int i = 0; i < itemsarray.length(); i++) {
				ItemsBean bean = new ItemsBean();
				bean.establishment_id = "59685b9a6339b";
				bean.item_category_id = "33333";
				bean.items_id = itemsarray.getJSONObject(i).getString("order_items_id");
				bean.item_name = itemsarray.getJSONObject(i).getString("item_name");
				bean.price = itemsarray.getJSONObject(i).getString("price");
				bean.count = itemsarray.getJSONObject(i).getString("quantity");
				bean.total_price = Utils.priceCalculation(itemsarray.getJSONObject(i).getString("price"),itemsarray.getJSONObject(i).getString("quantity"));
				list.add(bean);
			}
			mAdapter = new Admincartsummaryadapter(Orderdetailslist.this, list);
			cart_list.setAdapter(mAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Tapping the instruction image opens a paged viewer built from the same INST and INSTIMG
		// extras. It therefore holds at most one text entry and one image path, and the lists are
		// rebuilt on every tap.
		instimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				final Dialog dialog =new Dialog(Orderdetailslist.this);
				
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// A ColorDrawable of 0 is fully transparent, so only the pager layout's own
				// background shows.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.productviewpager);
				ViewPager pager=(ViewPager) dialog.findViewById(R.id.pager);
				ImageView close=(ImageView)dialog.findViewById(R.id.imageView2);
				  CirclePageIndicator titleIndicator = (CirclePageIndicator) dialog
						  .findViewById(R.id.titles);
				
				final ArrayList<String> imagepaths=new ArrayList<String>();
				final ArrayList<String> text=new ArrayList<String>();
				imagepaths.clear();
				text.clear();
				if(getIntent().getStringExtra("INST").length()>0){
					text.add(""+getIntent().getStringExtra("INST"));
					
				}
				if(getIntent().getStringExtra("INSTIMG").length()>0){
					imagepaths.add(getIntent().getStringExtra("INSTIMG"));
				}
				try {
					
					Instructionimageadapter adapter=new Instructionimageadapter(Orderdetailslist.this,imagepaths,text);
					pager.setAdapter(adapter);
				   titleIndicator.setViewPager(pager);
						  
				   // The indicator starts on the first page. Any exception while wiring the
				   // adapter is only printed, and the dialog is still shown.
				   titleIndicator.setCurrentItem(0);

				}catch (Exception e) {
					e.printStackTrace();
				}
				
				close.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				
				
				dialog.show();
			}
		});
		ltcall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in; the user still has to
				// place the call.
				Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+getIntent().getStringExtra("CALLNUM")));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});

		navigate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "google.navigation:q=lat,lng" URI starts turn-by-turn navigation to the
				// order's coordinates. setPackage limits handling to the Google Maps app.
				Uri gmmIntentUri = Uri.parse("google.navigation:q="+ getIntent().getStringExtra("LAT")+ ","
						+ getIntent().getStringExtra("LANG"));
				Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
				mapIntent.setPackage("com.google.android.apps.maps");
				startActivity(mapIntent);


			}

		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Keep the parent from stealing touches so the list can scroll
		cart_list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false lets the list still handle the event after its parent has been
				// told not to intercept.
				return false;
			}
		});
		accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				ConnectionDetector cd = new ConnectionDetector(Orderdetailslist.this);
				// user_id and auth_key come from the "UserPrefereces" store, and an empty string
				// is sent for a missing key. When offline, this handler does nothing, unlike
				// reject, which shows a toast.
				preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
				if (cd.isConnectingToInternet()) {

					// New orders are not marked delivered here. Instead, a non-cancellable dialog
					// offers delivery staff (login) or a courier company (register), and either
					// choice passes ORDERID, USERID and the stored user_id as ESTID.
					if(getIntent().getStringExtra("Order").equalsIgnoreCase("new")){
						final Dialog dialog=new Dialog(Orderdetailslist.this);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.deliverymanage);
						dialog.setCancelable(false);
						TextView login = (TextView) dialog.findViewById(R.id.login);
						TextView register = (TextView) dialog.findViewById(R.id.register);
						RelativeLayout popup_menu_root = (RelativeLayout) dialog.findViewById(R.id.popup_menu_root);
						ImageView imageView = (ImageView) dialog.findViewById(R.id.popup_close);

						login.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent i=new Intent(Orderdetailslist.this, AssigndeliveryBoy.class);
								i.putExtra("ORDERID",getIntent().getStringExtra("ORDERID"));
								i.putExtra("USERID",getIntent().getStringExtra("USERID"));
								i.putExtra("ESTID",preferences.getString("user_id", ""));

								startActivity(i);
							}
						});

						register.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent i=new Intent(Orderdetailslist.this, AssignCouriercompany1.class);
								i.putExtra("ORDERID", getIntent().getStringExtra("ORDERID"));
								i.putExtra("USERID", getIntent().getStringExtra("USERID"));
								i.putExtra("ESTID", preferences.getString("user_id", ""));
								startActivity(i);
							}
						});

						// With setCancelable(false) the back key is ignored, so tapping the root
						// layout or the close image are the ways to dismiss.
						popup_menu_root.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								dialog.dismiss();

							}
						});

						imageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								dialog.dismiss();

							}
						});
						dialog.show();
					}else{
						Utils.showProgressDialogue(Orderdetailslist.this);
						// For non-new orders, the request carries the order, the stored user_id as
						// establishment_id, the customer's USERID and the auth key under
						// "aut_key".
						urlParameters.add(new BasicNameValuePair("order_id",
								getIntent().getStringExtra("ORDERID")));
						urlParameters.add(new BasicNameValuePair(
								"establishment_id", preferences.getString(
								"user_id", "")));
						urlParameters.add(new BasicNameValuePair("user_id",
								getIntent().getStringExtra("USERID")));
						urlParameters.add(new BasicNameValuePair("aut_key",
								preferences.getString("auth_key", "")));

						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
								Orderdetailslist.this,
								"https://apps.storefront.example/api/Services/merchant_delivered",
								urlParameters,
								new GlobalWebServiceListener() {
									@Override
									public void getResponse(String pvalue) {

										try {
											// The progress dialog is dismissed before parsing, so
											// a malformed reply still clears it. A status other
											// than "1" leaves the user on this screen with no
											// message.
											Utils.dismissDialogue();
											JSONObject job = new JSONObject(pvalue);
											String statuscode = job
													.getString("status");
											if (statuscode.equalsIgnoreCase("1")) {

												Intent i = new Intent(Orderdetailslist.this,AdminHomeActivity.class);
												// The "delivered" tag tells AdminHomeActivity which
												// view to open; this activity is not finished, so it
												// stays on the back stack.
												i.putExtra("from", "delivered");
												startActivity(i);

											}

										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								}, "post");
						postmethods.execute();

					}


				}
			}
		});

		reject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				ConnectionDetector cd = new ConnectionDetector(Orderdetailslist.this);
				preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
				if (cd.isConnectingToInternet()) {
					Utils.showProgressDialogue(Orderdetailslist.this);
					urlParameters.add(new BasicNameValuePair("order_id",
							getIntent().getStringExtra("ORDERID")));
					// Unlike the deliver request, cancel sends a fixed establishment_id literal
					// rather than the stored user_id.
					urlParameters.add(new BasicNameValuePair(
							"establishment_id", "59685b9a6339b"
					));
					urlParameters.add(new BasicNameValuePair("user_id",
							getIntent().getStringExtra("USERID")));
					urlParameters.add(new BasicNameValuePair("aut_key",
							preferences.getString("auth_key", "")));

					GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
							Orderdetailslist.this,
							"https://apps.storefront.example/api/Services/merchantOrderCancel",
							urlParameters, new GlobalWebServiceListener() {

						@Override
						public void getResponse(String pvalue) {
							try {
								Utils.dismissDialogue();
								JSONObject job = new JSONObject(pvalue);
								String statuscode = job.getString("status");

								if (statuscode.equalsIgnoreCase("1")) {

									Intent i = new Intent(Orderdetailslist.this,AdminHomeActivity.class);
									// A status of "1" returns home tagged "canceled"; any other
									// status is ignored silently.
									i.putExtra("from", "canceled");
									startActivity(i);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, "post");
					postmethods.execute();

				} else {
					// Only reject tells the user when there is no connection.
					Toast.makeText(Orderdetailslist.this,
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

}
