/*
 * Supplies the alternative version of the ThemeManager hooks. Dialogs are built with a
 * DialogController and the custom dialog style, and backgrounds and text colors use selector
 * drawables. Text set through this class gets a bundled font and upper case, and context menus are
 * shown as dialogs. Activities get a MenuViewFactory on their LayoutInflater. The circles bitmap
 * is decoded only when the caller has no usable one.
 */
package com.jalnetec.app.atlasbook.theme.menu;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.theme.dialog.DatePickerAlertDialog;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilderImpl;
import com.jalnetec.app.atlasbook.theme.dialog.DialogController;
import com.jalnetec.app.atlasbook.theme.dialog.NoticeDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog2;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

/**
 * RTA theme.
 */
public class RtaTheme extends ThemeManager {
	/**
	 * volatile, so a value written on one thread is seen by reads on any other.
	 */
	public static volatile float sFontScale = -1.0f;
	
	static void inflateSafely(final String tagName, final AttributeSet attrs, final LayoutInflater inflater, final View[] vg) {
		try {
			// Inflates through a ViewCaptureParser with no root. Any InflateException is
			// swallowed, so a failed inflation returns silently.
			inflater.inflate(new ViewCaptureParser(vg, inflater, tagName, attrs), null, false);
		} catch (InflateException ignore) {
		}
	}
	
	@Override
	public int getTransportIcon(int transport) {
		int resId;
		// Uses the same code mapping as the default theme, with the plain icon drawables: 1 is
		// bus, 2 is bike, 3 is pedestrian and anything else is car.
		switch (transport) {
		case 1:
			resId = R.drawable.bus;
			break;
		case 2:
			resId = R.drawable.bike;
			break;
		case 3:
			resId = R.drawable.pedestrian;
			break;
		default:
			resId = R.drawable.car_icon;
			break;
		}
		return resId;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Bitmap applyBackground(Context context, View rootView, Bitmap circles) {
		
		// rootView must contain both the circles and button_divider ids, since neither lookup is
		// null-checked.
		ImageView circlesImageView = (ImageView) rootView.findViewById(R.id.circles);
		// Get background image.
		if (circles == null || circles.isRecycled()) {
			// Only a null or recycled input is decoded again, so passing the returned bitmap back
			// on the next call skips the decode.
			DebugLog.debug(this, "load circle background.");
			circles = BitmapFactory.decodeResource(context.getResources(), R.drawable.circles);
		}
		// Set background into ImageView.
		circlesImageView.setImageBitmap(circles);

		// Hide button divider.
		rootView.findViewById(R.id.button_divider).setVisibility(View.GONE);
		return circles;
	}

	@Override 
	public View.OnCreateContextMenuListener wrapContextMenuListener(Context context, View.OnCreateContextMenuListener menuListener) {
		// Wraps the caller's listener together with this theme and the context.
		return new ContextMenuCreateListener(this, menuListener, context);
	}

	@Override
	public View createHeaderView(Context context, ViewGroup root) {
		// Use the preference header.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// root only supplies layout params here, since attachToRoot is false. The caller must add
		// the view itself.
		View headerView = inflater.inflate(R.layout.preference, root, false);
		headerView.setBackgroundResource(R.drawable.selector_spinner);
		return headerView;
	}

	@Override
	public DatePickerAlertDialog createDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener dateSetListener, int year, 
			int monthOfYear, int dayOfMonth) {
		// All the dialog factories share the same pattern: a DialogController plus the custom
		// dialog style.
		return new DatePickerAlertDialog(new DialogController(context), context, R.style.Theme_CustomDialog, dateSetListener, 
				year, monthOfYear, dayOfMonth);
	}

	@Override
	public NoticeDialog createNoticeDialog(Context context, DialogInterface.OnClickListener buttonHandler, int messageId) {
		return new NoticeDialog(new DialogController(context), context, R.style.Theme_CustomDialog, buttonHandler, messageId);
	}

	@Override
	public NoticeDialog createNoticeDialog(Context context, DialogInterface.OnClickListener buttonHandler, String message) {
		return new NoticeDialog(new DialogController(context), context, R.style.Theme_CustomDialog, buttonHandler, message);
	}
	
	@Override
	public ProgressDialog3 createProgressDialog(Context context) {
		return new ProgressDialog2(new DialogController(context), context, R.style.Theme_CustomDialog);
	}

	@Override
	public DialogBuilder2 createDialogBuilder(Context context) {
		// Pairs the builder with a DialogBuilderImpl rather than a title view.
		return new DialogBuilder2(context, new DialogBuilderImpl(context));
	}

	@Override
	public String formatTitle(String title) {
		// Returns the title as is, with no markup.
		return title;
	}

