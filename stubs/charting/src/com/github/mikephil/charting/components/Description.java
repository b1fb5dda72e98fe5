/*
 * Stand-in for the chart library (com.github.mikephil.charting, v3.0 API), which no registry here
 * serves: only the members the app calls, written for this project.
 */
package com.github.mikephil.charting.components;

/** The chart's description text; the plain drawing has none. */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
