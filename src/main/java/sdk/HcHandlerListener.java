/*
 * Handler listener that also receives a vector map cache result.
 */
package sdk;

import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;

public interface HcHandlerListener extends NBHandlerListener {
	public void handleHcResult(VectorMapCache result, NBHandler handle );

}