	@Override
	public void applyActivityStyle(Activity activity) {
		try {
			// A LayoutInflater accepts only one factory, and a later call throws
			// IllegalStateException. That exception is ignored, so the first factory stays in
			// place.
			activity.getLayoutInflater().setFactory(new MenuViewFactory(this, activity));
		} catch (IllegalStateException e) {
		}
	}

	@Override
	public void applyItemStyle(Context context, View itemLayout) {

		itemLayout.setBackgroundResource(R.drawable.red_selector_list);
		// The text selector is applied only when the item has a view with the platform title id.
		// Otherwise an error is logged and the text color is left as it was.
		TextView titleView = (TextView) itemLayout.findViewById(android.R.id.title);
		if (titleView != null) {
			titleView.setTextColor(
					context.getResources().getColorStateList(R.drawable.text_selector));
		} else {
			DebugLog.error(this, "Error setting text color of CustomCheckboxPreference");
		}
	}

	@Override
	public void applyHeaderStyle(Context context, LinearLayout header, int position, boolean hasNext) {
		// Do nothing.
	}

	@Override
	public void applyTextColor(Context context, TextView view) {
		view.setTextColor(context.getResources().getColorStateList(R.drawable.red_text_selector));
	}

	@Override
	public void setTextResource(Context context, TextView view, int textId) {
		// The typeface is loaded from assets on every call. The text is upper-cased in the default
		// locale, and font padding is turned off.
		Typeface font = Typeface.createFromAsset(context.getAssets(), "VerizonApex-Medium.otf");
		view.setTypeface(font);
		view.setText(context.getResources().getString(textId).toUpperCase());
		view.setIncludeFontPadding(false);
	}

	@Override
	public void setTextValue(Context context, TextView view, String textValue) {
		Typeface font = Typeface.createFromAsset(context.getAssets(), "VerizonApex-Medium.otf");
		view.setTypeface(font);
		// textValue must be non-null, since it is upper-cased directly.
		view.setText(textValue.toUpperCase());
		view.setIncludeFontPadding(false);
	}

	@Override
	public void startLogoAnimation(Animation animation, ImageView leftLogo, ImageView rightLogo) {
		// The single Animation object gets a 2000 ms duration, which overwrites the caller's. It
		// then runs on both logos, so they move together.
		animation.setDuration(2000);
		leftLogo.startAnimation(animation);
		rightLogo.startAnimation(animation);
	}

	@Override
	public void applyButtonStyle(Button button, boolean isAppend) {
		// isAppend picks the plain page selector; otherwise the top-bottom-left variant is used.
		if (isAppend) {
			button.setBackgroundResource(R.drawable.button_page_selector);
		} else {
			button.setBackgroundResource(R.drawable.button_page_selector_top_bottom_left);
		}
	}

	@Override
	public int getBackgroundRes() {
		return R.drawable.gray_gradient;
	}

	@Override
	public int getHeaderBackgroundRes() {
		return R.drawable.gray_gradient;
	}

	@Override
	public int getSearchHintRes() {
		return R.string.IDS_SEARCH_RTA;
	}

	@Override
	public int getDividerRes() {
		return R.drawable.divider_horizontal_dim_dark;
	}

	@Override
	public int getTextColor() {
		// A color value, not a resource id.
		return Color.WHITE;
	}

	@Override
	public int getRadioButtonRes() {
		return R.drawable.radio_btn;
	}

	@Override
	public int getButtonRes() {
		return R.drawable.red_selector_stroke;
	}

	@Override
	public int getHintColorRes() {
		return R.color.hint_gray;
	}

	static void showContextMenu(Context context, ArrayAdapter adpt, ContextMenu cm) {

		// Uses whatever theme ThemeManager.getInstance returns, which is not necessarily this one.
		// Adapter clicks go to a ContextMenuClickListener that holds the context and the menu.
		DialogBuilder2 builder = ThemeManager.getInstance().createDialogBuilder(context)
				.setAdapter(adpt, new ContextMenuClickListener(context, cm));
		ThemedDialog menu = builder.build();
		// The menu can be dismissed with the back key, and it is shown right away.
		menu.setCancelable(true);
		menu.show();		
	}

	@Override
	public void applyShareIcon(ImageView shareView) {
		shareView.setImageResource(R.drawable.ls_share);
	}

	@Override
	public void applyAccentText(Context context, TextView v) {
		v.setTextColor(context.getResources().getColorStateList(R.drawable.red_text_selector));
	}

	@Override
	public void applyListSelector(TextView v) {
		v.setBackgroundResource(R.drawable.red_selector_phone);
	}

	@Override
	public void applyListBackground(CustomListView view, int res) {
		// Applies the given resource; the default theme ignores it.
		view.setBackgroundResource(res);
	}
}
