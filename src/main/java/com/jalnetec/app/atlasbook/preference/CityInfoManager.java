/*
 * Keeps one shared manager over an array of content-manager city records. It tracks a working
 * selection and a baseline snapshot taken when a selection is loaded. create() takes the baseline
 * from the flags already on the records and saves those ids to AppSettings.
 * createWithSelectedIds() uses ids supplied by the caller instead. getInstance() throws until one
 * of these has run, and release() clears the instance. The UI edits the selection through
 * selectCity and deselectCity, compares it with the baseline, then writes it back with
 * applySelectionToCities; the size totals add common data plus a fixed reserve when storage stats
 * are available.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.StorageUtil;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.contentmgr.EnhancedDataStorageStats;

import java.util.HashSet;
import java.util.Set;

/**
 * Manager for ECM city information and the user's city selections.
 * 
 */
public class CityInfoManager
{
    private static CityInfoManager sInstance;
    private EnhancedDataCityInformation[] cities;
    /**
     * Working selection, one flag per entry of cities, reallocated all false by setCities.
     */
    private boolean[] selected;
    /**
     * Baseline copy of selected, replaced by selectByIds and zeroed by clearSelection; change and
     * removal checks compare against it.
     */
    private boolean[] initialSelected;
    /**
     * Ids of the selected cities, kept in step with selected by selectCity and deselectCity.
     */
    private Set selectedCityIds;
    /**
     * 1024 * 1024 * 40 = 41,943,040 bytes, added to several size totals whenever storage stats are
     * present.
     */
    public final static int reservedSize = 1024 * 1024 * 40;

    /**
     * Constructor. Save ECM city informations, select the cities that are already marked as selected and save
     * their ids in the settings.
     */
    private CityInfoManager(EnhancedDataCityInformation[] theCities)
    {
        logSelectionStatus(theCities);
        // Must run before the loop and selectByIds, because it assigns cities and allocates
        // selected and selectedCityIds.
        setCities(theCities);
        AppSettings settings = AppSettings.getInstance(UiEngine.getInstance().getContext().getApplicationContext());
        Set ids = new HashSet();
        // Gathers the ids the records already flag as selected; these are saved and then become
        // both the working selection and the baseline.
        for (int i = 0; i < cities.length; ++i)
        {
            if (cities[i].isSelected())
            {
                ids.add(cities[i].getCityID());
            }
        }
        settings.saveSelectedCities(ids);
        selectByIds(ids);
    }
    
    private CityInfoManager(EnhancedDataCityInformation[] theCities, Set id)
    {
        logSelectionStatus(theCities);
        setCities(theCities);
        // The caller's ids become the selection and the baseline; unlike the other constructor,
        // nothing is written to settings here.
        selectByIds(id);
    }

    public static CityInfoManager getInstance()
    {
        // Precondition: create or createWithSelectedIds must have run and release must not have
        // been called since.
        if (sInstance == null)
        {
            throw new IllegalArgumentException("CityInfoManager Illegal");
        }
        return sInstance;
    }

    public static CityInfoManager create(EnhancedDataCityInformation[] cities)
    {
        if (sInstance != null)
        {
            // A repeat call only logs; the instance is replaced, and any reference held to the old
            // one keeps its old state.
            Logger.d("CityInfoManager", "CityInfoManager created more than once.");
        }
        sInstance = new CityInfoManager(cities);
        return sInstance;
    }
    
    public static CityInfoManager createWithSelectedIds(EnhancedDataCityInformation[] cities, Set ids)
    {
        if (sInstance != null)
        {
            Logger.d("CityInfoManager", "CityInfoManager created more than once.");
        }
        sInstance = new CityInfoManager(cities, ids);
        return sInstance;
    }

    public static void release()
    {
        sInstance = null;
    }
    
    private void logSelectionStatus(EnhancedDataCityInformation[] cities)
    {
        if (this.cities != null)
        {
            for (int i = 0; i < this.cities.length; ++i)
            {
                if (this.cities[i] != null)
                {
                    Logger.e("logCitySelectedStatus", "City ID: " + this.cities[i].getCityID() 
                            + " is selected? " + this.cities[i].isSelected());
                }
            }
        }
    }
    
