/*
 * Holds byte counts for a data store and reports download progress through
 * EnhancedDataStorageStats. The constructor validates the overall downloaded and total sizes. The
 * downloading size and the MJO-and-SAR size are filled in later through setters.
 * getDownloadedPercentage combines the completed and in-flight counts, and toString prints the
 * overall figures.
 */
package sdk;

import com.jalnetec.nb.contentmgr.EnhancedDataStorageStats;

public class DataStorageStatsImpl implements EnhancedDataStorageStats {

	
	private long downloadedSize;
    private long downloadingSize;
	private long totalSize;
    /**
     * Set only through the package-private setter; zero until then.
     */
    private long downloadedMJOAndSARSize;
    private long downloadedCommonAndMJOSize;
    private long commonAndMJOSize;
    
    public DataStorageStatsImpl(
            long downloaded, long total,
            long downloadedCommonAndMJO, long commonAndMJO)
    {
        // Only the overall pair is checked: the common-and-MJO values are stored as given, even if
        // negative.
        if (downloaded < 0 || total < 0)
        {
            throw new IllegalArgumentException("size < 0");
        }
        if (downloaded > total)
        {
            throw new IllegalArgumentException("downloaded size > total size");
        }

        downloadedSize = downloaded;
        totalSize = total;
        downloadedCommonAndMJOSize = downloadedCommonAndMJO;
        commonAndMJOSize = commonAndMJO;
        // Starts at zero, so the percentage reflects only completed bytes until setDownloadingSize
        // is called.
        downloadingSize = 0;
    }

    void setDownloadedMJOAndSARSize(long downloadedMJOAndSAR)
    {
        downloadedMJOAndSARSize = downloadedMJOAndSAR;
    }

    public void setDownloadingSize(long downloadingSize) {
        this.downloadingSize = downloadingSize;
    }
    
    //implementation of interface methods
	@Override
	public long getCommonAndMJOSize() {
		return commonAndMJOSize;
	}

	@Override
	public long getDownloadedCommonAndMJOSize() {
		return downloadedCommonAndMJOSize;
	}

	@Override
	public long getDownloadedMJOAndSARSize() {
		return downloadedMJOAndSARSize;
	}

	@Override
	public int getDownloadedPercentage() {
		// A zero total would divide by zero, so it reports 0%.
		if (totalSize == 0) {
			return 0;
		}
		// Multiplies before dividing in long arithmetic so integer division keeps precision: 30
		// downloaded plus 10 downloading of 200 gives 4000 / 200 = 20.
		return (int) (100 * (downloadedSize + downloadingSize)/ totalSize);
	}

	@Override
	public long getDownloadedSize() {
		return downloadedSize;
	}

	@Override
	public long getTotalSize() {
		return totalSize;
	}
    
    @Override
    public String toString() {
        StringBuffer s=new StringBuffer();
        s.append("Data Storage Stats: ")
        .append(" progress=").append(getDownloadedPercentage())
        .append(" downloaded=").append(downloadedSize)
        .append(" downloading=").append(downloadingSize)
        .append(" total=").append(totalSize);
        return s.toString();
    }

}
