/*
 * Orders map tiles by ascending priority.
 */
package sdk;

import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.util.Comparator;

/*package*/ class TilePriorityComparator implements Comparator {
	
	final MapTileQueue owner;
	
	TilePriorityComparator(MapTileQueue q) {
		owner = q;
	}

	@Override
	public int compare(Object o1, Object o2) {
		MapTile tile1 = (MapTile)o1;
		MapTile tile2 = (MapTile)o2;
		
		// Never returns 0: equal priorities give 1, so compare(a, b) and compare(b, a) both return
		// 1 for such tiles.
		int result = -1;
		if (tile1.getPriority() < tile2.getPriority()) {
			result = -1;
		} else {
			result = 1;
		}
		
		return result;
	}

}
