/*
 * Sends one JSON body by POST on a background thread and brings the reply text back to the main
 * thread through the handler given at construction. The code stored with the handler becomes the
 * message's what, so one handler can serve several kinds of request and tell their replies apart.
 */
package com.rentalio.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts JSON text to AppConstants.BASE_URL and hands the reply text to the handler, with the
 * request's code as Message.what. Nothing is sent to the handler when there is no reply.
 */
public class SendPostRequest extends AsyncTask<String, Void, String> {

    private Handler handler;
    private int code;

    public SendPostRequest(Handler handler, int code) {
        this.handler = handler;
        this.code = code;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // BASE_URL is read when the task runs, not when it is built, so a value set before
            // execute is the one used.
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.BASE_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // Only the first argument is sent, as UTF-8 bytes; any further arguments are ignored.
            out.write(params[0].getBytes("UTF-8"));
            out.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder reply = new StringBuilder();
            String line;
            // readLine drops line breaks, so a reply spread over several lines arrives joined into
            // one string.
            while ((line = reader.readLine()) != null) {
                reply.append(line);
            }
            reader.close();
            connection.disconnect();
            return reply.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String reply) {
        if (reply != null) {
            // The reply travels as the message's obj, where the handler reads it as text.
            handler.sendMessage(Message.obtain(handler, code, reply));
        }
    }
}
