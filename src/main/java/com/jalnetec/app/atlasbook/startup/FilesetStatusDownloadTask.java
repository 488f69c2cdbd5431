/*
 * Startup task that builds the filesets for a data type from names supplied by the UI engine and
 * hands them to the fileset manager, together with a FilesetUpdateListener tied back to this task.
 * onStart builds the AllDATA list when its condition holds, and otherwise asks the task context to
 * start it. The filesets field holds the ones still to download. filterNeeded narrows a given
 * array to matching entries of that list and records in app settings that a download is needed. On
 * error, the manager's cache is cleared and then reset.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.AppConfig;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.FilesetManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the filesets of each data type and starts their download through the
 * fileset manager, keeping track of the filesets that need downloading.
 * 
 */
public class FilesetStatusDownloadTask extends AtlasTaskBase {

    /**
     * Set to true once filterNeeded finds any match. It is not reset to false anywhere in this
     * class, so it stays true for the task's lifetime.
     */
    private boolean needDownload;
    /**
     * Set to null at the start of every download. filterNeeded treats null or empty as nothing to
     * download.
     */
    List filesets;  // contains filesets to download
    private Activity activity;
    /**
     * False with either constructor, since the second one chains to the first.
     */
    final boolean silent;
    /**
     * True selects loadFilesets and false selects loadFilesetsForced. It is true unless the
     * two-argument constructor passes false.
     */
    private boolean showDialog;

    /**
     * These per-type arrays are read by getFilesets and the getters but are not assigned anywhere
     * in this class. Until set, they are null, and getFilesets returns null for their type.
     */
    FilesetProperty[] dataFilesets;
    FilesetProperty[] imageFilesets;
    FilesetProperty[] voiceFilesets;
    FilesetProperty[] customPoiFilesets;
    FilesetProperty[] guidanceConfigFilesets;
    FilesetProperty[] guidanceFontFilesets;
    FilesetProperty[] languageFilesets;
    FilesetProperty[] poiExtFilesets;
    
    String tag = "****FilesetStatusDownloadTask*****";

    /**
     * Not assigned in this class; getError returns it as is, which is null unless it has been set.
     */
    NBException error;

    public FilesetStatusDownloadTask(TaskHost owner) {
        // Fixes the AlwaysAllowCheck condition used by isConditionMet, and takes the activity from
        // the owner for the settings write in filterNeeded.
        super(new AlwaysAllowCheck(), owner);
        silent = false;
        showDialog = true;
        this.activity = owner.getActivity();
    }

    public FilesetStatusDownloadTask(TaskHost owner, boolean showDialog) {
        this(owner);
        // Runs after the chained constructor and overrides its default of true.
        this.showDialog = showDialog;
    }

    private void downloadFilesets(FilesetProperty[] filesetProperty) {
        FilesetManager manager = UiEngine.getInstance().getGlHelper();
        // Clearing the list before loading means filterNeeded sees no filesets to download until
        // the list is set again.
        filesets = null;
        FilesetUpdateListener filesetListener = new FilesetUpdateListener(this);
        if (showDialog) {
            manager.loadFilesets(filesetProperty, filesetListener);
        } else {
            manager.loadFilesetsForced(filesetProperty, filesetListener);
        }
    }

