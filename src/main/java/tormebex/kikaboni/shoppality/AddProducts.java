/*
 * Lets a shop admin fill in a new product and post it to the store service as one multipart form.
 * On start it fetches the category list and then the GST rate list into picker dialogs, and shows
 * the veg/non-veg radios and the variant row according to the saved shop type. Each of five photo
 * slots goes through camera or gallery, then a crop activity, then Productimageedit. Request codes
 * 1–5, 6–10 and 11–15 and result code 20 tell onActivityResult which slot and stage a result
 * belongs to. Submit validates the form and runs ImageTask, which reads the form, the static
 * per-slot server fields and AppConstants.variantslist.
 */
package tormebex.kikaboni.shoppality;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.adapter.SpinnerAdapter;
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.subdetails.Productimageedit;
import tormebex.kikaboni.util.AppConstants;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.NonScrollListView;
import tormebex.kikaboni.util.Utils;

/**
 * Holds the form widgets plus per-slot image state. imagepathN is the local file for slot N, and
 * serverN and instN are what Productimageedit returned for it. Slot state is only ever written
 * from onActivityResult, and ImageTask only reads it, so a slot counts as uploaded once the editor
 * has returned a server name for it.
 */
public class AddProducts extends Activity
{
	Button submit;
	ImageView back;
	EditText prodname,price_et,desc,skuu;
	TextView category,gst;
	LinearLayout camera,gallery;
	/**
	 * image is only made visible after a crop result; image1 to image5 are the five tappable photo
	 * slots, and each slot's click opens uploadPrescritions with its own slot number.
	 */
	ImageView image,image1,image2,image3,image4,image5;
	private SharedPreferences preferences;
	/**
	 * Null until the gstlist request answers with status 1; while null the GST picker shows a
	 * toast instead of a dialog.
	 */
	ArrayList<RestaruntBean> gstlist;
	/**
	 * Starts as the empty string and is copied into the product bean's image field on submit.
	 */
	String path="";
	/**
	 * strFinalImagePath is overwritten by whichever slot last produced a file, so it tracks the
	 * most recent image, not slot 1. The numbered paths are per slot and are set after capture,
	 * after the crop and again from the editor's result.
	 */
	String strFinalImagePath,imagepath1,imagepath2,imagepath3,imagepath4,imagepath5;
	/**
	 * Static, so it outlives the activity instance; onCreate resets it to "1" and the GST picker
	 * overwrites it with the chosen gst_tax_id.
	 */
	public static String gstidstr="1";
	/**
	 * Null until the category request answers with status 1; the category picker checks for null
	 * before opening.
	 */
	ArrayList<RestaruntBean> catlist;
	/**
	 * mFrom is "CAMERA" or "GALLERY", set just before cropImage and read when the crop result
	 * comes back. catidstr is the item_category_id picked in the category dialog and is sent as
	 * item_category_id.
	 */
	String mFrom,catidstr;
	/**
	 * Kept mutually exclusive by the click listeners below, and only checked on submit for the
	 * four food shop types.
	 */
	RadioButton veg,nonveg,others;
	TableRow tr_variants;
	/**
	 * Shows AppConstants.variantslist; the adapter is rebuilt after each variant is added.
	 */
	NonScrollListView list_variants;
	LinearLayout radio;
	TextView addvariant;
	
	TextInputLayout desctl,pricetl,pnametl,skutl;

	/**
	 * Static slot fields filled from the "serverimage" extra that Productimageedit returns; only
	 * non-empty ones are sent in the photo JSON.
	 */
	public static String server1,server2,server3,server4,server5;
	/**
	 * Static per-slot texts from the editor's "instruction" extra, sent as image_text next to the
	 * matching server name.
	 */
	public static String inst1,inst2,inst3,inst4,inst5;

