/*
 * Debug preference click listener that logs global allocation sizes, writes a memory dump under a
 * running index, and shows a toast when done.
 */
package com.jalnetec.app.atlasbook.preference;

import android.os.Debug;
import android.preference.Preference;
import android.widget.Toast;

import com.jalnetec.app.atlasbook.AppGlobals;
import com.jalnetec.app.atlasbook.navigation.util.MemoryDumpUtil;
import com.jalnetec.app.util.log.Logger;

class MemoryDumpClickListener
  implements Preference.OnPreferenceClickListener
{
  final AppPreferences preferences;

  MemoryDumpClickListener(AppPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    Logger.d(this, "memory usage:(currently)");
    Logger.d(this, "Globle\t\tNative\t External");
    // Values are tab-separated so they line up under the header row logged just before.
    Logger.d(this, Debug.getGlobalAllocSize() + "\t\t" + Debug.getGlobalExternalAllocSize() + "\t\t" + Debug.getGlobalExternalFreedSize());
    // Post-increment passes the current index and then advances the shared counter, so successive
    // dumps get 0, then 1, and so on.
    MemoryDumpUtil.dumpMemory(AppGlobals.memoryDumpIndex++);
    Toast.makeText(this.preferences, "Dump complete", 5000).show();
    return true;
  }
}
