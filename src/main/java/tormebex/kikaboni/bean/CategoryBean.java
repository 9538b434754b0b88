/*
 * Holds one item category of an establishment, with every value kept as a string.
 */
package tormebex.kikaboni.bean;

public class CategoryBean {
	public String item_category_id;
	public String gsttax;
	public String rating;
	public String establishment_id;
	public String item_category_name;
	public String status;
	public String items;
	public String created_on;
}
