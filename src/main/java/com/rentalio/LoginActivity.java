/*
 * Shows a sign-in form and sends credentials to the login service, either the saved ones as soon
 * as the screen opens or the typed ones when the button is tapped. Both paths hand the same
 * handler to ServiceManager.Login, and the reply comes back as a ResponseCodes.LOGIN message. That
 * message's "flag" decides between opening MainActivity and restoring the form. The isAutoLogin
 * field is shared by onCreate and the handler, and it decides whether typed credentials get saved
 * after a successful reply.
 */
package com.rentalio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rentalio.utils.AppConstants;
import com.rentalio.utils.AppController;
import com.rentalio.utils.ResponseCodes;
import com.rentalio.utils.ServiceManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextInputLayout txtInputUserId, txtInputPassword;
    private EditText edtUserId, edtPassword;
    private Button btnSignIn;
    /**
     * Receives the login reply. It must exist before any ServiceManager.Login call, which is why
     * onCreate runs initHandler before the auto-login request.
     */
    private Handler handler;
    /**
     * True only while a request built from stored credentials is pending. Every failure path
     * resets it, so a later manual success saves what was typed.
     */
    private boolean isAutoLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The screen's pixel size is copied into AppController static fields. For example, a
        // 1080x1920 display stores width 1080 and height 1920.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        AppController.height = displaymetrics.heightPixels;
        AppController.width = displaymetrics.widthPixels;

        // A new list replaces any earlier one on each creation, so entries never pile up. It holds
        // 31 values, 1420 through 1450 inclusive.
        AppConstants.years = new ArrayList<>();
        for (int i = 1420; i <= 1450; i++)
            AppConstants.years.add(i);

        // defineIds must come first because visibleInputs dereferences the views it binds.
        defineIds();
        initHandler();

        // With a persisted login, the form is hidden and the stored id and password are sent at
        // once, without user input.
        if (AppController.isLoggedIn()) {
            visibleInputs(false);
            isAutoLogin = true;
            JSONObject data = new JSONObject();
            try {
                data.put("en", "login");
                data.put("uid", AppController.getSavedUserId());
                data.put("pw", AppController.getPassword());
                ServiceManager.Login(handler, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the views and the sign-in click handler. It relies on setContentView having run.
     */
    private void defineIds() {
        progressBar = findViewById(R.id.progress);

        txtInputUserId = findViewById(R.id.txtInputUserId);
        txtInputPassword = findViewById(R.id.txtInputPassword);
        edtUserId = findViewById(R.id.edtUserId);
        edtPassword = findViewById(R.id.edtPassword);

        btnSignIn = findViewById(R.id.btnSignIn);
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id is rejected when blank after trimming. The password is rejected only
                // when empty, and is sent as typed.
                if (edtUserId.getText().toString().trim().length() == 0) {
                    // Only the first failing field gets an error per tap, and no request is sent.
                    edtUserId.setError("Please enter username");
                } else if (edtPassword.getText().toString().length() == 0) {
                    edtPassword.setError("Please enter password");
                } else {
                    // The form stays hidden and the progress bar shown until the handler gets a
                    // reply. A false flag or a reply that can't be read brings the form back.
                    visibleInputs(false);
                    JSONObject data = new JSONObject();
                    try {
                        data.put("en", "login");
                        // The id is trimmed here and again when it is saved, so " bob " is both
                        // sent and stored as "bob".
                        data.put("uid", edtUserId.getText().toString().trim());
                        data.put("pw", edtPassword.getText().toString());
                        ServiceManager.Login(handler, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The Callback runs on the Looper of the thread that builds the Handler. That is the main
     * thread here, so it can touch views directly.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only ResponseCodes.LOGIN is handled. Any other code falls through and returns
                // false.
                switch (msg.what) {
                    case ResponseCodes.LOGIN:
                        try {
                            // msg.obj must be JSON text with a boolean "flag". On a JSONException
                            // the form comes back as for a false flag.
                            JSONObject jObj = new JSONObject(msg.obj.toString());
                            boolean flag = jObj.getBoolean("flag");
                            if (flag) {
                                // Stored credentials are only saved after a manual login
                                if (!isAutoLogin) {
                                    // The values are read from the fields at reply time, using the
                                    // same trimming as the request.
                                    AppController.setUserId(edtUserId.getText().toString().trim());
                                    AppController.setPassword(edtPassword.getText().toString());
                                    AppController.setLoggedIn(true);
                                }
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen from the back stack, so Back from
                                // MainActivity does not return to it.
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, "Incorrect user Id or password", Toast.LENGTH_LONG).show();
                                isAutoLogin = false;
                                visibleInputs(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isAutoLogin = false;
                            visibleInputs(true);
                        }
                        break;
                }
                // Returning false lets the Handler also run its own handleMessage, which is the
                // empty default since it is not subclassed.
                return false;
            }
        });
    }

    /**
     * The three form views and the progress bar always get opposite visibility. GONE also removes
     * them from layout.
     */
    private void visibleInputs(boolean isVisible) {
        if (isVisible) {
            txtInputUserId.setVisibility(View.VISIBLE);
            txtInputPassword.setVisibility(View.VISIBLE);
            btnSignIn.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            txtInputUserId.setVisibility(View.GONE);
            txtInputPassword.setVisibility(View.GONE);
            btnSignIn.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
