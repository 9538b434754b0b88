/*
 * Holds one favourited restaurant entry, linking a user_id to a restaurant_id.
 */
package tormebex.brownbear.bean;

public class FavBean {
    public String favourate_id;
    public String logo;
    public String name;
    public String address;
    public String contact_number;
    public String rating;
    public String delivery_time;
    public String user_id;
    public String restaurant_id;
    public String email;
}
