/*
 * Shows a yearly budget dashboard in which a year spinner drives loading of income and expenditure
 * rows from DbHelper. The yearly totals and surplus go into three text views, and each list is
 * drawn as a bar chart whose x-axis labels are the rows' label names. resetData is the single
 * refresh path. It runs at view creation, on spinner selection, when the static handler gets
 * message 101 while the fragment is added, and when the menu becomes visible. A disclaimer dialog
 * appears while AppController reports not logged in; accepting sets that flag, and cancelling
 * before then finishes the activity.
 */
package com.rentalio.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.rentalio.R;
import com.rentalio.data.DbHelper;
import com.rentalio.model.IncomeData;
import com.rentalio.utils.AppConstants;
import com.rentalio.utils.AppController;
import com.rentalio.view.MyAxisValueFormatter;
import com.rentalio.view.XYMarkerView;

import java.util.ArrayList;

public class DashboardFragment extends Fragment {
    private Spinner spnYears;
    private BarChart incomeChart, expendituresChart;
    private TextView txtDisclaimer, txtIncomeValue, txtExpenditureValue, txtExcessValue;
    private LinearLayout topBar, excessLinear;

    /**
     * Label lists whose index i matches row i of the data lists and bar x value i; the axis
     * formatters keep references to these same list objects, so they are cleared and refilled,
     * never replaced.
     */
    private ArrayList<String> incomeLabels = new ArrayList<>();
    private ArrayList<String> expensesLabels = new ArrayList<>();

    private DbHelper dbHelper;

    private ArrayList<IncomeData> incomeDataArrayList;
    private ArrayList<IncomeData> expensesDataArrayList;

