/*
 * A dialog preference for night-mode brightness that previews the chosen value on the host
 * activity's window while the dialog is open. The constructors read the stored brightness and keep
 * an original copy. They also capture the Activity window and compute the minimum and maximum from
 * the device monitor engine, in percent. onClick inflates the layout, binds the seek bar, applies
 * the current brightness to the window and shows a themed dialog with OK and Cancel listeners.
 * Every dismissal restores brightness to originalBrightness, refreshes the view and gives the
 * window to the device monitor engine.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.alvedor.DROIDRAZR.R;

public class NightModeBrightnessPerference extends DialogPreference
        implements DialogInterface.OnDismissListener {

    /**
     * Bound again on each onClick; null until the first dialog is opened.
     */
    private SeekBar seekBar;

    TextView valueText;

    /**
     * Day brightness as an int percent, truncated: a fraction of 0.805 gives 80.
     */
    int maxBrightness;

    /**
     * Dim brightness converted to percent the same way as maxBrightness.
     */
    int minBrightness;

    /**
     * Percent value shared by the seek bar progress, the label and the window, which takes
     * brightness / 100.
     */
    int brightness;

    /**
     * Set only in readBrightnessSettings; onDismiss restores brightness to this value.
     */
    int originalBrightness;

    /**
     * Window of the host activity, whose brightness is changed for the preview.
     */
    Window window;

    private Dialog dialog;

    Context context;

    public NightModeBrightnessPerference(Context context, AttributeSet attrs) {
        super(context, attrs);
        readBrightnessSettings(context);
        // readBrightnessSettings uses its own argument, so the field being set afterwards does not
        // affect it.
        this.context = context;
    }

    public NightModeBrightnessPerference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readBrightnessSettings(context);
        this.context = context;
    }

    private void readBrightnessSettings(Context aContext) {
        brightness = AppSettings.getInstance(aContext).getNightModeBrightness();
        originalBrightness = brightness;
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        window = ((Activity)aContext).getWindow();

        // The engine keeps the bounds as fractions; the seek bar works in percent.
        minBrightness = (int) (UiEngine.initialize(
                aContext).getDeviceMonitorEngine().getDimBrightness() * 100);
        maxBrightness = (int) (UiEngine.initialize(
                aContext).getDeviceMonitorEngine().getDayBrightness() * 100);
    }

    final String formatBrightnessValue() {
        // For brightness 40 this gives "40%".
        return brightness + "%";
    }

    void updateBrightnessView() {
        // Keeps the seek bar and the label showing the same value.
        seekBar.setProgress(brightness);
        valueText.setText(formatBrightnessValue());
    }

    void bindSeekBar(View dialogView) {
        seekBar = (SeekBar)dialogView.findViewById(R.id.night_mode_brightness_seekbar);
        valueText = (TextView)dialogView.findViewById(R.id.night_mode_brightness_value);
        updateBrightnessView();

        WindowManager.LayoutParams params = window.getAttributes();
        // Window brightness is a fraction, so 40 percent becomes 0.4f.
        params.screenBrightness = brightness / 100f;
        window.setAttributes(params);

        seekBar.setOnSeekBarChangeListener(new
                BrightnessSeekBarListener(this));
    }

    /**
     * dialog is set only in onClick, so this must not be called before the dialog exists.
     */
    void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Fills the themed title and summary views; an empty summary hides its view. The base binding
     * runs only when either view is missing from the layout.
     */
    @Override
    protected void onBindView(View view) {
        // Set up the "title" view
        TextView titleView = (TextView)view.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(getTitle());
        }

        // Set up the "summary" view
        TextView summaryView = (TextView)view.findViewById(R.id.summary);
        if (summaryView != null) {
            if (!TextUtils.isEmpty(getSummary())) {
                if (summaryView.getVisibility() != View.VISIBLE) {
                    summaryView.setVisibility(View.VISIBLE);
                }
                summaryView.setText(getSummary());
            } else {
                if (summaryView.getVisibility() != View.GONE) {
                    summaryView.setVisibility(View.GONE);
                }
            }
        }

        if ((titleView == null) || (summaryView == null)) {
            super.onBindView(view);
        }
    }

    /**
     * Builds a new content view and dialog on each click, replacing the base DialogPreference
     * dialog.
     */
    @Override
    protected void onClick() {
        LayoutInflater inflater =
                (LayoutInflater)this.getContext().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(getDialogLayoutResource(), null);
        bindSeekBar(contentView);

        DialogBuilder2 builder =
                ThemeManager.getInstance().createDialogBuilder(getContext());
        builder.setMessage(this.getDialogTitle()).
                setItems(R.string.IDS_OK, new BrightnessSaveClickListener(this)).
                setNeutralButton(R.string.IDS_CANCEL, new BrightnessCancelClickListener(this)).
                setCustomView(contentView);
        dialog = builder.build();

        // This preference is the dismiss listener, so onDismiss runs after OK, Cancel or a back
        // press.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Uses the theme's header view when one is given, falling back to the default preference
        // view.
        View result = ThemeManager.getInstance().createHeaderView(context, parent);
        if (result == null) {
            result = super.onCreateView(parent);
        }
        return result;
    }

    /**
     * Restores brightness to whatever originalBrightness holds when the dialog closes, then
     * updates the seek bar and label to match.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        brightness = originalBrightness;
        updateBrightnessView();

        // Hands the window back to the device monitor engine after the preview.
        UiEngine.getInstance().getDeviceMonitorEngine().setCurrentWindow(window);
    }
}
