/*
 * Shows one item from intent extras and keeps its quantity in the local cart database with plus
 * and minus buttons. onCreate builds a single ItemsBean from the extras and seeds count from a
 * matching cart row. The click listeners then insert, update or delete that bean's row. The
 * listeners branch on the count field but compute the new value from the mCount text, so the two
 * must stay in step.
 */
package tormebex.brownbear;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.brownbear.bean.ItemsBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.imageloader.ImageLoader;

public class Searchdetailview extends Activity {

    TextView mRestaruntName, price, sku, mCount;
    ImageView mImg;
    Button plus, minus;
    /**
     * Quantity in the cart for this item; 0 means it has no cart row.
     */
    int count = 0;
    OhrisAppDatabase ohrisAppDatabase;
    ArrayList<ItemsBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adapter_subcategory_list);
        mRestaruntName = (TextView) findViewById(R.id.item_name);
        price = (TextView) findViewById(R.id.item_cost);
        mCount = (TextView) findViewById(R.id.quantity);
        mImg = (ImageView) findViewById(R.id.item_img);
        sku = (TextView) findViewById(R.id.sku);
        plus = (Button) findViewById(R.id.plus);
        minus = (Button) findViewById(R.id.minus);
        mRestaruntName.setTypeface(SplashScreenActivity.Roboto_Regular);
        price.setTypeface(SplashScreenActivity.Roboto_Regular);
        sku.setTypeface(SplashScreenActivity.Roboto_Regular);

        // A missing extra shows the text "null", because "" + null yields that string, and that
        // text then flows into the bean.
        mRestaruntName.setText("" + getIntent().getStringExtra("NAME"));
        price.setText("" + getIntent().getStringExtra("PRICE"));
        sku.setText("" + getIntent().getStringExtra("SKU"));

        list = new ArrayList<ItemsBean>();
        list.clear();
        ItemsBean mBean = new ItemsBean();
        mBean.created_on = "";
        mBean.description = getIntent().getStringExtra("DESC");
        mBean.establishment_id = "59685b9a6339b";
        mBean.items_id = getIntent().getStringExtra("ITEMID");
        mBean.item_category_id = getIntent().getStringExtra("CATID");
        mBean.item_name = mRestaruntName.getText().toString();
        mBean.photo = getIntent().getStringExtra("IMAGE");
        // Taken from the displayed text, so it equals the PRICE extra; the cart lookup below
        // matches on this string.
        mBean.price = price.getText().toString();
        mBean.skuu = sku.getText().toString();
        mBean.restname = "";
        mBean.status = "";
        mBean.itemtype = "";
        mBean.count = "0";
        mBean.total_price = "0";

        list.add(mBean);
        ImageLoader imageLoader = new ImageLoader(Searchdetailview.this);
        imageLoader.DisplayImage("http://apps.store.example/uploads/items/" + getIntent().getStringExtra("IMAGE"), "RECT", mImg);

        // An item already in the cart starts from its quantity there.
        ohrisAppDatabase = new OhrisAppDatabase(Searchdetailview.this);
        Cursor c = ohrisAppDatabase.getItems();
        while (c.moveToNext()) {
            // Rows match on both item id (column 2) and price (column 4), so the same item at
            // another price is a separate row. If several rows match, the last one wins, and a
            // non-numeric column 5 makes parseInt throw.
            if (TextUtils.equals(mBean.items_id, c.getString(2)) && TextUtils.equals(mBean.price, c.getString(4))) {
                count = Integer.parseInt(c.getString(5));
                mBean.count = c.getString(5);
                mCount.setText(c.getString(5));
            }
        }
        c.close();
        // At zero only the plus button shows, so the first action can only add.
        if (count == 0) {
            minus.setVisibility(View.GONE);
            mCount.setVisibility(View.GONE);
        } else {
            minus.setVisibility(View.VISIBLE);
            mCount.setVisibility(View.VISIBLE);
        }

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("VRV", "In Plus" + count);
                // The first press inserts a new row with quantity 1; later presses update it, for
                // example from "2" to 3.
                if (count == 0) {
                    minus.setVisibility(View.VISIBLE);
                    mCount.setVisibility(View.VISIBLE);
                    mCount.setText("1");
                    count = 1;
                    list.get(0).count = String.valueOf(count);
                    ohrisAppDatabase.insertItem(list.get(0));
                } else {
                    int val = Integer.parseInt(mCount.getText().toString());
                    val++;
                    count = val;
                    mCount.setText(String.valueOf(val));
                    list.get(0).count = String.valueOf(count);
                    ohrisAppDatabase.updateItem(list.get(0));
                }
            }
        });


        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("VRV", "In Minus" + count);
                // At 1, a press deletes the row instead of storing 0 and hides the controls again;
                // higher values are decremented and updated.
                if (count == 1) {
                    minus.setVisibility(View.GONE);
                    mCount.setVisibility(View.GONE);
                    mCount.setText("0");
                    count = 0;
                    ohrisAppDatabase.deleteItem(list.get(0));
                } else {
                    int val = Integer.parseInt(mCount.getText().toString());
                    val--;
                    count = val;
                    mCount.setText(String.valueOf(val));
                    list.get(0).count = String.valueOf(count);
                    ohrisAppDatabase.updateItem(list.get(0));
                }
            }
        });
    }
}
