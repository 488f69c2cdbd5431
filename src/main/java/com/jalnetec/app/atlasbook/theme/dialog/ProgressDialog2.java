/*
 * Themed alert dialog that shows a progress bar, either as a spinner or as a horizontal bar with a
 * percentage text. Until onCreate inflates the layout there is no ProgressBar, so most setters
 * store their value in a field, and onCreate replays the stored values onto the new bar. After
 * that, setters and getters work on the bar directly. The style set with setProgressStyle decides
 * which layout onCreate inflates. In horizontal style, changes to progress, secondary progress and
 * max post a message to ProgressHandler, which rewrites the percentage text.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnetec.app.util.KeyInterceptListener;
import com.alvedor.DROIDRAZR.R;

public class ProgressDialog2 extends ThemedDialog implements ProgressDialog3 {

	public static final int STYLE_SPINNER = 0;

	public static final int STYLE_HORIZONTAL = 1;

	private int maxProgress;
	private int progress;
	private int secondaryProgress;
	private CharSequence message;
	private boolean indeterminate;
	private int style = STYLE_SPINNER;

	/**
	 * Sums of the increments asked for before the bar exists, e.g. two incrementProgressBy(5)
	 * calls give 10, which onCreate applies as one increment.
	 */
	private int pendingIncrement;
	private int pendingSecondaryIncrement;

	private Drawable progressDrawable;
	private Drawable indeterminateDrawable;
	/**
	 * True between onStart and onStop; setProgress checks this flag instead of progressBar.
	 */
	private boolean shown;

	/**
	 * Both are null until onCreate. progressNumber is set only for the horizontal style, and
	 * ProgressHandler reads both.
	 */
	ProgressBar progressBar;
	TextView    progressNumber;
	private Handler handler;
	private Context context;

	public ProgressDialog2(DialogHost dialogHost, Context context) {
		super(dialogHost, context);
		this.context = context;
		indeterminateDrawable = context.getResources()
				.getDrawable(R.drawable.progress_spinner);
	}

	public ProgressDialog2(DialogHost dialogHost, Context context, int defStyle) {
		super(dialogHost, context, defStyle);
		this.context = context;
		indeterminateDrawable = context.getResources()
				.getDrawable(R.drawable.progress_spinner);
	}

	@Override
	public void setOnKeyListener(KeyInterceptListener keyInterceptListener) {
		super.setOnKeyListener(keyInterceptListener);
	}

	@Override
	public void setTitle(String string) {
		super.setTitle(string);
	}
	
	
	
	// Refreshes the percentage text of the horizontal progress bar.
	private void updateHandler() {
		// handler is created only in horizontal onCreate, so this check also keeps spinner dialogs
		// from touching a null handler.
		if (style == STYLE_HORIZONTAL) {
			handler.sendEmptyMessage(0);
		}
	}
	@Override
	public int getMax() {
		// Once the bar exists its value is returned; before that, the buffered field is returned.
		if (progressBar != null) {
			return progressBar.getMax();
		}
		return maxProgress;
	}

	@Override
	public int getProgress() {
		if (progressBar != null) {
			return progressBar.getProgress();
		}
		return progress;
	}

	@Override
	public int getSecondaryProgress() {
		if (progressBar != null) {
			return progressBar.getSecondaryProgress();
		}
		return secondaryProgress;
	}

	@Override
	public void incrementProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementProgressBy(diff);
			updateHandler();
		} else {
			pendingIncrement += diff;
		}
	}

	@Override
	public void incrementSecondaryProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementSecondaryProgressBy(diff);
			updateHandler();
		} else {
			pendingSecondaryIncrement += diff;
		}		
	}

	@Override
	public boolean isIndeterminate() {
		if (progressBar != null) {
			return progressBar.isIndeterminate();
		}
		return indeterminate;
	}

	@Override
	public void setIndeterminate(boolean b) {

		if ( progressBar != null) {
			progressBar.setIndeterminate(b);
		} else {
			indeterminate = b;
		}

	}

	@Override
	public void setIndeterminateDrawable(Drawable indeterminateDrawable2) {

		if (progressBar != null) {
			progressBar.setIndeterminateDrawable(indeterminateDrawable2);
		} else {
			indeterminateDrawable = indeterminateDrawable2;
		}

	}

	@Override
	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			updateHandler();		
		} else {
			maxProgress = max;
		}

	}

	@Override
	public void setMessage(CharSequence message) {

		// The message is shown as the dialog title and kept so that onCreate can apply it again.
		super.setTitle(message);
		this.message = message;
	}

	@Override
	public void setProgress(int value) {
		// Outside the onStart to onStop window the value is only stored in progress, even if the
		// bar already exists.
		if ( shown ) {
			progressBar.setProgress(value);
			updateHandler();
		} else {
			this.progress = value;
		}
	}

	@Override
	public void setProgressDrawable(Drawable progressDrawable) {
		if ( progressBar != null ) {
			progressBar.setProgressDrawable(progressDrawable);
		} else {
			this.progressDrawable = progressDrawable;
		}

	}

	@Override
	public void setProgressStyle(int style) {
		// onCreate picks the layout from this value, so a change after creation does not swap the
		// layout.
		this.style = style;
	}

	@Override
	public void setSecondaryProgress(int secondaryProgress) {
		if ( progressBar != null ) {
			progressBar.setSecondaryProgress(secondaryProgress);
			updateHandler();
		} else {
			this.secondaryProgress = secondaryProgress;
		}

	}

	@Override
	public AlertDialog asAlertDialog() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		LayoutInflater inflater = LayoutInflater.from(context);

		if (style == STYLE_HORIZONTAL) {
			handler = new ProgressHandler(this);

			View rootView = inflater.inflate(
					R.layout.custom_alert_dialog_content_horizontal_progress,
					null);
			
			this.progressBar = (ProgressBar) rootView.findViewById(R.id.progress);		
			
			this.progressNumber = (TextView) rootView.findViewById(R.id.progress_number);
			this.setView(rootView);

			// A Cancel button is added only in horizontal style and only when the dialog is
			// cancelable; CancelClickListener cancels the dialog when it is pressed.
			boolean cancelable = super.isCancelable();

			if (cancelable) {
				// Add Cancel button
				super.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.IDS_CANCEL),  new CancelClickListener(this));
			}
			 
		} else {
			View rootView = inflater.inflate(
					R.layout.custom_alert_dialog_content_progress,
					null);
			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);			
			this.setView(rootView);
		}


		// Only values above zero are replayed, so a stored 0 or negative value leaves the bar at
		// its default. The setters now see a non-null progressBar and write to it directly.
		if (maxProgress > 0) {
			setMax(maxProgress);
		}

		if (progress > 0) {
			setProgress(progress);
		}

		if (secondaryProgress > 0) {
			setSecondaryProgress(secondaryProgress);
		}

		if (pendingIncrement > 0) {
			incrementProgressBy(pendingIncrement);
		}

		if (pendingSecondaryIncrement > 0) {
			incrementSecondaryProgressBy(pendingSecondaryIncrement);
		}

		if (progressDrawable != null) {
			setProgressDrawable(progressDrawable);
		}

		// Both constructors load the spinner drawable into this field, so unless it was replaced
		// with null it is always applied here.
		if (indeterminateDrawable != null) {
			setIndeterminateDrawable(indeterminateDrawable);
		}

		if (message != null) {
			setMessage(message);
		}

		// Applied unconditionally, so the default false also reaches the bar.
		setIndeterminate(indeterminate);
		updateHandler();

		// Called last so that the view and the Cancel button are already in place when the base
		// dialog builds its content.
		super.onCreate(savedInstanceState);

	}
	@Override
	public void onStart() {
		super.onStart();
		// From here until onStop, setProgress writes straight to the bar.
		shown = true;
	}
	@Override
	protected void onStop() {
		super.onStop();
		shown = false;
	}
}
