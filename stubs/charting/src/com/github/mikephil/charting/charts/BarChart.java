/*
 * Stand-in for the chart library (com.github.mikephil.charting, v3.0 API), which no registry here
 * serves: only the members the app calls, written for this project.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * A plain bar chart: one solid bar per entry at its x, its x axis label under it, value labels on
 * both sides, "No chart data available." when empty, and the marker above a tapped bar.
 */
public class BarChart extends View {
    private BarData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * The legend and description are kept but never drawn here, and no grid lines are drawn for
     * any axis, whereas the chart library draws all of these by default.
     */
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private MarkerView marker;
    private Highlight highlight;
    /**
     * These settings are stored but never read in this stub, so no bar shadows, value texts or
     * grid background appear and pinching does not zoom, unlike the library, which honours each of
     * them.
     */
    private boolean drawBarShadow, drawValueAboveBar = true, pinchZoom, drawGridBackground = true;
    private int maxVisibleValueCount = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private float xMax, yMin, yTop;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setData(BarData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** Removes the data; the chart then shows its "no data" text. */
    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    private boolean hasEntries() {
        return data != null && data.getEntryCount() > 0;
    }

    /** Lays out the plot area and the value range for the current size and data. */
    private void prepare() {
        float dp = getResources().getDisplayMetrics().density;
        float bottom = xAxis.getLabelRotationAngle() != 0 ? 90 * dp : 20 * dp;
        content.set(45 * dp, 10 * dp, getWidth() - 45 * dp, getHeight() - bottom);
        xMax = 0f;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                xMax = Math.max(xMax, set.getEntryForIndex(i).getX());
            }
        }
        // The y range here always starts at the left axis minimum, which is 0 unless set, while
        // the library computes the minimum from the data when none was set.
        yMin = axisLeft.getAxisMinimum();
        yTop = data.getYMax() * (1 + axisLeft.getSpaceTop() / 100f);
        if (yTop <= yMin) {
            yTop = yMin + 1f;
        }
    }

    private float pixelX(float x) {
        return content.left + (x + 0.5f) / (xMax + 1f) * content.width();
    }

    private float pixelY(float y) {
        return content.bottom - (y - yMin) / (yTop - yMin) * content.height();
    }

    private static String format(AxisBase axis, float value) {
        return axis.getValueFormatter() == null ? String.valueOf(value) : axis.getValueFormatter().getFormattedValue(value, axis);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        prepare();
        paint.setColor(Color.DKGRAY);
        int count = Math.max(2, axisLeft.getLabelCount());
        for (int i = 0; i < count; i++) {
            float value = yMin + (yTop - yMin) * i / (count - 1);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(format(axisLeft, value), content.left - 4, pixelY(value), paint);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(format(axisRight, value), content.right + 4, pixelY(value), paint);
        }
        float half = data.getBarWidth() / 2f;
        float angle = xAxis.getLabelRotationAngle();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                paint.setColor(set.getColor(i));
                canvas.drawRect(pixelX(e.getX() - half), pixelY(e.getY()), pixelX(e.getX() + half), pixelY(yMin), paint);
                paint.setColor(Color.DKGRAY);
                paint.setTextAlign(angle != 0 ? Paint.Align.LEFT : Paint.Align.CENTER);
                int saved = canvas.save();
                canvas.rotate(angle, pixelX(e.getX()), content.bottom + 4);
                canvas.drawText(format(xAxis, e.getX()), pixelX(e.getX()), content.bottom + 4 + paint.getTextSize() / 2, paint);
                canvas.restoreToCount(saved);
            }
        }
        if (highlight != null && marker != null) {
            marker.draw(canvas, pixelX(highlight.getX()), pixelY(highlight.getY()));
        }
    }

    /** A tap on a bar highlights it and hands its entry to the marker; a tap beside the bars clears it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEntries()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            prepare();
            float half = data.getBarWidth() / 2f;
            highlight = null;
            for (int s = 0; s < data.getDataSetCount(); s++) {
                IBarDataSet set = data.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    if (event.getX() >= pixelX(e.getX() - half) && event.getX() <= pixelX(e.getX() + half)) {
                        highlight = new Highlight(e.getX(), e.getY(), s);
                        if (marker != null) {
                            marker.refreshContent(e, highlight);
                        }
                    }
                }
            }
            invalidate();
        }
        return true;
    }
}
