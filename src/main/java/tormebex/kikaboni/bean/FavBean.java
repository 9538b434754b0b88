/*
 * Holds one favourite restaurant of a user, with its contact details, rating and delivery time,
 * all kept as strings.
 */
package tormebex.kikaboni.bean;

public class FavBean {
	public String name;
	public String logo;
	public String contact_number;
	public String email;
	public String address;
	public String favourate_id;
	public String restaurant_id;
	public String rating;
	public String delivery_time;
	public String user_id;


}
