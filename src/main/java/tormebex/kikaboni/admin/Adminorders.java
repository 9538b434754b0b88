/*
 * Fetches an order list from a web service and shows only the orders whose delivery date is today,
 * split into four groups the user switches between by tapping four clickable layouts. When the
 * view is built, and again on every tap, the same endpoint is posted with the stored id and key.
 * The JSON reply is walked order by order, and each matching order is copied into an Adminbean and
 * placed in a list chosen by its status code. The list fields are shared by all five response
 * handlers. Each handler rebuilds some of them, then gives one to a new AdminAdapter, sets the
 * indicator view for the chosen group, and swaps in the empty-state text when that group has no
 * entries.
 */
package tormebex.kikaboni.admin;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.LoginActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.CustomFonts;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * A single screen holding four order groups. All network work is started from onCreateView or from
 * the four click listeners it registers, so nothing here runs until the view is created.
 */
public class Adminorders extends Fragment {
/**
 * Root view kept across onCreateView calls so a later call can detach it from its old parent. It
 * is reassigned by every successful inflate.
 */
View view;
	/**
	 * Empty-state message, shown in place of the list layout whenever the selected group has no
	 * orders or the server answers with status "2".
	 */
	TextView txt;
	ListView list;
	/**
	 * Container shown while the selected group has entries. It is toggled opposite to txt, so
	 * exactly one of the two is visible after each response is handled.
	 */
	LinearLayout lt;
	/**
	 * Four tappable areas, one per order group; each one's click listener re-posts the request and
	 * then shows its own group.
	 */
	RelativeLayout pending,neworder,cancelorder,delorder;
	/**
	 * Indicator views, one per group. Every handler that changes the selection makes one of them
	 * VISIBLE and the others INVISIBLE, so the visible one marks the group being listed.
	 */
	public TextView newview,delview,canview,penview;
	
	 /**
	  * Orders with status "2", "3" or "6" that are due today. Shown when from is not "new",
	  * "delivered" or "canceled", and after a tap on the pending layout.
	  */
	 ArrayList<Adminbean> pendingarrlst;
	  /**
	   * Orders with status "1" that are due today. Shown for from equal to "new" and after a tap
	   * on the neworder layout.
	   */
	  ArrayList<Adminbean> arraylist;
	  /**
	   * Orders with status "4" that are due today, shown for "delivered" and after a tap on the
	   * delorder layout.
	   */
	  ArrayList<Adminbean> deliverarraylist;
	  /**
	   * Orders with status "5" that are due today. Only the initial request and the cancelorder
	   * handler rebuild this list; the other three handlers leave it as the last of those two left
	   * it.
	   */
	  ArrayList<Adminbean> cancelarraylist;
	  
	  /**
	   * Group chosen by the caller through the "from" argument. It decides which list the initial
	   * response shows and is not changed by the click listeners.
	   */
	  String from;
	  ViewPager viewPager;
	  /**
	   * Preferences file that supplies the "user_id" and "auth_key" values sent with every
	   * request. Each click handler reloads it before building its request.
	   */
	  SharedPreferences preferences;
	  
