/*
 * Static helpers for an error alert, one shared full-screen loading dialog, money arithmetic and
 * date reformatting. The money helpers parse with Float.parseFloat and return String.valueOf of a
 * float, so results read like "25.0". Most throw on bad or null text; vatCalculation and
 * finalCalculation instead catch it and return "0.0". showProgressDialogue and dismissDialogue
 * work through the static dialog field.
 */
package tormebex.brownbear.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import tormebex.brownbear.R;
import tormebex.brownbear.bean.ItemsBean;

public class Utils {

    /**
     * Shows a one-button alert with the error icon. Taps outside are ignored, the back key still
     * cancels, and OK dismisses through the final local reference.
     */
    public static void showAlertDialog(final Context context,
                                       String title, String message) {

        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .create();
        alertDialog.setTitle(title);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.drawable.error);

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    //get price
    public static String priceCalculation(String price,String quantity){
        // Multiplies price by quantity, for example "12.5" and "2" give "25.0".
        float prices =  Float.parseFloat(price);
        float quantities = Float.parseFloat(quantity);
        float finalPrice = prices * quantities;
        return String.valueOf(finalPrice);
    }

    //get GST
    public static String gstCaluculation(String price,String quantity,String gst){
        // Percentage of price times quantity, unrounded: "100", "2" and "18" give 100*2*18/100 =
        // "36.0".
        float prices =  Float.parseFloat(price);
        float quantities = Float.parseFloat(quantity);
        float gsts = Float.parseFloat(gst);
        float finalGst = (prices * quantities * gsts) / 100;
        return String.valueOf(finalGst);
    }

    /**
     * Showing again before dismissing replaces the reference to the earlier dialog.
     */
    public static Dialog dialog;

    public static void showProgressDialogue(Context context) {
        // The loading layout fills the screen translucently, and setCancelable(false) stops the
        // back key, so dismissDialogue is how it closes.
        dialog = new Dialog(context,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.loading);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialogue() {
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Sums the total_price of the list items.
     */

    public static String totalCalculation(ArrayList<ItemsBean> pricelist) {

        // An empty list gives "0.0"; a null or non-numeric total_price in any item throws.
        // gsttotalCalculation below runs the same loop over gsttax.
        float total = 0;
        for (int i = 0; i < pricelist.size(); i++) {
            float price = Float.parseFloat(pricelist.get(i).total_price);
            total = total+ price;
        }
        Log.e("VRV", "In Utils totalCalculation total : "+total);
        return String.valueOf(total);
    }

    //totalCalculation_GSTTAX

    public static String gsttotalCalculation(ArrayList<ItemsBean> pricelist) {

        float total = 0;
        for (int i = 0; i < pricelist.size(); i++) {
            float price = Float.parseFloat(pricelist.get(i).gsttax);
            total = total+price;
        }
        Log.e("VRV", "In Utils totalCalculation total : "+total);
        return String.valueOf(total);
    }

    public static String discountAmount(String beforecoupon,String aftercoupon) {

        // Returns before minus after, so "500" and "450" give "50.0"; negative if after is larger.
        float before = Float.parseFloat(beforecoupon);
        float after = Float.parseFloat(aftercoupon);

        float finalprice = before - after;

        return String.valueOf(finalprice);
    }

    // vatCalculation
    public static String vatCalculation(String amount, String tax) {

        // Stays 0 if either parse fails, so bad input yields "0.0".
        float tenPercent =0;
        try {
            tenPercent = (float) Float.parseFloat(amount) * ((float)Float.parseFloat(tax) / 100);

            // Rounds to a whole number, halves upward: "250" at "5" gives 12.5, returned as
            // "13.0".
            tenPercent= (float)Math.round(tenPercent);

        }catch (Exception e){
            e.printStackTrace();
        }

        return String.valueOf(tenPercent);
    }

    public static String calci(String mCartTotal, String amount) {
        float finalprice = (float) Float.parseFloat(mCartTotal) + (float) Float.parseFloat(amount);

        return String.valueOf(finalprice);

    }

    // vatCalculation_M
    public static String vatCalculationcaldis(String amount,String disc, String tax) {

        // Tax on amount minus discount, rounded: "255", "50", "5" give 205*0.05 = 10.25, returned
        // as "10.0".
        float tenPercent = (float)(Float.parseFloat(amount) - Float.parseFloat(disc)) * (Float.parseFloat(tax) / 100);

        return String.valueOf((float) Math.round(tenPercent));
    }

    // finalCalculation

    public static String finalCalculation(String mCartTotal,String amount, String tax) {
        // A parse failure is caught, leaving "0.0"; finalCalculationdisc sums the same way but
        // throws.
        float finalprice=0;
        try {
            finalprice = (float) Float.parseFloat(amount) + (float) Float.parseFloat(tax) + (float) Float.parseFloat(mCartTotal);
        }catch (Exception e){
            e.printStackTrace();
        }
        return String.valueOf(finalprice);
    }

    // totalCalculation_M
    public static String totaldiscCalculation(String mCartTotal,String amount) {
        float finalprice = (float) Float.parseFloat(mCartTotal) - (float) Float.parseFloat(amount);
        return String.valueOf(finalprice);
    }

    /* FinalCalculation_M*/

    public static String finalCalculationdisc(String mCartTotal,String amount, String tax) {
        float finalprice = (float) Float.parseFloat(amount) + (float) Float.parseFloat(tax) + (float) Float.parseFloat(mCartTotal);
        return String.valueOf(finalprice);
    }

    //serviceChargeCalculation

    public static String serviceChargeCalculation(String price) {
        Log.e("VRV", "In Utils serviceChargeCalculation price : "+price);
        float mPrice = Float.parseFloat(price);
        // Fixed 15 percent, so "200" gives "30.0"; the helper below takes 5 percent, giving
        // "10.0".
        float servicecharge = (float)(15 * mPrice/100);
        Log.e("VRV", "In Utils serviceChargeCalculation servicecharge : "+servicecharge);
        return String.valueOf(servicecharge);
    }

    //otherChargeCalculation

    public static String otherChargeCalculation(String price) {
        Log.e("VRV", "In Utils otherChargeCalculation price : "+price);
        float mPrice = Float.parseFloat(price);
        float othercharges = (float)(5 * mPrice/100);
        Log.e("VRV", "In Utils otherChargeCalculation othercharges : "+othercharges);
        return String.valueOf(othercharges);
    }

    //Subtotal

    public static String subTotal(String price,String servicecharge,String othercharges) {
        float mPrice = Float.parseFloat(price);
        float mServicecharge = Float.parseFloat(servicecharge);
        float mOthercharges = Float.parseFloat(othercharges);

        // With those two helpers, price "200" gives 200 + 30 + 10 = "240.0".
        return String.valueOf(mPrice+mServicecharge+mOthercharges);
    }

    //Date
    public static String parseDateToddMMyyyy(String time) {
        // Converts 24-hour time with seconds to a short month name and 12-hour time with an AM/PM
        // marker, in the default locale.
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM, yyyy h:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            // On a ParseException str stays null, so non-matching text returns null.
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
