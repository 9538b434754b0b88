/*
 * Holds one past order and its items so the whole order can be passed through Java serialization.
 * The list field holds ReOrderItemBean entries, which are Serializable too.
 */
package tormebex.brownbear.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReOrderBean implements Serializable {
    public String order_id;
    public String user_id;
    public String establishment_id;
    public String created_on;
    public String restnames;
    public String status;
    public String gtot;
    public String inst;
    public String name;
    public String number;
    public String instimg;
    public ArrayList<ReOrderItemBean> list;
    public String items;
    public String total;
    public String longitude;
    public String lattitude;
    public String taxes;
    public String noofplates;
}
