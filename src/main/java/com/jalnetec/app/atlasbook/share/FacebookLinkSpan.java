/*
 * Makes a run of text clickable. A click dispatches request 11008 with a new ZoomState, built from
 * this span, as its callback, and drawing is left to ClickableSpan's default link styling.
 */
package com.jalnetec.app.atlasbook.share;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalnetec.app.atlasbook.core.UiEngine;

class FacebookLinkSpan extends ClickableSpan {
   final FacebookActivateActivity activity;

   FacebookLinkSpan(FacebookActivateActivity owner) {
      activity = owner;
   }

   @Override
   public void onClick(View view) {
      UiEngine.getInstance().dispatch(11008, null, new ZoomState(this));
   }

   @Override
   public void updateDrawState(TextPaint textPaint) {
      super.updateDrawState(textPaint);
   }
}
