/*
 * Builds category trees from a "catconfig" element and loads their icons from a named fileset. The
 * constructor reads the scheme, then sends each top-level child to the hidden, yp or et tree
 * according to its "role" attribute. parseCategories recurses through nested elements to make
 * Category2 nodes, filling in default captions, titles and icons. Bitmaps pass through a cache
 * held by UiEngine's helper and are combined into state drawables plus raw icon bytes.
 * findCategory and findEtCategory then search the finished trees.
 */
package com.jalnetec.app.atlasbook.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.ab.fileset.Fileset;
import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

import java.io.ByteArrayOutputStream;

public class CategoryConfig {

    /**
     * First category, in parse order across all trees, whose role is "ypdefault"; null if none has
     * it.
     */
    private Category2 ypDefault;

    /**
     * Used to look up the localized "All" string while parsing.
     */
    private Context context;

    /**
     * Built only from a role-less top-level element named exactly "Hidden Categories"; other
     * role-less elements are skipped.
     */
    private Category2 hiddenCategories;
    
    private Category2 etCategory;
    
    private Category2 ypCategory;
    
    private String ypName;

    private String scheme;

    /**
     * Name of the fileset that icon files are read from.
     */
    private String filesetName = "";

	  /**
	   * Parses the category tree from a "catconfig" element.
	   *
	   * @param config top level "catconfig" element
	   * @throws com.jalnetec.app.util.ErrorCodeException if the element is not named "catconfig"
	   */
    public CategoryConfig(ConfigElement config, Context context, String filesetName) throws ErrorCodeException {
      
        this.context = context;
        this.filesetName = filesetName;

        if (!config.getName().equals("catconfig")) {
            throw new ErrorCodeException(0, this);
        }

        ConfigElement element = null;
    		String role = null;
        
        try {
        	// "scheme" is required: if it is missing, the ConfigException becomes code 1 and
        	// nothing is built.
        	scheme = config.getString("scheme");

	        for (int i = 0; i < config.getElementCount(); i++) {
	            element = config.getElement(i);
	            if (element == null) {
	                continue;
	            }
	
	            // A missing role comes back as "", so it takes the first branch.
	            role = this.getOptionalString(element, "role");
	            if (role == null || role.length() == 0) {
	            	if (element.getString("name").equals("Hidden Categories")) {
	            		hiddenCategories = new Category2();
	                    if (element.hasAttribute("icon"))
	                    	loadIcons(hiddenCategories, element.getString("icon"));
	                    	
	                    parseCategories(element, hiddenCategories);
	            	}
	            } else if (role.equals("yp")) {
	            		// If several top-level elements have role "yp", each replaces the previous
	            		// tree, so the last one is kept.
	            		ypName = element.getString("name");
	            		ypCategory = new Category2();
	            		
	            		ypCategory.setName(ypName);
	
	                    if (element.hasAttribute("icon")) {
	                            loadIcons(ypCategory, element.getString("icon"));
	                    } else {
	                            // Without an icon attribute the yp root gets the bundled custom
	                            // drawable and no icon bytes.
	                            ypCategory.setIcon(UiEngine.getInstance().getContext().getResources().getDrawable(R.drawable.custom));
	                    }

	                    parseCategories(element, ypCategory);
	            } else if (role.equals("et")) {
	                etCategory = new Category2();

	                // Here "icon" is required; if it is absent, getString raises ConfigException,
	                // which becomes code 1.
	                loadIcons(etCategory, element.getString("icon"));
	
	                parseCategories(element, etCategory);
	            }
	        }
	        
        } catch (ConfigException ce) {
            throw new ErrorCodeException(1, this, ce);
        }
    }

	  // Returns the attribute value, or an empty string if it is missing.
    private String getOptionalString(ConfigElement element, String name) {
    	  String result = null;
        // Any exception from getString, including a missing attribute, is swallowed so the caller
        // gets "".
        try {
            result = new String(element.getString(name));
        } catch (Exception e) {
        }

        if (result == null) {
            result = new String("");
        }

        return result;
    }

