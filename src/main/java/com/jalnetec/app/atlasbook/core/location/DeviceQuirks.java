/*
 * Answers device-specific yes/no checks by comparing the running device's model name with fixed
 * comma-separated lists. The model is trimmed and stripped of hyphens and spaces, but list entries
 * are only trimmed, so an entry must be written in that stripped form to match.
 */
package com.jalnetec.app.atlasbook.core.location;

import android.os.Build;

import java.util.Arrays;

/** Collection of well-known device quirks. */
public class DeviceQuirks {
    /**
     * Splits on commas and trims each entry, so "ADR6350, C771" yields "ADR6350" and "C771". The
     * match is exact and case-sensitive.
     */
    private static boolean isModelListed(String shShModels) {
        final String normModel = normalizeModel(Build.MODEL);
        String[] models = shShModels.split(",");
        for (int i = 0; i < models.length; ++i) {
            models[i] = models[i].trim();
        }
        return Arrays.asList(models).contains(normModel);
    }


    /**
     * For example, "Galaxy Nexus" becomes "GalaxyNexus" and "DROID X2" becomes "DROIDX2".
     */
    private static String normalizeModel(String model) {
        final String refill = model.trim().replaceAll("-", "");
        return refill.replaceAll(" ", "");
    }

    public static boolean isAdrModel() {
        return isModelListed("ADR6350, SCHI500, C771, ADR6330VW");
    }
    
    public static boolean isNotGalaxyNexus() {
        return !isModelListed("GalaxyNexus");
    }

    public static boolean isDroidX2Legacy() {
        // This compares the raw, unnormalized model, so only the exact string "DROID X2" takes the
        // SDK-version branch.
        if (Build.MODEL.equals("DROID X2")) {
            return Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD;
        } else {
            return isModelListed("");
        }
    }

    public static boolean isAdrModelExtended() {
        return isModelListed("ADR6300, ADR6325, ADR6330VW, ADR6350, C771");
    }
    
}
