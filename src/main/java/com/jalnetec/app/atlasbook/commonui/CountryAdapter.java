/*
 * Array adapter for the country spinner. Its closed view shows the selected country as HTML: a
 * gray localized country label and a colon, then the country name in bold. Only getView is
 * overridden, so dropdown rows keep ArrayAdapter's default look.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

class CountryAdapter extends ArrayAdapter {
    final CountrySpinner spinner;

    public CountryAdapter(CountrySpinner spinner, Context context,
                          int resource, String[] data) {

        super(context, resource, data);
        this.spinner = spinner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View view;
        TextView textView;
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled convertView is reused. Otherwise simple_spinner_item is inflated; the
        // resource passed to the constructor plays no part here.
        if (convertView == null) {
            view = inflater.inflate(R.layout.simple_spinner_item, parent, false);
        } else {
            view = convertView;
        }

        // The layout's root must itself be a TextView. Anything else is logged and then raised as
        // IllegalStateException.
        try {
            textView = (TextView) view;
        } catch (ClassCastException e) {
            DebugLog.Logger.error("CountryAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "CountryAdapter requires the resource ID to be a TextView", e);
        }

        String value = (String) getItem(position);
        // With a label of "Country" and the item "Peru", the view shows gray "Country: " followed
        // by bold "Peru"; Html.fromHtml turns the font and bold tags into spans.
        String text = "<font color=\"gray\">" + getContext().getString(R.string.IDS_COUNTRY) + ":" +
                " </font><b>" +value.toString() + "</b>";

        DebugLog.Logger.debug("CountryAdapter", "text html" + text);

        textView.setText(Html.fromHtml(text));

        return view;
    }
}
