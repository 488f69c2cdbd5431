/*
 * On click, launches the bound external-app content through the activity's extappLauncher. It then
 * dispatches code 50013 with byte 22, the stored tag, the literal "detail" and the source string.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.data.ExtappContent;

class ExtappClickListener implements View.OnClickListener {
    final DetailViewActivity activity;

    final ExtappContent content;

    final String source;

    final Object tag;

    ExtappClickListener(DetailViewActivity activity, ExtappContent content, Object tag, String source) {
        this.activity = activity;
        this.content = content;
        this.tag = tag;
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        activity.extappLauncher.launch(content);
        // The dispatch runs after the launch and passes a null listener, so no reply is handled
        // here.
        UiEngine.getInstance().dispatch(50013, new Object[] {
            Byte.valueOf((byte) 22), tag, "detail", source
        }, null);
    }
}
