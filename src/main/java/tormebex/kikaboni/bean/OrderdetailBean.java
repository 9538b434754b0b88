/*
 * Adds an item name, quantity and price to a reorder record.
 */
package tormebex.kikaboni.bean;

import java.io.Serializable;

public class OrderdetailBean extends ReOrderBean implements Serializable {
    public String item_name;
    public String quantity;
    public String price;
}
