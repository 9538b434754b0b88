/*
 * Holds one notification, with its title, message, date and ids.
 */
package tormebex.kikaboni.bean;

public class NotificationBean
{
    public String title;
    public String message;
    public String date;
    public String notiID;
    public String id;
    public String isCh;
}
