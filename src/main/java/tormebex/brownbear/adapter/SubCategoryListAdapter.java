/*
 * Binds a list of catalogue items to list rows and keeps each row's quantity in step with a local
 * cart database. The constructor first copies stored cart quantities onto the given items. getView
 * then fills each recycled row and attaches click handlers for the image gallery, the variant
 * picker, the plus and minus buttons, the description text and a shared like button. Plus and
 * minus change the item's count string, then insert, update or delete its cart row, and each click
 * ends by recounting cart rows into the badge view passed in. A variant pick swaps the item's
 * price and label and reloads its count from the cart before the list is redrawn.
 */
package tormebex.brownbear.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import tormebex.brownbear.BaseActivity;
import tormebex.brownbear.HomeActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.SplashScreenActivity;
import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.fragments.FragmentTabItem;
import tormebex.brownbear.imageloader.ImageLoader;
import tormebex.brownbear.shoppality.VariantAdapter;
import tormebex.brownbear.util.CirclePageIndicator;
import tormebex.brownbear.util.Utils;

/**
 * Items are held by reference, so every handler edits the same beans the caller passed in; the
 * static fields are shared by all instances of this adapter.
 */
public class SubCategoryListAdapter extends BaseAdapter {
    private Context context;
    private TextView mCart;
    private ArrayList<ItemsBean> list;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Like-button toggle state, "0" or "1", flipped by the like listener; it belongs to this
     * adapter instance, so a new adapter starts at "0".
     */
    String isCheck = "0";
    /**
     * Establishment the add handler compares each item against; when null the comparison is
     * skipped and adds go straight to the cart.
     */
    public String RID;
    public OhrisAppDatabase ohrisAppDatabase;
    String establishmentId;
    /**
     * Set only when an item moves from 0 to 1 or from 1 to 0, so it holds 1 or 0 for the item last
     * moved that way.
     */
    public static int cartstats;
    /**
     * name_rest holds the restaurant name of the item last added from zero, and mTcost the
     * total_price of the row bound most recently by getView.
     */
    public static String name_rest, mTcost;

    public SubCategoryListAdapter(Context _context, ArrayList<ItemsBean> __list, TextView tv_cart, String __RID) {
        context = _context;
        mCart = tv_cart;
        ohrisAppDatabase = new OhrisAppDatabase(_context);
        // mCart and context must be assigned before this call, since updateData writes the badge
        // and opens the database; RID is not read there, so it can be set afterwards.
        list = updateData(__list);
        RID = __RID;
        establishmentId = __RID;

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
        // Every row reports id 0, so rows can't be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row inflates the layout and caches its children and typefaces in a Holder tag; a
        // recycled one only fetches that tag, so the text and listeners below are rebound to this
        // position on every call.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adapter_subcategory_list, null);
            holder = new Holder();
            holder.mName = (TextView) convertView.findViewById(R.id.item_name);
            holder.mDescription = (TextView) convertView.findViewById(R.id.desc);
            holder.variant = (TextView) convertView.findViewById(R.id.variant);
            holder.mCount = (TextView) convertView.findViewById(R.id.quantity);
            holder.mCost = (TextView) convertView.findViewById(R.id.item_cost);
            holder.mCartStatus = (TextView) convertView.findViewById(R.id.cart);
            holder.mImg = (ImageView) convertView.findViewById(R.id.item_img);
            holder.mImg_desc = (ImageView) convertView.findViewById(R.id.item_desc);
            holder.mAdd = (Button) convertView.findViewById(R.id.plus);
            holder.mMinus = (Button) convertView.findViewById(R.id.minus);
            holder.prodid = (TextView) convertView.findViewById(R.id.sku);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            // Typefaces don't depend on position, so they are applied once, at inflation, from
            // static fields of SplashScreenActivity.
            holder.desc.setTypeface(SplashScreenActivity.Roboto_Bold);
            holder.mCartStatus.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mDescription.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.prodid.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.variantlt = (LinearLayout) convertView.findViewById(R.id.variantlt);
            holder.mCount.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mAdd.setTypeface(SplashScreenActivity.Roboto_Light);

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        Log.d("IMAGES", "" + list.get(position).images);
        // images is a JSON array of objects whose item_image and item_image_text fill matching
        // positions in the two lists, so gallery page i shows image i with caption i.
        holder.mImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.productviewpager);

