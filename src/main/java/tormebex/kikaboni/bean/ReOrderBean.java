package tormebex.kikaboni.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one placed order, with its totals, taxes, location and restaurant names, plus the list of
 * its items. Serializable lets a whole order, with its item list, be put in an Intent extra or a
 * Bundle.
 */
public class ReOrderBean implements Serializable {
    public String user_id;
    public String status;
    public String taxes;
    public String total;
    public String items;
    public String name;
    public String establishment_id;
    public String order_id;
    public String number;
    public String gtot;
    public String inst;
    public String instimg;
    public String lattitude;
    public String longitude;
    public String noofplates;
    public String restnames;
    public String created_on;
    /**
     * The item lines of this order; ReOrderItemBean is also Serializable, so the list can be
     * serialized with the order.
     */
    public ArrayList<ReOrderItemBean> list;
}
