/*
 * Builds the medical-shop home fragment by inflating its layout, binding three views and wiring
 * each to an action. Tapping the search row restarts HomeActivity in a fresh task, tapping the
 * time label opens Standarddeliverytime tagged as medical, and tapping the upload row shows a
 * camera or gallery chooser. The label text comes from two preference files: a slot chosen in one
 * is shown ahead of a standard offset in minutes read from the other. Image requests are started
 * on getActivity(), so their results go to the host activity and not to this fragment.
 */
package tormebex.brownbear.medicalshop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tormebex.brownbear.HomeActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.fragments.Standarddeliverytime;

public class Medicalshophoomescreen extends Fragment {
    View rootView;
    LinearLayout serchlt,uploadlt;
    TextView stimetv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView  = inflater.inflate(R.layout.medicalmainscreen, container, false);
        // initViews reads from rootView, so it must run after the inflate above and before any
        // listener is attached, or the view fields would still be null.
        initViews();
        serchlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent = new Intent(getActivity(), HomeActivity.class);

                intent.putExtra("from","SearchActivity");
                // CLEAR_TASK together with NEW_TASK discards the activities in the current task,
                // so HomeActivity becomes the only screen and Back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);    }
        });
        stimetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), Standarddeliverytime.class);
                i.putExtra("FROM","MEDICAL");
                startActivity(i);
            }
        });
        SharedPreferences preferences = getActivity().getSharedPreferences("UserPrefereces",
                getActivity().MODE_PRIVATE);
        SharedPreferences preferencesslots = getActivity().getSharedPreferences("SlotPrefereces",
                getActivity().MODE_PRIVATE);


        if(preferencesslots!=null){
            // A saved slot is shown only when sttime exists and is not the default "0"; the slot's
            // sttime and dttime values are then put into the label.
            if(preferencesslots.getString("sttime","0").length()>0 && !preferencesslots.getString("sttime","0").equalsIgnoreCase("0")) {
                stimetv.setText("DELIVERY DATE & TIME" + preferencesslots.getString("sttime", "") + " " + preferencesslots.getString("dttime", "") + " (change time)");
            }
            else {
                // Otherwise sttime from the user preferences is a minute offset from now, so 45 at
                // 10:30 gives 11:15 AM. A missing key gives 0, which shows the current time, and a
                // non-numeric value makes parseInt throw NumberFormatException.
                int stantime = Integer.parseInt(preferences.getString("sttime", "0"));
                Calendar now = Calendar.getInstance();
                now.add(Calendar.MINUTE, stantime);
                // The pattern hh with aa gives 12-hour time with an AM/PM marker in the default
                // locale.
                SimpleDateFormat df = new SimpleDateFormat("hh:mm aa");
                System.out.println(df.format(now.getTime()));
                stimetv.setText("STANDARD DELIVERY TIME : " + df.format(now.getTime()) + " (change time)");
            }
        }else{
            int stantime = Integer.parseInt(preferences.getString("sttime", "0"));

            Calendar now = Calendar.getInstance();

            now.add(Calendar.MINUTE, stantime);
            SimpleDateFormat df = new SimpleDateFormat("hh:mm aa");
            System.out.println(df.format(now.getTime()));
            stimetv.setText("STANDARD DELIVERY TIME : " + df.format(now.getTime()) + " (change time)");

        }


        uploadlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadPrescritions();
            }
        });
        return rootView;

    }

    /**
     * Request codes that let the activity's onActivityResult tell a camera capture (1) from a
     * gallery pick (2).
     */
    private static final int CAMERA_REQUEST = 1;
    private static final int REQUEST_REFERENCE_LOCATION = 2;
    private void uploadPrescritions() {
        Log.e("KIH", "in select image function");
        final CharSequence[] items = { "From Camera", "Choose from Gallery",
                "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The tapped index is matched by its label text, so the strings in items and in
                // these checks must stay identical.
                if (items[item].equals("From Camera")) {
                    Intent intent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

                    // The request is started on the activity, so the captured image reaches the
                    // activity's onActivityResult.
                    getActivity().startActivityForResult(intent, CAMERA_REQUEST);

                } else if (items[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");

                    // createChooser is static, so calling it through intent still wraps that same
                    // pick intent in a system chooser titled "Select File".
                    getActivity().startActivityForResult(intent.createChooser(intent, "Select File"),
                            REQUEST_REFERENCE_LOCATION);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public void initViews(){

        serchlt = rootView.findViewById(R.id. searchlt);
        uploadlt = rootView.findViewById(R.id.uploadlt);
        stimetv= rootView.findViewById(R.id. stimetv);

    }
}
