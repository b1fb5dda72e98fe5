/*
 * Robolectric tests of the income page on a tall screen, so every row of its list is laid out.
 * They check the year spinner, the built-in rows and their default frequency, the running yearly
 * total, storing and updating rows on submit, reloading rows when the year changes, the year
 * shared with the dashboard, and adding a named row through a dialog. Results are read back from
 * the database and from the dashboard's view.
 */
package com.rentalio;

import static com.rentalio.TestSupport.fillRow;
import static com.rentalio.TestSupport.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentalio.data.DbHelper;
import com.rentalio.model.IncomeData;
import com.rentalio.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class IncomeSheetTest {

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void submitStoresTheRowsAndASecondSubmitUpdatesThem() throws Exception {
        MainActivity activity = TestSupport.openMainScreen(true);
        View page = TestSupport.page(activity, 1);
        RecyclerView list = page.findViewById(R.id.incomeList);
        Spinner years = page.findViewById(R.id.spnYear);
        // 31 years are offered; openMainScreen resets the selected index to 0, which holds 1420.
        assertEquals(31, years.getCount());
        assertEquals(1420, years.getSelectedItem());
        assertEquals(AppConstants.incomeLabels.length, list.getAdapter().getItemCount());
        assertEquals("Business", text(list.getChildAt(0), R.id.txtLabel));
        // Built-in rows start as Monthly; an added row starts as Yearly.
        assertEquals("Monthly", ((Spinner) list.getChildAt(0).findViewById(R.id.spnFrequency)).getSelectedItem());

        fillRow(list, 0, "1000", 1);
        fillRow(list, 1, "500", 0);
        fillRow(list, 2, "10", 2);
        // Trace: 1000 Monthly is 12000, 500 Yearly is 500, 10 Weekly is 520; 12000 + 500 + 520 =
        // 13020.
        assertEquals("Total Yearly Income : 13,020", text(page, R.id.txtTotal));

        // Clicked directly, not through submit, so the dialog shown while the save runs can be
        // checked before waiting.
        page.findViewById(R.id.btnSubmit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Data inserted successfully.", ShadowToast.getTextOfLatestToast());
        ArrayList<IncomeData> stored = DbHelper.getInstance(activity).getIncomeData("1420");
        assertEquals(3, stored.size());
        assertEquals("Business", stored.get(0).getLabelName());
        assertEquals(1000d, stored.get(0).getAmount(), 0);
        assertEquals("Monthly", stored.get(0).getFrequency());
        assertEquals("Weekly", stored.get(2).getFrequency());
        // The first fragment is the dashboard, and its total has changed without moving to it.
        View dashboard = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("13020.0\n Yearly", text(dashboard, R.id.txtIncomeValue));

        // A second submit for the same year updates the stored rows instead of adding more.
        fillRow(list, 0, "2000", 1);
        submit(page);
        stored = DbHelper.getInstance(activity).getIncomeData("1420");
        assertEquals(3, stored.size());
        assertEquals(2000d, stored.get(0).getAmount(), 0);

        // Year index 1 has no rows, so amounts come back blank; index 0 reloads the stored 2000.0.
        TestSupport.selectYear(page, 1);
        assertEquals(AppConstants.incomeLabels.length, list.getAdapter().getItemCount());
        assertEquals("", text(list.getChildAt(0), R.id.edtAmount));
        TestSupport.selectYear(page, 0);
        assertEquals(AppConstants.incomeLabels.length, list.getAdapter().getItemCount());
        assertEquals("2000.0", text(list.getChildAt(0), R.id.edtAmount));
    }

    @Test
    public void showsTheYearChosenOnTheDashboard() throws Exception {
        MainActivity activity = TestSupport.openMainScreen(true);

        // The year chosen on the dashboard, index 3, is the one the income page shows: 1420 + 3 =
        // 1423.
        TestSupport.selectYear(TestSupport.page(activity, 0), 3);
        View page = TestSupport.page(activity, 1);

        assertEquals(1423, ((Spinner) page.findViewById(R.id.spnYear)).getSelectedItem());
    }

    @Test
    public void blankSubmitIsRefused() throws Exception {
        MainActivity activity = TestSupport.openMainScreen(true);
        View page = TestSupport.page(activity, 1);

        submit(page);

        assertEquals("Please fill up at least one income.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DbHelper.getInstance(activity).getIncomeData("1420").size());
    }

    @Test
    public void addIncomeNeedsANameAndAddsARow() throws Exception {
        MainActivity activity = TestSupport.openMainScreen(true);
        View page = TestSupport.page(activity, 1);
        RecyclerView list = page.findViewById(R.id.incomeList);

        page.findViewById(R.id.addIncomeTypeLinear).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("Please enter income name", name.getError().toString());
        // A nameless add is refused, leaving the five built-in rows.
        assertEquals(5, list.getAdapter().getItemCount());

        page.findViewById(R.id.addIncomeTypeLinear).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        name = (EditText) shadowOf(dialog).getView();
        name.setText("Rent received");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(6, list.getAdapter().getItemCount());
        // The named row is appended after the built-in ones, at index 5.
        assertEquals("Rent received", text(list.getChildAt(5), R.id.txtLabel));
        assertEquals("Yearly", ((Spinner) list.getChildAt(5).findViewById(R.id.spnFrequency)).getSelectedItem());
    }

    @Test
    public void aRecreatedPageKeepsItsListAndLeavingDuringASaveKeepsItsRows() throws Exception {
        MainActivity activity = TestSupport.openMainScreen(true);
        View page = TestSupport.recreatePage(activity, 1);
        RecyclerView list = page.findViewById(R.id.incomeList);
        assertEquals(AppConstants.incomeLabels.length, list.getAdapter().getItemCount());

        // Only row 1, Salary, has an amount, so it is the one row stored.
        fillRow(list, 1, "1000", 1);
        TestSupport.leaveWhileSaving(page);

        assertEquals("Data inserted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Salary", DbHelper.getInstance(activity).getIncomeData("1420").get(0).getLabelName());
    }
}
