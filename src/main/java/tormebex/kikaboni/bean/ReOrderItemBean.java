/*
 * Holds one line of a reorder: an item's name, count and price, all kept as strings.
 */
package tormebex.kikaboni.bean;

import java.io.Serializable;

public class ReOrderItemBean implements Serializable {
    public String itemname;
    public String itemcount;
    public String itemprice;
}
