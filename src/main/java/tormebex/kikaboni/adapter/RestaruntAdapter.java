/*
 * Binds restaurant beans to rows showing logo, name, address, delivery time and rating, and
 * handles two kinds of tap per row. Tapping the favourite icon posts the user and restaurant ids
 * to the favourites service and reports the reply in a toast. Tapping the row copies the
 * restaurant's coordinates, tax, hours and charges into the CartPreference and UserPrefereces
 * stores and into static fields. It then hands the restaurant to the ItemListener's
 * launchFragment. The static tax, lat, lon and restName keep the values of the last tapped row for
 * other classes to read.
 */
package tormebex.kikaboni.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.imageloader.ImageLoader;
import tormebex.kikaboni.util.AppConstants;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.ItemListener;
import tormebex.kikaboni.util.Utils;

public class RestaruntAdapter extends BaseAdapter {

    private ConnectionDetector cd;
    Context context;
    ArrayList<RestaruntBean> list;
    ItemListener mListener;
    /**
     * This static field is reassigned on each fresh inflation, so it points to the favourite icon
     * of the most recently inflated row, not of any particular position.
     */
    public static ImageView imgfavo;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    String[] check,spCeck;
    String checkit;
    String isCheck="0";
    public static String tax,lon,lat;
    public static String restName;

