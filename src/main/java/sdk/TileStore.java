/*
 * Keeps content files in one root directory, each saved with a fixed 52-byte header (34 bytes of
 * id, 18 of version) ahead of the body, plus a Hashtable of CachedFileSource entries so repeated
 * fetches skip header parsing. store evicts when usage reaches the limit, writes through
 * HeaderStream to a temporary file and renames it into place; fetch answers from the table or
 * rebuilds an entry from the file header; remove drops the entry and stores the body again. The
 * table is guarded by synchronizing on it, and totalStorageUsed is adjusted by store and eviction.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.pal.store.FileInputStream;
import com.jalnetec.pal.store.IFileFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Implement the local tile store as Interface RecordStore.
 * 
 */
public class TileStore implements RecordStore {

	protected static final int HEADER_ID_SIZE = 34;
	protected static final int HEADER_VERSION_SIZE = 18;
	public static final int HEADER_SIZE = HEADER_ID_SIZE + HEADER_VERSION_SIZE;
	/**
	 * Zero, so every body offset handed to CachedFileSource equals HEADER_SIZE, 52.
	 */
	protected static final int HEADER_CONTENT_LENGTH_SIZE = 0;

	protected static String LOG_PREFIX = "[Tile Store Impementation] ";

	private static final int MEGA_BYTES = 1024*1024;
	/**
	 * Held in megabytes: the eviction check multiplies it by MEGA_BYTES, so 5 means 5,242,880
	 * bytes.
	 */
	private final int maxStorageMemoryBytes;
	private final String storeRootDir;
    private final IFileFactory fileFactory;
    private final Hashtable<String, ContentSource> tiles;
    /**
     * Negative until the first eviction, then fixed at 30 percent of the files present at that
     * moment, truncated: 10 files give 3, 7 give 2.
     */
    private int filesToTriggerRemoval = -1;
    /**
     * Starts as the size the file factory reports for the root directory; grows with each stored
     * file and shrinks for each evicted one.
     */
    protected long totalStorageUsed;

	public TileStore(int maxStorage, String storeRootDir){
		this.maxStorageMemoryBytes = maxStorage;
		this.storeRootDir = storeRootDir;
		this.fileFactory = NBInternal.getInstance().getPlatform().getFileFactory();
		this.tiles = new Hashtable<String, ContentSource>();
        
        if(!fileFactory.hasFile(storeRootDir)){
            fileFactory.mkDirs(storeRootDir);
        }
        totalStorageUsed = fileFactory.getFileSize(storeRootDir);
	}

	/**
	 * A stream that puts the header of a content in front of its body.
	 */
	protected static class HeaderStream extends InputStream {

		private final char[] idChars;
		private final char[] versionChars;
		private int position;
		private InputStream body;

		public HeaderStream(String versionString, String idString, InputStream in){
			this.idChars = idString.toCharArray();
			this.versionChars = versionString.toCharArray();
			// Only the version length is checked; an id shorter than 34 chars is padded with zero
			// bytes, and chars beyond 34 are dropped.
			if(versionChars.length > HEADER_VERSION_SIZE){
				throw new IllegalArgumentException("Too long Version Number");
			}
			body = in;
		}

		public HeaderStream(ContentSource tile) throws IOException{
			// Version comes from getCharset, id from getFileName and body from openStream, whose
			// IOException reaches the caller.
			this(tile.getCharset(), tile.getFileName() , tile.openStream());
		}

		@Override
		public void close() throws IOException{
			body.close();
		}

		@Override
		public int read() throws IOException {
			int value;
			// Position stops advancing once the 52 header bytes are out, so every later call reads
			// the body and its -1 end marker passes straight through.
			if (position < HEADER_ID_SIZE ){
				value = position < idChars.length ? idChars[position] : 0;
				position ++;
			}else if (position>=HEADER_ID_SIZE && position < HEADER_SIZE) {
				if (position - HEADER_ID_SIZE < versionChars.length){
					value = versionChars[position  - HEADER_ID_SIZE];
				}else{
					value = 0;
				}
				position ++;
			} else{
				value = body.read();
			}
			return value;
		}
	}

	private String findFreeTempName(String path,int index){
	    // Tries path.tmp0, path.tmp1 and so on, returning the first name not on disk; with .tmp0
	    // taken the result is path.tmp1.
	    String filename = path+".tmp"+index;
	    if(fileFactory.hasFile(filename)){
	        return findFreeTempName(path,index+1);
	    }
	    return filename;
	}
	
