/*
 * Abstract UI theme: one instance, chosen from AppConfig.defaultTheme on first use, supplies
 * icons, styled dialogs, header and list views, text and button styling, and resource ids.
 * getInstance caches the result of create, which maps rtaTheme to RtaTheme and maps abnavTheme and
 * defaultTheme to DefaultTheme. Callers reach theme behavior only through the abstract methods, so
 * another theme needs a new subclass plus a case in create.
 */
package com.jalnetec.app.atlasbook.theme.menu;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.theme.dialog.DatePickerAlertDialog;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.NoticeDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.util.log.Logger;

public abstract class ThemeManager {
    /**
     * Shared singleton, assigned only inside the synchronized getInstance.
     */
    private static ThemeManager instance;

    protected ThemeManager() {
    }

    /**
     * The theme of this build, created on first use.
     */
    public static synchronized ThemeManager getInstance() {
	// If create returns null, nothing is cached and each later call runs create again.
	if (instance == null) {
	    instance = create();
	}
	return instance;
    }

    /**
     * Public and uncached, so a direct call builds a separate theme object each time and logs the
     * chosen theme at error level.
     */
    public static ThemeManager create() {
	ThemeManager res = null;
	switch(AppConfig.defaultTheme) {
	case rtaTheme:
	    Logger.error("ThemeManager", "RTAThemeManager:");
	    res = new RtaTheme();

	    break;
	case abnavTheme:
	case defaultTheme:
	    Logger.error("ThemeManager", "DefaultThemeManager:");
	    res = new DefaultTheme();

	    break;
	}
	// Null when AppConfig.defaultTheme matches none of the three cases.
	return res;
    }

    public abstract int getTransportIcon(int transport);

    public abstract Bitmap applyBackground(Context c, View view,
	    Bitmap bmp);

    public abstract View.OnCreateContextMenuListener wrapContextMenuListener(
	    Context c, View.OnCreateContextMenuListener l);

    public abstract View createHeaderView(Context c, ViewGroup root);

    public abstract DatePickerAlertDialog createDatePickerDialog(
	    Context c, DatePickerDialog.OnDateSetListener l, int y, int m, int d);

    public abstract NoticeDialog createNoticeDialog(Context c,
	    DialogInterface.OnClickListener l, int textId);

    public abstract NoticeDialog createNoticeDialog(Context c,
	    DialogInterface.OnClickListener l, String text);

    public abstract DialogBuilder2 createDialogBuilder(Context c);

    public abstract String formatTitle(String s);

    public abstract void applyActivityStyle(Activity a);

    public abstract void applyItemStyle(Context c, View v);

    public abstract void applyHeaderStyle(Context c, LinearLayout layout,
	    int themeId, boolean removeBackground);

    public abstract void applyTextColor(Context c, TextView txt);

    public abstract void setTextResource(Context c, TextView txt,
	    int uiStyleType);

    public abstract void setTextValue(Context c, TextView txt,
	    String value);

    public abstract void startLogoAnimation(Animation anim, ImageView y_axis,
	    ImageView horizontalView);

    /**
     * Convenience overload that styles the button as enabled.
     */
    public void applyButtonStyle(Button aButton) {
	applyButtonStyle(aButton, true);
    }

    public abstract void applyButtonStyle(Button aButton, boolean enable);

    public abstract void applyShareIcon(ImageView view);

    public abstract void applyListSelector(TextView view);

    public abstract void applyListBackground(CustomListView aView,
	    int dividerHeight);

    public abstract int getBackgroundRes();

    public abstract int getHeaderBackgroundRes();

    public abstract int getSearchHintRes();

    public abstract int getDividerRes();

    public abstract int getTextColor();

    public abstract int getRadioButtonRes();

    public abstract int getButtonRes();

    public abstract int getHintColorRes();

    public abstract ProgressDialog3 createProgressDialog(Context context);

    public abstract void applyAccentText(Context context, TextView tv);
}
