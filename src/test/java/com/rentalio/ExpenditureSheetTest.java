/*
 * Robolectric tests of the expenditure page, run on a tall screen (h1000dp) so every row of the
 * list is laid out and reachable through getChildAt. Rows are filled through their real amount
 * fields and frequency spinners, submitted, then read back from the database and from the
 * dashboard's view, which stays in the pager.
 */
package com.rentalio;

import static com.rentalio.TestSupport.fillRow;
import static com.rentalio.TestSupport.submit;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalio.data.DbHelper;
import com.rentalio.model.IncomeData;
import com.rentalio.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ExpenditureSheetTest {

    @Test
    public void submitStoresTheRowsAndASecondSubmitUpdatesThem() throws Exception {
        MainActivity activity = TestSupport.openMainScreen(true);
        // Showing page 2, then 0, then 2 again makes the last switch a change of page, so the
        // sheet loads its list.
        TestSupport.page(activity, 2);
        TestSupport.page(activity, 0);
        View page = TestSupport.page(activity, 2);
        RecyclerView list = page.findViewById(R.id.expenditureList);
        assertEquals(AppConstants.expenditureLabels.length, list.getAdapter().getItemCount());

        // Trace: 500 Monthly is 6000 and 2000 Yearly is 2000, giving the 8,000 total.
        fillRow(list, 0, "500", 1);
        fillRow(list, 1, "2000", 0);
        assertEquals("Total Yearly Expenditures : 8,000", ((TextView) page.findViewById(R.id.txtTotal)).getText().toString());
        submit(page);
        // Changing row 1 to 3000 Weekly and submitting again replaces it: two rows remain, and the
        // dashboard shows 6000 + 3000 × 52 = 162000.
        fillRow(list, 1, "3000", 2);
        submit(page);

        assertEquals("Data inserted successfully.", ShadowToast.getTextOfLatestToast());
        ArrayList<IncomeData> stored = DbHelper.getInstance(activity).getExpenditures("1420");
        assertEquals(2, stored.size());
        assertEquals(AppConstants.expenditureLabels[1], stored.get(1).getLabelName());
        assertEquals(3000d, stored.get(1).getAmount(), 0);
        assertEquals("Weekly", stored.get(1).getFrequency());
        View dashboard = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("162000.0\nYearly", ((TextView) dashboard.findViewById(R.id.txtExpendutureValue)).getText().toString());
    }

    @Test
    public void blankSubmitAndNamelessLabelAreRefused() throws Exception {
        MainActivity activity = TestSupport.openMainScreen(true);
        View page = TestSupport.page(activity, 2);

        // With no amount filled in, submit is refused with a toast and nothing is stored.
        submit(page);
        assertEquals("Please fill up at least one income.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DbHelper.getInstance(activity).getExpenditures("1420").size());

        page.findViewById(R.id.addExpenditureTypeLinear).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add Expenditure", shadowOf(dialog).getTitle().toString());
        // An empty name leaves the dialog's field with an error and the list at its built-in
        // length.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("Please enter income name", ((EditText) shadowOf(dialog).getView()).getError().toString());
        assertEquals(AppConstants.expenditureLabels.length,
                ((RecyclerView) page.findViewById(R.id.expenditureList)).getAdapter().getItemCount());
    }

    @Test
    public void aRecreatedPageKeepsItsListAndLeavingDuringASaveKeepsItsRows() throws Exception {
        MainActivity activity = TestSupport.openMainScreen(true);
        // Detaching and attaching the fragment rebuilds its view, and the new list still has every
        // built-in row.
        View page = TestSupport.recreatePage(activity, 2);
        RecyclerView list = page.findViewById(R.id.expenditureList);
        assertEquals(AppConstants.expenditureLabels.length, list.getAdapter().getItemCount());

        fillRow(list, 0, "500", 1);
        // The save started before the main screen is destroyed still finishes, shows its toast and
        // stores the row.
        TestSupport.leaveWhileSaving(page);

        assertEquals("Data inserted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(500d, DbHelper.getInstance(activity).getExpenditures("1420").get(0).getAmount(), 0);
    }
}
