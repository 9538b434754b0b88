/*
 * Static helpers shared by screens: an error alert, one full-screen loading dialog tracked in a
 * static field, price and tax arithmetic on numeric strings, and a date reformatter. The
 * arithmetic methods parse their inputs with Float.parseFloat, compute in float and return
 * String.valueOf. Results therefore look like "30.0", and a non-numeric or null input throws
 * unless the method catches the exception.
 */
package tormebex.kikaboni.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.ItemsBean;

public class Utils {

    /**
     * Only one loading dialog is tracked at a time. It keeps the Context it was built with until
     * dismissDialogue clears the reference.
     */
    public static Dialog dialog;

    public static void showAlertDialog(Context context, String title,
                                       String message) {

        // Tapping outside does not close the alert; only the OK button dismisses it.
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .create();
        alertDialog.setTitle(title);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setMessage(message);
        // Alert Dialog Icon
        alertDialog.setIcon(R.drawable.error);

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Example: price "2.5" and quantity "4" give "10.0".
     */
    public static String priceCalculation(String price, String quantity) {
        float mPrice = Float.parseFloat(price);
        float mQuantity = Float.parseFloat(quantity);

        float total = mPrice * mQuantity;
        return String.valueOf(total);
    }


    /**
     * Returns only the tax part, with gst as a percentage. For example, price 100, quantity 2 and
     * gst 18 give 100*2*18/100 = "36.0".
     */
    public static String gstCaluculation(String price, String quantity, String gst) {
        float mPrice = Float.parseFloat(price);
        float mQuantity = Float.parseFloat(quantity);
        float mGst = Float.parseFloat(gst);

        float total = (mPrice * mQuantity * mGst) / 100;
        return String.valueOf(total);
    }


    /**
     * Any dialog already showing is dismissed first, so repeated calls never stack loaders. The
     * dialog cannot be cancelled with back, so dismissDialogue must be called to remove it.
     */
    public static void showProgressDialogue(Context context) {
        dismissDialogue();
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.loading);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialogue() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Sums each item's total_price. An empty list yields "0.0", and a null or non-numeric
     * total_price throws.
     */
    public static String totalCalculation(ArrayList<ItemsBean> pricelist) {
        float total = 0;
        for (int i = 0; i < pricelist.size(); i++) {
            float price = Float.parseFloat(pricelist.get(i).total_price);
            total = total + price;
        }
        Log.e("VRV", "In Utils totalCalculation total : " + total);
        return String.valueOf(total);
    }
    /**
     * Sums each item's gsttax field in the same way as totalCalculation.
     */
    public static String gsttotalCalculation(ArrayList<ItemsBean> pricelist) {
        float total = 0;
        for (int i = 0; i < pricelist.size(); i++) {
            float price = Float.parseFloat(pricelist.get(i).gsttax);
            total = total + price;
        }
        Log.e("VRV", "In Utils totalCalculation total : " + total);
        return String.valueOf(total);
    }

    /**
     * Returns the value before the coupon minus the value after it; "500" and "450" give "50.0".
     */
    public static String discountAmount(String beforecoupon, String aftercoupon) {
        float total = Float.parseFloat(beforecoupon) - Float.parseFloat(aftercoupon);

        return String.valueOf(total);
    }

    /**
     * Computes a percentage rounded to a whole number. Amount 250 and tax 5 give 12.5, which
     * rounds to 13 and is returned as "13.0". Unparseable input is caught and gives "0.0".
     */
    public static String vatCalculation(String amount, String tax) {

        float vat = 0;

        try {
            vat = (Float.parseFloat(amount) * (Float.parseFloat(tax) / 100));
            vat = Math.round(vat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(vat);

    }

    /**
     * Returns the plain sum of the two values, with no error handling.
     */
    public static String calci(String mCartTotal, String amount) {

        float vat = (Float.parseFloat(mCartTotal) + Float.parseFloat(amount));

        return String.valueOf(vat);

    }
    /**
     * Computes tax on the discounted amount, rounded. Amount 200, disc 20 and tax 5 give 180 *
     * 0.05 = 9, returned as "9.0". Parse errors propagate to the caller.
     */
    public static String vatCalculationcaldis(String amount,String disc ,String tax) {
        float vat = (Float.parseFloat(amount) - Float.parseFloat(disc)) * (Float.parseFloat(tax) / 100);
        return String.valueOf((float) Math.round(vat));
    }

    /**
     * Adds the three values. If any of them fails to parse, the whole sum is skipped and "0.0" is
     * returned.
     */
    public static String finalCalculation(String mCartTotal, String amount, String tax) {

        float vat = 0;

        try{
            vat = (Float.parseFloat(amount) + Float.parseFloat(tax) + Float.parseFloat(mCartTotal));
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return String.valueOf(vat);

    }
    /**
     * Returns mCartTotal minus amount, without catching parse errors.
     */
    public static String totaldiscCalculation(String mCartTotal, String amount) {

        float vat = (Float.parseFloat(mCartTotal)-Float.parseFloat(amount));

        return String.valueOf(vat);

    }
    /**
     * Computes the same sum as finalCalculation, but parse errors propagate instead of yielding
     * "0.0".
     */
    public static String finalCalculationdisc(String mCartTotal, String amount, String tax) {


        float vat = (Float.parseFloat(amount) + Float.parseFloat(tax) + Float.parseFloat(mCartTotal));


        return String.valueOf(vat);

    }


    /**
     * Applies a fixed 15 percent; price "200" gives "30.0".
     */
    public static String serviceChargeCalculation(String price) {
        Log.e("VRV", "In Utils serviceChargeCalculation price : " + price);
        float mPrice = Float.parseFloat(price);
        float servicecharge = (15 * mPrice) / 100;


        Log.e("VRV", "In Utils serviceChargeCalculation servicecharge : " + servicecharge);
        return String.valueOf(servicecharge);
    }


    /**
     * Applies a fixed 5 percent; price "200" gives "10.0".
     */
    public static String otherChargeCalculation(String price) {
        Log.e("VRV", "In Utils otherChargeCalculation price : " + price);
        float mPrice = Float.parseFloat(price);
        float othercharges = (5 * mPrice) / 100;


        Log.e("VRV", "In Utils otherChargeCalculation othercharges : " + othercharges);
        return String.valueOf(othercharges);
    }

    /**
     * Adds the three charges. With the examples above, 200 + 30 + 10 gives "240.0".
     */
    public static String subTotal(String price, String servicecharge, String othercharges) {
        float mPrice = Float.parseFloat(price);
        float mServicecharge = Float.parseFloat(servicecharge);
        float mOthercharges = Float.parseFloat(othercharges);
        float subTotal = mPrice + mServicecharge + mOthercharges;
        return String.valueOf(subTotal);
    }

    /**
     * Turns a yyyy-MM-dd HH:mm:ss timestamp into day, abbreviated month, year and 12-hour time,
     * with month names and AM/PM in the default locale. Input that does not match the pattern is
     * caught and null is returned, so callers must handle null.
     */
    public static String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM, yyyy h:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;


        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

}
