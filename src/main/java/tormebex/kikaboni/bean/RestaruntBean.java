/*
 * Serves as a general row record that several screens fill in, so a field may hold data other than
 * what its name says. CouponsList stores a coupon in it: category_id takes the coupon code, name
 * the description, order_type the amount type, couponvalue the amount, minamount the minimum
 * order, sdate and enddate the start and expiry, and id the coupon id. UsersAdapter reads isshow
 * as the check state, where "0" means unchecked.
 */
package tormebex.kikaboni.bean;

import org.json.JSONArray;

public class RestaruntBean
{
    public String name;
    public String id;
    public String image;
    public String address;
    public String contact_number;
    public String email;
    public String website;
    public String status;
    public String gst_type;
    public String gst_value;
    public String latitude;
    public String longitude;
    public String count;
    public String order_type;
    public String desc;
    public String rating;
    public String open_time;
    public String delivery_time;
    public String delivery_charge;
    public String charge1, charge2, charge3, charge4;
    public String logo;
    public String close_time;
    public String price;
    public String created_on;
    public String category_id;
    public String IsCheck;
    public String sdate;
    public String enddate;
    public String minamount;
    public String couponvalue;
    public String salestax_type;
    public String salestax_value;
    public String servicetax_type;
    public String servicetax_value;
    public String establishment_id;
    public String servicecharge_type;
    public String servicecharge_value;
    public String password;
    public String location;
    public String vat_type;
    public String vat_value;
    public String loc_id;
    public String formated_address;
    /**
     * "0" means unchecked in UsersAdapter; UsersAdapter writes "1" when a row is ticked.
     */
    public String isshow;
    public JSONArray usersarray;
    public String skuid;
    public String total_tax;
    public String notiid;
}
