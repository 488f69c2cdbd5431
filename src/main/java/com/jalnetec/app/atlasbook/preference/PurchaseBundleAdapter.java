/*
 * Backs the purchase bundle list on the account screen. Each row shows a bundle's title and
 * description. It also shows an expiry date when the bundle's first price option has an end date.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.util.DateTimeUtil;
import com.alvedor.DROIDRAZR.R;

import java.util.Vector;

class PurchaseBundleAdapter extends BaseAdapter {
	final MyAccountActivityForGBB	activity;
	private Vector					bundles	= null;

	public PurchaseBundleAdapter(MyAccountActivityForGBB a, Vector b) {
		activity = a;
		bundles = b;
	}

	@Override
	public int getCount() {
		return bundles.size();
	}

	@Override
	public Object getItem(int index) {
		return bundles.get(index);
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		View view = activity.getLayoutInflater().inflate(
				R.layout.myaccount_item_view, null);
		// Entries in the vector must be PurchaseOption.Bundle objects, because of this cast.
		PurchaseOption.Bundle bundle = (PurchaseOption.Bundle) bundles.get(index);
		TextView title = (TextView) view.findViewById(R.id.bundleTitle);
		title.setText(bundle.getTitle());
		TextView description = (TextView) view
				.findViewById(R.id.bundleDescription);
		description.setText(bundle.getDescription());

		// Each bundle must have at least one price option, and only the first one is read.
		PurchaseOption.Price price = (PurchaseOption.Price) bundle.getPriceOptions().get(0);

		TextView expiredTimeTitle = (TextView) view
				.findViewById(R.id.expiryTitle);
		TextView expiredTime = (TextView) view.findViewById(R.id.expiryDate);

		// The end date is in GPS time and is converted to Java time before it is formatted with
		// style 9. An end date of zero or less hides both expiry views.
		if (price.getEndDate() > 0) {
			expiredTimeTitle.setText(activity.getString(R.string.IDS_EXPIRY)
					+ ": ");
			expiredTime.setText(Utilities.formatDateTime(new java.util.Date(DateTimeUtil
					.getJavaTimeFromGPSTime(price.getEndDate())),
					9));
			expiredTimeTitle.setVisibility(View.VISIBLE);
			expiredTime.setVisibility(View.VISIBLE);

		} else {
			expiredTimeTitle.setVisibility(View.GONE);
			expiredTime.setVisibility(View.GONE);

		}

		return view;
	}
}