    /**
     * Reads files named icon and icon + "_pressed"; when there is no pressed file, the normal
     * bitmap is reused. For example, icon "food" reads "food", "food_pressed" and "food_night".
     * The night bytes are stored separately from the drawable.
     */
    private void loadIcons(Category2 category, String icon) {
        // An empty name loads nothing, and the category keeps any icon it already had.
        if (icon.length() == 0) {
            return;
        }

        ByteArrayOutputStream baos = null;
        StateListDrawable d = null;

        Bitmap bitmap = loadBitmap(icon);

        // load icon_pressed; an icon without a pressed variant uses the default bitmap
        Bitmap pressed = loadBitmap(icon + "_pressed");
        if (pressed == null) {
            pressed = bitmap;
        }
        // The night variant is read as raw bytes and never goes through the bitmap cache.
        byte[] nightMode = loadIconBytes(icon + "_night");
        if (nightMode == null) {
            baos = new ByteArrayOutputStream();
            // With no night file, the normal bitmap is re-encoded as PNG so getIconData always has
            // bytes; PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            nightMode = baos.toByteArray();
        }

        d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(pressed));
        d.addState(new int[]{android.R.attr.state_focused}, new BitmapDrawable(pressed));
        d.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(pressed));
        // StateListDrawable uses the first matching state set, so WILD_CARD must come last;
        // otherwise it would hide the pressed, focused and selected entries.
        d.addState(StateSet.WILD_CARD, new BitmapDrawable(bitmap));
        
        category.setIcon(d);
        category.setIconData(nightMode);
    }

    /**
     * Returns null when the file is absent or when the fileset lookup throws; the FilesetException
     * is only logged.
     */
    private byte[] loadIconBytes(String name) {
        byte[] imgData = null;

        try {
            Fileset set = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(filesetName));
            set.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            imgData = set.getFileData(name);

            if (imgData == null) {
                DebugLog.error(this, "Icon " + name + "Can't found");
                return null;
            }
        } catch (FilesetException fe) {
            DebugLog.logException(fe);
        }

        return imgData;
    }

    /**
     * A cached bitmap is returned only if it has not been recycled; otherwise the file is decoded
     * and cached under the same name. Returns null when the file is missing or the fileset lookup
     * fails.
     */
    private Bitmap loadBitmap(String name) {
        Bitmap bm = null;
        byte[] imgData = null;

        bm = UiEngine.getInstance().getEpHelper().getCachedBitmap(name);
        if (bm != null && !bm.isRecycled()) {
            return bm;
        }
        try {
            Fileset set = UiEngine.getInstance().getGlHelper().getFilesetHandler().getFileset(new FilesetProperty(filesetName));
            set.getProperty().setEncoding(UiEngine.getInstance().getE2Helper().getEncoding());
            imgData = set.getFileData(name);

            if (imgData == null) {
                DebugLog.error(this, "Icon " + name + "Can't found");
                return null;
            }

            // decodeByteArray returns null for bytes it cannot decode.
            bm = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
            DebugLog.debug(this, "Decode bitmap for icon:" + name);

            UiEngine.getInstance().getEpHelper().cacheBitmap(name, bm);
        } catch (FilesetException fe) {
            DebugLog.logException(fe);
        }
        return bm;
    }
    
    public Category2 getYpDefault() {
        return ypDefault;
    }

    /**
     * Searches by code: first the yp tree, then the hidden categories, then the et tree, and the
     * first hit wins. The hidden categories are consulted only when a yp tree exists.
     */
    public Category2 findCategory(String code) {
        Category2 result = null;
        
        if(ypCategory != null){
	        result = ypCategory.findByName(code);
	        
	        if (result == null && hiddenCategories != null) {
	        	result =  hiddenCategories.findByName(code);
	        }
        }
        
        if (result == null && etCategory != null) {
            result = etCategory.findByName(code);
        }

        return result;
    }

    /**
     * Depth-first: each child element becomes a node attached to categoryNode before its own
     * children are parsed. That way the node's parent, code and icon are settled before its
     * descendants read them.
     */
    protected void parseCategories(ConfigElement parentElement, Category2 categoryNode) throws ConfigException {
        Category2 category;
    		String    title;
        String    caption;
        String    icon;
        String    role;
        String    code;

        ConfigElement currentconfig;

        for (int k = 0; k < parentElement.getElementCount(); k++) {
            currentconfig = parentElement.getElement(k);

            if (currentconfig == null) {
                continue;
            }

            category = new Category2();

            String name = currentconfig.getString("name");
            category.setName(name);
            caption = getOptionalString(currentconfig, "caption");
            // Caption and title fall back to the name, so <c name="Food"/> gets caption and title
            // "Food".
            if (caption != null && caption.length() != 0) {
                category.setCaption(caption);
            } else {
                category.setCaption(name);
            }

            title = getOptionalString(currentconfig, "title");
            if (title != null && title.length() != 0) {
                category.setTitle(title);
            } else {
                category.setTitle(name);
            }

            // A missing code is stored as "".
            code = this.getOptionalString(currentconfig, "code");
            category.setCode(code);
            // an "All" child sharing the parent's code takes over the parent's name
            if (!categoryNode.getCode().equalsIgnoreCase("") && categoryNode.getCode().equalsIgnoreCase(code)
                    && name.equalsIgnoreCase(context.getString(R.string.IDS_ALL))) {
                // Example: parent "Food" with code "F" has a child named with the localized "All"
                // string and code "F". The parent's code becomes "" and the child takes the name
                // "Food", so findByName("F") now finds the child. Only the first such child
                // matches, because the parent's code is now empty.
                categoryNode.setCode("");
                category.setName(categoryNode.getName());
            }

            icon = this.getOptionalString(currentconfig, "icon");
            if (icon != null && icon.length() != 0) {
                loadIcons(category, this.getOptionalString(currentconfig, "icon"));
            } else if (categoryNode.getIcon() != null){
            	// The child shares the parent's drawable instance, but its icon bytes stay null
            	// because only setIcon is called.
            	category.setIcon(categoryNode.getIcon());
            } else {
            	category.setIcon(UiEngine.getInstance().getContext().getResources().getDrawable(R.drawable.custom));
            }

            // Once set, ypDefault is never replaced, so later "ypdefault" roles are ignored.
            if (ypDefault == null) {
                role = getOptionalString(currentconfig, "role");
                if (role != null && role.equals("ypdefault")) {
                    ypDefault = category;
                }
            }

            categoryNode.addChild(category);

            if (currentconfig.getElementCount() > 0) {
                this.parseCategories(currentconfig, category);
            }
        }
    }

    /**
     * @return the etCategory
     */
    public Category2 getEtCategory() {
        return etCategory;
    }

    /**
     * A null code returns the et root itself. Otherwise only direct children are checked, by name
     * rather than code, and null is returned on no match. The et tree must already have been
     * built.
     */
    public Category2 findEtCategory(String code) {
        Category2 result = null;

        if (code == null) {
            return etCategory;
        }

        int count = etCategory.getChildCount();
        String name;
        for (int i = 0; i < count; i++) {
            name = etCategory.getChild(i).getName();
            if (name.equals(code)) {
                return etCategory.getChild(i);
            }
        }
        return result;
    }

    /**
     * @return the hiddenCategories
     */
    public Category2 getHiddenCategories() {
        return hiddenCategories;
    }

    /**
     * @return the ypCategory
     */
    public Category2 getYpCategory() {
        return ypCategory;
    }

    /**
     * @return the scheme
     */
    public String getScheme() {
        return scheme;
    }
    
	public String getYpName() {
		// Never returns null, so callers can compare the result directly.
		return ypName != null ? ypName : "";
	}
}
