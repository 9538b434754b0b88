/*
 * Previews a picture passed as Base64 text, then uploads the matching local file and hands the
 * outcome back to the caller. onCreate decodes the Imagepath extra into a bitmap for display. The
 * upload button starts ImageTask, which reads the file path from the Imagepathsend extra and posts
 * it as multipart data. When the server replies with status "1", the activity returns result code
 * 20 with the original extras, the typed note and the server-assigned file name, then finishes.
 */
package tormebex.brownbear.subdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

import tormebex.brownbear.R;
import tormebex.brownbear.util.Utils;

public class Productimageedit extends Activity {
    ImageView image;
    EditText notes;
   Button btn_loginn;
    TextView total;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.productimageedit);
        image=findViewById(R.id.image);
        notes=findViewById(R.id.notes);
        total=findViewById(R.id.total);
        back=findViewById(R.id.back);
        btn_loginn=findViewById(R.id.btn_loginn);

        Log.d("IMAGEPATH", "" + getIntent().getStringExtra("from"));
        // Imagepath holds Base64 text of the image bytes, not a file path.
        byte[] encodeByte = Base64.decode(getIntent().getStringExtra("Imagepath"), Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not a decodable image, which leaves the
        // view empty.
        Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        image.setImageBitmap(bitmap);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // doInBackground reads only the URL argument. The path passed here and "gall" are
                // ignored, because the task reads the path from the intent again.
                new ImageTask().execute("http://apps.store.example/api/Services/upload_image",
                        getIntent().getStringExtra("Imagepathsend"), "gall");


            }
        });

    }

    /**
     * Runs the multipart upload off the main thread, with a progress dialog shown between
     * onPreExecute and onPostExecute.
     */
    class ImageTask extends AsyncTask<String, ArrayList<String>, String> {
        Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showProgressDialogue(Productimageedit.this);
        }

        @Override
        protected String doInBackground(String... str) {
            String dataString = "";
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost postRequest = new HttpPost(str[0]);
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // A null extra becomes the path "null" through String.valueOf. The file part is
                // added only when the extra is non-empty, so the request may carry photo_path
                // alone.
                FileBody bin = new FileBody(new File(String.valueOf(getIntent().getStringExtra("Imagepathsend"))));
                Log.d("IMAGEPATH", "str");
                Log.d("IMAGEPATH", "" + getIntent().getStringExtra("Imagepathsend"));
                if (getIntent().getStringExtra("Imagepathsend") != null && getIntent().getStringExtra("Imagepathsend").length() > 0) {
                    reqEntity.addPart("photo[]", bin);

                }

                getSharedPreferences("UserPrefereces", 0);

                reqEntity.addPart("photo_path", new StringBody("items"));

                postRequest.setEntity(reqEntity);
                HttpResponse response = httpClient.execute(postRequest);
                int statusCode = response.getStatusLine().getStatusCode();
                String statusMessage = response.getStatusLine().getReasonPhrase();
                Log.e("KGA", "code ::" + statusCode + "::::::message" + statusMessage);
                // The response body is read as text for any status code and is parsed as JSON in
                // onPostExecute.
                dataString = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
                // The exception message is returned as the result. It fails JSON parsing
                // afterwards, so the activity stays open.
                dataString = e.getMessage() != null ? e.getMessage() : "";
                Log.e("KGA1", "e.getMessage :: " + e.getMessage());
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return dataString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("KGA", "resultttt  " + result);
            // Dismissing before parsing clears the progress dialog whatever the outcome.
            Utils.dismissDialogue();
            try {
                JSONObject DATA = new JSONObject(result);
                String status = DATA.getString("status");

                if (status.equalsIgnoreCase("1") ) {
                    Log.d("KGA", "resultttt  " + status);

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("Imagepath", getIntent().getStringExtra("Imagepath"));
                    // Unlike Producteditimageview, Imagepathsend is echoed from the same extra, so
                    // the caller gets back the local path it sent.
                    resultIntent.putExtra("Imagepathsend", getIntent().getStringExtra("Imagepathsend"));
                    resultIntent.putExtra("fromtxt", getIntent().getStringExtra("from"));
                    resultIntent.putExtra("instruction", notes.getText().toString());
                    // A missing images array or server_name throws a JSONException, which the
                    // catch only logs. No result is then set and the activity stays open.
                    resultIntent.putExtra("serverimage", DATA.getJSONArray("images").getJSONObject(0).getString("server_name"));
                    setResult(20, resultIntent);
                    finish();


                } else if (status.equalsIgnoreCase("5")) {
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

}
