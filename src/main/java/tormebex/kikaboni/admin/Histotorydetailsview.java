/*
 * Shows one order's details for the admin side, taken entirely from the launching intent's extras.
 * onCreate fills the map, totals, customer fields and payment mode, then parses the ITEMSARRAY
 * JSON into ItemsBean rows for Admincartsummaryadapter. The "Order" and "MERCHANT" extras decide
 * which action controls are visible. The accept control either opens a chooser that leads to
 * Assigndeliveryboyhistory or AssignCouriercompany, or posts a delivered request. The reject
 * control posts a cancel request. When a request returns status "1", the screen opens
 * AdminHomeActivity with a "from" extra naming the outcome.
 */
package tormebex.kikaboni.admin;

import android.app.Dialog;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import tormebex.kikaboni.util.CirclePageIndicator;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.CustomFonts;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * Every value shown comes from intent extras read in onCreate and again inside the click
 * listeners, so the intent must carry the same keys for the activity's whole life.
 */
public class Histotorydetailsview extends FragmentActivity {

	/**
	 * Built once in onCreate, and only if the whole ITEMSARRAY parses without a JSONException.
	 */
	Admincartsummaryadapter mAdapter;
	ListView cart_list;
	LinearLayout ltcall, navigate;

	ImageView back;
	
	TextView header;

	TextView call, accept, subtot, delcharg, grandtot, reject;
	/**
	 * Assigned only inside the accept and reject click handlers, so it is null until one of them
	 * runs; the nested dialog listeners read it after that assignment.
	 */
	SharedPreferences preferences;
	LinearLayout continue_layouts;
	/**
	 * Filled once from the map fragment below and then used for the camera moves.
	 */
	GoogleMap map;
	TextView callnum, address, orderid,custname, paymode;
	TextView inst;
	ImageView instimg;

