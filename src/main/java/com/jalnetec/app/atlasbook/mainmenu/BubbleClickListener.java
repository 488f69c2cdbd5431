/*
 * When the bubble is tapped and a location has been shown, opens a detail screen for that location
 * through a cached result entry.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Intent;
import android.view.View;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;

import java.util.Hashtable;

class BubbleClickListener implements View.OnClickListener
{
    final AvatarBubbleLayout bubble;

    BubbleClickListener(AvatarBubbleLayout avatarbubblelayout)
    {
        bubble = avatarbubblelayout;
    }

    @Override
    public void onClick(View view)
    {
        if (bubble.location != null)
        {
            // The location goes under key 0 of a one-entry table, which cacheResults stores with
            // the byte 11 and short 1 arguments; the key it returns is passed to the detail
            // screen.
            Hashtable hashtable = new Hashtable();
            // This changes the type on the bubble's stored location itself, not on a copy.
            bubble.location.setType(5);
            hashtable.put(Integer.valueOf(0), bubble.location);
            int scenario = UiEngine.getInstance()
                                   .getGaHelper()
                                   .cacheResults((byte) 11, hashtable, (short) 1);
            UiEngine.getInstance()
                    .getGaHelper()
                    .getEntry(scenario)
                    .clearFlags();
            Intent intent = new Intent(bubble.getContext(), DetailViewActivity.class);
            // Type 5 matches the type set on the location above.
            intent.putExtra("SEARCH_DETAIL_TYPE", 5);
            intent.putExtra("KEY_OF_CACHE", scenario);
            intent.putExtra("is_detailview_finish", true);
            bubble.getContext().startActivity(intent);
        }
    }
}
