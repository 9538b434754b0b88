/*
 * Drives the merchant's product and category screens in Robolectric and checks both what the lists
 * draw and what the backend stores. Each test logs in and opens a menu screen through
 * AdminHomeActivity.getResponse. It finds list rows by their drawn text, taps row buttons and
 * confirms the dialog that follows, picks pop-up entries, and fills forms. A gallery pick is
 * replayed as a chain of activity results: gallery, then crop, then upload. A fake media-store
 * provider supplies a real PNG file for that chain. Some tests edit Backend state before opening a
 * screen, and many read stored rows back afterwards to check the saved fields.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.admin.MerchantSearchActivity;
import tormebex.kikaboni.shoppality.AddProducts;
import tormebex.kikaboni.shoppality.Addcatnew;
import tormebex.kikaboni.shoppality.EditCategory;
import tormebex.kikaboni.shoppality.EditProduct;
import tormebex.kikaboni.subdetails.Producteditimageview;
import tormebex.kikaboni.subdetails.Productimageedit;

/** The merchant's products and categories, from his menu. */
public class ProductJobsTest extends JobTest {

    /** Logs in as the merchant and opens a menu entry the way AdminGlobalFragment hands it on. */
    private static AdminHomeActivity menu(String code) {
        // Every call logs in afresh. The code picks the screen: the tests use "3" for products,
        // "5" for categories and "10" for the out-of-stock list.
        staffLogin(R.id.login_merchant, MERCHANT_MOBILE, MERCHANT_PASSWORD);
        AdminHomeActivity home = follow(AdminHomeActivity.class);
        home.getResponse(code);
        settle();
        return home;
    }

