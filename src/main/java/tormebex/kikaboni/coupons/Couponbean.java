/*
 * Holds a coupon's code, name, start and end dates, and creation time as strings.
 */
package tormebex.kikaboni.coupons;

public class Couponbean {
    public String coupon_code;
    public String coupon_name;
    public String sdate;
    public String edate;
    public String createdon;
}
