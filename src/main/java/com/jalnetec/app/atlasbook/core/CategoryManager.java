/*
 * Builds and caches the category tree the app shows, reading it lazily through UiEngine's BI
 * helper. loadCategories fetches the root config, and fillCategoryTable flattens its YP branch
 * into displayCategories, numbers the children into categoriesByIndex and appends a
 * roadside-assistance entry. Lookups by code try the categoriesByCode cache first and then a
 * prefix search of the display tree; event categories come from the config's ET branch instead.
 * Most getters call loadCategories when their table is still empty, and reset or reload clear
 * state so the tables get rebuilt. It also hands out locations, map distances, bitmaps and config
 * data taken from the same helpers.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.StateSet;

import com.jalnetec.ab.fileset.FilesetHandler;
import com.jalnetec.app.atlasbook.config.Category2;
import com.jalnetec.app.atlasbook.config.CategoryConfig;
import com.jalnetec.app.atlasbook.config.FeatureGroup;
import com.jalnetec.app.atlasbook.config.MapScale;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.IConfigData;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class CategoryManager {
	private Context context;

	private CategoryConfig rootCategories;

	/**
	 * Flattened YP tree built by flattenCategories; its children are what categoriesByIndex
	 * numbers.
	 */
	private Category2 displayCategories;

	/**
	 * Last child of displayCategories, set only when fillCategoryTable indexes it;
	 * getCategoryByCode treats null here as not loaded yet.
	 */
	private Category2 lastCategory;

	/**
	 * Integer position to Category2 for the display list, with the roadside entry always at the
	 * highest index.
	 */
	private Hashtable categoriesByIndex = new Hashtable();

	/**
	 * Memo of code lookups shared by getCategoryByCode and getEventCategoryByCode, so both use one
	 * key space; fillCategoryTable and reload clear it, reset does not.
	 */
	private Hashtable categoriesByCode = new Hashtable();

	/**
	 * Bitmaps keyed by caller-chosen strings; recycleBitmaps recycles each one and empties the
	 * table.
	 */
	private Hashtable bitmapCache = new Hashtable();

	/**
	 * Scale of each device map level, filled on the first getDistances call and kept after that.
	 */
	private float[] distances;

	/**
	 * Held only by getCategoryTable; fillCategoryTable synchronizes on the manager itself instead.
	 */
	private Object lock = new Object();

	/**
	 * Guards configData and configKey inside getConfigData.
	 */
	Object configLock = new Object();

	private IConfigData[] configData;

	/**
	 * Fileset name that configData was built for; a different name makes getConfigData rebuild the
	 * array.
	 */
	private String configKey;

	private Hashtable mappings;
	/**
	 * Stays -1 until setDetailType stores a value.
	 */
	private int detailType = -1;

	CategoryManager(Context context) {
		this.context = context;
	}

	/**
	 * Depth-first search for the category whose code equals code, falling back to the deepest node
	 * with a non-empty code that is a prefix of code. An exact match in a child ends the loop,
	 * while a prefix match from a later child replaces an earlier one. Example: searching "ABC" in
	 * the tree "" > "A" > "AB" with no "ABC" node returns "AB". Returns null when nothing matches
	 * or before rootCategories is loaded.
	 */
	private Category2 findCategory(Category2 parent, String code) {
		if (rootCategories == null) {
			return null;
		}

		if (parent.getCode().equals(code)) {
			return parent;
		}

		Category2 ret = null;
		Category2 tmp;
		// The empty-code check keeps the root from becoming the prefix fallback, since every
		// string starts with "".
		if (!parent.getCode().equals("") && code.startsWith(parent.getCode())) {
			ret = parent;
		}

		int count = parent.getChildCount();
		for (int i = 0; i < count; ++i) {
			tmp = findCategory(parent.getChild(i), code);
			if (tmp != null) {
				if (tmp.getCode().equals(code)) {
					ret = tmp;
					break;
				} else {
					ret = tmp;
				}
			}
		}
		return ret;
	}

	/**
	 * Returns category unchanged when the helper lists no configured groups; otherwise it returns
	 * a new Category2 with the same caption, name and code whose children are the groups' YP
	 * categories plus category's own children.
	 */
	private Category2 flattenCategories(Category2 category) {
		UiEngine app = UiEngine.initialize(context);
		List temp = app.getBiHelper().getCategories();
		CategoryConfig cf = null;
		List categoryConfig = new ArrayList();
		// Walked from the end, so the groups land in reverse order: groups [G1, G2, G3] give [G3's
		// YP, G2's YP, G1's YP].
		for (int i = temp.size() - 1; i >= 0; i--) {
			cf = (CategoryConfig) temp.get(i);
			categoryConfig.add(cf.getYpCategory());
		}

		if (categoryConfig.size() != 0) {
			for (int i = 0; i < category.getChildCount(); i++) {
				// A childless child with an empty code is moved to the front, ahead of the group
				// entries, and every other child is appended after them; fillCategoryTable later
				// skips the first empty-code entry it meets.
				if (category.getChild(i).getCode().equalsIgnoreCase("")
						&& category.getChild(i).getChildCount() == 0) {
					categoryConfig.add(0, category.getChild(i));
				} else {
					categoryConfig.add(category.getChild(i));
				}
			}

			final String caption = category.getCaption();
			final String name = category.getName();
			final String code = category.getCode();
			// A new node is built, so addChild leaves the original node's child list as it was.
			category = new Category2();
			category.setCaption(caption);
			category.setName(name);
			category.setCode(code);
			Iterator citr2 = categoryConfig.iterator();
			Category2 categoryBf = null;
			while (citr2.hasNext()) {
				categoryBf = (Category2) citr2.next();
				category.addChild(categoryBf);

			}
		}

		return category;
	}

	/**
	 * Loads rootCategories only if missing and throws NullPointerException when the helper still
	 * returns none. It then clears both tables, flattens the YP branch and numbers its children
	 * from 0.
	 */
	private synchronized void fillCategoryTable() {
		if (rootCategories == null) {
			UiEngine app = UiEngine.initialize(context);
			rootCategories = app.getBiHelper().getCategory();
		}
		if (rootCategories == null)
			throw new NullPointerException("fillCategoryTable init error");

		categoriesByIndex.clear();
		categoriesByCode.clear();
		displayCategories = flattenCategories(rootCategories.getYpCategory());
		int count2 = displayCategories.getChildCount();
		boolean flag = false;
		int index2 = 0;
		for (int i = 0; i < count2; i++) {
			Category2 tmp = displayCategories.getChild(i);
			// The first empty-code child is skipped; children before it and every child after it
			// are kept, even a second empty-code one. Example: codes ["", "A", "B"] give 0 -> A
			// and 1 -> B.
			if (flag || !tmp.getCode().equalsIgnoreCase("")) {
				// lastCategory is assigned only when the final child is indexed and is left
				// unchanged when that child is the skipped one.
				if (i == count2 - 1) {
					lastCategory = tmp;
				}

				categoriesByIndex.put(Integer.valueOf(index2++), tmp);
			} else {
				flag = true;
			}
		}

		// The roadside entry goes at index2, one past the last indexed child, and uses the
		// localized string as both its name and its code.
		Category2 roadsideCategory = new Category2();
		roadsideCategory.setName(context
				.getString(R.string.IDS_ROADSIDE_ASSISTANCE));
		roadsideCategory.setCode(context
				.getString(R.string.IDS_ROADSIDE_ASSISTANCE));
		// Pressed, focused and selected share the pressed image. The wildcard state is added last
		// because StateListDrawable uses the first state set that matches, and the wildcard
		// matches every state.
		StateListDrawable iconDrawable = new StateListDrawable();
		iconDrawable.addState(new int[] { android.R.attr.state_pressed },
				UiEngine.getInstance().getContext().getResources().getDrawable(
						R.drawable.roadside_assistance_pressed));
		iconDrawable.addState(new int[] { android.R.attr.state_focused },
				UiEngine.getInstance().getContext().getResources().getDrawable(
						R.drawable.roadside_assistance_pressed));
		iconDrawable.addState(new int[] { android.R.attr.state_selected },
				UiEngine.getInstance().getContext().getResources().getDrawable(
						R.drawable.roadside_assistance_pressed));
		iconDrawable.addState(StateSet.WILD_CARD, UiEngine.getInstance().getContext()
				.getResources().getDrawable(R.drawable.roadside_assistance_normal));
		roadsideCategory.setIcon(iconDrawable);
		categoriesByIndex.put(Integer.valueOf(index2), roadsideCategory);
	}

	/**
	 * Recycles each cached bitmap that is not already recycled, then empties the cache; a recycled
	 * Bitmap can no longer be drawn, so callers must not keep using one.
	 */
	private void recycleBitmaps() {
		Bitmap value;
		Enumeration e = bitmapCache.elements();
		while (e.hasMoreElements()) {
			value = (Bitmap) e.nextElement();
			if (value != null && !value.isRecycled()) {
				value.recycle();
			}
		}
		bitmapCache.clear();
	}

	/**
	 * Loads the categories on first use; an index outside 0 to size-1 returns null.
	 */
	public Category2 getCategory(int index) {
		if (categoriesByIndex.size() == 0) {
			loadCategories();
		}
		return (Category2) categoriesByIndex.get(Integer.valueOf(index));
	}

	/**
	 * Changes cat in place and returns it. If a child's trimmed caption equals the localized "All"
	 * string, ignoring case, cat takes that child's trimmed code. Only the first such child
	 * counts, and cat is left as it was when no child matches.
	 */
	public Category2 trimAllCategoryCode(final Category2 cat) {
		Category2 category = cat;
		String allStr = context.getString(R.string.IDS_ALL);
		int len = category.getChildCount();
		Category2 childCat = null;
		for (int i = 0; i < len; i++) {
			childCat = category.getChild(i);
			if (allStr.equalsIgnoreCase(childCat.getCaption().trim())) {
				category.setCode(childCat.getCode().trim());
				break;
			}

		}
		return category;
	}

	/**
	 * An empty code returns the config's YP default. Other codes check the cache, then run
	 * findCategory over the display tree and cache any hit, including a prefix fallback. A null
	 * code, or a config that still fails to load, gives null.
	 */
	public final Category2 getCategoryByCode(String code) {
		// lastCategory serves as the loaded flag here, so loadCategories runs on every call while
		// it stays null.
		if (lastCategory == null) {
			loadCategories();
		}

		Logger.debug(this, "getCategoryByCode: " + code);

		if (rootCategories == null) {
			loadCategories();
		}

		Category2 category = null;
		if (code != null && rootCategories != null) {
			if (code.equals("")) {
				category = rootCategories.getYpDefault();
			} else {
				category = (Category2) categoriesByCode.get(code);
				if (category != null) {
					return category;
				}

				if (displayCategories == null) {
					fillCategoryTable();
				}

				category = findCategory(displayCategories, code);
				if (category != null) {
					categoriesByCode.put(code, category);
				}
			}
		}
		return category;
	}

	/**
	 * Falls back to defaultStr when the locale value is null or empty.
	 */
	public String getStringOrDefault(String key, String defaultStr) {
		UiEngine app = UiEngine.getInstance();
		String str = app.getBiHelper().getLocaleValue(key);
		return str == null || str.length() == 0 ? defaultStr : str;
	}

	/**
	 * Always fetches the root config again, unlike fillCategoryTable, which keeps an existing one,
	 * and then rebuilds both tables.
	 */
	void loadCategories() {
		UiEngine app = UiEngine.initialize(context);
		rootCategories = app.getBiHelper().getCategory();
		fillCategoryTable();
	}

	/**
	 * Putting a key again drops the old bitmap from the cache without recycling it; a null key or
	 * bitmap makes Hashtable throw NullPointerException.
	 */
	public void cacheBitmap(String key, Bitmap bitmap) {
		bitmapCache.put(key, bitmap);
	}

	/**
	 * Lists the event categories except the one whose code is exactly "All". With localOrGlobal
	 * true, each kept category first has its code replaced through trimAllCategoryCode, which
	 * changes the shared Category2 objects.
	 */
	public Category2[] getCategories(boolean localOrGlobal) {
		Category2 categories = getEventCategories();
		int count = categories.getChildCount();
		List out = new ArrayList();
		Category2 cate;
		for (int i = 0; i < count; i++) {
			cate = categories.getChild(i);
			if (!"All".equals(cate.getCode())) {
				if (localOrGlobal) {
					cate = trimAllCategoryCode(cate);
				}
				out.add(cate);
			}
		}
		return (Category2[]) out.toArray(new Category2[0]);
	}

	/**
	 * Keeps the map's previous search detail type (SEARCH_DETAIL_TYPE numbering).
	 */
	public void setDetailType(int type) {
		this.detailType = type;
	}

	/**
	 * Searches each child of the event branch with findByName and caches the first hit under code.
	 * A null, empty or unknown code returns a new empty Category2 rather than null, and misses are
	 * not cached.
	 */
	public Category2 getEventCategoryByCode(String code) {
		if (rootCategories == null) {
			loadCategories();
		}

		Logger.debug(this, "getEventCategoryByCode: " + code);

		Category2 category = null;
		if (code == null || code.equals("")) {
			category = new Category2();
		} else {
			// This cache is shared with getCategoryByCode, so a code cached by one lookup is
			// returned by the other.
			category = (Category2) categoriesByCode.get(code);
			if (category == null) {
				for (int i = 0; i < rootCategories.getEtCategory()
						.getChildCount(); i++) {
					category = rootCategories.getEtCategory().getChild(i)
							.findByName(code);
					if (category != null) {
						categoriesByCode.put(code, category);
						break;
					}
				}
			}
			if (category == null) {
				category = new Category2();
			}
		}
		return category;
	}

	/**
	 * Returns the live Hashtable, not a copy, so callers see later clears and rebuilds.
	 */
	public Hashtable getCategoryTable() {
		synchronized (lock) {
			if (categoriesByIndex.size() == 0) {
				loadCategories();
			}
			return categoriesByIndex;
		}
	}

	/**
	 * Reads the flattened tree directly, so the result can be the empty-code entry that
	 * categoriesByIndex skips.
	 */
	public Category2 getDefaultCategory() {
		if (displayCategories == null) {
			loadCategories();
		}
		return displayCategories.getChild(0);
	}

	/**
	 * One clip of the voice fileset (type 5) by its name.
	 */
	public byte[] getAudioData(String clipName)
			throws ErrorCodeException {
		UiEngine app = UiEngine.initialize(context);
		return app.getBiHelper().readRawFile(clipName);
	}

	public Bitmap getCachedBitmap(String key) {
		return (Bitmap) bitmapCache.get(key);
	}

	public CategoryConfig getRootCategoryGroup() {
		if (categoriesByIndex.size() == 0) {
			loadCategories();
		}
		return rootCategories;
	}

	public final String getDefaultName() {
		return null;
	}

	/**
	 * Tries the live last fix first, then the saved location, and tags either with the "addr" zoom
	 * level under location_level. With neither available, it builds a location at the admin
	 * position with level 3. The extras are set on the returned Location object itself.
	 */
	public final Location getBestLocation() {
		Location loc = UiEngine.initialize(context).getLocationHelper().getLastLocation();
		if (loc != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("location_level", UiEngine.getInstance().getBiHelper().getZoomLevel("addr"));
			loc.setExtras(bundle);
		} else {
			loc = getSavedLocation();
			if (loc == null) {
				loc = new Location("tmp");
				float position[] = UiEngine.getInstance().getBiHelper()
						.getAdminLocation();
				loc.setLatitude(position[0]);
				loc.setLongitude(position[1]);
				Bundle bundle = new Bundle();
				bundle.putInt("location_level", 3);
				loc.setExtras(bundle);
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("location_level", UiEngine.getInstance().getBiHelper().getZoomLevel("addr"));
				loc.setExtras(bundle);
			}
		}
		return loc;
	}

	/**
	 * Uses the same fallback order as getBestLocation but adds no extras, and returns null when
	 * neither source has a position.
	 */
	public final Location getLastKnownLocation() {
		UiEngine app = UiEngine.initialize(context);
		Location loc = app.getLocationHelper().getLastLocation();
		if (loc == null) {
			loc = getSavedLocation();
		}
		if (loc != null) {
			Logger.debug(this, "read gpx from preference latitude:"
					+ loc.getLatitude() + ", longitude:" + loc.getLongitude());
		} else {
			Logger.debug(
					this,
					"read gpx from preference. There NO last known client position!");
		}
		return loc;
	}

	/**
	 * Same as the last fallback of getBestLocation: the admin position, with index 0 as latitude
	 * and 1 as longitude, at level 3.
	 */
	public final Location getDefaultLocation() {
		Location loc = new Location("tmp");
		float position[] = UiEngine.getInstance().getBiHelper().getAdminLocation();
		loc.setLatitude(position[0]);
		loc.setLongitude(position[1]);
		Bundle bundle = new Bundle();
		bundle.putInt("location_level", 3);
		loc.setExtras(bundle);
		return loc;
	}

	public Location getSavedLocation() {
		UiEngine app = UiEngine.initialize(context);
		return AppSettings.getInstance(app.getContext()).getLastLocation();
	}

	/**
	 * Icon of index 0, the first indexed category, which is not always displayCategories' first
	 * child.
	 */
	public Drawable getDefaultIcon() {
		if (categoriesByIndex.size() == 0) {
			loadCategories();
		}
		return ((Category2) categoriesByIndex.get(Integer.valueOf(0)))
				.getIcon();
	}

	public Category2 getEventCategories() {
		if (rootCategories == null) {
			loadCategories();
		}
		return rootCategories.getEtCategory();
	}

	public FeatureGroup getPreferenceProfile() {
		String navId = UiEngine.getInstance().getE2Helper().getCurrentLocale();
		UiEngine app = UiEngine.initialize(context);
		return app.getBiHelper().getVoiceReader(navId);
	}

	public String[] getCategoryCodes() {
		UiEngine app = UiEngine.initialize(context);
		List tempList = app.getBiHelper().getAdminList();
		return (String[]) tempList.toArray(new String[tempList.size()]);
	}

	/**
	 * Built once and returned as the same array each time; reset does not clear it, so later
	 * changes to the device levels are not picked up.
	 */
	public float[] getDistances() {
		if (distances == null) {
			UiEngine app = UiEngine.getInstance();
			List mapList = app.getBiHelper().getDeviceLevels();
			distances = new float[mapList.size()];
			for (int i = 0; i < mapList.size(); i++) {
				distances[i] = ((MapScale) mapList.get(i)).scale;
			}
		}
		return distances;
	}

	/**
	 * A null service list yields a one-element array holding an empty string, not an empty array.
	 */
	public String[] getCategoryNames() {
		UiEngine app = UiEngine.getInstance();

		List tempList = app.getBiHelper().getServiceList();
		return tempList == null ? new String[] { "" } : (String[]) tempList
				.toArray(new String[tempList.size()]);
	}

	/**
	 * Recycles bitmaps, clears the helpers' caches and nulls the root so the next getter loads
	 * again. categoriesByCode, displayCategories, distances, configData and mappings are kept.
	 */
	public void reset() {
		recycleBitmaps();

		UiEngine app = UiEngine.getInstance();
		app.getBiHelper().clearCaches();
		app.getE2Helper().resetCaches();
		categoriesByIndex.clear();
		lastCategory = null;
		rootCategories = null;
	}

	public HashMap getStoredMap() {
		UiEngine app = UiEngine.getInstance();
		return app.getBiHelper().getAdminSettings();
	}

	/**
	 * Unlike reset, this rebuilds at once: nulling categoryCache makes the helper fetch again, and
	 * fillCategoryTable then loads a fresh root.
	 */
	public void reload() {
		UiEngine app = UiEngine.getInstance();
		// drop the loader's cached category config before rebuilding the tables
		app.getBiHelper().categoryCache = null;
		categoriesByIndex.clear();
		categoriesByCode.clear();
		rootCategories = null;
		fillCategoryTable();
	}

	/**
	 * Rebuilds six entries when none exist or the fileset name for 2 differs from the last one, in
	 * the order directions, images, voices, voice properties, TTF mapping and HOV mapping.
	 * configKey and the new array are set before the loads, so after a logged NBException the
	 * partly filled array is returned and kept until the name changes.
	 */
	public IConfigData[] getConfigData() {
		synchronized (configLock) {
			String key = UiEngine.getInstance().getE2Helper().getFilesetName(2);
			if (configData == null || !key.equals(configKey)) {
				configKey = key;
				try {
					FilesetHandler fileset = UiEngine.getInstance().getGlHelper().getFilesetHandler();
					MapConfigLoader configLoader = UiEngine.getInstance().getBiHelper();
					configData = new IConfigData[6];
					configData[0] = configLoader.getDirectionsConfig(fileset);
					configData[1] = configLoader.getImagesConfig(fileset);
					configData[2] = configLoader.getVoicesConfig(fileset);
					configData[3] = configLoader
							.getVoicePropertiesConfig(fileset);
					configData[4] = configLoader.getTtfMappingConfig(fileset);
					configData[5] = configLoader.getHovMapping(fileset);
				} catch (NBException e) {
					Logger.logException(e);
				}
			}
			return configData;
		}
	}

	/**
	 * Fetched once and kept; if the helper returns null, it is asked again on the next call.
	 */
	public Hashtable getMappings() {
		if (mappings == null) {
			UiEngine app = UiEngine.getInstance();
			mappings = app.getBiHelper().getConfigTable();
		}
		return mappings;
	}

	public String getDefaultSearchParameters() {
		if (rootCategories == null) {
			loadCategories();
		}
		return rootCategories.getScheme();
	}

	public void releaseBitmaps() {
		recycleBitmaps();
	}
}