    private void setCities(EnhancedDataCityInformation[] theCities)
    {
        cities = theCities;
        // Id and display-name pairs for every city, saved to settings whether selected or not.
        ValuePair[] pv = new ValuePair[cities.length];
        for (int i = 0; i < cities.length; i++)
        {
            pv[i] = new ValuePair(cities[i].getCityID(), cities[i].getDisplayName());
        }
        selected = new boolean[cities.length];
        selectedCityIds = new HashSet();
        AppSettings settings = AppSettings.getInstance(UiEngine.getInstance().getContext().getApplicationContext());
        settings.saveEcmCities(pv);
    }

    public void selectCity(int index)
    {
        // The index must be in range; adding an id the set already holds has no effect.
        selected[index] = true;
        selectedCityIds.add(cities[index].getCityID());
    }
    
    public void selectByIds(Set ids)
    {
        for (int i = 0; i < cities.length; ++i)
        {
            // Every flag is cleared before testing, so cities whose ids are not in the set end
            // deselected; ids matching no city are ignored.
            selected[i] = false;
            if (ids.contains(cities[i].getCityID()))
            {
                selectCity(i);
            }
        }
        // A clone, so later edits to selected leave the baseline unchanged.
        initialSelected = selected.clone();
    }

    public boolean hasSpaceFor(long spaceNeeded)
    {
        // True when the given amount is at least getSelectedTotalSize(), which already includes
        // common data and the reserve when stats exist.
        return spaceNeeded >= getSelectedTotalSize();
    }

    public void deselectCity(int index)
    {
        selected[index] = false;
        selectedCityIds.remove(cities[index].getCityID());
    }

    public int getCityCount()
    {
        return cities.length;
    }

    public EnhancedDataCityInformation getCity(int index)
    {
        return cities[index];
    }

