/*
 * Collects a new product's details for a shop admin and posts them as a multipart form to the
 * add-product service. On creation it loads the category list and then the GST rate list, which
 * feed two picker dialogs. It shows the veg/non-veg radios and the variants row only for certain
 * shop types read from the SHOPTYPE preferences. Each of the five image slots runs a chain of
 * activity results: a camera shot or gallery pick (request codes 1–5 or 6–10), then a crop
 * (11–15), then Productimageedit (request 20). That last step returns the server-side image name
 * and caption, kept in the static serverN and instN fields. Submit checks the form in an order
 * that depends on shop type, appends a bean to AppConstants.productslist and runs ImageTask, which
 * sends the fields, the variants from AppConstants.variantslist and the uploaded image names, then
 * opens AdminHomeActivity when the service reports success.
 */
package tormebex.brownbear.shoppality;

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
import android.support.design.widget.TextInputLayout;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

import tormebex.brownbear.R;
import tormebex.brownbear.SplashScreenActivity;
import tormebex.brownbear.adapter.SpinnerAdapter;
import tormebex.brownbear.admin.AdminHomeActivity;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.subdetails.Productimageedit;
import tormebex.brownbear.util.AppConstants;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.NonScrollListView;
import tormebex.brownbear.util.Utils;

public class AddProducts extends Activity {
	LinearLayout gallery, camera;
	/**
	 * image is the single preview made visible after any crop result; image1 to image5 are the
	 * five slots, each opening the camera/gallery chooser with its own slot number 1–5 so the
	 * later results land in the matching imagepathN, serverN and instN.
	 */
	ImageView back, image, image1, image2, image3, image4, image5;
	/**
	 * All four are read again when the form is sent, so their contents at submit time are what the
	 * service receives; skuu is upper-cased on the way out.
	 */
	EditText desc, prodname, price_et, skuu;
	/**
	 * category and gst open picker dialogs over catlist and gstlist. The text of category doubles
	 * as the selection state: submit rejects the form while it still reads "Category" (any case).
	 */
	TextView category, gst,addvariant;
	Button submit;
	/**
	 * Shown only for the four food shop types; ImageTask turns whichever one is checked into the
	 * item_type part.
	 */
	RadioButton veg, nonveg, others;
	LinearLayout radio;
	private SharedPreferences preferences;
	/**
	 * Copied into bean.image for the product appended on submit; nothing in this class changes it
	 * from its initial empty value.
	 */
	String path = "";
	/**
	 * Null until the category list call returns status 1; while it is null, tapping category shows
	 * a toast instead of opening the picker.
	 */
	ArrayList<RestaruntBean> catlist;
	/**
	 * Built only inside the GST callback, which is only reached after a successful category call,
	 * so it stays null when either call fails or there is no connection.
	 */
	ArrayList<RestaruntBean> gstlist;
	/**
	 * Id of the picked category, sent as item_category_id; the visible label goes into the
	 * category TextView instead.
	 */
	String catidstr;
	/**
	 * Static, so a GST choice made on an earlier visit to this screen still applies until a new
	 * one is picked; onCreate does not reset it, and ImageTask sends an empty string while it is
	 * null.
	 */
	public static String gstidstr;
	TextInputLayout skutl, pricetl, desctl, pnametl;
	TableRow tr_variants;
	NonScrollListView list_variants;
	/**
	 * Set to "CAMERA" or "GALLERY" just before cropImage, so the crop result handled under request
	 * codes 11–15 knows which source the image came from.
	 */
	String mFrom;
	/**
	 * Path of the latest image from any slot; camera, gallery and crop results all overwrite it.
	 * The first submit branch accepts a non-empty value here as proof that an image was chosen.
	 */
	String strFinalImagePath;
	/**
	 * Local file path per slot, set by the camera result, the crop result and the editor reply for
	 * that slot. The food-shop submit branch requires imagepath1 specifically.
	 */
	String imagepath1, imagepath2, imagepath3, imagepath4, imagepath5;

	/**
	 * These are static, so they outlive one instance of the screen. onCreate clears them when the
	 * screen opens fresh, and ImageTask sends every non-empty serverN. Index N matches image slot N and the
	 * "fromtxt" value 10+N.
	 */
	public static String server1, server2, server3, server4, server5;
	/**
	 * instN is the caption Productimageedit returns for slot N; ImageTask pairs it with serverN as
	 * image_text in the photo array.
	 */
	public static String inst1, inst2, inst3, inst4, inst5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView installs the content, so this
		// order must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addproduct);
		// initview binds every view field, so it must run before any listener below is attached or
		// any field is touched.
		initview();
		// A null bundle means a fresh start rather than a recreation, so only then are slot values
		// left from an earlier product wiped; after a rotation the slots keep what the editor
		// returned.
		if (savedInstanceState == null) {
			server1 = server2 = server3 = server4 = server5 = null;
			inst1 = inst2 = inst3 = inst4 = inst5 = null;
		}
		// SHOPTYPETXT holds the shop type name. If the key is absent it reads as an empty string,
		// which matches none of the listed types, so both the radios and the variants row end up
		// hidden.
		final SharedPreferences shoptypeprefs = getSharedPreferences("SHOPTYPE", Context.MODE_PRIVATE);

		// The radios appear only for Bakery, Tiffin Center, Restaurant and Sweet Shop; the same
		// four names decide the submit path and the item_type value later, so the three lists must
		// stay in step.
		if (shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Bakery")
				|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Tiffin Center")
				|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Restaurant")
				|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Sweet Shop")) {
			radio.setVisibility(View.VISIBLE);
		} else {
			radio.setVisibility(View.GONE);
		}

		// Grocery, Bakery, Fruits&Vegetables and Florist are compared after trim, so stray
		// surrounding spaces in the stored value still match those four; the other names must
		// match exactly apart from case.
		if (shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Furniture & Decor")
				|| shoptypeprefs.getString("SHOPTYPETXT", "").trim().equalsIgnoreCase("Grocery")
				|| shoptypeprefs.getString("SHOPTYPETXT", "").trim().equalsIgnoreCase("Bakery")
				|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Meat")
				|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Fashion & Clothing")
				|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Sweet Shop")
				|| shoptypeprefs.getString("SHOPTYPETXT", "").trim().equalsIgnoreCase("Fruits&Vegetables")
				|| shoptypeprefs.getString("SHOPTYPETXT", "").trim().equalsIgnoreCase("Florist")
				|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("shoes")
				|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Cosmetics")
				|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Jewellery")) {
			tr_variants.setVisibility(View.VISIBLE);
		} else {
			tr_variants.setVisibility(View.GONE);
		}
		
