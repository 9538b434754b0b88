/*
 * Fills the profile form from UserPrefereces and holds the path of a newly picked gallery image
 * until the user confirms. Nothing is saved here. Update passes the edited name and email, the
 * stored photo name, any new local photo path, and the stored number and password to
 * MobileNumberEdit. Change password passes the stored name, email and phone. The gallery pick
 * returns through onActivityResult with request code 2, which records the path in picnew and
 * previews the image.
 */
package tormebex.kikaboni.fragments;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import tormebex.kikaboni.ChangePassword;
import tormebex.kikaboni.MobileNumberEdit;
import tormebex.kikaboni.R;
import tormebex.kikaboni.imageloader.ImageLoader;

/**
 * Menu "Profile": the customer's photo, name, email and mobile number. A tapped photo picks a new
 * one from the gallery. "Update profile" hands name, email, photo and number to MobileNumberEdit,
 * which saves them (edit_user_info); "Change password" opens ChangePassword.
 */
public class FragmentMyProfile extends Fragment {
    /** File name of the stored profile photo (uploads/users/), sent again by ChangePassword. */
    public static String picture;
    private ImageView mImage;
    private EditText mName, mEmail;
    private TextView mMobile, mUpdate, mChangePassword;
    /**
     * Local file path of the newly picked image; it stays null until a pick succeeds and is passed
     * on as null then.
     */
    private String picnew;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        return inflater.inflate(R.layout.fragment_my_profile, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because getView() only returns the layout after onCreateView
        // has returned it.
        mImage = (ImageView) getView().findViewById(R.id.profile_image);
        mName = (EditText) getView().findViewById(R.id.profile_name);
        mEmail = (EditText) getView().findViewById(R.id.profile_email);
        mMobile = (TextView) getView().findViewById(R.id.profile_mobile);
        mUpdate = (TextView) getView().findViewById(R.id.profile_update);
        mChangePassword = (TextView) getView().findViewById(R.id.profile_change_password);

        final SharedPreferences preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
        // picture is static, so it keeps the last value read and can be read from other classes.
        picture = preferences.getString("userpic", "");
        mName.setText(preferences.getString("user", ""));
        mEmail.setText(preferences.getString("user_email", ""));
        mMobile.setText(preferences.getString("mobile", ""));
        // An empty stored name leaves the layout's own image; otherwise the photo comes from the
        // users upload folder plus that file name.
        if (picture != null && picture.length() > 0) {
            new ImageLoader(getActivity()).DisplayImage("http://apps.store.example/uploads/users/" + picture, "RECT", mImage);
        }

        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Request code 2 is the one onActivityResult matches. Starting from the fragment
                // routes the result back to this fragment.
                startActivityForResult(Intent.createChooser(intent, "Select File"), 2);
            }
        });

        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required; an empty email is passed on as it is.
                if (mName.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), "Please enter name", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), MobileNumberEdit.class);
                intent.putExtra("mobno", preferences.getString("mobile", ""));
                // code is always sent empty from here.
                intent.putExtra("code", "");
                intent.putExtra("email", mEmail.getText().toString().trim());
                intent.putExtra("picnew", picnew);
                intent.putExtra("name", mName.getText().toString().trim());
                // The stored file name is sent alongside picnew, which is null when no new photo
                // was picked.
                intent.putExtra("pic", picture);
                intent.putExtra("PASSWORD", preferences.getString("password", ""));
                startActivity(intent);
            }
        });

        mChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangePassword.class);
                // These values come from preferences, not from the form, so unsaved edits do not
                // reach ChangePassword.
                intent.putExtra("name", preferences.getString("user", ""));
                intent.putExtra("email", preferences.getString("user_email", ""));
                intent.putExtra("phone", preferences.getString("mobile", ""));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without a URI changes nothing, and the old photo stays.
        if (requestCode == 2 && data != null && data.getData() != null) {
            try {
                Uri selectedImageUri = data.getData();
                // Resolves the content URI to a file path through the DATA column. If the provider
                // lacks that column, getColumnIndexOrThrow throws and the outer catch leaves
                // picnew unchanged.
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null, null);
                try {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    picnew = cursor.getString(column_index);
                } finally {
                    // The finally closes the cursor even when the lookup throws. A null cursor
                    // fails earlier, at getColumnIndexOrThrow, and is caught below.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                Log.d("path", "profile image " + picnew);
                // Reached only after the path was read, so any failure above also skips the
                // preview.
                mImage.setImageURI(selectedImageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
