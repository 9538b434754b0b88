/*
 * Holds one filter option with its name, logo and selection flag.
 */
package tormebex.brownbear.bean;

public class FilterBean {
    public String filter_id;
    public String filter_name;
    public String filter_logo;
    public String status;
    public String created_on;
    public String isselect;
}
