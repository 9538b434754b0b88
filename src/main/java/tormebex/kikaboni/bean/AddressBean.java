/*
 * Holds one delivery address, with a free-text location, coordinates, a radius and a JSON array of
 * state data.
 */
package tormebex.kikaboni.bean;

import org.json.JSONArray;

public class AddressBean {

    public String id;
    public String name;
    public String flat_no;
    public String area;
    public String land_mark;
    public String street;
    public String city;
    public String check;
    public String isSelect;
    public String address_tag;
    public String to_lat;
    public String to_long;
    public String radius;
    public JSONArray state;
    public String delivery_address;
    public String number;

}
