/*
 * Binds delivery beans to rows showing name and contact number, with a check drawable chosen from
 * each bean's isshow flag, and keeps a single selection. Tapping a row's check area sets that bean
 * to "1" and every other bean to "0", stores its category_id in the static deliverboyid, and
 * clears Assigndeliveryboyhistory's static check flag and checkself drawable. Since selection
 * lives in the beans and a static field, it outlasts any one adapter instance until reassigned.
 */
package tormebex.brownbear.admin;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.brownbear.R;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.util.CustomFonts;

public class AssignDeliveryboyhistoryadp extends BaseAdapter {
    /**
     * deliverboyid is static, so the last tapped row's category_id stays readable after this
     * adapter is gone and until another tap overwrites it.
     */
    public static  String delid,deliverboyid;
    public static Typeface Roboto_Light;
    public static Typeface Roboto_Regular;

    ArrayList<RestaruntBean> list = new ArrayList<RestaruntBean>();
    String status="0";
    Context context;
    public AssignDeliveryboyhistoryadp(final Context context,ArrayList<RestaruntBean> _myList)
    {
        this.context = context;
        // Kept by reference, so isshow changes made on tap show up in the caller's list too.
        this.list = _myList;
    }
    public int getCount() {
        return list.size();
    }
    public Object getItem(int position) {
        return list.get(position);
    }
    public long getItemId(int position) {
        return 0;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;
        // Recycled views reuse the tagged holder, so each bind below must set text and check
        // drawable from the bean; fonts are applied only when a view is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.assigndelboyadapter, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView
                    .findViewById(R.id.text);
            holder.txtnum = (TextView) convertView
                    .findViewById(R.id.num);
            holder.check=(TextView)convertView.findViewById(R.id.check);
            holder.checklt=(RelativeLayout)convertView.findViewById(R.id.checklt);

            CustomFonts fonta = new CustomFonts(context);
            holder.txtTitle.setTypeface(fonta.ProximaRegular());
            holder.txtnum.setTypeface(fonta.ProximaRegular());

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtTitle.setText(list.get(position).name);
        holder.txtnum.setText(list.get(position).contact_number);


        // Any isshow other than "0" draws the filled check.
        if(list.get(position).isshow.equalsIgnoreCase("0")){
            holder.check.setBackground(context.getResources().getDrawable(R.drawable.emptycheck));
        } else {
            holder.check.setBackground(context.getResources().getDrawable(R.drawable.checkimg));
        }
      // The listener is replaced at each bind, so a recycled view always acts on its current
      // position.
      holder.checklt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with three rows, tapping position 1: isshow becomes "0","1","0",
                // deliverboyid becomes row 1's category_id, and the refresh redraws rows 0 and 2
                // empty.
                for (int j = 0; j < list.size(); j++) {
                    if (j == position) {
                        Assigndeliveryboyhistory.check=false;
                        Assigndeliveryboyhistory.checkself.setBackground(context.getResources().getDrawable(R.drawable.emptycheck));
                        list.get(j).isshow = "1";
                        deliverboyid=list.get(position).category_id;
                        // Updates the tapped row at once; the refresh redraws it from isshow
                        // anyway.
                        holder.check.setBackground(context.getResources().getDrawable(R.drawable.checkimg));
                    } else {
                        list.get(j).isshow = "0";
                    }
                    notifyDataSetChanged();

                }
            }
        });

        return convertView;
    }
    private class ViewHolder {
        TextView txtTitle;
        TextView txtnum;
        TextView check;
        RelativeLayout checklt;

    }
}