    public RestaruntAdapter(Context context, ArrayList<RestaruntBean> list, ItemListener mListener) {
        this.context = context;
        this.list = list;
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // A new ImageLoader is created on every bind; DisplayImage loads the logo into the row's
        // image view.
        final ImageLoader imageLoader = new ImageLoader(context);
        Holder holder = null;
        // Views and typefaces are set up only when a row is first inflated; recycled rows reuse
        // the Holder taken from the tag.
        if (v == null) {
            LayoutInflater layoutInflate = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = layoutInflate.inflate(R.layout.adapter_restarunt, null);
            holder = new Holder();
            holder.mRestaruntName = (TextView) v.findViewById(R.id.restarunt_name);
            holder.mRestaruntAddress = (TextView) v.findViewById(R.id.restarunt_address);
            holder.mRestarunDistance = (TextView) v.findViewById(R.id.restarunt_distance);
            holder.mRestaruntImage = (ImageView) v.findViewById(R.id.restarunt_image);
            holder.rate=(TextView) v.findViewById(R.id.rating);
            imgfavo =(ImageView)v.findViewById(R.id.favv);
            holder.fav = imgfavo;
            holder.mRestaruntName.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.mRestaruntAddress.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mRestarunDistance.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.rate.setTypeface(SplashScreenActivity.Roboto_Light);
            v.setTag(holder);
        } else
            holder = (Holder) v.getTag();
        // A null logo clears the image so a recycled row does not keep the previous restaurant's
        // logo.
        if (list.get(position).logo != null) {
            imageLoader.DisplayImage("http://apps.orderhub.example/uploads/establishment/" + list.get(position).logo, "RECT", holder.mRestaruntImage);
        } else {
            holder.mRestaruntImage.setImageDrawable(null);
        }
        // On a favourite tap the restaurant id is added to the shared checkedList and sent to the
        // server. notifyDataSetChanged redraws the rows at once, before the reply arrives.
        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkit=list.get(position).IsCheck;
                Log.e("KIH","check it value ::"+checkit);
                AppConstants.checkedList.add(list.get(position).establishment_id);
                String id=list.get(position).establishment_id;
                servceCall(id);
                notifyDataSetChanged();
            }
        });
        holder.mRestaruntName.setText(list.get(position).name);

        // Delivery times given in hours are shown in minutes
        if(list.get(position).delivery_time.contains("Hour")){
            int minutes;
            // For example, a delivery_time of "2 Hour" loses " Hour" to give "2", which becomes
            // 120 and shows as "Delivery Time : 120Mins". The text left after the removal must be
            // a whole number, or parseInt throws.
            minutes = (Integer.parseInt((list.get(position).delivery_time.replaceAll(" Hour", ""))) * 60);
            holder.mRestarunDistance.setText("Delivery Time : "+minutes+"Mins");
        }else {
            // Any other value is shown as sent, followed by Min.
            holder.mRestarunDistance.setText("Delivery Time : "+list.get(position).delivery_time+"Min");
        }
        Log.e("KIH","the rating "+list.get(position).rating);
        // Concatenating with an empty string turns the rating into text whatever its type, and
        // shows null when it is null.
        holder.rate.setText(""+list.get(position).rating);

        holder.mRestaruntAddress.setText(list.get(position).address);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tax=list.get(position).total_tax;
                lat=list.get(position).latitude;
                lon=list.get(position).longitude;
                Log.e("KIH","lattitude restaurent"+lat);
                Log.e("KIH","longitute restaurent"+lon);
                // commit writes synchronously, so the cart values are stored before the listener
                // opens the next screen.
                SharedPreferences cartPreferences = context.getSharedPreferences("CartPreference",Context.MODE_PRIVATE);
                SharedPreferences.Editor cartEditor = cartPreferences.edit();
                cartEditor.putString("latitude", lat);
                cartEditor.putString("longitude", lon);
                cartEditor.putString("tax_value", tax);
                cartEditor.commit();
                SharedPreferences preferences =context.getSharedPreferences("UserPrefereces",Context.MODE_PRIVATE);
                editor=preferences.edit();
                // intime and offtime are first put as NULL and then overwritten in the same
                // editor, so the committed values are the restaurant's open and close times.
                editor.putString("intime", "NULL");
                editor.putString("offtime", "NULL");
                editor.putString("intime", list.get(position).open_time);
                editor.putString("offtime", list.get(position).close_time);
                editor.putString("charge1", list.get(position).charge1);
                editor.putString("charge2", list.get(position).charge2);
                editor.putString("charge3", list.get(position).charge3);
                editor.putString("charge4", list.get(position).charge4);
                editor.commit();
                // The static fields are set again to the same values they were given at the start
                // of the handler.
                tax = list.get(position).total_tax;
                lat = list.get(position).latitude;
                lon = list.get(position).longitude;
                Log.i("VRV", "In Adapter click latitude :: "+list.get(position).latitude);
                Log.i("VRV", "In Adapter click longitude :: "+list.get(position).longitude);
                Log.i("VRV", "In Adapter click open time :: "+list.get(position).open_time);
                Log.i("VRV", "In Adapter click  close time:: "+list.get(position).close_time);
                Log.i("VRV", "In Adapter click tax :: "+list.get(position).total_tax);
                restName = list.get(position).name;
                Log.e("KIH","restarent name"+restName);
                // The listener receives the id, name, coordinates and tax directly, besides the
                // copies kept in preferences and static fields.
                mListener.launchFragment(list.get(position).establishment_id, list.get(position).name, list.get(position).latitude, list.get(position).longitude,list.get(position).total_tax);
            }
        });
        return v;
    }

    class Holder {
        public TextView mRestaruntName;
        public TextView mRestaruntAddress;
        public TextView mRestarunDistance;
        public ImageView mRestaruntImage;
        public TextView rate;
        public ImageView fav;
    }
    /**
     * Sends nothing when ConnectionDetector reports no network. Otherwise it posts the stored
     * user_id, or NONE when none is stored, together with the restaurant id.
     */
    private void servceCall(String id) {
        cd = new ConnectionDetector(context);
        if (!cd.isConnectingToInternet()) {
        } else {
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            String userId = context.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
            urlParameters.add(new BasicNameValuePair("user_id",userId));
            urlParameters.add(new BasicNameValuePair("restaurant_id",id));
            Log.i("KIH", " favorities is  :: " + urlParameters);
            final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context, "http://apps.orderhub.example/api/Services/addfavourates", urlParameters, new GlobalWebServiceListener() {
                @Override
                        public void getResponse(String response) {
                            Log.i("KIH", "favorities  :: " + response);
                            try {
                                // The reply must hold both status and data; a missing key throws,
                                // and the error is only printed, with no toast.
                                Utils.dismissDialogue();
                                JSONObject OBJECT = new JSONObject(response);
                                String mStatus = OBJECT.getString("status");
                                String mData = OBJECT.getString("data");
                                // Status 1 shows the server's message; any other status shows it
                                // as well and also vibrates for 250 milliseconds.
                                if (mStatus.equals("1")) {
                                    Toast.makeText(context, "" + mData, Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(context, "" + mData, Toast.LENGTH_SHORT).show();
                                    vibrator.vibrate(250);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },"post");
            postmethods.execute();
        }
    }
}
