/*
 * Robolectric tests of the dashboard page and its disclaimer dialog. Rows go straight into the
 * database, then the income page and the dashboard are shown in turn so the dashboard reloads; the
 * tests read back the total texts, the excess box's drawable, the bar charts and the marker shown
 * on a tap. The disclaimer tests open the main screen with acceptance off or on and drive the
 * dialog's checkbox and buttons.
 */
package com.rentalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.rentalio.data.DbHelper;
import com.rentalio.model.IncomeData;
import com.rentalio.utils.AppController;
import com.rentalio.view.MyAxisValueFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Builds an unsaved row; the insert calls take "1420" separately, the same key getIncomeData
     * and getExpenditures query with.
     */
    private static IncomeData row(String label, double amount, String frequency) {
        IncomeData data = new IncomeData();
        data.setLabelName(label);
        data.setAmount(amount);
        data.setFrequency(frequency);
        return data;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Compares the drawable resource the background was created from, so the test does not depend
     * on colors.
     */
    private static int background(View page) {
        return shadowOf(page.findViewById(R.id.excessLinear).getBackground()).getCreatedFromResId();
    }

    /** Rows stored for 1420, then the dashboard shown again (its page reloads when shown). */
    private static View dashboardWithRows(MainActivity activity) {
        DbHelper db = DbHelper.getInstance(activity);
        // Trace: Salary 1000 Monthly is 12000 a year; Rent 500 Monthly is 6000 and Travelling 2000
        // Yearly is 2000, so expenditure is 8000 and the excess 12000 − 8000 = 4000.
        db.insertIncome(row("Salary", 1000, "Monthly"), "1420");
        db.insertExpenditure(row("Rent", 500, "Monthly"), "1420");
        db.insertExpenditure(row("Travelling", 2000, "Yearly"), "1420");
        // Showing page 1 first makes the switch to page 0 a real change of page, so the dashboard
        // reloads with the new rows.
        TestSupport.page(activity, 1);
        return TestSupport.page(activity, 0);
    }

    @Test
    public void showsTheYearsTotalsExcessAndBars() throws Exception {
        MainActivity activity = TestSupport.openMainScreen(true);
        View page = dashboardWithRows(activity);

        // The income text has a space before Yearly and the other two do not; the assertions match
        // each exactly.
        assertEquals("12000.0\n Yearly", text(page, R.id.txtIncomeValue));
        assertEquals("8000.0\nYearly", text(page, R.id.txtExpendutureValue));
        assertEquals("4000.0\nYearly", text(page, R.id.txtExcessValue));
        assertEquals(R.drawable.excess_box_positive, background(page));
        BarChart expenditures = page.findViewById(R.id.chartExpenditures);
        IBarDataSet bars = expenditures.getData().getDataSetByIndex(0);
        assertEquals(2, bars.getEntryCount());
        // Bars follow insertion order: Rent at 6000 yearly, Travelling at 2000.
        assertEquals(6000f, bars.getEntryForIndex(0).getY(), 0);
        assertEquals(2000f, bars.getEntryForIndex(1).getY(), 0);
        assertEquals("Travelling", expenditures.getXAxis().getValueFormatter().getFormattedValue(1f, null));
        assertTrue(expenditures.getAxisLeft().getValueFormatter() instanceof MyAxisValueFormatter);
        // The left axis groups thousands with a comma and drops the decimals.
        assertEquals("17,940", expenditures.getAxisLeft().getValueFormatter().getFormattedValue(17940f, null));
        BarChart income = page.findViewById(R.id.chartIncome);
        assertEquals(12000f, income.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);

        // Year index 1 has no rows: totals fall to zero, the excess box returns to its plain
        // drawable and both charts hold no data at all.
        TestSupport.selectYear(page, 1);
        assertEquals("0.0\n Yearly", text(page, R.id.txtIncomeValue));
        assertEquals("0.0\nYearly", text(page, R.id.txtExcessValue));
        assertEquals(R.drawable.excess_box, background(page));
        assertNull(income.getData());
        assertNull(expenditures.getData());
    }

    @Test
    public void tappingABarShowsItsLabelAndValue() throws Exception {
        MainActivity activity = TestSupport.openMainScreen(true);
        BarChart income = dashboardWithRows(activity).findViewById(R.id.chartIncome);

        long now = SystemClock.uptimeMillis();
        // A tap at the chart's centre; the test relies on the single income bar covering that
        // point.
        float x = income.getWidth() / 2f, y = income.getHeight() / 2f;
        income.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        income.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));

        Field marker = BarChart.class.getDeclaredField("marker");
        marker.setAccessible(true);
        View markerView = (View) marker.get(income);
        // The marker joins the x label and the grouped value, 12000 shown as 12,000.
        assertEquals("Salary: 12,000", ((TextView) markerView.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void disclaimerMustBeAcceptedBeforeUse() throws Exception {
        // Without prior acceptance the disclaimer appears as soon as the main screen opens.
        MainActivity activity = TestSupport.openMainScreen(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        Button accept = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Accept", accept.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.chkLinear).getVisibility());
        CheckBox check = dialog.findViewById(R.id.chkDisclaimer);
        assertFalse(check.isChecked());
        // Accept stays disabled until the checkbox is ticked.
        assertFalse(accept.isEnabled());
        check.setChecked(true);
        assertTrue(accept.isEnabled());

        accept.performClick();
        TestSupport.idle();
        // Accepting records the flag and leaves the main screen running.
        assertTrue(AppController.isLoggedIn());
        assertFalse(activity.isFinishing());

        activity = TestSupport.openMainScreen(false);
        // A second start, declined this time, finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptedDisclaimerOpensFromItsLinkWithOk() throws Exception {
        MainActivity activity = TestSupport.openMainScreen(true);
        // With acceptance stored, nothing appears at start; the dashboard's disclaimer link opens
        // the dialog with Ok and the checkbox row gone.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        TestSupport.page(activity, 0).findViewById(R.id.txtDisclaimer).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        assertTrue(dialog.isShowing());
        assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.chkLinear).getVisibility());
    }
}
