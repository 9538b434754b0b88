/*
 * Holds an order-like record: plain string fields with no parsing or checks, plus a raw items JSON
 * array.
 */
package tormebex.kikaboni.admin;

import org.json.JSONArray;

public class Adminbean {
    public String instruction,merchantid,userid,items,status,custname,deliverboyid,deliver_by,lat,lang,loc,grandtotal,createdatetime,createddate,createtime,amount,deliveryboy,orderid,mobile,instructionimg,subtotal,delcharge,payment_mode;
	public JSONArray itemsarray;
}
