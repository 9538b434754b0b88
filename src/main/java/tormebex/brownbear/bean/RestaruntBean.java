/*
 * A general-purpose record used for restaurants and also reused for other lists. In the coupons
 * screen each field takes a coupon value: category_id holds the coupon code, name the description,
 * order_type the amount type, sdate and enddate the start and expiry, couponvalue and minamount
 * the amounts, and id the coupon id. UsersAdapter reads isshow as a tick flag, where "0" means
 * unticked.
 */
package tormebex.brownbear.bean;

import org.json.JSONArray;

public class RestaruntBean {
    public String id;
    public String category_id;
    public String name;
    public String contact_number;
    public String logo;
    public String email;
    public String password;
    public String image;
    public String desc;
    public String open_time;
    public String close_time;
    public String order_type;
    public String status;
    public String location;
    public String address;
    public String loc_id;
    public String created_on;
    public String rating;
    public String notiid;
    public String isshow;
    public String delivery_charge;
    public String delivery_time;
    public String sdate;
    public String enddate;
    public String minamount;
    public String couponvalue;
    public String IsCheck;
    public String latitude;
    public String longitude;
    public String price;
    public String website;
    public String skuid;
    public String count;
    public JSONArray usersarray;
    public String servicecharge_type;
    public String servicecharge_value;
    public String vat_type;
    public String vat_value;
    public String salestax_type;
    public String salestax_value;
    public String servicetax_type;
    public String servicetax_value;
    public String gst_type;
    public String gst_value;
    public String total_tax;
    public String formated_address;
    public String establishment_id;
}
