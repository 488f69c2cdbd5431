/*
 * Gathers the navigation services a component needs behind one interface: guidance data, unified
 * map data, offline data, preferences, navigation status and the vector map processor and handler,
 * each supplied by one getter.
 */
package sdk;

import com.jalnetec.nb.navigation.GuidanceInformation;
import com.jalnetec.nb.navigation.MapProcessor;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.VectorMapHandler;
import com.jalnetec.nb.tile.unifiedmap.UnifiedmapDataManagerInternal;

public interface NavigationContext {
	GuidanceInformation getGuidanceInformation();

	UnifiedmapDataManagerInternal getUnifiedmapDataManager();

	OfflineDataManager getDataManager();

	Preferences getNavPreferences();

	NavStatusNotifier getNavStatus();

	MapProcessor getVectorMapProcessor();

	VectorMapHandler getVectorMapHandler();
}
