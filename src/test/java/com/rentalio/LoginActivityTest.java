/*
 * Tests the login screen against a local BudgetServer started before each test and stopped after
 * it. Each test types credentials or stores them through AppController, starts LoginActivity and
 * waits on the main looper until the screen finishes or shows its form again, then checks the
 * started activity, stored credentials and toasts. The last test calls ServiceManager directly and
 * reads the message its handler receives.
 */
package com.rentalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.rentalio.utils.AppConstants;
import com.rentalio.utils.AppController;
import com.rentalio.utils.ResponseCodes;
import com.rentalio.utils.ServiceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import budgetserver.BudgetServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BudgetServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, and BASE_URL is pointed at it before any
        // activity starts.
        server = new BudgetServer(0, "ali:secret");
        AppConstants.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/budgetapp/Budgetapp.php";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void signIn(LoginActivity activity, String userId, String password) {
        ((EditText) activity.findViewById(R.id.edtUserId)).setText(userId);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.btnSignIn).performClick();
    }

    private static boolean formShown(LoginActivity activity) {
        return activity.findViewById(R.id.txtInputUserId).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.btnSignIn).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.progress).getVisibility() == View.GONE;
    }

    @Test
    public void showsTheSignInForm() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        assertTrue(formShown(activity));
    }

    @Test
    public void rightCredentialsOpenTheMainScreenAndAreStored() throws Exception {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        // Spaces around the user id are dropped: "ali" is both accepted and stored.
        signIn(activity, " ali ", "secret");
        // The form is hidden while the request is in flight.
        assertFalse(formShown(activity));
        TestSupport.waitUntil(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("ali", AppController.getSavedUserId());
        assertEquals("secret", AppController.getPassword());
        assertTrue(AppController.isLoggedIn());
    }

    @Test
    public void wrongPasswordShowsTheFormAgainAndStoresNothing() throws Exception {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        // A refused password brings the form back with a toast, starts nothing and leaves the
        // saved user id empty and the flag off.
        signIn(activity, "ali", "wrong");
        TestSupport.waitUntil(() -> formShown(activity));

        assertTrue(formShown(activity));
        assertEquals("Incorrect user Id or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", AppController.getSavedUserId());
        assertFalse(AppController.isLoggedIn());
    }

    @Test
    public void emptyFieldsAreRefusedWithoutSending() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        EditText userId = activity.findViewById(R.id.edtUserId);
        EditText password = activity.findViewById(R.id.edtPassword);

        // A user id of only spaces counts as empty; the field shows an error and no request is
        // made, so no toast appears.
        signIn(activity, "  ", "secret");
        assertEquals("Please enter username", userId.getError().toString());
        assertTrue(formShown(activity));

        signIn(activity, "ali", "");
        assertEquals("Please enter password", password.getError().toString());
        assertTrue(formShown(activity));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedCredentialsSignInWithoutTheForm() throws Exception {
        // Stored credentials with the flag on are sent at start-up, so the form never shows and
        // the main screen opens.
        AppController.setUserId("ali");
        AppController.setPassword("secret");
        AppController.setLoggedIn(true);

        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertFalse(formShown(activity));
        TestSupport.waitUntil(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedStoredCredentialsShowTheForm() throws Exception {
        // A stored password the server refuses brings the form back and keeps the login screen
        // open.
        AppController.setUserId("ali");
        AppController.setPassword("old");
        AppController.setLoggedIn(true);

        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        TestSupport.waitUntil(() -> formShown(activity));

        assertTrue(formShown(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void incomeDataReplyReachesTheHandler() throws Exception {
        final AtomicReference<Message> reply = new AtomicReference<>();
        // The message is copied because the original is recycled once the callback returns.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            reply.set(Message.obtain(msg));
            return true;
        });

        // The reply is tagged INCOME_DATA, and the server records the JSON body it was sent.
        ServiceManager.sendIncomeData(handler, new JSONObject().put("en", "income").put("amount", 1200));
        TestSupport.waitUntil(() -> reply.get() != null);

        assertEquals(ResponseCodes.INCOME_DATA, reply.get().what);
        // obj holds the reply as JSON text, whose flag the server sets true.
        assertTrue(new JSONObject(reply.get().obj.toString()).getBoolean("flag"));
        assertEquals("income", server.getReceived().get(0).get("en"));
    }
}
