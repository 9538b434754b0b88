/*
 * Robolectric tests of OhrisAppDatabase's cart table. Each test opens the helper on the test
 * application and closes it afterwards. rows() turns getItems's cursor into one pipe-joined line
 * per row of its first eight columns, so whole rows compare as plain strings.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.db.OhrisAppDatabase;

/** The SQLite cart that the catalogue, search and cart screens fill and read. */
@RunWith(KikaboniTestRunner.class)
public class CartTableTest {

    private OhrisAppDatabase db;

    @Before
    public void open() {
        db = new OhrisAppDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        db.closeDatabase();
    }

    /**
     * Every field is fixed except variant, GST and count, so rows built here differ only in those
     * three.
     */
    private static ItemsBean item(String variant, String gst, String count) {
        ItemsBean bean = new ItemsBean();
        bean.establishment_id = "5981a4f176089";
        bean.item_category_id = "3";
        bean.items_id = "17";
        bean.item_name = "Basmati rice";
        bean.price = "120";
        bean.count = count;
        bean.variantprice = variant;
        bean.gstvalue = gst;
        return bean;
    }

    private String[] rows() {
        Cursor c = db.getItems();
        StringBuilder all = new StringBuilder();
        while (c.moveToNext()) {
            // The columns are read by index 0 to 7; if getItems changes its column order, the
            // first test's string no longer matches.
            for (int i = 0; i < 8; i++) {
                all.append(c.getString(i)).append(i < 7 ? "|" : "\n");
            }
        }
        c.close();
        // "".split("\n") would give one empty element, so an empty cart returns an empty array.
        return all.length() == 0 ? new String[0] : all.toString().split("\n");
    }

    @Test
    public void getItemsReturnsTheEightColumnsInOrder() {
        db.insertItem(item("1kg", "5", "2"));
        assertEquals("5981a4f176089|3|17|Basmati rice|120|2|1kg|5", rows()[0]);
    }

    @Test
    public void updateAndDeleteMatchVariantAndGstToo() {
        db.insertItem(item("1kg", "5", "1"));
        db.insertItem(item("5kg", "5", "1"));
        db.insertItem(item("1kg", "12", "1"));

        // Update matches on variant and GST as well as the item, so only the 1kg/5 row's count
        // becomes 4.
        db.updateItem(item("1kg", "5", "4"));
        String[] after = rows();
        assertEquals(3, after.length);
        assertEquals("5981a4f176089|3|17|Basmati rice|120|4|1kg|5", after[0]);
        assertTrue(after[1].endsWith("|1|5kg|5"));
        assertTrue(after[2].endsWith("|1|1kg|12"));

        // Delete removes only the 5kg/5 row, and the remaining rows keep their insert order.
        db.deleteItem(item("5kg", "5", "1"));
        after = rows();
        assertEquals(2, after.length);
        assertTrue(after[1].endsWith("|1|1kg|12"));

        // deleteTable empties the cart, and getItems then returns no rows.
        db.deleteTable();
        assertEquals(0, rows().length);
    }
}
