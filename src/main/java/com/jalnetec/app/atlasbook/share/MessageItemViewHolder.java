/*
 * Caches the three child views of one message row, so the adapter can rebind a recycled row
 * without looking its views up again. It also styles those views by read state, and each setter
 * skips its view when that view is null.
 */
package com.jalnetec.app.atlasbook.share;

import android.graphics.Typeface;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

class MessageItemViewHolder {
   ImageView iconView;
   TextView phoneNumberView;
   TextView addressView;

   final MsgBoxAdapter owner;

   MessageItemViewHolder(MsgBoxAdapter owner) {
      this.owner = owner;
   }

   void setAddressText(Spanned text, boolean isUnread) {
      if (addressView != null) {
         addressView.setText(text);
         // The plain typeface is reset first because rows are reused; without this, a row that was
         // bold would stay bold after binding a read message.
         addressView.setTypeface(Typeface.DEFAULT);
         if (isUnread) {
            addressView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
         }
      }
   }

   void setPhoneText(String text, boolean isUnread) {
      if (phoneNumberView != null) {
         phoneNumberView.setText(text);
         phoneNumberView.setTypeface(Typeface.DEFAULT);
         if (isUnread) {
            phoneNumberView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
         }
      }
   }

   void setUnread(boolean isUnread) {
      if (iconView != null) {
         if (isUnread) {
            // Both branches set a drawable explicitly, so a reused row never keeps the icon of its
            // earlier message.
            iconView.setBackgroundResource(R.drawable.unread);
         } else {
            iconView.setBackgroundResource(R.drawable.read);
         }
      }
   }
}