	/**
	 * Builds the form, fetches picker data, decides which optional sections show for the shop type
	 * and wires every click handler; nothing is posted until submit.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addproduct);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
		// Binds every widget field; the listeners set up below dereference them, so this must come
		// first.
		initview();
		// A new form starts without the photos, variants and GST rate of the one before.
		server1 = server2 = server3 = server4 = server5 = null;
		gstidstr = "1";
		AppConstants.variantslist.clear();
		
		// Final so the submit listener can read the shop type again at click time.
		final SharedPreferences shoptypeprefs=getSharedPreferences("SHOPTYPE",MODE_PRIVATE);
			
		// The veg/non-veg/others radios only make sense for these four food shop types; for any
		// other type they are hidden, and submit takes its first branch as long as nonveg and
		// others stay unchecked.
		if(shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Bakery")||shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Tiffin Center")|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Restaurant")|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Sweet Shop"))
		{
			radio.setVisibility(View.VISIBLE);
		}
		else
		{
			radio.setVisibility(View.GONE);
		}
		
		// Variant rows are offered for these eleven shop types. Some names are trimmed before
		// comparing and some are not, so a stored value with stray spaces matches only the trimmed
		// entries.
		if(shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Furniture & Decor")||
				shoptypeprefs.getString("SHOPTYPETXT", "").trim().equalsIgnoreCase("Grocery")||
				shoptypeprefs.getString("SHOPTYPETXT", "").trim().equalsIgnoreCase("Bakery")||
				shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Meat")||
				shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Fashion & Clothing")||
				shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Sweet Shop")||
				shoptypeprefs.getString("SHOPTYPETXT", "").trim().equalsIgnoreCase("Fruits&Vegetables")||
				shoptypeprefs.getString("SHOPTYPETXT", "").trim().equalsIgnoreCase("Florist")||
				shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("shoes")||
				shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Cosmetics")||
				shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Jewellery"))
		{
			tr_variants.setVisibility(View.VISIBLE);
		}
		else
		{
			tr_variants.setVisibility(View.GONE);
		}
		
		// Without a connection no request is made, catlist and gstlist stay null, and both pickers
		// answer with a toast.
		ConnectionDetector cd = new ConnectionDetector(AddProducts.this);

		// Check if Internet present
		if (cd.isConnectingToInternet())
		{
			// Shown for the category request and dismissed at the top of its response handler.
			Utils.showProgressDialogue(AddProducts.this);
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			// The same fixed establishment_id is sent by the category request, the GST request and
			// the product post in ImageTask.
			urlParameters.add(new BasicNameValuePair("establishment_id","5981a4f176089"));
			SharedPreferences preferences = getSharedPreferences("UserPrefereces",MODE_PRIVATE);
			// The saved auth_key is sent as aut_key; when none is stored an empty string goes out.
			urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key","")));
			// The listener's getResponse receives the raw response body. The GST request is
			// started only from inside this handler, so the two lists are fetched one after the
			// other, never in parallel.
			GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AddProducts.this,"http://api.store.example/api/Services/categorylist",urlParameters,new GlobalWebServiceListener()
			{
				@Override
				public void getResponse(String response)
				{
					Log.i("VRV"," Login Response is  :: "+response);
					try
					{
						// Dismissed before parsing, so the dialog closes even when the body is not
						// valid JSON.
						Utils.dismissDialogue();
						JSONObject job =new JSONObject(response);
						JSONArray jarray1;
						String status=job.getString("status");
						RestaruntBean bean;
						// Any status other than "1" leaves catlist null and skips the GST request,
						// so both pickers stay unusable for this visit.
						if(status.equalsIgnoreCase("1"))
						{
							// A second progress dialog covers the GST request and is dismissed in
							// its handler or its catch.
							Utils.showProgressDialogue(AddProducts.this);
							List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
							urlParameters.add(new BasicNameValuePair("establishment_id","5981a4f176089"));
							SharedPreferences preferences = getSharedPreferences("UserPrefereces",MODE_PRIVATE);
							urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key","")));
							GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AddProducts.this,"http://api.store.example/api/Services/gstlist",urlParameters,new GlobalWebServiceListener()
							{
								@Override
								public void getResponse(String response) 
								{
									Log.i("VRV"," Login Response is  :: "+response);
									try
									{
										JSONObject job =new JSONObject(response);
										JSONArray jarray1;
										// Dismissed only after the body parsed; if parsing throws,
										// the catch below dismisses it instead.
										Utils.dismissDialogue();
										String status=job.getString("status");
										if(status.equalsIgnoreCase("1"))
										{
											// Rebuilt from scratch on every success, so a repeated
											// response cannot duplicate rates.
											gstlist=new ArrayList<RestaruntBean>();
											RestaruntBean bean;
											jarray1=job.getJSONArray("data");
											for(int i=0;i<jarray1.length();i++)
											{
												bean=new RestaruntBean();
												// The bean's category_id field is reused to hold
												// gst_tax_id, and the display name gets " %"
												// appended. For example, value "18" shows as "18 %",
												// and picking it sets gstidstr to that row's
												// gst_tax_id.
												bean.category_id=jarray1.getJSONObject(i).getString("gst_tax_id");
												bean.name=jarray1.getJSONObject(i).getString("value")+ " %";
												gstlist.add(bean);
											}
										}
									}
									catch (JSONException e) 
									{
										e.printStackTrace();
										Utils.dismissDialogue();
									}
								}
							},"post");
							// Started before the categories are parsed; the category list below is
							// filled whatever the GST request later returns.
							postmethods.execute();
							// catlist is assigned before the loop, so if a row lacks a key the
							// picker still opens with the rows parsed before the JSONException.
							catlist=new ArrayList<RestaruntBean>();
							jarray1=job.getJSONArray("category_list");
							for(int i=0;i<jarray1.length();i++)
							{
								bean=new RestaruntBean();
								bean.category_id=jarray1.getJSONObject(i).getString("item_category_id");
								bean.name=jarray1.getJSONObject(i).getString("item_category_name");
								catlist.add(bean);
								// Each category bean is also appended to the shared
								// AppConstants.productslist, which is never cleared here, so every
								// visit adds the categories again.
								AppConstants.productslist.add(bean);
							}
						}
					}
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			},"post");
			postmethods.execute();
		}
		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Opens AdminHomeActivity on its products view; this activity is not finished, so
				// it stays on the back stack.
				Intent i=new Intent(AddProducts.this,AdminHomeActivity.class);
				i.putExtra("from", "totalproducts");
				startActivity(i);
			}
		});
		category.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// catlist is null until categories have loaded, so a tap before that only shows
				// the toast.
				if(catlist!=null)
				{
					final Dialog dialog = new Dialog(AddProducts.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.customamount);
					
					ListView list=(ListView)dialog.findViewById(R.id.listView);
					
					SpinnerAdapter adp = new SpinnerAdapter(AddProducts.this,catlist);
					list.setAdapter(adp);
					
					list.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@SuppressWarnings("static-access")
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
						{
							Log.d("SEaRCH OFFERS","");
							// The label text is also the submit check: submit refuses while the
							// text still equals "Category", so a pick is needed even though
							// catidstr is what gets sent.
							category.setText(catlist.get(position).name);
							catidstr=catlist.get(position).category_id;
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				else
				{
					Toast.makeText(AddProducts.this, "Please add category first", Toast.LENGTH_SHORT).show();
				}
			}
		});
		gst.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Same pattern as the category picker; gstlist stays null when the GST request
				// failed or has not answered yet.
				if(gstlist!=null)
				{
					final Dialog dialog = new Dialog(AddProducts.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.customamount);

					ListView list=(ListView)dialog.findViewById(R.id.listView);

					GSTAdapter adp = new GSTAdapter(AddProducts.this,gstlist);
					list.setAdapter(adp);

					list.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@SuppressWarnings("static-access")
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
						{
							Log.d("SEaRCH OFFERS","");
							gst.setText(gstlist.get(position).name);
							// Written to the static field that ImageTask reads; without a pick the
							// "1" set in onCreate is sent.
							gstidstr=gstlist.get(position).category_id;
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				else
				{
					// Shown when the GST list is unavailable; the text is the same as the category
					// picker's.
					Toast.makeText(AddProducts.this, "Please add category first", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The three buttons are kept exclusive by hand: a click checks the clicked one and clears
		// the other two, so at most one is checked after any click.
		veg.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				veg.setChecked(true);
				if(others.isChecked())
				{
					others.setChecked(false);
				}
				if(nonveg.isChecked())
				{
					nonveg.setChecked(false);
				}
			}
		});
		nonveg.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				nonveg.setChecked(true);
				if(others.isChecked())
				{
					others.setChecked(false);
				}
				if(veg.isChecked())
				{
					veg.setChecked(false);
				}
			}
		});
		others.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				others.setChecked(true);
				if(veg.isChecked())
				{
					veg.setChecked(false);
				}
				if(nonveg.isChecked())
				{
					nonveg.setChecked(false);
				}
			}	
		});
		// Lets the variant list take touches inside a scrolling parent.
		list_variants.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Disallow the touch request for parent scroll on touch of child view

				int action = event.getAction();
				switch (action) 
				{
					case MotionEvent.ACTION_DOWN:
						// On down and up the parent is asked not to intercept, so a parent scroll
						// view does not steal the gesture.
						v.getParent().requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(true);
						break;
				}
				// The event is passed to the list itself, and returning true consumes it so no
				// other listener sees it.
				v.onTouchEvent(event);
				return true;
			}
		});
		// Goes to slot 1: getPhotoFromCamera uses request code 1, the same code as slot 1's camera
		// choice.
		camera.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Toast.makeText(AddProducts.this, "CAMERA", Toast.LENGTH_SHORT).show();
				getPhotoFromCamera();
				
			}
		});
		// Request code 6 is slot 1's gallery code, so this button also fills slot 1. Any failure
		// to launch is swallowed with no message.
		gallery.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(Intent.createChooser(intent, "Select File"),6);
				} 
				catch (Exception e) 
				{
				}
			}
		});
		// Collects one variant (description and price) in a dialog and appends it to the shared
		// list that ImageTask sends as "variant".
		addvariant.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				final Dialog dialog = new Dialog(AddProducts.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.variantpopup);
				
				final TextInputLayout description=(TextInputLayout)dialog.findViewById(R.id.desclt);
				final TextInputLayout price=(TextInputLayout)dialog.findViewById(R.id.pricelt);
				// The view with id delete serves as the dialog's confirm button.
				Button ok=(Button)dialog.findViewById(R.id.delete);
				Button cancel=(Button)dialog.findViewById(R.id.cancel);
				
				ok.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
						RestaruntBean bean=new RestaruntBean();
						// Text is taken as typed with no check, so an empty description or price
						// is added as an empty string.
						bean.name=description.getEditText().getText().toString();						
						bean.price=price.getEditText().getText().toString();
						// The static list survives the dialog; onCreate clears it for a new form
						// and a successful post clears it again.
						AppConstants.variantslist.add(bean);
						
						// A new adapter on each add redraws the whole list with the new row
						// included.
						VariantsAdapter adp = new VariantsAdapter(AddProducts.this, AppConstants.variantslist);
						list_variants.setAdapter(adp);	
					}
				});

				cancel.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		// Each slot passes its own number (1 to 5) so the request codes downstream can be mapped
		// back to it.
		image1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				uploadPrescritions(1);
			}
		});
		image2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				uploadPrescritions(2);
			}
		});

		image3.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				uploadPrescritions(3);
			}
		});
		image4.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				uploadPrescritions(4);
			}
		});

		image5.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				uploadPrescritions(5);
			}
		});
		// Validates in a fixed order and stops at the first failure with a toast; only a fully
		// valid form starts ImageTask.
		submit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// True for non-food shops (radios hidden) and for a food shop whose
				// veg/non-veg/others choice is veg or none. Only a food shop with nonveg or others
				// checked, or a non-food shop with either of those checked, takes the else branch.
				if(!shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Bakery")
						&& !shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Tiffin Center")
						&& !shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Restaurant")
						&& !shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Sweet Shop")
						&& !nonveg.isChecked() && !others.isChecked())
				{
					// Saved before any validation, so even a rejected submit writes
					// "SplashScreenActivity" under MAIN.
					SharedPreferences mainprefs=getSharedPreferences("HOMESCREEN", MODE_PRIVATE);
					Editor edit = mainprefs.edit();
					edit.putString("MAIN", "SplashScreenActivity");
					edit.commit();
					// Called from a click handler, which already runs on the main thread, so the
					// runnable runs straight away.
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							if(prodname.getText().toString().trim().length()>0)
							{
								if(!category.getText().toString().equalsIgnoreCase("Category"))
								{
									if(price_et.getText().toString().trim().length()>0)
									{
										if(skuu.getText().toString().trim().length()>0)
										{
											// An image counts if the launching intent carried a
											// non-empty "PHOTO" extra or any slot has produced a
											// file, because strFinalImagePath tracks the last slot
											// touched.
											if((getIntent().getStringExtra("PHOTO")!=null && getIntent().getStringExtra("PHOTO").length()>0)||(strFinalImagePath!=null
													&& strFinalImagePath.length()>0))
											{
												// The bean's category_id holds the category's
												// display text, not catidstr. The bean is added to
												// AppConstants.productslist before the connection
												// check, so it is added even when nothing is posted.
												RestaruntBean bean=new RestaruntBean();
												bean.name=prodname.getText().toString();
												bean.price=price_et.getText().toString();
												bean.category_id=category.getText().toString();
												bean.image=path;
												AppConstants.productslist.add(bean);
												ConnectionDetector cd= new ConnectionDetector(AddProducts.this);
												if(cd.isConnectingToInternet())
												{
													// Array order is endpoint URL, latest image path,
													// then "gall". The posted fields are read from the
													// widgets and static state.
													new ImageTask().execute(new String[]{"http://api.store.example/api/Services/addproduct",strFinalImagePath,"gall"});
												}
												else
												{
													Toast.makeText(AddProducts.this,"Please Check Internet Connection", Toast.LENGTH_SHORT).show();
												}
											}
											else
											{
												Toast.makeText(AddProducts.this, "Please upload image", Toast.LENGTH_SHORT).show();
											}
										}
										else
										{
											Toast.makeText(AddProducts.this, "Please enter SKU", Toast.LENGTH_SHORT).show();
										}
									}
									else
									{
										Toast.makeText(AddProducts.this, "Please enter price", Toast.LENGTH_SHORT).show();
									}
								}
								else
								{
									Toast.makeText(AddProducts.this, "Please select category", Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								Toast.makeText(AddProducts.this, "Please enter product name", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				else
				{
					// Same preference write as the first branch, again before any validation.
					SharedPreferences mainprefs=getSharedPreferences("HOMESCREEN", MODE_PRIVATE);
					Editor edit = mainprefs.edit();
					edit.putString("MAIN", "SplashScreenActivity");
					edit.commit();
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							if(prodname.getText().toString().trim().length()>0)
							{
								// For a food shop, one of the three radios must be checked. A
								// non-food shop never satisfies the first part, so if it reaches
								// this branch it always gets the veg prompt.
								if((shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Bakery")
										||shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Tiffin Center")
										||shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Restaurant")
										||shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Sweet Shop"))
										&& (veg.isChecked() || nonveg.isChecked() || others.isChecked()))
								{
									if(!category.getText().toString().equalsIgnoreCase("Category"))
									{
										if(price_et.getText().toString().trim().length()>0)
										{
											if(skuu.getText().toString().trim().length()>0)
											{
												// Here the image check is stricter than in the first
												// branch: slot 1 must hold a file, and photos in
												// slots 2–5 alone are not enough.
												if(imagepath1 !=null&&imagepath1.length()>0)
												{
													RestaruntBean bean=new RestaruntBean();
													bean.name=prodname.getText().toString();
													bean.price=price_et.getText().toString();
													bean.category_id=category.getText().toString();
													bean.image=path;
													AppConstants.productslist.add(bean);
													ConnectionDetector cd= new ConnectionDetector(AddProducts.this);
													if(cd.isConnectingToInternet())
													{
														// Same post as the first branch; the actual photo
														// list comes from serverN, not from this path
														// argument.
														new ImageTask().execute(new String[]{"http://api.store.example/api/Services/addproduct",strFinalImagePath,"gall"});
													}
													else
													{
														Toast.makeText(AddProducts.this,"Please Check Internet Connection", Toast.LENGTH_SHORT).show();
													}
												}
												else
												{
													Toast.makeText(AddProducts.this, "Please Upload Image", Toast.LENGTH_SHORT).show();
												}
											}
											else
											{
												Toast.makeText(AddProducts.this, "Please Enter SKU", Toast.LENGTH_SHORT).show();
											}
										}
										else
										{
											Toast.makeText(AddProducts.this, "Please Enter Price", Toast.LENGTH_SHORT).show();
										}
									}
									else
									{
										Toast.makeText(AddProducts.this, "Please Select Category", Toast.LENGTH_SHORT).show();
									}
								}
								else
								{
									Toast.makeText(AddProducts.this, "Please Select "
											+ "Veg or Non veg or others", Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								Toast.makeText(AddProducts.this, "Please Enter Product Name", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
			
		});
	}
	/**
	 * Asks camera or gallery for one slot and encodes the slot in the request code. Camera uses
	 * the slot number itself (1–5) and gallery uses slot + 5 (6–10), so slot 3's gallery pick
	 * returns with code 8. A slot number outside 1–5 launches nothing.
	 */
	private void uploadPrescritions(final int fromwhr) 
	{
		Log.e("KIH","in select image function");
		final CharSequence[] items = { "From Camera",
				"Choose from Gallery", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int item) 
			{
				if (items[item].equals("From Camera")) 
				{
					// ACTION_IMAGE_CAPTURE with no output extra returns a small bitmap in the
					// "data" extra, which is what the 1–5 branches read.
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					if(fromwhr==1)
						startActivityForResult(intent, 1);
					if(fromwhr==2)
						startActivityForResult(intent, 2);
					if(fromwhr==3)
						startActivityForResult(intent, 3);
					if(fromwhr==4)
						startActivityForResult(intent, 4);
					if(fromwhr==5)
						startActivityForResult(intent, 5);

				}
				else if (items[item].equals("Choose from Gallery")) 
				{
					Intent intent = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					if(fromwhr==1)
						startActivityForResult(Intent.createChooser(intent, "Select File"),6);
					if(fromwhr==2)
						startActivityForResult(Intent.createChooser(intent, "Select File"),7);
					if(fromwhr==3)
						startActivityForResult(Intent.createChooser(intent, "Select File"),8);
					if(fromwhr==4)
						startActivityForResult(Intent.createChooser(intent, "Select File"),9);
					if(fromwhr==5)
						startActivityForResult(Intent.createChooser(intent, "Select File"),10);
				}
				 else if (items[item].equals("Cancel"))
				{
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * Dispatches on request code in three stages per slot: camera 1–5 or gallery 6–10 saves a file
	 * and calls cropImage; the crop result 11–15 saves again and opens Productimageedit with
	 * request 20; and the editor's result is matched by resultCode 20. Request 20 skips every
	 * requestCode branch because it is not in 1–15. None of the branches checks RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1)
		{
			try
			{
				// A cancelled capture returns null data, and the NullPointerException is caught
				// below, leaving the slot unchanged.
				Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// Slot 1 compresses at quality 100; slots 2–5 use 90.
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
				// The file goes in external storage root, named by the current time in
				// milliseconds plus .jpg, so two saves in the same millisecond would collide on
				// one name.
				File destination = new File(Environment.getExternalStorageDirectory(),
				System.currentTimeMillis() + ".jpg");
				destination.createNewFile();
				Log.d("path", "pathhhhhhhhh" + destination);
				// write the bytes in file
				FileOutputStream fo = new FileOutputStream(destination);
				fo.write(bytes.toByteArray());
				fo.close();
				// Both the latest-image path and slot 1's path point at the new file before
				// cropping, so slot 1 counts as having an image even if the crop never returns.
				strFinalImagePath = destination.toString();
				imagepath1=destination.toString();
				// Must be set before cropImage, because the 11–15 branches call mFrom.equals and
				// mFrom starts out null.
				mFrom = "CAMERA";
				// The crop result arrives with request code 11 (10 + slot).
				cropImage(Uri.fromFile(destination),1);
			} 
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(requestCode==2)
		{
			try 
			{
				Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
				File destination = new File(Environment.getExternalStorageDirectory(),
						System.currentTimeMillis() + ".jpg");
				destination.createNewFile();
				Log.d("path", "pathhhhhhhhh" + destination);
				// write the bytes in file
				FileOutputStream fo = new FileOutputStream(destination);
				fo.write(bytes.toByteArray());
				fo.close();
				strFinalImagePath = destination.toString();
				imagepath2=destination.toString();
				mFrom = "CAMERA";
				cropImage(Uri.fromFile(destination),2);
			} 
			catch (FileNotFoundException e1) 
			{
				e1.printStackTrace();
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
			} 
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(requestCode==3)
		{
			try 
			{
				Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
				File destination = new File(Environment.getExternalStorageDirectory(),
						System.currentTimeMillis() + ".jpg");
				destination.createNewFile();
				Log.d("path", "pathhhhhhhhh" + destination);
				// write the bytes in file
				FileOutputStream fo = new FileOutputStream(destination);
				fo.write(bytes.toByteArray());
				fo.close();
				strFinalImagePath = destination.toString();
				imagepath3=destination.toString();
				mFrom = "CAMERA";
				cropImage(Uri.fromFile(destination),3);
			} 
			catch (FileNotFoundException e1) 
			{
				e1.printStackTrace();
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
			} 
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(requestCode==4)
		{
			try 
			{
				Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
				File destination = new File(Environment.getExternalStorageDirectory(),
						System.currentTimeMillis() + ".jpg");
				destination.createNewFile();
				Log.d("path", "pathhhhhhhhh" + destination);
				// write the bytes in file
				FileOutputStream fo = new FileOutputStream(destination);
				fo.write(bytes.toByteArray());
				fo.close();
				strFinalImagePath = destination.toString();
				imagepath4=destination.toString();
				mFrom = "CAMERA";
				cropImage(Uri.fromFile(destination),4);
			} 
			catch (FileNotFoundException e1) 
			{
				e1.printStackTrace();
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
			} 
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(requestCode==5)
		{
			try 
			{
				Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
				File destination = new File(Environment.getExternalStorageDirectory(),
						System.currentTimeMillis() + ".jpg");
				destination.createNewFile();
				Log.d("path", "pathhhhhhhhh" + destination);
				// write the bytes in file
				FileOutputStream fo = new FileOutputStream(destination);
				fo.write(bytes.toByteArray());
				fo.close();
				strFinalImagePath = destination.toString();
				imagepath5=destination.toString();
				mFrom = "CAMERA";
				cropImage(Uri.fromFile(destination),5);
			} 
			catch (FileNotFoundException e1) 
			{
				e1.printStackTrace();
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
			} 
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(requestCode==6)
		{
			try
			{
				// Null data after a cancelled pick leads to the NullPointerException caught below;
				// other exception types are not caught here.
				Uri selectedImageUri = data.getData();
				String[] projection = {MediaStore.Images.Media.DATA};

				CursorLoader loader = new CursorLoader(this,selectedImageUri, projection, null, null,null);
				// loadInBackground runs synchronously on the calling main thread here and hands
				// back the cursor directly.
				Cursor cursor = loader.loadInBackground();
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String selectedImagePath = cursor.getString(column_index);
				Log.d("path", "Gallery Image Path" + selectedImagePath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The bounds-only decode fills outWidth and outHeight without allocating pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(selectedImagePath, options);
				// Calculate inSampleSize
				int scale = 1;
				// Doubles scale while both halved sides stay at least 200. For example, a
				// 1600×1200 image goes 1→2→4 and stops, since 1200/4/2 = 150 is under 200, giving
				// inSampleSize 4.
				while (options.outWidth / scale / 2 >= 200 && options.outHeight/ scale / 2 >= 200)
					scale *= 2;

				options.inSampleSize = scale;
				options.inJustDecodeBounds = false;
				BitmapFactory.decodeFile(selectedImagePath,options);
				cursor.close();
				// Only the latest-image path changes here; the slot's own path is written after
				// the crop returns.
				strFinalImagePath=selectedImagePath;
				File mFile=new File(strFinalImagePath);
				mFrom = "GALLERY";
				// The gallery branch crops the picked file itself rather than a copy, and the crop
				// comes back as request 11.
				cropImage(Uri.fromFile(mFile),1);
			}
			catch (NullPointerException e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(requestCode==7)
		{
			try
			{
				Uri selectedImageUri = data.getData();
				String[] projection = {MediaStore.Images.Media.DATA};

				CursorLoader loader = new CursorLoader(this,selectedImageUri, projection, null, null,null);
				Cursor cursor = loader.loadInBackground();
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String selectedImagePath = cursor.getString(column_index);
				Log.d("path", "Gallery Image Path" + selectedImagePath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(selectedImagePath, options);
				// Calculate inSampleSize
				int scale = 1;
				while (options.outWidth / scale / 2 >= 200 && options.outHeight/ scale / 2 >= 200)
					scale *= 2;

				options.inSampleSize = scale;
				options.inJustDecodeBounds = false;
				BitmapFactory.decodeFile(selectedImagePath,options);
				cursor.close();
				strFinalImagePath=selectedImagePath;
				File mFile=new File(strFinalImagePath);
				mFrom = "GALLERY";
				cropImage(Uri.fromFile(mFile),2);
			}
			catch (NullPointerException e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(requestCode==8)
		{
			try
			{
				Uri selectedImageUri = data.getData();
				String[] projection = {MediaStore.Images.Media.DATA};

				CursorLoader loader = new CursorLoader(this,selectedImageUri, projection, null, null,null);
				Cursor cursor = loader.loadInBackground();
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String selectedImagePath = cursor.getString(column_index);
				Log.d("path", "Gallery Image Path" + selectedImagePath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(selectedImagePath, options);
				// Calculate inSampleSize
				int scale = 1;
				while (options.outWidth / scale / 2 >= 200 && options.outHeight/ scale / 2 >= 200)
					scale *= 2;

				options.inSampleSize = scale;
				options.inJustDecodeBounds = false;
				BitmapFactory.decodeFile(selectedImagePath,options);
				cursor.close();
				strFinalImagePath=selectedImagePath;
				File mFile=new File(strFinalImagePath);
				mFrom = "GALLERY";
				cropImage(Uri.fromFile(mFile),3);
			}
			catch (NullPointerException e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(requestCode==9)
		{
			try
			{
				Uri selectedImageUri = data.getData();
				String[] projection = {MediaStore.Images.Media.DATA};

				CursorLoader loader = new CursorLoader(this,selectedImageUri, projection, null, null,null);
				Cursor cursor = loader.loadInBackground();
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String selectedImagePath = cursor.getString(column_index);
				Log.d("path", "Gallery Image Path" + selectedImagePath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(selectedImagePath, options);
				// Calculate inSampleSize
				int scale = 1;
				while (options.outWidth / scale / 2 >= 200 && options.outHeight/ scale / 2 >= 200)
					scale *= 2;

				options.inSampleSize = scale;
				options.inJustDecodeBounds = false;
				BitmapFactory.decodeFile(selectedImagePath,options);
				cursor.close();
				strFinalImagePath=selectedImagePath;
				File mFile=new File(strFinalImagePath);
				mFrom = "GALLERY";
				cropImage(Uri.fromFile(mFile),4);
			}
			catch (NullPointerException e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(requestCode==10)
		{
			try
			{
				Uri selectedImageUri = data.getData();
				String[] projection = {MediaStore.Images.Media.DATA};

				CursorLoader loader = new CursorLoader(this,selectedImageUri, projection, null, null,null);
				Cursor cursor = loader.loadInBackground();
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String selectedImagePath = cursor.getString(column_index);
				Log.d("path", "Gallery Image Path" + selectedImagePath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(selectedImagePath, options);
				// Calculate inSampleSize
				int scale = 1;
				while (options.outWidth / scale / 2 >= 200 && options.outHeight/ scale / 2 >= 200)
					scale *= 2;

				options.inSampleSize = scale;
				options.inJustDecodeBounds = false;
				BitmapFactory.decodeFile(selectedImagePath,options);
				cursor.close();
				strFinalImagePath=selectedImagePath;
				File mFile=new File(strFinalImagePath);
				mFrom = "GALLERY";
				cropImage(Uri.fromFile(mFile),5);
			}
			catch (NullPointerException e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(requestCode==11)
		{
			try {
				if (mFrom.equals("CAMERA"))
				{
					// Croppers either return a file URI in data or a bitmap in the "data" extra,
					// because return-data was requested; the URI case is tried first.
					if (data.getData() != null)
					{
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						// Only slot 1's branches preview the crop in image1 at once; other slots
						// show their picture only after the editor returns.
						image.setVisibility(View.VISIBLE);
						image1.setImageBitmap(thumbnail);
						strFinalImagePath = destination.toString();
						imagepath1 = destination.toString();
						// The editor gets the JPEG bytes as Base64 in "Imagepath", the file path
						// in "Imagepathsend" and the slot tag "11" in "from", which it is expected
						// to send back as "fromtxt".
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Log.e("temp image", temp);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath1);
						i.putExtra("from","11");
						// Request code 20 does not match any requestCode branch, so the editor's
						// result falls through to the resultCode 20 branch.
						startActivityForResult(i,20);
					}
					else if(data.getExtras().get("data")!=null)
					{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						image1.setImageBitmap(thumbnail);
						strFinalImagePath = destination.toString();
						imagepath1 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Log.e("temp image", temp);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath1);
						i.putExtra("from","11");
						startActivityForResult(i,20);
					}
				}
				else
				{
					if (data.getData() != null)
					{
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						image1.setImageBitmap(thumbnail);
						strFinalImagePath = destination.toString();
						imagepath1 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath1);
						i.putExtra("from",String.valueOf("11"));
						startActivityForResult(i,20);
					}
					else if(data.getExtras().get("data")!= null)
					{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						image1.setImageBitmap(thumbnail);
						strFinalImagePath = destination.toString();
						imagepath1 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath1);
						i.putExtra("from",String.valueOf("11"));
						startActivityForResult(i,20);
					}
				}
			}
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(requestCode==12)
		{
			try {
				if (mFrom.equals("CAMERA")) {
					if (data.getData() != null)
					{
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath2 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath2);
						i.putExtra("from","12");
						startActivityForResult(i,20);
					}
					else 
					{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath2 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath2);
						i.putExtra("from","12");
						startActivityForResult(i,20);
					}
				}
				else
				{
					if (data.getData() != null)
					{
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath2 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("from","12");
						i.putExtra("Imagepathsend", imagepath2);
						startActivityForResult(i,20);
					}
					else
					{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath2 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("from","12");
						i.putExtra("Imagepathsend", imagepath2);
						startActivityForResult(i,20);
					}
				}
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		else if(requestCode==13)
		{
			try {
				if (mFrom.equals("CAMERA")) {
					if (data.getData() != null)
					{
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath3 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath3);
						i.putExtra("from","13");
						startActivityForResult(i,20);
					}
					else {
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath3 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath3);
						i.putExtra("from","13");
						startActivityForResult(i,20);
					}
				}
				else
				{
					if (data.getData() != null)
					{
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath3 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath3);
						i.putExtra("from","13");
						startActivityForResult(i,20);
					}
					else
					{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath3 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath3);
						i.putExtra("from","13");
						startActivityForResult(i,20);
					}
				}
			}
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(requestCode==14)
		{
			try {
				if (mFrom.equals("CAMERA")) {
					if (data.getData() != null)
					{
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath4 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath4);
						i.putExtra("from","14");
						startActivityForResult(i,20);
					}
					else 
					{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath4 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath4);
						i.putExtra("from","14");
						startActivityForResult(i,20);
					}
				}
				else
				{
					if (data.getData() != null)
					{
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath4 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath4);
						i.putExtra("from","14");
						startActivityForResult(i,20);
					}
					else
					{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath4 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath4);
						i.putExtra("from","14");
						startActivityForResult(i,20);
					}
				}
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		else if(requestCode==15)
		{
			try {
				if (mFrom.equals("CAMERA")) {
					if (data.getData() != null)
					{
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath5 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath5);
						i.putExtra("from","15");
						startActivityForResult(i,20);
					}
					else
					{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath5 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath5);
						i.putExtra("from","15");
						startActivityForResult(i,20);
					}
				}
				else
				{
					if (data.getData() != null)
					{
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath5 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath5);
						i.putExtra("from","15");
						startActivityForResult(i,20);
					}
					else
					{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						// write the bytes in file
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath5 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this,Productimageedit.class);
						i.putExtra("Imagepath",temp);
						i.putExtra("Imagepathsend", imagepath5);
						i.putExtra("from","15");
						startActivityForResult(i,20);
					}
				}
			}
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(resultCode==20)
		{
			Log.d("STRING", "" + data.getStringExtra("fromtxt"));
			// Compared with equals on the extra itself, so a reply without "fromtxt" throws here.
			if (data.getStringExtra("fromtxt").equals("11"))
			{
				// Already on the main thread in onActivityResult, so the runnable runs
				// immediately; slots 3–5 do the same work without it.
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						Log.d("IMAGE PATH", "" + data.getStringExtra("Imagepath"));
						imagepath1= data.getStringExtra("Imagepathsend");
						server1= data.getStringExtra("serverimage");
						inst1= data.getStringExtra("instruction");
						Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("Imagepathsend"));
						image1.setImageBitmap(bitmap);
					}
				});
			}
			else if (data.getStringExtra("fromtxt").equals("12"))
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						Log.d("IMAGE PATH", "" + data.getStringExtra("Imagepathsend").toString());
						imagepath2= data.getStringExtra("Imagepathsend");
						server2=data.getStringExtra("serverimage");
						inst2=data.getStringExtra("instruction");
						Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("Imagepathsend"));
						image2.setImageBitmap(bitmap);
					}
				});
			}	
			else if (data.getStringExtra("fromtxt").equals("13"))
			{
				imagepath3=data.getStringExtra("Imagepathsend");
				server3=data.getStringExtra("serverimage");
				inst3=data.getStringExtra("instruction");
				Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("Imagepathsend"));
				image3.setImageBitmap(bitmap);
			}
			else if (data.getStringExtra("fromtxt").equals("14"))
			{
				imagepath4=data.getStringExtra("Imagepathsend");
				server4=data.getStringExtra("serverimage");
				inst4=data.getStringExtra("instruction");
				Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("Imagepathsend"));
				image4.setImageBitmap(bitmap);
			}	
			else if (data.getStringExtra("fromtxt").equals("15"))
			{
				imagepath5=data.getStringExtra("Imagepathsend");
				server5=data.getStringExtra("serverimage");
				inst5=data.getStringExtra("instruction");
				Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("Imagepathsend"));
				image5.setImageBitmap(bitmap);
			}
		}
	}
	/**
	 * Launches the camera for slot 1 (request code 1); a failure to start, such as no camera app,
	 * is silently ignored.
	 */
	public void getPhotoFromCamera()
	{
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, 1);
		}
		catch (Exception e) 
		{
		}
	}
	/**
	 * Asks a crop activity for a 200×200 result with the bitmap returned in the intent, using
	 * request code 10 + slot (11–15). If no activity handles the crop action,
	 * startActivityForResult throws ActivityNotFoundException, which is caught and reported with a
	 * toast, and the slot stays at its pre-crop file.
	 */
	protected void cropImage(Uri picUri,int fromcrop) 
	{
		try
		{
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(picUri, "image/*");
			
			intent.putExtra("crop", "true");
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			// The aspect ratio hint is 3:4 while the output size is square; croppers that honour
			// both scale the 3:4 selection into 200×200.
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
			intent.putExtra("scaleUpIfNeeded", true);
			// return-data asks for the bitmap in the "data" extra, which is the fallback path in
			// the 11–15 branches.
			intent.putExtra("return-data", true);
			
			if(fromcrop==1)
				startActivityForResult(intent, 11);
			if(fromcrop==2)
				startActivityForResult(intent, 12);
			if(fromcrop==3)
				startActivityForResult(intent, 13);
			if(fromcrop==4)
				startActivityForResult(intent, 14);
			if(fromcrop==5)
				startActivityForResult(intent, 15);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Toast.makeText(AddProducts.this, "Unable to crop image on this device", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Binds the layout's widgets to fields; anything not bound here stays null.
	 */
	public void initview()
	{
		submit=(Button) findViewById(R.id.btn_loginn);
		prodname=(EditText) findViewById(R.id.pname);
		price_et=(EditText) findViewById(R.id.price);
		desc=(EditText) findViewById(R.id.description);
		category=(TextView) findViewById(R.id.item_categery);
		gst=(TextView) findViewById(R.id.gst);
		camera=(LinearLayout) findViewById(R.id.cam);
		gallery=(LinearLayout) findViewById(R.id.gal);
		image=(ImageView) findViewById(R.id.image);
		skuu=(EditText) findViewById(R.id.sku);
		back=(ImageView) findViewById(R.id.back);
		veg=(RadioButton) findViewById(R.id.rball);
		nonveg=(RadioButton) findViewById(R.id.rbsel);
		others=(RadioButton) findViewById(R.id.others);
		radio=(LinearLayout) findViewById(R.id.radio);
		image1=(ImageView) findViewById(R.id.image1);
		image2=(ImageView) findViewById(R.id.image2);
		image3=(ImageView) findViewById(R.id.image3);
		image4=(ImageView) findViewById(R.id.image4);
		image5=(ImageView) findViewById(R.id.image5);
		tr_variants=(TableRow) findViewById(R.id.tr_variants);
		list_variants=(NonScrollListView) findViewById(R.id.list_variants);
		addvariant=(TextView) findViewById(R.id.addvariant);
		pnametl=(TextInputLayout) findViewById(R.id.pnametl);
		// Uses the shared Roboto_Regular typeface from SplashScreenActivity; if it has not been
		// loaded yet, a null typeface is passed.
		pnametl.setTypeface(SplashScreenActivity.Roboto_Regular);
	}
	/**
	 * Posts the product as a multipart form off the main thread, then on the main thread either
	 * returns to the product list or shows the server's message.
	 */
	class ImageTask extends AsyncTask<String, ArrayList<String>, String>
	{
		Context context;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Shown before the request starts and dismissed first thing in onPostExecute.
			Utils.showProgressDialogue(AddProducts.this);
		}
		@Override
		protected String doInBackground(String... str)
		{
			// Returned to onPostExecute: the response body on success, or the exception message
			// (or "") on failure.
			String strString = "";
			HttpClient httpClient = new DefaultHttpClient();
			try
			{
				// Only the first argument, the endpoint URL, is read here.
				HttpPost postRequest = new HttpPost(str[0]);
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	    		Log.d("IMAGEPATH","str");
	    		Log.d("IMAGEPATH","str"+gstidstr);
				SharedPreferences preferences=getSharedPreferences("UserPrefereces",MODE_PRIVATE);
				reqEntity.addPart("aut_key",new StringBody(preferences.getString("auth_key", "")));
				reqEntity.addPart("establishment_id",new StringBody("5981a4f176089"));
				// Free-text fields are sent as UTF-8; the id, price and SKU parts use StringBody's
				// default charset.
				reqEntity.addPart("item_name",new StringBody(prodname.getText().toString(), Charset.forName("UTF-8")));
				reqEntity.addPart("item_category_id",new StringBody(catidstr));
				reqEntity.addPart("description",new StringBody(desc.getText().toString(), Charset.forName("UTF-8")));
				reqEntity.addPart("price",new StringBody(price_et.getText().toString()));
				// The SKU is uppercased before sending, so "ab12" is posted as "AB12" and SKUs
				// that differ only in case collide on the server's duplicate check (status 5).
				reqEntity.addPart("sku",new StringBody(skuu.getText().toString().toUpperCase()));
				// Falls back to "1" both for null and for the literal text "null", which a
				// gst_tax_id parsed from JSON can hold.
				if(gstidstr!=null&&!gstidstr.equalsIgnoreCase("null"))
				{
					reqEntity.addPart("gst_tax_id",new StringBody(gstidstr));
				}
				else
				{
					reqEntity.addPart("gst_tax_id",new StringBody("1"));
				}

				// Serialises variants as an array of desc/price objects. One variant "Large" at
				// "120" becomes [{"desc":"Large","price":"120"}], and an empty list becomes [].
				JSONArray userslistfinal = new JSONArray();
				for (int i = 0; i < AppConstants.variantslist.size(); i++)
				{
					try
					{
						JSONObject job = new JSONObject();
						job.put("desc", AppConstants.variantslist.get(i).name.toString());
						job.put("price", AppConstants.variantslist.get(i).price.toString());
						userslistfinal.put(job);
						
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

				// Rebuilt on every run from slots 1 to 5 in order, so a retry never sends
				// duplicates.
				AppConstants.imagesarray.clear();  // SERVER IMAGE ,IMAGE TXT

				// A slot is included only when the editor returned a non-empty server name; a slot
				// with only a local file is skipped.
				if(server1!=null&&server1.length()>0)
				{
					RestaruntBean bean=new RestaruntBean();
					bean.image=server1;
					bean.name=inst1;
					AppConstants.imagesarray.add(bean);
				}

				if(server2!=null&&server2.length()>0)
				{
					RestaruntBean bean=new RestaruntBean();
					bean.image=server2;
					bean.name=inst2;
					AppConstants.imagesarray.add(bean);
				}

				if(server3!=null&&server3.length()>0)
				{
					RestaruntBean bean=new RestaruntBean();
					bean.image=server3;
					bean.name=inst3;
					AppConstants.imagesarray.add(bean);

				}

				if(server4!=null&&server4.length()>0)
				{
					RestaruntBean bean=new RestaruntBean();
					bean.image=server4;
					bean.name=inst4;
					AppConstants.imagesarray.add(bean);
				}

				if(server5!=null&&server5.length()>0)
				{
					RestaruntBean bean=new RestaruntBean();
					bean.image=server5;
					bean.name=inst5;
					AppConstants.imagesarray.add(bean);
				}


				// For example, with slots 1 and 3 uploaded this gives two objects, slot 1's then
				// slot 3's, each with image_text from instN and image_name from serverN. A null
				// instruction would throw on toString, so that entry is dropped by the per-item
				// catch.
				JSONArray producimgsarray = new JSONArray();
				for (int i = 0; i < AppConstants.imagesarray.size(); i++)
				{
					try
					{
						JSONObject job = new JSONObject();
						job.put("image_text", AppConstants.imagesarray.get(i).name.toString());
						job.put("image_name", AppConstants.imagesarray.get(i).image.toString());
						producimgsarray.put(job);

					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}



				Log.d("IMAGEPATH",""+AppConstants.imagesarray);
				// Both JSON arrays are sent as text form fields, not as file parts.
				reqEntity.addPart("photo",new StringBody(producimgsarray.toString(), Charset.forName("UTF-8")));

				reqEntity.addPart("variant",new StringBody(userslistfinal.toString(), Charset.forName("UTF-8")));

				Log.d("IMAGEPATH","establishment_id"+"5981a4f176089");
				Log.d("IMAGEPATH","aut_key");
				Log.d("IMAGEPATH","item_name"+prodname.getText().toString());
				Log.d("IMAGEPATH","item_category_id"+catidstr);
				Log.d("IMAGEPATH","description"+desc.getText().toString());
				Log.d("IMAGEPATH","price"+price_et.getText().toString());
				Log.d("IMAGEPATH","sku"+skuu.getText().toString());
				Log.d("IMAGEPATH","variant"+userslistfinal);
				Log.d("IMAGEPATH","photo"+producimgsarray);

				// Re-read here so the item_type rule matches the one that chose the submit branch.
				SharedPreferences shoptypeprefs=getSharedPreferences("SHOPTYPE",MODE_PRIVATE);
				if(shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Bakery")||shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Tiffin Center") || shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Restaurant")|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Sweet Shop"))
				{
					// The radio listeners leave at most one checked, so at most one item_type part
					// is added; with none checked the part is left out.
					if(veg.isChecked())
					{
						reqEntity.addPart("item_type",new StringBody("Veg"));
					}
					if(nonveg.isChecked())
					{
						reqEntity.addPart("item_type",new StringBody("Non Veg"));
					}
					if(others.isChecked())
					{
						reqEntity.addPart("item_type",new StringBody("None"));
					}

				}
				else
				{
					// Non-food shops always send an empty item_type.
					reqEntity.addPart("item_type",new StringBody(""));
				}
				postRequest.setEntity(reqEntity);
				// Blocks this background thread until the server responds or the client throws.
				HttpResponse response = httpClient.execute(postRequest);
				int status = response.getStatusLine().getStatusCode();
				Log.e("KGA", "code ::" + status + "::::::" + "message"
						+ response.getStatusLine().getReasonPhrase());
				// The body is returned whatever the HTTP status code; only the JSON "status"
				// decides success.
				strString = EntityUtils.toString(response.getEntity());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e("KGA1", "e.getMessage :: " + e.getMessage());
				// A failure message is not JSON, so onPostExecute then lands in its catch and
				// shows the generic retry toast.
				strString = e.getMessage() != null ? e.getMessage() : "";
			}
			finally
			{
				// Runs on success and on failure, releasing the client's connections after every
				// post.
				httpClient.getConnectionManager().shutdown();
			}
			return strString;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			Log.d("KGA", "resultttt  " + result);
			
			// Dismissed before parsing so the dialog never stays up after a bad response.
			Utils.dismissDialogue();
			try 
			{
				JSONObject DATA=new JSONObject(result);
				String status=DATA.getString("status");
				// On status "1" the variant list is cleared and the product list screen opens; the
				// form's fields and static slot state are kept.
				if(status.equalsIgnoreCase("1"))
				{
					// Clearing the shared variants only on success keeps them for a retry after a
					// rejected post.
					AppConstants.variantslist.clear();
					Log.d("KGA", "resultttt  " + status);
					Intent i=new Intent(AddProducts.this,AdminHomeActivity.class);
					i.putExtra("from", "totalproducts");
					startActivity(i);
				}
				// Status "5" gets its own SKU message. Every other status, including "1", falls to
				// the else and toasts the server's "response" text, and if that key is missing the
				// catch's generic toast shows instead.
				if(status.equalsIgnoreCase("5"))
				{
					Toast.makeText(AddProducts.this, "This SKU is already used. Please enter a new SKU." ,Toast.LENGTH_SHORT).show();
				}else
				{
					Toast.makeText(AddProducts.this, ""+DATA.getString("response"),Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
				// Reached for non-JSON results, including exception messages from doInBackground,
				// and for JSON missing "status".
				Toast.makeText(AddProducts.this, "Could not add product. Please try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
