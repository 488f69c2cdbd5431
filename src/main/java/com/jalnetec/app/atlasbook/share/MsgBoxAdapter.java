/*
 * Backs a list of shared place messages for either the inbox (box type 0) or the sent box (the
 * other type). The constructor asks the UI engine for the box's messages and then maps each
 * message's sequence to its position in the activity's attributes map. Rows and row count come
 * from filteredItems, while items keeps the full list that filter rebuilds filteredItems from.
 * contactNames maps a number to a display name, and both rows and filtering fall back to the raw
 * number when no entry exists.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SharedPlaceMessage;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.HashMap;

class MsgBoxAdapter extends BaseAdapter {
   /**
    * Keys are sender numbers in the inbox and recipient numbers in the sent box. Either load
    * method creates the map if it is missing, before starting its task.
    */
   HashMap contactNames;
   /**
    * items holds every message of the box, and filteredItems holds the subset currently shown, so
    * positions passed to getView and getItem index filteredItems.
    */
   ArrayList items;
   ArrayList filteredItems;

   private int boxType;
   private LayoutInflater inflater;
   final MsgBoxActivity activity;

   MsgBoxAdapter(MsgBoxActivity activity, Context context, int boxType) {
      this.activity = activity;
      inflater = LayoutInflater.from(context);
      this.boxType = boxType;
      // The map is replaced on every construction, so sequence-to-position entries from an earlier
      // adapter are dropped.
      activity.attributes = new HashMap();
      if (boxType == 0) {
         UiEngine.getInstance().dispatch(10007, null,
               new MsgBoxInboxRefreshListener(this, activity));
      } else {
         UiEngine.getInstance().dispatch(10008, null,
               new MsgBoxInboxLoadListener(this, activity));
      }
      // This loop reads items right after the dispatch, so it needs the listener to have filled
      // items by the time dispatch returns. For example, sequences 41 and 57 at positions 0 and 1
      // give attributes {41→0, 57→1}.
      for (int idx = 0; idx < items.size(); idx++) {
         activity.attributes.put(((SharedPlaceMessage) items.get(idx)).getSequence(), idx);
      }
   }

   final void loadSenderNames() {
      // Both loaders share one map, so a second call keeps the entries already there.
      if (contactNames == null) {
         contactNames = new HashMap();
      }
      // The task runs on a new thread with this adapter, so its work can finish after this method
      // returns.
      MsgBoxSenderMapTask task = new MsgBoxSenderMapTask(this);
      new Thread(task).start();
   }

   final void loadRecipientNames() {
      if (contactNames == null) {
         contactNames = new HashMap();
      }
      MsgBoxRecipientMapTask task = new MsgBoxRecipientMapTask(this);
      new Thread(task).start();
   }

   /**
    * Keeps a message when the text appears, ignoring case, in its place label or in its contact
    * name or number. For example, "ma" keeps a message labelled "Main St" or one whose sender is
    * named "Emma", and an empty text keeps every message. contactNames must already exist, since
    * it is read for every message, and the list is redrawn at the end.
    */
   void filter(CharSequence text) {
      if (boxType == 0) {
         filteredItems.clear();
         for (int idx = 0; idx < items.size(); idx++) {
            String addr = activity.buildPlaceLabel(((SharedPlaceMessage) items.get(idx)).getPlaceMessage().getPlace());
            // A number that has no name yet is matched by its raw number.
            String phone = (String) contactNames.get((((SharedPlaceMessage) items.get(idx)).getSender())
                  .getSenderNumber());
            if (phone == null) {
               phone = ((SharedPlaceMessage) items.get(idx)).getSender().getSenderNumber();
            }
            if (addr.toLowerCase().contains(text.toString().toLowerCase())
                  || phone.toLowerCase().contains(text.toString().toLowerCase())) {
               filteredItems.add(items.get(idx));
           }
         }
         notifyDataSetChanged();
      } else {
         // The sent box uses the same matching, with the recipient's number and its stored name.
         filteredItems.clear();
         for (int idx = 0; idx < items.size(); idx++) {
            String addr = activity.buildPlaceLabel(((SharedPlaceMessage) items.get(idx)).getPlaceMessage().getPlace());
            String phone = (String) contactNames.get((((SharedPlaceMessage) items.get(idx)).getRecipient())
                  .getRecipient());
            if (phone == null) {
               phone = ((SharedPlaceMessage) items.get(idx)).getRecipient().getRecipient();
            }
            if (addr.toLowerCase().contains(text.toString().toLowerCase())
                  || phone.toLowerCase().contains(text.toString().toLowerCase())) {
               filteredItems.add(items.get(idx));
            }
         }
         notifyDataSetChanged();
      }
   }

   @Override
   public int getCount() {
      return filteredItems.size();
   }

   @Override
   public Object getItem(int position) {
      return filteredItems.get(position);
   }

   @Override
   public long getItemId(int position) {
      // The message sequence serves as the row id, so ids follow the message and not its position
      // after filtering.
      return ((SharedPlaceMessage) filteredItems.get(position)).getSequence();
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // A ViewHolder keeps references to children views to avoid unneccessary
      // calls
      // to findViewById() on each row.
      MessageItemViewHolder holder;

      if (convertView == null) {
         convertView = inflater.inflate(R.layout.placemsg_box_item, null);

         // Creates a ViewHolder and stores references to the child
         // views
         // we want to bind data to.
         holder = new MessageItemViewHolder(this);
         holder.iconView = (ImageView) convertView.findViewById(R.id.msg_icon);
         holder.phoneNumberView = (TextView) convertView.findViewById(R.id.phone_number_text);
         holder.addressView = (TextView) convertView.findViewById(R.id.address_text);
         convertView.setTag(holder);
      } else {
         // Get the ViewHolder back to get fast access to the TextViews.
         holder = (MessageItemViewHolder) convertView.getTag();
      }

      switch (boxType) {
         case 0:
            // The row's unread styling comes from activity.canDeleteMessage for this message.
            boolean isUnread = activity.canDeleteMessage(((SharedPlaceMessage) filteredItems.get(position)));
            // The raw number is formatted when contactNames is missing or has no entry for the
            // sender; otherwise the stored name is what goes through formatPhone.
            if (contactNames == null || !contactNames.containsKey(((SharedPlaceMessage) filteredItems.get(position)).getSender().getSenderNumber())) {
               String phoneNumber = Utilities.formatPhone(((SharedPlaceMessage) filteredItems.get(position))
                     .getSender().getSenderNumber());
               holder.setUnread(isUnread);
               holder.setPhoneText(phoneNumber.toString(), isUnread);
            } else {
               String phoneNumber = Utilities.formatPhone((String) contactNames.get(((SharedPlaceMessage) filteredItems.get(position))
                  .getSender().getSenderNumber()));
               // The unread icon is set in both branches, so a recycled row never keeps its earlier
               // icon.
               holder.setUnread(isUnread);
               holder.setPhoneText(phoneNumber.toString(), isUnread);
            }
            // The place label is parsed as HTML, so markup in buildPlaceLabel's output is shown as
            // styling and not as text.
            holder.setAddressText(Html.fromHtml(activity.buildPlaceLabel(
                        ((SharedPlaceMessage) filteredItems.get(position)).getPlaceMessage().getPlace())), isUnread);
            break;
         case 1:
            // Sent rows always show the read icon and plain text, with none of the inbox's bold
            // styling.
            holder.iconView.setBackgroundResource(R.drawable.read);
            if (contactNames == null || !contactNames.containsKey(((SharedPlaceMessage) filteredItems.get(position)).getRecipient().getRecipient())) {
               String recipientNumber = Utilities.formatPhone(((SharedPlaceMessage) filteredItems.get(position)).getRecipient()
                  .getRecipient());
               holder.phoneNumberView.setText(recipientNumber.toString());
            } else {
               String recipientNumber = Utilities.formatPhone((String) contactNames.get(((SharedPlaceMessage) filteredItems.get(position)).getRecipient().getRecipient()));
               holder.phoneNumberView.setText(recipientNumber.toString());
            }
            holder.addressView.setText(Html.fromHtml(activity.buildPlaceLabel(
                        ((SharedPlaceMessage) filteredItems.get(position)).getPlaceMessage().getPlace())));
            break;
         default:
            // do nothing
            break;
      }

      return convertView;
   }
}
