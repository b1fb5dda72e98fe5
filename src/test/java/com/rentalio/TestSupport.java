package com.rentalio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.rentalio.data.DbHelper;
import com.rentalio.utils.AppConstants;
import com.rentalio.utils.AppController;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Opening the main screen as the app does, its pages and rows, and waiting for background work. */
final class TestSupport {

    /** The main screen that openMainScreen built, to end its life as leaving it does. */
    static ActivityController<MainActivity> mainScreen;

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds, so AsyncTask results arrive. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fresh database (DbHelper keeps one static instance across tests), the login screen's
     * start-up (screen size, years), without replaying stored
     * credentials, then MainActivity with the disclaimer accepted or not.
     */
    static MainActivity openMainScreen(boolean accepted) throws ReflectiveOperationException {
        Field instance = DbHelper.class.getDeclaredField("dbHelper");
        instance.setAccessible(true);
        instance.set(null, null);
        AppConstants.selectedYearIndex = 0;
        AppController.setLoggedIn(false);
        Robolectric.setupActivity(LoginActivity.class);
        AppController.setLoggedIn(accepted);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        return mainScreen.get();
    }

    private static Fragment fragment(MainActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** Shows the page as a tap on its tab ends up and returns its view. */
    static View page(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position, false);
        idle();
        return fragment(activity, position).getView();
    }

    /** Shows the page, then detaches and attaches its fragment, as a pager does with a page left behind. */
    static View recreatePage(MainActivity activity, int position) {
        page(activity, position);
        Fragment fragment = fragment(activity, position);
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        idle();
        return fragment.getView();
    }

    /** Taps a sheet's Submit, leaves the main screen before the save ends, and waits for its toast. */
    static void leaveWhileSaving(View page) throws InterruptedException {
        ShadowToast.reset();
        page.findViewById(R.id.btnSubmit).performClick();
        mainScreen.pause().stop().destroy();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Types the amount into a row and picks its frequency (0 Yearly, 1 Monthly, 2 Weekly). */
    static void fillRow(RecyclerView list, int row, String amount, int frequency) {
        View item = list.getChildAt(row);
        ((EditText) item.findViewById(R.id.edtAmount)).setText(amount);
        ((Spinner) item.findViewById(R.id.spnFrequency)).setSelection(frequency);
        idle();
    }

    /** Taps a sheet's Submit and waits for its toast. */
    static void submit(View page) throws InterruptedException {
        ShadowToast.reset();
        page.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    static void selectYear(View page, int index) {
        ((Spinner) page.findViewById(R.id.spnYear)).setSelection(index);
        idle();
    }
}
