package tormebex.brownbear.bean;

import java.io.Serializable;

/**
 * Holds one line of a past order: count, name and price.
 */
public class ReOrderItemBean implements Serializable {
    public String itemcount;
    public String itemname;
    public String itemprice;
}
