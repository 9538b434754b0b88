/*
 * Edits an existing product. onCreate fills the form from Intent extras (name, price, SKU,
 * category and GST ids, variants and up to five image entries), fetches the category and GST
 * choices from the server, and wires the pickers and five image slots. Each slot runs a chain of
 * activity results: a camera or gallery pick, then the system crop, then a Productimageedit screen
 * whose reply appends an entry to the shared AppConstants.imagesarray. Submit validates the form
 * and starts ImageTask, which posts the fields, the variants and the image list as one multipart
 * request. On status 1 it returns to AdminHomeActivity. The static gstidstr and the AppConstants
 * lists hold state shared with other screens.
 */
package tormebex.brownbear.shoppality;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import tormebex.brownbear.adapter.SpinnerAdapter;
import tormebex.brownbear.admin.AdminHomeActivity;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.imageloader.ImageLoader;
import tormebex.brownbear.subdetails.Producteditimageview;
import tormebex.brownbear.subdetails.Productimageedit;
import tormebex.brownbear.util.AppConstants;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.NonScrollListView;
import tormebex.brownbear.util.Utils;

/**
 * The views are the working copy of the product: onCreate writes the prefilled values into them
 * and ImageTask reads them back at submit time. initview must therefore run before any listener or
 * prefill touches a view field.
 */
public class EditProduct extends Activity {


    /**
     * Static, so the chosen GST id and the per-slot server image names and instruction texts
     * outlive this instance and are reachable from other classes. ImageTask sends gstidstr as
     * gst_tax_id. The numbered inst/server pairs belong to image slots 1–5 and are set only when a
     * Productimageedit reply with result code 20 arrives.
     */
    public static String gstidstr,inst1,server1,inst2,server2,inst3,server3,inst4,server4,inst5,server5;
    Button submit;
    EditText pname,price_et,skuu,desc;
    TextView header,category,gst,addvariant;
    LinearLayout camera,gallery,radio;
    ImageView back;
    RadioButton veg,nonveg,others;

    /**
     * mFrom records whether the image being processed came from the camera or the gallery, and the
     * crop result reads it. strFinalImagePath holds the latest local image file of any slot, and
     * submit accepts it as an uploaded image. imagepath1–5 hold the per-slot local files. path is
     * never reassigned here, so it stays empty in the productslist bean.
     */
    String mFrom, path = "",catidstr,strFinalImagePath,imagepath1,imagepath2,imagepath3,imagepath4,imagepath5;
    /**
     * catlist and gstlist stay null until their server calls return status 1, and the pickers test
     * for null to show a toast instead of a dialog. variantslist is created in onCreate on both
     * the parsed and the empty path, so the add-variant dialog can append to it.
     */
    ArrayList<RestaruntBean> catlist,variantslist,gstlist;
    NonScrollListView list_variants;
    TableRow tr_variants;

