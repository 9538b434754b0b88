/*
 * Shows one order to the admin, built entirely from intent extras: a map centred on the delivery
 * point, customer, address and payment details, the instruction text and image, and the ordered
 * items. The "Order" and "MERCHANT" extras decide which of the accept and reject controls and the
 * continue layout are visible. Accept either opens a choice between two assignment screens for
 * "new" orders, or posts the order to a delivered endpoint; reject posts it to a cancel endpoint.
 * Both posts return to the admin home screen when the reply's status is "1" and show a toast
 * otherwise. The "UserPrefereces" preferences supply the stored user_id and auth_key when an
 * action is tapped.
 */
package tormebex.kikaboni.admin;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import tormebex.kikaboni.R;
import tormebex.kikaboni.adapter.Instructionimageadapter;
import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.imageloader.ImageLoader;
import tormebex.kikaboni.shoppality.AssigndeliveryBoy;
import tormebex.kikaboni.util.CirclePageIndicator;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.CustomFonts;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class Orderdetailslist extends FragmentActivity{

	TextView call;
	LinearLayout ltcall;
	TextView accept;
	TextView reject;
	TextView subtot;
	TextView delcharg;
	TextView grandtot;
	LinearLayout navigate;
	TextView callnum;
	TextView address;
	TextView custname;
	TextView inst;
	ImageView instimg;
	TextView paymode;
	/**
	 * Fills cart_list with one row per element of the ITEMSARRAY extra.
	 */
	Admincartsummaryadapter mAdapter;
	LinearLayout continue_layouts;
	GoogleMap map;
	/**
	 * Loaded inside the accept and reject handlers, not in onCreate, so it is only set once an
	 * action is tapped.
	 */
	SharedPreferences preferences;
	ImageView back;
	TextView header,orderid;
	ListView cart_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pendingorderdetails);

		cart_list = (ListView)findViewById(R.id.cart_list);
		back = (ImageView) findViewById(R.id.back);
		call=(TextView) findViewById(R.id.call);
		ltcall=(LinearLayout) findViewById(R.id.ltcall);
		accept=(TextView) findViewById(R.id.footer);
		reject=(TextView) findViewById(R.id.reject);
		subtot=(TextView) findViewById(R.id.sub_new);
		delcharg=(TextView) findViewById(R.id.del_new);
		grandtot=(TextView) findViewById(R.id.total_new);
		navigate=(LinearLayout) findViewById(R.id.navigate);
		callnum=(TextView) findViewById(R.id.callnum);
		address=(TextView) findViewById(R.id.address);
		custname=(TextView) findViewById(R.id.custname);
		inst=(TextView) findViewById(R.id.insttxt);
		instimg=(ImageView) findViewById(R.id.instimg);
		paymode=(TextView) findViewById(R.id.paymode);
		header=(TextView) findViewById(R.id.header);
		orderid=(TextView) findViewById(R.id.orderid);
		CustomFonts c=new CustomFonts(Orderdetailslist.this);
		accept.setTypeface(c.RobotoRegular());
		reject.setTypeface(c.RobotoRegular());
		subtot.setTypeface(c.RobotoRegular());
		delcharg.setTypeface(c.RobotoRegular());
		grandtot.setTypeface(c.RobotoRegular());
		callnum.setTypeface(c.RobotoRegular());
		address.setTypeface(c.RobotoRegular());
		custname.setTypeface(c.RobotoRegular());
		paymode.setTypeface(c.RobotoRegular());
		inst.setTypeface(c.RobotoRegular());
		orderid.setTypeface(c.RobotoRegular());

		if (map==null) {
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.maps)).getMap();
		}
		continue_layouts = (LinearLayout) findViewById(R.id.continue_layouts);
		// LAT and LANG arrive as decimal strings, and both must parse as doubles before the camera
		// can be placed.
		LatLng  default_latlng = new LatLng(Double.parseDouble(getIntent().getStringExtra("LAT")),Double.parseDouble(getIntent().getStringExtra("LANG")));
		// The camera jumps straight to the point at zoom 16 and then animates to the same zoom
		// over 5000 ms.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(default_latlng,16));
		map.animateCamera(CameraUpdateFactory.zoomTo(16), 5000,null);


		// For pend with a "self" merchant, only accept, relabelled Deliver, and the continue
		// layout show. For pend with any other merchant, and for deliver and cancel, all three are
		// hidden. Any other Order value, such as "new", keeps the layout's default visibility.
		if(getIntent()!=null)
		{
			if(getIntent().getStringExtra("Order").equalsIgnoreCase("pend"))
			{


				if(getIntent().getStringExtra("MERCHANT").equalsIgnoreCase("self"))
				{
					continue_layouts.setVisibility(View.VISIBLE);
					accept.setText("Deliver");
					reject.setVisibility(View.GONE);
				}
				else
				{
					continue_layouts.setVisibility(View.GONE);
					accept.setVisibility(View.GONE);
					reject.setVisibility(View.GONE);
				}
			}
			else if(getIntent()!=null&& getIntent().getStringExtra("Order").equalsIgnoreCase("deliver"))
			{
					continue_layouts.setVisibility(View.GONE);
					accept.setVisibility(View.GONE);
					reject.setVisibility(View.GONE);

			}
			else if (getIntent()!=null && getIntent().getStringExtra("Order").equalsIgnoreCase("cancel"))
			{

					continue_layouts.setVisibility(View.GONE);
					accept.setVisibility(View.GONE);
					reject.setVisibility(View.GONE);

			}
		}
		// Amounts are shown exactly as received, with "Rs. " in front; no arithmetic is done on
		// the totals here.
		header.setText("Order ID "+getIntent().getStringExtra("ORDERID"));
		orderid.setText(""+getIntent().getStringExtra("ORDERID"));
		subtot.setText("Rs. "+getIntent().getStringExtra("SUBTOTAL"));
		delcharg.setText("Rs. "+getIntent().getStringExtra("DELCHARGE"));
		grandtot.setText("Rs. "+getIntent().getStringExtra("GRANDTOTAL"));
		callnum.setText(""+getIntent().getStringExtra("CALLNUM"));
		address.setText(""+getIntent().getStringExtra("DELADDRESS"));
		custname.setText(""+getIntent().getStringExtra("NAME"));
		// INST and INSTIMG must be present. An empty value leaves the layout's default text or
		// image in place.
		if(getIntent().getStringExtra("INST").length()>0)
		{
			inst.setText(""+getIntent().getStringExtra("INST"));
		}
		if(getIntent().getStringExtra("INSTIMG").length()>0)
		{
			ImageLoader	iloader= new ImageLoader(Orderdetailslist.this);
			// The image file name is appended to a fixed uploads path and loaded into instimg.
			iloader.DisplayImage("http://apps.storefront.example/uploads/instructions/"+getIntent().getStringExtra("INSTIMG"), "RECT", instimg);
		}
		// Cash on delivery is shown in black and any other mode in the update colour; the mode
		// text itself is shown either way.
		if(getIntent().getStringExtra("PAYMENTMODE").equalsIgnoreCase("COD"))
		{
			paymode.setTextColor(getResources().getColor(R.color.Black));
			paymode.setText(""+getIntent().getStringExtra("PAYMENTMODE"));
		}
		else
		{
			paymode.setTextColor(getResources().getColor(R.color.update));
			paymode.setText(""+getIntent().getStringExtra("PAYMENTMODE"));
		}
		try {
			// Every element needs order_items_id, item_name, price and quantity. One missing key
			// throws, which skips the whole list, so cart_list gets no adapter.
			JSONArray itemsarray=new JSONArray(getIntent().getStringExtra("ITEMSARRAY"));
			ArrayList<ItemsBean> list =new ArrayList<ItemsBean>();
			for(int i=0;i<itemsarray.length();i++)
			{
				ItemsBean bean=new ItemsBean();
				// Every bean gets the same fixed establishment and category ids, whatever the
				// order.
				bean.establishment_id="5981a4f176089";
				bean.item_category_id="33333";
				bean.items_id=itemsarray.getJSONObject(i).getString("order_items_id");
				bean.item_name=itemsarray.getJSONObject(i).getString("item_name");
				bean.price=itemsarray.getJSONObject(i).getString("price");
				bean.count=itemsarray.getJSONObject(i).getString("quantity");
				// The line total comes from Utils.priceCalculation, applied to the price and
				// quantity strings.
				bean.total_price=Utils.priceCalculation(itemsarray.getJSONObject(i).getString("price"),itemsarray.getJSONObject(i).getString("quantity"));
				list.add(bean);
			}
			mAdapter=new Admincartsummaryadapter(Orderdetailslist.this,list);
			cart_list.setAdapter(mAdapter);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		// Tapping the instruction image opens a full-screen pager dialog holding at most one image
		// and one caption.
		instimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog=new Dialog(Orderdetailslist.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setContentView(R.layout.productviewpager);
				ViewPager pager=(ViewPager)dialog.findViewById(R.id.pager);
				ImageView close=(ImageView)dialog.findViewById(R.id.imageView2);
				CirclePageIndicator titleIndicator = (CirclePageIndicator)dialog.findViewById(R.id.titles );
				ArrayList<String> imagepaths=new ArrayList<String>();
				ArrayList<String> text=new ArrayList<String>();
				imagepaths.clear();
				text.clear();
				if(getIntent().getStringExtra("INST").length()>0)
				{
					text.add(""+getIntent().getStringExtra("INST"));
				}
				if(getIntent().getStringExtra("INSTIMG").length()>0)
				{
					imagepaths.add(getIntent().getStringExtra("INSTIMG"));
				}
				// Errors from setting up the adapter are caught, so the dialog still opens with
				// its close button.
				try {
					Instructionimageadapter adapter=new Instructionimageadapter(Orderdetailslist.this, imagepaths, text);
					pager.setAdapter(adapter);
					titleIndicator.setViewPager(pager);
					titleIndicator.setCurrentItem(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});


				dialog.show();

			}
		});
		ltcall.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{

				// ACTION_DIAL only opens the dialer with the number filled in; the user must still
				// place the call.
				Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+getIntent().getStringExtra("CALLNUM")));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);

			}
		});

		navigate.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// The navigation URI is built from the raw LAT and LANG strings as "q=lat,lng",
				// and setPackage limits the intent to the Google Maps app.
				Uri gmmIntentUri = Uri.parse("google.navigation:q="+getIntent().getStringExtra("LAT")+","+getIntent().getStringExtra("LANG"));
				Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

				mapIntent.setPackage("com.google.android.apps.maps");
				startActivity(mapIntent);
			}
		});
		back.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{

				finish();

			}
		});
		cart_list.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// Keep the scrolling parent from taking the list's touch events
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false lets the list handle the same event itself, so it still scrolls.
				return false;
			}
		});
		accept.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{

				final List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				ConnectionDetector cd = new ConnectionDetector(Orderdetailslist.this);
				// Loaded here so that the dialog listeners below can read user_id later, when they
				// are tapped.
				preferences=getSharedPreferences("UserPrefereces",MODE_PRIVATE);

				// Without a connection, tapping accept does nothing.
				if(cd.isConnectingToInternet())
				{


					// For a "new" order, the "login" view opens AssigndeliveryBoy and the
					// "register" view opens AssignCouriercompany1. Both pass ORDERID and USERID
					// on, and pass the stored user_id as ESTID.
					if(getIntent().getStringExtra("Order").equalsIgnoreCase("new"))
					{

						final Dialog dialog = new Dialog(Orderdetailslist.this);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.deliverymanage);
						// Back and outside touches are ignored, so only the root view or the close
						// image can dismiss the dialog.
						dialog.setCancelable(false);
						TextView login=(TextView) dialog.findViewById(R.id.login);
						TextView register=(TextView) dialog.findViewById(R.id.register);
						RelativeLayout popup_menu_root=(RelativeLayout) dialog.findViewById(R.id.popup_menu_root);
						ImageView imageView=(ImageView)dialog.findViewById(R.id.popup_close);
						login.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent i=new Intent(Orderdetailslist.this, AssigndeliveryBoy.class);
								i.putExtra("ORDERID", getIntent().getStringExtra("ORDERID"));
								i.putExtra("USERID", getIntent().getStringExtra("USERID"));
								i.putExtra("ESTID", preferences.getString("user_id",""));
								startActivity(i);
							}
						});
						register.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent i=new Intent(Orderdetailslist.this, AssignCouriercompany1.class);
								i.putExtra("ORDERID", getIntent().getStringExtra("ORDERID"));
								i.putExtra("USERID", getIntent().getStringExtra("USERID"));
								i.putExtra("ESTID", preferences.getString("user_id",""));
								startActivity(i);
							}
						});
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
					}
					else
					{
						// For any other Order value, such as pend with a self merchant shown as
						// "Deliver", the order is posted as delivered. The progress dialog opened
						// here is closed first thing in the callback.
						Utils.showProgressDialogue(Orderdetailslist.this);
						urlParameters.add(new BasicNameValuePair("order_id", getIntent().getStringExtra("ORDERID")));
						urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id","")));
						urlParameters.add(new BasicNameValuePair("user_id",getIntent().getStringExtra("USERID")));
						// The stored auth_key is sent under the parameter name "aut_key".
						urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key","")));



						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(Orderdetailslist.this,"http://apps.storefront.example/api/Services/merchant_delivered", urlParameters, new GlobalWebServiceListener() {

							@Override
							public void getResponse(String response)
							{

								try
								{

									// Dismissing before parsing keeps a malformed reply from
									// leaving the progress dialog on screen.
									Utils.dismissDialogue();


									JSONObject emp=new JSONObject(response);
									String status=emp.getString("status");

									// Status is compared as a string, so only "1" counts as
									// success. Success opens the home screen with from="delivered"
									// without finishing this screen.
									if(status.equalsIgnoreCase("1"))
									{
										Intent i = new Intent(Orderdetailslist.this, AdminHomeActivity.class);
										i.putExtra("from", "delivered");
										startActivity(i);
									}
									else
									{
										Toast.makeText(Orderdetailslist.this,"Could not update the order", Toast.LENGTH_SHORT).show();
									}

								}
								catch (JSONException e)
								{
									e.printStackTrace();
									// A reply that is not JSON, or that has no status, gets the
									// same toast as a failed update.
									Toast.makeText(Orderdetailslist.this,"Could not update the order", Toast.LENGTH_SHORT).show();
								}
							}
						}, "post");
						postmethods.execute();
					}
				}
			}
		});
		reject.setOnClickListener(new View.OnClickListener() 
		{


			public void onClick(View v) 
			{

				// The cancel request sends a fixed establishment id, not the stored user_id that
				// the delivered request uses.
				final List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
				ConnectionDetector cd = new ConnectionDetector(Orderdetailslist.this);
				preferences=getSharedPreferences("UserPrefereces",MODE_PRIVATE);

				if(cd.isConnectingToInternet())
				{

					Utils.showProgressDialogue(Orderdetailslist.this);
					urlParameters.add(new BasicNameValuePair("order_id", getIntent().getStringExtra("ORDERID")));
					urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
					urlParameters.add(new BasicNameValuePair("user_id",getIntent().getStringExtra("USERID")));
					urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key","")));



					GlobalWebServiceCall postmethods = new GlobalWebServiceCall(Orderdetailslist.this,"http://apps.storefront.example/api/Services/merchantOrderCancel", urlParameters, new GlobalWebServiceListener() {

						@Override
						public void getResponse(String response) {

							try 
							{
								Utils.dismissDialogue();
								JSONObject job = new JSONObject(response);
								// On status "1" the home screen opens with from="canceled". Any
								// other status, or a reply that does not parse, shows the
								// cancel-failure toast.
								if(job.getString("status").equalsIgnoreCase("1"))
								{
									Intent i=new Intent(Orderdetailslist.this,AdminHomeActivity.class);
									i.putExtra("from","canceled");
									startActivity(i);
								}
								else
								{
									Toast.makeText(Orderdetailslist.this,"Could not cancel the order", Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) 
							{
								e.printStackTrace();
								Toast.makeText(Orderdetailslist.this,"Could not cancel the order", Toast.LENGTH_SHORT).show();
							}
						}
					}, "post");
					postmethods.execute();
				}
				else
				{
					// Unlike accept, reject tells the user when there is no connection.
					Toast.makeText(Orderdetailslist.this,"No Internet Connection", Toast.LENGTH_SHORT).show();
				}

			}
		});



	}


}
