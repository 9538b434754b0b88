/*
 * Backs an admin product list with one row per ItemsBean from the list given to the constructor.
 * Each row shows the item's name, price, SKU, optional photo and optional variant price. Its
 * buttons open an image gallery, a variant picker, the edit screen, or confirm dialogs that post
 * delete or sold-out requests. Picking a variant writes the new price back into the shared bean
 * and calls notifyDataSetChanged, so getView draws the row again from the changed data. A server
 * status of "1" on delete or sold out relaunches AdminHomeActivity so the list reloads. A private
 * helper merges counts and totals stored in the local database into a list of items.
 */
package tormebex.kikaboni.admin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.adapter.FullScreenImageAdapter;
import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.imageloader.ImageLoader;
import tormebex.kikaboni.shoppality.EditProduct;
import tormebex.kikaboni.shoppality.VariantAdapter;
import tormebex.kikaboni.util.CirclePageIndicator;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class Mearchantsearchadapter extends BaseAdapter {

    /**
     * Static fields are shared by every instance of this adapter; mTcost is overwritten on each
     * getView call with the total_price of the row just drawn.
     */
    public static String name_rest;
    public static String mTcost;
    public static int cartstats;
    private Context context;
    private ArrayList<ItemsBean> list;
    String isCheck = "0";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    public OhrisAppDatabase ohrisAppDatabase;
    /**
     * RID and m both receive the establishment id passed to the constructor.
     */
    public String RID;
    String m;

    /**
     * The list is stored by reference, not copied. Changes made by the variant picker therefore
     * reach the caller's list, and the caller's changes show up here after notifyDataSetChanged.
     */
    public Mearchantsearchadapter(Context _context, ArrayList<ItemsBean> _list, String establshmentId) {
        super();
        this.context = _context;
        ohrisAppDatabase = new OhrisAppDatabase(_context);
        this.list = _list;
        this.RID = establshmentId;
        this.m = establshmentId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so the id passed to list click callbacks does not tell rows
        // apart.
        return 0;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {

        Holder holder;

        // A row is inflated and its child views looked up only when no view is available to
        // recycle; otherwise the Holder stored in the view's tag is reused.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adminlistdataviewnew, null);
            holder = new Holder();
            holder.mName = (TextView) convertView.findViewById(R.id.item_name);
            holder.mCost = (TextView) convertView.findViewById(R.id.item_cost);
            holder.variant = (TextView) convertView.findViewById(R.id.variant);
            holder.mCartStatus = (TextView) convertView.findViewById(R.id.cart);
            holder.mImg = (ImageView) convertView.findViewById(R.id.item_img);
            holder.mImg_desc = (ImageView) convertView.findViewById(R.id.item_desc);
            holder.mDescription = (TextView) convertView.findViewById(R.id.desc);
            holder.edit = (Button) convertView.findViewById(R.id.edit);
            holder.delete = (Button) convertView.findViewById(R.id.delete);
            holder.skuu = (TextView) convertView.findViewById(R.id.sku);
            holder.sold = (Button) convertView.findViewById(R.id.sold);
            holder.variantlt = (LinearLayout) convertView.findViewById(R.id.variantlt);
            // Typefaces are set only when a row is inflated, because a recycled view keeps the
            // typeface it already has.
            holder.mCartStatus.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.skuu.setTypeface(SplashScreenActivity.Roboto_Light);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Log.e("KIH", "PHOTO PRESENT :::"+list.get(index).price);

        preferences = context.getSharedPreferences("FilterPrefereces",
                Context.MODE_PRIVATE);

        // If the variant string is not a valid JSON array, the exception is swallowed and
        // userslistfinal stays null, which later hides the variant views for this row.
        JSONArray userslistfinal = null;
        try {
            userslistfinal = new JSONArray(list.get(index).variant);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        ImageLoader imageLoader = new ImageLoader(context);
        // An empty photo string hides the image view, so the row shows text only.
        if (!list.get(index).photo.equals("")) {

            Log.e("KIH", "PHOTO PRESENT :::");
            holder.mImg.setVisibility(View.VISIBLE);
            // The image URL is the uploads path plus the stored photo file name; the "RECT"
            // argument is passed through to ImageLoader unchanged.
            imageLoader.DisplayImage("http://apps.store.example/uploads/items/" + list.get(index).photo, "RECT", holder.mImg);
            Log.e("KIH", "image text" + list.get(index).food);
            Log.e("KIH", "image" + list.get(index).photo.toString());

        } else {
            Log.e("KIH", "PHOTO NOT PRESENT SO TEXT :::");
            holder.mImg.setVisibility(View.GONE);
            Log.e("KIH", "image text" + list.get(index).food);
        }

        // Tapping the photo opens a borderless full-screen dialog holding a ViewPager with a page
        // indicator, built from the item's images JSON.
        holder.mImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.productviewpager);
                ViewPager pager = (ViewPager) dialog.findViewById(R.id.pager);
                ImageView close = (ImageView) dialog.findViewById(R.id.imageView2);
                CirclePageIndicator titleIndicator = (CirclePageIndicator) dialog
                        .findViewById(R.id.titles);

                ArrayList<String> imagepaths = new ArrayList<String>();
                imagepaths.clear();

                ArrayList<String> text = new ArrayList<String>();
                text.clear();
                JSONArray array;
                try {
                    // Each element of images must have both item_image and item_image_text keys.
                    // If parsing fails, the pager gets no adapter, but the dialog is still shown
                    // with only its close button working.
                    array = new JSONArray(list.get(index).images);

                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            imagepaths.add(array.getJSONObject(i).getString(
                                    "item_image"));
                            text.add(array.getJSONObject(i).getString(
                                    "item_image_text"));
                        }
                    } else {

                        // no gallery images: show the main photo only
                        imagepaths.add(list.get(index).photo);
                        text.add("");

                    }

                    // Image paths and captions are kept in two parallel lists. Index i of each
                    // list belongs to the same page, so both lists must stay the same length.
                    FullScreenImageAdapter adapter = new FullScreenImageAdapter(
                            context, imagepaths, text);
                    pager.setAdapter(adapter);
                    titleIndicator.setViewPager(pager);
                    titleIndicator.setCurrentItem(0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                close.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();

                    }});

                dialog.show();

            }

        });

        // mTcost ends up holding the total of whichever row getView drew last.
        mTcost = list.get(index).total_price;


        // Variant views appear only when the variant JSON parsed to a non-empty array. The variant
        // label comes from variantprice, which the variant picker sets.
        if (userslistfinal != null && userslistfinal.length() > 0) {
            try {
                holder.variant.setVisibility(View.VISIBLE);
                holder.variantlt.setVisibility(View.VISIBLE);
                DecimalFormat form = new DecimalFormat("0.00");
                holder.variant.setText(list.get(index).variantprice);

                holder.mCost.setText("Rs." + list.get(index).price.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.variantlt.setVisibility(View.GONE);
            holder.variant.setVisibility(View.GONE);
            holder.mCost.setText("Rs."+ list.get(index).price);

        }

        holder.mName.setText(list.get(index).item_name);

        // The server can send the text "null" for a missing SKU, so that exact string clears the
        // label rather than printing it.
        if (!list.get(index).skuu.equals("null")) {
            holder.skuu.setText("SKU:" + list.get(index).skuu);
        } else {
            holder.skuu.setText("");
        }

        // Opens a list of the item's variants, each built from the desc and price keys of the
        // variant JSON. If parsing fails before the loop, the list is empty and nothing can be
        // picked.
        holder.variant.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.customamount);
                final ListView listv = (ListView) dialog
                        .findViewById(R.id.listView);
                final ArrayList<RestaruntBean> catlist = new ArrayList<>();
                JSONArray userslistfinal = null;
                try {
                    userslistfinal = new JSONArray(list.get(index).variant);
                    for (int i = 0; i < userslistfinal.length(); i++) {
                        RestaruntBean poibean = new RestaruntBean();
                        poibean.name = userslistfinal.getJSONObject(i).getString(
                                "desc");
                        poibean.price = userslistfinal.getJSONObject(i).getString(
                                "price");
                        catlist.add(poibean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VariantAdapter adp = new VariantAdapter(context, catlist);

                listv.setAdapter(adp);
                // The parsed array is copied into a final local because the anonymous click
                // listener below can only capture effectively final variables.
                final JSONArray finalUserslistfinal = userslistfinal;
                listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("SEaRCH OFFERS", "");

                        list.get(index).price = catlist.get(position).price;
                        try {
                            list.get(index).variantprice = finalUserslistfinal.getJSONObject(position).getString("desc").toString()+" Rs."+finalUserslistfinal.getJSONObject(position).getString("price").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Redraws the list so getView shows the new price and variant label;
                        // without this the changed bean would not appear until the next scroll or
                        // reload.
                        notifyDataSetChanged();

                        dialog.dismiss();


                    }
                });
                dialog.show();
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes every editable field of the item as an extra; the edit screen reads them
                // under these keys.
                Intent predit = new Intent(context, EditProduct.class);
                predit.putExtra("NAME", list.get(index).item_name);
                predit.putExtra("PRICE", list.get(index).price);
                predit.putExtra("CATEGORY", list.get(index).category);
                predit.putExtra("CATEGORYID", list.get(index).item_category_id);
                predit.putExtra("DESCRIPTION", list.get(index).description);
                predit.putExtra("ITEMID", list.get(index).items_id);
                predit.putExtra("PHOTO", list.get(index).photo);
                predit.putExtra("SHOPTYPE", list.get(index).itemtype);
                predit.putExtra("SKU", list.get(index).skuu);
                predit.putExtra("VARIANT", list.get(index).variant);
                predit.putExtra("IMAGES", list.get(index).images);
                predit.putExtra("GSTID", list.get(index).gstvalue);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // which Android requires for starting an activity from a non-Activity context.
                predit.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(predit);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog cannot be cancelled, so only the two buttons or a server response
                // close it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_alert);
                TextView text =(TextView)dialog.findViewById(R.id.text_dialog);
                text.setText("Do you want to delete this product?");

                Button deletebtn = (Button) dialog.findViewById(R.id.delete);
                Button cancelbtn = (Button) dialog.findViewById(R.id.cancel);
                cancelbtn.setText("NO");
                deletebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request sends the item id, a fixed establishment id, and the auth
                        // key saved in UserPrefereces. If no key is stored, the auth key is sent
                        // as an empty string.
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        urlParameters.add(new BasicNameValuePair("items_id", list.get(index).items_id));
                        urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));

                        SharedPreferences preferences = context.getSharedPreferences("UserPrefereces",
                                Context.MODE_PRIVATE);
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context, "https://apps.store.example/api/Services/deleteproducts", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.i("DEV", " Login Response is  :: " + response);
                                try {
                                    // The dialog is dismissed before the response is parsed, so it
                                    // closes even when the reply is not valid JSON. A status other
                                    // than "1" closes the dialog and does nothing else.
                                    dialog.dismiss();
                                    JSONObject jsonObj = new JSONObject(response);
                                    if (jsonObj.getString("status").equalsIgnoreCase("1")) {

                                        // Relaunching the home screen with from=totalproducts is
                                        // how the product list gets rebuilt after a successful
                                        // delete.
                                        Intent i1 = new Intent(context, AdminHomeActivity.class);
                                        i1.putExtra("from", "totalproducts");
                                        i1.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(i1);

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, "post");
                        postmethods.execute();


                    }
                });

                cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });


        holder.sold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sold-out confirmation reuses the delete_alert layout, so its delete button
                // serves as the confirm button.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_alert);
                TextView text =(TextView)dialog.findViewById(R.id.text_dialog);
                text.setText("Products marked as SOLD OUT will not be visible to your customers.\n Do you want to mark this product as SOLD OUT ?");

                final Button deletebtn = (Button) dialog.findViewById(R.id.delete);
                Button cancelbtn = (Button) dialog.findViewById(R.id.cancel);
                cancelbtn.setText("NO");
                deletebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Sends the same parameters as the delete request, but to the
                        // suspendproducts endpoint. The response is handled the same way: dismiss
                        // first, then relaunch home only on status "1".
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        urlParameters.add(new BasicNameValuePair("items_id", list.get(index).items_id));
                        urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));

                        SharedPreferences preferences = context.getSharedPreferences("UserPrefereces",
                                Context.MODE_PRIVATE);
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context, "https://apps.store.example/api/Services/suspendproducts", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.i("DEV", " Login Response is  :: " + response);
                                try {
                                    dialog.dismiss();
                                    JSONObject jsonObj = new JSONObject(response);
                                    if (jsonObj.getString("status").equalsIgnoreCase("1")) {
                                        Intent i1 = new Intent(context, AdminHomeActivity.class);
                                        i1.putExtra("from", "totalproducts");

                                        i1.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(i1);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, "post");
                        postmethods.execute();


                    }
                });

                cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // count must hold an integer string. Integer.parseInt throws NumberFormatException
        // otherwise, and that exception is not caught inside getView.
        int count = Integer.parseInt(list.get(index).count);
        Log.e("DEV", "count is ::" + count);
        Log.e("KIH", "count" + list.get(index).count);
        // The holder is copied into a final local so the description click listener and the
        // delayed Runnable can capture it.
        final Holder finalHolder = holder;
        holder.mImg_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description is set on tap and stays empty until then; each tap shows it
                // again and starts a new timer.
                finalHolder.mDescription.setText(list.get(index).description);
                // The exact text shown is saved so the delayed clear can tell whether the view
                // still shows this description.
                final String shown = finalHolder.mDescription.getText().toString();

                // clear the description again after three seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The text is cleared only if it is unchanged. If the recycled row now
                        // shows a different item's description, it is left alone; identical text
                        // would still be cleared.
                        if (shown.equals(finalHolder.mDescription.getText().toString())) {
                            finalHolder.mDescription.setText("");
                        }
                    }
                },3000);


            }
        });

        return convertView;
    }

    /**
     * Reads every saved cart row from the local database and copies its count and total_price onto
     * the items in mList that match it. mList is changed in place and the same list is returned.
     */
    private ArrayList<ItemsBean> updateData(ArrayList<ItemsBean> mList) {
        ArrayList<ItemsBean> saved_list = new ArrayList<>();
        ohrisAppDatabase = new OhrisAppDatabase(context);
        // Columns are read by position: 0 establishment id, 1 category id, 2 item id, 3 name, 4
        // price, 5 quantity.
        Cursor cursor = ohrisAppDatabase.getItems();

        // With an empty cursor, mList is returned unchanged; the cursor is closed on both paths.
        if (cursor.getCount() > 0) {
            saved_list.clear();

            cursor.moveToFirst();
            ItemsBean bean;
            String restaruantId, categoryId, itemId, itemName, itemPrice, itemQuantity;

            do {
                bean = new ItemsBean();
                restaruantId = cursor.getString(0);
                categoryId = cursor.getString(1);
                itemId = cursor.getString(2);
                itemName = cursor.getString(3);
                itemPrice = cursor.getString(4);
                itemQuantity = cursor.getString(5);

                bean.establishment_id = restaruantId;
                bean.item_category_id = categoryId;
                bean.items_id = itemId;
                bean.item_name = itemName;
                bean.price = itemPrice;
                bean.count = itemQuantity;

                // The row total comes from Utils.priceCalculation applied to the stored price and
                // quantity strings.
                bean.total_price = Utils.priceCalculation(itemPrice, itemQuantity);
                saved_list.add(bean);
            } while (cursor.moveToNext());

            // copy saved counts and prices onto matching items
            int size = saved_list.size();
            // An item matches a saved row only when establishment, category and item ids all
            // match, ignoring case. If several saved rows match, the last one in cursor order wins
            // because each match overwrites the one before.
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < size; j++) {
                    if (mList.get(i).establishment_id.equalsIgnoreCase(saved_list.get(j).establishment_id) && mList.get(i).item_category_id.equalsIgnoreCase(saved_list.get(j).item_category_id) && mList.get(i).items_id.equalsIgnoreCase(saved_list.get(j).items_id)) {
                        Log.i("DEV", "In Adapter Saved item is :: " + saved_list.get(j).item_name);
                        mList.get(i).count = saved_list.get(j).count;
                        mList.get(i).total_price = saved_list.get(j).total_price;
                    }
                }
            }
        }
        cursor.close();
        return mList;

    }


    /**
     * Caches a row's child views so findViewById runs once, when the row is inflated; getView gets
     * the holder back from the view's tag.
     */
    class Holder {
        public ImageView mImg_desc;
        public TextView mName;
        public TextView mCost;
        public TextView mCartStatus;
        public TextView variant;
        public ImageView mImg;
        public TextView mCount;
        public TextView mDescription;
        private Button edit, delete;
        public TextView skuu;
        private Button sold;
        LinearLayout variantlt;

    }


}
