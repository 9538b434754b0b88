/*
 * Shows one product image from the server's item-uploads folder with its note text, and lets the
 * user either save an edited note or delete the image from the shared AppConstants.imagesarray
 * list. Both actions choose the list slot from the FROM extra, a string "0" through "4", so the
 * caller must pass the index the image holds in that list. Saving replaces that slot with a new
 * RestaruntBean holding the note and the IMAGE file name. Deleting asks for confirmation, removes
 * the slot and returns result code 21. The nested ImageTask posts a multipart upload and, on a
 * status "1" reply, returns result code 20 with the server's file name.
 */
package tormebex.brownbear.subdetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.imageloader.ImageLoader;
import tormebex.brownbear.util.AppConstants;
import tormebex.brownbear.util.Utils;

public class Producteditimageview extends Activity {
    ImageView image;
    EditText notes;
    Button btn_loginn,delete;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.productimagedelete);
        image=findViewById(R.id.image);
        notes=findViewById(R.id.notes);
        btn_loginn=findViewById(R.id.btn_loginn);
        back=findViewById(R.id.back);


        Log.d("IMAGEPATH", "" + getIntent().getStringExtra("FROM"));

        ImageLoader iloader=new ImageLoader(Producteditimageview.this);
        // The IMAGE extra holds only a file name, which is appended to the fixed uploads URL to
        // form the address ImageLoader fetches into the view.
        iloader.DisplayImage("http://apps.store.example/uploads/items/"+getIntent().getStringExtra("IMAGE"), "RECT", image);

        // Concatenating with an empty string turns a missing TEXT extra into the literal text
        // "null" instead of passing null to setText.
        notes.setText(""+ getIntent().getStringExtra("TEXT"));
        delete=findViewById(R.id.btndel);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(Producteditimageview.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Because the dialog is not cancelable, the back key or an outside tap leaves it
                // open, and only the NO or delete button closes it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_alert);

                TextView text = dialog.findViewById(R.id.text_dialog);
                text.setText("Do you want to delete this image?");
                Button deleteButton = dialog.findViewById(R.id.delete);
                Button cancelButton = dialog.findViewById(R.id.cancel);

                cancelButton.setText("NO");
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        // The dialog is dismissed before finish() so its window is no longer
                        // showing when the activity is destroyed.
                        dialog.dismiss();
                        // FROM is compared to five distinct digits, so at most one branch runs.
                        // For example, FROM "2" removes the entry at index 2. Any other value
                        // removes nothing, but result 21 is still returned.
                        if(getIntent().getStringExtra("FROM").equalsIgnoreCase("0")){
                            AppConstants.imagesarray.remove(0);
                        }
                        if(getIntent().getStringExtra("FROM").equalsIgnoreCase("1")){
                            AppConstants.imagesarray.remove(1);
                        }
                        if(getIntent().getStringExtra("FROM").equalsIgnoreCase("2")){
                            AppConstants.imagesarray.remove(2);
                        }
                        if(getIntent().getStringExtra("FROM").equalsIgnoreCase("3")){
                            AppConstants.imagesarray.remove(3);
                        }
                        if(getIntent().getStringExtra("FROM").equalsIgnoreCase("4")){
                            AppConstants.imagesarray.remove(4);
                        }

                        // Result code 21 marks a deletion, but the intent carries no data, so the
                        // caller sees the change only through imagesarray.
                        Intent resultIntent = new Intent();
                        setResult(21, resultIntent);
                        finish();
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A new bean is built instead of editing the old one, so only name and image are
                // set on the replacement and no other field of the previous entry is carried over.
                RestaruntBean bean=new RestaruntBean();
                bean.name=notes.getText().toString();
                bean.image=getIntent().getStringExtra("IMAGE");


                // set keeps the list size unchanged, so FROM "1" overwrites index 1 with the
                // edited note. No result is set before finish(), so the caller receives the
                // default cancelled result even though the list changed.
                if(getIntent().getStringExtra("FROM").equalsIgnoreCase("0")){
                    AppConstants.imagesarray.set(0,bean);
                }
                if(getIntent().getStringExtra("FROM").equalsIgnoreCase("1")){
                    AppConstants.imagesarray.set(1,bean);
                }
                if(getIntent().getStringExtra("FROM").equalsIgnoreCase("2")){
                    AppConstants.imagesarray.set(2,bean);
                }
                if(getIntent().getStringExtra("FROM").equalsIgnoreCase("3")){
                    AppConstants.imagesarray.set(3,bean);
                }
                if(getIntent().getStringExtra("FROM").equalsIgnoreCase("4")){
                    AppConstants.imagesarray.set(4,bean);
                }
                finish();

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Uploads the file named by the Imagepathsend extra as a multipart POST to the URL passed as
     * the first execute argument, and shows the progress dialog until onPostExecute.
     */
    class ImageTask extends AsyncTask<String, ArrayList<String>, String> {
        Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showProgressDialogue(Producteditimageview.this);
        }

        @Override
        protected String doInBackground(String... str) {
            // Starts empty so that onPostExecute always receives a string, even when the request
            // fails.
            String dataString = "";
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost postRequest = new HttpPost(str[0]);
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // String.valueOf turns a null path into the text "null" so the FileBody can still
                // be built. The part is attached only when the extra is non-empty, so a missing
                // path sends a request holding photo_path alone.
                FileBody bin = new FileBody(new File(String.valueOf(getIntent().getStringExtra("Imagepathsend"))));
                Log.d("IMAGEPATH", "str");
                Log.d("IMAGEPATH", "" + getIntent().getStringExtra("Imagepathsend"));
                if (getIntent().getStringExtra("Imagepathsend") != null && getIntent().getStringExtra("Imagepathsend").length() > 0) {
                    reqEntity.addPart("photo[]", bin);

                }

                getSharedPreferences("UserPrefereces", 0);

                // photo_path is sent as "items" on every request, the same folder name used in the
                // display URL in onCreate.
                reqEntity.addPart("photo_path", new StringBody("items"));

                postRequest.setEntity(reqEntity);
                HttpResponse response = httpClient.execute(postRequest);
                int statusCode = response.getStatusLine().getStatusCode();
                String statusMessage = response.getStatusLine().getReasonPhrase();
                Log.e("KGA", "code ::" + statusCode + "::::::message" + statusMessage);
                // The body is read as text whatever the HTTP status, so an error reply reaches
                // onPostExecute like any other.
                dataString = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the exception message becomes the result. It is not JSON, so the
                // parse in onPostExecute throws JSONException and the activity stays open.
                dataString = e.getMessage() != null ? e.getMessage() : "";
                Log.e("KGA1", "e.getMessage :: " + e.getMessage());
            } finally {
                // Shutting down in finally releases the connection on both success and failure.
                httpClient.getConnectionManager().shutdown();
            }
            return dataString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("KGA", "resultttt  " + result);
            // The dialog is dismissed before parsing so that it is cleared whatever the reply
            // turns out to be.
            Utils.dismissDialogue();
            try {
                JSONObject DATA = new JSONObject(result);
                String status = DATA.getString("status");

                // Only status "1" returns a result and finishes. Any other status leaves the
                // screen open with no message.
                if (status.equalsIgnoreCase("1") ) {
                    Log.d("KGA", "resultttt  " + status);

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("Imagepath", getIntent().getStringExtra("Imagepath"));
                    // Here Imagepathsend is filled from the IMAGE extra, the server-side file
                    // name, not from the local path that was uploaded.
                    resultIntent.putExtra("Imagepathsend", getIntent().getStringExtra("IMAGE"));
                    resultIntent.putExtra("fromtxt", getIntent().getStringExtra("from"));
                    resultIntent.putExtra("instruction", notes.getText().toString());
                    // server_name comes from the first element of the images array. If the array,
                    // the element or the key is missing, a JSONException is thrown before
                    // setResult, so no result is returned.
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