    /**
     * Retrieve the filesets pertaining the argument type.
     * 
     * @param type
     */
    static FilesetProperty[] buildFilesets(DataType type) {
        // Each case asks getE2Helper for names by index and wraps every name in a new
        // FilesetProperty, so each call returns a fresh array. A type without a case leaves this
        // null.
        FilesetProperty[] filesets = null;
        switch (type) {
        case DATA:
            // DATA uses indexes 1, 6, 4, 8, 2, 7 and 9 in that order, giving seven filesets.
            filesets = new FilesetProperty[] {
                    new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                            .getInstance().getE2Helper().getFilesetName(
                                    1)),
                    new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                            .getInstance().getE2Helper().getFilesetName(
                                    6)),
                    new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                            .getInstance().getE2Helper().getFilesetName(
                                                4)),
                    new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                            .getInstance().getE2Helper().getFilesetName(
                                                8)),
                    new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                            .getInstance().getE2Helper().getFilesetName(
                                    2)),
                    new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                            .getInstance().getE2Helper().getFilesetName(
                                                7)),
                    new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                            .getInstance().getE2Helper().getFilesetName(
                                    9)) };
            break;
        case POIEXT:
            filesets = new FilesetProperty[] { new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(11)) };
            break;
        case IMAGES:
            String[] fns = com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getImageFilesetNames();
            // One extra slot holds the index-3 name at position 0, and the image names follow,
            // shifted by one. With two image names the result has three entries, with the names at
            // positions 1 and 2.
            filesets = new FilesetProperty[fns.length + 1];
            filesets[0] = new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                            3));
            for (int i = 0; i < fns.length; i++) {
                filesets[i + 1] = new FilesetProperty(fns[i]);
            }
            break;
        case VOICES:
            filesets = new FilesetProperty[] { new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                            5)) };
            break;
        case GUIDANCE_CONFIG:
            filesets = new FilesetProperty[] { new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                            10)) };
            break;
        case GUIDANCE_FONT:
            filesets = new FilesetProperty[] { new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                            12)) };
            break;
        case LANGUAGE:
            filesets = new FilesetProperty[] {
                    new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                            .getInstance().getE2Helper().getFilesetName(
                                    0)),
                    new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                            .getInstance().getE2Helper().getFilesetName(
                                    9)) };
            break;
        case CUSTOMPOI:
            String[] customPoisString = AppSettings.getInstance(
                    com.jalnetec.app.atlasbook.core.UiEngine.getInstance()
                            .getContext()).getCustomPoisRaw();
            // There is one fileset per stored custom POI entry, each path built by
            // buildCategoryConfigPath. With no entries, the result is an empty array, not null.
            filesets = new FilesetProperty[customPoisString.length];
            for (int i = 0; i < filesets.length; i++) {
                filesets[i] = new FilesetProperty(Utilities
                        .buildCategoryConfigPath(customPoisString[i]));
            }
            break;
        case AllDATA:
            String[] customPoisString1 = AppSettings
                    .getInstance(
                            com.jalnetec.app.atlasbook.core.UiEngine
                                    .getInstance().getContext())
                    .getCustomPoisRaw();
            String[] fns1 = com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getImageFilesetNames();
            int offlineFsSize = 0;
            if(AppConfig.offlineEnabled)
                offlineFsSize = 1;
            // The layout is twelve fixed slots, then the optional index-11 fileset, then custom
            // POIs, then image names. With offline enabled, two custom POIs and three image names,
            // the size is 12 + 1 + 2 + 3 = 18: slot 12 holds index 11, the POIs go to 13 and 14,
            // and the images go to 15 to 17. With offline disabled, the POIs start at 12 and the
            // size is 17.
            filesets = new FilesetProperty[12 + customPoisString1.length
                    + fns1.length + offlineFsSize];
            // The fixed slots cover every index used by DATA, LANGUAGE, VOICES, GUIDANCE_CONFIG,
            // GUIDANCE_FONT and the first IMAGES entry. Index 9 is listed once, although DATA and
            // LANGUAGE both use it.
            filesets[0] = new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                            1));
            filesets[1] = new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                            6));
            filesets[2] = new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                                4));
            filesets[3] = new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                                8));
            filesets[4] = new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                            2));
            filesets[5] = new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                                7));
            filesets[6] = new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                            3));
            filesets[7] = new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                            5));
            filesets[8] = new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                            9));
            filesets[9] = new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                            0));
            filesets[10] = new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                            10));
            filesets[11] = new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(
                                            12));
            // Index 11 is the same name POIEXT uses, and it is included only when offline mode is
            // enabled.
            if(AppConfig.offlineEnabled)
                filesets[12] = new FilesetProperty(com.jalnetec.app.atlasbook.core.UiEngine
                    .getInstance().getE2Helper().getFilesetName(11));
            for (int i = 0; i < customPoisString1.length; i++) {
                // Adding offlineFsSize places the POIs right after the fixed slots, whether or not
                // slot 12 was used.
                filesets[12+offlineFsSize + i] = new FilesetProperty(Utilities
                        .buildCategoryConfigPath(customPoisString1[i]));
            }
            for (int i = 0; i < fns1.length; i++) {
                filesets[12+offlineFsSize + customPoisString1.length + i] = new FilesetProperty(
                        fns1[i]);
            }
            break;
        default:
            // A type without a case is only logged, and the method returns null for it.
            Logger
                    .error("FilesetStatusDownloadTask",
                            "getDownloadFileset Not implement yet");
            break;
        }
        return filesets;
    }

    /**
     * Keep only the given filesets that are in the list of filesets to download.
     * 
     * @param filesets
     */
    FilesetProperty[] filterNeeded(FilesetProperty[] filesets) {
        FilesetProperty[] need = null;
        // Each given fileset is matched by case-insensitive name against the download list, and
        // the list's own entry is kept, not the argument; the inner loop stops at the first match.
        // For given names A and B against a list holding b and C, the result is the single list
        // entry b. Duplicate names in the argument give duplicate entries in the result.
        if (this.filesets != null && this.filesets.size() > 0) {
            List ll = new ArrayList();
            for (int i = 0; i < filesets.length; i++) {
                Iterator iter = this.filesets.iterator();
                while (iter.hasNext()) {
                    FilesetProperty fp = (FilesetProperty) iter.next();
                    if (filesets[i].getName().equalsIgnoreCase(fp.getName())) {
                        ll.add(fp);
                        break;
                    }
                }
            }
            // Only a non-empty result flags the need, both in this task and persistently in app
            // settings. An empty match leaves both as they were.
            if(ll.size()>0) {
                needDownload = true;
                Logger.debug(tag, "[filterFilesets]needDownloadFileset:" + needDownload);
                AppSettings.getInstance(activity).setFilesetNeedDownload(true); 
            }
            need = (FilesetProperty[]) ll.toArray(new FilesetProperty[ll.size()]);
        } else { // no filesets to download
            // An absent or empty list yields an empty array rather than null.
            need = new FilesetProperty[0];
        }

        return need;
    }

    @Override
    public void onStart() {
        Logger.debug(tag, "execute");
        if (isConditionMet()) {
            // Only the AllDATA list is loaded here; onStart does not use the per-type cases of
            // buildFilesets.
            downloadFilesets(buildFilesets(DataType.AllDATA));
        } else {
            // notify manager to schedule this task
            getContext().startTask(this);
        }

    }
    
    
    /**
     * Get the filesets that matches certain DataType.
     * 
     */
    FilesetProperty[] getFilesets(DataType type) {
        FilesetProperty[] filesets = null;
        // AllDATA has no case here, so it returns null, as does any type whose array is unset.
        switch (type) {
        case VOICES:
            filesets = voiceFilesets;
            break;
        case IMAGES:
            filesets = imageFilesets;
            break;
        case CUSTOMPOI:
            filesets = customPoiFilesets;
            break;
        case GUIDANCE_CONFIG:
            filesets = guidanceConfigFilesets;
            break;
        case GUIDANCE_FONT:
            filesets = guidanceFontFilesets;
            break;
        case DATA:
            filesets = dataFilesets;
            break;
        case POIEXT:
            filesets = poiExtFilesets;
            break;
        case LANGUAGE:
            filesets = languageFilesets;
            break;
        }
        return filesets;
    }

    @Override
    public void onError() {
        // The cache is cleared first and reset second, both through the manager returned by
        // getGlHelper.
        com.jalnetec.app.atlasbook.core.UiEngine.getInstance().getGlHelper()
                .clearCache();
        com.jalnetec.app.atlasbook.core.UiEngine.getInstance().getGlHelper()
                .resetCache();
    }

    FilesetProperty[] getDataFilesets() {
        return dataFilesets;
    }

    FilesetProperty[] getImageFilesets() {
        return imageFilesets;
    }

    FilesetProperty[] getVoiceFilesets() {
        return voiceFilesets;
    }


    FilesetProperty[] getCustomPoiFilesets() {
        return customPoiFilesets;
    }

    FilesetProperty[] getGuidanceConfigFilesets() {
        return guidanceConfigFilesets;
    }

    FilesetProperty[] getGuidanceFontFilesets() {
        return guidanceFontFilesets;
    }

    String getVoiceFilesetName() {
        // Returns the same index-5 name that buildFilesets wraps for VOICES and places at slot 7
        // of AllDATA.
        return com.jalnetec.app.atlasbook.core.UiEngine.getInstance()
                .getE2Helper().getFilesetName(5);
    }

    NBException getError() {
        return error;
    }

    boolean isNeedDownload(){
        return needDownload;
    }
}