                ViewPager pager = (ViewPager) dialog.findViewById(R.id.pager);
                ImageView close = (ImageView) dialog.findViewById(R.id.imageView2);
                CirclePageIndicator titleIndicator = (CirclePageIndicator) dialog.findViewById(R.id.titles);

                ArrayList<String> imagepaths = new ArrayList<String>();
                ArrayList<String> text = new ArrayList<String>();
                imagepaths.clear();
                text.clear();
                try {
                    JSONArray array = new JSONArray(list.get(position).images);

                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            imagepaths.add(array.getJSONObject(i).getString("item_image"));
                            text.add(array.getJSONObject(i).getString("item_image_text"));
                        }

                    } else {
                        // no gallery: fall back to the single item photo
                        imagepaths.add(list.get(position).photo);
                        text.add("");
                    }

                    FullScreenImageAdapter adapter = new FullScreenImageAdapter(context, imagepaths, text);
                    pager.setAdapter(adapter);
                    titleIndicator.setViewPager(pager);
                    titleIndicator.setCurrentItem(0);
                } catch (JSONException e) {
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

        // Reassigned on each bind; the add handlers read this field at click time.
        preferences = context.getSharedPreferences("FilterPrefereces", 0);
        // A new loader is created for every bound row.
        ImageLoader imageLoader = new ImageLoader(context);

        // A non-empty photo name shows the downloaded image and hides the text block; an empty one
        // hides the image and shows the food text in its place.
        if (!list.get(position).photo.equals("")) {
            Log.e("KIH", "PHOTO PRESENT :::");
            holder.mImg.setVisibility(View.VISIBLE);
            holder.desc.setVisibility(View.GONE);
            imageLoader.DisplayImage("http://apps.store.example/uploads/items/" + list.get(position).photo, "RECT", holder.mImg);
            Log.e("KIH", "image text" + list.get(position).food);
            Log.e("KIH", "image" + list.get(position).photo.toString());
        } else {
            Log.e("KIH", "PHOTO NOT PRESENT SO TEXT :::");
            holder.mImg.setVisibility(View.GONE);
            holder.desc.setVisibility(View.VISIBLE);
            Log.e("KIH", "image text" + list.get(position).food);
            holder.desc.setText(list.get(position).food);
        }

        // The item type picks the veg or non-veg marker; "None" hides the marker with INVISIBLE
        // rather than GONE, so it still takes its space in the layout.
        if (list.get(position).itemtype.equalsIgnoreCase("Veg")) {
            holder.mImg_desc.setVisibility(View.VISIBLE);
            holder.mImg_desc.setBackgroundResource(R.drawable.veg);
        }
        if (list.get(position).itemtype.equalsIgnoreCase("Non Veg")) {
            holder.mImg_desc.setVisibility(View.VISIBLE);
            holder.mImg_desc.setBackgroundResource(R.drawable.non_veg);
        }
        if (list.get(position).itemtype.equalsIgnoreCase("None")) {
            holder.mImg_desc.setVisibility(View.INVISIBLE);

        }
        // Static, so it ends up holding the total_price of whichever row was bound last.
        mTcost = list.get(position).total_price;
        // The SKU line is hidden only when skuu is the four-letter text "null"; any other value,
        // empty included, is shown after "SKU: ".
        if (!list.get(position).skuu.equals("null")) {
            holder.prodid.setVisibility(View.VISIBLE);
            holder.prodid.setText("SKU: " + list.get(position).skuu);
        } else {
            holder.prodid.setVisibility(View.GONE);
        }
        holder.mName.setText(list.get(position).item_name);

        JSONArray userslistfinal = null;
        // A variant of "0" means no variants; anything else is parsed as a JSON array, and a parse
        // failure leaves userslistfinal null, which sends the row into the no-variant branch.
        if (!list.get(position).variant.equalsIgnoreCase("0")) {
            try {
                userslistfinal = new JSONArray(list.get(position).variant);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }


        // With at least one variant, the variant line shows the chosen label held in variantprice
        // and the cost shows the current price, which the picker overwrites; an empty array counts
        // as no variants.
        if (userslistfinal != null && userslistfinal.length() > 0) {
            try {
                holder.variant.setVisibility(View.VISIBLE);
                holder.variantlt.setVisibility(View.VISIBLE);
                holder.variant.setText(""+list.get(position).variantprice);
                holder.mCost.setText("Rs." + list.get(position).price.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            holder.variantlt.setVisibility(View.GONE);
            holder.variant.setVisibility(View.GONE);
            holder.mCost.setText("Rs." + list.get(position).price);
        }

        // Attached even when the variant line is hidden; it reparses the variant JSON and lists
        // each entry's desc and price as one picker row in array order, so picker row i is array
        // entry i.
        holder.variant.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("unused")
            @Override
            public void onClick(View v) {


                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.customamount);
                ListView listv = (ListView) dialog.findViewById(R.id.listView);
                final ArrayList<RestaruntBean> catlist = new ArrayList<RestaruntBean>();
                RestaruntBean restBean_obj = null;
                JSONArray userslistfinal = null;
                try {
                    userslistfinal = new JSONArray(list.get(position).variant);
                    for (int i = 0; i < userslistfinal.length(); i++) {

                        restBean_obj = new RestaruntBean();
                        restBean_obj.name = userslistfinal.getJSONObject(i).getString("desc");
                        restBean_obj.price = userslistfinal.getJSONObject(i).getString("price");
                        catlist.add(restBean_obj);
                    }

                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

                final VariantAdapter adp = new VariantAdapter(context, catlist);
                listv.setAdapter(adp);
                // The picker handler reads label and price from this array by the clicked index,
                // which works because it has the same order as catlist.
                final JSONArray finalUserslistfinal = userslistfinal;
                listv.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int __position, long id) {

                        Log.d("SEaRCH OFFERS", "");
                        // Price is replaced first, so later plus and minus clicks write the
                        // variant's price to the cart.
                        list.get(position).price = catlist.get(__position).price;
                            try {
                                // choosing a variant takes that variant's quantity in the cart,
                                // 0 when it has no cart row; the rows are keyed by this label,
                                // written as the catalogue writes it
                                list.get(position).count = "0";
                                // For an entry with desc Half and price 120 this builds "Half Rs.
                                // 120", the exact string compared with column 6 of each cart row
                                // below.
                                list.get(position).variantprice = finalUserslistfinal.getJSONObject(__position).getString("desc").toString() + " Rs. " + finalUserslistfinal.getJSONObject(__position).getString("price").toString();
                                // Scans every cart row; a row matching both this item id (column
                                // 2) and the label sets the count from column 5, and the last
                                // match wins.
                                Cursor c = ohrisAppDatabase.getItems();
                                while (c.moveToNext()) {
                                    if (list.get(position).items_id.equals(c.getString(2)) && list.get(position).variantprice.equals(c.getString(6))) {
                                        list.get(position).count = c.getString(5);
                                    }
                                }
                                c.close();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        // Redraws all rows, so this row's count, cart status and variant label
                        // pick up the new values.
                        notifyDataSetChanged();


                        dialog.dismiss();
                    }

                });
                dialog.show();


            }
        });

        // count must be a decimal integer string, because parseInt throws on anything else. For
        // count 2 the status reads "2" above "IN CART"; for 0 it is blank, while minus and
        // quantity stay visible in both cases.
        final int count = Integer.parseInt(list.get(position).count);
        Log.e("VRV", "count is ::" + count);
        if (count == 0) {
            holder.mMinus.setVisibility(View.VISIBLE);
            holder.mCount.setVisibility(View.VISIBLE);
            holder.mCartStatus.setText("");
        } else {
            holder.mCartStatus.setText(count + "\n IN CART");
            holder.mMinus.setVisibility(View.VISIBLE);
            holder.mCount.setVisibility(View.VISIBLE);
        }
        holder.mCount.setText(list.get(position).count);
        Log.e("KIH", "count" + list.get(position).count);

        // The final copy lets the anonymous click handlers below update this row's views.
        final Holder holder1 = holder;
        holder.mAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // item belongs to another establishment than the one in the cart
                if ((RID != null && !RID.equals(list.get(position).establishment_id))) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Items are already in the cart. Do you want to remove the already added items?");
                    // Yes commits the item's establishment and total_price to FilterPrefereces,
                    // empties the cart table and restarts HomeActivity on a cleared task; the
                    // clicked item itself is not added in this path.
                    alertDialogBuilder.setPositiveButton("yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Toast.makeText(context, "You clicked yes button", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();

                                    Intent intent = new Intent(context, HomeActivity.class);
                                    intent.putExtra("from", "LoginVerificationActivity");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    Log.e("KIH", "id" + list.get(position).establishment_id);
                                    editor.putString("setter", list.get(position).establishment_id);
                                    editor.putString("name", list.get(position).total_price);
                                    editor.commit();

                                    ohrisAppDatabase.deleteTable();
                                    context.startActivity(intent);
                                }
                            });

                    alertDialogBuilder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // if this button is clicked, just close
                                    // the dialog box and do nothing
                                    dialog.dismiss();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();


                } else {
                    Log.e("VRV", "In Plus" + list.get(position).count);
                    // Going from 0 to 1 inserts a new cart row, and every later increment updates
                    // that row, so the insert happens once for as long as the count stays above
                    // zero.
                    if (list.get(position).count.equals("0")) {
                        holder1.mMinus.setVisibility(View.VISIBLE);
                        holder1.mCount.setVisibility(View.VISIBLE);
                        holder1.mCount.setText("1");
                        holder1.mCartStatus.setText("1" + " \n IN CART");
                        list.get(position).count = String.valueOf(1);
                        cartstats = Integer.parseInt(list.get(position).count);
                        name_rest = list.get(position).restname;
                        // The restaurant name is saved under r_name only when an item enters the
                        // cart, not on later increments.
                        editor = preferences.edit();
                        editor.putString("r_name", name_rest);
                        editor.commit();


                        Log.e("KIH", "sublist restname" + list.get(position).restname);
                        ohrisAppDatabase.insertItem(list.get(position));

                    } else {
                        int val = Integer.parseInt(list.get(position).count);
                        val++;
                        list.get(position).count = String.valueOf(val);
                        holder1.mCount.setText(String.valueOf(val));
                        holder1.mCartStatus.setText(val + "\nIN CART");

                        ohrisAppDatabase.updateItem(list.get(position));

                    }
                }
                // Runs after every plus click, including the confirmation branch, where it counts
                // rows before the user has answered the dialog.
                caluculateCartCount();
            }
        });
        holder.mMinus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("VRV", "In Minus" + list.get(position).count);
                // Going from 1 to 0 deletes the cart row, and a larger count is decremented and
                // updated; a count of 0 changes nothing, so the quantity never goes below zero.
                if (list.get(position).count.equals("1")) {

                    holder1.mMinus.setVisibility(View.VISIBLE);
                    holder1.mCount.setVisibility(View.VISIBLE);
                    holder1.mCount.setText("0");
                    holder1.mCartStatus.setText("");
                    list.get(position).count = String.valueOf(0);
                    cartstats = Integer.parseInt(list.get(position).count);
                    Log.e("KIH", "sublist" + cartstats);
                    ohrisAppDatabase.deleteItem(list.get(position));


                } else if (Integer.parseInt(list.get(position).count) > 0) {
                    int val = Integer.parseInt(list.get(position).count);
                    val--;
                    list.get(position).count = String.valueOf(val);
                    holder1.mCount.setText(String.valueOf(val));
                    holder1.mCartStatus.setText(val + "\n IN CART");
                    ohrisAppDatabase.updateItem(list.get(position));
                }
                // Recounts after every minus click, even when nothing changed.
                caluculateCartCount();
            }
        });

        holder.mImg_desc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // show the description for three seconds
                holder1.mDescription.setText(list.get(position).description);
                // The Handler binds to the thread handling the click, the main thread, so the
                // clearing runnable also runs there, 3000 ms later.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        holder1.mDescription.setText("");
                    }
                }, 3000);
            }
        });
        // mLike is a static view shared by every row, so each bind replaces its listener and the
        // last bound position's establishment is the one logged; isCheck decides whether the like
        // or the heart drawable is shown next.
        BaseActivity.mLike.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCheck.equalsIgnoreCase("0")) {
                    BaseActivity.mLike.setBackgroundResource(R.drawable.like);
                    Log.e("KIH", "name" + list.get(position).establishment_id);
                    isCheck = "1";
                } else if (isCheck.equalsIgnoreCase("1")) {
                    BaseActivity.mLike.setBackgroundResource(R.drawable.heart);
                    Log.e("KIH", "name" + list.get(position).establishment_id);
                    isCheck = "0";
                }
            }
        });
        Log.e("KIH", "added" + FragmentTabItem.count_user);


        return convertView;
    }

    /**
     * The badge shows the number of rows getItems returns, not the sum of quantities: two rows
     * with quantities 3 and 1 show 2. With no rows the badge is INVISIBLE.
     */
    private void caluculateCartCount() {
        Cursor cursor = ohrisAppDatabase.getItems();
        if (cursor.getCount() > 0) {
            mCart.setVisibility(View.VISIBLE);
            mCart.setText(String.valueOf(cursor.getCount()));
        } else {
            mCart.setVisibility(View.INVISIBLE);
        }
        cursor.close();
    }

    // Copies the quantities and prices stored in the cart database onto the matching items.
    private ArrayList<ItemsBean> updateData(ArrayList<ItemsBean> __list) {
        ArrayList<ItemsBean> mList = null;
        ArrayList<ItemsBean> saved_list = new ArrayList<ItemsBean>();
        ohrisAppDatabase = new OhrisAppDatabase(context);
        Cursor cursor = ohrisAppDatabase.getItems();
        // With rows, the badge text is set to the row count and its visibility is left as it is;
        // with none, the badge is hidden and the list is returned as passed.
        if (cursor.getCount() > 0) {
            mCart.setText(String.valueOf(cursor.getCount()));
            mList = __list;
            saved_list.clear();
            // The do-while reads the current row before advancing, so it needs moveToFirst and the
            // count check above to guarantee a first row.
            cursor.moveToFirst();
            do {
                // Cart columns in order: establishment, category, item id, name, price, count,
                // variant label, GST value; total and tax come from Utils using price and count.
                ItemsBean bean = new ItemsBean();
                String restaruantId = cursor.getString(0);
                String category_id = cursor.getString(1);
                String item_id = cursor.getString(2);
                String name = cursor.getString(3);
                String price = cursor.getString(4);
                String count = cursor.getString(5);
                String variant = cursor.getString(6);
                String gstvalue = cursor.getString(7);
                bean.establishment_id = restaruantId;
                bean.item_category_id = category_id;
                bean.items_id = item_id;
                bean.item_name = name;
                bean.price = price;
                bean.count = count;
                bean.variant = variant;
                bean.gstvalue = gstvalue;
                bean.total_price = Utils.priceCalculation(price, count);
                bean.gsttax = Utils.gstCaluculation(price, count, gstvalue);
                saved_list.add(bean);
            } while (cursor.moveToNext());
            // Each item is compared with every stored row; a match needs establishment, category
            // and item id equal ignoring case and an equal price, so a variant row matches only
            // while the item's current price equals the stored price. A match copies the stored
            // count and GST fields, sets total_price to the stored price, and a later match
            // overwrites an earlier one.
            int size = saved_list.size();
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < size; j++) {
                    if (mList.get(i).establishment_id.equalsIgnoreCase(saved_list.get(j).establishment_id)
                            && mList.get(i).item_category_id.equalsIgnoreCase(saved_list.get(j).item_category_id)
                            && mList.get(i).items_id.equalsIgnoreCase(saved_list.get(j).items_id)
                            && mList.get(i).price.equalsIgnoreCase(saved_list.get(j).price)) {
                        Log.i("VRV", "In Adapter Saved item is :: " + saved_list.get(j).item_name);
                        mList.get(i).count = saved_list.get(j).count;
                        mList.get(i).total_price = saved_list.get(j).price;
                        mList.get(i).gsttax = saved_list.get(j).gsttax;
                        mList.get(i).gstvalue = saved_list.get(j).gstvalue;
                    }
                }
            }
        } else {
            mCart.setVisibility(View.INVISIBLE);
            mList = __list;
        }
        cursor.close();
        // Returns the caller's list itself, with its beans changed in place.
        return mList;

    }

    /**
     * Caches a row's child views on its tag so recycled rows skip the findViewById lookups.
     */
    class Holder {

        public TextView mName;
        public TextView mCategory;
        public TextView mDescription;
        public TextView mCount;
        public TextView mCost;
        public TextView mCartStatus;
        public ImageView mImg;
        private Button mAdd, mMinus;
        public ImageView mImg_desc;
        public TextView prodid;
        public TextView desc;
        TextView variant;
        LinearLayout variantlt;
    }
}
