package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.QuadrangleBoundingBox;
import com.jalnetec.nb.tile.unifiedmap.MapConfiguration;

/**
 * MODE_0 is declared as int while MODE_1 to MODE_3 are bytes, so use an int where all four are
 * needed.
 */
public interface TileMapService {
    public final static int MODE_0 = 0;
    public final static byte MODE_1 = 1;
    public final static byte MODE_2 = 2;
    public final static byte MODE_3 = 3;

    /**
     * Starts the map manager; does not throw any exception.
     */
    public void start();

    /**
     * Sets the bounding boxes over which map information is collected.
     * 
     * @param qbox
     *            Array of QuadrangleBoundingBox objects over which map information is collected
     * @param zoomLevel
     *            zoom level for the bounding boxes
     */

    public void setBoundingBoxes(QuadrangleBoundingBox[] qbox, byte zoomLevel);

    /**
     * This method checks if a single tile is available in the tilemap cache
     * 
     * @param iRow
     *            row for which the tile availability has to be checked
     * @param iCol
     *            col for which the tile availability has to be checked
     * @param iZoomLevel
     *            zoom level for which the tile availability has to be checked
     * @return true if the single tile exists in the cache, false otherwise
     * @throws NBException
     */
    public boolean isTileAvailable(int iRow, int iCol, int iZoomLevel) throws NBException;

    /**
     * Returns one configuration array for the given row and column pairs. Each inner array is read
     * as one tile coordinate pair.
     */
    public MapConfiguration[] getMapConfigurations(int[][] rowColPairs);

}
