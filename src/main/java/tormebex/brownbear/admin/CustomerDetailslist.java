/*
 * Shows one customer's profile and orders. It takes the customer id from the ID extra and posts
 * it, with the fixed establishment id and the stored auth key, to the customer details service.
 * From the reply it fills the name, mobile number, email and picture. The orders are split by
 * status into four lists kept as fields, and the new-orders list is shown first. The four tab
 * layouts choose which list feeds a fresh Customerordersadapter and show a marker under the chosen
 * tab. Because the tabs read the fields that the response listener fills, a tab shows only its
 * empty text until a reply has been parsed.
 */
package tormebex.brownbear.admin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import tormebex.brownbear.imageloader.ImageLoader;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;

public class CustomerDetailslist extends Activity {
	/**
	 * name, email and mobilenumber receive the profile text from the reply; canview is the marker
	 * for the cancelled tab.
	 */
	TextView name, email, mobilenumber, canview;
	ImageView back, pro_pics;
	ListView list, listView;
	public TextView penview, delview, newview, txt;
	SharedPreferences preferences;
	LinearLayout lt;
	RelativeLayout pending, neworder, delorder, cancelorder;
	/**
	 * One list per order group. Each stays null until a successful reply assigns it, which is why
	 * every tab handler checks for null.
	 */
	ArrayList<Adminbean> pendingarrlst, deliverarraylist, arraylist,
			cancelarraylist;
	View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, because Android fixes them once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Every findViewById below depends on this layout; an id it lacks yields null, and the
		// first use of that view throws.
		setContentView(R.layout.customerdetailslist);

		name = (TextView) findViewById(R.id.name_profile);
		email = (TextView) findViewById(R.id.email_profile);
		mobilenumber = (TextView) findViewById(R.id.mobile_profile);
		back = (ImageView) findViewById(R.id.back);
		pro_pics = (ImageView) findViewById(R.id.pro_pics);
		
		// These four marker views sit under the tab layouts, and the click handlers keep exactly
		// one of them VISIBLE.
		penview = (TextView) findViewById(R.id.pendview);
		delview = (TextView) findViewById(R.id.delivview);
		newview = (TextView) findViewById(R.id.newview);
		canview = (TextView) findViewById(R.id.cancelview);
	
		// A single list is shared by all four tabs; only its adapter changes.
		list = (ListView) findViewById(R.id.list);
	
	
		// txt is shown in place of the list whenever the chosen group has no orders.
		txt = (TextView) findViewById(R.id.status);
		lt = (LinearLayout) findViewById(R.id.lt);
		// The tab layouts for new, pending, delivered and cancelled orders get their click
		// handlers after the request is started.
		pending = (RelativeLayout) findViewById(R.id.penlt);
		neworder = (RelativeLayout) findViewById(R.id.newlt);
		delorder = (RelativeLayout) findViewById(R.id.dellt);
		cancelorder = (RelativeLayout) findViewById(R.id.cancellt);
	
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

		// This is the same preferences file CustomerDetails reads, so both screens send the same
		// auth_key value.
		preferences = getSharedPreferences("UserPrefereces",
				MODE_PRIVATE);

		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		// The establishment id and auth key match what CustomerDetails sends; user_id limits the
		// request to one customer.
		urlParameters.add(new BasicNameValuePair("establishment_id",
				"59685b9a6339b"));
		urlParameters.add(new BasicNameValuePair("aut_key", preferences
				.getString("auth_key", "")));
		  // The ID extra comes from the row tapped in CustomerDetailsadapter; if the extra is
		  // absent, getStringExtra returns null.
		  urlParameters.add(new BasicNameValuePair("user_id",getIntent().getStringExtra("ID")));

		GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
				getApplicationContext(),
				"http://api-host.example/api/Services/merchantCustomerDetails", urlParameters,
				new GlobalWebServiceListener() {

					@Override
					public void getResponse(String response) {
						Log.i("VRV", " Login Response is  :: "
								+ response);
						JSONObject job;
						try {
							job = new JSONObject(response);

							// Only status "1" is handled. Any other reply leaves the profile
							// untouched and the lists null, so every tab shows its empty text.
							if (job.getString("status")
									.equalsIgnoreCase("1")) {
			        
		                // getJSONObject throws if customer is absent, and then nothing on screen
		                // changes.
		                JSONObject custobj=job.getJSONObject("customer");
		                
		                String username = custobj.getString("username");
		                String num = custobj.getString("mobilenumber");
		                String emailtxt = custobj.getString("email");
		                String imagename = custobj.getString("image");
		                // An empty image name skips the loader, so pro_pics keeps whatever the
		                // layout gives it.
		                if(imagename.length() > 0) {
							ImageLoader iloader = new ImageLoader(getApplicationContext());
							iloader.DisplayImage("http://api-host.example/uploads/users/"+imagename, "RECT", pro_pics);
		                }
		                name.setText("" + username);
		                mobilenumber.setText("" + num);
		                email.setText("" + emailtxt);
		                
		                
		                // getJSONArray throws if orders is missing, which ends the parse after the
		                // profile text has already been set.
		                JSONArray orderinfo=custobj.getJSONArray("orders");
		                // The lists are stored in the fields before the loop. If a later order
		                // throws, the tabs still show the orders sorted up to that point, though
		                // the first adapter below is never set.
		                pendingarrlst = new ArrayList<Adminbean>();
		                deliverarraylist = new ArrayList<Adminbean>();
		                arraylist = new ArrayList<Adminbean>();
		                cancelarraylist = new ArrayList<Adminbean>();
		                cancelarraylist.clear();
		                pendingarrlst.clear();
		                deliverarraylist.clear();
		                arraylist.clear();
		                // With no orders, the loop and adapter are skipped and only the empty text
		                // shows.
		                if(orderinfo.length()>0){
		             
		                // Sort orders by status: 1 new, 4 delivered, 2/3/6 pending, 5 cancelled
		                for (int i = 0; i < orderinfo.length(); i++) {
		                    
		            		// The four status checks are separate ifs, not an else-if chain. A
		            		// status outside 1 to 6, for example "7", matches none of them, and
		            		// that order appears in no tab.
		            		if (orderinfo.getJSONObject(i).getString("status").equals("1")) {
		                                                
		                                                Adminbean bean = new Adminbean();
		                                                
		                                                bean.custname=username;
		                                                // Each getString field is required: a missing key
		                                                // throws JSONException and stops the whole reply.
		                                                // The optString fields such as user_id, deliveryboy
		                                                // and payment_mode fall back to an empty string.
		                                                bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
		                                                // items holds the item count as text, so an order
		                                                // with three items gives "3", while itemsarray keeps
		                                                // the items themselves.
		                                                bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
		                                                // amount and subtotal both take total; grand_total
		                                                // and delivery_charge are stored separately.
		                                                bean.amount=orderinfo.getJSONObject(i).getString("total");
		                                                bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
		                                                bean.loc=orderinfo.getJSONObject(i).getString("delivery_address");
		                                                bean.status=orderinfo.getJSONObject(i).getString("status");
		                                                bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
		                                                bean.subtotal=orderinfo.getJSONObject(i).getString("total");
		                                                bean.userid=orderinfo.getJSONObject(i).optString("user_id");
		                                                bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
		                                                bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
		                                                bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
		                                                bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
		                                                bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
		                                                bean.lang=orderinfo.getJSONObject(i).getString("to_long");
		                                                bean.lat=orderinfo.getJSONObject(i).getString("to_lat");
		                                                bean.lat=orderinfo.getJSONObject(i).getString("to_lat");
		                                                bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
		                                                // mobile and custname come from the customer object,
		                                                // since every order in this reply belongs to the
		                                                // same customer.
		                                                bean.mobile=num;
		                                                bean.createtime=orderinfo.getJSONObject(i).getString("order_delivery_time");
		                                                bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
		                                                bean.instructionimg=orderinfo.getJSONObject(i).getString("instruction_image");
		                                                arraylist.add(bean);		                                                
		            		}
		            		// The delivered, pending and cancelled beans copy the same fields as a
		            		// new order, in a different order. A field added to one block is
		            		// therefore missing from the others unless it is added to all four.
		            		if (orderinfo.getJSONObject(i).getString("status").equals("4")) {
		                        Adminbean bean = new Adminbean();
		                        bean.custname=username;
		                        bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
		                        bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
		                        bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
		                        bean.amount=orderinfo.getJSONObject(i).getString("total");
		                        bean.loc=orderinfo.getJSONObject(i).getString("delivery_address");
		                        bean.status=orderinfo.getJSONObject(i).getString("status");
		                        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
		                        bean.userid=orderinfo.getJSONObject(i).optString("user_id");
		                        bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
		                        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
		                        bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
		                        bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
		                        bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
		                        bean.lang=orderinfo.getJSONObject(i).getString("to_long");
		                        bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
		                        bean.lat=orderinfo.getJSONObject(i).getString("to_lat");
		                        bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
		                        bean.mobile=num;
		                        bean.createtime=orderinfo.getJSONObject(i).getString("order_delivery_time");
		                        bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
		                        bean.instructionimg=orderinfo.getJSONObject(i).getString("instruction_image");
		                        deliverarraylist.add(bean);
		            		}
		            			
		            		// Statuses 2, 3 and 6 all go into the pending list, so that tab mixes
		            		// several stages.
		            		if (orderinfo.getJSONObject(i).getString("status").equals("2") || orderinfo.getJSONObject(i).getString("status").equals("3") || orderinfo.getJSONObject(i).getString("status").equals("6")) {
		                        Adminbean bean = new Adminbean();
		                        
		                        bean.custname=username;
		                        bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
		                        bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
		                        bean.amount=orderinfo.getJSONObject(i).getString("total");
		                        bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
		                        bean.loc=orderinfo.getJSONObject(i).getString("delivery_address");
		                        bean.status=orderinfo.getJSONObject(i).getString("status");
		                        bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
		                        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
		                        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
		                        bean.userid=orderinfo.getJSONObject(i).optString("user_id");
		                        bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
		                        bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
		                        bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
		                        bean.lang=orderinfo.getJSONObject(i).getString("to_long");
		                        bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
		                        bean.lat=orderinfo.getJSONObject(i).getString("to_lat");
		                        bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
		                        bean.mobile=num;
		                        bean.createtime=orderinfo.getJSONObject(i).getString("order_delivery_time");
		                        bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
		                        bean.instructionimg=orderinfo.getJSONObject(i).getString("instruction_image");
		                        pendingarrlst.add(bean);
		            		}
		            		
		            		if (orderinfo.getJSONObject(i).getString("status").equals("5")) {
		                        Adminbean bean = new Adminbean();
		                    
		                        bean.custname=username;
		                        bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
		                        bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
		                        bean.amount=orderinfo.getJSONObject(i).getString("total");
		                        bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
		                        bean.loc=orderinfo.getJSONObject(i).getString("delivery_address");
		                        bean.status=orderinfo.getJSONObject(i).getString("status");
		                        bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
		                        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
		                        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
		                        bean.userid=orderinfo.getJSONObject(i).optString("user_id");
		                        bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
		                        bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
		                        bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
		                        bean.lang=orderinfo.getJSONObject(i).getString("to_long");
		                        bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
		                        bean.lat=orderinfo.getJSONObject(i).getString("to_lat");
		                        bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
		                        bean.createtime=orderinfo.getJSONObject(i).getString("order_delivery_time");
		                        bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
		                        bean.instructionimg=orderinfo.getJSONObject(i).getString("instruction_image");
		                        bean.mobile=num;
		                        cancelarraylist.add(bean);
		            		}                
		                        
		                
		                }
		               
	                // Right after loading, the new-orders group is shown, depending on whether
	                // arraylist has any entries. This block does not move the tab markers.
	                if (arraylist.size() > 0) {
	                list.setVisibility(View.VISIBLE);
	                txt.setVisibility(View.GONE);
	                } else {
	                list.setVisibility(View.GONE);
	                txt.setVisibility(View.VISIBLE);
	                }
	                
	                // The adapter is set even when arraylist is empty; in that case the list is
	                // hidden anyway.
	                Customerordersadapter adp=new Customerordersadapter(CustomerDetailslist.this, arraylist);
	                list.setAdapter(adp);
	                
		                }else{
		           
		                	 list.setVisibility(View.GONE);
			                 txt.setVisibility(View.VISIBLE);
		                	
		                
		                }
		            
							} 
						} catch (JSONException e) {
							// A parse failure is only logged; the screen keeps whatever was filled
							// before the exception.
							e.printStackTrace();
						}

					}
				}, "post");
		postmethods.execute();

		

