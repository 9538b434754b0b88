/*
 * Binds a list of suspended products for an admin screen, one row per item, showing photo, name,
 * price prefixed with "Rs." and SKU. Row views are recycled through a Holder kept in each view's
 * tag. The "Make Live" and delete confirmations post the item id, a fixed establishment id and the
 * stored auth key to the server, and on a JSON status of "1" reopen AdminHomeActivity with "from"
 * set to "totalproducts". Tapping the variant text opens a dialog built from the item's variant
 * JSON, and the chosen variant's price and label are written back into the shared list before the
 * rows are redrawn. Two private helpers read the local cart table to set the cart counter and copy
 * saved counts onto matching items.
 */
package tormebex.kikaboni.shoppality;

import android.app.Dialog;
import android.content.Context;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.fragments.FragmentTabItem;
import tormebex.kikaboni.imageloader.ImageLoader;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class AdminsuspendedproductsAdapter extends BaseAdapter {
    /**
     * Receives the establishment id passed to the constructor, the same value stored in
     * establishmentId.
     */
    public  String RID="";
    private Context context;
    private ArrayList<ItemsBean> list;
    public OhrisAppDatabase ohrisAppDatabase;
    private TextView mCart;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    public static int cartstats=0;
    /**
     * Static and overwritten on every row bind, so it holds the total_price of whichever row was
     * bound last, shared across all instances.
     */
    public static String mTcost;
    String isCheck="0";
    String establishmentId;
    public static String name_rest;

    /**
     * Keeps the caller's list by reference, so variant choices made in the dialog change the
     * caller's ItemsBean objects too; the database handle opened here is what the cart helpers
     * query.
     */
    public AdminsuspendedproductsAdapter(Context _context, ArrayList<ItemsBean> _list, TextView _mCart,String establshmentId)
    {
        this.context = _context;
        this.mCart = _mCart;
        ohrisAppDatabase = new OhrisAppDatabase(_context);
        this.list = _list;
        this.RID=establshmentId;
        establishmentId=establshmentId;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list yields no rows.
        return list.size();
    }

    @Override
    public Object getItem(int itemPosition) {
        return list.get(itemPosition);
    }

    @Override
    public long getItemId(int itemPosition) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int itemPosition, View convertView, ViewGroup parent) {

        Holder holder;
        // Inflation and the findViewById lookups run only when no recycled view is offered; a
        // reused view gets its holder back from the tag instead.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.adminsuspendproducts, null);
            holder = new Holder();
            holder.mName = (TextView) convertView.findViewById(R.id.item_name);
            holder.mCost = (TextView) convertView.findViewById(R.id.item_cost);
                     holder.variant=(TextView) convertView.findViewById(R.id.variant);
            holder.mCartStatus = (TextView) convertView.findViewById(R.id.cart);
            holder.mImg = (ImageView) convertView.findViewById(R.id.item_img);
            holder.mImg_desc = (ImageView) convertView.findViewById(R.id.item_desc);
            holder.mDescription = (TextView) convertView.findViewById(R.id.desc);
            holder.edit=(Button)convertView.findViewById(R.id.edit);
            holder.delete=(Button)convertView.findViewById(R.id.delete);
            holder.skuu=(TextView)convertView.findViewById(R.id.sku);
            holder.sold=(Button)convertView.findViewById(R.id.sold);
            holder.variantlt=(LinearLayout)convertView.findViewById(R.id.variantlt);
            holder.mCartStatus.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
            convertView.setTag(holder);

        }
        else
        {
            holder =(Holder) convertView.getTag();
        }


        // Reloaded on every bind into the shared field.
        preferences = context.getSharedPreferences("FilterPrefereces",context.MODE_PRIVATE);
        // A new ImageLoader is created for each bound row.
        ImageLoader imageLoader = new ImageLoader(context);
        // photo must be non-null; an empty string means no photo, and GONE then removes the image
        // from the layout so it takes no space.
        if(!list.get(itemPosition).photo.equals(""))
        {
            Log.e("KIH","PHOTO PRESENT :::");
            holder.mImg.setVisibility(View.VISIBLE);

           // The stored file name is appended to the uploads base address to form the image URL.
           imageLoader.DisplayImage("http://apps.storefront.example/uploads/items/" + list.get(itemPosition).photo,"RECT",holder.mImg);

            Log.e("KIH","image text"+list.get(itemPosition).food);
            Log.e("KIH","image"+list.get(itemPosition).photo.toString());

        }
        else {
            Log.e("KIH","PHOTO NOT PRESENT SO TEXT :::");
            holder.mImg.setVisibility(View.GONE);

            Log.e("KIH","image text"+list.get(itemPosition).food);

        }


        mTcost = list.get(itemPosition).total_price;


        // Set on every bind, recycled views included: edit and delete are hidden but still occupy
        // space, and the third button becomes the reactivation action.
        holder.edit.setVisibility(View.INVISIBLE);
        holder.delete.setVisibility(View.INVISIBLE);
        holder.sold.setText("Make Live");

        // Always null here, so the variant row is always hidden
        JSONArray userslistfinal = null;

       if (userslistfinal != null && userslistfinal.length()>0)
       {

           try {



               holder. variant.setVisibility(View.VISIBLE);
               holder.variantlt.setVisibility(View.VISIBLE);

               NumberFormat formatter = new DecimalFormat("0.00");



               holder. variant.setText(list.get(itemPosition).variantprice);

               holder.mCost.setText("Rs."+list.get(itemPosition).price.toString());
           }
           catch (Exception e){
               e.printStackTrace();
           }

      }
       else {
           // Without variants the base price is shown directly, e.g. a price of "250" displays
           // "Rs.250".
           holder.variantlt.setVisibility(View.GONE);
           holder.variant.setVisibility(View.GONE);
           holder.mCost.setText("Rs."+list.get(itemPosition).price);
       }




        holder.mName.setText(list.get(itemPosition).item_name);

        // A missing SKU can arrive as the text "null", which is shown as blank; skuu itself must
        // not be a Java null or equals would throw.
        if(!list.get(itemPosition).skuu.equals("null"))
        {
            holder.skuu.setText("SKU:"+list.get(itemPosition).skuu);
        }
        else
        {
            holder.skuu.setText("");
        }

        holder.variant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A fresh title-less dialog is built on every tap, so nothing carries over between
                // taps.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.customamount);
                final ListView listv=(ListView)dialog.findViewById(R.id.listView);
                ArrayList<RestaruntBean> catlist = new ArrayList<RestaruntBean>();

                JSONArray userslistfinal = null;
                try {
                    // If the variant string is not a JSON array, the constructor throws,
                    // userslistfinal stays null and the dialog lists nothing; if an entry lacks
                    // "desc" or "price", the loop stops and only the entries read so far are
                    // listed.
                    userslistfinal = new JSONArray(list.get(itemPosition).variant);
                    for (int i=0;i<userslistfinal.length();i++)
                    {
                        RestaruntBean bean = new RestaruntBean();
                        bean.name=userslistfinal.getJSONObject(i).getString("desc");
                        bean.price=userslistfinal.getJSONObject(i).getString("price");

                        catlist.add(bean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                VariantAdapter adp=new VariantAdapter(context,catlist);

                listv.setAdapter(adp);



                // The anonymous click listener can only capture a final local, hence this copy of
                // the parsed array.
                final JSONArray finalUserslistfinal = userslistfinal;
                listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Log.d("SEaRCH OFFERS","");


                        // The choice is written into the shared bean, e.g. desc "500g" with price
                        // "120" gives price "120" and variantprice "500g Rs.120";
                        // notifyDataSetChanged then rebinds the rows so the new values appear.
                        list.get(itemPosition).price= catlist.get(position).price;
                        try {
                            list.get(itemPosition).variantprice= finalUserslistfinal.getJSONObject(position).getString("desc").toString() +" " +
                                    "Rs."+ finalUserslistfinal.getJSONObject(position).getString("price").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
                // Every field the editor needs travels as an extra; FLAG_ACTIVITY_NEW_TASK is
                // required when starting an activity from a context that is not an Activity.
                Intent predit=new Intent(context,EditProduct.class);
                predit.putExtra("NAME",list.get(itemPosition).item_name);
                predit.putExtra("PRICE",list.get(itemPosition).price);
                predit.putExtra("CATEGORY",list.get(itemPosition).category);
                predit.putExtra("CATEGORYID",list.get(itemPosition).item_category_id);
                predit.putExtra("DESCRIPTION",list.get(itemPosition).description);
                predit.putExtra("ITEMID",list.get(itemPosition).items_id);
                predit.putExtra("PHOTO",list.get(itemPosition).photo);
                predit.putExtra("SHOPTYPE",list.get(itemPosition).itemtype);
                predit.putExtra("SKU",list.get(itemPosition).skuu);
                predit.putExtra("VARIANT",list.get(itemPosition).variant);
                predit.putExtra("IMAGES",list.get(itemPosition).images);
                predit.putExtra("GSTID",list.get(itemPosition).gstvalue);


                predit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(predit);

            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog=new Dialog(context);
                dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                // Not cancelable, so only the two buttons close the dialog.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_alert);

                TextView descp=(TextView)dialog.findViewById(R.id.text_dialog);
                descp.setText("Are you sure want to delete this item?");

                // The confirm button uses the id "delete" from the delete_alert layout, not the
                // row's delete button.
                Button ok=(Button) dialog.findViewById(R.id.delete);
                Button cancel=(Button) dialog.findViewById(R.id.cancel);
                cancel.setText("NO");

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

                        urlParameters.add(new BasicNameValuePair("items_id", list.get(itemPosition).items_id));
                        urlParameters.add(new BasicNameValuePair("establishment_id","5981a4f176089"));
                        SharedPreferences preferences = context.getSharedPreferences("UserPrefereces",context.MODE_PRIVATE);
                        // The auth key comes from the "UserPrefereces" store, defaulting to an
                        // empty string when no login saved one; the server field name is
                        // "aut_key".
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        // The request runs once execute() is called, and the server reply is
                        // handed to getResponse as a raw string.
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context, "https://apps.storefront.example/api/Services/deleteproducts", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.i("VRV", " Login Response is  :: " + response);
                                try {
                                    // Dismissed before parsing, so the dialog closes even when the
                                    // reply is not valid JSON.
                                    dialog.dismiss();
                                    JSONObject obj = new JSONObject(response);
                                    // Any status other than "1", or a reply without a "status"
                                    // key, leaves the user on this screen with no message.
                                    if (obj.getString("status").equalsIgnoreCase("1")) {
                                        Intent i1 = new Intent(context, AdminHomeActivity.class);
                                        i1.putExtra("from", "totalproducts");
                                        i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });


                dialog.show();

            }
        });

        // Same confirm-then-post flow as delete, but against the product activation service.
        holder.sold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog=new Dialog(context);
                dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_alert);

                TextView descp=(TextView)dialog.findViewById(R.id.text_dialog);
                descp.setText("Do you want this product to be visible to users ? ");

                Button ok=(Button) dialog.findViewById(R.id.delete);
                Button cancel=(Button) dialog.findViewById(R.id.cancel);
                cancel.setText("NO");

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

                        SharedPreferences preferences = context.getSharedPreferences("UserPrefereces",context.MODE_PRIVATE);
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

                      // Parameters go as form fields, so their order differs from the delete call
                      // without effect.
                      urlParameters.add(new BasicNameValuePair("items_id", list.get(itemPosition).items_id));
                        urlParameters.add(new BasicNameValuePair("establishment_id","5981a4f176089"));
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context, "https://apps.storefront.example/api/Services/active_product", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.i("VRV", " Login Response is  :: " + response);
                                try {
                                    dialog.dismiss();
                                    JSONObject obj = new JSONObject(response);
                                    // On success the admin home is reopened with "totalproducts",
                                    // so the reactivated item drops out of this list once it is
                                    // reloaded.
                                    if (obj.getString("status").equalsIgnoreCase("1")) {
                                        Intent i1 = new Intent(context, AdminHomeActivity.class);
                                        i1.putExtra("from", "totalproducts");
                                        i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });


                dialog.show();
            }
        });

        // count must hold a decimal integer string; a null or non-numeric value makes
        // Integer.parseInt throw and aborts the bind of this row. The parsed value is only logged.
        int count = Integer.parseInt(list.get(itemPosition).count);
        Log.e("VRV","count is ::"+count);


        Log.e("KIH","count"+list.get(itemPosition).count);


        // The click listener and the delayed runnable both need the row's views, which they can
        // only reach through a final local.
        final Holder finalHolder2 = holder;
        holder.mImg_desc.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The text is captured right after display so the delayed check can tell whether
                // the view still shows this description.
                finalHolder2.mDescription.setText(list.get(itemPosition).description);
                final String shown = finalHolder2.mDescription.getText().toString();

                // A Handler created in a click callback posts to the main thread's looper, so the
                // runnable can touch views.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // This method will be executed once the timer is over
                        if (shown.equals(finalHolder2.mDescription.getText().toString())) {
                            finalHolder2.mDescription.setText("");
                        }




                    }
                }, 3000);
            }
        });


        Log.e("KIH","added"+FragmentTabItem.count_user);


            return convertView;
    }



    /**
     * Sets the cart counter to the number of rows in the local cart table, or to blank when it is
     * empty, and closes the cursor afterwards.
     */
    private void caluculateCartCount()
    {
        Cursor cursor = ohrisAppDatabase.getItems();

        if(cursor.getCount()>0)
        {
            mCart.setText(String.valueOf(cursor.getCount()));

        }
        else
        {
            mCart.setText("");
        }
        cursor.close();
    }

    /**
     * Reads every cart row into beans, then copies the saved count and total onto each item in
     * mList with the same establishment, category and item ids. It edits and returns the same
     * mList, and clears the counter when the table is empty.
     */
    private ArrayList<ItemsBean> updateData(ArrayList<ItemsBean> mList)
    {
        ArrayList<ItemsBean> saved_list = new ArrayList<>();
        // Replaces the handle opened in the constructor with a new one.
        ohrisAppDatabase = new OhrisAppDatabase(context);

        Cursor cursor = ohrisAppDatabase.getItems();
        if(cursor.getCount()>0)
        {
            mCart.setText(String.valueOf(cursor.getCount()));
            saved_list.clear();
            // The count check above guarantees at least one row, so the do-while may read before
            // its first moveToNext.
            cursor.moveToFirst();
            do {
                ItemsBean bean= new ItemsBean();
                String restaruantId = cursor.getString(0);
                String categoryId = cursor.getString(1);
                String itemId = cursor.getString(2);
                String itemName = cursor.getString(3);
                String itemPrice = cursor.getString(4);
                String itemQuantity = cursor.getString(5);

                bean.establishment_id=restaruantId;
                bean.item_category_id=categoryId;
                bean.items_id=itemId;
                bean.item_name=itemName;
                bean.price=itemPrice;
                bean.count=itemQuantity;

                // Column order is fixed: 0 establishment, 1 category, 2 item, 3 name, 4 price, 5
                // quantity; the total is derived from price and quantity through
                // Utils.priceCalculation.
                bean.total_price=Utils.priceCalculation(itemPrice,itemQuantity);
                saved_list.add(bean);

            }while (cursor.moveToNext());

            int size=saved_list.size();


            // Every item is compared with every saved row, so the cost grows with the product of
            // the two sizes.
            for(int i=0;i<mList.size();i++)
            {
                for(int j=0;j<size;j++)
                {
                    // Ids are compared ignoring case, so "A1" matches "a1"; when several saved
                    // rows match one item, the last match wins. All three ids must be non-null on
                    // the mList side.
                    if((mList.get(i).establishment_id).equalsIgnoreCase(saved_list.get(j).establishment_id)&&(mList.get(i).item_category_id).equalsIgnoreCase(saved_list.get(j).item_category_id)&&(mList.get(i).items_id).equalsIgnoreCase(saved_list.get(j).items_id))
                    {
                        Log.i("VRV","In Adapter Saved item is :: "+saved_list.get(j).item_name);
                        mList.get(i).count=saved_list.get(j).count;
                        mList.get(i).total_price=saved_list.get(j).total_price;
                    }

                }
            }

        }
        else
        {
            mCart.setText("");
        }
        cursor.close();
        return mList;
    }


    /**
     * Caches one row's child views so recycled rows skip the findViewById lookups.
     */
    class Holder{
        public TextView mName,mCost,variant,mCartStatus,skuu;
        public TextView mCount;
        public ImageView mImg,mImg_desc;
        public TextView mDescription;

       Button edit,delete,sold;
        LinearLayout variantlt;

    }

}
