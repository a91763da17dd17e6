/*
 * Sends a text and its sender to the portal as a URL-encoded form POST on a background thread,
 * then gives the reply text to the screen that started the task. The constructor keeps the
 * message, the sender and the calling screen. doInBackground writes the form and reads the whole
 * reply. onPostExecute runs on the main thread and calls getResponse on that screen. An I/O
 * failure and an empty reply both reach the caller as "".
 */
package com.pelritec.studentportal;

import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a grievance (from Grivance) or a suggestion (from Developers) with its sender, and hands
 * the server's reply, or "" when it can't be reached, to the caller's getResponse.
 */
public class SendGrivanceMessage extends AsyncTask<String,Void,String> {
    /**
     * Set once by the constructor and read by doInBackground and onPostExecute; the ctx argument
     * is not stored.
     */
    String message, from;
    AppCompatActivity caller;

    public SendGrivanceMessage(Context ctx, String message, String from, AppCompatActivity caller) {
        this.message = message;
        this.from = from;
        this.caller = caller;
    }

    @Override
    protected String doInBackground(String... params) {
        String response = "";
        try {
            URL url = new URL("http://portal.example/a/grivance.php");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            // Both names and values are encoded, so a message "a b&c" is sent as
            // "message=a+b%26c&from=...&" and cannot break the field layout.
            String post_data = URLEncoder.encode("message", "UTF-8") + "=" + URLEncoder.encode(message, "UTF-8") + "&" +
                    URLEncoder.encode("from", "UTF-8") + "=" + URLEncoder.encode(from, "UTF-8") + "&";
            bufferedWriter.write(post_data);
            bufferedWriter.flush();
            // Reading the reply is what completes the exchange; for a refused connection or an
            // error status this throws an IOException, and the catch below turns it into "".
            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
            String line;
            // readLine drops line breaks, so a reply of "OK" then "Done" on two lines arrives as
            // "OKDone".
            while ((line = bufferedReader.readLine()) != null) {
                response = response + line;
            }
            bufferedReader.close();
            bufferedWriter.close();
            outputStream.close();
            inputStream.close();
            return response;
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // The reply goes to whichever of the two screens started the task.
        if (caller instanceof Grivance)
            ((Grivance) caller).getResponse(response);
        else
            ((Developers) caller).getResponse(response);
    }
}
