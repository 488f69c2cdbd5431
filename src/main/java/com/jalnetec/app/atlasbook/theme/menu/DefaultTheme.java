/*
 * Supplies the plain version of the ThemeManager hooks. Many styling methods do nothing or hand
 * their input back unchanged, each dialog is built around a new ThemedContext, and the transport
 * icons use the option drawables. Most getters return resource ids, some of them platform
 * drawables, while getTextColor returns a color value.
 */
package com.jalnetec.app.atlasbook.theme.menu;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.theme.dialog.DatePickerAlertDialog;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.DialogProgressBar;
import com.jalnetec.app.atlasbook.theme.dialog.DialogTitleView;
import com.jalnetec.app.atlasbook.theme.dialog.NoticeDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedContext;
import com.alvedor.DROIDRAZR.R;

/**
 * Default theme.
 */
public class DefaultTheme extends ThemeManager {

	@Override
	public int getTransportIcon(int transport) {
		int resId;
		// Codes 1, 2 and 3 pick the bus, bike and pedestrian icons. Any other value, including 0
		// or a negative, falls to the car icon.
		switch (transport) {
		case 1:
			resId = R.drawable.bus_option;
			break;
		case 2:
			resId = R.drawable.bike_option;
			break;
		case 3:
			resId = R.drawable.pedestrian_option;
			break;
		default:
			resId = R.drawable.car_icon_option;
			break;
		}
		return resId;
	}

	/**
	 * Returns the given bitmap unchanged, even when it is null, and touches no view.
	 */
	@Override
	public Bitmap applyBackground(Context context, View rootView, Bitmap circles) {
		// Do nothing.
		return circles;
	}

	@Override 
	public View.OnCreateContextMenuListener wrapContextMenuListener(Context context, View.OnCreateContextMenuListener menuListener) {
		// Do nothing.
		return menuListener;
	}

	/**
	 * Callers get null, meaning there is no header view.
	 */
	@Override
	public View createHeaderView(Context content, ViewGroup view) {
		// No custom header.
		return null;
	}

	@Override
	public DatePickerAlertDialog createDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener dateSetListener, int year, 
			int monthOfYear, int dayOfMonth) {
		// Each dialog factory wraps the caller's context in a new ThemedContext and also passes
		// the original context.
		return new DatePickerAlertDialog(new ThemedContext(context), context, dateSetListener, year, monthOfYear, dayOfMonth);
	}

	@Override
	public NoticeDialog createNoticeDialog(Context context, DialogInterface.OnClickListener buttonHandler, int messageId) {
		return new NoticeDialog(new ThemedContext(context), context, buttonHandler, messageId);
	}

	@Override
	public NoticeDialog createNoticeDialog(Context context, DialogInterface.OnClickListener buttonHandler, String message) {
		return new NoticeDialog(new ThemedContext(context), context, buttonHandler, message);
	}

	@Override
	public ProgressDialog3 createProgressDialog(Context context) {
		// Builds a DialogProgressBar directly from the given context, without the ThemedContext
		// the other dialogs use.
		return new DialogProgressBar(context);
	}

	@Override
	public DialogBuilder2 createDialogBuilder(Context context) {
		// The builder is paired with a DialogTitleView made from the same context.
		return new DialogBuilder2(context, new DialogTitleView(context));
	}

	@Override
	public String formatTitle(String title) {
		// Wraps the title in bold tags, so Home becomes <b>Home</b>. A null title becomes
		// <b>null</b>, because StringBuffer appends the word null.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<b>").append(title).append("</b>");
		return buffer.toString();
	}

	@Override
	public void applyActivityStyle(Activity activity) {
		// Do nothing.
	}

	@Override
	public void applyItemStyle(Context context, View view) {
		// Do nothing.
	}

	/**
	 * Only height 1 gets the partial gradient; every other value gets the full one. When hasNext
	 * is false, the header also gets a fill-parent width and the exact-height dimension, with its
	 * float pixel value truncated to int. When hasNext is true, its layout params are left alone.
	 */
	@Override
	public void applyHeaderStyle(Context context, LinearLayout header, int height, boolean hasNext) {
		// Set header.
		if (height == 1) {
			header.setBackgroundResource(R.drawable.header_gradient_partial);
		} else {
			header.setBackgroundResource(R.drawable.header_gradient_full);
		}

		// Set header height.
		if (!hasNext) {
			int heightDimension = (int) context.getResources().getDimension(R.dimen.ssb_exact_height);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, heightDimension);
			header.setLayoutParams(params);
		}
	}

	@Override
	public void applyTextColor(Context context, TextView view) {
		// Sets a single color, not a color state list as the other theme does.
		view.setTextColor(context.getResources().getColor(R.color.category_color));
	}

	@Override
	public void setTextResource(Context context, TextView view, int textId) {
		// Sets the text exactly as stored, with no font or case change.
		view.setText(context.getResources().getString(textId));
	}

	@Override
	public void setTextValue(Context context, TextView view, String textValue) {
		view.setText(textValue);
	}

	@Override
	public void startLogoAnimation(Animation animation, ImageView leftLogo, ImageView rightLogo) {
		// Do nothing.
	}

	@Override
	public void applyButtonStyle(Button button, boolean isAppend) {
		// Do nothing
	}

	@Override
	public int getBackgroundRes() {
		return R.color.black;
	}

	@Override
	public int getHeaderBackgroundRes() {
		return R.color.black;
	}

	@Override
	public int getSearchHintRes() {
		return R.string.IDS_SEARCH_DEFAULT;
	}

	@Override
	public int getDividerRes() {
		// The divider, radio and button drawables come from the platform's own resources.
		return android.R.drawable.divider_horizontal_bright;
	}

	@Override
	public int getTextColor() {
		// Returns a color value, not a resource id like the getters around it.
		return Color.BLACK;
	}

	@Override
	public int getRadioButtonRes() {
		return android.R.drawable.btn_radio;
	}

	@Override
	public int getButtonRes() {
		return android.R.drawable.btn_default;
	}

	@Override
	public int getHintColorRes() {
		return R.color.light_gray;
	}

	@Override
	public void applyShareIcon(ImageView shareView) {
		shareView.setImageResource(R.drawable.share_share);
	}

	@Override
	public void applyAccentText(Context context, TextView v) {
		// Nothing.
	}

	@Override
	public void applyListSelector(TextView v) {
		v.setBackgroundResource(android.R.drawable.list_selector_background);
	}

	@Override
	public void applyListBackground(CustomListView view, int res) {
		// Do nothing.
	}
}
