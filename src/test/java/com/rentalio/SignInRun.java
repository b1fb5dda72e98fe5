/*
 * Signs in once through the real login screen against the server named on the command line and
 * prints where it ends: the screen's class, every visible non-empty text, the latest toast and any
 * field errors. It waits until the login screen finishes or its Sign in button shows again; only a
 * finish with a started intent builds the main screen from that intent.
 */
package com.rentalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalio.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;

/**
 * The README's start command: the app under Robolectric, its host. Starts LoginActivity, types the
 * user id and password given as -Duid and -Dpw, taps Sign in against -Dbudget.url, waits for the
 * reply and prints the screen it ends on with its visible texts. Run by name: -Dtest=SignInRun.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInRun {

    @Test
    public void signIn() throws Exception {
        // A missing budget.url stops the run at once with the message naming the property.
        AppConstants.BASE_URL = Objects.requireNonNull(System.getProperty("budget.url"), "give -Dbudget.url");
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        final View button = login.findViewById(R.id.btnSignIn);
        EditText userId = login.findViewById(R.id.edtUserId);
        EditText password = login.findViewById(R.id.edtPassword);
        // A missing uid or pw becomes an empty string, so the screen's own empty-field errors are
        // what gets printed.
        userId.setText(System.getProperty("uid", ""));
        password.setText(System.getProperty("pw", ""));
        button.performClick();
        // Success finishes the login screen and failure shows the button again; after waitUntil's
        // last try the screen is printed as it is.
        TestSupport.waitUntil(() -> login.isFinishing() || button.getVisibility() == View.VISIBLE);

        Intent next = shadowOf(login).getNextStartedActivity();
        Activity screen = login;
        if (login.isFinishing() && next != null) {
            screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (EditText field : new EditText[] {userId, password}) {
            if (field.getError() != null) {
                System.out.println("Field error: " + field.getError());
            }
        }
    }

    private static void printTexts(View view) {
        // Views that are hidden or lie outside the window are skipped, children included.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // The transformation is applied so a password field prints masked, as it is drawn.
            CharSequence shown = text.getTransformationMethod() == null ? text.getText()
                    : text.getTransformationMethod().getTransformation(text.getText(), text);
            // Line breaks become spaces, so each view prints on one line.
            System.out.println("  " + shown.toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, depth first, so texts print top to bottom as laid out
            // in the tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
