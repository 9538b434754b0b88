package tormebex.brownbear.bean;

/**
 * Holds one menu item, with price, tax, variant and cart count fields all stored as strings, so
 * callers must parse numbers themselves.
 */
public class ItemsBean {
    public String items_id;
    public String item_category_id;
    public String establishment_id;
    public String item_name;
    public String description;
    public String category;
    public String food;
    public String price;
    public String status;
    public String gsttax;
    public String photo;
    public String created_on;
    public String skuu;
    public String count;
    public String restname;
    public String total_price;
    public String vardesc;
    public String variantprice;
    public String gstvalue;
    public String images;
    public String variant;
    public String itemtype;
}