    /**
     * Depth-first and parent before children. EditTexts and Buttons are TextViews, so their texts
     * are collected too.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * The same walk as texts, but collecting ListViews. A list nested inside another list's row on
     * screen is collected as well.
     */
    private static void lists(View v, List<ListView> out) {
        if (v instanceof ListView) out.add((ListView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The row of any list on the screen that shows this text (as its adapter draws it), or null. */
    private static View shown(Activity screen, String text) {
        // Rows are built from the adapter with getView(i, null, list), not read from the list's
        // attached children. So rows that were never laid out are still found. Each returned row
        // is a fresh copy, which is why tests call shown again after a change instead of reusing
        // an older row.
        List<ListView> found = new ArrayList<>();
        lists(screen.getWindow().getDecorView(), found);
        for (ListView list : found) {
            // A list with no adapter is skipped by the loop condition. A match needs one
            // TextView's whole text: "Fruits (3 items)" matches, but "Fruits" alone does not.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                List<String> all = new ArrayList<>();
                texts(row, all);
                if (all.contains(text)) return row;
            }
        }
        return null;
    }

    private static View waitShown(Activity screen, String text) {
        // The condition only yields a boolean, so the row is looked up once more to return it.
        // That second lookup builds yet another fresh row.
        waitFor("\"" + text + "\" to be listed", () -> shown(screen, text) != null);
        return shown(screen, text);
    }

    /**
     * The id must name a TextView inside the row. Otherwise findViewById gives null or the cast
     * fails, and the test errors.
     */
    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a view of a list row, then the latest dialog's button. */
    private static void confirm(View row, int button) {
        // Whichever row button opens the dialog, the dialog's confirming button has the id
        // R.id.delete. So confirm(row, R.id.sold) also taps R.id.delete in the dialog.
        row.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        settle();
    }

    /** Picks an entry of the pop-up list (customamount) that a picker opened. */
    private static void pick(int position) {
        // Assumes the latest dialog is the picker's pop-up, holding R.id.listView. The position is
        // passed as both the position and the item id.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    private static void addVariant(Activity form, String desc, String price) {
        // The variant pop-up reads its fields through the TextInputLayouts' EditTexts. Its save
        // button has the id R.id.delete, like the confirm dialogs.
        click(form, R.id.addvariant);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((TextInputLayout) popup.findViewById(R.id.desclt)).getEditText().setText(desc);
        ((TextInputLayout) popup.findViewById(R.id.pricelt)).getEditText().setText(price);
        popup.findViewById(R.id.delete).performClick();
        settle();
    }

    /** The phone's media store: every picture it is asked about is the one file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the test share one path.
         * pickPhoto sets it before registering the provider.
         */
        static String picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever Uri or projection is asked for, the answer is one row with a single DATA
            // column holding the picture's path. That is how the picked content Uri resolves to
            // the PNG file.
            MatrixCursor media = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            media.addRow(new Object[] {picture});
            return media;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as PNG, matching the file pickPhoto writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, delete and update change nothing; picking a photo only needs query.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A gallery pick (the form's gallery button, or a photo slot's "Choose from Gallery"), answered as the phone does: the gallery gives a picture (a small
     * PNG, found through the media store), the crop screen gives it back, and Productimageedit
     * uploads it with the note; its result goes back to the form.
     */
    private static void pickPhoto(Activity form, Runnable gallery, String note) throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        Gallery.picture = png.getPath();
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        // The trailing id is never read, because Gallery.query ignores the Uri.
        Uri picked = Uri.parse("content://media/external/images/media/7");

        // Robolectric does not run started activities. Each getNextStartedActivityForResult takes
        // the next request in start order: the gallery pick, then the crop, then the upload. The
        // results must therefore be fed back in that same order.
        ShadowActivity shadow = shadowOf(form);
        gallery.run();
        settle();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // The gallery's answer carries the content Uri, which the form resolves through the media
        // store to the file path.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop screen's answer is the file Uri of the same PNG.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent upload = shadow.getNextStartedActivityForResult().intent;
        // Productimageedit is started by hand with the form's own upload intent, so it receives
        // whatever extras the form put there.
        Productimageedit screen = start(Productimageedit.class, upload);
        type(screen, R.id.notes, note);
        click(screen, R.id.btn_loginn);
        waitFor("the photo to be uploaded", screen::isFinishing);
        // The upload screen's result code and intent go back under the original request, so the
        // form can match them to its request code.
        shadow.receiveResult(upload, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    // ---- products by category ----

    @Test
    public void productsByCategoryWithVariantsPhotosAndDescription() throws Exception {
        AdminHomeActivity home = menu("3");
        // Apples is found only once the products have loaded, and its row is used for the checks
        // that follow.
        View apples = waitShown(home, "Apples");
        // The action bar has one tab per category here, Fruits first.
        assertEquals(2, home.getActionBar().getTabCount());
        assertEquals("Fruits", ((TextView) home.getActionBar().getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Kikaboni Store", text(home, R.id.title));
        assertNotNull(shown(home, "Paneer"));
        // Mangoes has status "4" (sold out, as markProductSoldOut shows) and is left out of this
        // list.
        assertNull("sold out", shown(home, "Mangoes"));
        assertEquals("SKU:APL001", rowText(apples, R.id.sku));
        assertEquals("Rs.60", rowText(apples, R.id.item_cost));
        // The row shows the first variant and its price, "500 g Rs. 60".
        assertEquals("500 g Rs. 60", rowText(apples, R.id.variant));

        apples.findViewById(R.id.item_desc).performClick();
        // Tapping the description button fills R.id.desc on the same row copy.
        assertEquals("Fresh red apples", rowText(apples, R.id.desc));

        apples.findViewById(R.id.item_img).performClick();
        ViewPager photos = ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        // The photo dialog's pager holds one page per product image; Apples has one.
        assertEquals(1, photos.getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();

        apples.findViewById(R.id.variant).performClick();
        // Choosing the second variant changes both the shown price and the variant label.
        pick(1);
        // Fetched again because the earlier row is a copy drawn before the change.
        apples = shown(home, "Apples");
        assertEquals("Rs.120", rowText(apples, R.id.item_cost));
        assertEquals("1 kg Rs.120", rowText(apples, R.id.variant));
    }

    @Test
    public void turningTheProductsScreen() throws Exception {
        waitShown(menu("3"), "Apples");
        // The turned screen is built from its launch intent, not from the menu choice, as the
        // existing comment notes.
        Activity turned = turn();
        assertTrue(text(turned, R.id.title).endsWith("Orders")); // made anew from its launch, as before
    }

    @Test
    public void leavingTheProductsBeforeTheyLoad() throws Exception {
        staffLogin(R.id.login_merchant, MERCHANT_MOBILE, MERCHANT_PASSWORD);
        AdminHomeActivity home = follow(AdminHomeActivity.class);
        // The products screen is left for categories before its list has arrived. Running the
        // pending fragment transactions after each call makes both switches take effect at once.
        home.getResponse("3");
        home.getSupportFragmentManager().executePendingTransactions();
        home.getResponse("5");
        home.getSupportFragmentManager().executePendingTransactions();
        waitShown(home, "Fruits (3 items)");
        settle();
        // Only the categories list and title remain, after everything has settled.
        assertEquals("Categories", text(home, R.id.title));
    }

    @Test
    public void productsScreenReturnedToAfterADeleteListsTheProductsAnew() throws Exception {
        staffLogin(R.id.login_merchant, MERCHANT_MOBILE, MERCHANT_PASSWORD);
        // Opened directly with from=totalproducts and kept as a controller, so this same screen
        // can be stopped and later restarted.
        ActivityController<AdminHomeActivity> first = Robolectric.buildActivity(AdminHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdminHomeActivity.class).putExtra("from", "totalproducts")).setup();
        AdminHomeActivity home = first.get();
        confirm(waitShown(home, "Bananas"), R.id.delete);
        // The first screen is paused and stopped while the AdminHomeActivity opened after the
        // delete takes over. Backing out of that one needs the alert's positive button.
        first.pause().stop();
        AdminHomeActivity products = follow(AdminHomeActivity.class);
        waitShown(products, "Apples");
        products.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        first.restart().resume();
        // After the restart, the first screen must list the products again without Bananas.
        waitFor("the deleted product to leave the list", () -> shown(home, "Bananas") == null);
        assertNotNull(shown(home, "Apples"));
    }

    @Test
    public void noProductsYet() throws Exception {
        // The product list is emptied in the backend before the screen opens.
        JSONObject state = Backend.state();
        state.put("products", new JSONArray());
        Backend.setState(state);
        AdminHomeActivity home = menu("3");
        waitFor("\"No Products\"", () -> "No Products".equals(text(home, R.id.status)));
        // With no products, the list area R.id.lt is hidden and the status reads "No Products".
        assertEquals(View.GONE, home.findViewById(R.id.lt).getVisibility());
    }

    // ---- adding a product ----

    @Test
    public void addProductWithVariantAndPhoto() throws Exception {
        AdminHomeActivity home = menu("3");
        click(home, R.id.add);
        AddProducts form = follow(AddProducts.class);
        type(form, R.id.pname, "Grapes");
        type(form, R.id.price, "150");
        type(form, R.id.sku, "grp001");
        // The Devanagari text checks that non-ASCII text is stored unchanged.
        type(form, R.id.description, "Seedless green grapes (अंगूर)");
        click(form, R.id.item_categery);
        pick(0);
        assertEquals("Fruits", text(form, R.id.item_categery));
        click(form, R.id.gst);
        // The second rate shows as "5 %" and is stored as gst_tax_id "2". Picking it also reveals
        // the variants area.
        pick(1);
        assertEquals("5 %", text(form, R.id.gst));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tr_variants).getVisibility());
        addVariant(form, "500 g", "80");
        assertEquals(1, ((ListView) form.findViewById(R.id.list_variants)).getAdapter().getCount());
        pickPhoto(form, () -> form.findViewById(R.id.gal).performClick(), "Green grapes");
        // The second photo goes through the image2 slot. Its dialog's item 1 is the gallery
        // choice.
        pickPhoto(form, () -> {
            form.findViewById(R.id.image2).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        }, "A bunch");

        click(form, R.id.btn_loginn);
        toastSays("Product added successfully");
        AdminHomeActivity products = follow(AdminHomeActivity.class);
        View grapes = waitShown(products, "Grapes");
        // The list shows the variant's price of 80, not the base price of 150.
        assertEquals("Rs.80", rowText(grapes, R.id.item_cost));

        // The SKU typed as "grp001" is stored as "GRP001".
        JSONObject p = row("products", "sku", "GRP001");
        assertEquals("Grapes", p.getString("item_name"));
        // The first category, Fruits, is stored as id "1".
        assertEquals("1", p.getString("item_category_id"));
        assertEquals("2", p.getString("gst_tax_id"));
        assertEquals("Seedless green grapes (अंगूर)", p.getString("description"));
        assertEquals("150", p.getString("price"));
        assertEquals("1", p.getString("status"));
        assertEquals("[{\"desc\":\"500 g\",\"price\":\"80\"}]", p.getJSONArray("variant").toString());
        JSONArray images = p.getJSONArray("images");
        assertEquals(2, images.length());
        assertEquals("Green grapes", images.getJSONObject(0).getString("item_image_text"));
        assertEquals("A bunch", images.getJSONObject(1).getString("item_image_text"));
        // The first image's file also becomes the product's photo.
        assertEquals(images.getJSONObject(0).getString("item_image"), p.getString("photo"));
    }

    @Test
    public void addProductFormChecksAndUsedSku() throws Exception {
        AdminHomeActivity home = menu("3");
        click(home, R.id.add);
        AddProducts form = follow(AddProducts.class);
        // Each missing field has its own toast, checked in this order: name, category, price, SKU,
        // image. Saving stops at the first gap.
        click(form, R.id.btn_loginn);
        toastSays("Please enter product name");
        type(form, R.id.pname, "Green apples");
        click(form, R.id.btn_loginn);
        toastSays("Please select category");
        click(form, R.id.item_categery);
        pick(0);
        click(form, R.id.btn_loginn);
        toastSays("Please enter price");
        type(form, R.id.price, "130");
        click(form, R.id.btn_loginn);
        toastSays("Please enter SKU");
        // The lowercase "apl001" is refused as already used, matching the stored "APL001".
        type(form, R.id.sku, "apl001");
        click(form, R.id.btn_loginn);
        toastSays("Please upload image");
        pickPhoto(form, () -> form.findViewById(R.id.gal).performClick(), "Green apples");
        click(form, R.id.btn_loginn);
        toastSays("This SKU is already used. Please enter a new SKU.");
        // Still five products, so the refused save added nothing.
        assertEquals(5, rows("products").length());
    }

    /** Opens AddProducts from the products' header and fills name, price, SKU and the first category. */
    private static AddProducts newProduct(AdminHomeActivity products, String name, String price, String sku) {
        click(products, R.id.add);
        AddProducts form = follow(AddProducts.class);
        // The header confirms the add form opened and not the edit form.
        assertEquals("Add Product", text(form, R.id.header));
        type(form, R.id.pname, name);
        type(form, R.id.price, price);
        type(form, R.id.sku, sku);
        click(form, R.id.item_categery);
        pick(0);
        return form;
    }

    @Test
    public void aNewFormStartsEmptyAndAUsedSkuKeepsTheForm() throws Exception {
        // The first form saves a photo from the image2 slot. The second form must not carry it
        // over: Pears ends with one image.
        AddProducts first = newProduct(menu("3"), "Kiwis", "90", "KIW001");
        pickPhoto(first, () -> {
            first.findViewById(R.id.image2).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        }, "Kiwis");
        click(first, R.id.btn_loginn);

        AddProducts second = newProduct(follow(AdminHomeActivity.class), "Pears", "110", "APL001");
        addVariant(second, "1 kg", "110");
        pickPhoto(second, () -> second.findViewById(R.id.gal).performClick(), "Pears");
        click(second, R.id.btn_loginn);
        // The refused SKU keeps the variant and photo already entered, so only the SKU needs
        // retyping.
        toastSays("This SKU is already used. Please enter a new SKU.");
        type(second, R.id.sku, "PER001");
        click(second, R.id.btn_loginn);
        follow(AdminHomeActivity.class);
        JSONObject pears = row("products", "sku", "PER001");
        assertEquals(1, pears.getJSONArray("images").length());
        assertEquals("Pears", pears.getJSONArray("images").getJSONObject(0).getString("item_image_text"));
        assertEquals("[{\"desc\":\"1 kg\",\"price\":\"110\"}]", pears.getJSONArray("variant").toString());
    }

    @Test
    public void aNewFormSendsTheDefaultGstRate() throws Exception {
        // The first form picks 5 % (id "2"). The second never touches GST and must send id "1",
        // not the earlier form's choice.
        AddProducts first = newProduct(menu("3"), "Kiwis", "90", "KIW001");
        click(first, R.id.gst);
        pick(1);
        pickPhoto(first, () -> first.findViewById(R.id.gal).performClick(), "Kiwis");
        click(first, R.id.btn_loginn);
        AddProducts second = newProduct(follow(AdminHomeActivity.class), "Pears", "110", "PER001");
        pickPhoto(second, () -> second.findViewById(R.id.gal).performClick(), "Pears");
        click(second, R.id.btn_loginn);
        follow(AdminHomeActivity.class);
        assertEquals("2", row("products", "sku", "KIW001").getString("gst_tax_id"));
        assertEquals("1", row("products", "sku", "PER001").getString("gst_tax_id"));
    }

    @Test
    public void aBakerysProductIsVegOrNonVeg() throws Exception {
        JSONObject state = Backend.state();
        // Making the first establishment a Bakery brings up the veg/non-veg choice. A save without
        // a choice is refused with a toast.
        state.getJSONArray("establishments").getJSONObject(0).put("shoptype", "Bakery");
        Backend.setState(state);
        AddProducts form = newProduct(menu("3"), "Chicken puff", "25", "PUF001");
        assertEquals(View.VISIBLE, form.findViewById(R.id.radio).getVisibility());
        click(form, R.id.btn_loginn);
        toastSays("Please Select Veg or Non veg or others");
        click(form, R.id.rbsel);
        pickPhoto(form, () -> form.findViewById(R.id.gal).performClick(), "Puff");
        click(form, R.id.btn_loginn);
        follow(AdminHomeActivity.class);
        // The rbsel option is stored as "Non Veg".
        assertEquals("Non Veg", row("products", "sku", "PUF001").getString("item_type"));
    }

    // ---- editing a product ----

    @Test
    public void editProductFromTheList() {
        AdminHomeActivity home = menu("3");
        waitShown(home, "Bananas").findViewById(R.id.edit).performClick();
        EditProduct form = follow(EditProduct.class);
        // The GST field is filled after the form opens, so the test waits for it. Bananas carry "0
        // %".
        waitFor("the GST rate", () -> "0 %".equals(text(form, R.id.gst)));
        assertEquals("Edit Product", text(form, R.id.header));
        assertEquals("Bananas", text(form, R.id.pname));
        assertEquals("Fruits", text(form, R.id.item_categery));
        assertEquals("BAN001", text(form, R.id.sku));
        assertEquals("A dozen ripe bananas", text(form, R.id.description));
        type(form, R.id.price, "55");
        type(form, R.id.description, "Two dozen ripe bananas (केले)");
        // image1 opens Producteditimageview with the current note. Saving a new note there changes
        // the text of the product's first image.
        click(form, R.id.image1);
        Producteditimageview photo = follow(Producteditimageview.class);
        assertEquals("Bananas", text(photo, R.id.notes));
        type(photo, R.id.notes, "Ripe bananas");
        click(photo, R.id.btn_loginn);

        click(form, R.id.btn_loginn);
        AdminHomeActivity products = follow(AdminHomeActivity.class);
        assertEquals("Rs.55", rowText(waitShown(products, "Bananas"), R.id.item_cost));
        // Goes through rowOf because this test declares no checked exceptions.
        JSONObject p = rowOf("BAN001");
        assertEquals("55", p.optString("price"));
        assertEquals("Two dozen ripe bananas (केले)", p.optString("description"));
        assertEquals("Ripe bananas", p.optJSONArray("images").optJSONObject(0).optString("item_image_text"));
    }

    @Test
    public void editProductFormChecks() {
        AdminHomeActivity home = menu("3");
        waitShown(home, "Bananas").findViewById(R.id.edit).performClick();
        EditProduct form = follow(EditProduct.class);
        type(form, R.id.pname, "");
        click(form, R.id.btn_loginn);
        toastSays("Please Enter Product Name");
        type(form, R.id.pname, "Bananas");
        type(form, R.id.price, "");
        click(form, R.id.btn_loginn);
        toastSays("Please Enter Price");
        type(form, R.id.price, "50");
        type(form, R.id.sku, "");
        click(form, R.id.btn_loginn);
        toastSays("Please Enter SKU");
    }

    @Test
    public void editFormCategoryTappedWithoutTheCategories() {
        View bananas = waitShown(menu("3"), "Bananas");
        // The key is changed only after the list has loaded, so only requests made after this
        // point carry it.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).edit()
                .putString("auth_key", "signed-in-elsewhere").commit(); // the server refuses the category list
        bananas.findViewById(R.id.edit).performClick();
        click(follow(EditProduct.class), R.id.item_categery);
        toastSays("Please add category first");
    }

    @Test
    public void editProductFromSearchResults() {
        AdminHomeActivity home = menu("3");
        click(home, R.id.img_search);
        MerchantSearchActivity search = follow(MerchantSearchActivity.class);
        type(search, R.id.edt_search, "milk");
        waitShown(search, "Milk").findViewById(R.id.edit).performClick();
        EditProduct form = follow(EditProduct.class);
        // Milk has a 5 % rate and two variants. Renaming it must send the unchanged GST id,
        // variants and description back as they were.
        waitFor("the GST rate", () -> "5 %".equals(text(form, R.id.gst)));
        assertEquals("Dairy", text(form, R.id.item_categery));
        assertEquals(2, ((ListView) form.findViewById(R.id.list_variants)).getAdapter().getCount());
        type(form, R.id.pname, "Cow milk");
        click(form, R.id.btn_loginn);
        waitShown(follow(AdminHomeActivity.class), "Cow milk");
        JSONObject p = rowOf("MLK001");
        assertEquals("Cow milk", p.optString("item_name"));
        assertEquals("2", p.optString("gst_tax_id"));
        assertEquals(2, p.optJSONArray("variant").length());
        assertEquals("Toned milk", p.optString("description"));
    }

    @Test
    public void editProductFromOutOfStockList() {
        // Editing from the out-of-stock list keeps the product's status "4", its category and its
        // existing image file.
        AdminHomeActivity home = menu("10");
        waitShown(home, "Mangoes").findViewById(R.id.edit).performClick();
        EditProduct form = follow(EditProduct.class);
        assertEquals("MNG001", text(form, R.id.sku));
        type(form, R.id.price, "280");
        click(form, R.id.btn_loginn);
        follow(AdminHomeActivity.class);
        JSONObject p = rowOf("MNG001");
        assertEquals("280", p.optString("price"));
        assertEquals("1", p.optString("item_category_id"));
        assertEquals("4", p.optString("status"));
        assertEquals("mangoes.png", p.optJSONArray("images").optJSONObject(0).optString("item_image"));
    }

    // ---- deleting, sold out, the out-of-stock list ----

    @Test
    public void deleteProduct() throws Exception {
        AdminHomeActivity home = menu("3");
        // After the confirmed delete, the next products screen has no Bananas and the backend has
        // no BAN001 row.
        confirm(waitShown(home, "Bananas"), R.id.delete);
        AdminHomeActivity products = follow(AdminHomeActivity.class);
        waitShown(products, "Apples");
        assertNull(shown(products, "Bananas"));
        assertNull(row("products", "sku", "BAN001"));
    }

    @Test
    public void markProductSoldOut() throws Exception {
        AdminHomeActivity home = menu("3");
        // Confirming sold out sets status "4" and drops Apples from the product list.
        confirm(waitShown(home, "Apples"), R.id.sold);
        AdminHomeActivity products = follow(AdminHomeActivity.class);
        waitShown(products, "Bananas");
        assertNull(shown(products, "Apples"));
        assertEquals("4", row("products", "sku", "APL001").getString("status"));
    }

    @Test
    public void outOfStockListAndMakeLive() throws Exception {
        AdminHomeActivity home = menu("10");
        View mangoes = waitShown(home, "Mangoes");
        assertEquals("Out Of Stock Products", text(home, R.id.title));
        assertNull(shown(home, "Apples"));
        // On this list the sold button reads "Make Live". Confirming it sets the status back to
        // "1".
        assertEquals("Make Live", rowText(mangoes, R.id.sold));
        confirm(mangoes, R.id.sold);
        waitShown(follow(AdminHomeActivity.class), "Mangoes");
        assertEquals("1", row("products", "sku", "MNG001").getString("status"));
    }

    // ---- search ----

    @Test
    public void searchProducts() {
        AdminHomeActivity home = menu("3");
        click(home, R.id.img_search);
        MerchantSearchActivity search = follow(MerchantSearchActivity.class);
        // "an" matches Bananas, Paneer and Mangoes by text, but Mangoes is sold out and stays
        // unlisted.
        type(search, R.id.edt_search, "an");
        View bananas = waitShown(search, "Bananas");
        assertEquals("Rs.50", rowText(bananas, R.id.item_cost));
        assertNotNull(shown(search, "Paneer"));
        assertNull("sold out", shown(search, "Mangoes"));
        type(search, R.id.edt_search, "xyz");
        // With no match, the status view shows and the list area R.id.lt is hidden.
        waitFor("no results", () -> search.findViewById(R.id.status).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.lt).getVisibility());
    }

    @Test
    public void deleteAndSoldOutFromSearchResults() throws Exception {
        AdminHomeActivity home = menu("3");
        click(home, R.id.img_search);
        MerchantSearchActivity search = follow(MerchantSearchActivity.class);
        type(search, R.id.edt_search, "paneer");
        // Delete and sold out from search results act as they do from the product list. Each one
        // leads back to an AdminHomeActivity.
        confirm(waitShown(search, "Paneer"), R.id.delete);
        AdminHomeActivity products = follow(AdminHomeActivity.class);
        assertNull(row("products", "sku", "PNR001"));

        click(products, R.id.img_search);
        search = follow(MerchantSearchActivity.class);
        type(search, R.id.edt_search, "milk");
        confirm(waitShown(search, "Milk"), R.id.sold);
        follow(AdminHomeActivity.class);
        assertEquals("4", row("products", "sku", "MLK001").getString("status"));
    }

    // ---- categories ----

    @Test
    public void categoriesWithItemCountsAndAddOne() throws Exception {
        AdminHomeActivity home = menu("5");
        // Category rows read "Name (n items)"; a new category shows 0 items.
        waitShown(home, "Fruits (3 items)");
        assertNotNull(shown(home, "Dairy (2 items)"));
        click(home, R.id.add);
        Addcatnew form = follow(Addcatnew.class);
        type(form, R.id.catet, "Bakery");
        click(form, R.id.btn_loginn);
        waitShown(follow(AdminHomeActivity.class), "Bakery (0 items)");
        assertNotNull(row("item_categories", "item_category_name", "Bakery"));
    }

    @Test
    public void addCategoryChecks() throws Exception {
        AdminHomeActivity home = menu("5");
        waitShown(home, "Dairy (2 items)");
        click(home, R.id.add);
        Addcatnew form = follow(Addcatnew.class);
        click(form, R.id.btn_loginn);
        // An empty name is reported as the TextInputLayout's error, not as a toast.
        assertEquals("Please enter category name",
                ((TextInputLayout) form.findViewById(R.id.catwrapper)).getError().toString());
        // "dairy" is refused against the existing "Dairy", and the category count stays at 2.
        type(form, R.id.catet, "dairy");
        click(form, R.id.btn_loginn);
        toastSays("This category already exists");
        assertEquals(2, rows("item_categories").length());
    }

    @Test
    public void editCategory() throws Exception {
        AdminHomeActivity home = menu("5");
        waitShown(home, "Dairy (2 items)").findViewById(R.id.edit).performClick();
        EditCategory form = follow(EditCategory.class);
        assertEquals("Dairy", text(form, R.id.catet));
        // A single space counts as no name.
        type(form, R.id.catet, " ");
        click(form, R.id.btn_loginn);
        assertEquals("Please enter category",
                ((TextInputLayout) form.findViewById(R.id.catwrapper)).getError().toString());
        type(form, R.id.catet, "Dairy & Eggs");
        click(form, R.id.btn_loginn);
        waitShown(follow(AdminHomeActivity.class), "Dairy & Eggs (2 items)");
        // The rename keeps id "2" and the two products under it.
        assertEquals("Dairy & Eggs", row("item_categories", "item_category_id", "2").getString("item_category_name"));
    }

    @Test
    public void deleteCategory() throws Exception {
        AdminHomeActivity home = menu("5");
        // Unlike products, no confirm dialog is tapped here: the delete leads straight to the next
        // categories screen.
        waitShown(home, "Dairy (2 items)").findViewById(R.id.delete).performClick();
        AdminHomeActivity categories = follow(AdminHomeActivity.class);
        waitShown(categories, "Fruits (3 items)");
        assertNull(shown(categories, "Dairy (2 items)"));
        assertNull(row("item_categories", "item_category_id", "2"));
    }

    /**
     * Turns row's checked exception into an AssertionError, so tests without a throws clause can
     * look up a product by SKU.
     */
    private static JSONObject rowOf(String sku) {
        try {
            return row("products", "sku", sku);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