    public boolean hasRemovableData()
    {
        boolean result = false;
        for (int i = 0; i < cities.length; i++)
        {
            // Only a city that was selected at baseline, is now deselected and has downloaded
            // bytes counts; the loop stops at the first one.
            if (initialSelected[i] && !selected[i])
            {
                if (cities[i].getDownloadedDataSize() > 0)
                {
                    // There is downloaded data that has been deselected.
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Whether the city is initially selected
     */
    public boolean isInitiallySelected(int index)
    {
        return initialSelected[index];
    }

    /**
     * Revert the changes and restore the original selection
     */
    public void revertSelection()
    {
        for (int i = 0; i < cities.length; i++)
        {
            // Rebuilds both selected and selectedCityIds from the baseline; the baseline itself
            // stays as it is.
            if (initialSelected[i])
            {
                selectCity(i);
            }
            else
            {
                deselectCity(i);
            }
        }
    }

    public boolean isSelected2(int index)
    {
        return selected[index];
    }

    public void clearSelection()
    {
        for (int i = 0; i < cities.length; i++)
        {
            deselectCity(i);
            // The baseline is cleared too, so hasSelectionChanges() and hasRemovableData() both
            // return false afterwards.
            initialSelected[i] = false;
        }
    }

    public boolean isPartiallyDownloaded(int index)
    {
        // Partial means the data is not complete but more than zero bytes are downloaded.
        return (!cities[index].isDataCompleted() && cities[index].getDownloadedDataSize() > 0);
    }

    /**
     * Get the disk space needed for the selected map data.
     */
    public long getSelectedTotalSize()
    {
        long totalSize = 0L;
        for (int i = 0; i < cities.length; i++)
        {
            if (selected[i])
            {
                totalSize += cities[i].getTotalDataSize();
            }
        }
        EnhancedDataStorageStats stats = UiEngine.getInstance().getBnHelper().getStorageStats();
        // With null stats the result is the city sum alone; for example, selected cities of 100 MB
        // and 50 MB with 20 MB of common data give 170 MB plus 41,943,040 bytes.
        if (stats != null)
        {
            totalSize += stats.getCommonAndMJOSize() + reservedSize;
        }
        return totalSize;
    }

    public long getAllCitiesTotalSize()
    {
        long totalSize = 0L;
        for (int i = 0; i < cities.length; i++)
        {
            // Counts every city, selected or not, with no common data or reserve;
            // getTotalSizeWithCommon adds those.
            totalSize += cities[i].getTotalDataSize();
        }
        return totalSize;
    }

    public long getTotalSizeWithCommon()
    {
        long result = getAllCitiesTotalSize();
        EnhancedDataStorageStats stats = UiEngine.getInstance().getBnHelper().getStorageStats();
        if (stats != null)
        {
            result += stats.getCommonAndMJOSize() + reservedSize;
        }
        return result;
    }

    /**
     * Whether the city selection changed.
     */
    public boolean hasSelectionChanges()
    {
        boolean result = false;
        for (int i = 0; i < cities.length; i++)
        {
            // Any single index that differs from the baseline counts as a change.
            if (selected[i] != initialSelected[i])
            {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Get the names of the initially selected cities
     */
    public String getSelectedCityNames()
    {
        StringBuilder sb = new StringBuilder(50);
        for (int i = 0; i < cities.length; i++)
        {
            // Reads the baseline, not the working selection.
            if (initialSelected[i])
            {
                sb.append(cities[i].getDisplayName()).append("; ");
            }
        }
        String ids = sb.toString();
        // Drops the trailing "; ", so "A; B; " becomes "A; B"; with no names the result is a
        // single space.
        return sb.length() < 2 ? " " : ids.substring(0, ids.length() - 2);
    }

    /**
     * Apply the selection state to cities
     */
    public void applySelectionToCities()
    {
        for (int i = 0; i < cities.length; i++)
        {
            // Pushes the working selection onto the city records; the baseline is not updated.
            cities[i].setSelection(selected[i]);
        }
    }

    public Set getSelectedCityIds()
    {
        // Returns the live set held by the manager, so changes a caller makes to it also change
        // the manager's state.
        return selectedCityIds;
    }
    
    public EnhancedDataCityInformation[] getCities()
    {
        return cities;
    }

    public boolean isAllSelected()
    {
        boolean result = true;
        // With an empty cities array the loop never runs and the result is true.
        for (int i = 0, size = cities.length; i < size; i++)
        {
            if (!isSelected2(i))
            {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Whether every selected city has completed data and a status of 0.
     */
    public boolean isSelectionComplete()
    {
        boolean result = true;
        for (int i = 0, size = cities.length; i < size; i++)
        {
            if (isSelected2(i))
            {
                // A selected city passes only when its data is complete and its status is 0; with
                // no selected cities the result is true.
                if (!cities[i].isDataCompleted() || cities[i].getStatus() != 0)
                {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Get the total downloaded map size.
     */
    public long getDownloadedTotalSize()
    {
        long totalSize = 0L;
        for (EnhancedDataCityInformation city : cities)
        {
            // Sums every city, selected or not, plus downloaded common data; no reserve is added.
            totalSize += city.getDownloadedDataSize();
        }
        EnhancedDataStorageStats stats = UiEngine.getInstance().getBnHelper().getStorageStats();
        if (stats != null)
        {
            totalSize += stats.getDownloadedCommonAndMJOSize();
        }
        return totalSize;
    }

    /**
     * Get the size of the city with the smallest map data.
     */
    public long getMinTotalSize()
    {
        // Needs at least one city; with an empty array the read of cities[0] throws
        // ArrayIndexOutOfBoundsException.
        long size = cities[0].getTotalDataSize();
        for (int i = 1; i < cities.length; i++)
        {
            if (cities[i].getTotalDataSize() < size)
            {
                size = cities[i].getTotalDataSize();
            }
        }
        return size;
    }

    public long getRemainingDownloadSize()
    {
        long totalSize = 0L;
        long downloadedSize = 0L;
        for (int i = 0; i < cities.length; i++)
        {
            if (selected[i])
            {
                // Keeps only the selected city with the largest total size, together with that
                // city's downloaded size. For example, selected A (total 300, downloaded 100) and
                // B (total 500, downloaded 200) give 500 and 200.
                if (cities[i].getTotalDataSize() > totalSize)
                {
                    totalSize = cities[i].getTotalDataSize();
                    downloadedSize = cities[i].getDownloadedDataSize();
                }
            }
        }
        EnhancedDataStorageStats stats = UiEngine.getInstance().getBnHelper().getStorageStats();
        if (stats != null)
        {
            totalSize += stats.getCommonAndMJOSize() + reservedSize;
            downloadedSize += stats.getDownloadedCommonAndMJOSize();
        }
        // The result can be negative when free space is larger than what remains to download.
        return totalSize - downloadedSize - StorageUtil.getAppFreeBytes();
    }

    /**
     * Deselect all the incomplete cities.
     */
    public void deselectIncomplete()
    {
        for (int i = 0; i < cities.length; i++)
        {
            // Checks every city, selected or not; the baseline is left as it is.
            if (!cities[i].isDataCompleted())
            {
                deselectCity(i);
            }
        }

    }
}
