/*
 * Plain holder for one order's details, with every value kept as text except itemsarray, which
 * keeps the order's items as a JSON array. It has no methods, so callers set and read the fields
 * directly.
 */
package tormebex.brownbear.admin;

import org.json.JSONArray;

public class Adminbean {
    public String orderid;
    public String custname;
    public String mobile;
    public String status;
    public String loc;
    public String createdatetime;
    public String createddate;
    public String createtime;
    public String items;
    public String deliver_by;
    public String amount;
    public String deliveryboy;
    public String deliverboyid;
    public JSONArray itemsarray;
    public String lat;
    public String lang;
    public String grandtotal;
    public String subtotal;
    public String delcharge;
    public String payment_mode;
    public String userid;
    public String instructionimg;
    public String instruction;
    public String merchantid;
}
