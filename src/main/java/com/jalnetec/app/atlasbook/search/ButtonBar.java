/*
 * Horizontal bar of up to five image-and-text buttons, inflated from a default or caller-given
 * layout and added to this LinearLayout. Icons come from a table keyed by slot index 0 to 4 and
 * labels from a string array. Each slot with an icon gets a ButtonBarClickListener. Slots are
 * enabled or disabled later by 1-based number.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;

public class ButtonBar extends LinearLayout
{

	/**
	 * The three id tables are parallel: entry i in each belongs to slot i.
	 */
	private static final int BUTTON_COUNT = 5;

	private static final int[] buttonImageIds = {
		R.id.btnFirst,
		R.id.btnSecond,
		R.id.btnThird,
		R.id.btnFourth,
		R.id.btnFifth };

	private static final int[] buttonLabelIds = {
		R.id.btnFirst_label,
		R.id.btnSecond_label,
		R.id.btnThird_label,
		R.id.btnFourth_label,
		R.id.btnFifth_label };

	private static final int[] buttonTextIds = {
		R.id.btn_first_text,
		R.id.btn_second_text,
		R.id.btn_third_text,
		R.id.btn_fourth_text,
		R.id.btn_fifth_text };

	/**
	 * Static, so every bar shares one params object, and each constructor sets its gravity again.
	 */
	private static final LinearLayout.LayoutParams buttonLayoutParams =
			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);

	SelectionListener eventListener;

	/**
	 * A layoutResourceId of 0 selects the default button bar layout.
	 */
	public ButtonBar(final Context context, final Hashtable iconSet, final String[] resourceSet,
			int layoutResourceId) {
		super(context);
		LinearLayout viewGroup;
		if (layoutResourceId == 0)
		{
			viewGroup = (LinearLayout) View.inflate(context, R.layout.button_bar, null);
		}
		else
		{
			viewGroup = (LinearLayout) View.inflate(context, layoutResourceId, null);
		}

		// Populate Button Bar with images

		if (iconSet != null)
		{
			// Keys 0 to size-1 must all be present, since a missing key makes the Integer unboxing
			// throw. With three icons, slots 0 to 2 get images and click listeners and slots 3 and
			// 4 stay as laid out.
			final int sSize = iconSet.size();

			for (int i = 0; i < BUTTON_COUNT; i++)
			{
				if (i < sSize)
				{
					final int resID = ((Integer) iconSet.get(Integer.valueOf(i))).intValue();
					final ImageView imageView = (ImageView) viewGroup.findViewById(buttonImageIds[i]);
					imageView.setImageResource(resID);

					// The tag holds the slot's 0-based index.
					imageView.setTag(Integer.valueOf(i));
					final LinearLayout labelLayout =
							(LinearLayout) viewGroup.findViewById(buttonLabelIds[i]);
					labelLayout.setOnClickListener(new ButtonBarClickListener(this, imageView));
				}
			}
		}
		// Populate Button Bar's Text Labels

		if (resourceSet != null)
		{
			// Labels past the fifth are ignored, and slots without a label keep their layout text.
			final int rSize = resourceSet.length;

			for (int i = 0; i < BUTTON_COUNT; i++)
			{
				if (i < rSize)
				{
					final String resText = resourceSet[i];
					final TextView textView = (TextView) viewGroup.findViewById(buttonTextIds[i]);
					textView.setText(resText);

				}
			}
		}

		buttonLayoutParams.gravity = Gravity.BOTTOM;
		this.addView(viewGroup, buttonLayoutParams);
	}

	/**
	 * Slots are numbered 1 to 5 here, unlike the 0-based tags and keys used in the constructor.
	 */
	public void disableAllButtons() {
		for ( int i = 1 ; i <= 5; i++ )
		{
			setButtonDisable(i);
		}
	}

	public void enableAllButtons() {
		for ( int i = 1 ; i <= 5; i++ )
		{
			setButtonEnable(i);
		}
	}

	public void setButtonBarEventListener(final SelectionListener sl) {
		eventListener = sl;
	}
	/**
	 * Numbers outside 1 to 5 are ignored; slot 1 maps to the first id in each table. The icon is
	 * set to alpha 127 and the text to the transparent black color.
	 */
	public void setButtonDisable( int i)
	{
		if ( (i > 0) && (i <= 5))
		{
			final LinearLayout temp = ((LinearLayout)findViewById(buttonLabelIds[i - 1]));
			temp.setEnabled(false);
			temp.setFocusable(false);
			temp.setFocusableInTouchMode(false);

			 ((ImageView)findViewById(buttonImageIds[i - 1])).setAlpha(127);
			 ((TextView)findViewById(buttonTextIds[i - 1])).setTextColor(getResources().getColor(R.color.transparent_black));
		}
	}
	/**
	 * Restores full alpha and black text. Focus in touch mode is not set here, so it stays off
	 * after a disable.
	 */
	public void setButtonEnable( int i)
	{
		if ( (i > 0) && (i <= 5))
		{
			final LinearLayout temp = ((LinearLayout)findViewById(buttonLabelIds[i - 1]));
			temp.setEnabled(true);
			temp.setFocusable(true);

			 ((ImageView)findViewById(buttonImageIds[i - 1])).setAlpha(255);
			 ((TextView)findViewById(buttonTextIds[i - 1])).setTextColor(Color.BLACK);
		}
	}

}
