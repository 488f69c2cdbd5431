/*
 * Fills up to three category buttons on the POI search screen from an array of category codes. For
 * each code it picks the slot's views, stores the code as the button tag, looks up the category
 * and shows its icon with the controller as click listener. A set of categories already placed
 * decides when a separate drawable copy is needed, since one Drawable object keeps a single
 * callback and cannot serve two views at once.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnetec.app.atlasbook.config.Category2;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

import java.util.HashSet;
import java.util.Set;

class CategoryIconsTask implements Runnable {
    final MainMapController owner;
    final String[] categories;

    CategoryIconsTask(MainMapController owner, String[] categories) {
        this.owner = owner;
        this.categories = categories;
    }

    @Override
    public void run() {
        RelativeLayout groupButton = null;
        ImageView categoryIcon = null;
        // Holds categories already placed in an earlier slot during this run; it is emptied at the
        // end.
        Set<Category2> set = new HashSet();
        for (int i = 0; i < categories.length; i++) {
            // Index i selects the view pair: 0, 1 and 2 map to the first, second and third button
            // and icon.
            switch (i) {
                case 0:
                    groupButton = (RelativeLayout) owner.activity
                            .findViewById(R.id.poisearch_cate_1);
                    categoryIcon = (ImageView) owner.activity
                            .findViewById(R.id.poisearch_cate_img_1);
                    break;
                case 1:
                    groupButton = (RelativeLayout) owner.activity
                            .findViewById(R.id.poisearch_cate_2);
                    categoryIcon = (ImageView) owner.activity
                            .findViewById(R.id.poisearch_cate_img_2);
                    break;
                case 2:
                    groupButton = (RelativeLayout) owner.activity
                            .findViewById(R.id.poisearch_cate_3);
                    categoryIcon = (ImageView) owner.activity
                            .findViewById(R.id.poisearch_cate_img_3);
                    break;
                default:

            }
            // The tag is set before the lookup, so a slot whose code has no category keeps the tag
            // but gets no icon or click listener.
            groupButton.setTag(categories[i]);
            Category2 category = UiEngine.getInstance().getEpHelper()
                    .getCategoryByCode(categories[i]);
            if (category == null) {
                DebugLog.error(CategoryIconsTask.this,
                        "Can't get category");
                continue;
            }
            Drawable icn;
            // Example: codes {"a","b","a"} give slots 0 and 1 the categories' own icons and slot 2
            // a mutated copy of a's icon.
            if (set.contains(category)) {
                // category already shown, use a copy of its drawable
                icn = category.getIcon().getConstantState().newDrawable()
                        .mutate();
            } else {
                icn = category.getIcon();
            }
            categoryIcon.setImageDrawable(icn);
            groupButton.setOnClickListener(owner);
            set.add(category);
        }

        set.clear();
    }
}
