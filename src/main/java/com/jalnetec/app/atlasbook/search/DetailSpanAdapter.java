/*
 * SimpleAdapter that, after the base class binds a row, bolds the label part of the det_value
 * text, meaning everything before the first colon.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

import java.util.List;
import java.util.Map;

class DetailSpanAdapter extends SimpleAdapter {

	final DetailViewActivity act;
	
	public DetailSpanAdapter(DetailViewActivity activity, Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		act = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class binds the data first, so the colon split below works on the final
		// displayed text.
		View view = super.getView(position, convertView, parent);
		
		if (view instanceof ViewGroup) {
			TextView txt = (TextView)((ViewGroup)view).findViewById(R.id.det_value);
			String obj = txt.getText().toString();
			// Only the first colon counts: "Hours: 9:00" bolds just "Hours". Text without a colon
			// is left plain.
			int i = obj.indexOf(":");
			if (i != -1) {
				String field = obj.substring(0,i);
				Spannable span = new SpannableString(obj);
				// The span runs from 0 to the label length, so the colon itself stays unbolded.
				span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, field.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				txt.setText(span);
			}
		}
		return view;
	}
	
	
	

}
