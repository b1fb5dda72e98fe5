/*
 * A full-screen, transparent, title-less progress dialog tied to an activity: the constructor
 * builds it and sizes its spinner, show() displays it, and finish() dismisses it. Dismissal
 * happens only when the activity is not finishing and the dialog is showing, and any exception is
 * only printed.
 */
package com.rentalio.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.rentalio.R;

public class Loader {

    Activity activity;
    Dialog dialog;

    public Loader(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ProgressBar progressBar = dialog.findViewById(R.id.progress);
        // The cast needs the progress bar's parent to be a ConstraintLayout, or it throws
        // ClassCastException.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) progressBar.getLayoutParams();
        // Both sides use the height scale so the spinner stays square, 100 pixels at a height of
        // 1280.
        lp.width = AppController.getHeight(100);
        lp.height = AppController.getHeight(100);
    }

    public void show() {
        dialog.show();
    }

    public void finish() {
        try {
            if (!activity.isFinishing()) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
