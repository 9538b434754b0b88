/*
 * Previews a prescription photo and passes it on to the next screen. The image at the FILEPATH
 * extra is decoded and shown. When a connection is found, the submit button opens
 * Medicalshopaddadress with the typed notes and the same path. The inner ImageTask does the
 * upload: it shows a progress dialog, posts the photo and notes as a multipart form on a
 * background thread, and on a status of "1" opens HomeActivity tagged as medicalShop. Both paths
 * read the file path from this activity's intent.
 */
package tormebex.brownbear.medicalshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.HomeActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.util.AppConstants;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.Utils;

public class Prescriptionpreview extends Activity {
    ImageView image;
    Button submit;
    EditText addnotes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView; here it also runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prescriptionpreview);
        image = (ImageView)findViewById(R.id.image);
        submit = (Button)findViewById(R.id.btn_loginn);
        addnotes = (EditText)findViewById(R.id.notes);
        // decodeFile returns null for a missing or undecodable file, and the view then shows no
        // image.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("FILEPATH"));
        image.setImageBitmap(bitmap);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionDetector cd=new ConnectionDetector(Prescriptionpreview.this);
                // Without a connection only a toast appears and the screen stays, so the typed
                // notes are kept.
                if(cd.isConnectingToInternet()) {
                    Intent i = new Intent(Prescriptionpreview.this, Medicalshopaddadress.class);
                    // Notes are passed on exactly as typed; only the upload task converts them to
                    // upper case.
                    i.putExtra("NOTES", addnotes.getText().toString());
                    i.putExtra("FILEPATH", getIntent().getStringExtra("FILEPATH"));
                    startActivity(i);
                }
                else{
                    Toast.makeText(Prescriptionpreview.this,"Please Check Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    // Uploads the prescription photo and notes to the URL given as the first parameter.
    class ImageTask extends AsyncTask<String, ArrayList<String>, String> {
        Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Utils.dismissDialogue in onPostExecute closes this dialog.
            Utils.showProgressDialogue(Prescriptionpreview.this);
        }

        @Override
        protected String doInBackground(String... params) {

            String str = null;
            HttpClient client = new DefaultHttpClient();
            try {

                HttpPost post = new HttpPost(params[0]);
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // String.valueOf turns a null extra into the text "null", so the FileBody is
                // always built; the check below decides whether it is added.
                FileBody bin = new FileBody(new File(String.valueOf(getIntent().getStringExtra("FILEPATH"))));
                Log.d("IMAGEPATH", "str");
                Log.d("IMAGEPATH", "" + getIntent().getStringExtra("FILEPATH"));
                // Without a path the form carries only the key, establishment id and notes, with
                // no photo part.
                if (getIntent().getStringExtra("FILEPATH") != null && getIntent().getStringExtra("FILEPATH").length() > 0) {
                    entity.addPart("photo", bin);
                }
                SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                entity.addPart("aut_key", new StringBody(preferences.getString("auth_key","")));
                entity.addPart("establishment_id", new StringBody("YOUR_ESTABLISHMENT_ID"));
                entity.addPart("notes", new StringBody(addnotes.getText().toString().toUpperCase()));
                post.setEntity(entity);
                // The body is read whatever the HTTP status is; the code and reason phrase are
                // only logged.
                HttpResponse response = client.execute(post);
                int code = response.getStatusLine().getStatusCode();
                String message = response.getStatusLine().getReasonPhrase();
                Log.e("KGA", "code ::" + code + "::::::message" + message);
                str = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("KGA1", "e.getMessage :: " + e.getMessage());
                // On failure the exception message becomes the result, so onPostExecute gets
                // non-JSON text or null, and its parsing decides what happens next.
                str = e.getMessage();
            } finally {
                // Shutting down the connection manager in finally releases the client's
                // connections after both success and failure.
                client.getConnectionManager().shutdown();
            }

            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.d("KGA", "resultttt  " + result);


            try {

                // The dialog is closed and the shared variants list cleared before any check of
                // the result, so both happen even when the result is null or failed.
                Utils.dismissDialogue();
                AppConstants.variantslist.clear();
                if (result == null) {
                    return;
                }
                // Text that is not JSON, such as an exception message, throws JSONException here;
                // it is only printed and no navigation happens.
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                // Any status other than "1" leaves the user on this screen with the dialog already
                // closed.
                if(status.equalsIgnoreCase("1")) {

                    Log.d("KGA", "resultttt  " + status);
                    Intent i = new Intent(Prescriptionpreview.this, HomeActivity.class);
                    i.putExtra("from","medicalShop");
                    startActivity(i);
                }
            } catch(JSONException e){
                e.printStackTrace();
            }

        }

    }

}
