/*
 * Holds everything a themed dialog shows (title, icon, message, list, custom view, and button
 * texts with listeners or messages) and puts it into the window in installContent. setDialog and
 * setWindow must come first, since installContent uses the window and button clicks use the
 * dialog. Setters called after installContent also update the built views for title, message and
 * icon; the other parts are read only by installContent. Each panel of custom_alert_dialog is
 * hidden when it has nothing to show.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

/**
 * Lays out a themed dialog in custom_alert_dialog: title with icon, message and/or list, a custom view
 * and up to three buttons. DialogController hands the dialog's calls on to it; the content goes
 * into the window once the dialog is created.
 */
class DialogDelegate {
	private final Context context;
	ThemedDialog dialog;
	private Window window;

	boolean hasListItems;
	boolean centerButtons;
	boolean forceInverseBackground;
	/**
	 * 0 keeps the window's own gravity.
	 */
	int gravity;
	ListAdapter adapter;
	/**
	 * -1 leaves no list row checked.
	 */
	int checkedItem = -1;
	/**
	 * Set from outside when the dialog shows a list; installContent adds it to the content panel.
	 */
	ListView listView;

	private CharSequence title;
	private View customTitleView;
	private CharSequence message;
	private Drawable icon;
	private int iconId = -1;
	private View view;
	private boolean viewSpacingSpecified;
	private int viewSpacingLeft;
	private int viewSpacingTop;
	private int viewSpacingRight;
	private int viewSpacingBottom;
	private boolean cancelable = true;

	/**
	 * The three button arrays share indexes: 0 is positive, 1 negative and 2 neutral.
	 */
	private final CharSequence[] buttonTexts = new CharSequence[3];
	private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
	private final Message[] buttonMessages = new Message[3];

	private TextView titleView;
	private TextView messageView;
	private ImageView iconView;
	private ScrollView scrollView;

	DialogDelegate(Context context) {
		this.context = context;
	}

	void setDialog(ThemedDialog dialog) {
		this.dialog = dialog;
	}

	void setWindow(Window window) {
		this.window = window;
	}

	void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/**
	 * Reports only whether a dialog has been attached.
	 */
	Object show() {
		return Boolean.valueOf(dialog != null);
	}

	Object getResult() {
		return listView;
	}

	boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys go to the scroll view so a long message can be scrolled. Before installContent
		// there is no scroll view, and the key is not handled.
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	boolean onKeyUp(int keyCode, KeyEvent event) {
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	Object setTitleRes(int resId) {
		setTitle(context.getText(resId));
		// Returns the text just set, as loaded from resources.
		return title;
	}

	void setTitleId(int resId) {
		// 0 means no title resource.
		if (resId != 0) {
			setTitleRes(resId);
		}
	}

	void setTitle(CharSequence title) {
		this.title = title;
		// Before installContent there is no view yet, and the stored title is applied then.
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	void setCustomTitle(View customTitleView) {
		this.customTitleView = customTitleView;
	}

	void setMessage(CharSequence message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	void setIcon(Drawable icon) {
		this.icon = icon;
		// A null drawable leaves the current image in place.
		if (iconView != null && icon != null) {
			iconView.setImageDrawable(icon);
		}
	}

	void setIconId(int iconId) {
		this.iconId = iconId;
		// Only positive resource ids are applied.
		if (iconView != null && iconId > 0) {
			iconView.setImageResource(iconId);
		}
	}

	void setView(View view) {
		this.view = view;
		// A plain view resets any padding set by the spacing overload.
		this.viewSpacingSpecified = false;
	}

	void setView(View view, int left, int top, int right, int bottom) {
		this.view = view;
		this.viewSpacingSpecified = true;
		this.viewSpacingLeft = left;
		this.viewSpacingTop = top;
		this.viewSpacingRight = right;
		this.viewSpacingBottom = bottom;
	}

	void attachView(View view) {
		setView(view);
	}

	void setCustomView(View view) {
		setView(view);
	}

	void setViewRes(int layoutResId) {
		setView(LayoutInflater.from(context).inflate(layoutResId, null));
	}

	void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
		int index = buttonIndex(whichButton);
		// Only the three DialogInterface button constants are accepted; anything else throws.
		if (index < 0) {
			throw new IllegalArgumentException("Button does not exist");
		}
		buttonTexts[index] = text;
		buttonListeners[index] = listener;
		// Text, listener and message are all replaced, so passing a null listener clears an
		// earlier one.
		buttonMessages[index] = msg;
	}

	private static int buttonIndex(int whichButton) {
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			return 0;
		case DialogInterface.BUTTON_NEGATIVE:
			return 1;
		case DialogInterface.BUTTON_NEUTRAL:
			return 2;
		default:
			return -1;
		}
	}

	Button getButton(int whichButton) {
		int index = buttonIndex(whichButton);
		// Before setWindow, or for an unknown button, there is nothing to find and null comes
		// back.
		if (window == null || index < 0) {
			return null;
		}
		return (Button) window.findViewById(BUTTON_IDS[index]);
	}

	/**
	 * Same index order as buttonTexts, so BUTTON_WHICH[i] tells a listener which button index i
	 * stands for.
	 */
	private static final int[] BUTTON_IDS = { R.id.button1, R.id.button2, R.id.button3 };
	private static final int[] BUTTON_WHICH = { DialogInterface.BUTTON_POSITIVE,
			DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };

	void installContent() {
		// Android requires the title feature to be requested before the content view is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setContentView(R.layout.custom_alert_dialog);
		if (gravity != 0) {
			window.setGravity(gravity);
		}

		// Title
		View topPanel = window.findViewById(R.id.topPanel);
		titleView = (TextView) window.findViewById(R.id.alertTitle);
		iconView = (ImageView) window.findViewById(R.id.icon);
		// A custom title replaces the whole top panel. Otherwise a non-empty title is shown, with
		// iconId preferred over the drawable, and with no title the panel is hidden.
		if (customTitleView != null) {
			LinearLayout top = (LinearLayout) topPanel;
			top.removeAllViews();
			top.addView(customTitleView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
			if (iconId > 0) {
				iconView.setImageResource(iconId);
			} else if (icon != null) {
				iconView.setImageDrawable(icon);
			} else {
				iconView.setVisibility(View.GONE);
			}
		} else {
			topPanel.setVisibility(View.GONE);
		}

		// Message or list
		LinearLayout contentPanel = (LinearLayout) window.findViewById(R.id.contentPanel);
		scrollView = (ScrollView) window.findViewById(R.id.scrollView);
		messageView = (TextView) window.findViewById(R.id.message);
		if (message != null) {
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
			// Without a message, the text view leaves the scroll view altogether.
			scrollView.removeView(messageView);
		}
		// A message and a list are shown together (the geocode choice asks "Did you mean" above its matches).
		if (listView != null) {
			// Without a message, the scroll view is taken out so the list alone fills the panel.
			if (message == null)
				contentPanel.removeView(scrollView);
			contentPanel.addView(listView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			listView.setAdapter(adapter);
			// A checkedItem of 2, for example, is both checked and scrolled into view.
			if (checkedItem > -1) {
				listView.setItemChecked(checkedItem, true);
				listView.setSelection(checkedItem);
			}
		} else if (message == null) {
			// With neither a message nor a list, the content panel is hidden.
			contentPanel.setVisibility(View.GONE);
		}

		// Custom view
		FrameLayout customPanel = (FrameLayout) window.findViewById(R.id.customPanel);
		if (view != null) {
			FrameLayout custom = (FrameLayout) window.findViewById(R.id.custom);
			custom.addView(view, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			if (viewSpacingSpecified) {
				// Padding is applied only when the spacing overload of setView was used.
				view.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
			}
		} else {
			customPanel.setVisibility(View.GONE);
		}

		// Buttons
		boolean anyButton = false;
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			Button button = (Button) window.findViewById(BUTTON_IDS[i]);
			// A button with no text is hidden; for example, with only a positive text, buttons 2
			// and 3 are gone.
			if (buttonTexts[i] == null) {
				button.setVisibility(View.GONE);
			} else {
				anyButton = true;
				button.setText(buttonTexts[i]);
				button.setOnClickListener(new ButtonClick(this, i));
			}
		}
		// With no button at all, the whole button panel is hidden.
		if (!anyButton) {
			window.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
		}
	}

	/**
	 * Calls the button's listener, or sends its message, and dismisses the dialog.
	 */
	static class ButtonClick implements View.OnClickListener {
		final DialogDelegate owner;
		final int index;

		ButtonClick(DialogDelegate owner, int index) {
			this.owner = owner;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// A listener takes precedence over a message when both are set.
			if (owner.buttonListeners[index] != null) {
				owner.buttonListeners[index].onClick(owner.dialog, BUTTON_WHICH[index]);
			} else if (owner.buttonMessages[index] != null) {
				// Message.obtain sends a copy, so the stored message stays available for the next
				// click.
				Message.obtain(owner.buttonMessages[index]).sendToTarget();
			}
			// The dialog is dismissed after every click, whether or not a listener or message was
			// used.
			owner.dialog.dismiss();
		}
	}
}
