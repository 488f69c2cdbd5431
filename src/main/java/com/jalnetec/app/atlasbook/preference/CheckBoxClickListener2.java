/*
 * Handles a click on a city row or on its check box by toggling the box, then asking the city list
 * activity to delete or download that row's city.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.widget.CheckBox;

import com.jalnetec.app.util.StorageUtil;

class CheckBoxClickListener2 implements View.OnClickListener {
	final CityListAdapter	owner;
	final CheckBox			box;
	final int				index;

	CheckBoxClickListener2(CityListAdapter o, CheckBox b, int i) {
		owner = o;
		box = b;
		index = i;
	}

	@Override
	public void onClick(View v) {
		// エリアCheckBox アクション
		if (!(v instanceof CheckBox)) {
			// A click on the row itself arrives here untoggled, so the box is flipped by hand; a
			// click on the CheckBox has already toggled it.
			if (box.isChecked())
				box.setChecked(false);
			else
				box.setChecked(true);
		}
		// チェック後の状態を指している
		if (!box.isChecked()) {
			// Unchecking the city that is being downloaded clears that marker before the delete
			// message is sent.
			if (owner.activity.downloadingIndex != -1
					&& owner.activity.downloadingIndex == index) {
				owner.activity.clearDownloadingIndex();
			}
			// 削除指令
			owner.activity.uiHandler.sendMessage(owner.activity
					.createMessage(102, index));

		} else {
			// 容量
			if (!StorageUtil.isExternalMounted()) {
				owner.activity.showDialog(102);
				box.setChecked(false);
			} else if (owner.activity.hasInsufficientSpaceFor(index)) {
				owner.activity
						.showDialog(100);
				box.setChecked(false);
			} else {
				// ダウンロード指令
				owner.activity.uiHandler.sendMessage(owner.activity
						.createMessage(101, index));
			}
		}
	}
}
