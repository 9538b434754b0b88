/*
 * Holds one notification with its title, message and date.
 */
package tormebex.brownbear.bean;

public class NotificationBean {
    public String id;
    public String title;
    public String message;
    public String date;
    public String notiID;
    public String isCh;
}