    	@Nullable
    	@Override
    	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    		// A view kept from an earlier call may still be attached to a parent. Removing it here
    		// keeps that parent from holding a stale child when a new view is inflated below.
    		if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null)
                    parent.removeView(view);
            }
            // Only InflateException is caught. Any other exception thrown while wiring the views
            // propagates out of onCreateView.
            try {
            	
            	// Passing false for attachToRoot leaves adding the view to container to the
            	// fragment framework, which attaches whatever onCreateView returns.
            	view = inflater.inflate(R.layout.adminorders, container, false);
            	// Switches the host activity's action bar to standard navigation. This requires
            	// the hosting activity to have an action bar, since getActionBar() is dereferenced
            	// directly.
            	getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    			
    			penview=(TextView)view. findViewById(R.id.pendview);
    			delview=(TextView)view. findViewById(R.id.delivview);
    			newview=(TextView)view. findViewById(R.id.newview);
    			canview=(TextView)view. findViewById(R.id.cancelview);
            	list=(ListView)view. findViewById(R.id.list);
            	 txt=(TextView)view. findViewById(R.id.status);
            	 lt=(LinearLayout)view. findViewById(R.id.lt);
            	  pending=(RelativeLayout)view. findViewById(R.id.penlt);
              	  neworder=(RelativeLayout)view. findViewById(R.id.newlt);
              	  delorder=(RelativeLayout)view. findViewById(R.id.dellt);
              	  cancelorder=(RelativeLayout)view. findViewById(R.id.cancellt);
              	  
              	  // Every text view on this screen uses the same regular typeface, taken from a
              	  // single CustomFonts instance created with the activity.
              	  CustomFonts fonta = new CustomFonts(getActivity());
  				penview.setTypeface(fonta.RobotoRegular());
  				delview.setTypeface(fonta.RobotoRegular());
  				newview.setTypeface(fonta.RobotoRegular());
  				canview.setTypeface(fonta.RobotoRegular());
  				txt.setTypeface(fonta.RobotoRegular());
              	  
              	  
              	  // Reading the arguments here means "from" is fixed for this view. A bundle
              	  // without a "from" key falls back to "new". With no bundle at all, from keeps
              	  // its previous value, and the status-"1" branch below relies on it being set.
              	  Bundle bundle = this.getArguments();
                  if (bundle != null) {
                  	
                  	from = bundle.getString("from", "new");
                  }
                  
                  // Preferences must be loaded before the request parameters below read the id and
                  // key from them.
                  preferences = getActivity().getSharedPreferences("UserPrefereces",getActivity().MODE_PRIVATE);
                  
                  // The parameter list is filled only inside the connectivity check. If there is
                  // no connection, no request is sent, no progress dialog appears and all four
                  // lists stay unset.
                  List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();	
        		  ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
        		  // Connectivity is tested through ConnectionDetector before any request. Each of
        		  // the five request sites follows the same pattern: show the progress dialog, add
        		  // the two parameters, build the call, then execute it.
        		  if (cd.isConnectingToInternet()) {
        		  Utils.showProgressDialogue(getActivity());

        		  // Both values come from the preferences file; a missing key is sent as an empty
        		  // value rather than being omitted from the request.
        		  urlParameters.add(new BasicNameValuePair("establishment_id",preferences.getString("user_id", "")));
        		  urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key", "")));
        		  
        		   // The listener's getResponse receives the raw reply text, and all parsing and
        		   // UI updates for the initial request happen inside it. The final argument
        		   // "post" is passed to GlobalWebServiceCall unchanged.
        		   GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "https://apps.storefront.example/api/Services/merchant_orders",urlParameters, new GlobalWebServiceListener() {
        				 @Override
        					public void getResponse(String response) {
        					 Log.d("ADMIN ORDER HISTORY",""+response);
        					 // The reply can arrive after the fragment has been detached. In that
        					 // case getActivity() is null, and every later step needs the activity
        					 // for adapters, toasts or intents, so handling stops here.
        					 if (getActivity() == null) return;
        					 try {
								// The progress dialog is dismissed before parsing. A JSONException
								// thrown by the constructor on the next line therefore still
								// leaves the dialog closed.
								Utils.dismissDialogue();
								JSONObject job = new JSONObject(response);
								                // The top-level "status" string decides the outcome.
								                // "1" carries the order list. "2" shows the empty
								                // state. "3" opens LoginActivity. "4" shows the
								                // "result" text and then opens LoginActivity. Any
								                // other value only shows the "result" text.
								                if (job.getString("status").equalsIgnoreCase("1")) {
                                    
                                    // A reply with status "1" but no "order_info" array throws
                                    // JSONException, which skips the remaining handling and leaves
                                    // the lists as they were before this reply.
                                    JSONArray orderinfo=job.getJSONArray("order_info");
                                    
                                 // All four lists are replaced with new instances, so a list an
                                 // adapter already holds is not changed by this reply. Each group
                                 // is rebuilt from scratch.
                                 pendingarrlst= new ArrayList<Adminbean>();
                                 deliverarraylist= new ArrayList<Adminbean>();
                                 arraylist = new ArrayList<Adminbean>();
                                 cancelarraylist = new ArrayList<Adminbean>();
                                 cancelarraylist.clear();
                                 pendingarrlst.clear();
                                 deliverarraylist.clear();
                                 arraylist.clear();
                                 
                                // One pass over the orders. The four status checks use distinct
                                // values, so each order lands in at most one list, and an order
                                // with any other status code, or not due today, is dropped.
                                for (int i = 0; i < orderinfo.length(); i++) {
                                	Calendar c = Calendar.getInstance(); 
                     	        	System.out.println("Current time => "+c.getTime());

                     	        	// only orders due for delivery today are listed
                     	        	SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                     	         // Today's date is formatted with the default locale as day,
                     	         // abbreviated month and year. The delivery date below is
                     	         // reformatted with the same pattern and locale, so equal calendar
                     	         // days give equal strings.
                     	         String formattedDate = df.format(c.getTime());
                     	     	Date thedate = null;
                     	         String comparedate;
                     				// An order whose "order_delivery_date" does not start with a
                     				// full "yyyy-MM-dd HH:mm:ss" value raises ParseException and
                     				// is skipped by the continue. A value holding only the date
                     				// part fails for that reason. A missing key instead throws
                     				// JSONException and aborts the whole reply.
                     				try {
                     					// Parsing and reformatting both use the device's default
                     					// time zone, so the calendar day written in the string is
                     					// kept. A late time such as 23:30 still counts for that
                     					// same day.
                     					thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).parse(orderinfo.getJSONObject(i).getString("order_delivery_date"));
                     				} catch (ParseException e) {
                     					e.printStackTrace();
                     					continue;
                     				}
                     				
                     		// Only the day, month and year survive this reformat. The time part of
                     		// the delivery date plays no part in the match with today.
                     		comparedate = new SimpleDateFormat("dd MMM yyyy").format(thedate);
                    	  
                    	  // Status "1" orders due today form the list shown for "new".
                    	  if(orderinfo.getJSONObject(i).getString("status").equals("1") && formattedDate.equalsIgnoreCase(comparedate))
                 		  {
                		  
                   	      // Each field is read with getString except user_id, deliveryboy_id,
                   	      // deliveryboy and payment_mode, which use optString and become empty
                   	      // when absent. A missing required key throws JSONException, which
                   	      // abandons the whole reply, not just this order.
                   	      Adminbean bean=new Adminbean();
                   	      bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
                   	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
                   	      // The item count is the length of the "items" array turned into text; an
                   	      // order whose array has three entries shows "3".
                   	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                   	      // amount and subtotal are both filled from the same "total" value, while
                   	      // grandtotal and delcharge come from their own keys.
                   	      bean.amount=orderinfo.getJSONObject(i).getString("total");
                   	    bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
                   	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
                   	        bean.status=orderinfo.getJSONObject(i).getString("status");
                   	        // The bean keeps a reference to the order's items array as parsed,
                   	        // alongside the count above, so the adapter or a detail screen can
                   	        // read individual items.
                   	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
                   	        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
                   	        bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                   	        bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
                   	       bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
                   	       bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
                   	       bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
                   	     bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
                   	    bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
          	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
            	  	    	bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
            	  	    	bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
              	  	    bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
              	  	    bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
              	  	    bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
           	  	    	 bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
           	  	    	bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
                   	        arraylist.add(bean);
                 		  }
                    	  
                    	  // Status "4" orders due today fill the list shown for "delivered". The
                    	  // bean is filled with the same keys as above, in a different order.
                    	  if(orderinfo.getJSONObject(i).getString("status").equals("4") && formattedDate.equalsIgnoreCase(comparedate))
                     	  {
                     		
                       	      Adminbean bean=new Adminbean();
                       	   bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
                   	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
                   	       bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
                   	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                   	      bean.amount=orderinfo.getJSONObject(i).getString("total");
                   	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
                   	        bean.status=orderinfo.getJSONObject(i).getString("status");
                   	        
                   	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
                   	     bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                   	   bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
                   	       bean.subtotal=orderinfo.getJSONObject(i).getString("total");
                   	       bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
                   	       bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
                   	       bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
                   	        bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
          	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
          	  	    	bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
          	  	    	bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
            	  	    	bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
              	  	     bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
              	  	     bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
              	  	     bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
              	  	 bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
              	  	bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
                   	       
                   	        
                   	        deliverarraylist.add(bean);
                     	  
                     	  }
                    	  
                    	  // Three status codes, "2", "3" and "6", share one group. For example, an
                    	  // order with status "6" due today ends up in pendingarrlst.
                    	  if(formattedDate.equalsIgnoreCase(comparedate) && (orderinfo.getJSONObject(i).getString("status").equals("2")|| orderinfo.getJSONObject(i).getString("status").equals("3") || orderinfo.getJSONObject(i).getString("status").equals("6")))
                    	  {
                    		  Adminbean bean=new Adminbean();
                    	      bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
                    	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
                    	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                    	      bean.amount=orderinfo.getJSONObject(i).getString("total");
                    	    bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
                    	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
                    	        bean.status=orderinfo.getJSONObject(i).getString("status");
                    	        bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
                    	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
                    	        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
                    	        bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                    	        bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
                    	        bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
                    	       bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
                    	       bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
                    	     bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
                    	  	    	 bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
                    	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
                       	  	    	bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
                       	  	    	bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
                         	  	   bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
                         	  	 bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
                         	  	 bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
                         	  	bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
                               pendingarrlst.add(bean);
                    	  }
                    	  // Status "5" orders due today fill the list shown for "canceled".
                    	  if(formattedDate.equalsIgnoreCase(comparedate) && orderinfo.getJSONObject(i).getString("status").equals("5"))
                    	  {
                    		  Adminbean bean=new Adminbean();
                    	      bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
                    	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
                    	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                    	      bean.amount=orderinfo.getJSONObject(i).getString("total");
                    	    bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
                    	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
                    	        bean.status=orderinfo.getJSONObject(i).getString("status");
                    	        bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
                    	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
                    	        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
                    	        bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                    	        bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
                    	        bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
                    	       bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
                    	          bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
                    	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
                    	  	    	bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
                    	  	    	bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
                       	  	    bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
                        	  	   bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
                        	  	 bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
                        	  	 bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
                        	  	bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
                        	  	bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
                        	  	   
                               cancelarraylist.add(bean);
                    	  }
				  
				   }
                                
            
                 
                // The initial group depends only on from. "new", "delivered" and "canceled" match
                // case-insensitively, and any other value falls through to the pending group.
                if (from.equalsIgnoreCase("new")) {
                	 // A fresh adapter is set on each non-empty result. An empty group hides the
                	 // list layout instead, so the list keeps whatever adapter it had before, but
                	 // it is not visible.
                	 if(arraylist.size()>0)
              	   {
              	   // txt and lt are always toggled as a pair, which keeps exactly one of the
              	   // message and the list layout on screen.
              	   txt.setVisibility(View.GONE);
              	   lt.setVisibility(View.VISIBLE);  
              	   AdminAdapter adp=new AdminAdapter(getActivity(),arraylist);
              	   list.setAdapter(adp);
              	   }
              	   else
              	   {
              		   txt.setVisibility(View.VISIBLE);
              		   lt.setVisibility(View.GONE);  
              	   }
				} else if (from.equalsIgnoreCase("delivered")) {
					
					  // The indicator for the delivered group is shown and the other three are
					  // hidden. The "new" branch above sets no indicator and leaves them as the
					  // layout defines them.
					  delview.setVisibility(View.VISIBLE);
	      				penview.setVisibility(View.INVISIBLE);
	      				newview.setVisibility(View.INVISIBLE);
	      				canview.setVisibility(View.INVISIBLE);
	          	  // Entries found for today replace the list's adapter; none show the empty-state
	          	  // text.
	          	  if(deliverarraylist.size()>0)
	          	   {
	          	   txt.setVisibility(View.GONE);
	          	   lt.setVisibility(View.VISIBLE);  
	          	   AdminAdapter adp=new AdminAdapter(getActivity(),deliverarraylist);
	          	   list.setAdapter(adp);
	          	   }
	          	   else
	          	   {
	          		   txt.setVisibility(View.VISIBLE);
	          		   lt.setVisibility(View.GONE);  
	          	   }
					
				      } else if (from.equalsIgnoreCase("canceled")) {
				    	  
				    	  // Only the canceled indicator stays visible while the canceled list is
				    	  // shown.
				    	  delview.setVisibility(View.INVISIBLE);
		      				penview.setVisibility(View.INVISIBLE);
		      				newview.setVisibility(View.INVISIBLE);
		      				canview.setVisibility(View.VISIBLE);
		          	  if(cancelarraylist.size()>0)
		          	   {
		          	   txt.setVisibility(View.GONE);
		          	   lt.setVisibility(View.VISIBLE);  
		          	   AdminAdapter adp=new AdminAdapter(getActivity(),cancelarraylist);
		          	   list.setAdapter(adp);
		          	   }
		          	   else
		          	   {
		          		   txt.setVisibility(View.VISIBLE);
		          		   lt.setVisibility(View.GONE);  
		          	   }
						
				      }  else {
                	
                	// Fallback branch: any from value other than the three checked above selects
                	// the pending group and its indicator.
                	delview.setVisibility(View.INVISIBLE);
    				penview.setVisibility(View.VISIBLE);
    				newview.setVisibility(View.INVISIBLE);
    				canview.setVisibility(View.INVISIBLE);
                	
					// Shows today's pending orders, or the empty-state text when there are none.
					if(pendingarrlst.size()>0)
	        	   {
	        	   txt.setVisibility(View.GONE);
	        	   lt.setVisibility(View.VISIBLE);  
	        	   AdminAdapter adp=new AdminAdapter(getActivity(),pendingarrlst);
	        	   list.setAdapter(adp);
	        	   }
	        	   else
	        	   {
	        		   txt.setVisibility(View.VISIBLE);
	        		   lt.setVisibility(View.GONE);  
	        	   }
                	    
                	}
                   
        					                } else if (job.getString("status").equalsIgnoreCase("3")) {
													// Status "3" opens the login screen without showing
													// any message.
													Utils.dismissDialogue();
													
														// The intent is built from getActivity(), which the
														// null check at the top of the callback guarantees
														// is still set.
														Intent i = new Intent(getActivity(),LoginActivity.class);
														startActivity(i);

												} else if (job.getString("status").equalsIgnoreCase("2")) {
													// Status "2" is treated as an empty result: the
													// message is shown and the list hidden, with no
													// lists rebuilt and no adapter changed.
													Utils.dismissDialogue();
													txt.setVisibility(View.VISIBLE);
													 lt.setVisibility(View.GONE);  
												} else if (job.getString("status").equalsIgnoreCase("4")) {
													// Status "4" shows the server's "result" text before
													// opening the login screen. A reply lacking "result"
													// throws JSONException here, and the login screen is
													// then not opened.
													Utils.dismissDialogue();
													Toast.makeText(getActivity(), ""+ job.getString("result"),
															Toast.LENGTH_SHORT).show();
													
														Intent i = new Intent(getActivity(),LoginActivity.class);
														startActivity(i);

												} else {
													// Any unlisted status shows the "result" text and
													// leaves the list and message views unchanged.
													Utils.dismissDialogue();
												Toast.makeText(getActivity(), ""+ job.getString("result"),
														Toast.LENGTH_SHORT).show();
												}
							
												} catch (JSONException e) {
                                            // Reached when the reply is not valid JSON or lacks a
                                            // required key. The lists may be partly rebuilt at
                                            // this point, but no adapter is set from them.
                                            Utils.dismissDialogue();
					                              	e.printStackTrace();
			                                      	}
						
        					}
	   	           }, "post");
				   // Starts the request. Handling continues in getResponse when the reply arrives,
				   // so code after this line runs before any list is filled.
				   postmethods.execute();
        		              
                  }
            // The listeners are registered even when there was no connection for the first
            // request, so a tap can retry the fetch.
            pending.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
              	    // The indicator switches to pending at once, before the request is sent, so it
              	    // changes even when no connection is available and nothing is fetched.
              	    delview.setVisibility(View.INVISIBLE);
    				penview.setVisibility(View.VISIBLE);
    				newview.setVisibility(View.INVISIBLE);
    				canview.setVisibility(View.INVISIBLE);
    				
    				 // Preferences are reloaded on each tap, so changes to the stored id or key
    				 // since the view was built are picked up.
    				 preferences = getActivity().getSharedPreferences("UserPrefereces",getActivity().MODE_PRIVATE);
    		          
    		          List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();	
    	        	  ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
    	        	  // Without a connection the tap only switches the indicator; the list keeps
    	        	  // the previous group's adapter.
    	        	  if (cd.isConnectingToInternet()) {
    	        	  Utils.showProgressDialogue(getActivity());
    	        	  urlParameters.add(new BasicNameValuePair("establishment_id",preferences.getString("user_id", "")));
    	        	  urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key", "")));
    	        	  
    	        	   // Same endpoint and parameters as the initial request; only the handling of
    	        	   // the reply differs.
    	        	   GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "https://apps.storefront.example/api/Services/merchant_orders",urlParameters, new GlobalWebServiceListener() {
    					 @Override
    						public void getResponse(String response) {
    					
    						 Log.d("ADMIN ORDER HISTORY",""+response);
    						 // Guards against a reply that arrives after the fragment has been
    						 // detached, as in the initial request.
    						 if (getActivity() == null) return;
    						 try {
								Utils.dismissDialogue();
								JSONObject job = new JSONObject(response);
								// This handler reacts to status "1", "3" and "2" only. Any other
								// status leaves the views as they were, with the progress dialog
								// already dismissed.
								if (job.getString("status").equalsIgnoreCase("1")) {
                                    
                                    JSONArray orderinfo=job.getJSONArray("order_info");
                                    
                                 // The new, delivered and pending lists are replaced here, but the
                                 // canceled list is neither replaced nor refilled by this handler.
                                 pendingarrlst= new ArrayList<Adminbean>();
                                 deliverarraylist= new ArrayList<Adminbean>();
                                 arraylist = new ArrayList<Adminbean>();
                                 pendingarrlst.clear();
                                 deliverarraylist.clear();
                                 arraylist.clear();
                                 
                    // Same day filter as the initial request, but only statuses "1", "4" and
                    // "2"/"3"/"6" are sorted. Status "5" orders are dropped on this path.
                    for (int i = 0; i < orderinfo.length(); i++) {
                    	
                    	Calendar c = Calendar.getInstance(); 
         	        	System.out.println("Current time => "+c.getTime());
                    	  
         	        	SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
         	         String formattedDate = df.format(c.getTime());
         	     	Date thedate = null;
         	         String comparedate;
         				try {
         					thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).parse(orderinfo.getJSONObject(i).getString("order_delivery_date"));
         				} catch (ParseException e) {
         					e.printStackTrace();
         					// An unparseable delivery date skips just that order; the rest of the
         					// array is still processed.
         					continue;
         				}
         				
         		comparedate = new SimpleDateFormat("dd MMM yyyy").format(thedate);
         		
                   	      
                   	// The bean for a status "1" order is filled from the same keys as in the
                   	// initial request, in a different order.
                   	if(orderinfo.getJSONObject(i).getString("status").equals("1") && formattedDate.equalsIgnoreCase(comparedate))
           		  {  
                   	      Adminbean bean=new Adminbean();
                   	      bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
                   	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
                   	   bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
                   	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                   	      bean.amount=orderinfo.getJSONObject(i).getString("total");
                   	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
                   	        bean.status=orderinfo.getJSONObject(i).getString("status");
                   	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
                   	        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
                   	        bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
                   	       bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                   	       bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
                   	       bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
                   	        bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
          	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
            	  	    	bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
                   	     bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
                   	  bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
              	  	    bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
              	  	    bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
              	  	    bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
           	  	    	 bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
           	  bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
           	bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
                   	       
                   	        
                   	        
                   	        arraylist.add(bean);
           		  }
                   	 
                   	  // Status "4" orders due today go to the delivered list.
                   	  if(orderinfo.getJSONObject(i).getString("status").equals("4") && formattedDate.equalsIgnoreCase(comparedate))
                   	  {
                     	      Adminbean bean=new Adminbean();
                     	      bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
                 	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
                 	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                 	      bean.amount=orderinfo.getJSONObject(i).getString("total");
                 	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
                 	        bean.status=orderinfo.getJSONObject(i).getString("status");
                 	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
                 	        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
                 	        bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
                 	        bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                 	       bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
                 	       bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
                 	        bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
          	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
          	  	    	bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
            	  	    	bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
            	  	  bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
            	  	bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
              	  	    bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
               	  	    bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
               	  	    bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
            	  	    	 bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
            	  bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
            	bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
                 	       
                 	       
                 	        deliverarraylist.add(bean);
                   	  }
                   	  
                   	  // Orders with status "2", "3" or "6" due today form the pending list that
                   	  // this handler displays.
                   	  if(formattedDate.equalsIgnoreCase(comparedate) && (orderinfo.getJSONObject(i).getString("status").equals("2")|| orderinfo.getJSONObject(i).getString("status").equals("3") || orderinfo.getJSONObject(i).getString("status").equals("6")))
                   	  {
                   		 Adminbean bean=new Adminbean();
                  	      bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
                  	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
                  	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                  	      bean.amount=orderinfo.getJSONObject(i).getString("total");
                  	    bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
                  	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
                  	        bean.status=orderinfo.getJSONObject(i).getString("status");
                  	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
                  	        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
                  	        bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                  	        bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
                  	        bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
                  	        bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
                  	       bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
                  	     bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
     	  	    	bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
    	  	    	 bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
    	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
      	  	    	bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
      	  	    	bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
        	  	   bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
        	  	 bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
        	  	 bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
        	  	bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
                               pendingarrlst.add(bean);
                   	  }
                    
                    }
                    // The indicators are set again after the reply because another tap may have
                    // changed them while the request was in flight. canview is not touched here
                    // and keeps the INVISIBLE state set at the start of this click.
                    delview.setVisibility(View.INVISIBLE);
                    penview.setVisibility(View.VISIBLE);
                    newview.setVisibility(View.INVISIBLE);
                    // Shows the pending list, or the empty-state text when nothing pending is due
                    // today.
                    if(pendingarrlst.size()>0)
              	   {
              	   txt.setVisibility(View.GONE);
              	   lt.setVisibility(View.VISIBLE);  
              	   AdminAdapter adp=new AdminAdapter(getActivity(),pendingarrlst);
              	   list.setAdapter(adp);
              	   }
              	   else
              	   {
              		   txt.setVisibility(View.VISIBLE);
              		   lt.setVisibility(View.GONE);  
              	   }
                                
                                
                                } else if (job.getString("status").equalsIgnoreCase("3")) {
										// Session-related status: opens the login screen, as in
										// the initial request.
										Utils.dismissDialogue();
										
											Intent i = new Intent(getActivity(),LoginActivity.class);
											startActivity(i);

									} else if (job.getString("status").equalsIgnoreCase("2")) {
										// Empty result: shows the message and hides the list
										// layout.
										Utils.dismissDialogue();
										txt.setVisibility(View.VISIBLE);
										 lt.setVisibility(View.GONE);  
									} 
                                 }catch (JSONException e) {
                                 // On malformed JSON only the trace is printed. The dialog was
                                 // dismissed before parsing, and the views keep their previous
                                 // state.
                                 e.printStackTrace();
                                  }
	                            }}, "post");

                  postmethods.execute(); 
    	        }
    				
    			}
    		});
            
            
            // Tapping the new-orders area refetches and shows today's status "1" orders.
            neworder.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				
    				
              	    // Selection feedback comes first, independent of whether the request below is
              	    // sent.
              	    delview.setVisibility(View.INVISIBLE);
    				penview.setVisibility(View.INVISIBLE);
    				newview.setVisibility(View.VISIBLE);
    				canview.setVisibility(View.INVISIBLE);
    				// The id and key are reread so the request always uses the current stored
    				// values.
    				preferences = getActivity().getSharedPreferences("UserPrefereces",getActivity().MODE_PRIVATE);
    		          
    		          List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
    		          
    	        	  ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
    	        	  // No request is made without a connection, and the displayed list is left
    	        	  // unchanged.
    	        	  if (cd.isConnectingToInternet()) {
	        	  Utils.showProgressDialogue(getActivity());
	        	  urlParameters.add(new BasicNameValuePair("establishment_id",preferences.getString("user_id", "")));
	        	  urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key", "")));
	        	  
	        	   // The reply is handled the same way as for the pending tap, except that the
	        	   // status "1" list is displayed.
	        	   GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "https://apps.storefront.example/api/Services/merchant_orders",urlParameters, new GlobalWebServiceListener() {
					 @Override
						public void getResponse(String response) {
						 Log.d("ADMIN ORDER HISTORY",""+response);
						 // Stops handling once the fragment has no activity, avoiding null context
						 // use in the adapter and intents.
						 if (getActivity() == null) return;
						 try {
							Utils.dismissDialogue();
							JSONObject job = new JSONObject(response);
							if (job.getString("status").equalsIgnoreCase("1")) {
                               
                               JSONArray orderinfo=job.getJSONArray("order_info");
                               
                            // Three lists are rebuilt; cancelarraylist keeps whatever the last
                            // initial or cancel-tap reply put there.
                            pendingarrlst= new ArrayList<Adminbean>();
                            deliverarraylist= new ArrayList<Adminbean>();
                            arraylist = new ArrayList<Adminbean>();
                            pendingarrlst.clear();
                            deliverarraylist.clear();
                            arraylist.clear();
                            
               
                       // The order loop for this tap: parse the delivery date, compare it with
                       // today, and sort each order into one of three lists by status.
                       for (int i = 0; i < orderinfo.length(); i++) {
                       	Calendar c = Calendar.getInstance(); 
            	        	System.out.println("Current time => "+c.getTime());
                       	  
            	        	SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
            	         String formattedDate = df.format(c.getTime());
            	     	Date thedate = null;
            	         String comparedate;
            				try {
            					thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).parse(orderinfo.getJSONObject(i).getString("order_delivery_date"));
            				} catch (ParseException e) {
            					e.printStackTrace();
            					continue;
            				}
            				
            		comparedate = new SimpleDateFormat("dd MMM yyyy").format(thedate);
            		
                    // The delivery-date lookup here repeats the one parsed above; its result is
                    // not used.
                    orderinfo.getJSONObject(i).getString("order_delivery_date");
               	      // Status "1" orders due today go into arraylist, which is the list this
               	      // handler shows.
               	      if(orderinfo.getJSONObject(i).getString("status").equals("1") && formattedDate.equalsIgnoreCase(comparedate))
            		  {
               	         
                   	      Adminbean bean=new Adminbean();
                   	      bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
                   	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
                   	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                   	      bean.amount=orderinfo.getJSONObject(i).getString("total");
                   	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
                   	        bean.status=orderinfo.getJSONObject(i).getString("status");
                   	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
                   	        bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
                   	        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
                   	       bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                   	  bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
                   	       bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
                   	        bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
          	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
            	  	    	bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
            	  	    	bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
            	  	  bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
            	  bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
            	  bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
                   	  	   bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
                   	  	bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
                   	  	bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
                   	  bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
                   	bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
                   	        arraylist.add(bean);
               		  }
               						  
               						  
               	// Status "4" orders due today are collected into the delivered list even though
               	// this tap displays only the new list.
               	if(orderinfo.getJSONObject(i).getString("status").equals("4") && formattedDate.equalsIgnoreCase(comparedate))
               	{
                 	      Adminbean bean=new Adminbean();
               	      bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
               	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
               	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
               	      bean.amount=orderinfo.getJSONObject(i).getString("total");
               	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
               	        bean.status=orderinfo.getJSONObject(i).getString("status");
               	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
               	        bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
               	        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
               	        bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
               	       bean.userid = orderinfo.getJSONObject(i).optString("user_id");
               	       bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
               	        bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
       	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
       	  	    	bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
         	  	    	bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
         	  	  bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
         	  bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
         	 bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
                  bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
                  bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
               	  	   bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
               	bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
               	bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
                   	        
                   	      deliverarraylist.add(bean);
                     	  
               	}
               // The date check comes second here, after the status check; the result matches the
               // initial request, where the order of the two checks differs.
               if((orderinfo.getJSONObject(i).getString("status").equals("2") ||orderinfo.getJSONObject(i).getString("status").equals("3")|| orderinfo.getJSONObject(i).getString("status").equals("6")) && formattedDate.equalsIgnoreCase(comparedate))
               {
             	      Adminbean bean=new Adminbean();
             	      
               	      bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
                   	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
                   	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                   	      bean.amount=orderinfo.getJSONObject(i).getString("total");
                   	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
                   	        bean.status=orderinfo.getJSONObject(i).getString("status");
                   	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
                   	        bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
                   	        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
                   	     bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                   	       bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
                   	       bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
                   	        bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
          	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
          	  	    	bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
            	  	    	bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
            	  	  bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
            	  bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
            	 bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
                  bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
                  bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
                  	 bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
                  	bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
                	bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
                   	        
                   	        
                       pendingarrlst.add(bean);
                   	        
                   	        
               	}
            	  
            	  }
                       // Displays the new-orders list, or the empty message if no status "1" order
                       // is due today.
                       if(arraylist.size()>0)
                  	   {
                  	   txt.setVisibility(View.GONE);
                  	   lt.setVisibility(View.VISIBLE);  
                  	   AdminAdapter adp=new AdminAdapter(getActivity(),arraylist);
                  	   list.setAdapter(adp);
                  	   }
                  	   else
                  	   {
                  		   txt.setVisibility(View.VISIBLE);
                  		   lt.setVisibility(View.GONE);  
                  	   }
                             
                             
                             } else if (job.getString("status").equalsIgnoreCase("3")) {
 										// Status "3" sends the user to the login screen.
 										Utils.dismissDialogue();
 										
 											Intent i = new Intent(getActivity(),LoginActivity.class);
 											startActivity(i);

 									} else if (job.getString("status").equalsIgnoreCase("2")) {
 										// Status "2" shows the empty state without touching any
 										// list.
 										Utils.dismissDialogue();
 										txt.setVisibility(View.VISIBLE);
 										 lt.setVisibility(View.GONE);  
 									}
					
                              }catch (JSONException e) {
                              e.printStackTrace();
                               }
                         }}, "post");

					   postmethods.execute(); 
					              
	        	  }
    			}
    		});
            
            
            // Tapping the delivered area refetches and shows today's status "4" orders.
            delorder.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
              	    delview.setVisibility(View.VISIBLE);
    				penview.setVisibility(View.INVISIBLE);
    				newview.setVisibility(View.INVISIBLE);
    				canview.setVisibility(View.INVISIBLE);
	                	  // Preferences are reloaded before the request values are read from them.
	                	  preferences = getActivity().getSharedPreferences("UserPrefereces",getActivity().MODE_PRIVATE);
	          		          
	          		          List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();	
	        	        	  ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
	        	        	  // Everything from the progress dialog to execute is skipped when
	        	        	  // offline, so only the indicator changes.
	        	        	  if (cd.isConnectingToInternet()) {
	        	    		  Utils.showProgressDialogue(getActivity());
	        	    		  urlParameters.add(new BasicNameValuePair("establishment_id",preferences.getString("user_id", "")));
	        	    		  urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key", "")));
	        	    		  
	        	        	   GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "https://apps.storefront.example/api/Services/merchant_orders",urlParameters, new GlobalWebServiceListener() {
	        					 @Override
	        						public void getResponse(String response) {
	        						 Log.d("ADMIN ORDER HISTORY",""+response);
	        						 // Leaves the reply unhandled when the fragment is no longer
	        						 // attached.
	        						 if (getActivity() == null) return;
	        						 try {
	        							 Utils.dismissDialogue();
	        							 JSONObject job = new JSONObject(response);
	        	                          
	        							
	        							// Only "1", "3" and "2" are acted on; other statuses leave
	        							// the screen as it was.
	        							if (job.getString("status").equalsIgnoreCase("1")) {
                          
	        		                    JSONArray orderinfo=job.getJSONArray("order_info");
	        		                    
	        		                 // As in the other tap handlers, the canceled list is not
	        		                 // rebuilt here.
	        		                 pendingarrlst= new ArrayList<Adminbean>();
	        		                 deliverarraylist= new ArrayList<Adminbean>();
	        		                 arraylist = new ArrayList<Adminbean>();
	        		                 pendingarrlst.clear();
	        		                 deliverarraylist.clear();
	        		                 arraylist.clear();
	        		                 
	        		    // Each order is checked against today's date before its status decides the
	        		    // list; an order with an unparseable date is skipped.
	        		    for (int i = 0; i < orderinfo.length(); i++) {
	        		    	
	        		    
	        		    	Calendar c = Calendar.getInstance(); 
	             	        	System.out.println("Current time => "+c.getTime());
	                           	  
	             	        	SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
	             	         String formattedDate = df.format(c.getTime());
	             	     	Date thedate = null;
	             	         String comparedate;
	             				try {
	             					thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).parse(orderinfo.getJSONObject(i).getString("order_delivery_date"));
	             				} catch (ParseException e) {
	             					e.printStackTrace();
	             					continue;
	             				}
	             				
	             		comparedate = new SimpleDateFormat("dd MMM yyyy").format(thedate);
	                           	  	    
	                           	      // Status "1" orders are still gathered into arraylist,
	                           	      // keeping that list current for later use, though it is not
	                           	      // shown here.
	                           	      if(orderinfo.getJSONObject(i).getString("status").equals("1") && formattedDate.equalsIgnoreCase(comparedate))
	                    		  {
	                           	         
	                        	      Adminbean bean=new Adminbean();
	                        	      bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
	                        	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
	                        	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
	                        	      bean.amount=orderinfo.getJSONObject(i).getString("total");
	                        	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
	                        	        bean.status=orderinfo.getJSONObject(i).getString("status");
	                        	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
	                        	        bean.userid = orderinfo.getJSONObject(i).optString("user_id");
	                        	        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
	                        	        bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
	                        	        bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
	                        	        bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
	                        	        bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
	         	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
	         	  	    	bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
	        	  	    	bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
	        	  	    	bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
	        	  	  bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
	        	  bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
	                 	  	   bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
	                 	  	bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
	                 	  	bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
	                 	  bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
	                 	bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
	                        	      
	        		                  
	                           	        arraylist.add(bean);
	                    		  }
	                           	
	        			  
               // Status "4" orders due today form the list this handler displays.
               if(orderinfo.getJSONObject(i).getString("status").equals("4") && formattedDate.equalsIgnoreCase(comparedate))
               {
                 	      Adminbean bean=new Adminbean();
               	      bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
               	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
               	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
               	      bean.amount=orderinfo.getJSONObject(i).getString("total");
               	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
               	        bean.status=orderinfo.getJSONObject(i).getString("status");
               	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
               	     bean.userid = orderinfo.getJSONObject(i).optString("user_id");
               	        
               	        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
               	      bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
               	       bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
               	       bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
               	        bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
               	        bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
      	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
      	  	    	bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
        	  	    	bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
        	  	  bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
          bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
         	  	   bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
         	  	bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
         	  	bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
         	  bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
           	bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
              
               		 
                   	        deliverarraylist.add(bean);
                   	      
                     	  
               	}
               
               // Pending statuses "2", "3" and "6" are gathered too, so all three lists hold this
               // reply's data.
               if((orderinfo.getJSONObject(i).getString("status").equals("2") ||orderinfo.getJSONObject(i).getString("status").equals("3")|| orderinfo.getJSONObject(i).getString("status").equals("6")) && formattedDate.equalsIgnoreCase(comparedate))
               {
             	      Adminbean bean=new Adminbean();
               	      bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
               	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
               	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
               	      bean.amount=orderinfo.getJSONObject(i).getString("total");
               	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
               	        bean.status=orderinfo.getJSONObject(i).getString("status");
               	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
               	     bean.userid = orderinfo.getJSONObject(i).optString("user_id");
               	        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
               	      bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
               	      bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
               	       bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
               	       bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
               	        bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
      	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
      	  	    	bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
      	  	    	bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
      	  bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
      	 bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
       	  	   bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
       	  bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
           	  	bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
           	bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
           	bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
               	        
               	        
                   pendingarrlst.add(bean);
               	}
               
                 
	        		    }
	        		   
	        		    // Shows the delivered list, or the empty-state text when no status "4"
	        		    // order is due today.
	        		    if(deliverarraylist.size()>0)
	                 	   {
	                 	   txt.setVisibility(View.GONE);
	                 	   lt.setVisibility(View.VISIBLE);  
	                 	   AdminAdapter adp=new AdminAdapter(getActivity(),deliverarraylist);
	                 	   list.setAdapter(adp);
	                 	   }
	                 	   else
	                 	   {
	                 		   txt.setVisibility(View.VISIBLE);
	                 		   lt.setVisibility(View.GONE);  
	                 	   }
	        		                         
	        		                         
	        		                         } else if (job.getString("status").equalsIgnoreCase("3")) {
	        										// Status "3" opens the login screen with no message.
	        										Utils.dismissDialogue();
	        										
	        											Intent i = new Intent(getActivity(),LoginActivity.class);
	        											startActivity(i);

	        									} else if (job.getString("status").equalsIgnoreCase("2")) {
	        										// Status "2" hides the list and shows the
	        										// empty-state message.
	        										Utils.dismissDialogue();
	        										txt.setVisibility(View.VISIBLE);
	        										 lt.setVisibility(View.GONE);  
	        									}
			
                                      }catch (JSONException e) {
                                      e.printStackTrace();
                                       }
                                 }}, "post");

							   postmethods.execute(); 
          		              
	                  }
    			}
    		});
            
            // Tapping the canceled area refetches and shows today's status "5" orders. It is the
            // only tap handler that rebuilds the canceled list.
            cancelorder.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
              	    delview.setVisibility(View.INVISIBLE);
    				penview.setVisibility(View.INVISIBLE);
    				newview.setVisibility(View.INVISIBLE);
    				canview.setVisibility(View.VISIBLE);
	                	  // Preferences are reread so the request carries the current stored id
	                	  // and key.
	                	  preferences = getActivity().getSharedPreferences("UserPrefereces",getActivity().MODE_PRIVATE);
	          		          
	          		          List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
	          		        ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
	        	        	  // With no connection the request is skipped and only the indicator
	        	        	  // has changed.
	        	        	  if (cd.isConnectingToInternet()) {
	        	    		  Utils.showProgressDialogue(getActivity());
	        	    		  urlParameters.add(new BasicNameValuePair("establishment_id",preferences.getString("user_id", "")));
	        	    		  urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key", "")));
	        	    		  
	        	        	   GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getActivity().getApplicationContext(), "https://apps.storefront.example/api/Services/merchant_orders",urlParameters, new GlobalWebServiceListener() {
	        					 @Override
	        						public void getResponse(String response) {
	        						 Log.d("ADMIN ORDER HISTORY",""+response);
	        						 // The callback may fire after detach; handling stops if there
	        						 // is no activity.
	        						 if (getActivity() == null) return;
	        						 try {
	        							 Utils.dismissDialogue();
	        							 JSONObject job = new JSONObject(response);
	        	                          
	        							
	        							if (job.getString("status").equalsIgnoreCase("1")) {
	        								
	        		                    JSONArray orderinfo=job.getJSONArray("order_info");
	        		                    
	        		                 // The new-orders list is replaced but never filled by this
	        		                 // handler, because status "1" is not checked in the loop
	        		                 // below. After a cancel tap, arraylist is empty until another
	        		                 // reply refills it.
	        		                 pendingarrlst= new ArrayList<Adminbean>();
	        		                 deliverarraylist= new ArrayList<Adminbean>();
	        		                 arraylist = new ArrayList<Adminbean>();
	        		                 pendingarrlst.clear();
	        		                 deliverarraylist.clear();
	        		                 // This is the only click handler that replaces the canceled
	        		                 // list, so it holds this reply's status "5" orders.
	        		                 cancelarraylist = new ArrayList<Adminbean>();
	        		                 cancelarraylist.clear();
	        		                 arraylist.clear();
	        		    // Loop over the orders, sorting statuses "5", "4" and "2"/"3"/"6" for
	        		    // today into three lists.
	        		    for (int i = 0; i < orderinfo.length(); i++) {
	        		    	Calendar c = Calendar.getInstance(); 
	        	        	System.out.println("Current time => "+c.getTime());
	                       	  
	        	        	SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
	        	         String formattedDate = df.format(c.getTime());
	        	     	Date thedate = null;
	        	         String comparedate;
	        				try {
	        					thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).parse(orderinfo.getJSONObject(i).getString("order_delivery_date"));
	        				} catch (ParseException e) {
	        					e.printStackTrace();
	        					continue;
	        				}
	        				
	        		comparedate = new SimpleDateFormat("dd MMM yyyy").format(thedate);
	        		
	                           	  	    
       	      // Status "5" orders due today fill the list this handler shows.
       	      if(orderinfo.getJSONObject(i).getString("status").equals("5") && formattedDate.equalsIgnoreCase(comparedate))
		  {
                         	      Adminbean bean=new Adminbean();
                         	      bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
                         	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
                         	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
                         	      bean.amount=orderinfo.getJSONObject(i).getString("total");
                         	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
                         	        bean.status=orderinfo.getJSONObject(i).getString("status");
                         	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
                         	        bean.userid = orderinfo.getJSONObject(i).optString("user_id");
                         	        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
                         	      bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
                         	     bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
                         	       bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
                         	        bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
            	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
            	  	    	  bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
            	  	    	bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
              	  	    	bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
              	  	  bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
                	  bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
              	  	  bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
              	  	bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
                   	  	bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
                   	bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
                   	bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
                   	        cancelarraylist.add(bean);
                  }
        	
               // Delivered orders are collected as well, keeping deliverarraylist in step with
               // this reply.
               if(orderinfo.getJSONObject(i).getString("status").equals("4") && formattedDate.equalsIgnoreCase(comparedate))
               {
                 	      Adminbean bean=new Adminbean();
               	      bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
               	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
               	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
               	      bean.amount=orderinfo.getJSONObject(i).getString("total");
               	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
               	        bean.status=orderinfo.getJSONObject(i).getString("status");
               	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
               	        bean.userid = orderinfo.getJSONObject(i).optString("user_id");
               	        bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
               	        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
               	        bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
               	       bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
               	        bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
               	  bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
      	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
      	  	    	bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
        	  	    	bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
        	  	  bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
         bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
               	  	   bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
               	  	bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
               	  	 bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
               	  	bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
               		bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
                   	        
                   	    deliverarraylist.add(bean);
                     	  
               	}
               
               // Pending orders are collected so pendingarrlst also reflects the latest reply.
               if((orderinfo.getJSONObject(i).getString("status").equals("2") ||orderinfo.getJSONObject(i).getString("status").equals("3")|| orderinfo.getJSONObject(i).getString("status").equals("6")) && formattedDate.equalsIgnoreCase(comparedate))
               {
             	      Adminbean bean=new Adminbean();
               	      bean.custname=orderinfo.getJSONObject(i).getString("receiver_name");
               	      bean.orderid=orderinfo.getJSONObject(i).getString("order_id");
               	      bean.items=String.valueOf(orderinfo.getJSONObject(i).getJSONArray("items").length());
               	      bean.amount=orderinfo.getJSONObject(i).getString("total");
               	       bean. loc=orderinfo.getJSONObject(i).getString("delivery_address");
               	        bean.status=orderinfo.getJSONObject(i).getString("status");
               	        bean.itemsarray=orderinfo.getJSONObject(i).getJSONArray("items");
               	        bean.userid = orderinfo.getJSONObject(i).optString("user_id");
               	        bean.subtotal=orderinfo.getJSONObject(i).getString("total");
               	      bean.deliverboyid=orderinfo.getJSONObject(i).optString("deliveryboy_id");
               	        bean.deliveryboy=orderinfo.getJSONObject(i).optString("deliveryboy");
               	       bean.grandtotal=orderinfo.getJSONObject(i).getString("grand_total");
               	       bean.delcharge=orderinfo.getJSONObject(i).getString("delivery_charge");
               	        bean.lat=orderinfo.getJSONObject(i).getString("order_latitude");
      	  	    	  bean.lang=orderinfo.getJSONObject(i).getString("order_longitude");
      	  	    	bean.mobile=orderinfo.getJSONObject(i).getString("receiver_number");
      	  	  bean.payment_mode=orderinfo.getJSONObject(i).optString("payment_mode");
      	  bean.merchantid=orderinfo.getJSONObject(i).getString("merchant_accept_id");
      	 bean.createddate=orderinfo.getJSONObject(i).getString("order_delivery_date");
       	  	   bean.createtime=orderinfo.getJSONObject(i).getString("order_date_time");
       	  bean.instruction=orderinfo.getJSONObject(i).getString("instruction");
           	  	 bean.instructionimg =orderinfo.getJSONObject(i).getString("instruction_image");
           	bean.createdatetime=orderinfo.getJSONObject(i).getString("order_delivery_time");
           	bean.deliver_by =orderinfo.getJSONObject(i).getString("delivery_by");
                   	        
                   	      
                   pendingarrlst.add(bean);
               	}
               
                 
					    }
					    
					    // Displays the canceled list, or the empty-state message when no status
					    // "5" order is due today.
					    if(cancelarraylist.size()>0)
                     	   {
                     	   txt.setVisibility(View.GONE);
                     	   lt.setVisibility(View.VISIBLE);  
                     	   AdminAdapter adp=new AdminAdapter(getActivity(),cancelarraylist);
                     	   list.setAdapter(adp);
                     	   }
                     	   else
                     	   {
                     		   txt.setVisibility(View.VISIBLE);
                     		   lt.setVisibility(View.GONE);  
                     	   }
					  
									} else if (job.getString("status").equalsIgnoreCase("3")) {
											// Status "3" opens the login screen.
											Utils.dismissDialogue();
											
												Intent i = new Intent(getActivity(),LoginActivity.class);
												startActivity(i);

										} else if (job.getString("status").equalsIgnoreCase("2")) {
											// Status "2" shows the empty-state message in place of
											// the list.
											Utils.dismissDialogue();
											txt.setVisibility(View.VISIBLE);
											 lt.setVisibility(View.GONE);  
										}
                                      
                                   }catch (JSONException e) {
                                   // Malformed replies only print a trace; the dialog was already
                                   // dismissed before parsing began.
                                   e.printStackTrace();
                                    }
                              }}, "post");

						   postmethods.execute(); 
	                        
								  
		        	  }
    			}
    		});
        }catch (InflateException e) {
        	  // An inflate failure is only printed; the fragment then returns whatever view it
        	  // held before, which is null on a first call.
        	  e.printStackTrace();
        	}
	// Returns the inflated view, or on inflate failure the earlier value of the view field.
	return view;
	}
  }
