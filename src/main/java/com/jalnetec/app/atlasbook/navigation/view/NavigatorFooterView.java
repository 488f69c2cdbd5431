/*
 * Abstract base for the two bottom footers, recalculating and downloading, each with a progress
 * bar. Each footer is inflated on its first show and added to a caller-supplied container as a
 * full-width, 39dp-high strip at the bottom; subclasses react through the on...Shown and
 * on...Hidden hooks. The recalc footer is kept after hiding and reused, while the download footer
 * is discarded on hide and inflated again on its next show. Every show resets progress to 0.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

/**
 * Navigator Footer view showing the recalculating and downloading footers
 */

public abstract class NavigatorFooterView extends FrameLayout implements TripSelectionListener {

    /**
     * footer view
     */
    private View recalcView;
    private View downloadView;
    private ProgressBar recalcProgress;
    private ProgressBar downloadProgress;
    private Context context;

    /**
     * Constructor
     *
     * @param context
     */
    public NavigatorFooterView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Undoes hideRecalcChildren; does nothing before the footer's first inflation.
     */
    private void showRecalcChildren() {
        if (recalcView != null) {
            ViewGroup parent = (ViewGroup) recalcView;
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing until the recalc footer has been shown once.
     */
    void setRecalcProgress(int progress) {
        if (recalcProgress != null) recalcProgress.setProgress(progress);
    }

    void showRecalcFooter(FrameLayout activityContainer) {
        // Runs before inflation, so on the very first show there are no children to reveal yet.
        showRecalcChildren();

        if (recalcView == null) {
            // Inflated without a parent; the container attaches it below with bottom gravity.
            recalcView = View.inflate(context, R.layout.navigation_recalc_footer, null);
            recalcProgress = (ProgressBar) recalcView.findViewById(R.id.nav_recalc_progress);
        }
        recalcProgress.setProgress(0);
        // Adding only when the footer is not already in this container keeps repeated shows from
        // adding it twice.
        if (recalcView.getParent() != activityContainer) {
            activityContainer.addView(recalcView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, Utilities.dpToPx(context, 39), Gravity.BOTTOM));
        }
        onRecalcShown();
    }

    protected abstract void onRecalcShown();

    void updateRecalcProgress(int progress) {
        setRecalcProgress(progress);
    }

    void hideRecalcFooter(FrameLayout activityContainer) {
        // recalcView is kept after removal, so the next show reuses it with its progress reset to
        // 0.
        activityContainer.removeView(recalcView);
        onRecalcHidden();

    }

    protected abstract void onRecalcHidden();

    void showDownloadFooter(FrameLayout activityContainer) {
        if (downloadView == null) {
            downloadView = View.inflate(context, R.layout.navigation_downloading_footer, null);
            // The download layout's progress bar is looked up by the nav_recalc_progress id.
            downloadProgress = (ProgressBar) downloadView.findViewById(R.id.nav_recalc_progress);
        }
        downloadProgress.setProgress(0);
        if (downloadView.getParent() != activityContainer) {
            activityContainer.addView(downloadView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, Utilities.dpToPx(context, 39), Gravity.BOTTOM));
        }
        onDownloadShown();
    }

    protected abstract void onDownloadShown();

    void hideDownloadFooter(FrameLayout activityContainer) {
        activityContainer.removeView(downloadView);
        // Nulling these makes the next showDownloadFooter inflate a new view.
        downloadView = null;
        downloadProgress = null;
        onDownloadHidden();
    }

    protected abstract void onDownloadHidden();

    /**
     * The page (maneuver) the navigator shows; does nothing here.
     */
    void setPageIndex(int index) {
    }

    void hideRecalcChildren() {
        if (recalcView != null) {
            ViewGroup parent = (ViewGroup) recalcView;
            for (int i = 0; i < parent.getChildCount(); i++) {
                // INVISIBLE keeps the children's layout space, so the footer strip stays in place
                // while its contents are hidden.
                parent.getChildAt(i).setVisibility(INVISIBLE);
            }
        }
    }


}
