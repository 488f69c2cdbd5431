/*
 * Lets the user pick a purchasable bundle from the session queue, narrowed by an optional feature
 * code and region list taken from the launching intent's extras. onCreate filters the bundles into
 * visibleBundles, keyed by consecutive integers from 0. onResume then shows a list when several
 * match, buys and finishes at once when exactly one matches, and hides the list when none do.
 * Purchases are dispatched to the UiEngine, and an OK result from a launched activity closes this
 * screen.
 */
package com.jalnetec.app.atlasbook.feature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class BundleListActivity extends BaseActivity
{
	public static final int DIALOG_EXIT = 1;
	private Vector allBundles;
	private static final String KEY_BUNDLE_TITLE = "bundle_title";
	private static final String KEY_BUNDLE_DESCRIPTION = "bundle_description";
	private CustomListView bundleList;
	/**
	 * Maps list position (an Integer from 0) to PurchaseOption.Bundle; filterBundles rebuilds it,
	 * so positions match the adapter rows built in redisplayDialog.
	 */
	Hashtable visibleBundles;
	private String featureFilter;
	private String[] regionFilter;
	private boolean routeTypeSelectorEnabled = false;
	/**
	 * Position picked in the bundle list; -1 while nothing is selected.
	 */
	int selectedIndex = -1;

	void purchaseBundle(int selected, boolean showProfile)
	{
		// The int is boxed to an Integer key, matching the keys that filterBundles stores.
		PurchaseOption.Bundle selectedBundle = (PurchaseOption.Bundle) this.visibleBundles.get(selected);
		Object[] param = null;
		// For a navigation request, the destination and the route option key (each -1 if absent)
		// and the route type selector flag are appended after the bundle name, this activity and
		// showProfile.
		if (super.getIntent().getBooleanExtra("from_nav_request", false))
		{
			int navDestination = super.getIntent().getIntExtra(
					"purchase_nav_dest", -1);
			int routeKey = super.getIntent().getIntExtra(
					"purchase_route_optionsKey", -1);
			param = new Object[] { selectedBundle.getName(), this, showProfile,
					navDestination, routeKey, this.routeTypeSelectorEnabled };
		}
		else
		{
			param = new Object[] { selectedBundle.getName(), this, showProfile };
		}
		UiEngine.initialize(this).dispatch(70002, param, null);
	}

	private void filterBundles(Vector inBundles, String filterfeatureId,
			String[] filtercountryCode)
	{
		this.visibleBundles = new Hashtable();

		// A null or empty feature id, or a null or empty region array, disables that filter, so
		// with neither set every bundle is kept.
		boolean needfeatureId = filterfeatureId != null && filterfeatureId.length() != 0;
		boolean needcountryCode = filtercountryCode != null && filtercountryCode.length > 0;
		int visibleIndex = 0;
		if (inBundles != null && inBundles.size() > 0)
		{
			for (int i = 0; i < inBundles.size(); i++)
			{
				PurchaseOption.Bundle bdl = (PurchaseOption.Bundle) this.allBundles.get(i);
				if ((!needfeatureId || bdl.hasFeatureCode(filterfeatureId))
						&& (!needcountryCode || matchesRegions(bdl,
								filtercountryCode)))
				{
					// visibleIndex only grows on a match, so keys stay consecutive; for example,
					// if bundles 0 and 2 of three match, they get keys 0 and 1.
					this.visibleBundles.put(visibleIndex++, bdl);
				}
			}
		}
	}

	private boolean matchesRegions(PurchaseOption.Bundle bdl, String[] countrycode)
	{
		for (int i = 0; i < countrycode.length; i++)
		{
			// Null or empty entries are replaced in the caller's array with the engine's country
			// code, so the filter array is changed in place; a bundle must cover every listed
			// region to match.
			if (countrycode[i] == null || countrycode[i].length() == 0)
			{
				countrycode[i] = UiEngine.getInstance().getBiHelper().getCountryCode();
			}
			if (!bdl.hasRegion(countrycode[i]))
			{
				return false;
			}
		}
		return true;
	}

	private void redisplayDialog()
	{
		ArrayList items = new ArrayList();

		// Walks keys 0 to size-1, which depends on filterBundles storing consecutive keys.
		for (int index = 0; index < this.visibleBundles.size(); index++)
		{
			Hashtable item = new Hashtable();
			PurchaseOption.Bundle bundle = (PurchaseOption.Bundle) this.visibleBundles.get(index);
			item.put(KEY_BUNDLE_TITLE, bundle.getTitle());
			item.put(KEY_BUNDLE_DESCRIPTION, bundle.getDescription());
			items.add(item);
		}

		SimpleAdapter listAdapter = new SimpleAdapter(this, items,
				R.layout.bundle_item_view, new String[] { KEY_BUNDLE_TITLE,
						KEY_BUNDLE_DESCRIPTION }, new int[] {
						R.id.bundleTitle, R.id.bundleDescription });

		this.bundleList.setAdapter(listAdapter);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// An OK result from any launched activity closes this list as well.
		if (resultCode == Activity.RESULT_OK)
		{
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.myaccount_view);

		UiUtilities.applyTextStyle(this, (TextView) findViewById(R.id.fb_name),
				R.string.IDS_PRODNAME_OPTIONS);
		TextView vdesc = (TextView) findViewById(R.id.view_desc);
		// When there is a server message with a formatted block, its first formatted text becomes
		// the view description.
		if (AtlasSessionState.getServerMessage() != null)
		{
			FormattedTextBlock ftb = AtlasSessionState.getServerMessage()
					.getFormattedTextBlock();
			if (ftb != null)
			{
				vdesc.setText(ftb.getFormattedText(0).getText());
			}
		}

		((Button) findViewById(R.id.Button01)).setVisibility(View.GONE);

		bundleList = (CustomListView) findViewById(R.id.bundle_chose_list);
		bundleList.setHeaderViewEnabled(true);
		bundleList.setOnItemSelectedListener(new BundleSpinnerListener(this));
		bundleList.setOnItemClickListener(new BundleItemClickListener(this));

		Bundle extra = super.getIntent().getExtras();




		if(extra != null)
		{
			featureFilter = extra.getString("filter_featureId");
			regionFilter = extra.getStringArray("filter_countrycode");
			routeTypeSelectorEnabled = super.getIntent().getExtras().getBoolean("nav_is_route_type_selector_enable", false);
		}
		allBundles = AtlasSessionState.getQueue();
		filterBundles(allBundles, featureFilter, regionFilter);
	}

	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;

		switch (id)
		{
			case DIALOG_EXIT:
				DialogBuilder2 builder = DialogFactory.createContextDialog(this,
						true);
				builder.setMessageRes(R.string.IDS_EXIT_PRODNAME)
						.setItems(R.string.IDS_YES, new BundleFinishListener(this))
						.setNeutralButton(R.string.IDS_NO , new BundleDismissListener(this))
						.setCanceledOnTouchOutside(false);
				dialog = builder.build();
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back clears the active feature handler and dispatches a request carrying this
			// activity, returning false without calling super.
			FeatureManager.getInstance().clearFeatureHandler();
			UiEngine.getInstance().dispatch(70009, new Object[]{this} ,null);
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	protected void onResume()
	{
		super.onResume();

		LinearLayout layout = (LinearLayout) findViewById(R.id.subscriberList);
		if (visibleBundles.size() > 1)
		{
			layout.setVisibility(View.VISIBLE);
			redisplayDialog();
		}
		else if (visibleBundles.size() == 1)
		{
			// With a single match the list is skipped: that bundle is bought with showProfile true
			// and the activity finishes.
			purchaseBundle(0, true);
			this.finish();
		}
		else
		{
			layout.setVisibility(View.INVISIBLE);
		}

		// A stored position other than -1 is restored as the list selection.
		if (requestState != -1)
		{
			bundleList.setSelection(requestState);
		}
	}

}
