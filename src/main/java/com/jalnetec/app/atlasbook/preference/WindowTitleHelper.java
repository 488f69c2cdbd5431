package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

/**
 * A helper class to overwrite the title bar of an activity
 */
public class WindowTitleHelper {
	/**
	 * Replaces an activity's title bar with a custom layout.
	 */
	private Activity	activity			= null;
	private int			titleFeatureValue	= 0;

	/**
	 * Constructor
	 * 
	 * @param ctx the activity whose title bar is replaced
	 * @param titleValue the layout used as the custom title
	 */
	public WindowTitleHelper(Activity ctx, int titleValue) {
		activity = ctx;
		titleFeatureValue = titleValue;
	}

	/**
	 * Must be called before the activity sets its content view, or Android throws.
	 */
	public void requestTitleFeature() {
		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}

	/**
	 * Call after setContentView. The layout given by titleValue must contain pref_fake_title, and
	 * that view's grandparent must be a FrameLayout.
	 */
	public void setTitle(String title) {
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				titleFeatureValue);

		TextView titleView = (TextView) activity
				.findViewById(R.id.pref_fake_title);
		UiUtilities.applyTextValue(activity, titleView, title);

		FrameLayout tRLayout = (FrameLayout) titleView.getParent().getParent();
		// Stretches the title container to full width and removes the default title padding.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tRLayout.setLayoutParams(lp);
		tRLayout.setPadding(0, 0, 0, 0);
		tRLayout.setBackgroundColor(activity.getResources().getColor(
				R.color.title_color));
	}
}
