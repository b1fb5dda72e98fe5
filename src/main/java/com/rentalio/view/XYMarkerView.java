/*
 * Fills a chart marker with the tapped entry's label and value whenever the chart highlights an
 * entry.
 */
package com.rentalio.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.rentalio.R;
import com.rentalio.utils.AppConstants;

/**
 * Marker shown above a tapped bar: the bar's label, named by the chart's x axis formatter, and its
 * value.
 */
public class XYMarkerView extends MarkerView {

    private TextView tvContent;
    private IAxisValueFormatter xAxisValueFormatter;

    public XYMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.custom_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The x axis formatter turns the entry's x into its label; with an income bar at x 0
        // labelled Salary and y 12000, the text reads "Salary: 12,000".
        tvContent.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null) + ": "
                + AppConstants.getFormattedNumber(e.getY()));
        // The text is set before the superclass call, which lays the marker out again to fit it.
        super.refreshContent(e, highlight);
    }
}
