/*
 * Adds a single item's name, quantity and price to the fields of a reordered order.
 */
package tormebex.brownbear.bean;

import java.io.Serializable;

public class OrderdetailBean extends ReOrderBean implements Serializable {
    public String item_name;
    public String quantity;
    public String price;
}
