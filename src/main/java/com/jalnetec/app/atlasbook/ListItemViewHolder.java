/*
 * Holds the icon and label views IconTextAdapter stores in each inflated row's tag.
 */
package com.jalnetec.app.atlasbook;

import android.widget.ImageView;
import android.widget.TextView;

class ListItemViewHolder {
    ImageView icon;
    TextView label;
}
