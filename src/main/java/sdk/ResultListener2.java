package sdk;

import java.util.Vector;

/**
 * ResultListener2 interface for the SDK
 **/

public interface ResultListener2 {

    /**
     * Receives the loaded items as one Vector.
     */
    void onItemsLoaded(Vector items);

}
