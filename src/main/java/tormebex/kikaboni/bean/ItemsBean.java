/*
 * Holds one menu item, with its price, variant, tax values and the count the user has chosen, all
 * kept as strings.
 */
package tormebex.kikaboni.bean;

public class ItemsBean {

	public String items_id;
	public String skuu;
    public String photo;
	public String category;
	public String item_name;
	public String item_category_id;
	public String description;
	public String price;
	public String itemtype;
	public String created_on;
	public String status;
	public String images;
	public String variant;
	public String gstvalue;
	public String establishment_id;
	public String count;
	public String variantprice;
	public String vardesc;
	public String gsttax;
	public String restname;
	public String total_price;
    public String food;

}
