/*
 * Binds delivery-boy beans to list rows that show the name and mobile number, each row with edit
 * and delete actions. Edit starts EditDeliveryboys with the row's name, mobile, password and id as
 * extras. Delete asks for confirmation in a dialog, then posts the establishment id, the row id
 * and the stored auth key to deletedeliveryboy. On status "1" it reopens AdminHomeActivity with
 * "from" set to "Adddelboys" instead of removing the row locally. Rows are recycled through a
 * ViewHolder kept as the view's tag.
 */
package tormebex.brownbear.subdetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.admin.AdminHomeActivity;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.shoppality.EditDeliveryboys;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class Deliveryboysadapter extends BaseAdapter {
    public static Typeface Roboto_Light,Roboto_Regular;
    /**
     * The constructor replaces this with the caller's list, and the adapter keeps that same
     * reference.
     */
    ArrayList<RestaruntBean> list = new ArrayList<>();
    Context context;
    String status = "0";
    SharedPreferences preferences;

    public Deliveryboysadapter(Context context, ArrayList<RestaruntBean> _myList) {
        this.context = context;
        this.list = _myList;

    }
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Every row reports id 0, so row ids cannot tell items apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated only when no recycled view is passed in; the holder keeps the
        // findViewById results for later reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.deliveryboysadapter, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.text);
            holder.txtnum = (TextView) convertView.findViewById(R.id.num);

            holder.edit = (TextView) convertView.findViewById(R.id.edit);

            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtTitle.setText(list.get(position).name);
        holder.txtnum.setText(list.get(position).contact_number);


        // Listeners are reattached on every bind, so a recycled row acts on its current position
        // and not the one it was first built for.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, EditDeliveryboys.class);
                i.putExtra("NAME",list.get(position).name);
                i.putExtra("MOBILE",list.get(position).contact_number);
                i.putExtra("PASSWORD",list.get(position).password);
                i.putExtra("ID",list.get(position).id);
                // NEW_TASK lets the start succeed even when the context is not an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so only the two buttons can close the dialog.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_alert);
                TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
                text.setText("Are you sure want to delete this delivery boy?");
                Button dialogButton = (Button) dialog.findViewById(R.id.delete);
                Button cancelbutton = (Button) dialog.findViewById(R.id.cancel);
                cancelbutton.setText("NO");
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The confirmation dialog closes before the request; the progress dialog
                        // then stays up until the reply arrives.
                        dialog.dismiss();
                        Utils.showProgressDialogue(context);
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        preferences = context.getSharedPreferences("UserPrefereces", context.MODE_PRIVATE);
                        urlParameters.add(new BasicNameValuePair("establishment_id", "ESTABLISHMENT_ID_PLACEHOLDER"));
                        // The position is read when the button is pressed, after the dialog. For
                        // example, confirming on row 2 sends list.get(2).id.
                        urlParameters.add(new BasicNameValuePair("id",list.get(position).id));
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context, "http://api.storefront.example/api/Services/deletedeliveryboy", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.i("VRV", " Login Response is  :: " + response);
                                Utils.dismissDialogue();
                                try {
                                    JSONObject job = new JSONObject(response);
                                    // Any status other than "1", or a parse error, only closes the
                                    // progress dialog, and the row stays on screen.
                                    if (job.getString("status").equalsIgnoreCase("1")){
                                        // Success reloads through the admin home screen with
                                        // "Adddelboys" rather than changing this adapter's list in
                                        // place.
                                        Intent intent = new Intent(context, AdminHomeActivity.class);
                                        intent.putExtra("from","Adddelboys");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, "post");
                        postmethods.execute();

                    }
                });
                cancelbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


        return convertView;
    }



    private class ViewHolder {
        TextView txtTitle, txtnum, edit, delete;
        LinearLayout check;

    }
}
