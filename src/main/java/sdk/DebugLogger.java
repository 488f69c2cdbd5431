/*
 * Adapts the IDebug interface onto the static Debug.log call. Each method forwards its message or
 * throwable with the log id fixed at construction and the level matching the method's name, so
 * callers holding an IDebug never supply the id.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;

public class DebugLogger implements IDebug {
   /**
    * Set once in the constructor and attached to every forwarded entry.
    */
   private long logId;

   public DebugLogger(long logId) {
      this.logId = logId;
   }

   public void error(String message) {
      Debug.log(message, this.logId, Debug.DEBUG_LEVEL_ERROR);
   }

   public void error(Throwable error) {
      Debug.log(error, this.logId, Debug.DEBUG_LEVEL_ERROR);
   }

   public void info(String message) {
      Debug.log(message, this.logId, Debug.DEBUG_LEVEL_INFORMATION);
   }

   public void severe(String message) {
      Debug.log(message, this.logId, Debug.DEBUG_LEVEL_SEVERE);
   }

   public void severe(Throwable error) {
      Debug.log(error, this.logId, Debug.DEBUG_LEVEL_SEVERE);
   }

   public void warn(String message) {
      Debug.log(message, this.logId, Debug.DEBUG_LEVEL_WARNING);
   }

   public void warn(Throwable error) {
      Debug.log(error, this.logId, Debug.DEBUG_LEVEL_WARNING);
   }
}
