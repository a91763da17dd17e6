/*
 * Shows one notice image and lets the user share it. On create it marks the notice visited in
 * DatabaseHelper. If the intent gave a path on the device it decodes that file; otherwise
 * Down_Image fetches the server URL on a background thread. Down_Image stores the image as a JPEG
 * under the College_Notice folder of external storage, records that path with
 * DatabaseHelper.updateDB, and updates local_path. The share item works only once local_path is
 * set. The activity's bitmap, imageView and local_path fields are shared with Down_Image.
 */
package com.pelritec.studentportal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Notice_File extends AppCompatActivity {

    String id, local_path, server_path;
    ImageView imageView;
    Bitmap bitmap;
    OutputStream outputStream;
    InputStream inputStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice__file);

        imageView = findViewById(R.id.image);

        id = getIntent().getStringExtra("id");
        local_path = getIntent().getStringExtra("local_path");
        server_path = getIntent().getStringExtra("servre_path");


        // The notice is marked visited before any loading, so it counts as visited even if the
        // image fails to load.
        new DatabaseHelper(this).isVisitedUpdate(id, "true");      // mark this notice as visited


        // local_path is null when the notice has no stored copy, in which case a download runs
        // instead.
        if (local_path != null) {
            File imgFile = new File(local_path);

            try {
                inputStream = new FileInputStream(imgFile);
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "Downloading", Toast.LENGTH_SHORT).show();
            new Notice_File.Down_Image(this).execute(server_path);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_btn, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.share_btn)
        {
            // Sharing works only once a local copy exists, either passed in or set by a successful
            // download. Otherwise the tap does nothing.
            if(local_path != null){
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(new File(local_path));
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("image/png");
                startActivity(Intent.createChooser(share, "Share Image Via"));
            }
        }
        return super.onOptionsItemSelected(item);
    }


    // Downloading image
    public class Down_Image extends AsyncTask<String, Void, String>
    {
        Context context;
        public Down_Image(Context context) {
            this.context = context;
        }

        /**
         * Returns a status string for onPostExecute. "sucess" means the image was saved and
         * recorded. "fail" means the image could not be decoded or the name escaped the folder.
         * "fail 1" means the database update failed. An empty string means an I/O error. Any other
         * value is an exception message.
         */
        @Override
        protected String doInBackground(String... urls) {
            String urldisplay = urls[0];
            InputStream in;

            try {
                URL url = new URL(urldisplay);       // urls[0] means image downloading path (server path)
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                in = httpURLConnection.getInputStream();
                // decodeStream gives null for data that is not an image, which leads to the "fail"
                // result.
                bitmap = BitmapFactory.decodeStream(in);

                imageView = findViewById(R.id.image);

                in.close();                       // close input stream
                if(bitmap != null) {
                    File storage = Environment.getExternalStorageDirectory();
                    // mkdir below creates only this last folder level.
                    File dir = new File(storage.getAbsolutePath() + "/" + "College_Notice" + "/");

                    if (!dir.exists()) {
                        dir.mkdir();
                    }

                    // The file name is the URL with its first 24 characters removed. A URL shorter
                    // than that throws StringIndexOutOfBoundsException, which none of these catch
                    // blocks handle.
                    File file = new File(dir, urldisplay.substring(24));       // store image in external storage
                    // Comparing canonical paths catches names containing "../" that would resolve
                    // outside College_Notice.
                    if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                        return "fail";
                    }
                    try {
                        outputStream = new FileOutputStream(file);      // use to store image
                        // Re-encoded as JPEG at quality 100, whatever the source format or file
                        // name.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                    } catch (FileNotFoundException e) {
                        return e.getMessage();
                    }

                    DatabaseHelper helper = new DatabaseHelper(context);
                    if(helper.updateDB(id, file.getPath()))
                    {
                        // local_path is set only after the database holds the new path, which is
                        // what enables the share item.
                        local_path = file.getPath();
                        return "sucess";
                    }
                    return "fail 1";
                }
                return "fail";
            } catch (MalformedURLException e) {
                return e.getMessage();
            } catch (IOException e) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread. It sets the bitmap even on failure, when the bitmap may be
            // null.
            imageView.setImageBitmap(bitmap);
            if(!s.equals("sucess"))
            {
                // An empty result comes only from the IOException branch, which is reported as the
                // server not responding.
                if(s.equals(""))
                {
                    Toast.makeText(context, "Server not responding", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
