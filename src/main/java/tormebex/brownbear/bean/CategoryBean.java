/*
 * Holds one menu item category with its tax, status and item count as strings.
 */
package tormebex.brownbear.bean;

public class CategoryBean {
    public String item_category_id;
    public String item_category_name;
    public String gsttax;
    public String status;
    public String created_on;
    public String establishment_id;
    public String items;
    public String rating;
}
