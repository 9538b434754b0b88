/*
 * Shows search results as list rows whose plus and minus buttons keep a local cart database in
 * step with each item's quantity. The constructor runs updateData, which copies saved quantities
 * from the database onto the incoming items, so rows open showing what is already in the cart.
 * getView binds one item, then attaches listeners that change the item's count string, call
 * insertItem, updateItem or deleteItem, and refresh both the badge passed in and
 * SearchActivity.cart. The variant dialog swaps an item's price and label and re-reads its count
 * from the cart rows. The static fields hold values last written by any row of any instance.
 */
package tormebex.brownbear.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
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
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import tormebex.brownbear.BaseActivity;
import tormebex.brownbear.HomeActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.SearchActivity;
import tormebex.brownbear.SplashScreenActivity;
import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.fragments.FragmentTabItem;
import tormebex.brownbear.imageloader.ImageLoader;
import tormebex.brownbear.shoppality.VariantAdapter;
import tormebex.brownbear.util.Utils;

public class SearchListAdapter extends BaseAdapter {
    /**
     * Static, so shared by all instances: name_rest is set when an item first enters the cart and
     * is also saved under "r_name"; mTcost is overwritten with total_price by every bind.
     */
    public static String name_rest, mTcost;
    /**
     * Quantity of the row last moved from 0 to 1 or from 1 to 0.
     */
    public static int cartstats;
    public OhrisAppDatabase ohrisAppDatabase;
    /**
     * Establishment id given to the constructor; a plus tap on an item from any other
     * establishment asks to empty the cart first.
     */
    public String RID;
    /**
     * Flips between "0" and "1" on each like tap to choose which drawable the like view shows.
     */
    String isCheck = "0";
    private Context context;
    /**
     * Cart badge that shows the number of rows in the cart table and is hidden when the table is
     * empty.
     */
    private TextView mCart;
    /**
     * The caller's list after updateData; listeners change the items' fields in place and getView
     * reads them back on the next bind.
     */
    private ArrayList<ItemsBean> list;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    String establishmentId;

    /**
     * mCart must be assigned before updateData runs, because updateData writes the badge.
     */
    public SearchListAdapter(Context _context, ArrayList<ItemsBean> _list, TextView _mCart, String establishmentId) {
        context = _context;
        mCart = _mCart;
        ohrisAppDatabase = new OhrisAppDatabase(_context);
        // updateData creates its own OhrisAppDatabase and assigns it to the field, so the database
        // created above is replaced.
        list = updateData(_list);
        RID = establishmentId;
        this.establishmentId = establishmentId;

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
        return 0;
    }

    @Override
    public View getView(final int index, View v, ViewGroup parent) {
        final Holder holder;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.adapter_subcategory_list, null);
            holder = new Holder();

            holder.mName = (TextView) v
                    .findViewById(R.id.item_name);
            holder.mDescription = (TextView) v.findViewById(R.id.desc);
            holder.mCount = (TextView) v.findViewById(R.id.quantity);
            holder.mCost = (TextView) v.findViewById(R.id.item_cost);
            holder.mCartStatus = (TextView) v.findViewById(R.id.cart);
            holder.mImg = (ImageView) v
                    .findViewById(R.id.item_img);
            holder.mImg_desc = (ImageView) v.findViewById(R.id.item_desc);
            holder.mAdd = (Button) v.findViewById(R.id.plus);
            holder.mMinus = (Button) v.findViewById(R.id.minus);
            holder.prodid = (TextView) v.findViewById(R.id.sku);
            holder.desc = (TextView) v.findViewById(R.id.desc);
            holder.variant = (TextView) v.findViewById(R.id.variant);
            holder.variantlt = (LinearLayout) v.findViewById(R.id.variantlt);
            // Typefaces come from static fields on SplashScreenActivity and are set only at
            // inflation, since a recycled row keeps them.
            holder.desc.setTypeface(SplashScreenActivity.Roboto_Bold);
            holder.mCartStatus.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mDescription.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.prodid.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mCount.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mAdd.setTypeface(SplashScreenActivity.Roboto_Light);

