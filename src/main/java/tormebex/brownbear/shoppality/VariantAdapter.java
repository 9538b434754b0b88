/*
 * Lists RestaruntBean entries as spinnertext rows, each showing the name and, when present, the
 * price. getView reuses recycled rows through a ViewHolder kept in the view's tag, and rebinds
 * text and click handlers on each call. Each row also has edit and delete controls, hidden on
 * every bind. Edit opens EditCategory for the row's category. Delete posts the category id through
 * GlobalWebServiceCall and reopens AdminHomeActivity on status "1".
 */
package tormebex.brownbear.shoppality;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;

public class VariantAdapter extends BaseAdapter {

    ArrayList<RestaruntBean> list = new ArrayList<RestaruntBean>();
    Context context;
    public static Typeface Roboto_Light, Roboto_Regular;
    String status = "0";


    /**
     * Keeps the caller's list object itself, so the caller's later changes show up after
     * notifyDataSetChanged.
     */
    public VariantAdapter(Context context, ArrayList<RestaruntBean> _myList) {
        this.context = context;
        this.list = _myList;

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are looked up once and kept in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spinnertext, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.text);

            holder.edit = (TextView) convertView.findViewById(R.id.edit);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Show the price only when the server sent one
        if(list.get(position).price.equalsIgnoreCase("null")){
            holder.txtTitle.setText(list.get(position).name);
        }
        else {
            // For a bean named Tea with price 20 this shows "Tea Rs. 20". A price of "null", in
            // any letter case, shows just "Tea".
            holder.txtTitle.setText(list.get(position).name + " Rs. " + list.get(position).price);
        }

        holder.edit.setVisibility(View.GONE);
        holder.delete.setVisibility(View.GONE);

        // Listeners are set again on each bind so they capture this call's position; otherwise a
        // recycled row would act on the row it showed before.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, EditCategory.class);
                i.putExtra("CATNAME", "" + list.get(position).name);
                i.putExtra("CATID", "" + list.get(position).category_id);
                // NEW_TASK is needed because context is only typed as Context, and starting an
                // activity from a non-Activity context requires it.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                urlParameters.add(new BasicNameValuePair("item_category_id",list.get(position).category_id));
                urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context, "http://apps.merchant-portal.example/api/Services/deletecategory", urlParameters, new GlobalWebServiceListener() {
                    public void getResponse(String response) {
                        Log.i("VRV", " Login Response is  :: " + response);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                            // Any other status, or a JSONException, leaves the list as it is.
                            if (json.getString("status").equalsIgnoreCase("1")) {
                                Intent i = new Intent(context, AdminHomeActivity.class);
                                i.putExtra("from", "addcat");
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, "post");
                postmethods.execute();
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView txtTitle;
        LinearLayout check;
        TextView edit, delete;
    }
}