		// Without a connection no request is made at all, so catlist and gstlist stay null and
		// both pickers answer with a toast.
		ConnectionDetector cd = new ConnectionDetector(AddProducts.this);
		if (cd.isConnectingToInternet()) {
			Utils.showProgressDialogue(AddProducts.this);
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			// Both list calls send the same two parameters: the fixed establishment_id and the
			// stored auth_key, which is an empty string if none has been saved.
			urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
			SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
			urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
			// The response body is handed to getResponse, where all parsing for the category list
			// happens.
			GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AddProducts.this, "https://apps.storefront.example/api/Services/categorylist", urlParameters, new GlobalWebServiceListener() {
				@Override
				public void getResponse(String response) {
					Log.i("VRV", " Login Response is  :: " + response);
					JSONObject job;
					try {
						// Dismissed first so the progress dialog goes away whatever the status; on
						// status 1 a new one is shown for the chained GST call.
						Utils.dismissDialogue();
						job = new JSONObject(response);
						String	status = job.getString("status");
						// Any status other than "1" leaves catlist null and skips the GST call, so
						// the GST picker stays unusable as well.
						if (status.equalsIgnoreCase("1")) {
							
							// The GST request is chained inside the category callback so it is
							// only made after categories load. It is started before the category
							// array below is parsed, but its reply is handled later in its own
							// callback.
							Utils.showProgressDialogue(AddProducts.this);
							List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
							urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
							SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
							urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
							GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AddProducts.this, "https://apps.storefront.example/api/Services/gstlist", urlParameters, new GlobalWebServiceListener() {
								@Override
								public void getResponse(String response) {
									Log.i("VRV", " Login Response is  :: " + response);
									JSONObject job;
									try {
										job = new JSONObject(response);
										Utils.dismissDialogue();
										String	status = job.getString("status");
										if (status.equalsIgnoreCase("1")) {
											// A fresh list replaces any earlier one. category_id
											// carries gst_tax_id so the shared bean type and
											// adapter pattern can be reused; for example a value
											// of "18" becomes the label "18 %".
											gstlist = new ArrayList<RestaruntBean>();
											JSONArray array = job.getJSONArray("data");
											for (int i = 0; i < array.length(); i++) {
												RestaruntBean bean = new RestaruntBean();
												bean.category_id = array.getJSONObject(i).getString("gst_tax_id");
												bean.name = array.getJSONObject(i).getString("value") + " %";
												gstlist.add(bean);
											}
										}
									} catch (JSONException e) {
										// A malformed GST reply leaves gstlist as it was (null on
										// the first load) and only closes the dialog.
										e.printStackTrace();
										Utils.dismissDialogue();
									}
								}
							}, "post");
							postmethods.execute();
							
							// Each entry fills catlist and is also appended to the shared
							// AppConstants.productslist, which is not cleared here, so every load
							// of this screen adds the categories to that list again.
							catlist = new ArrayList<RestaruntBean>();
							JSONArray array = job.getJSONArray("category_list");
							for (int i = 0; i < array.length(); i++) {
								RestaruntBean bean = new RestaruntBean();
								bean.category_id = array.getJSONObject(i).getString("item_category_id");
								bean.name = array.getJSONObject(i).getString("item_category_name");
								catlist.add(bean);
								AppConstants.productslist.add(bean);
							}
							
						}
					} catch (JSONException e) {
						// A parse failure here can leave catlist null, or partly filled if it
						// happens inside the loop; the progress dialog was already dismissed
						// above.
						e.printStackTrace();
					}
				}
			}, "post");
			postmethods.execute();
			
		}
		

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the admin home with from=totalproducts, the same extra ImageTask uses
				// after a successful save.
				Intent i = new Intent(AddProducts.this, AdminHomeActivity.class);
				i.putExtra("from", "totalproducts");
				startActivity(i);
			}
		});

		category.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// catlist is only non-null after the category call succeeded, so the dialog never
				// opens on an empty, unloaded list.
				if (catlist != null) {
					final Dialog dialog = new Dialog(AddProducts.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.customamount);
					ListView list = (ListView) dialog.findViewById(R.id.listView);
					SpinnerAdapter adp = new SpinnerAdapter(AddProducts.this, catlist);
					list.setAdapter(adp);
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Log.d("SEaRCH OFFERS", "");
							// position indexes catlist directly, so this relies on SpinnerAdapter
							// showing catlist in its own order.
							category.setText(catlist.get(position).name);
							catidstr = catlist.get(position).category_id;
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					Toast.makeText(AddProducts.this, "Please add category first", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		gst.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// gstlist is null unless both list calls succeeded; in that case the same toast as
				// the category picker is shown.
				if (gstlist != null) {
					final Dialog dialog = new Dialog(AddProducts.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.customamount);
					ListView list = (ListView) dialog.findViewById(R.id.listView);
					GSTAdapter adp = new GSTAdapter(AddProducts.this, gstlist);
					list.setAdapter(adp);
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Log.d("SEaRCH OFFERS", "");
							gst.setText(gstlist.get(position).name);
							// The bean's category_id holds the GST tax id here, so this stores the
							// id while the TextView shows the "N %" label.
							gstidstr = gstlist.get(position).category_id;
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					Toast.makeText(AddProducts.this, "Please add category first", Toast.LENGTH_SHORT).show();
				}
			}
		});
		veg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click checks its own button and unchecks the other two, keeping at most one
				// of veg, nonveg and others checked.
				veg.setChecked(true);
				if (others.isChecked()) {
					others.setChecked(false);
				}
				if (nonveg.isChecked()) {
					nonveg.setChecked(false);
				}
			}
		});

		nonveg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nonveg.setChecked(true);
				if (others.isChecked()) {
					others.setChecked(false);
				}
				if (veg.isChecked()) {
					veg.setChecked(false);
				}
			}
		});

		others.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				others.setChecked(true);
				if (veg.isChecked()) {
					veg.setChecked(false);
				}
				if (nonveg.isChecked()) {
					nonveg.setChecked(false);
				}
			}
		});
		
		
		
		// Asks the parent not to intercept on press and release so the gesture stays with the
		// variants list instead of being taken by an enclosing scrolling view.
		list_variants.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				}
				// The event is forwarded to the list and true is returned, so the list handles
				// every touch itself, including move events the switch does not match.
				v.onTouchEvent(event);
				return true;
			}
		});

		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(AddProducts.this, "CAMERA", Toast.LENGTH_SHORT).show();
				// This shortcut always targets slot 1, because getPhotoFromCamera uses request
				// code 1.
				getPhotoFromCamera();
			}
		});

		gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					// Request code 6 is the slot-1 gallery pick, so this result goes through that
					// branch of onActivityResult.
					startActivityForResult(Intent.createChooser(intent, "Select File"), 6);
				} catch (Exception e) {
				}
			}
		});
		addvariant.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a small dialog asking for one variant's description and price.
				final Dialog dialog = new Dialog(AddProducts.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.variantpopup);

				final TextInputLayout description = (TextInputLayout) dialog.findViewById(R.id.desclt);
				final TextInputLayout price = (TextInputLayout) dialog.findViewById(R.id.pricelt);
				Button ok = (Button) dialog.findViewById(R.id.delete);
				Button cancel = (Button) dialog.findViewById(R.id.cancel);

				ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// No input is checked: empty description or price fields are added as
						// empty strings.
						dialog.dismiss();
							RestaruntBean bean = new RestaruntBean();
							bean.name = description.getEditText().getText().toString();
							bean.price = price.getEditText().getText().toString();
							// AppConstants.variantslist is static and shared, so variants added
							// here survive leaving the screen and are all sent with the next
							// product.
							AppConstants.variantslist.add(bean);
							// A new adapter is built on each add so the list shows the whole
							// shared list, including variants left from an earlier visit.
							VariantsAdapter adp = new VariantsAdapter(AddProducts.this, AppConstants.variantslist);
							list_variants.setAdapter(adp);
					}
				});
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		

		image1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each slot passes its number 1–5; uploadPrescritions turns it into request code N
				// for camera or N+5 for gallery.
				uploadPrescritions(1);				
			}
		});
		
		image2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadPrescritions(2);				
			}
		});
		
		image3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadPrescritions(3);				
			}
		});
		
		image4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadPrescritions(4);				
			}
		});
		
		image5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadPrescritions(5);				
			}
		});
		
		
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taken when the shop type is none of Bakery, Tiffin Center or Restaurant and
				// neither nonveg nor others is checked; for Sweet Shop veg must also be unchecked.
				// Any other case goes to the else branch with its stricter checks.
				if (!shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Bakery")
						&& !shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Tiffin Center")
						&& !shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Restaurant")
						&& (!shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Sweet Shop")
						|| !veg.isChecked()) && !nonveg.isChecked() && !others.isChecked()) {
					
						// HOMESCREEN's MAIN is written before any validation, so it is stored even
						// if the form is then rejected.
						SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN", Context.MODE_PRIVATE);
						Editor edit = mainprefs.edit();
						edit.putString("MAIN", "SplashScreenActivity");
						edit.commit();
	
					// onClick already runs on the UI thread, so runOnUiThread runs this Runnable
					// immediately.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Checks run in this order: name, category, price, SKU, image. The
							// first one that fails shows its toast and nothing is sent.
							if (prodname.getText().toString().trim().length() > 0) {
								if (!category.getText().toString().equalsIgnoreCase("Category")) {
									if (price_et.getText().toString().trim().length() > 0) {
										if (skuu.getText().toString().trim().length() > 0) {
											// Accepts either a PHOTO extra on the starting intent
											// or any image path picked on this screen. A camera
											// shot sets strFinalImagePath before cropping, so even
											// a cancelled crop satisfies this check.
											if ((getIntent().getStringExtra("PHOTO") != null && getIntent().getStringExtra("PHOTO").length() > 0)
													|| (strFinalImagePath != null && strFinalImagePath.length() > 0)) {
												// Each validated submit appends one entry to AppConstants.productslist.
												// Here category_id holds the visible category label, not the id.
												RestaruntBean bean = new RestaruntBean();
												bean.name = prodname.getText().toString();
												bean.price = price_et.getText().toString();
												bean.category_id = category.getText().toString();
												bean.image = path;
												AppConstants.productslist.add(bean);
												// The bean is appended before the connection check,
												// so a submit made offline still adds an entry to
												// productslist.
												ConnectionDetector cd = new ConnectionDetector(AddProducts.this);
												if (cd.isConnectingToInternet()) {
													// doInBackground uses params[0] as the request
													// target; the form values come from the views and
													// fields as they are when the background step runs.
													new ImageTask().execute("https://apps.storefront.example/api/Services/addproduct", strFinalImagePath, "gall");
												} else {
													Toast.makeText(AddProducts.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
												}
	
											} else {
												Toast.makeText(AddProducts.this, "Please upload image", Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(AddProducts.this, "Please enter SKU", Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(AddProducts.this, "Please enter price", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(AddProducts.this, "Please select category", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(AddProducts.this, "Please enter product name", Toast.LENGTH_SHORT).show();
							}
						}
					});
				} else {
					
					// Same preference write as in the first branch, again before validation.
					SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN", Context.MODE_PRIVATE);
					Editor edit = mainprefs.edit();
					edit.putString("MAIN", "SplashScreenActivity");
					edit.commit();
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (prodname.getText().toString().trim().length() > 0) {
								// Passes only for the four food shop types with one of veg, nonveg
								// or others checked.
								if ((shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Bakery")
										|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Tiffin Center")
										|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Restaurant")
										|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Sweet Shop"))
										&& (veg.isChecked() || nonveg.isChecked() || others.isChecked())) {
									// From here the order matches the first branch: category,
									// price, SKU, then image.
									if (!category.getText().toString().equalsIgnoreCase("Category")) {
										if (price_et.getText().toString().trim().length() > 0) {
											if (skuu.getText().toString().trim().length() > 0) {
												// Only imagepath1 counts here. A camera shot or crop
												// result in slot 1, or the editor's reply for it,
												// sets it; images placed only in slots 2–5 do not
												// pass this check.
												if ((imagepath1 != null && imagepath1.length() > 0)) {
													RestaruntBean bean = new RestaruntBean();
													bean.name = prodname.getText().toString();
													bean.price = price_et.getText().toString();
													bean.category_id = category.getText().toString();
													bean.image = path;
													AppConstants.productslist.add(bean);
													ConnectionDetector cd = new ConnectionDetector(AddProducts.this);
													if (cd.isConnectingToInternet()) {
														new ImageTask().execute("https://apps.storefront.example/api/Services/addproduct", strFinalImagePath, "gall");
													} else {
														Toast.makeText(AddProducts.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
													}
		
												} else {
													Toast.makeText(AddProducts.this, "Please Upload Image", Toast.LENGTH_SHORT).show();
												}
											} else {
												Toast.makeText(AddProducts.this, "Please Enter SKU", Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(AddProducts.this, "Please Enter Price", Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(AddProducts.this, "Please Select Category", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(AddProducts.this, "Please Select Veg or Non veg or others", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(AddProducts.this, "Please Enter Product Name", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		});
	}
	
	
    /**
     * Shows a three-item chooser and starts the camera or gallery with a request code that encodes
     * the slot. For example slot 3 uses request code 3 for the camera and 8 for the gallery;
     * onActivityResult maps both back to slot 3.
     */
    private void uploadPrescritions(final int fromwhr) 
    {
    	Log.e("KIH", "in select image function");
        final CharSequence[] items = { "From Camera", "Choose from Gallery","Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are compared by their label text, so renaming an entry in items also
                // requires changing the matching equals check.
                if (items[item].equals("From Camera")) {
                	// This string is the standard image capture action. With no output file given,
                	// the camera returns a small bitmap in the result extras under "data", which
                	// the 1–5 branches read.
                	Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                	// At most one of the five ifs matches; a slot outside 1–5 starts nothing.
                	if(fromwhr==1){
					AddProducts.this.startActivityForResult(intent, 1);
                	}if(fromwhr==2){
    					AddProducts.this.startActivityForResult(intent, 2);
                    	}
                	if(fromwhr==3){
    					AddProducts.this.startActivityForResult(intent, 3);
                        	}
                	if(fromwhr==4){
    					AddProducts.this.startActivityForResult(intent, 4);
                        	}
                	if(fromwhr==5){
    					AddProducts.this.startActivityForResult(intent, 5);
                        	}
                } else if (items[item].equals("Choose from Gallery")) {
                	Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                	intent.setType("image/*");
                	// Gallery request codes are the slot number plus five, 6–10, kept apart from
                	// the camera codes 1–5.
                	if(fromwhr==1){
   					AddProducts.this.startActivityForResult(Intent.createChooser(intent, "Select File"), 6);
                    }
                	if(fromwhr==2){
       					AddProducts.this.startActivityForResult(Intent.createChooser(intent, "Select File"), 7);
                        }
                	if(fromwhr==3){
       					AddProducts.this.startActivityForResult(Intent.createChooser(intent, "Select File"), 8);
                            }
                	if(fromwhr==4){
       					AddProducts.this.startActivityForResult(Intent.createChooser(intent, "Select File"), 9);
                            }
                	if(fromwhr==5){
       					AddProducts.this.startActivityForResult(Intent.createChooser(intent, "Select File"), 10);
                            }
                } else if (items[item].equals("Cancel")) {
                    // The only other item, so the dialog simply closes.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
	}
    
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // Request codes 1–5 (camera) and 6–10 (gallery) both lead to cropImage, which uses 11–15;
        // those results open Productimageedit with request code 20. Its reply is matched by
        // resultCode 20 further down.
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode==1) 
        {
            try 
            {
            	// The camera thumbnail from the "data" extra. A cancelled capture returns null
            	// data, so the NullPointerException is caught and logged and nothing changes.
            	Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
			    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			    thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			    // Saved at the root of external storage under the current time in milliseconds,
			    // e.g. 1700000000000.jpg, so each capture gets a new file.
			    File destination = new File( Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
			    destination.createNewFile();
			    Log.d("path", "pathhhhhhhhh" + destination);
			    FileOutputStream fo = new FileOutputStream(destination);
			    fo.write(bytes.toByteArray());
			    fo.close();
				// Both paths are set before cropping, so the slot already counts as filled even if
				// the crop is cancelled.
				strFinalImagePath = destination.toString();
				imagepath1 = destination.toString();
		            
				mFrom = "CAMERA";
				// Slot 1's crop uses request code 11; mFrom tells that branch the source was the
				// camera.
				cropImage(Uri.fromFile(destination), 1);

           } catch (Exception e1) {e1.printStackTrace();}
        }
        
        else if (requestCode==2) 
        {
            // Same steps as slot 1, but at JPEG quality 90, storing into imagepath2 and cropping
            // as slot 2 (request code 12).
            try {
            	Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
    			ByteArrayOutputStream bytes=new ByteArrayOutputStream();
    			thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
    			File destination = new File(Environment.getExternalStorageDirectory(),
    					System.currentTimeMillis() + ".jpg");
    			destination.createNewFile();
    			Log.d("path", "pathhhhhhhhh" + destination);
    			FileOutputStream fo = new FileOutputStream(destination);
    			fo.write(bytes.toByteArray());
    			fo.close();
            	strFinalImagePath = destination.toString();
            	imagepath2 = destination.toString();
            	
    			mFrom = "CAMERA";
    			cropImage(Uri.fromFile(destination), 2);

            	
            } catch (FileNotFoundException e1) {
    			e1.printStackTrace();
    		} catch (IOException e1) {
    			e1.printStackTrace();
    		} catch (Exception e1) {e1.printStackTrace();}
        }
        
        else if (requestCode==3) 
        {
            // Slot 3 version of the camera steps: quality 90, imagepath3, crop with request code
            // 13.
            try {
            	Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
    			ByteArrayOutputStream bytes=new ByteArrayOutputStream();
    			thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
    			File destination = new File(Environment.getExternalStorageDirectory(),
    					System.currentTimeMillis() + ".jpg");
    			destination.createNewFile();
    			Log.d("path", "pathhhhhhhhh" + destination);
    			FileOutputStream fo = new FileOutputStream(destination);
    			fo.write(bytes.toByteArray());
    			fo.close();
            	strFinalImagePath = destination.toString();
            	imagepath3 = destination.toString();
            	
    			mFrom = "CAMERA";
    			cropImage(Uri.fromFile(destination), 3);

            	
            } catch (FileNotFoundException e1) {
    			e1.printStackTrace();
    		} catch (IOException e1) {
    			e1.printStackTrace();
    		} catch (Exception e1) {e1.printStackTrace();}
        }
        
        
        
        
        else if (requestCode==4) 
        {
            // Slot 4 version of the camera steps: quality 90, imagepath4, crop with request code
            // 14.
            try {
            	Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
    			ByteArrayOutputStream bytes=new ByteArrayOutputStream();
    			thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
    			File destination = new File(Environment.getExternalStorageDirectory(),
    					System.currentTimeMillis() + ".jpg");
    			destination.createNewFile();
    			Log.d("path", "pathhhhhhhhh" + destination);
    			FileOutputStream fo = new FileOutputStream(destination);
    			fo.write(bytes.toByteArray());
    			fo.close();
            	strFinalImagePath = destination.toString();
            	imagepath4 = destination.toString();
            	
    			mFrom = "CAMERA";
    			cropImage(Uri.fromFile(destination), 4);

            	
            } catch (FileNotFoundException e1) {
    			e1.printStackTrace();
    		} catch (IOException e1) {
    			e1.printStackTrace();
    		} catch (Exception e1) {e1.printStackTrace();}
        }
        
        
        
        
        else if (requestCode==5) 
        {
            // Slot 5 version of the camera steps: quality 90, imagepath5, crop with request code
            // 15.
            try {
            	Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
    			ByteArrayOutputStream bytes=new ByteArrayOutputStream();
    			thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
    			File destination = new File(Environment.getExternalStorageDirectory(),
    					System.currentTimeMillis() + ".jpg");
    			destination.createNewFile();
    			Log.d("path", "pathhhhhhhhh" + destination);
    			FileOutputStream fo = new FileOutputStream(destination);
    			fo.write(bytes.toByteArray());
    			fo.close();
            	strFinalImagePath = destination.toString();
            	imagepath5 = destination.toString();
            	
    			mFrom = "CAMERA";
    			cropImage(Uri.fromFile(destination), 5);

            	
            } catch (FileNotFoundException e1) {
    			e1.printStackTrace();
    		} catch (IOException e1) {
    			e1.printStackTrace();
    		} catch (Exception e1) {e1.printStackTrace();}
        }
        
        else if (requestCode==6) 
        {
            try 
            {
            	// A cancelled pick gives null data; the NullPointerException is caught and logged,
            	// leaving the slot unchanged.
            	Uri selectedImageUri = data.getData();
       			// The _data column gives the picked image's file path; later steps need a plain
       			// path for decodeFile and File rather than a content URI.
       			String[] projection = { "_data" };
       			CursorLoader loader = new CursorLoader(AddProducts.this, selectedImageUri, projection, null, null, null);
       			Cursor cursor = loader.loadInBackground();
       			int column_index = cursor.getColumnIndexOrThrow("_data");
       			// Only one row is expected for a single picked image, so the first row is read.
       			cursor.moveToFirst();
       			String selectedImagePath = cursor.getString(column_index);
       			
       			Log.d("path", "Gallery Image Path" + selectedImagePath);
       			
       			// First decode with inJustDecodeBounds=true to check dimensions
       			final BitmapFactory.Options options = new BitmapFactory.Options();
       			options.inJustDecodeBounds = true;
       			BitmapFactory.decodeFile(selectedImagePath, options);
       			
       			final int REQUIRED_SIZE = 200;
       			int scale = 1;
       			// Doubles the sample size while halving both sides would still keep them at or
       			// above 200 px. For a 1000x800 image: scale 1 gives 500x400, so 2; scale 2 gives
       			// 250x200, so 4; scale 4 gives 125x100, so the loop stops at 4.
       			while (options.outWidth / scale / 2 >= REQUIRED_SIZE
						&& options.outHeight / scale / 2 >= REQUIRED_SIZE)
					scale *= 2;
       			
       			options.inSampleSize = scale;
       			options.inJustDecodeBounds = false;
       			BitmapFactory.decodeFile(selectedImagePath, options);
       			cursor.close();
       			// Only strFinalImagePath is set here; imagepath1 is set later, when the crop reply
       			// or the editor reply for slot 1 arrives.
       			strFinalImagePath = selectedImagePath;
       			File mFile = new File(strFinalImagePath);
       			mFrom = "GALLERY";
        		// Gallery picks for slot 1 crop with request code 11, with mFrom marking the
        		// source as the gallery.
        		cropImage(Uri.fromFile(mFile), 1);
            } catch (NullPointerException e) { e.printStackTrace(); }
        }
        
        
        else if (requestCode==7) 
        {
            try 
            {
            	// Same as request code 6 but for slot 2, cropping with request code 12.
            	Uri selectedImageUri = data.getData();
       			String[] projection = { "_data" };
       			CursorLoader loader = new CursorLoader(AddProducts.this, selectedImageUri, projection, null, null, null);
       			Cursor cursor = loader.loadInBackground();
       			int column_index = cursor.getColumnIndexOrThrow("_data");
       			cursor.moveToFirst();
       			String selectedImagePath = cursor.getString(column_index);
       			
       			Log.d("path", "Gallery Image Path" + selectedImagePath);
       			
       			// First decode with inJustDecodeBounds=true to check dimensions
       			final BitmapFactory.Options options = new BitmapFactory.Options();
       			options.inJustDecodeBounds = true;
       			BitmapFactory.decodeFile(selectedImagePath, options);
       			
       			final int REQUIRED_SIZE = 200;
       			int scale = 1;
       			while (options.outWidth / scale / 2 >= REQUIRED_SIZE
						&& options.outHeight / scale / 2 >= REQUIRED_SIZE)
					scale *= 2;
       			
       			options.inSampleSize = scale;
       			options.inJustDecodeBounds = false;
       			BitmapFactory.decodeFile(selectedImagePath, options);
       			cursor.close();
       			strFinalImagePath = selectedImagePath;
       			File mFile = new File(strFinalImagePath);
       			mFrom = "GALLERY";
        		cropImage(Uri.fromFile(mFile), 2);
            } catch (NullPointerException e) { e.printStackTrace(); }
        }
        
        
        else if (requestCode==8) 
        {
            try 
            {
            	// Same as request code 6 but for slot 3, cropping with request code 13.
            	Uri selectedImageUri = data.getData();
       			String[] projection = { "_data" };
       			CursorLoader loader = new CursorLoader(AddProducts.this, selectedImageUri, projection, null, null, null);
       			Cursor cursor = loader.loadInBackground();
       			int column_index = cursor.getColumnIndexOrThrow("_data");
       			cursor.moveToFirst();
       			String selectedImagePath = cursor.getString(column_index);
       			
       			Log.d("path", "Gallery Image Path" + selectedImagePath);
       			
       			// First decode with inJustDecodeBounds=true to check dimensions
       			final BitmapFactory.Options options = new BitmapFactory.Options();
       			options.inJustDecodeBounds = true;
       			BitmapFactory.decodeFile(selectedImagePath, options);
       			
       			final int REQUIRED_SIZE = 200;
       			int scale = 1;
       			while (options.outWidth / scale / 2 >= REQUIRED_SIZE
						&& options.outHeight / scale / 2 >= REQUIRED_SIZE)
					scale *= 2;
       			
       			options.inSampleSize = scale;
       			options.inJustDecodeBounds = false;
       			BitmapFactory.decodeFile(selectedImagePath, options);
       			cursor.close();
       			strFinalImagePath = selectedImagePath;
       			File mFile = new File(strFinalImagePath);
       			mFrom = "GALLERY";
        		cropImage(Uri.fromFile(mFile), 3);
            } catch (NullPointerException e) { e.printStackTrace(); }
        }
        
        
        else if (requestCode==9) 
        {
            try 
            {
            	// Same as request code 6 but for slot 4, cropping with request code 14.
            	Uri selectedImageUri = data.getData();
       			String[] projection = { "_data" };
       			CursorLoader loader = new CursorLoader(AddProducts.this, selectedImageUri, projection, null, null, null);
       			Cursor cursor = loader.loadInBackground();
       			int column_index = cursor.getColumnIndexOrThrow("_data");
       			cursor.moveToFirst();
       			String selectedImagePath = cursor.getString(column_index);
       			
       			Log.d("path", "Gallery Image Path" + selectedImagePath);
       			
       			// First decode with inJustDecodeBounds=true to check dimensions
       			final BitmapFactory.Options options = new BitmapFactory.Options();
       			options.inJustDecodeBounds = true;
       			BitmapFactory.decodeFile(selectedImagePath, options);
       			
       			final int REQUIRED_SIZE = 200;
       			int scale = 1;
       			while (options.outWidth / scale / 2 >= REQUIRED_SIZE
						&& options.outHeight / scale / 2 >= REQUIRED_SIZE)
					scale *= 2;
       			
       			options.inSampleSize = scale;
       			options.inJustDecodeBounds = false;
       			BitmapFactory.decodeFile(selectedImagePath, options);
       			cursor.close();
       			strFinalImagePath = selectedImagePath;
       			File mFile = new File(strFinalImagePath);
       			mFrom = "GALLERY";
        		cropImage(Uri.fromFile(mFile), 4);
            } catch (NullPointerException e) { e.printStackTrace(); }
        }
        
        
        else if (requestCode==10) 
        {
            try 
            {
            	// Same as request code 6 but for slot 5, cropping with request code 15.
            	Uri selectedImageUri = data.getData();
       			String[] projection = { "_data" };
       			CursorLoader loader = new CursorLoader(AddProducts.this, selectedImageUri, projection, null, null, null);
       			Cursor cursor = loader.loadInBackground();
       			int column_index = cursor.getColumnIndexOrThrow("_data");
       			cursor.moveToFirst();
       			String selectedImagePath = cursor.getString(column_index);
       			
       			Log.d("path", "Gallery Image Path" + selectedImagePath);
       			
       			// First decode with inJustDecodeBounds=true to check dimensions
       			final BitmapFactory.Options options = new BitmapFactory.Options();
       			options.inJustDecodeBounds = true;
       			BitmapFactory.decodeFile(selectedImagePath, options);
       			
       			final int REQUIRED_SIZE = 200;
       			int scale = 1;
       			while (options.outWidth / scale / 2 >= REQUIRED_SIZE
						&& options.outHeight / scale / 2 >= REQUIRED_SIZE)
					scale *= 2;
       			
       			options.inSampleSize = scale;
       			options.inJustDecodeBounds = false;
       			BitmapFactory.decodeFile(selectedImagePath, options);
       			cursor.close();
       			strFinalImagePath = selectedImagePath;
       			File mFile = new File(strFinalImagePath);
       			mFrom = "GALLERY";
        		cropImage(Uri.fromFile(mFile), 5);
            } catch (NullPointerException e) { e.printStackTrace(); }
        }
        
        
        else if (requestCode == 11) 
		{
			// Crop result for slot 1. Both mFrom branches save the cropped image as a new JPEG,
			// show the preview and hand the image to Productimageedit; they differ only in JPEG
			// quality and in how the else-if falls through.
			try {
				// mFrom is an instance field, so if the activity was recreated between pick and
				// crop it is null; the NullPointerException is then caught below and the crop
				// result is dropped.
				if (mFrom.equals("CAMERA")) 
				{
					// Some crop activities return a file URI and others put the bitmap in the
					// "data" extra; the URI is tried first.
					if (data.getData() != null) {
						// getPath turns a file URI into a plain path for decodeFile.
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath1 = destination.toString();
						// The JPEG bytes travel to the editor as a Base64 extra, together with the
						// saved file's path.
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath1);
						// The editor is expected to return this slot marker as "fromtxt"; the
						// resultCode 20 branch uses it to pick the slot to update.
						i.putExtra("from", "11");
    					
                    	// Request code 20 is none of 1–15, so the editor's reply skips every
                    	// branch above and reaches the resultCode check.
                    	startActivityForResult(i, 20);
						
					} else if (data.getExtras().get("data") != null) {
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath1 = destination.toString();
						
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath1);
						i.putExtra("from", "11");
    					
                    	startActivityForResult(i, 20);
					}
				} else 
				{
					// Gallery-sourced crop for slot 1: same saving and hand-off as the camera
					// branch, at quality 90.
					if (data.getData() != null) 
					{
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath1 = destination.toString();
						
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath1);
						i.putExtra("from", String.valueOf("11"));
    					
                    	startActivityForResult(i, 20);
					}
					else if (data.getExtras().get("data") != null) {
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath1 = destination.toString();
						
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath1);
						i.putExtra("from", String.valueOf("11"));
    					
                    	startActivityForResult(i, 20);
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
        
        
        else if (requestCode== 12) 
		{
			try {
				// Crop result for slot 2: same steps as request code 11, storing into imagepath2
				// and tagging the editor call with "12".
				if (mFrom.equals("CAMERA")) 
				{
					if (data.getData() != null) {
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath2 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath2);
						i.putExtra("from", "12");
    					
                    	startActivityForResult(i, 20);
						
					} else 
					{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath2 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath2);
						i.putExtra("from", "12");
    					
                    	startActivityForResult(i, 20);
					}
				} else 
				{
					if (data.getData() != null) 
					{
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath2 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("from", "12");
						i.putExtra("Imagepathsend", imagepath2);
    					
                    	startActivityForResult(i, 20);
					}
					else{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath2 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("from", "12");
						i.putExtra("Imagepathsend", imagepath2);
    					
                    	startActivityForResult(i, 20);
					}
				}
			} catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}
        
        
        else if (requestCode== 13) 
		{
			try {
				// Crop result for slot 3: same steps as request code 11, storing into imagepath3
				// and tagging the editor call with "13".
				if (mFrom.equals("CAMERA")) 
				{
					if (data.getData() != null) {
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath3 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath3);
						i.putExtra("from", "13");
    					
                    	startActivityForResult(i, 20);
						
					} else 
					{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath3 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath3);
						i.putExtra("from", "13");
    					
                    	startActivityForResult(i, 20);
					}
				} else 
				{
					if (data.getData() != null) 
					{
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath3 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath3);
						i.putExtra("from", "13");
    					
                    	startActivityForResult(i, 20);
					}
					else{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath3 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath3);
						i.putExtra("from", "13");
    					
                    	startActivityForResult(i, 20);
					}
				}
			} catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}
        
        
        else if (requestCode== 14) 
		{
			try {
				// Crop result for slot 4: same steps as request code 11, storing into imagepath4
				// and tagging the editor call with "14".
				if (mFrom.equals("CAMERA")) 
				{
					if (data.getData() != null) {
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath4 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath4);
						i.putExtra("from", "14");
    					
                    	startActivityForResult(i, 20);
						
					} else 
					{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath4 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath4);
						i.putExtra("from", "14");
    					
                    	startActivityForResult(i, 20);
					}
				} else 
				{
					if (data.getData() != null) 
					{
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath4 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath4);
						i.putExtra("from", "14");
    					
                    	startActivityForResult(i, 20);
					}
					else{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath4 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath4);
						i.putExtra("from", "14");
    					
                    	startActivityForResult(i, 20);
					}
				}
			} catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}
        
        
        else if (requestCode== 15) 
		{
			try {
				// Crop result for slot 5: same steps as request code 11, storing into imagepath5
				// and tagging the editor call with "15".
				if (mFrom.equals("CAMERA")) 
				{
					if (data.getData() != null) {
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath5 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath5);
						i.putExtra("from", "15");
    					
                    	startActivityForResult(i, 20);
						
					} else 
					{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath5 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath5);
						i.putExtra("from", "15");
    					
                    	startActivityForResult(i, 20);
					}
				} else 
				{
					if (data.getData() != null) 
					{
						Bitmap thumbnail = BitmapFactory.decodeFile(data.getData().getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath5 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath5);
						i.putExtra("from", "15");
    					
                    	startActivityForResult(i, 20);
					}
					else{
						Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");
						destination.createNewFile();
						Log.d("path", "pathhhhhhhhh" + destination);
						FileOutputStream fo = new FileOutputStream(destination);
						fo.write(bytes.toByteArray());
						fo.close();
						image.setVisibility(View.VISIBLE);
						strFinalImagePath = destination.toString();
						imagepath5 = destination.toString();
						String temp = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
						Intent i=new Intent(AddProducts.this, Productimageedit.class);
						i.putExtra("Imagepath", temp);
						i.putExtra("Imagepathsend", imagepath5);
						i.putExtra("from", "15");
    					
                    	startActivityForResult(i, 20);
					}
				}
			} catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}else if (resultCode==20) {
			Log.d("STRING", "" + data.getStringExtra("fromtxt"));
			// "fromtxt" echoes the "from" value sent to the editor, 11–15, which maps to slots
			// 1–5.
			if (data.getStringExtra("fromtxt").equals("11")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						Log.d("IMAGE PATH", "" + data.getStringExtra("Imagepath"));
						// The editor's returned path replaces the slot's path, and the preview
						// below is decoded from that same file.
						imagepath1 = data.getStringExtra("Imagepathsend");
						// serverimage is the name the upload service gave the image; ImageTask
						// includes a slot only if this is non-empty.
						server1 = data.getStringExtra("serverimage");
						inst1 = data.getStringExtra("instruction");
						Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("Imagepathsend"));
						image1.setImageBitmap(bitmap);
					}
				});
			} else if (data.getStringExtra("fromtxt").equals("12")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						Log.d("IMAGE PATH", "" + data.getStringExtra("Imagepathsend").toString());

						imagepath2 = data.getStringExtra("Imagepathsend");
						server2 = data.getStringExtra("serverimage");
						inst2 = data.getStringExtra("instruction");
						Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("Imagepathsend"));
						image2.setImageBitmap(bitmap);
					}
				});
			} else if (data.getStringExtra("fromtxt").equals("13")) {
				// Slots 3–5 apply their updates directly, with the same fields as slots 1 and 2.
				imagepath3 = data.getStringExtra("Imagepathsend");
				server3 = data.getStringExtra("serverimage");
				inst3 = data.getStringExtra("instruction");
				Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("Imagepathsend"));
				image3.setImageBitmap(bitmap);
			} else if (data.getStringExtra("fromtxt").equals("14")) {
				imagepath4 = data.getStringExtra("Imagepathsend");
				server4 = data.getStringExtra("serverimage");
				inst4 = data.getStringExtra("instruction");
				Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("Imagepathsend"));
				image4.setImageBitmap(bitmap);
			} else if (data.getStringExtra("fromtxt").equals("15")) {
				imagepath5 = data.getStringExtra("Imagepathsend");
				server5 = data.getStringExtra("serverimage");
				inst5 = data.getStringExtra("instruction");
				Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("Imagepathsend"));
				image5.setImageBitmap(bitmap);
			}
		}
    }

    
    
    /**
     * Fixed to request code 1, so the result goes through slot 1's camera branch. If no activity
     * handles the capture intent, the exception is swallowed and nothing happens.
     */
    public void getPhotoFromCamera()
    {
    	try
    	{
    		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			startActivityForResult(intent, 1);
			
    	} catch (Exception e) 
    	{
    	}
    }
    

	/**
	 * Sets up and starts an Intent for cropping an image
	 * 
	 * @param picUri
	 *            - the URI of the source image
	 */
	protected void cropImage(Uri picUri, int fromcrop) {
		try {
			// If no activity handles this crop action, the exception is swallowed below and the
			// flow stops before the editor. Camera shots keep the path already set; gallery picks
			// keep only strFinalImagePath.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(picUri, "image/*");
			intent.putExtra("crop", "true");
			// Asks for a 200x200 output with a 3:4 crop frame; scaleUpIfNeeded lets smaller
			// sources be enlarged to that size.
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
			intent.putExtra("scaleUpIfNeeded", true);
			// return-data asks for the cropped bitmap in the result extras, which the 11–15
			// branches read as "data" when no URI comes back.
			intent.putExtra("return-data", true);
			 // Crop request code is 10 plus the slot, e.g. slot 2 gives 12; any other slot value
			 // starts nothing.
			 if(fromcrop==1){
	             startActivityForResult(intent, 11);
			 }
			 if(fromcrop==2){
	             startActivityForResult(intent, 12);
			 }
			 if(fromcrop==3){
	             startActivityForResult(intent, 13);
			 }
			 if(fromcrop==4){
	             startActivityForResult(intent, 14);
			 }
			 if(fromcrop==5){
	             startActivityForResult(intent, 15);
			 }
			 
			
		} catch (Exception e) {
		}
	}
    
	/**
	 * Only pnametl among the TextInputLayout fields is bound and styled; the others stay null.
	 */
	public void initview() {
		submit = (Button) findViewById(R.id.btn_loginn);
		prodname = (EditText) findViewById(R.id.pname);
		price_et = (EditText) findViewById(R.id.price);
		desc = (EditText) findViewById(R.id.description);
		category = (TextView) findViewById(R.id.item_categery);
		gst = (TextView) findViewById(R.id.gst);
		camera = (LinearLayout) findViewById(R.id.cam);
		gallery = (LinearLayout) findViewById(R.id.gal);
		image = (ImageView) findViewById(R.id.image);
		skuu = (EditText) findViewById(R.id.sku);
		back = (ImageView) findViewById(R.id.back);
		veg = (RadioButton) findViewById(R.id.rball);
		nonveg = (RadioButton) findViewById(R.id.rbsel);
		others = (RadioButton) findViewById(R.id.others);
		radio = (LinearLayout) findViewById(R.id.radio);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);
		image4 = (ImageView) findViewById(R.id.image4);
		image5 = (ImageView) findViewById(R.id.image5);
		tr_variants = (TableRow) findViewById(R.id.tr_variants);
		list_variants = (NonScrollListView) findViewById(R.id.list_variants);
		addvariant = (TextView) findViewById(R.id.addvariant);
		pnametl = (TextInputLayout) findViewById(R.id.pnametl);
		// Uses the typeface held in a static field of SplashScreenActivity, so it depends on that
		// field having been set earlier in the process.
		pnametl.setTypeface(SplashScreenActivity.Roboto_Regular);
	}

	/**
	 * Sends the product in one multipart POST off the UI thread and handles the reply in
	 * onPostExecute. Each submit creates a new task.
	 */
	class ImageTask extends AsyncTask<String, ArrayList<String>, String> {
		Context context;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog stays up until onPostExecute dismisses it, whether the request
			// succeeds or fails.
			Utils.showProgressDialogue(AddProducts.this);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// A new client is built for each upload.
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost postRequest = new HttpPost(params[0]);
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				Log.d("IMAGEPATH", "str");
				Log.d("IMAGEPATH", "str" + gstidstr);
				SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
				// Same auth key and establishment id as the list calls.
				reqEntity.addPart("aut_key", new StringBody(preferences.getString("auth_key", "")));
				reqEntity.addPart("establishment_id", new StringBody("YOUR_ESTABLISHMENT_ID"));
				// UTF-8 is set on the free-text parts, name, description and the two JSON arrays,
				// so non-ASCII text is encoded correctly.
				reqEntity.addPart("item_name", new StringBody(prodname.getText().toString(), Charset.forName("UTF-8")));
				reqEntity.addPart("item_category_id", new StringBody(catidstr));
				reqEntity.addPart("description", new StringBody(desc.getText().toString(), Charset.forName("UTF-8")));
				reqEntity.addPart("price", new StringBody(price_et.getText().toString()));
				// SKU is sent upper-cased, e.g. "ab12" becomes "AB12"; the service's duplicate
				// check (status 5) therefore sees the upper-case form.
				reqEntity.addPart("sku", new StringBody(skuu.getText().toString().toUpperCase()));
				reqEntity.addPart("gst_tax_id", new StringBody(gstidstr != null ? gstidstr : ""));
				JSONArray userslistfinal = new JSONArray();
				
				// Every variant becomes {"desc", "price"}; two variants give a two-element JSON
				// array, and an empty list gives "[]".
				for (int i = 0; i < AppConstants.variantslist.size(); i++) {
					try {
						JSONObject job = new JSONObject();
						job.put("desc",  AppConstants.variantslist.get(i).name.toString());
						job.put("price", AppConstants.variantslist.get(i).price.toString());
						userslistfinal.put(job);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// The shared images list is cleared and rebuilt on every send, so it holds only
				// this product's images.
				AppConstants.imagesarray.clear();
				
				// Slots are added in order 1 to 5, skipping any without a server name. For
				// example, with server1 and server3 set, the photo array has two entries, slot 1
				// first and then slot 3.
				if (server1 != null && server1.length() > 0) {
					RestaruntBean bean = new RestaruntBean();
					bean.image = server1;
					bean.name = inst1;
					AppConstants.imagesarray.add(bean);
				}
				if (server2 != null && server2.length() > 0) {
					RestaruntBean bean = new RestaruntBean();
					bean.image = server2;
					bean.name = inst2;
					AppConstants.imagesarray.add(bean);
				}
				if (server3 != null && server3.length() > 0) {
					RestaruntBean bean = new RestaruntBean();
					bean.image = server3;
					bean.name = inst3;
					AppConstants.imagesarray.add(bean);
				}
				if (server4 != null && server4.length() > 0) {
					RestaruntBean bean = new RestaruntBean();
					bean.image = server4;
					bean.name = inst4;
					AppConstants.imagesarray.add(bean);
				}
				if (server5 != null && server5.length() > 0) {
					RestaruntBean bean = new RestaruntBean();
					bean.image = server5;
					bean.name = inst5;
					AppConstants.imagesarray.add(bean);
				}

				
				// Every entry becomes {"image_text": caption, "image_name": server name}.
				JSONArray producimgsarray = new JSONArray();
				for (int i = 0; i < AppConstants.imagesarray.size(); i++) {
					try {
						JSONObject job = new JSONObject();
						job.put("image_text", AppConstants.imagesarray.get(i).name.toString());
						job.put("image_name", AppConstants.imagesarray.get(i).image.toString());
						producimgsarray.put(job);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Log.d("IMAGEPATH", ""+AppConstants.imagesarray);
				reqEntity.addPart("photo", new StringBody(producimgsarray.toString(), Charset.forName("UTF-8")));
				reqEntity.addPart("variant", new StringBody(userslistfinal.toString(), Charset.forName("UTF-8")));
				
				Log.d("IMAGEPATH", "establishment_idYOUR_ESTABLISHMENT_ID");
				Log.d("IMAGEPATH", "item_name" + prodname.getText().toString());
				Log.d("IMAGEPATH", "item_category_id" + catidstr);
				Log.d("IMAGEPATH", "description" + desc.getText().toString());
				Log.d("IMAGEPATH", "price" + price_et.getText().toString());
				Log.d("IMAGEPATH", "sku" + skuu.getText().toString());
				Log.d("IMAGEPATH", "variant" + userslistfinal);
				Log.d("IMAGEPATH", "photo" + producimgsarray);


				SharedPreferences shoptypeprefs = getSharedPreferences("SHOPTYPE", Context.MODE_PRIVATE);

				// For the four food shop types the checked radio sets item_type to "Veg", "Non
				// Veg" or "None"; every other shop type sends an empty item_type.
				if (shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Bakery")
						|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Tiffin Center")
						|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Restaurant")
						|| shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Sweet Shop")) {
					if (veg.isChecked()) {
						reqEntity.addPart("item_type", new StringBody("Veg"));
					}
					if (nonveg.isChecked()) {
						reqEntity.addPart("item_type", new StringBody("Non Veg"));
					}
					if (others.isChecked()) {
						reqEntity.addPart("item_type", new StringBody("None"));
					}
				} else {
					reqEntity.addPart("item_type", new StringBody(""));
				}

				postRequest.setEntity(reqEntity);
				// The HTTP status is only logged; the body is returned whatever the code, and
				// onPostExecute decides from its JSON status field.
				HttpResponse response = httpClient.execute(postRequest);
				int code = response.getStatusLine().getStatusCode();
				final String message = response.getStatusLine().getReasonPhrase();
				Log.e("KGA", "code ::" + code + "::::::" + "message" + message);
				return EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("KGA1", "e.getMessage :: " + e.getMessage());
				// The exception message goes back in place of a body; it is not JSON, so
				// onPostExecute shows the generic failure toast.
				return e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.d("KGA", "resultttt  " + result);
			// Closes the dialog from onPreExecute before any result handling, so it closes on
			// every outcome.
			Utils.dismissDialogue();
			try {
				// Expects a JSON object with "status" and "response"; a reply missing either one
				// falls into the catch below.
				JSONObject DATA = new JSONObject(result);
				String status = DATA.getString("status");
				// On status "1" the shared variants are cleared, the list is emptied and the admin
				// home opens with from=totalproducts.
				if (status.equalsIgnoreCase("1")) {
					// Variants are cleared only once the product has been saved.
					AppConstants.variantslist.clear();
					list_variants.setAdapter(new VariantsAdapter(AddProducts.this, AppConstants.variantslist));
					Log.d("KGA", "resultttt  " + status);
					Intent i = new Intent(AddProducts.this, AdminHomeActivity.class);
					i.putExtra("from", "totalproducts");
					startActivity(i);
				}

				// Status "5" means the SKU is already taken. Every other status, including "1",
				// shows the service's response text.
				if (status.equalsIgnoreCase("5")) {
					Toast.makeText(AddProducts.this, "This SKU is already used. Please enter a new SKU.", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AddProducts.this, "" + DATA.getString("response"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// Reached for a non-JSON reply, such as an exception message, or a reply missing
				// the expected keys.
				e.printStackTrace();
				Toast.makeText(AddProducts.this, "Could not add product. Please try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
