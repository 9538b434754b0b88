/*
 * Backs a list of RestaruntBean rows, each showing a name and a check box whose state is kept in
 * the bean's isshow field: "0" means unchecked and any other value means checked. Tapping the box
 * flips isshow and adds or removes the row's name in the static stateids list, which other code
 * can read as the current selection. stateids is static and the constructor resets it, so creating
 * a new adapter clears the selection for every reader.
 */
package tormebex.brownbear.subdetails;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.brownbear.R;
import tormebex.brownbear.bean.RestaruntBean;

public class Statesadapter extends BaseAdapter {

    Context context;
    /**
     * It is shared by all instances and holds the names of checked rows in the order they were
     * checked.
     */
    public static ArrayList<String> stateids;
    public static ArrayList<String> check;


    public static Typeface Roboto_Light;
    public static Typeface Roboto_Regular;

    ArrayList<RestaruntBean> list = new ArrayList<RestaruntBean>();

    String status = "0";


    public Statesadapter(Context c, ArrayList<RestaruntBean> _myList) {
        context = c;
        list = _myList;
        stateids = new ArrayList<>();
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
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;


        // Each row view is inflated once and then reused. The holder caches its views so recycled
        // rows skip findViewById.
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

        holder.txtTitle.setText(list.get(position).name);
        // Visibility and background are set on every bind because a recycled row still shows the
        // previous row's state.
        holder.edit.setVisibility(View.VISIBLE);
        if (list.get(position).isshow.equalsIgnoreCase("0")) {
            holder.edit.setBackground(context.getResources().getDrawable(R.drawable.emptycheck));
        } else
            holder.edit.setBackground(context.getResources().getDrawable(R.drawable.checkimg));

        holder.delete.setVisibility(View.INVISIBLE);

        // Toggles the item's checked state and keeps the selected names in stateids
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this position and holder. notifyDataSetChanged rebinds the
                // visible rows, which also gives each recycled view a fresh listener for the row
                // it now shows.
                if (list.get(position).isshow.equalsIgnoreCase("0")) {
                    list.get(position).isshow = "1";
                    check = new ArrayList<>();
                    // Checking a row adds its name to the end of stateids; checking "Goa", for
                    // example, appends "Goa".
                    stateids.add(list.get(position).name);
                    holder.edit.setBackground(context.getResources().getDrawable(R.drawable.checkimg));
                    notifyDataSetChanged();
                } else {
                    list.get(position).isshow = "0";
                    // Unchecking scans stateids and removes entries equal to this row's name,
                    // ignoring case.
                    for (int i = 0; i < stateids.size(); i++) {
                        if (stateids.get(i).equalsIgnoreCase(list.get(position).name)) {
                            stateids.remove(i);
                        }
                    }
                    notifyDataSetChanged();

                }
            }

        });
        return convertView;
    }

    private class ViewHolder {

        TextView txtTitle;
        TextView edit, delete;
        LinearLayout check;

    }


}
