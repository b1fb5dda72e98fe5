/*
 * Shows one year's income entries as an editable list, adds zero-amount default income labels that
 * are not yet stored, totals them per year and saves rows with positive amounts. onCreateView
 * binds the views and calls setData, which builds the year spinner, reads the year's income from
 * DbHelper, appends defaults and creates the IncomeAdapter. incomeDataList is shared by the
 * adapter, the total, the blank check, the add-label dialog and the background insert, so it must
 * be loaded first. Choosing another year reloads the list and recomputes the total, and a finished
 * submit sends message 101 to DashboardFragment.handler.
 */
package com.rentalio.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.R;
import com.rentalio.adapter.IncomeAdapter;
import com.rentalio.data.DbHelper;
import com.rentalio.model.IncomeData;
import com.rentalio.utils.AppConstants;
import com.rentalio.utils.AppController;
import com.rentalio.utils.Loader;

import java.util.ArrayList;

public class IncomeFragment extends Fragment {

    private LinearLayout addIncomeTypeLinear;
    private Spinner spnYears;
    private Button btnSubmit;
    private TextView txtTotal;
    private ImageView imgAddIncome;
    private DbHelper dbHelper;
    private RecyclerView incomeRecycler;
    private IncomeAdapter incomeAdapter;
    private ArrayList<IncomeData> incomeDataList;
    private Loader loader;
    private double totalIncome = 0d;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user-visible hint starts cleared; setMenuVisibility below keeps the spinner in step
        // with the shared year index.
        setUserVisibleHint(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.income_fragment, container, false);

        addIncomeTypeLinear = view.findViewById(R.id.addIncomeTypeLinear);
        spnYears = view.findViewById(R.id.spnYear);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        txtTotal = view.findViewById(R.id.txtTotal);
        imgAddIncome = view.findViewById(R.id.imgAddLabel);
        incomeRecycler = view.findViewById(R.id.incomeList);

        // The same DbHelper instance serves the UI-thread reads and the background inserts.
        dbHelper = DbHelper.getInstance(getActivity());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        incomeRecycler.setLayoutManager(linearLayoutManager);

        loader = new Loader(getActivity());

        addIncomeTypeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddLabelDialog();
            }
        });

        // setData must follow the view lookups; it sets up incomeDataList and incomeAdapter, which
        // the submit and dialog handlers use later.
        setData();

        btnSubmit.setOnClickListener(onSubmitListener);

        return view;
    }

    /**
     * Submit handler: it refuses with a toast when all amounts are zero. Otherwise it shows the
     * loader, inserts rows on an AsyncTask, and when done hides the loader, shows a toast, signals
     * the dashboard and refreshes the adapter.
     */
    View.OnClickListener onSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (areAllBlank()) {
                Toast.makeText(getContext(), "Please fill up at least one income.", Toast.LENGTH_LONG).show();
                return;
            }

            loader.show();

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // Rows at 0 or below are skipped, so untouched default rows never reach the
                    // database. The spinner's year is read again on each iteration from the
                    // background thread.
                    for (int i = 0; i < incomeDataList.size(); i++) {
                        if (incomeDataList.get(i).getAmount() > 0)
                            dbHelper.insertIncome(incomeDataList.get(i), spnYears.getSelectedItem().toString());
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    loader.finish();
                    Toast.makeText(view.getContext(), "Data inserted successfully.", Toast.LENGTH_LONG).show();
                    // This reads the static DashboardFragment.handler; if that field is null when
                    // the task finishes, this throws NullPointerException.
                    DashboardFragment.handler.sendEmptyMessage(101);
                    incomeAdapter.notifyDataSetChanged();
                }
            }.execute();
        }
    };

    private void setData() {
        // The cast assumes the spinner sits in a RelativeLayout; any other parent throws
        // ClassCastException. The height comes from AppController.getHeight(70).
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) spnYears.getLayoutParams();
        lp.height = AppController.getHeight(70);
        spnYears.setLayoutParams(lp);
        // getView styles only the selected-value view: black, vertically centred text, sized in
        // pixels by AppController.getWidth(25). getDropDownView keeps the default rows.
        ArrayAdapter<Integer> yearsList = new ArrayAdapter<Integer>(getContext(), android.R.layout.simple_list_item_1,
                AppConstants.years) {
            @Override
            public @NonNull
            View getView(int position, View convertView,
                         @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTextColor(Color.BLACK);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppController.getWidth(25));
                return tv;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        @NonNull ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }
        };
        spnYears.setAdapter(yearsList);
        spnYears.setSelection(AppConstants.selectedYearIndex);
        spnYears.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A new selection replaces incomeDataList with a fresh read for that year,
                // dropping unsaved edits. It then appends defaults, passes the list to the adapter
                // and recomputes the total. It uses incomeAdapter, which is created later in this
                // same setData call.
                incomeDataList = dbHelper.getIncomeData(spnYears.getSelectedItem().toString());
                addDefaults();
                incomeAdapter.setData(incomeDataList);
                calculateTotal();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // This is the initial load for the preselected year, following the listener's steps except
        // the total.
        incomeDataList = dbHelper.getIncomeData(spnYears.getSelectedItem().toString());
        addDefaults();
        // The first call creates the adapter and attaches amountChangedListener so edits update
        // the total; later calls reattach the existing adapter and notify only the last position.
        if (incomeAdapter == null) {
            incomeAdapter = new IncomeAdapter(getContext(), incomeDataList);
            incomeRecycler.setAdapter(incomeAdapter);
            incomeAdapter.setAmountChangedListener(amountChangedListener);
        } else {
            incomeRecycler.setAdapter(incomeAdapter);
            incomeAdapter.notifyItemInserted(incomeDataList.size() - 1);
        }
    }

    // Adds the default labels that are not yet stored for the selected year
    private void addDefaults() {
        // Each default label costs one database check for the selected year. For example, if
        // defaults X and Y exist and only Y is stored, a monthly X with amount 0 is appended after
        // the stored rows.
        for (int i = 0; i < AppConstants.incomeLabels.length; i++) {
            IncomeData incomeData = new IncomeData();
            incomeData.setLabelName(AppConstants.incomeLabels[i]);
            incomeData.setAmount(0);
            incomeData.setFrequency("monthly");
            if (!dbHelper.isLabelExistInYearIncome(spnYears.getSelectedItem().toString(), incomeData.getLabelName())) {
                incomeDataList.add(incomeData);
            }
        }
    }

    /**
     * Sets every row's amount to 0 in place in the list the adapter also holds.
     */
    private void clearAmounts() {
        for (int i = 0; i < incomeDataList.size(); i++) {
            incomeDataList.get(i).setAmount(0d);
        }
    }

    /**
     * Returns true for an empty list; any nonzero amount, negative included, makes it false,
     * though the submit loop stores only amounts above 0.
     */
    private boolean areAllBlank() {
        for (int i = 0; i < incomeDataList.size(); i++) {
            if (incomeDataList.get(i).getAmount() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each row becomes a yearly figure: monthly times 12, weekly times AppConstants.WEEKS_IN_YEAR,
     * and every other frequency unchanged, with case-insensitive matching. For example, 200 weekly
     * with 52 weeks gives 10400, and adding 1000 yearly gives 11400. A null frequency would throw.
     */
    private void calculateTotal() {
        totalIncome = 0d;
        for (int i = 0; i < incomeDataList.size(); i++) {
            double amount = incomeDataList.get(i).getAmount();
            if (incomeDataList.get(i).getFrequency().equalsIgnoreCase("monthly")) {
                amount *= 12;
            } else if (incomeDataList.get(i).getFrequency().equalsIgnoreCase("weekly")) {
                amount *= AppConstants.WEEKS_IN_YEAR;
            }
            totalIncome += amount;
        }

        txtTotal.setText("Total Yearly Income : " + AppConstants.getFormattedNumber(totalIncome));
    }

    /**
     * The callback's arguments are unused; each change triggers a full recomputation over
     * incomeDataList.
     */
    IncomeAdapter.AmountChangedListener amountChangedListener = new IncomeAdapter.AmountChangedListener() {
        @Override
        public void onAmountChanged(double amount, boolean isMonthly) {
            calculateTotal();
        }
    };

    private void showAddLabelDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
        alertBuilder.setTitle("Add Income");

        final EditText edtLabel = new EditText(getContext());
        alertBuilder.setView(edtLabel);

        alertBuilder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Blankness is judged on trimmed text, but the label is saved untrimmed.
                if (edtLabel.getText().toString().trim().length() == 0) {
                    edtLabel.setError("Please enter income name");
                } else {
                    IncomeData incomeData = new IncomeData();
                    incomeData.setLabelName(edtLabel.getText().toString());
                    incomeData.setUserId(AppController.getSavedUserId());
                    incomeData.setAmount(0d);
                    // Rows added here are yearly, start at amount 0 and carry the saved user id.
                    // They are only written on submit, and then only if an amount above 0 has been
                    // entered.
                    incomeData.setFrequency("yearly");
                    // This guard covers the dialog being used before any list exists.
                    if (incomeDataList == null)
                        incomeDataList = new ArrayList<>();

                    incomeDataList.add(incomeData);
                    if (incomeAdapter == null) {
                        incomeAdapter = new IncomeAdapter(getContext(), incomeDataList);
                        incomeRecycler.setAdapter(incomeAdapter);
                        incomeAdapter.setAmountChangedListener(amountChangedListener);
                    } else {
                        // Notifies the final position, matching the append just above.
                        incomeAdapter.notifyItemInserted(incomeDataList.size() - 1);
                    }
                    dialogInterface.dismiss();
                }
            }
        });

        alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        alertBuilder.create().show();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        System.out.println(">>> income :::" + menuVisible);
        // On becoming visible, the spinner is reset to the shared AppConstants.selectedYearIndex
        // so this screen follows the year chosen elsewhere. The null checks skip calls made before
        // onCreateView has run.
        if (menuVisible && spnYears != null && spnYears.getAdapter() != null) {
            spnYears.setSelection(AppConstants.selectedYearIndex);
        }
    }

}