// Each tab handler follows the same steps. It shows its own marker, hides the other three, then
// builds a fresh adapter over its list, or shows the empty text if the list is null or empty.
neworder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// INVISIBLE rather than GONE keeps each hidden marker's space, so the tab row does
				// not shift.
				delview.setVisibility(View.INVISIBLE);
				penview.setVisibility(View.INVISIBLE);
				newview.setVisibility(View.VISIBLE);
				canview.setVisibility(View.INVISIBLE);
				
				// If the tab is tapped before a reply has been parsed, arraylist is still null,
				// and this check shows the empty text instead of throwing.
				if (arraylist != null && arraylist.size() > 0) {
					list.setVisibility(View.VISIBLE);
					txt.setVisibility(View.GONE);
					
					
					// A new adapter is made on every tap, so the list reflects the field's current
					// contents, including a reply that arrived after the last tap.
					Customerordersadapter adp = new Customerordersadapter(CustomerDetailslist.this, arraylist);
					list.setAdapter(adp);
				} else {
					
					list.setVisibility(View.GONE);
					txt.setVisibility(View.VISIBLE);
				}

				
			}
		});
		
		pending.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pending tab uses the same pattern, with penview as the marker and
				// pendingarrlst as the data.
				delview.setVisibility(View.INVISIBLE);
				penview.setVisibility(View.VISIBLE);
				newview.setVisibility(View.INVISIBLE);
				canview.setVisibility(View.INVISIBLE);
				
				if (pendingarrlst != null && pendingarrlst.size() > 0) {
					list.setVisibility(View.VISIBLE);
					txt.setVisibility(View.GONE);
					
					
					Customerordersadapter adp = new Customerordersadapter(CustomerDetailslist.this, pendingarrlst);
					list.setAdapter(adp);
				} else {
					
					list.setVisibility(View.GONE);
					txt.setVisibility(View.VISIBLE);
				}
			}

		});

		delorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delivered tab uses delview as the marker and deliverarraylist as the data.
				delview.setVisibility(View.VISIBLE);
				penview.setVisibility(View.INVISIBLE);
				newview.setVisibility(View.INVISIBLE);
				canview.setVisibility(View.INVISIBLE);
				
				if (deliverarraylist != null && deliverarraylist.size() > 0) {
					
					
					
					list.setVisibility(View.VISIBLE);
					txt.setVisibility(View.GONE);
					
					Customerordersadapter adp = new Customerordersadapter(CustomerDetailslist.this, deliverarraylist);
					list.setAdapter(adp);
				} else {
					
					list.setVisibility(View.GONE);
					txt.setVisibility(View.VISIBLE);
				}
			}

		});

		cancelorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancelled tab uses canview as the marker and cancelarraylist as the data.
				delview.setVisibility(View.INVISIBLE);
				canview.setVisibility(View.VISIBLE);
				penview.setVisibility(View.INVISIBLE);
				newview.setVisibility(View.INVISIBLE);
				
				if (cancelarraylist != null && cancelarraylist.size() > 0) {
					
					
					
					list.setVisibility(View.VISIBLE);
					txt.setVisibility(View.GONE);
					
					Customerordersadapter adp = new Customerordersadapter(CustomerDetailslist.this, cancelarraylist);
					list.setAdapter(adp);
				} else {
					
					// A cancelled list that is empty or not yet loaded hides the list and shows
					// txt, the same fallback every tab uses.
					list.setVisibility(View.GONE);
					txt.setVisibility(View.VISIBLE);
				}
			}

		});

		
		

	}

	

}
