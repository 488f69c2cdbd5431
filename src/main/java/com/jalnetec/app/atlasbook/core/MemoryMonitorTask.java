/*
 * Periodic task that writes a heap dump when allocated heap passes a limit set in AppSettings. At
 * most five dumps are written before monitoring stops.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.os.Debug;

import com.jalnetec.app.util.log.Logger;

import java.io.IOException;

class MemoryMonitorTask implements Runnable{
    final MemoryMonitorManager monitor;
    MemoryMonitorTask(MemoryMonitorManager memoryMonitorManager) {
        monitor = memoryMonitorManager;
    }

    @Override
    public void run() {
        UiEngine engine = UiEngine.getInstance();
        Context context = engine.getContext();
        AppSettings settings = AppSettings.getInstance(context);
        // The setting is in megabytes and is converted to bytes, so 64 becomes 67108864.
        long threshold = (long) settings.getMemoryDumpThreshold() * 1024L * 1024L; // M
        long heapFreeSize = Runtime.getRuntime().freeMemory();
        long heapSize = Runtime.getRuntime().totalMemory();
        // Allocated memory is the current heap total minus its free part, not the maximum heap
        // size.
        long heapAllocatedSize = heapSize - heapFreeSize;
        if (heapAllocatedSize < threshold) {
            return;
        }
        // stop monitoring after five heap dumps
        if (monitor.sampleCount >= 5) {
            monitor.scheduler.shutdownNow();
        } else {
            monitor.sampleCount++;
            long heapMaxSize = Runtime.getRuntime().maxMemory();
            StringBuffer sb = new StringBuffer();
            sb.append("Heap Size: ").append(heapSize).append("bytes").append("\n");
            sb.append("Allocated: ").append(heapAllocatedSize).append("bytes").append("\n");
            sb.append("Free: ").append(heapFreeSize).append("bytes").append("\n");                
            sb.append("maxMem: ").append(heapMaxSize).append("bytes\n\n");
            Logger.debug("MemoryMonitorManager", sb.toString() );
            long curr = System.nanoTime();
            // The sample count and nano time keep each dump file name distinct.
            String fileName = "/sdcard/memory_prof_" + monitor.sampleCount + "_" + curr + ".hprof";
            String msg = "Allocated Memory reach to " + heapAllocatedSize + "Bytes, starting heap dump...";
            monitor.postToUiThread(context, msg);
            // A failed dump is reported on the UI thread instead of being thrown, so the scheduled
            // task keeps running.
            try {
                Debug.dumpHprofData(fileName);
                msg = "Memory has been dumped to file " + fileName;
                monitor.postToUiThread(context, msg);
            } catch (IOException e) {
                msg = "Memory dump failed due to: "+e;
                monitor.postToUiThread(context, msg);
            }                    
        }
    }
}