	private String tempPathFor(String pathname){
	    // A numbered name is only sought when the target itself exists; otherwise the plain .tmp
	    // suffix is used.
	    if(fileFactory.hasFile(pathname)){
	        return findFreeTempName(pathname,0);
	    }
	    return pathname+".tmp";
	}
	
	private void evictIfOverLimit(){
	    if(totalStorageUsed>=maxStorageMemoryBytes*MEGA_BYTES){

	        // about 30% of the stored files are picked for removal
	        if(filesToTriggerRemoval<0){
	            // Fewer than four files make this zero, since 3 × 0.3 = 0.9 truncates.
	            filesToTriggerRemoval = (int) (fileFactory.list(storeRootDir).length*0.3);
	        }
	        
	        RecentFileList files = new RecentFileList(filesToTriggerRemoval, storeRootDir);     

	        String[] filenames = files.listEntries();
	        for(int i=0;i<filenames.length;i++){
	            // Files picked for removal also lose their entry in the in-memory map.
	            tiles.remove(filenames[i]);
	            // Size is read before deletion, while the file can still be measured, and
	            // subtracted only if removeFile succeeds, so a failed delete leaves the total
	            // unchanged.
	            long fileSize = fileFactory.getFileSize(pathFor(filenames[i]));
    	        if(fileFactory.removeFile(pathFor(filenames[i]))){
    	            totalStorageUsed-=fileSize;
    	        }
	        }
	    }
	    
	}
	
	protected ContentSource getCachedTile(String cacheKey){
		synchronized (tiles) {
			// store and fetch put only CachedFileSource values into the table, which this cast
			// relies on.
			CachedFileSource cachedTile = (CachedFileSource) tiles.get(cacheKey);
	
			if (cachedTile != null){
				if (cachedTile.exists()){
				    // Each hit touches the file on disk, just as fetch does when it reads the file
				    // fresh.
				    fileFactory.touchFile(pathFor(cacheKey));
					logDebug("Hit in cache! Tile = " + cachedTile);
					return cachedTile;
				}else{
				    logError(cachedTile + " in cache, but has been removed in storage.");
					// Stale entries whose file vanished are dropped and null returned, so fetch
					// falls back to reading disk.
					tiles.remove(cacheKey);
				}
			}
			return null;
		}
	}

	protected static void logException(Exception e){
		DebugLog.logUnifiedMapErrorTrace(e);
	}

	protected static void logDebug(Object o){
		DebugLog.logUnifiedMapInfo(LOG_PREFIX + o);
	}

	protected static void logWarning(Object o){
		DebugLog.logUnifiedMapError(LOG_PREFIX + o);
	}

	protected static void logError(Object o){
		DebugLog.logUnifiedMapWarning(LOG_PREFIX + o);
	}

	@Override
	public void clear() throws NBException {
		// Only the directory is deleted; table entries are left, and getCachedTile discards each
		// one once it finds its file missing.
		fileFactory.deleteDir(storeRootDir, null);
	}

	/**
	 * Store an instance of .nbm file. The file will be serialized as it is;
	 * However, an extra header, part of them are read from parameter, is added.
	 * 
	 * @throws NBException when the file can't be read or written. 
	 */
	@Override
	public void store(ContentSource nbmFileIn) throws NBException {
		
		// Eviction runs before the new file is written, so the check sees usage without it.
		evictIfOverLimit();
		
		String cacheKey = nbmFileIn.getContentType();
		String path = pathFor(cacheKey);
		// Writing to a temporary name keeps any existing file intact until the new one is fully
		// saved.
		String tempFileName = tempPathFor(path);

		InputStream headerInjector = null;
		try {
			headerInjector = new HeaderStream(nbmFileIn);

		    int saveResult = fileFactory.saveStreamToFile(tempFileName, headerInjector, null);
		    // A nonzero result means the save failed; the partial temp file is deleted and the
		    // code translated into an NBException.
		    if(saveResult != 0){
		        logError("Exception Happened When Saving " + tempFileName);
		        fileFactory.removeFile(tempFileName);
			    int errorCode = NBException.translateFileOperationErrorCode(saveResult);
		        throw new NBException(errorCode);
		    }else{
                headerInjector.close();
                // The old file is removed before the rename, and a failed removal stops the store
                // with the temp file still on disk.
                if(fileFactory.hasFile(path)){
                    if(!fileFactory.removeFile(path)){
                        logError("Unable to remove file "+path);
                        throw new NBException(NBException.NE_FSYS_DELETE_ERROR);
                    }
                }
                if(fileFactory.renameFile(tempFileName, path)){
    				// The entry is added only after the rename succeeds, with reads starting past
    				// the 52-byte header.
    				CachedFileSource tile = new CachedFileSource(nbmFileIn,storeRootDir, HEADER_SIZE + HEADER_CONTENT_LENGTH_SIZE);
    				synchronized(tiles){
    					tiles.put(cacheKey,tile);
    				}
    				totalStorageUsed+=fileFactory.getFileSize(path);
                }else{
                    logError("Unable to rename file ["+tempFileName+"] to ["+path+"]");
                    throw new NBException(NBException.NE_FSYS_RENAME_ERROR);
                }
		    }

		}catch (IOException e){
			// This IOException comes from opening or closing the content stream; the temp file is
			// removed before the exception is wrapped.
			logException(e);
			fileFactory.removeFile(tempFileName);
			throw new NBException(NBException.NE_NBM_READ_TILE_STREAM_ERROR, "Cannot read the tile InputStream", e);
		}finally{
		    if(headerInjector!=null){
		        try{
		            headerInjector.close();
		        }catch (IOException ioe){
		            ioe.printStackTrace();
		        }
		    }
		}
	}