    /**
     * Holds the parsed IMAGES extra. It is only read in onCreate; other JSON arrays in this class
     * are locals of the same name.
     */
    JSONArray array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addproduct);

        // Binds every view field. All listeners and prefills below dereference those fields, so
        // this call has to stay ahead of them.
        initview();

        /*** Gettin the categories from the server */

        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        // Each service call sends the establishment id together with the stored auth key as form
        // parameters.
        urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
        SharedPreferences preferences = getSharedPreferences("UserPrefereces",0);
        // The auth key is read from the UserPrefereces store; an absent key is sent as an empty
        // string.
        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key","")));
        // The listener receives the raw response body. Categories are parsed inside it, and the
        // GST list request is started from inside it, so GST choices are requested only after the
        // category call returns status 1.
        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(EditProduct.this, "http://apps.storefront.example/api/Services/categorylist", urlParameters, new GlobalWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.i("VRV", " Login Response is  :: " + response);
                try {
                    JSONObject job = new JSONObject(response);
                    // Any status other than 1 (compared ignoring case) leaves catlist null, and
                    // the category picker then shows its toast.
                    if (job.getString("status").equalsIgnoreCase("1")) {
                        catlist = new ArrayList<RestaruntBean>();
                        // The shared productslist is emptied here and refilled with the same
                        // categories below, so any screen reading it sees exactly this server
                        // list.
                        AppConstants.productslist.clear();

                        // Progress dialog for the GST call. The GST listener dismisses it on
                        // success and on a JSON error.
                        Utils.showProgressDialogue(EditProduct.this);

                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                        SharedPreferences preferences = getSharedPreferences("UserPrefereces",0);
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key","")));
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(EditProduct.this, "http://apps.storefront.example/api/Services/gstlist", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.i("VRV", " Login Response is  :: " + response);
                                try {
                                    JSONObject job = new JSONObject(response);
                                    // Dismissed before the status check, so a non-1 status also
                                    // clears the progress dialog.
                                    Utils.dismissDialogue();
                                    if (job.getString("status").equalsIgnoreCase("1")) {
                                        gstlist = new ArrayList<RestaruntBean>();
                                        JSONArray array=job.getJSONArray("data");
                                        for(int i=0;i<array.length();i++){
                                            RestaruntBean bean=new RestaruntBean();
                                            // category_id carries the gst_tax_id, which is the
                                            // value sent on submit. name is only the display text.
                                            bean.category_id=array.getJSONObject(i).getString("gst_tax_id");
                                            // The display text appends a percent sign to the raw
                                            // value; a value of 18 is shown as '18 %'.
                                            bean.name=array.getJSONObject(i).getString("value")+" %";
                                            gstlist.add(bean);

                                            // When the incoming GSTID matches a row, the label
                                            // shows that row's current percentage text and
                                            // gstidstr is set again to the same id. If no row
                                            // matches, the label keeps the GST extra text written
                                            // during onCreate.
                                            if(getIntent().getStringExtra("GSTID").equalsIgnoreCase(array.getJSONObject(i).getString("gst_tax_id"))){
                                                gst.setText(array.getJSONObject(i).getString("value")+" %");
                                                gstidstr=getIntent().getStringExtra("GSTID");
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.dismissDialogue();
                                }
                            }
                        },"post");
                        postmethods.execute();

                        // Parsed after the GST request is started. Each row's item_category_id and
                        // item_category_name fill both catlist, which the picker uses, and
                        // AppConstants.productslist.
                        JSONArray array=job.getJSONArray("category_list");
                        for(int i=0;i<array.length();i++){
                            RestaruntBean bean=new RestaruntBean();
                            bean.category_id=array.getJSONObject(i).getString("item_category_id");
                            bean.name=array.getJSONObject(i).getString("item_category_name");
                            catlist.add(bean);

                            AppConstants.productslist.add(bean);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },"post");
        postmethods.execute();

        // Goes to AdminHomeActivity with from=totalproducts, the same extra used after a
        // successful update. This screen is not finished first.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EditProduct.this,AdminHomeActivity.class);
                i.putExtra("from","totalproducts");
                startActivity(i);
            }
        });

        try {

            // imagesarray is shared static state. Clearing it first drops entries left from an
            // earlier screen, so indexes 0–4 line up with this product's images and slots
            // image1–image5.
            AppConstants.imagesarray.clear();

            // IMAGES is a JSON array of objects with item_image (the server file name) and
            // item_image_text (its caption). They are copied into bean.image and bean.name, and
            // ImageTask later sends them back as image_name and image_text.
            array = new JSONArray(getIntent().getStringExtra("IMAGES"));

            for (int i=0;i<array.length();i++){
                RestaruntBean bean = new RestaruntBean();
                bean.image = array.getJSONObject(i).getString("item_image");
                bean.name = array.getJSONObject(i).getString("item_image_text");

                AppConstants.imagesarray.add(bean);
            }

            // Only exact sizes 1 to 5 draw anything. Slot n shows element n-1 loaded from the
            // items upload folder with the RECT option. With three images, image1–image3 load and
            // image4 and image5 keep their layout image. An empty list, or one with more than five
            // entries, draws nothing here.
            if (AppConstants.imagesarray.size() == 1){
                ImageLoader iloader = new ImageLoader(this);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(0).image,"RECT",image1);
            }

            if (AppConstants.imagesarray.size() == 2){
                ImageLoader iloader = new ImageLoader(this);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(0).image,"RECT",image1);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(1).image,"RECT",image2);
            }

            if (AppConstants.imagesarray.size() == 3){
                ImageLoader iloader = new ImageLoader(this);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(0).image,"RECT",image1);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(1).image,"RECT",image2);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(2).image,"RECT",image3);
            }

            if (AppConstants.imagesarray.size() == 4){
                ImageLoader iloader = new ImageLoader(this);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(0).image,"RECT",image1);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(1).image,"RECT",image2);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(2).image,"RECT",image3);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(3).image,"RECT",image4);
            }

            if (AppConstants.imagesarray.size() == 5){
                ImageLoader iloader = new ImageLoader(this);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(0).image,"RECT",image1);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(1).image,"RECT",image2);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(2).image,"RECT",image3);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(3).image,"RECT",image4);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(4).image,"RECT",image5);
            }



        } catch (JSONException e) {
            // A malformed IMAGES string stops parsing at the failing element. Entries already
            // added stay in imagesarray, and no slot is drawn because the size checks come after
            // the loop.
            e.printStackTrace();
        }

        /*****GST choosing for the products **/

        gst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GST list is null until its call succeeds. Until then a tap only shows a
                // toast.
                if (gstlist != null) {
                    final Dialog dialog = new Dialog(EditProduct.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.customamount);
                    ListView list = (ListView) dialog.findViewById(R.id.listView);

                    // The dialog reuses the customamount layout. Its list shows gstlist rows
                    // through GSTAdapter, so a row position matches a gstlist index.
                    GSTAdapter adp = new GSTAdapter(EditProduct.this, gstlist);
                    list.setAdapter(adp);

                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                            Log.d("SEaRCH OFFERS", "");
                            // The label gets the '18 %' style text, and gstidstr gets the row's
                            // gst_tax_id. Only the id is sent on submit.
                            gst.setText(gstlist.get(position).name);
                            gstidstr=gstlist.get(position).category_id;

                            dialog.dismiss();

                        }
                    });
                    dialog.show();
                }else{
                    Toast.makeText(EditProduct.this,"Please add category first",Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Slot 1 maps to imagesarray index 0. If that entry exists and has a non-empty server
        // name, Producteditimageview opens with the name, the caption and FROM '0' under request
        // 21; its result code 21 triggers a redraw of all slots. Otherwise the camera/gallery
        // chooser starts for slot 1. Exceptions are only logged.
        image1 .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if ( AppConstants.imagesarray != null && AppConstants.imagesarray.size()>= 1){
                        if (AppConstants.imagesarray.get(0).image.length()>0){
                            Intent i = new Intent(EditProduct.this,Producteditimageview.class);
                            i.putExtra("IMAGE",AppConstants.imagesarray.get(0).image);
                            i.putExtra("TEXT",AppConstants.imagesarray.get(0).name);
                            i.putExtra("FROM","0");
                            startActivityForResult(i,21);
                        }else{
                            uploadPrescritions(1);
                        }
                    }else{
                        uploadPrescritions(1);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Same as slot 1, using index 1, FROM '1' and chooser slot 2. Tapping slot 2 while the
        // product has a single image opens the chooser, not the viewer.
        image2 .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if ( AppConstants.imagesarray != null && AppConstants.imagesarray.size()>= 2){
                        if (AppConstants.imagesarray.get(1).image.length()>0){
                            Intent i = new Intent(EditProduct.this,Producteditimageview.class);
                            i.putExtra("IMAGE",AppConstants.imagesarray.get(1).image);
                            i.putExtra("TEXT",AppConstants.imagesarray.get(1).name);
                            i.putExtra("FROM","1");
                            startActivityForResult(i,21);
                        }else{
                            uploadPrescritions(2);
                        }
                    }else{
                        uploadPrescritions(2);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Slot 3 uses index 2, FROM '2' and chooser slot 3. A tap opens the viewer only when at
        // least three entries exist.
        image3 .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if ( AppConstants.imagesarray != null && AppConstants.imagesarray.size()>= 3){
                        if (AppConstants.imagesarray.get(2).image.length()>0){
                            Intent i = new Intent(EditProduct.this,Producteditimageview.class);
                            i.putExtra("IMAGE",AppConstants.imagesarray.get(2).image);
                            i.putExtra("TEXT",AppConstants.imagesarray.get(2).name);
                            i.putExtra("FROM","2");
                            startActivityForResult(i,21);
                        }else{
                            uploadPrescritions(3);
                        }
                    }else{
                        uploadPrescritions(3);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Slot 4 uses index 3, FROM '3' and chooser slot 4.
        image4 .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if ( AppConstants.imagesarray != null && AppConstants.imagesarray.size()>= 4){
                        if (AppConstants.imagesarray.get(3).image.length()>0){
                            Intent i = new Intent(EditProduct.this,Producteditimageview.class);
                            i.putExtra("IMAGE",AppConstants.imagesarray.get(3).image);
                            i.putExtra("TEXT",AppConstants.imagesarray.get(3).name);
                            i.putExtra("FROM","3");
                            startActivityForResult(i,21);
                        }else{
                            uploadPrescritions(4);
                        }
                    }else{
                        uploadPrescritions(4);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Slot 5 uses index 4, FROM '4' and chooser slot 5.
        image5 .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if ( AppConstants.imagesarray != null && AppConstants.imagesarray.size()>= 5){
                        if (AppConstants.imagesarray.get(4).image.length()>0){
                            Intent i = new Intent(EditProduct.this,Producteditimageview.class);
                            i.putExtra("IMAGE",AppConstants.imagesarray.get(4).image);
                            i.putExtra("TEXT",AppConstants.imagesarray.get(4).name);
                            i.putExtra("FROM","4");
                            startActivityForResult(i,21);
                        }else{
                            uploadPrescritions(5);
                        }
                    }else{
                        uploadPrescritions(5);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        /** adding the variants to the products */

        addvariant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Variant entry dialog. It is cancelable, so a back press discards the typed
                // values without touching variantslist.
                final Dialog dialog = new Dialog(EditProduct.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.variantpopup);

                final TextInputLayout description = (TextInputLayout)dialog.findViewById(R.id.desclt);
                final TextInputLayout price = (TextInputLayout)dialog.findViewById(R.id.pricelt);

                // The confirm button in the variantpopup layout has the id delete; here it adds
                // the variant.
                Button ok = (Button)dialog.findViewById(R.id.delete);
                Button cancel = (Button)dialog.findViewById(R.id.cancel);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both fields must be non-empty, with no trimming, so a single space
                        // passes. The description check runs first, so when both are empty only
                        // the description toast appears.
                        if (description.getEditText().getText().toString().length()>0){
                            if (price.getEditText().getText().toString().length()>0){
                                dialog.dismiss();

                                RestaruntBean bean = new RestaruntBean();
                                bean.name = description.getEditText().getText().toString();
                                bean.price = price.getEditText().getText().toString();
                                // The new row is appended to the end of variantslist. ImageTask
                                // later serializes every entry as desc and price.
                                variantslist.add(bean);

                                // A fresh VariantsAdapter is set after each add so the list
                                // redraws with the appended row.
                                VariantsAdapter adp = new VariantsAdapter(EditProduct.this,variantslist);
                                list_variants.setAdapter(adp);


                            }else{
                                Toast.makeText(EditProduct.this,"Please enter Price",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(EditProduct.this,"Please enter description",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Categories arrive only after a status-1 response. Before that, the tap shows a
                // toast and returns without building a dialog.
                if (catlist == null) {
                    Toast.makeText(EditProduct.this, "Please add category first", Toast.LENGTH_SHORT).show();
                    return;
                }
                final Dialog dialog = new Dialog(EditProduct.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.customamount);
                ListView list = (ListView) dialog.findViewById(R.id.listView);

                // SpinnerAdapter shows catlist rows in list order, so the clicked position indexes
                // catlist directly.
                SpinnerAdapter adp = new SpinnerAdapter(EditProduct.this, catlist);
                list.setAdapter(adp);

                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                        Log.d("SEaRCH OFFERS", "");
                        category.setText(catlist.get(position).name);
                        // catidstr takes the picked item_category_id, which ImageTask sends as
                        // item_category_id. The label gets the name, and submit compares that
                        // label against the text 'Category'.
                        catidstr = catlist.get(position).category_id;

                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        // The shop type text stored under SHOPTYPE is read here and again at submit. It decides
        // whether the item-type radios show and whether the variants row shows. All comparisons
        // ignore case, and some also trim spaces.
        final SharedPreferences shoptypeprefs = getSharedPreferences("SHOPTYPE", 0);
        if (shoptypeprefs.getString("SHOPTYPETXT","").equalsIgnoreCase("Bakery") || shoptypeprefs.getString("SHOPTYPETXT","").equalsIgnoreCase("Tiffin Center") || shoptypeprefs.getString("SHOPTYPETXT","").equalsIgnoreCase("Restaurant")
                || shoptypeprefs.getString("SHOPTYPETXT","").equalsIgnoreCase("Sweet Shop")) {
            // The food types (Bakery, Tiffin Center, Restaurant and Sweet Shop) show the veg/non
            // veg/others radios. The same four names route submit through the branch that requires
            // a radio, and make ImageTask send a non-empty item_type.
            radio.setVisibility(View.VISIBLE);
        }

        if (shoptypeprefs.getString("SHOPTYPETXT","").equalsIgnoreCase("Shoes") || shoptypeprefs.getString("SHOPTYPETXT","").equalsIgnoreCase("Furniture & Decor") ||
                shoptypeprefs.getString("SHOPTYPETXT","").trim().equalsIgnoreCase("Grocery") || shoptypeprefs.getString("SHOPTYPETXT","").trim().equalsIgnoreCase("Bakery")
                || shoptypeprefs.getString("SHOPTYPETXT","").equalsIgnoreCase("Meat")|| shoptypeprefs.getString("SHOPTYPETXT","").equalsIgnoreCase("Fashion & Clothing")
                || shoptypeprefs.getString("SHOPTYPETXT","").equalsIgnoreCase("Sweet Shop")
                || shoptypeprefs.getString("SHOPTYPETXT","").trim().equalsIgnoreCase("Fruits&Vegetables") || shoptypeprefs.getString("SHOPTYPETXT","").trim().equalsIgnoreCase("Florist")
                || shoptypeprefs.getString("SHOPTYPETXT","").trim().equalsIgnoreCase("Cosmetics")) {
            // The variants row is made visible only for the listed types. Bakery and Sweet Shop
            // appear in both lists, so those types get radios and variants. Other types leave the
            // row as the layout sets it.
            tr_variants.setVisibility(View.VISIBLE);
        }

        // This SHOPTYPE extra is the product's item type, not the shop type from preferences.
        // 'Veg' and 'Non Veg' check those radios, and any other value, including the 'None' that
        // ImageTask sends, checks others. Exactly one radio is therefore checked when onCreate
        // ends.
        if(getIntent().getStringExtra("SHOPTYPE").equalsIgnoreCase("Veg")){
            veg.setChecked(true);
        }else if (getIntent().getStringExtra("SHOPTYPE").equalsIgnoreCase("Non Veg")){
            nonveg.setChecked(true);
        } else{
            others.setChecked(true);
        }


        // Logs the raw VARIANT extra before it is parsed.
        Log.d("VARIANTs",""+getIntent().getStringExtra("VARIANT"));

        // VARIANT holds a JSON array of objects with desc and price. An empty string skips
        // parsing, but the else branch still creates an empty list so the add-variant dialog has
        // something to append to.
        if (getIntent().getStringExtra("VARIANT").length()>0){
            try {
                variantslist = new ArrayList<RestaruntBean>();
                variantslist.clear();
                JSONArray array=new JSONArray(getIntent().getStringExtra("VARIANT"));
                for (int i=0;i<array.length();i++){
                    RestaruntBean bean = new RestaruntBean();
                    bean.name = array.getJSONObject(i).getString("desc");
                    bean.price = array.getJSONObject(i).getString("price");
                    variantslist.add(bean);
                }
                VariantsAdapter adp = new VariantsAdapter(EditProduct.this,variantslist);
                list_variants.setAdapter(adp);
            } catch (JSONException e) {
                // A parse error keeps the rows added before the failure, but the adapter is not
                // set, so the list shows none of them.
                e.printStackTrace();
            }
        } else{
            variantslist = new ArrayList<RestaruntBean>();
        }

        // Concatenating with an empty string turns a missing extra into the visible text 'null'
        // rather than a null text. The description is set directly and keeps a null.
        pname.setText(""+getIntent().getStringExtra("NAME"));
        category.setText(""+getIntent().getStringExtra("CATEGORY"));
        gst.setText(""+getIntent().getStringExtra("GST"));
        price_et.setText(""+getIntent().getStringExtra("PRICE"));
        desc.setText(getIntent().getStringExtra("DESCRIPTION"));

        // A missing SKU comes through as the literal string 'null'. That case shows an empty
        // field, so submit's SKU check asks the user for one.
        String sky = getIntent().getStringExtra("SKU");
        if(sky.equals("null")) {
            skuu.setText("");
        }else {
            skuu.setText("" + getIntent().getStringExtra("SKU"));
        }

        // ImageTask sends these ids, not the label texts. A later pick in either dialog replaces
        // them, and the GST callback may set gstidstr again to the same id.
        catidstr=getIntent().getStringExtra("CATEGORYID");
        gstidstr=getIntent().getStringExtra("GSTID");

        ImageLoader loader=new ImageLoader(EditProduct.this);
        // Loads the PHOTO image into the main view, which initview has hidden. A non-empty PHOTO
        // extra also lets submit pass its image check without a new picture.
        loader.DisplayImage("http://apps.storefront.example/uploads/items/"+getIntent().getStringExtra("PHOTO"), "RECT", image);

        // The three radios are kept mutually exclusive by hand. Clicking one checks it and
        // unchecks the other two, so only the last clicked type is sent as item_type.
        veg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                veg.setChecked(true);

                if (others.isChecked()){
                    others.setChecked(false);
                }
                if (nonveg.isChecked()){
                    nonveg.setChecked(false);
                }
            }
        });

        nonveg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nonveg.setChecked(true);

                if (others.isChecked()){
                    others.setChecked(false);
                }
                if (veg.isChecked()){
                    veg.setChecked(false);
                }
            }
        });

        others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                others.setChecked(true);

                if (veg.isChecked()){
                    veg.setChecked(false);
                }
                if (nonveg.isChecked()){
                    nonveg.setChecked(false);
                }
            }
        });

        // Starts a capture under CAMERA_REQUEST. Its value 1 is also slot 1's camera code, so the
        // result runs slot 1's crop chain.
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(EditProduct.this, "CAMERA", Toast.LENGTH_SHORT).show();
                getPhotoFromCamera();
            }
        });

        // SELECT_FILE is 6, the same code as slot 1's gallery option, so the picked image is
        // treated as slot 1. A failure to start the chooser is ignored silently.
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    );
                    intent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            SELECT_FILE);
                }catch (Exception e){

                }
            }
        });


        // The variants list sits inside a scrolling parent that would otherwise take vertical
        // drags. Claiming the touch on ACTION_DOWN and releasing it on ACTION_UP lets the list
        // receive the whole gesture.
        list_variants.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                // Returns true to mark the event consumed after the list has already handled it
                // itself.
                return true;
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shop types other than the four food types validate without the item-type radios.
                // The food types take the else branch, which adds that check. Apart from that,
                // both branches run the same steps in the same order.
                if (!shoptypeprefs.getString("SHOPTYPETXT","").equalsIgnoreCase("Bakery") && !shoptypeprefs.getString("SHOPTYPETXT","").equalsIgnoreCase("Tiffin Center") && !shoptypeprefs.getString("SHOPTYPETXT","").equalsIgnoreCase("Restaurant") && !shoptypeprefs.getString("SHOPTYPETXT","").equalsIgnoreCase("Sweet Shop")) {

                    // productslist is replaced by one bean built from the current form. This bean
                    // and the HOMESCREEN write below run before validation, so they happen even
                    // when a check fails. The bean's category_id holds the label text, not
                    // catidstr.
                    AppConstants.productslist.clear();
                    RestaruntBean bean = new RestaruntBean();
                    bean.name = pname.getText().toString();
                    bean.price = price_et.getText().toString();
                    bean.category_id = category.getText().toString();
                    bean.image = path;
                    AppConstants.productslist.add(bean);

                    SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN", 0);
                    SharedPreferences.Editor edi = mainprefs.edit();
                    // Stores SplashScreenActivity as MAIN in HOMESCREEN. commit writes
                    // synchronously before validation continues.
                    edi.putString("MAIN", "SplashScreenActivity");
                    edi.commit();

                    // Checks run in this order: name, category, price, SKU, image, then
                    // connectivity. The first failure shows its toast and stops.
                    if (pname.getText().toString().trim().length() > 0) {
                        // A label still reading 'Category' in any case means nothing was ever
                        // chosen. A prefilled CATEGORY extra already passes this check.
                        if (!category.getText().toString().equalsIgnoreCase("Category")) {

                            if (price_et.getText().toString().trim().length() > 0) {

                                if (skuu.getText().toString().trim().length() > 0) {
                                    // Because && binds tighter than ||, this passes when either
                                    // the PHOTO extra is non-empty or a new local image path
                                    // exists. A product that already has a photo needs no new
                                    // picture.
                                    if (getIntent().getStringExtra("PHOTO") != null && getIntent().getStringExtra("PHOTO").length() > 0 || strFinalImagePath != null && strFinalImagePath.length() > 0) {

                                        ConnectionDetector cd = new ConnectionDetector(EditProduct.this);
                                        // Connectivity is checked before the task starts, so
                                        // offline users get a toast and no progress dialog.
                                        if (cd.isConnectingToInternet()) {
                                            // ImageTask reads only the first argument, the edit
                                            // endpoint. The image path and 'gall' are passed but
                                            // not read in doInBackground.
                                            new ImageTask().execute("http://apps.storefront.example/api/Services/editproduct", strFinalImagePath, "gall");
                                        } else {
                                            Toast.makeText(EditProduct.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(EditProduct.this, "Please Upload Image", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(EditProduct.this, "Please Enter SKU", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(EditProduct.this, "Please Enter Price", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(EditProduct.this, "Please Select Category", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(EditProduct.this, "Please Enter Product Name", Toast.LENGTH_SHORT).show();
                    }
                }else {

                    AppConstants.productslist.clear();
                    RestaruntBean bean = new RestaruntBean();
                    bean.name = pname.getText().toString();
                    bean.price = price_et.getText().toString();
                    bean.category_id = category.getText().toString();
                    bean.image = path;
                    AppConstants.productslist.add(bean);

                    SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN", 0);
                    SharedPreferences.Editor edi = mainprefs.edit();
                    edi.putString("MAIN", "SplashScreenActivity");
                    edi.commit();

                    if (pname.getText().toString().trim().length() > 0) {
                        // The food branch adds this check. onCreate always checks one radio, so
                        // the check fails only when no radio is checked.
                        if (veg.isChecked() || nonveg.isChecked()||others.isChecked()) {
                            if (!category.getText().toString().equalsIgnoreCase("Category")) {

                                if (price_et.getText().toString().trim().length() > 0) {

                                    if (skuu.getText().toString().trim().length() > 0) {
                                        if (getIntent().getStringExtra("PHOTO") != null && getIntent().getStringExtra("PHOTO").length() > 0 || strFinalImagePath != null && strFinalImagePath.length() > 0) {

                                            ConnectionDetector cd = new ConnectionDetector(EditProduct.this);
                                            if (cd.isConnectingToInternet()) {
                                                new ImageTask().execute("http://apps.storefront.example/api/Services/editproduct", strFinalImagePath, "gall");
                                            } else {
                                                Toast.makeText(EditProduct.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(EditProduct.this, "Please Upload Image", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(EditProduct.this, "Please Enter SKU", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(EditProduct.this, "Please Enter Price", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(EditProduct.this, "Please Select Category", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(EditProduct.this, "Please Select Veg or Non veg or others", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(EditProduct.this, "Please Enter Product Name", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Sends the edit off the main thread. onPreExecute shows a progress dialog. doInBackground
     * builds and posts the multipart form, then returns the response body or the exception
     * message. onPostExecute parses that text and either navigates or shows a toast. The form
     * fields are read from the views at send time.
     */
    class ImageTask extends AsyncTask<String,ArrayList<String>,String> {

        Context context;
        /**
         * Built with the activity as context when the task object is constructed, so it belongs to
         * this screen.
         */
        private ProgressDialog pd = new ProgressDialog(EditProduct.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please Wait");
            pd.show();
        }

        /***** CREATING THE IMAGES ARRAY *****/


        @Override
        protected String doInBackground(String... params) {

            String msg;
            try {
                // DefaultHttpClient's execute blocks until the response arrives, which is why the
                // request runs in doInBackground.
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost(params[0]);
                MultipartEntity reqEntity;

                // BROWSER_COMPATIBLE mode writes part headers the way browsers do. Each field
                // below becomes its own text part.
                reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                SharedPreferences preferences = getSharedPreferences("UserPrefereces",0);
                reqEntity.addPart("aut_key", new StringBody(preferences.getString("auth_key","")));
                reqEntity.addPart("establishment_id", new StringBody("YOUR_ESTABLISHMENT_ID"));
                // Name and description are encoded as UTF-8 so non-ASCII text survives. The other
                // parts use StringBody's default charset.
                reqEntity.addPart("item_name", new StringBody(pname.getText().toString(), Charset.forName("UTF-8")));
                // catidstr comes from the CATEGORYID extra or the last category pick.
                reqEntity.addPart("item_category_id", new StringBody(catidstr));
                reqEntity.addPart("description", new StringBody(desc.getText().toString(), Charset.forName("UTF-8")));
                reqEntity.addPart("price", new StringBody(price_et.getText().toString()));
                // The SKU is sent upper-cased, so 'ab12' goes as 'AB12'; the text field itself is
                // left unchanged.
                reqEntity.addPart("sku", new StringBody(skuu.getText().toString().toUpperCase()));

                Log.d("IMAGEPATH","SKU"+skuu.getText().toString().toUpperCase());

                // The ITEMID extra tells the server which product to update.
                reqEntity.addPart("items_id", new StringBody(getIntent().getStringExtra("ITEMID")));
                // gstidstr is the static field set by the GSTID extra, the GST callback or the GST
                // picker, whichever ran last.
                reqEntity.addPart("gst_tax_id", new StringBody(gstidstr));

                JSONArray userslistfinal = new JSONArray();

                // Each variant becomes an object with desc and price. Rows (Small, 50) and (Large,
                // 80) give [{"desc":"Small","price":"50"},{"desc":"Large","price":"80"}], sent as
                // the variant part. A row that fails to serialize is skipped and the others are
                // still sent.
                if (variantslist != null) {
                    for (int i = 0; i < variantslist.size(); i++) {

                        try {
                            JSONObject job = new JSONObject();
                            job.put("desc", variantslist.get(i).name.toString());
                            job.put("price", variantslist.get(i).price.toString());
                            userslistfinal.put(job);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                JSONArray producimgsarray = new JSONArray();

                // Each imagesarray entry goes as image_text and image_name, in list order. The
                // list mixes images loaded from IMAGES with ones appended after Productimageedit
                // replies. The photo part carries this JSON text, not file bytes.
                for (int i = 0; i<AppConstants.imagesarray.size();i++){
                    try {
                        JSONObject job = new JSONObject();
                        job.put("image_text", AppConstants.imagesarray.get(i).name.toString());
                        job.put("image_name", AppConstants.imagesarray.get(i).image.toString());
                        producimgsarray.put(job);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                reqEntity.addPart("variant", new StringBody(userslistfinal.toString(), Charset.forName("UTF-8")));

                reqEntity.addPart("photo", new StringBody(producimgsarray.toString(), Charset.forName("UTF-8")));


                SharedPreferences shoptypeprefs = getSharedPreferences("SHOPTYPE", 0);

                // item_type is sent only for the four food shop types, with Veg, Non Veg or None
                // taken from the checked radio. Every other shop type sends an empty item_type.
                if (shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Bakery") || shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Tiffin Center") || shoptypeprefs.getString("SHOPTYPETXT", "").equalsIgnoreCase("Restaurant")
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
                // Every status code is accepted here. The body is returned and judged by its JSON
                // status field in onPostExecute.
                HttpResponse response = httpClient.execute(postRequest);
                int code = (response.getStatusLine().getStatusCode());
                // Logs the HTTP status code and reason phrase for diagnosis only; nothing below
                // depends on them.
                Log.e("KGA", "code ::" + code + "::::::message" + response.getStatusLine().getReasonPhrase());
                msg = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("KGA1", "e.getMessage :: " + e.getMessage());
                // Any failure returns the exception message instead of a body. That text is not a
                // JSON object, so onPostExecute shows the failure toast.
                msg = e.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // hide followed by dismiss removes the progress dialog before any navigation or toast.
            pd.hide();
            pd.dismiss();

            Log.d("KGA", "resultttt  " + result);

            try {
                // String.valueOf turns a null result into the text 'null', which JSONObject
                // rejects. A null exception message therefore also ends in the catch and the
                // failure toast.
                JSONObject job = new JSONObject(String.valueOf(result));
                String status = job.getString("status");

                // Only status 1, compared ignoring case, counts as success. It returns to the
                // product list in AdminHomeActivity with from=totalproducts.
                if (status.equalsIgnoreCase("1")) {
                    Log.d("KGA", "resultttt  " + status);
                    Intent i = new Intent(EditProduct.this,AdminHomeActivity.class);
                    i.putExtra("from","totalproducts");
                    startActivity(i);
                } else {
                    Toast.makeText(EditProduct.this, "Unable to update product, please try again", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(EditProduct.this, "Unable to update product, please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Slot 1 camera result. The capture returns only a small bitmap in the 'data' extra. It is
        // written as JPEG at quality 90 to a file named by the current millisecond time in
        // external storage, so the crop activity can read it through a file Uri.
        if (requestCode == 1) {
            try {
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                destination.createNewFile();
                FileOutputStream fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();

                // strFinalImagePath is set before cropping, so submit's image check passes even if
                // the crop step is later abandoned.
                strFinalImagePath = destination.toString();
                imagepath1 = destination.toString();

                // mFrom tells the crop result which branch to take. Here it marks the image as a
                // camera capture.
                mFrom = "CAMERA";
                cropImage(Uri.fromFile(destination),1);

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }else if(requestCode == 2){
            try {
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                destination.createNewFile();
                FileOutputStream fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();

                strFinalImagePath = destination.toString();
                imagepath2 = destination.toString();

                mFrom = "CAMERA";
                cropImage(Uri.fromFile(destination),2);

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }else if(requestCode == 3){
            try {
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                destination.createNewFile();
                FileOutputStream fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();

                strFinalImagePath = destination.toString();
                imagepath3 = destination.toString();

                mFrom = "CAMERA";
                cropImage(Uri.fromFile(destination),3);

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }else if(requestCode == 4){
            try {
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                destination.createNewFile();
                FileOutputStream fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();

                strFinalImagePath = destination.toString();
                imagepath4 = destination.toString();

                mFrom = "CAMERA";
                cropImage(Uri.fromFile(destination),4);

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }else if(requestCode == 5){
            try {
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                destination.createNewFile();
                FileOutputStream fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();

                strFinalImagePath = destination.toString();
                imagepath5 = destination.toString();

                mFrom = "CAMERA";
                cropImage(Uri.fromFile(destination),5);

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        } else if (requestCode == 6) {
            try {
                // Slot 1 gallery result. The picked content Uri is resolved to a file path through
                // the MediaStore DATA column, and that file is passed to the crop step.
                Uri selectedImageUri = data.getData();
                String[] projection = { MediaStore.Images.Media.DATA };

                CursorLoader cursorLoader = new CursorLoader(
                        EditProduct.this,
                        selectedImageUri, projection, null, null, null);
                // loadInBackground runs the query synchronously on this thread and returns the
                // cursor directly.
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                String selectedImagePath = cursor.getString(column_index);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decode: it fills outWidth and outHeight without allocating pixels,
                // so the sample size can be computed cheaply.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selectedImagePath, options);
                final int REQUIRED_SIZE = 200;
                int scale = 1;
                // Doubles the scale while both sides would still be at least 200 after another
                // halving. A 1600×1200 image goes from 1 to 2 (800, 600) and to 4 (400, 300), then
                // stops because 1200/4/2 = 150 < 200, giving inSampleSize 4.
                while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                        && options.outHeight / scale / 2 >= REQUIRED_SIZE)
                    scale *= 2;
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                BitmapFactory.decodeFile(selectedImagePath, options);

                // The gallery file itself, not a copy, becomes strFinalImagePath.
                strFinalImagePath = selectedImagePath;
                File mFile = new File(strFinalImagePath);

                cursor.close();
                // mFrom marks this image as a gallery pick before the crop reply reads it.
                mFrom = "GALLERY";
                cropImage(Uri.fromFile(mFile),1);
            } catch (NullPointerException e1) {
                // Only NullPointerException is caught, which covers a cancelled pick that returns
                // null data.
                e1.printStackTrace();
            }
        }else if (requestCode == 7) {
            try {
                Uri selectedImageUri = data.getData();
                String[] projection = { MediaStore.Images.Media.DATA };

                CursorLoader cursorLoader = new CursorLoader(
                        EditProduct.this,
                        selectedImageUri, projection, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                String selectedImagePath = cursor.getString(column_index);

                BitmapFactory.Options options = new BitmapFactory.Options();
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

                strFinalImagePath = selectedImagePath;
                File mFile = new File(strFinalImagePath);

                cursor.close();
                mFrom = "GALLERY";
                cropImage(Uri.fromFile(mFile),2);
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
        }else if (requestCode == 8) {
            try {
                Uri selectedImageUri = data.getData();
                String[] projection = { MediaStore.Images.Media.DATA };

                CursorLoader cursorLoader = new CursorLoader(
                        EditProduct.this,
                        selectedImageUri, projection, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                String selectedImagePath = cursor.getString(column_index);

                BitmapFactory.Options options = new BitmapFactory.Options();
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

                strFinalImagePath = selectedImagePath;
                File mFile = new File(strFinalImagePath);

                cursor.close();
                mFrom = "GALLERY";
                cropImage(Uri.fromFile(mFile),3);
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
        }else if (requestCode == 9) {
            try {
                Uri selectedImageUri = data.getData();
                String[] projection = { MediaStore.Images.Media.DATA };

                CursorLoader cursorLoader = new CursorLoader(
                        EditProduct.this,
                        selectedImageUri, projection, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                String selectedImagePath = cursor.getString(column_index);

                BitmapFactory.Options options = new BitmapFactory.Options();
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

                strFinalImagePath = selectedImagePath;
                File mFile = new File(strFinalImagePath);

                cursor.close();
                mFrom = "GALLERY";
                cropImage(Uri.fromFile(mFile),4);
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
        }else if (requestCode == 10) {
            try {
                Uri selectedImageUri = data.getData();
                String[] projection = { MediaStore.Images.Media.DATA };

                CursorLoader cursorLoader = new CursorLoader(
                        EditProduct.this,
                        selectedImageUri, projection, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                String selectedImagePath = cursor.getString(column_index);

                BitmapFactory.Options options = new BitmapFactory.Options();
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

                strFinalImagePath = selectedImagePath;
                File mFile = new File(strFinalImagePath);

                cursor.close();
                mFrom = "GALLERY";
                cropImage(Uri.fromFile(mFile),5);
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
        }else if (requestCode == 11) {
            try {

                if (mFrom.equals("CAMERA")) {
                    Bitmap thumbnail;
                    if (data.getData() != null)
                        thumbnail = BitmapFactory.decodeFile(data.getData()
                                .getPath());
                    else
                        thumbnail = (Bitmap) data.getExtras().get("data");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                    File destination = new File(
                            Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();
                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    // The main image view is hidden again whenever a slot image is produced.
                    image.setVisibility(View.GONE);
                    strFinalImagePath = destination.toString();
                    imagepath1 = destination.toString();

                    // The JPEG bytes go to Productimageedit as Base64 text under Imagepath, with
                    // the file path as Imagepathsend and the slot code as 'from'. The result code
                    // 20 branch reads fromtxt, Imagepathsend, serverimage and instruction from its
                    // reply.
                    String temp = Base64.encodeToString(bytes.toByteArray(),
                            Base64.DEFAULT);

                    Intent i = new Intent(this, Productimageedit.class);
                    i.putExtra("Imagepath", temp);
                    i.putExtra("Imagepathsend", imagepath1);
                    i.putExtra("from", "11");
                    startActivityForResult(i, 20);

                } else {

                    Bitmap thumbnail;
                    if (data.getData() != null)
                        thumbnail = BitmapFactory.decodeFile(data.getData()
                                .getPath());
                    else
                        thumbnail = (Bitmap) data.getExtras().get("data");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                    File destination = new File(
                            Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();
                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    image.setVisibility(View.GONE);
                    strFinalImagePath = destination.toString();
                    imagepath1 = destination.toString();

                    String temp = Base64.encodeToString(bytes.toByteArray(),
                            Base64.DEFAULT);

                    Intent i = new Intent(this, Productimageedit.class);
                    i.putExtra("Imagepath", temp);
                    i.putExtra("Imagepathsend", imagepath1);
                    i.putExtra("from", String.valueOf("11"));
                    startActivityForResult(i, 20);

                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }else if (requestCode == 12) {
            try {

                if (mFrom.equals("CAMERA")) {
                    Bitmap thumbnail;
                    if (data.getData() != null)
                        thumbnail = BitmapFactory.decodeFile(data.getData()
                                .getPath());
                    else
                        thumbnail = (Bitmap) data.getExtras().get("data");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                    File destination = new File(
                            Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();
                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    image.setVisibility(View.GONE);
                    strFinalImagePath = destination.toString();
                    imagepath2 = destination.toString();

                    String temp = Base64.encodeToString(bytes.toByteArray(),
                            Base64.DEFAULT);

                    Intent i = new Intent(this, Productimageedit.class);
                    i.putExtra("Imagepath", temp);
                    i.putExtra("Imagepathsend", imagepath2);
                    i.putExtra("from", "12");
                    startActivityForResult(i, 20);

                } else {

                    Bitmap thumbnail;
                    if (data.getData() != null)
                        thumbnail = BitmapFactory.decodeFile(data.getData()
                                .getPath());
                    else
                        thumbnail = (Bitmap) data.getExtras().get("data");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                    File destination = new File(
                            Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();
                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    image.setVisibility(View.GONE);
                    strFinalImagePath = destination.toString();
                    imagepath2 = destination.toString();

                    String temp = Base64.encodeToString(bytes.toByteArray(),
                            Base64.DEFAULT);

                    Intent i = new Intent(this, Productimageedit.class);
                    i.putExtra("Imagepath", temp);
                    i.putExtra("from", "12");
                    i.putExtra("Imagepathsend", imagepath2);
                    startActivityForResult(i, 20);

                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }else if (requestCode == 13) {
            try {

                if (mFrom.equals("CAMERA")) {
                    Bitmap thumbnail;
                    if (data.getData() != null)
                        thumbnail = BitmapFactory.decodeFile(data.getData()
                                .getPath());
                    else
                        thumbnail = (Bitmap) data.getExtras().get("data");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                    File destination = new File(
                            Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();
                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    image.setVisibility(View.GONE);
                    strFinalImagePath = destination.toString();
                    imagepath3 = destination.toString();

                    String temp = Base64.encodeToString(bytes.toByteArray(),
                            Base64.DEFAULT);

                    Intent i = new Intent(this, Productimageedit.class);
                    i.putExtra("Imagepath", temp);
                    i.putExtra("Imagepathsend", imagepath3);
                    i.putExtra("from", "13");
                    startActivityForResult(i, 20);

                } else {

                    Bitmap thumbnail;
                    if (data.getData() != null)
                        thumbnail = BitmapFactory.decodeFile(data.getData()
                                .getPath());
                    else
                        thumbnail = (Bitmap) data.getExtras().get("data");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                    File destination = new File(
                            Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();
                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    image.setVisibility(View.GONE);
                    strFinalImagePath = destination.toString();
                    imagepath3 = destination.toString();

                    String temp = Base64.encodeToString(bytes.toByteArray(),
                            Base64.DEFAULT);

                    Intent i = new Intent(this, Productimageedit.class);
                    i.putExtra("Imagepath", temp);
                    i.putExtra("Imagepathsend", imagepath3);
                    i.putExtra("from", "13");
                    startActivityForResult(i, 20);

                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }else if (requestCode == 14) {
            try {

                if (mFrom.equals("CAMERA")) {
                    Bitmap thumbnail;
                    if (data.getData() != null)
                        thumbnail = BitmapFactory.decodeFile(data.getData()
                                .getPath());
                    else
                        thumbnail = (Bitmap) data.getExtras().get("data");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                    File destination = new File(
                            Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();
                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    image.setVisibility(View.GONE);
                    strFinalImagePath = destination.toString();
                    imagepath4 = destination.toString();

                    String temp = Base64.encodeToString(bytes.toByteArray(),
                            Base64.DEFAULT);

                    Intent i = new Intent(this, Productimageedit.class);
                    i.putExtra("Imagepath", temp);
                    i.putExtra("Imagepathsend", imagepath4);
                    i.putExtra("from", "14");
                    startActivityForResult(i, 20);

                } else {

                    Bitmap thumbnail;
                    if (data.getData() != null)
                        thumbnail = BitmapFactory.decodeFile(data.getData()
                                .getPath());
                    else
                        thumbnail = (Bitmap) data.getExtras().get("data");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                    File destination = new File(
                            Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();
                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    image.setVisibility(View.GONE);
                    strFinalImagePath = destination.toString();
                    imagepath4 = destination.toString();

                    String temp = Base64.encodeToString(bytes.toByteArray(),
                            Base64.DEFAULT);

                    Intent i = new Intent(this, Productimageedit.class);
                    i.putExtra("Imagepath", temp);
                    i.putExtra("Imagepathsend", imagepath4);
                    i.putExtra("from", "14");
                    startActivityForResult(i, 20);

                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }else if (requestCode == 15) {
            try {

                if (mFrom.equals("CAMERA")) {
                    Bitmap thumbnail;
                    if (data.getData() != null)
                        thumbnail = BitmapFactory.decodeFile(data.getData()
                                .getPath());
                    else
                        thumbnail = (Bitmap) data.getExtras().get("data");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                    File destination = new File(
                            Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();
                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    image.setVisibility(View.GONE);
                    strFinalImagePath = destination.toString();
                    imagepath5 = destination.toString();

                    String temp = Base64.encodeToString(bytes.toByteArray(),
                            Base64.DEFAULT);

                    Intent i = new Intent(this, Productimageedit.class);
                    i.putExtra("Imagepath", temp);
                    i.putExtra("Imagepathsend", imagepath5);
                    i.putExtra("from", "15");
                    startActivityForResult(i, 20);

                } else {

                    // In slot 5's gallery branch, only the 'data' extra is read and any returned
                    // Uri is ignored.
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                    File destination = new File(
                            Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + ".jpg");
                    destination.createNewFile();
                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    image.setVisibility(View.GONE);
                    strFinalImagePath = destination.toString();
                    imagepath5 = destination.toString();

                    String temp = Base64.encodeToString(bytes.toByteArray(),
                            Base64.DEFAULT);

                    Intent i = new Intent(this, Productimageedit.class);
                    i.putExtra("Imagepath", temp);
                    i.putExtra("Imagepathsend", imagepath5);
                    i.putExtra("from", "15");
                    startActivityForResult(i, 20);

                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }else if (resultCode == 20){

            Log.d("STRING",""+data.getStringExtra("fromtxt"));

            if (data.getStringExtra("fromtxt").equals("11")){
               // onActivityResult already runs on the UI thread, where runOnUiThread executes the
               // Runnable at once. That is why server1 and inst1 are already set when the bean
               // below reads them.
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {

                       imagepath1 = data.getStringExtra("Imagepathsend");
                       server1 = data.getStringExtra("serverimage");
                       inst1 = data.getStringExtra("instruction");
                       Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("Imagepathsend"));
                       image1.setImageBitmap(bitmap);

                   }
               });

                RestaruntBean bean = new RestaruntBean();
                bean.image = server1;
                bean.name = inst1;

                // Appended, not placed at index 0, so list order follows the order in which slots
                // finish. If a product with two images gets a new picture in slot 5, that picture
                // becomes index 2, and the next redraw shows it in image3.
                AppConstants.imagesarray.add(bean);
            }else if(data.getStringExtra("fromtxt").equals("12")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        imagepath2 = data.getStringExtra("Imagepathsend");
                        server2 = data.getStringExtra("serverimage");
                        inst2 = data.getStringExtra("instruction");

                        Bitmap bitmap = BitmapFactory.decodeFile(data.getStringExtra("Imagepathsend"));

                        image2.setImageBitmap(bitmap);


                    }
                });

                RestaruntBean bean = new RestaruntBean();
                bean.image = server2;
                bean.name = inst2;

                AppConstants.imagesarray.add(bean);

            }else if(data.getStringExtra("fromtxt").equals("13")){
                // Slots 3–5 set their fields and thumbnail directly, without runOnUiThread, with
                // the same effect on this thread.
                imagepath3 = data.getStringExtra("Imagepathsend");
                server3 = data.getStringExtra("serverimage");
                inst3 = data.getStringExtra("instruction");
                Bitmap bitmap1 = BitmapFactory.decodeFile(data.getStringExtra("Imagepathsend"));
                image3.setImageBitmap(bitmap1);

                RestaruntBean bean = new RestaruntBean();
                bean.image = server3;
                bean.name = inst3;

                AppConstants.imagesarray.add(bean);

            }else if(data.getStringExtra("fromtxt").equals("14")){
                imagepath4=data.getStringExtra("Imagepathsend");
                server4 = data.getStringExtra("serverimage");
                inst4 = data.getStringExtra("instruction");
                Bitmap bitmap1 = BitmapFactory.decodeFile(data.getStringExtra("Imagepathsend"));
                image4.setImageBitmap(bitmap1);

                RestaruntBean bean = new RestaruntBean();
                bean.image = server4;
                bean.name = inst4;

                AppConstants.imagesarray.add(bean);

            }else if(data.getStringExtra("fromtxt").equals("15")){
                imagepath5=data.getStringExtra("Imagepathsend");
                server5 = data.getStringExtra("serverimage");
                inst5 = data.getStringExtra("instruction");
                Bitmap bitmap1 = BitmapFactory.decodeFile(data.getStringExtra("Imagepathsend"));
                image5.setImageBitmap(bitmap1);

                RestaruntBean bean = new RestaruntBean();
                bean.name = inst5;
                bean.image = server5;

                AppConstants.imagesarray.add(bean);

            }
        } else if (resultCode == 21){
            if (AppConstants.imagesarray.size() == 0){
                image1.setImageResource(R.drawable.add_photo);
                image2.setImageResource(R.drawable.add_photo);
                image3.setImageResource(R.drawable.add_photo);
                image4.setImageResource(R.drawable.add_photo);
                image5.setImageResource(R.drawable.add_photo);
            }
            if (AppConstants.imagesarray.size() == 1){
                ImageLoader iloader = new ImageLoader(this);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(0).image,"RECT",image1);
                image2.setImageResource(R.drawable.add_photo);
                image3.setImageResource(R.drawable.add_photo);
                image4.setImageResource(R.drawable.add_photo);
                image5.setImageResource(R.drawable.add_photo);
            }
            if (AppConstants.imagesarray.size() == 2){
                ImageLoader iloader = new ImageLoader(this);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(0).image,"RECT",image1);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(1).image,"RECT",image2);
                image3.setImageResource(R.drawable.add_photo);
                image4.setImageResource(R.drawable.add_photo);
                image5.setImageResource(R.drawable.add_photo);
            }

            if (AppConstants.imagesarray.size() == 3){
                ImageLoader iloader = new ImageLoader(this);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(0).image,"RECT",image1);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(1).image,"RECT",image2);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(2).image,"RECT",image3);
                image4.setImageResource(R.drawable.add_photo);
                image5.setImageResource(R.drawable.add_photo);
            }

            if (AppConstants.imagesarray.size() == 4){
                ImageLoader iloader = new ImageLoader(this);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(0).image,"RECT",image1);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(1).image,"RECT",image2);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(2).image,"RECT",image3);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(3).image,"RECT",image4);
                image5.setImageResource(R.drawable.add_photo);
            }

            if (AppConstants.imagesarray.size() == 5){
                ImageLoader iloader = new ImageLoader(this);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(0).image,"RECT",image1);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(1).image,"RECT",image2);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(2).image,"RECT",image3);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(3).image,"RECT",image4);
                iloader.DisplayImage("http://apps.storefront.example/uploads/items/"+AppConstants.imagesarray.get(4).image,"RECT",image5);
            }
        }
    }

    /**
     * image is the main product image, which initview hides. image1–image5 are the five slots,
     * mapped to imagesarray indexes 0–4 and to slot numbers 1–5.
     */
    ImageView image,image1,image2,image3,image4,image5;

    /**
     * The same value as slot 1's gallery request code, so the gallery button feeds slot 1.
     */
    private static final int SELECT_FILE = 6;

    /**
     * The same value as slot 1's camera request code, so the camera button feeds slot 1.
     */
    private static final int CAMERA_REQUEST = 1;

    /**
     * Fires the system image-capture action under request 1. If no app can handle it, the
     * exception is swallowed and nothing happens.
     */
    public void getPhotoFromCamera() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            startActivityForResult(intent, CAMERA_REQUEST);
        } catch (Exception e) {

        }
    }

    /**
     * Starts the system crop action on picUri. It asks for a 200×200 output at a 3:4 aspect,
     * scaled up if needed, with the bitmap returned in the reply through return-data. fromcrop 1–5
     * maps to request codes 11–15, that is 10 plus the slot, and any other value starts nothing. A
     * device without the crop action throws, which shows the 'Unable to crop' toast.
     */
    protected void cropImage(Uri picUri, int fromcrop) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(picUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("outputX", 200);
            cropIntent.putExtra("outputY", 200);
            cropIntent.putExtra("aspectX", 3);
            cropIntent.putExtra("aspectY", 4);
            cropIntent.putExtra("scaleUpIfNeeded", true);
            cropIntent.putExtra("return-data", true);
            if(fromcrop == 1) {
                startActivityForResult(cropIntent, 11);
            }
            if(fromcrop == 2) {
                startActivityForResult(cropIntent, 12);

            }
            if(fromcrop == 3) {
                startActivityForResult(cropIntent, 13);
            }
            if(fromcrop == 4) {
                startActivityForResult(cropIntent, 14);
            }
            if(fromcrop == 5) {
                startActivityForResult(cropIntent, 15);
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(EditProduct.this, "Unable to crop image on this device", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows the chooser dialog for slot fromwhr (1–5). The camera option uses request code fromwhr
     * and the gallery option fromwhr plus 5, so slot 3 gives 3 or 8. onActivityResult recovers the
     * slot from these codes. Values outside 1–5 start nothing.
     */
    private void uploadPrescritions(final int fromwhr) {

        final CharSequence[] items = { "From Camera",
                "Choose from Gallery", "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The choice is matched by its label text, so renaming an entry in items also
                // needs a matching change in these comparisons.
                if (items[item].equals("From Camera")) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    if(fromwhr == 1) {
                        startActivityForResult(intent, 1);
                    }
                    if(fromwhr == 2) {
                        startActivityForResult(intent, 2);
                    }
                    if(fromwhr == 3) {
                        startActivityForResult(intent, 3);
                    }
                    if(fromwhr == 4) {
                        startActivityForResult(intent, 4);
                    }
                    if(fromwhr == 5) {
                        startActivityForResult(intent, 5);
                    }


                } else if (items[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    if(fromwhr == 1) {
                        startActivityForResult(Intent.createChooser(intent, "Select File"),
                                6);
                    }
                    if(fromwhr == 2) {
                        startActivityForResult(Intent.createChooser(intent, "Select File"),
                                7);
                    }
                    if(fromwhr == 3) {
                        startActivityForResult(Intent.createChooser(intent, "Select File"),
                                8);
                    }
                    if(fromwhr == 4) {
                        startActivityForResult(Intent.createChooser(intent, "Select File"),
                                9);
                    }
                    if(fromwhr == 5) {
                        startActivityForResult(Intent.createChooser(intent, "Select File"),
                                10);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Binds the view fields by id and sets the header to 'Edit Product'. It also hides the main
     * image, which onCreate later loads without making it visible.
     */
    public void initview(){
        submit = (Button)findViewById(R.id.btn_loginn);
        pname = (EditText)findViewById(R.id.pname);
        price_et = (EditText)findViewById(R.id.price);
        desc = (EditText)findViewById(R.id.description);
        header = (TextView)findViewById(R.id.header);
        category = (TextView)findViewById(R.id.item_categery);
        camera = (LinearLayout)findViewById(R.id.cam);
        gallery = (LinearLayout)findViewById(R.id.gal);
        image = (ImageView) findViewById(R.id.image);
        back = (ImageView)findViewById(R.id.back);
        veg = (RadioButton)findViewById(R.id.rball);
        nonveg = (RadioButton)findViewById(R.id.rbsel);
        gst = (TextView)findViewById(R.id.gst);
        others = (RadioButton)findViewById(R.id.others);
        radio = (LinearLayout)findViewById(R.id.radio);
        skuu = (EditText)findViewById(R.id.sku);
        addvariant = (TextView)findViewById(R.id.addvariant);
        list_variants = (NonScrollListView)findViewById(R.id.list_variants);
        tr_variants = (TableRow)findViewById(R.id.tr_variants);

        image.setVisibility(View.GONE);

        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        image4 = (ImageView) findViewById(R.id.image4);
        image5 = (ImageView) findViewById(R.id.image5);

        header.setText("Edit Product");
    }
}
