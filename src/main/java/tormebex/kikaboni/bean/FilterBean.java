/*
 * Holds one filter option, with its name, logo, status and selection flag.
 */
package tormebex.kikaboni.bean;

public class FilterBean {
	public String created_on;
	public String filter_id;
	public String filter_logo;
	public String filter_name;
	public String status;
	public String isselect;
}