    /**
     * Public and static so a refresh can be posted without a fragment reference; each call to
     * onCreateView replaces it with a handler bound to the new views.
     */
    public static Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_fragment, container, false);

        // Must be assigned before defineIds, because defineIds ends with resetData, which queries
        // the database.
        dbHelper = DbHelper.getInstance(getActivity());

        if (!AppController.isLoggedIn()) {
            showDisclaimerPopup();
        }

        defineIds(view);
        initHandler();

        return view;
    }

    private void defineIds(View view) {
        spnYears = view.findViewById(R.id.spnYear);
        incomeChart = view.findViewById(R.id.chartIncome);
        expendituresChart = view.findViewById(R.id.chartExpenditures);
        txtDisclaimer = view.findViewById(R.id.txtDisclaimer);

        // Wrapped in an HTML underline tag so the text reads as tappable; tapping it reopens the
        // disclaimer dialog.
        String disclaimer = "<u>" + getString(R.string.disclaimer) + "</u>";
        txtDisclaimer.setText(Html.fromHtml(disclaimer));
        txtIncomeValue = view.findViewById(R.id.txtIncomeValue);
        txtExpenditureValue = view.findViewById(R.id.txtExpendutureValue);
        txtExcessValue = view.findViewById(R.id.txtExcessValue);
        topBar = view.findViewById(R.id.topBar);
        excessLinear = view.findViewById(R.id.excessLinear);

        incomeChart.setDrawBarShadow(false);
        incomeChart.setDrawValueAboveBar(true);
        incomeChart.getDescription().setEnabled(false);
        incomeChart.setMaxVisibleValueCount(60);
        incomeChart.setPinchZoom(true);
        incomeChart.setDrawGridBackground(false);

        expendituresChart.setDrawBarShadow(false);
        expendituresChart.setDrawValueAboveBar(true);
        expendituresChart.getDescription().setEnabled(false);
        // setNestedScrollingEnabled on a view exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            expendituresChart.setNestedScrollingEnabled(false);
        }
        expendituresChart.setMaxVisibleValueCount(60);
        expendituresChart.setPinchZoom(true);
        expendituresChart.setDrawGridBackground(false);

        // The adapter must be in place before the listener and the closing resetData, since
        // setAllData reads the year through spnYears.getSelectedItem().
        setYearSpinner();

        spnYears.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // These lists are loaded here only to decide which charts to clear; resetData
                // reloads them in setAllData. Clearing matters because resetData skips a chart
                // whose list is empty, so the previous year's bars would otherwise remain.
                incomeDataArrayList = dbHelper.getIncomeData(spnYears.getSelectedItem().toString());
                expensesDataArrayList = dbHelper.getExpenditures(spnYears.getSelectedItem().toString());

                // Records the chosen position in the shared AppConstants field.
                AppConstants.selectedYearIndex = i;

                txtExcessValue.setText("0");

                if (incomeDataArrayList == null || incomeDataArrayList.size() == 0) {
                    txtIncomeValue.setText("0");
                    incomeChart.clear();
                }

                if (expensesDataArrayList == null || expensesDataArrayList.size() == 0) {
                    txtExpenditureValue.setText("0");
                    expendituresChart.clear();
                }

                resetData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtDisclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDisclaimerPopup();
            }
        });


        resetData();
    }

    private void initHandler() {
        // Message 101 asks the dashboard to reload its data, while this fragment is still added
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The isAdded check keeps a queued message from refreshing views after the
                // fragment has been removed; returning false lets the Handler's own handleMessage
                // run too.
                if (msg.what == 101 && isAdded()) {
                    resetData();
                }
                return false;
            }
        });
    }

    /**
     * setAllData runs first because it fills both the row lists and the label lists that
     * setAxisOfChart's formatters read; each chart is then rebuilt only when its list has rows.
     */
    private void resetData() {
        incomeLabels.clear();
        expensesLabels.clear();
        topBar.setVisibility(View.VISIBLE);
        setAllData();

        if (incomeDataArrayList != null && incomeDataArrayList.size() > 0) {
            setAxisOfChart(incomeChart, incomeLabels);
            setIncomeChartData();
            incomeChart.invalidate();
        }

        if (expensesDataArrayList != null && expensesDataArrayList.size() > 0) {
            setAxisOfChart(expendituresChart, expensesLabels);
            setExpenditureChartData();
            expendituresChart.invalidate();
        }
    }

    private void showDisclaimerPopup() {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
        alertBuilder.setTitle("Home Budget Planner for a mumin family");

        View view = LayoutInflater.from(getContext()).inflate(R.layout.disclaimer_layout, null, false);
        alertBuilder.setView(view);

        TextView txtDisclaimer = view.findViewById(R.id.txtDisclaimer);
        final AppCompatCheckBox chkDisclaimer = view.findViewById(R.id.chkDisclaimer);
        LinearLayout chkLinear = view.findViewById(R.id.chkLinear);

        txtDisclaimer.setText("\u25cf Online financial budgeting calculator cum planner that allows you to calculate your monthly household expenses and savings.\n\n\u25cf This is only a guide  for mumin family as per misaal displayed on ITS website.\n\n\u25cf This is  confidential and could be downloaded on your computer and filled. Not to be disclosed to Amilsaab or submitted to Dawat E Hadiya or Jamaat members.\n\n\u25cf This Planner has a facility to change yearly, monthly, weekly etc. The graph and table shows monthly and automatic calculated.\n\n");
        String posText = "Accept";

        // Before acceptance, the checkbox row is shown and the button reads Accept; afterwards the
        // checkbox is hidden and the button reads Ok.
        if (!AppController.isLoggedIn()) {
            chkLinear.setVisibility(View.VISIBLE);
        } else {
            chkLinear.setVisibility(View.GONE);
            posText = "Ok";
        }

        alertBuilder.setPositiveButton(posText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Setting the flag here is what makes later launches skip the automatic dialog in
                // onCreateView.
                AppController.setLoggedIn(true);
                dialogInterface.dismiss();
            }
        });

        // Cancelling before acceptance closes the host activity, so the dashboard cannot be used
        // without accepting; once accepted, Cancel only dismisses.
        alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (!AppController.isLoggedIn()) {
                    getActivity().finish();
                }
            }
        });

        // The dialog is created before the checkbox listener is attached because the listener
        // needs this reference to reach the positive button.
        final AlertDialog alertDialog = alertBuilder.create();
        chkDisclaimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // While not accepted, the positive button follows the checkbox: unchecked disables
                // it, checked enables it; once accepted it stays enabled.
                if (!AppController.isLoggedIn()) {
                    if (!b) {
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    } else {
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }
                } else {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
            }
        });

        // AlertDialog.getButton returns null until the dialog is shown, so the initial enabled
        // state is set after show(): disabled on first use with the box unchecked, enabled when
        // already logged in.
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(AppController.isLoggedIn() || chkDisclaimer.isChecked());

    }


    private void setYearSpinner() {
        // getView styles only the collapsed spinner item (black text, vertically centred, pixel
        // size from AppController.getWidth(25)); the drop-down rows keep the default look.
        ArrayAdapter<Integer> yearsList = new ArrayAdapter<Integer>(getContext(), android.R.layout.simple_list_item_1, AppConstants.years) {
            @Override
            @NonNull
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTextColor(Color.BLACK);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppController.getWidth(25));
                return tv;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                return super.getDropDownView(position, convertView, parent);
            }
        };

        // The cast requires the spinner's parent to be a RelativeLayout; the height comes from
        // AppController.getHeight(50).
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) spnYears.getLayoutParams();
        lp.height = AppController.getHeight(50);
        spnYears.setLayoutParams(lp);

        spnYears.setAdapter(yearsList);
    }

    private void setAllData() {

        // The selected year's text is the key for all four DbHelper queries below.
        incomeDataArrayList = dbHelper.getIncomeData(spnYears.getSelectedItem().toString());
        expensesDataArrayList = dbHelper.getExpenditures(spnYears.getSelectedItem().toString());

        incomeLabels.clear();
        expensesLabels.clear();

        double totalIncome = dbHelper.getTotalIncomeOfYear(spnYears.getSelectedItem().toString());
        double totalExpenditures = dbHelper.getTotalExpenditureOfYear(spnYears.getSelectedItem().toString());

        // Surplus is total income minus total expenditure, for example 50000.0 - 62000.0 =
        // -12000.0, shown as "-12000.0\nYearly"; the double concatenation always prints a decimal
        // part.
        double excess = totalIncome - totalExpenditures;
        txtIncomeValue.setText(totalIncome + "\n Yearly");
        txtExpenditureValue.setText(totalExpenditures + "\nYearly");

        txtExcessValue.setText(excess + "\nYearly");

        // A surplus of exactly zero gets the same background as a deficit.
        if (excess > 0)
            excessLinear.setBackgroundResource(R.drawable.excess_box_positive);
        else
            excessLinear.setBackgroundResource(R.drawable.excess_box);


        // Labels are copied in row order, so label i names the bar built from row i.
        for (int i = 0; i < incomeDataArrayList.size(); i++) {
            incomeLabels.add(incomeDataArrayList.get(i).getLabelName());
        }

        for (int i = 0; i < expensesDataArrayList.size(); i++) {
            expensesLabels.add(expensesDataArrayList.get(i).getLabelName());
        }

    }

    /**
     * Converts each expenditure row to a yearly figure before charting: Monthly multiplies by 12
     * and Weekly by AppConstants.WEEKS_IN_YEAR, case-insensitively. Any other frequency is used
     * unchanged. For example, 1500 Monthly becomes a bar of 18000.
     */
    private void setExpenditureChartData() {

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int i = 0; i < expensesDataArrayList.size(); i++) {

            double amount = expensesDataArrayList.get(i).getAmount();

            if (expensesDataArrayList.get(i).getFrequency().equalsIgnoreCase("Monthly")) {
                amount = amount * 12;
            } else if (expensesDataArrayList.get(i).getFrequency().equalsIgnoreCase("Weekly")) {
                amount = amount * AppConstants.WEEKS_IN_YEAR;
            }

            // The x value is the row index, which lets the axis formatter map a bar back to
            // expensesLabels.
            BarEntry barEntry = new BarEntry(i, (float) amount);
            yVals1.add(barEntry);
        }

        BarDataSet set1;

        // An existing data set is refilled in place, which keeps its colours, and is renamed for the
        // selected year; a new one is built only the first time.
        if (expendituresChart.getData() != null &&
                expendituresChart.getData().getDataSetCount() > 0) {
            // Only data set 0 is used, matching the single set created in the else branch.
            set1 = (BarDataSet) expendituresChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            set1.setLabel("The year " + spnYears.getSelectedItem().toString());
            expendituresChart.getData().notifyDataChanged();
            expendituresChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(yVals1, "The year " + spnYears.getSelectedItem().toString());
            set1.setDrawIcons(false);

            set1.setColors(ColorTemplate.MATERIAL_COLORS);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            // Bars sit one unit apart, so a width of 0.9 leaves a 0.1 gap between neighbours.
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.9f);

            expendituresChart.setData(data);
            expendituresChart.notifyDataSetChanged();
        }
    }

    /**
     * Builds the income chart the same way as setExpenditureChartData, with the same yearly
     * conversion and the same choice between refilling data set 0 and creating a new one.
     */
    private void setIncomeChartData() {

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int i = 0; i < incomeDataArrayList.size(); i++) {

            // For example, 200 Weekly becomes 200 × WEEKS_IN_YEAR; a yearly or unrecognised
            // frequency keeps the raw amount.
            double amount = incomeDataArrayList.get(i).getAmount();

            if (incomeDataArrayList.get(i).getFrequency().equalsIgnoreCase("Monthly")) {
                amount = amount * 12;
            } else if (incomeDataArrayList.get(i).getFrequency().equalsIgnoreCase("Weekly")) {
                amount = amount * AppConstants.WEEKS_IN_YEAR;
            }

            BarEntry barEntry = new BarEntry(i, (float) amount);
            yVals1.add(barEntry);
        }

        BarDataSet set1;

        if (incomeChart.getData() != null &&
                incomeChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) incomeChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            set1.setLabel("The year " + spnYears.getSelectedItem().toString());
            incomeChart.getData().notifyDataChanged();
            incomeChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(yVals1, "The year " + spnYears.getSelectedItem().toString());
            set1.setDrawIcons(false);

            set1.setColors(ColorTemplate.MATERIAL_COLORS);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.9f);

            incomeChart.setData(data);
        }
    }

    /**
     * Configures the axes, legend and marker for one chart, and binds its x-axis labels to the
     * given list.
     */
    private void setAxisOfChart(final BarChart barChart, final ArrayList<String> data) {

        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The list is read at draw time, so it always reflects the latest refill; the
                // float position is truncated to an index. With labels [Salary, Rent], 1.0 gives
                // Rent, and 2.0 is past the end and gives the text "null".
                return data.size() > (int) value ? data.get((int) value) : "null";
            }


        };


        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(90f);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // one label per entry
        // Up to seven x labels are drawn; with granularity 1 they land only on whole positions, so
        // some entries may go unlabelled when zoomed out.
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(xAxisFormatter);

        IAxisValueFormatter custom = new MyAxisValueFormatter();

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // Both y axes start at zero, and 15 percent headroom keeps the values drawn above the
        // tallest bar inside the chart.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);

        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        // The marker shares the x formatter, so the popup for a tapped bar names its row label.
        XYMarkerView mv = new XYMarkerView(getContext(), xAxisFormatter);
        mv.setChartView(barChart); // For bounds control
        barChart.setMarker(mv); // Set the marker to the chart
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // The null checks skip the refresh when the host toggles menu visibility before
        // onCreateView has bound the charts and top bar.
        if (visible && incomeChart != null && expendituresChart != null && topBar != null && incomeLabels != null && expensesLabels != null) {
            resetData();
        }
    }
}
