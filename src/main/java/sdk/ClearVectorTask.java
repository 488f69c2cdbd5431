/*
 * Task whose work reports success to its owner's callback with a null vector.
 */
package sdk;

import java.util.Vector;

class ClearVectorTask extends ValueHolder {
  
  final TileSourceUpdater owner;
  
  ClearVectorTask(TileSourceUpdater owner) {
    this.owner = owner;
  }
  
  @Override
  public void doWork() {
    owner.callback.onSuccess((Vector) null);
  }
} //~ ClearVectorTask