            v.setTag(holder);
        } else
            holder = (Holder) v.getTag();

        // Read on every bind; the plus listener and the clear-cart dialog use this field, so they
        // depend on a bind having run.
        preferences = context.getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);
        ImageLoader imageLoader = new ImageLoader(context);
        // An empty photo name shows the item's food text in place of the image; photo must not be
        // null here.
        if (!list.get(index).photo.equals("")) {
            Log.e("KIH", "PHOTO PRESENT :::");
            holder.mImg.setVisibility(View.VISIBLE);
            holder.desc.setVisibility(View.GONE);
            imageLoader.DisplayImage("http://apps.storefront.example/uploads/items/" + list.get(index).photo, "RECT", holder.mImg);
            Log.e("KIH", "image text" + list.get(index).food);
            Log.e("KIH", "image" + list.get(index).photo.toString());
        } else {
            Log.e("KIH", "PHOTO NOT PRESENT SO TEXT :::");
            holder.mImg.setVisibility(View.GONE);
            holder.desc.setVisibility(View.VISIBLE);
            Log.e("KIH", "image text" + list.get(index).food);

            holder.desc.setText(list.get(index).food);
        }


        // Only "Veg" items, compared ignoring case, make the description icon visible.
        if (list.get(index).itemtype.equalsIgnoreCase("Veg")) {
            holder.mImg_desc.setVisibility(View.VISIBLE);

        }

        mTcost = list.get(index).total_price;
        // The literal text "null" in skuu means no SKU, and the SKU line is hidden.
        if (!list.get(index).skuu.equals("null")) {
            holder.prodid.setVisibility(View.VISIBLE);
            holder.prodid.setText("SKU: " + list.get(index).skuu);
        } else
            holder.prodid.setVisibility(View.GONE);
        holder.mName.setText(list.get(index).item_name);
        JSONArray userslistfinal = null;

        // A variant value of "0" means the item has no variants; any other value is parsed as a
        // JSON array, and a parse failure leaves it null so the row is drawn without a variant
        // picker.
        if (!list.get(index).variant.equalsIgnoreCase("0")) {
            try {
                userslistfinal = new JSONArray(list.get(index).variant);


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // With at least one variant, the picker shows the chosen variant label and the cost shows
        // the item's current price, which the dialog may have replaced.
        if (userslistfinal != null && userslistfinal.length() > 0) {
            try {

                holder.variant.setVisibility(View.VISIBLE);
                holder.variantlt.setVisibility(View.VISIBLE);
                holder.variant.setText("" + list.get(index).variantprice);
                holder.mCost.setText("Rs." + list.get(index).price.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.variantlt.setVisibility(View.GONE);
            holder.variant.setVisibility(View.GONE);
            holder.mCost.setText("Rs." + list.get(index).price);

        }
        // Each tap re-parses the item's variant JSON into desc and price pairs and shows them in a
        // dialog; if parsing fails partway, the list holds only the entries read before the
        // failure.
        holder.variant.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.customamount);
                        ListView listv = (ListView) dialog.findViewById(R.id.listView);
                        final ArrayList<RestaruntBean> catlist = new ArrayList<>();

                        JSONArray userslistfinal = null;
                        try {
                            RestaruntBean bean;
                            userslistfinal = new JSONArray(list.get(index).variant);

                            for (int i = 0; i < userslistfinal.length(); i++) {
                                bean = new RestaruntBean();
                                bean.name = userslistfinal.getJSONObject(i).getString("desc");
                                bean.price = userslistfinal.getJSONObject(i).getString("price");
                                catlist.add(bean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        VariantAdapter adp = new VariantAdapter(context, catlist);
                        listv.setAdapter(adp);
                        // A final copy is needed so the item-click listener can read the array
                        // chosen here.
                        final JSONArray finalUserslistfinal = userslistfinal;

                        listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Log.d("SEaRCH OFFERS", "");
                                // Choosing a variant replaces the price and sets the row count to
                                // that variant's quantity in the cart, "0" when it has no cart
                                // row. For example, desc "Large" and price "120" give the label
                                // "Large Rs. 120", as the search list writes it. The cart rows are
                                // keyed by this label.
                                list.get(index).price = catlist.get(position).price;
                                try {
                                    list.get(index).count="0";
                                    list.get(index).variantprice = finalUserslistfinal.getJSONObject(position).getString("desc").toString() + " Rs. " + finalUserslistfinal.getJSONObject(position).getString("price").toString();
                                    // Each cart row is checked: column 2 holds the item id, column
                                    // 6 the variant label and column 5 the quantity, so a later
                                    // matching row overwrites an earlier one.
                                    Cursor c = ohrisAppDatabase.getItems();
                                    while (c.moveToNext()) {
                                        if (list.get(index).items_id.equals(c.getString(2)) && list.get(index).variantprice.equals(c.getString(6))) {
                                            list.get(index).count = c.getString(5);
                                        }
                                    }
                                    c.close();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Redrawing the list makes getView rebind this row with the new
                                // price, label and count.
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }
                }
        );
        // count must be a decimal integer string, or parseInt throws; updateData and the listeners
        // only ever store such strings.
        int count = Integer.parseInt(list.get(index).count);
        Log.e("VRV", "count is ::" + count);
        // Minus and the count are shown in both branches; only the cart-status text differs, empty
        // at zero.
        if (count == 0) {
            holder.mMinus.setVisibility(View.VISIBLE);
            holder.mCount.setVisibility(View.VISIBLE);

            holder.mCartStatus.setText("");


        } else {
            // For example a count of 3 shows "3\n IN CART".
            holder.mCartStatus.setText(count + "\n IN CART");
            holder.mMinus.setVisibility(View.VISIBLE);
            holder.mCount.setVisibility(View.VISIBLE);

        }
        holder.mCount.setText(list.get(index).count);
        Log.e("KIH", "count" + list.get(index).count);

        holder.mAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null RID skips this check. On yes, the item's establishment id and total_price
                // are stored under "setter" and "name", every cart row is deleted, and
                // HomeActivity starts in a fresh task that clears the existing activities.
                if ((RID != null) && !RID.equals(list.get(index).establishment_id)) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setMessage("Items are already in the cart. Do you want to remove the already added items?");

                    alertDialogBuilder.setPositiveButton("yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    Toast.makeText(context, "You clicked yes button", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();

                                    Intent intent = new Intent(context, HomeActivity.class);
                                    intent.putExtra("from", "LoginVerificationActivity");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    Log.e("KIH", "id" + list.get(index).establishment_id);
                                    editor.putString("setter", list.get(index).establishment_id);
                                    editor.putString("name", list.get(index).total_price);
                                    editor.commit();
                                    ohrisAppDatabase.deleteTable();
                                    context.startActivity(intent);

                                }
                            });

                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    Log.e("VRV", "In Plus" + list.get(index).count);
                    // At "0" the first tap sets the count to "1" and inserts a new cart row;
                    // otherwise the count rises by one, for example "2" to "3", and the existing
                    // row is updated.
                    if (list.get(index).count.equals("0")) {

                        holder.mMinus.setVisibility(View.VISIBLE);
                        holder.mCount.setVisibility(View.VISIBLE);
                        holder.mCount.setText("1");
                        holder.mCartStatus.setText("1 \n IN CART");
                        list.get(index).count = String.valueOf(1);
                        cartstats = Integer.parseInt(list.get(index).count);
                        name_rest = list.get(index).restname;
                        editor = preferences.edit();
                        editor.putString("r_name", name_rest);
                        editor.commit();
                        Log.e("KIH", "sublist restname" + list.get(index).restname);
                        // The count is set before insertItem, so the new row is saved with a
                        // quantity of 1.
                        ohrisAppDatabase.insertItem(list.get(index));
                        // SearchActivity.cart is a static view; it shows the number of cart rows,
                        // not the sum of quantities, so items with quantities 3 and 1 show 2.
                        SearchActivity.cart.setVisibility(View.VISIBLE);
                        SearchActivity.cart.setText("" + cartRowCount());

                    } else {
                        int val = Integer.parseInt(list.get(index).count);
                        ++val;
                        list.get(index).count = String.valueOf(val);
                        holder.mCount.setText(String.valueOf(val));
                        holder.mCartStatus.setText(val + "\nIN CART");
                        ohrisAppDatabase.updateItem(list.get(index));
                        SearchActivity.cart.setVisibility(View.VISIBLE);
                        SearchActivity.cart.setText("" + cartRowCount());

                    }
                }
                // Also refreshes the badge passed to this adapter, after the database change
                // above.
                caluculateCartCount();
            }
        });
        holder.mMinus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("VRV", "In Minus" + list.get(index).count);
                // Going from "1" to "0" deletes the cart row rather than updating it to zero; a
                // count of "0" changes nothing except refreshing the badge.
                if (list.get(index).count.equals("1")) {
                    holder.mMinus.setVisibility(View.VISIBLE);
                    holder.mCount.setVisibility(View.VISIBLE);
                    holder.mCount.setText("0");
                    holder.mCartStatus.setText("");
                    list.get(index).count = String.valueOf(0);
                    cartstats = Integer.parseInt(list.get(index).count);
                    Log.e("KIH", "sublist" + cartstats);

                    ohrisAppDatabase.deleteItem(list.get(index));
                    SearchActivity.cart.setVisibility(View.VISIBLE);
                    SearchActivity.cart.setText("" + cartRowCount());
                } else if (Integer.parseInt(list.get(index).count) > 0) {
                    // For example "3" becomes "2" and the existing cart row is updated.
                    int val = Integer.parseInt(list.get(index).count);
                    --val;
                    list.get(index).count = String.valueOf(val);
                    holder.mCount.setText(String.valueOf(val));
                    holder.mCartStatus.setText(val + "\n IN CART");
                    ohrisAppDatabase.updateItem(list.get(index));
                    SearchActivity.cart.setVisibility(View.VISIBLE);
                    SearchActivity.cart.setText("" + cartRowCount());
                }
                caluculateCartCount();
            }
        });
        // Shows the item's description for three seconds, then clears it; a later tap restarts the
        // text but an earlier timer can still clear it.
        holder.mImg_desc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.mDescription.setText(list.get(index).description);
                new Handler().postDelayed(new Runnable() {


                    @Override
                    public void run() {

                        holder.mDescription.setText("");

                    }

                }, 3000);


            }

        });
        // mLike is a static view on BaseActivity, so each bind replaces its listener and only the
        // row bound last is logged.
        BaseActivity.mLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCheck.equalsIgnoreCase("0")) {
                    BaseActivity.mLike.setBackgroundResource(R.drawable.like);
                    Log.e("KIH", "name" + list.get(index).establishment_id);
                    isCheck = "1";
                } else if (isCheck.equalsIgnoreCase("1")) {
                    BaseActivity.mLike.setBackgroundResource(R.drawable.heart);
                    Log.e("KIH", "name" + list.get(index).establishment_id);
                    isCheck = "0";
                }

            }
        });
        Log.e("KIH", "added" + FragmentTabItem.count_user);
        return v;
    }


    /**
     * Sets the badge to the number of cart rows, or makes it invisible at zero; the cursor is
     * closed after the count is read.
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

    /**
     * Returns the number of cart rows; the finally block closes the cursor even if getCount
     * throws.
     */
    private int cartRowCount() {
        Cursor cursor = ohrisAppDatabase.getItems();
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Rebuilds the saved cart from cursor columns 0 to 5 (establishment, category, item, name,
     * price, quantity). It then copies count and total_price onto each incoming item that matches
     * on all three ids and the price, ignoring case; the price tells an item's variants apart. If
     * several saved rows match one item, the last match wins.
     */
    private ArrayList<ItemsBean> updateData(ArrayList<ItemsBean> mList) {
        ArrayList<ItemsBean> saved_list = new ArrayList<>();
        ohrisAppDatabase = new OhrisAppDatabase(context);
        Cursor cursor = ohrisAppDatabase.getItems();
        if (cursor.getCount() > 0) {
            // Only the text is set here; visibility is changed only when the cart is empty.
            mCart.setText(String.valueOf(cursor.getCount()));
            saved_list.clear();
            // The do-while reads the current row before advancing, so the cursor must first move
            // onto row 0.
            cursor.moveToFirst();
            do {
                ItemsBean bean = new ItemsBean();

                String restaruantId = cursor.getString(0);
                String categoryId = cursor.getString(1);
                String itemId = cursor.getString(2);
                String itemName = cursor.getString(3);
                String itemPrice = cursor.getString(4);
                String itemQuantity = cursor.getString(5);

                bean.establishment_id = restaruantId;
                bean.item_category_id = categoryId;
                bean.items_id = itemId;
                bean.item_name = itemName;
                bean.price = itemPrice;
                bean.count = itemQuantity;
                // Utils.priceCalculation takes the saved price and quantity; this total stays on
                // saved_list and is not copied below.
                bean.total_price = Utils.priceCalculation(itemPrice, itemQuantity);

                saved_list.add(bean);
            } while (cursor.moveToNext());

            int size = saved_list.size();
            // Checks every incoming item against every saved row, so the cost grows as items times
            // rows.
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < size; j++) {
                    if (mList.get(i).establishment_id.equalsIgnoreCase(saved_list.get(j).establishment_id)
                            && mList.get(i).item_category_id.equalsIgnoreCase(saved_list.get(j).item_category_id)
                            && mList.get(i).items_id.equalsIgnoreCase(saved_list.get(j).items_id)
                            && mList.get(i).price.equalsIgnoreCase(saved_list.get(j).price)) {
                        Log.i("VRV", "In Adapter Saved item is :: " + saved_list.get(j).item_name);
                        mList.get(i).count = saved_list.get(j).count;
                        // total_price receives the saved row's unit price from column 4.
                        mList.get(i).total_price = saved_list.get(j).price;
                    }
                }
            }
        } else {
            // An empty cart hides the badge and leaves the incoming items' counts as they were.
            mCart.setVisibility(View.INVISIBLE);
        }
        cursor.close();
        return mList;
    }

    /**
     * Holds the views found once per inflated row, so recycled rows skip repeated findViewById
     * calls.
     */
    class Holder {
        public TextView mName;
        public TextView mCount;
        public TextView mCartStatus;
        public TextView mCost;
        public TextView prodid;
        private Button mAdd;
        private Button mMinus;
        public TextView desc;
        public TextView mDescription;
        public TextView mCategory;
        public ImageView mImg;
        public ImageView mImg_desc;
        TextView variant;
        LinearLayout variantlt;

    }

}