	/**
	 * The steps run in a fixed order: bind views, set fonts, get the map, centre it, set control
	 * visibility, fill text, build the item list, then attach listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pendingorderdetails);

		cart_list = (ListView) findViewById(R.id.cart_list);
		ltcall = (LinearLayout) findViewById(R.id.ltcall);
		back = (ImageView) findViewById(R.id.back);
		call = (TextView) findViewById(R.id.call);
		accept = (TextView) findViewById(R.id.footer);
		reject = (TextView) findViewById(R.id.reject);

		subtot = (TextView) findViewById(R.id.sub_new);
		delcharg = (TextView) findViewById(R.id.del_new);
		grandtot = (TextView) findViewById(R.id.total_new);
		navigate = (LinearLayout) findViewById(R.id.navigate);

		callnum = (TextView) findViewById(R.id.callnum);
		address = (TextView) findViewById(R.id.address);

		custname = (TextView) findViewById(R.id.custname);
		paymode = (TextView) findViewById(R.id.paymode);
		header = (TextView) findViewById(R.id.header);
		inst = (TextView) findViewById(R.id.insttxt);
		instimg = (ImageView) findViewById(R.id.instimg);
		orderid = (TextView) findViewById(R.id.orderid);
		
		CustomFonts cf = new CustomFonts(this);

		accept.setTypeface(cf.RobotoRegular());
		reject.setTypeface(cf.RobotoRegular());

		subtot.setTypeface(cf.RobotoRegular());
		delcharg.setTypeface(cf.RobotoRegular());
		grandtot.setTypeface(cf.RobotoRegular());

		callnum.setTypeface(cf.RobotoRegular());
		address.setTypeface(cf.RobotoRegular());

		 custname.setTypeface(cf.RobotoRegular());
		 paymode.setTypeface(cf.RobotoRegular());
		 inst.setTypeface(cf.RobotoRegular());
		 orderid.setTypeface(cf.RobotoRegular());
		

		// The field is unset on a fresh instance, so this branch runs each time onCreate builds
		// the map from the R.id.maps fragment.
		if (map == null) {

			SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.maps);
			map = fm.getMap();

		}

		continue_layouts = (LinearLayout) findViewById(R.id.continue_layouts);
		// LAT and LANG must be present and numeric, because Double.parseDouble throws on null or
		// non-numeric text before any other content is set.
		final LatLng default_latlng = new LatLng(
				Double.parseDouble(getIntent().getStringExtra("LAT")),
				Double.parseDouble(getIntent().getStringExtra("LANG")));
		
		// The camera jumps straight to zoom 16. The animateCamera call then targets the same zoom
		// over 5000 ms with no callback, so the view does not visibly change.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(default_latlng, 16));
		map.animateCamera(CameraUpdateFactory.zoomTo(16), 5000, null);

		if(getIntent() != null)
		{
			
			// The comparison ignores case, so "PEND" also matches. A "pend" order from MERCHANT
			// "self" shows continue_layouts, relabels accept as "Deliver" and hides reject. Any
			// other pending order, and every "deliver" order, hides all three controls. Other
			// values such as "new" leave the layout's default visibility.
			if (getIntent().getStringExtra("Order").equalsIgnoreCase("pend")) {

				if (getIntent().getStringExtra("MERCHANT").equalsIgnoreCase("self"))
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
			else if (getIntent().getStringExtra("Order").equalsIgnoreCase("deliver")) {

				continue_layouts.setVisibility(View.GONE);
				accept.setVisibility(View.GONE);
				reject.setVisibility(View.GONE);
	
			}
		}
		
		// INST and INSTIMG must be non-null. An empty string skips the text or the image and keeps
		// the layout's default.
		if(getIntent().getStringExtra("INST").length()>0)
		{
			inst.setText(""+getIntent().getStringExtra("INST"));
		}
		
		
		if(getIntent().getStringExtra("INSTIMG").length()>0)
		{
			ImageLoader loader = new ImageLoader(this);
			// The INSTIMG extra is a file name appended to the instructions upload path. The
			// "RECT" argument is passed through to ImageLoader unchanged.
			loader.DisplayImage("http://apps.store.example/uploads/instructions/"+getIntent().getStringExtra("INSTIMG"), "RECT", instimg);
		}
		
		
		header.setText("Order ID "+getIntent().getStringExtra("ORDERID"));
		orderid.setText(""+getIntent().getStringExtra("ORDERID"));
		
		// Amounts are shown exactly as received, with only the "Rs. " prefix added and no number
		// formatting.
		subtot.setText("Rs. "+getIntent().getStringExtra("SUBTOTAL"));
		delcharg.setText("Rs. "+getIntent().getStringExtra("DELCHARGE"));
		grandtot.setText("Rs. "+getIntent().getStringExtra("GRANDTOTAL"));
		
		callnum.setText(""+getIntent().getStringExtra("CALLNUM"));
		address.setText(""+getIntent().getStringExtra("DELADDRESS"));
		 custname.setText(""+getIntent().getStringExtra("NAME"));
		
		// The value is compared ignoring case. "COD" is drawn in R.color.Black and any other mode
		// in R.color.update; the text itself is the same in both branches.
		if(getIntent().getStringExtra("PAYMENTMODE").equalsIgnoreCase("COD"))
		{
			paymode.setTextColor(getResources().getColor(R.color.Black));
			paymode.setText(""+getIntent().getStringExtra("PAYMENTMODE"));
		}else
		{
			paymode.setTextColor(getResources().getColor(R.color.update));
			paymode.setText(""+getIntent().getStringExtra("PAYMENTMODE"));
		}

		try {
			// Each element must have order_items_id, item_name, price and quantity. A missing key
			// throws JSONException, which skips setAdapter, so rows parsed before the failure are
			// dropped. For example, with three items where the third lacks price, the list stays
			// empty.
			JSONArray itemsarray = new JSONArray(getIntent().getStringExtra(
					"ITEMSARRAY"));
			ArrayList<ItemsBean> data = new ArrayList<ItemsBean>();

			for (int j = 0; j < itemsarray.length(); j++) {
				ItemsBean item = new ItemsBean();
				// These two ids are constants, not values read from the JSON element.
				item.establishment_id = "5981a4f176089";
				item.item_category_id = "33333";
				item.items_id = itemsarray.getJSONObject(j).getString(
						"order_items_id");
				item.item_name = itemsarray.getJSONObject(j).getString(
						"item_name");
				item.price = itemsarray.getJSONObject(j).getString("price");
				item.count = itemsarray.getJSONObject(j).getString("quantity");
				// The row total is derived by Utils.priceCalculation from the raw price and
				// quantity strings, not from a value in the JSON.
				item.total_price = Utils.priceCalculation(itemsarray
						.getJSONObject(j).getString("price"), itemsarray
						.getJSONObject(j).getString("quantity"));
				data.add(item);
			}

			mAdapter = new Admincartsummaryadapter(Histotorydetailsview.this,
					data);
			cart_list.setAdapter(mAdapter);

		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		
		// Tapping the instruction image opens a borderless dialog pager. Each list gets at most
		// one entry, so the pager has a single page when INSTIMG is non-empty.
		instimg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(Histotorydetailsview.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow()
						.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.productviewpager);

				ViewPager pager = (ViewPager) dialog.findViewById(R.id.pager);
				ImageView close = (ImageView) dialog.findViewById(R.id.imageView2);
				
				CirclePageIndicator titleIndicator = (CirclePageIndicator) dialog
						.findViewById(R.id.titles);
				ArrayList<String> imagepaths = new ArrayList<String>();
				ArrayList<String> gals_text = new ArrayList<String>();
				imagepaths.clear();
				gals_text.clear();

				if(getIntent().getStringExtra("INST").length()>0)
				{
					gals_text.add(""+getIntent().getStringExtra("INST"));
				}

				if(getIntent().getStringExtra("INSTIMG").length()>0)
				{
					imagepaths.add(getIntent().getStringExtra("INSTIMG"));
				}

				// Any exception from the adapter or indicator setup is only logged, so the dialog
				// still opens and can be closed.
				try {

					Instructionimageadapter adapter = new Instructionimageadapter(
							Histotorydetailsview.this, imagepaths, gals_text);
					pager.setAdapter(adapter);
					titleIndicator.setViewPager(pager);
					titleIndicator.setCurrentItem(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		ltcall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user must still
				// place the call.
				Intent iCall = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse("tel:"
								+ getIntent().getStringExtra("CALLNUM")));
				iCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(iCall);
			}
		});

		navigate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The navigation URI uses the same raw LAT and LANG strings that were parsed for
				// the map, as "q=lat,lng".
				Uri gmmIntentUri = Uri.parse("google.navigation:q="
						+ getIntent().getStringExtra("LAT") + ","
						+ getIntent().getStringExtra("LANG"));
				Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
				// setPackage limits the intent to the Google Maps app, so startActivity throws
				// ActivityNotFoundException if that app is absent.
				mapIntent.setPackage("com.google.android.apps.maps");
				startActivity(mapIntent);
			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cart_list.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of
				// listview
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false leaves the event unconsumed, so the list still scrolls itself
				// while the parent is told not to intercept.
				return false;
			}
		});

		accept.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new parameter list is built on each tap, so a repeated tap does not add
				// duplicate pairs.
				final List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

				ConnectionDetector cd = new ConnectionDetector(
						Histotorydetailsview.this);
				// Loaded before any branch runs, because both the chooser listeners and the
				// request below read user_id and auth_key from it.
				preferences = getSharedPreferences("UserPrefereces",
						Context.MODE_PRIVATE);

				// Without a connection the tap does nothing and shows no message.
				if (cd.isConnectingToInternet()) {

					// A "new" order is assigned to a delivery option rather than posted as
					// delivered.
					if (getIntent().getStringExtra("Order").equalsIgnoreCase(
							"new")) {
						final Dialog dialog = new Dialog(Histotorydetailsview.this);
						dialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(Color.TRANSPARENT));
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.deliverymanage);
						// The dialog cannot be cancelled with back. Only the root layout or the
						// close icon dismisses it, and the two options leave it open behind the
						// new screen.
						dialog.setCancelable(false);

						TextView login = (TextView) dialog
								.findViewById(R.id.login);
						TextView register = (TextView) dialog
								.findViewById(R.id.register);
						RelativeLayout popup_menu_root = (RelativeLayout) dialog
								.findViewById(R.id.popup_menu_root);

						ImageView imageView = (ImageView) dialog
								.findViewById(R.id.popup_close);

						// Both options pass ORDERID, USERID and the stored user_id as ESTID. The
						// only difference is the target screen.
						login.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent i = new Intent(
										Histotorydetailsview.this,
										Assigndeliveryboyhistory.class);
								i.putExtra("ORDERID",
										getIntent().getStringExtra("ORDERID"));
								i.putExtra("USERID",
										getIntent().getStringExtra("USERID"));
								i.putExtra("ESTID", preferences.getString(
										"user_id", ""));
								startActivity(i);
							}
						});

						register.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent i = new Intent(
										Histotorydetailsview.this,
										AssignCouriercompany.class);
								i.putExtra("ORDERID",
										getIntent().getStringExtra("ORDERID"));
								i.putExtra("USERID",
										getIntent().getStringExtra("USERID"));
								i.putExtra("ESTID", preferences.getString(
										"user_id", ""));
								startActivity(i);
							}
						});

						popup_menu_root.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								dialog.dismiss();
							}
						});

						imageView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								dialog.dismiss();
							}
						});

						dialog.show();
					} else {

						// The progress dialog stays up until getResponse dismisses it, which
						// happens before the result is parsed.
						Utils.showProgressDialogue(Histotorydetailsview.this);
						urlParameters.add(new BasicNameValuePair("order_id",
								getIntent().getStringExtra("ORDERID")));
						urlParameters.add(new BasicNameValuePair(
								"establishment_id", preferences.getString(
										"user_id", "")));
						urlParameters.add(new BasicNameValuePair("user_id",
								getIntent().getStringExtra("USERID")));
						// The parameter is named "aut_key" on the wire, and its value is the
						// stored auth_key.
						urlParameters.add(new BasicNameValuePair("aut_key",
								preferences.getString("auth_key", "")));
						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
								Histotorydetailsview.this,
								"http://apps.store.example/api/Services/merchant_delivered",
								urlParameters, new GlobalWebServiceListener() {

									@Override
									public void getResponse(String result) {

										try {
											Utils.dismissDialogue();
											
											JSONObject jsonobj = new JSONObject(
													result);

											// Only status "1" leaves this screen. Any other status
											// closes the progress dialog and leaves the page
											// unchanged, and unparseable JSON is only logged.
											if (jsonobj.getString("status")
													.equalsIgnoreCase("1")) {

												Intent i = new Intent(
														Histotorydetailsview.this,
														AdminHomeActivity.class);
												i.putExtra("from",
														"deliverhistory");
												startActivity(i);

											}

										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}, "post");

						// The request runs when execute is called, and its body arrives in
						// getResponse above.
						postmethods.execute();
					}
				}
			}
		});

		reject.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

				ConnectionDetector cd = new ConnectionDetector(
						Histotorydetailsview.this);
				preferences = getSharedPreferences("UserPrefereces",
						Context.MODE_PRIVATE);

				if (cd.isConnectingToInternet()) {

					// The progress dialog is shown before the cancel request and dismissed first
					// thing in its response handler.
					Utils.showProgressDialogue(Histotorydetailsview.this);
					urlParameters.add(new BasicNameValuePair("order_id",
							getIntent().getStringExtra("ORDERID")));
					urlParameters.add(new BasicNameValuePair(
							"establishment_id", "5981a4f176089"));
					urlParameters.add(new BasicNameValuePair("aut_key",
							preferences.getString("auth_key", "")));
					urlParameters.add(new BasicNameValuePair("user_id",
							getIntent().getStringExtra("USERID")));
					GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
							Histotorydetailsview.this,
							"http://apps.store.example/api/Services/merchantOrderCancel",
							urlParameters, new GlobalWebServiceListener() {

								@Override
								public void getResponse(String result) {

									try {
										Utils.dismissDialogue();
										
										JSONObject jsonobj = new JSONObject(
												result);

										// On status "1" the home screen opens with
										// "cancelhistory". Other statuses leave this screen as it
										// is.
										if (jsonobj.getString("status")
												.equalsIgnoreCase("1")) {

											Intent i = new Intent(
													Histotorydetailsview.this,
													AdminHomeActivity.class);
											i.putExtra("from",
													"cancelhistory");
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
		});

	}

}