	/**
	 * Fetch or query the .nbm file. 
	 * 
	 * @return The Tile object. Returns null if the tile is not found.
	 * @throws NBException when the file can't be read. 
	 */	
	@Override
	public ContentSource fetch(String contentID) throws NBException {
		if (contentID == null || "".equals(contentID)){
			throw new IllegalArgumentException("Null Content Id");
		}

		ContentSource result = getCachedTile(contentID);

		if ( result != null ){
			return result;
		}else{
			final String path = pathFor(contentID);
			if ( fileFactory.hasFile(path) ){
                fileFactory.touchFile(path);
				DataInputStream i = null;
				try{
				    // decode
				    FileInputStream fileInputStream = fileFactory.getFileInputStream(path);
					i = new DataInputStream(fileInputStream);
					byte[] header = new byte[HEADER_SIZE+HEADER_CONTENT_LENGTH_SIZE];
					// A file shorter than 52 bytes makes readFully throw, which is logged and
					// yields null.
					i.readFully(header);

					// The id loses the zero padding of a short id; the version is trimmed at its first
					// zero byte.
					String id = new String(header, 0, HEADER_ID_SIZE).trim();
					int verLen = 0;
					for(int k = HEADER_ID_SIZE ; k < HEADER_ID_SIZE + HEADER_VERSION_SIZE && header[k] != '\0'; k++ ){
						verLen ++;
					}
					String ver = new String(header, HEADER_ID_SIZE, verLen);

					// Keyed by the requested contentID but built from the header's own id and
					// version, with the body starting at offset 52.
					result = new CachedFileSource(contentID, id, ver, storeRootDir, HEADER_SIZE + HEADER_CONTENT_LENGTH_SIZE);
				}catch(IOException e){
					logWarning("Decode NBM file header failure!");
					logException(e);
					result = null;
				}finally{
					if(i != null){
						try {
							i.close();
						} catch (IOException closeException) {
							logError(closeException);
						}
					}
				}

				// Only successful reads are cached, so a file with an unreadable header is read
				// again on the next fetch.
				if(result != null){
					synchronized (tiles) {
						tiles.put(contentID, result);
					}
				}
			}else{
				// A missing file is not an exception: it is logged and null is returned.
				logError("Trying to get " + path + ", but failed");
				result = null;
			}
		}

		return result;
	}

	/**
	 * Removes a tile from the cache and stores its file content again
	 * under a fresh header.
	 * 
	 * @throws NBException when the file can't be written.
	 */
	@Override
	public void remove(ContentSource tile) throws NBException {

		synchronized (tiles) {
			tiles.remove(tile.getContentType());
		}

		String path = pathFor(tile.getContentType());
        InputStream reader = fileFactory.getFileInputStream(path);
		try{
		    try{
                // Skipping HEADER_SIZE leaves the stream at the body, and store writes a new
                // header from the tile in front of it.
                reader.skip(TileStore.HEADER_SIZE);
                LocalTileInput input = new LocalTileInput(tile, reader, false);
                store(input);
		    }catch (IOException ioe){
			    // A skip failure is only logged; the file is then not rewritten and the table
			    // entry stays removed.
			    logError("Met Exception " + ioe + " when skipping file " + path);
		    }
		}finally{
            if(reader!=null){
    	        try {
                    reader.close();
                } catch (IOException e) {
                    logError("Unable to close stream " + path);
                }
            }
		}

	}

	protected String pathFor(String fileName){
		return storeRootDir + "/" + fileName;
	}

}
