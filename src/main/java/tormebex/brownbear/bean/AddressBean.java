/*
 * Holds one delivery address as plain public string fields, with the state field kept as a raw
 * JSONArray.
 */
package tormebex.brownbear.bean;

import org.json.JSONArray;

public class AddressBean {
    public String id;
    public String name;
    public String number;
    public String area;
    public String land_mark;
    public String street;
    public String flat_no;
    public String address_tag;
    public String delivery_address;
    public String radius;
    public String to_lat;
    public String to_long;
    public JSONArray state;
    public String city;
    public String isSelect;
    public String check;
}
