/*
 * Provides an Android file-system backend for IFileFactory: it reads, writes, sizes, renames and
 * deletes files on disk, and reads bundled asset bytes for paths that begin with a registered
 * "assets:" prefix. One shared instance is created by getInstance and kept until clearInstance.
 * The pendingPaths vector is shared state: saveFile and removeFile list a path while they work on
 * it, and getFile and removeFile back off from a listed path. deleteDir first renames its target
 * through markAsDelete and then deletes the collected paths recursively, reporting progress to an
 * optional listener. saveStreamToFile and unZipFile report failure as integer error codes taken
 * from NBFileOperationException.
 */
package com.jalnetec.pal.android.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.store.FileOperationStatus;
import com.jalnetec.pal.store.IFileFactory;
import com.jalnetec.pal.store.NBFileOperationException;
import com.jalnetec.pal.store.NimStoreException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AndroidFileStore implements IFileFactory
{
	/**
	 * Created by the first getInstance call and reset only by clearInstance.
	 */
	private static AndroidFileStore instance = null;
	
	private Context context;
	private AssetManager assets;
	/**
	 * Holds paths that saveFile or removeFile are working on. Entries are compared with equals on
	 * the raw string, so two spellings of the same file do not match.
	 */
	private Vector pendingPaths = new Vector();
	
	/**
	 * Null means no asset routing; otherwise getFile reads any path starting with this prefix from
	 * the assets.
	 */
	private String customUri;
	
	/**
	 * Null is rejected up front because the asset manager is taken from the context right away.
	 */
	AndroidFileStore(Context context)
	{
		if(context == null)
			throw new IllegalArgumentException("invalid context : null");
		else
		{
			this.context = context;
			assets = this.context.getAssets();
		}
	}
	
	/**
	 * The context matters only when an instance is built, so it is ignored on later calls until
	 * clearInstance runs. The check-then-create is not synchronized.
	 */
	public static AndroidFileStore getInstance(Context context)
	{
		if(instance == null)
			instance = new AndroidFileStore(context);
		
		return instance;
	}
	
	public static void clearInstance()
	{
		instance = null;
	}
	
	private void closeInput(InputStream in)
	{
		if(in != null)
		try{
			in.close();
		}catch(IOException e)
		{
			Debug.log(e, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
		}
	}
	
	/**
	 * Flushes before closing so buffered bytes reach the target; errors are logged rather than
	 * thrown.
	 */
	private void closeOutput(OutputStream os)
	{
		if (os != null)
		{
			try
			{
				os.flush();
				os.close();
			}
			catch(IOException e)
			{
				Debug.log(e, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
			}
		}
	}
	
	/**
	 * Deletes children before the entry itself, because File.delete fails on a non-empty
	 * directory. It returns false at the first child that fails, leaving that child's siblings and
	 * parents in place. Progress is sent only when the whole-percent value changes; for example,
	 * deletedSize 150 of totalSize 1000 gives 15.0, which is reported once as 15.
	 */
	private boolean deleteRecursive(String dir, FileOperationStatusListener listener, FileOperationStatus status)
	{
		boolean b = false;
		File file=new File(dir);
		if (file.isDirectory())
		{
			String[] list=file.list();

			for (int i=0; i<list.length; i++)
			{
				b=deleteRecursive(dir + File.separator + list[i], listener, status);
				if ( b == false )
				{
					return b;
				}
			}
		}

		if (listener != null)
		{
			// The length is read before the delete call below, since a deleted file reports a
			// length of 0.
			status.deletedSize += file.length();
			float currentPrecent=((float)status.deletedSize*100)/status.totalSize;
			if ((long)currentPrecent!=status.percentage)
			{
				status.percentage=(long)currentPrecent;
				listener.onProgress(status.percentage);
			}
		}
		
		b=file.delete();

		return b;
	}
	
	/**
	 * The buffer is sized from available() and filled with a single read call. Returns null if the
	 * open or the read throws.
	 */
	private byte[] readAssetBytes(String path)
	{
		byte[] result = null;
		InputStream is = null;
		try{
			is = assets.open(toAssetPath(path));
			result = new byte[is.available()];
			is.read(result);
			// Closing here and setting is to null keeps the finally block from closing the stream
			// a second time.
			is.close();
			is = null;

		} catch (IOException e)
		{
			Debug.log(e, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
		} finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				} catch (IOException e)
				{
					Debug.log(e, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
				}
			}
		}
		
		return result;
	}
	
	private boolean isCustomUri(String path)
	{
		// The prefix match is case-sensitive, although addCustomURI checks the scheme without
		// regard to case.
		return customUri != null && !customUri.equals("") && path != null && !path.equals("") && path.startsWith(customUri);
	}
	
	private boolean isPending(String path)
	{
		return pendingPaths.contains(path);
	}
	
	private String toAssetPath(String path)
	{
		if(path == null)
			throw new IllegalArgumentException("invalid path : null");
		
		// strip the scheme and one slash directly following it
		int start = path.indexOf(":");
		// "assets:/img/a.png" has the colon at 6 and a slash at 7, so start becomes 7 and then 8,
		// giving "img/a.png". "assets:img/a.png" keeps start at 6, then 7, giving the same result.
		// With no colon, start is -1, so only a leading slash is stripped.
		start = path.indexOf("/", start + 1) == start + 1 ? start + 1 : start;
		start += 1;
		return path.substring(start);
	}
	
	/**
	 * Adds up file lengths under the path, depth first. deleteDir uses this sum as the progress
	 * total. A directory adds only its children's lengths, never its own.
	 */
	private long getPathSize(String path)
	{
		File file=new File(path);
		long dirSize=0;
		if (file.isDirectory())
		{
			String rootPath=path;
			String [] list=file.list();
			for(int i=0;i<list.length;i++)
			{
				path=rootPath+File.separator+list[i];
				dirSize += getPathSize(path);
			}
		}
		else
		{
			dirSize += file.length();
		}
		
		return dirSize;
	}
	
	public com.jalnetec.pal.store.File acquireFile(String path)
	{
		return new AndroidFile(path);
	}
	
	/**
	 * Only URIs beginning with "assets:", in any case, are accepted. A rejected URI also clears
	 * any earlier prefix before the exception is thrown, so asset routing is off afterwards.
	 */
	public void addCustomURI(String uri)
	{
		if(uri != null && !uri.equals("") && uri.toLowerCase().indexOf("assets:") == 0)
			customUri = uri;
		else
		{
			customUri = null;
			throw new IllegalArgumentException("invalid customURI : " + uri);
		}
	}
	
	/**
	 * Sets the file to exactly fileSize bytes, so an existing file is truncated or extended to
	 * that size. createNewFile returns false rather than throwing when the file already exists, so
	 * an existing file still reaches the resize. A negative size or a directory path returns
	 * false.
	 */
	public boolean createFile(String path, int fileSize)
	{
		boolean result = false;
		if (fileSize < 0)
			return result;
		File file = new File(path);
		if (file.isDirectory()) 
			return false;

		File dir = file.getParentFile();
		if (dir != null)
			dir.mkdirs();
		
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch(SecurityException s) {
			s.printStackTrace();
			return false;
		}
		
		RandomAccessFile ran = null;
		try {
			ran = new RandomAccessFile(file, "rw");
			ran.setLength(fileSize);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} finally
		{
			if (ran != null)
			{
				try
				{
					ran.close();
				} catch (IOException e)
				{
					e.printStackTrace();
					// A return in finally replaces the earlier true, so a failed close makes the
					// method return false even after setLength succeeded.
					return result;
				}
			}
		}	
	}
	
	/**
	 * Sizes are totalled only when a listener is present, because they serve only the progress
	 * percentage. The boolean from deleteRecursive is ignored, so onComplete fires even if entries
	 * remain. Without a listener, exceptions are swallowed.
	 */
	public void deleteDir(String dir, FileOperationStatusListener listener)
	{
		FileOperationStatus status = new FileOperationStatus();
		try
		{
			Vector paths = markAsDelete(dir);
			if(paths != null)
			{
				if(listener != null)
				{
					listener.onStart();
					
					for (int i = 0; i < paths.size(); i++)
					{
						// This covers renamed leftovers from earlier runs as well, since
						// markAsDelete returns those paths too.
						status.totalSize += getPathSize((String)paths.elementAt(i));
					}
				}
				for (int i = 0; i < paths.size(); i++)
				{
					deleteRecursive((String)paths.elementAt(i), listener, status);
				}
				
			}
			
			if(listener != null)
				listener.onComplete();
		}
		catch(Exception e)
		{
			if(listener != null)
				listener.onError(new NBFileOperationException(e));
		}
	}
	
	public boolean externalMemoryAvailable()
	{
		// A read-only mount does not equal MEDIA_MOUNTED, so it counts as unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/**
	 * Chooses the StatFs root: the data partition when the path lies under it, else external
	 * storage when it is mounted and the path lies under it, else the path itself. A path StatFs
	 * rejects gives 0.
	 */
	public long getDriverFreeSpace(String filePath)
	{
		long size = 0;
		StatFs fs = null;
		if(filePath == null || filePath.length() == 0)
			return 0;
		
		if (filePath.startsWith(Environment.getDataDirectory().getAbsolutePath()))
			fs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
		else if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()))
			fs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		else
		{
			try
			{
				fs = new StatFs(filePath);
			}
			catch(IllegalArgumentException IA)
			{
				return size;
			}
		}
		
		// Both factors are cast to long before multiplying so large volumes do not overflow int.
		size = (long) fs.getAvailableBlocks() * (long) fs.getBlockSize();
		return size;	
	}
	
	public long getExternalAvailableSize()
	{
		// -1 signals that external storage is not mounted; getExternalOccupySize uses the same
		// convention.
		long result = -1;
		if (externalMemoryAvailable())
		{
			File exDir = Environment.getExternalStorageDirectory();
			StatFs fs = new StatFs(exDir.getPath());
			long blockSize = fs.getBlockSize();
			result = blockSize * fs.getAvailableBlocks();
		}
		
		return result;
	}

	public long getExternalOccupySize()
	{
		long result = -1;
		if (externalMemoryAvailable())
		{
			File exDir = Environment.getExternalStorageDirectory();
			StatFs fs = new StatFs(exDir.getPath());
			long blockSize = fs.getBlockSize();
			long availSize = fs.getAvailableBlocks();
			// Used bytes are total blocks minus free blocks, times the block size; 4096-byte
			// blocks with 1000 total and 250 free give 3,072,000.
			result = blockSize * (fs.getBlockCount() - availSize);
		}
		
		return result;
	}
	
	/**
	 * Returns null for a missing file, a path listed as pending, or an I/O error. The file is read
	 * with one read call into an array sized by its length cast to int.
	 */
	public byte[] getFile(String path)
	{
		if(isCustomUri(path))
			return readAssetBytes(path);
		
		InputStream is = null;
		byte[] result = null;
		try{
			// replaceAll takes a regex, and "//" matches literally, so "/sdcard//a" becomes
			// "/sdcard/a". Matches do not overlap, so "///" becomes "//".
			String newPath = path.replaceAll("//", "/");
			if(isPending(newPath))
				return null;
			File file = new File(newPath);
			if(file.exists())
			{
				result = new byte[(int) file.length()];
				is = new FileInputStream(file);
				is.read(result);
			}
			else
				return null;
		} catch (IOException e)
		{
			Debug.log(e, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
			return null;
		} finally
		{
			closeInput(is);
		}
		
		return result;
	}
	
	/**
	 * Decodes with the platform default charset and splits on line terminators. Returns null when
	 * getFile yields null or an empty array.
	 */
	public String[] getFileInLines(String path)
	{
		Vector tempStr = null;
		try
		{			
			byte[] fileByte = getFile(path);
			if(fileByte == null || fileByte.length == 0)
				return null;
				
			tempStr = new Vector();
			BufferedReader reader=new BufferedReader(new InputStreamReader(new ByteArrayInputStream(fileByte)));
			String temP=reader.readLine();
			while(temP != null)
			{
				tempStr.addElement(temP);
				temP=reader.readLine();
			}
		}
		catch(   IOException e  )
		{
			Debug.log(e, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
		}
		// If reading fails partway, the lines gathered so far are still returned.
		return (String[]) tempStr.toArray(new String[0]);	
	}
	
	public com.jalnetec.pal.store.FileInputStream getFileInputStream(String filePath)
	{
		return new JavaFileInputStream(filePath);   
	}
	
	/**
	 * Appends a slash so children join correctly: "/data/x" with child "a" becomes "/data/x/a".
	 */
	public long getFileSize(String path)
	{
		File file = new File(path);
		if (file.isDirectory())
		{
			if (!path.endsWith("/"))
				path += "/";
			long dirSize = 0;
			String[] list = file.list();
			for (int i = 0; i < list.length; i++)
			{
				dirSize += getFileSize(path + list[i]);
			}
			return dirSize;
		}
		else
		{
			return file.length();
		}
	}
	
	public long getInternalAvailableSize()
	{
		File rootDir = Environment.getDataDirectory();
		StatFs fs = new StatFs(rootDir.getPath());
		long blockSize = fs.getBlockSize();
		long blockNum = fs.getAvailableBlocks();
		return blockSize * blockNum;
	}
	
	public long getInternalOccupySize()
	{
		File rootDir = Environment.getDataDirectory();
		StatFs fs = new StatFs(rootDir.getPath());
		long blockSize = fs.getBlockSize();
		long occupyNum = fs.getAvailableBlocks();
		
		// occupyNum actually holds the free block count, so this is total minus free.
		return blockSize * (fs.getBlockCount() - occupyNum);
	}
	
	public boolean hasFile(String path)
	{
		return new File(path).exists();
	}
	
	public boolean isDirectory(String path)
	{
		return new File(path).isDirectory();
	}
	
	public long lastUpdate(String path)
	{
		// File.lastModified gives 0 when the path does not exist.
		return new File(path).lastModified();
	}
	
	public String[] list(String path)
	{		
		String temStrings[] = null;
		try
		{
			File myFile = new File(path);
			// File.list returns null for a non-directory or on an I/O error, and that null is
			// passed back as is.
			temStrings = myFile.list();
		}
		catch(Exception e)
		{
			Debug.log(e, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
		}
		
		return temStrings;
	}
	
	/**
	 * To delete "/d/cache" while "/d/.0_cache" and "/d/.1_cache" already exist, the loop collects
	 * both, then renames cache to "/d/.2_cache" and adds that too, returning three paths. If the
	 * original path is missing, only the leftovers are returned.
	 */
	public Vector markAsDelete(String path)
	{
		File file = new File(path);
		int index = 0;
		File lastRename = null;
		Vector results = new Vector();
		
		// renames the path to the first free ".<n>_<name>", collecting the already existing ones
		while(true)
		{
			if(lastRename != null)
				results.add(lastRename.getAbsolutePath());
			
			String toRename = file.getParent() + File.separator + "." + String.valueOf(index++) + "_" + file.getName();
			File toRenameFile = new File(toRename);
			
			if(toRenameFile.exists() == false)
			{
				if(file.exists())
				{
					file.renameTo(toRenameFile);
					results.add(toRenameFile.getAbsolutePath());
				}
				
				break;
			}
			else
				lastRename = toRenameFile;
		}
		
		return results;
	}
	
	public boolean mkDirs(String path)
	{	
		return new File(path).mkdirs();
	}
	
	/**
	 * Listing the path during the delete makes concurrent getFile and removeFile calls skip it.
	 * Returns true whenever the file existed, even if delete itself returned false. Any exception
	 * unlists the path and is rethrown as NimStoreException.
	 */
	public boolean removeFile(String path)
	{
		boolean hasFound = false;
		try{
			if(isPending(path))
				return hasFound;
			
			File f = new File(path);
			if (f.exists())
			{
				hasFound = true;
				pendingPaths.add(path);
				f.delete();
				pendingPaths.remove(path);
			}
		}
		catch (Exception e) 
		{
			pendingPaths.remove(path);
			e.printStackTrace();
			throw new NimStoreException(e.getMessage());
		}
		
		return hasFound;
	}
	
	public boolean renameFile(String oldName, String newName)
	{
		boolean ret= false;
		try{
			File file = new File(oldName);
			ret = file.renameTo(new File(newName));
			
		} catch(Exception ex){
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Replaces the whole file: any existing file is deleted, missing parent directories are made,
	 * then the slice data[offset, offset+length) is written. Any exception makes it return false.
	 */
	public boolean saveFile(String path, byte[] data, int offset, int length)
	{
		boolean success = true;
		File file = null;
		FileOutputStream fos = null;
		try
		{
			file = new File(path);
			// While listed here, getFile returns null for this path, so readers never see a
			// half-written file.
			pendingPaths.add(path);
			if (file.exists())
			{
				file.delete();
				File nameMatchSameFile = new File(file.getAbsolutePath());
				nameMatchSameFile.delete();
			}
			else
			{
				file = new File(file.getPath());
				if (!file.exists())
				{
					String parentPath = file.getParent();
					File parentDir = new File(parentPath);
					// A bare file name has no parent; the resulting NullPointerException is caught
					// below and the save returns false.
					parentDir.mkdirs();
				}
			}
			
			file.createNewFile();
			fos = new FileOutputStream(file);
			fos.write(data, offset, length);
			pendingPaths.remove(path);
			file.setLastModified(System.currentTimeMillis());
		}
		catch(Exception e)
		{
			pendingPaths.remove(path);
			success = false;
			e.printStackTrace();
		}
		finally
		{
			closeOutput(fos);
		}

		return success;
	}
	
	/**
	 * Copies the stream in 8 KB chunks. The output file is opened only after a read returns data,
	 * so an empty stream creates no file and yields FSYS_NETWORK_READ_ERROR. Progress reports the
	 * running byte count, not a percentage. Returns 0 on success, the exception's code for
	 * NBFileOperationException, 2 for an interruption, and 1 otherwise.
	 */
	public int saveStreamToFile(String filename, InputStream in, FileOperationStatusListener listener)
	{
		byte[] buffer= new byte[8192];
		String destination=filename;
		long now = 0;
		
		if (listener != null)
		{
			listener.onStart();
		}
		FileOutputStream fout = null;
		BufferedOutputStream bout = null;
		try {
			do
			{
				int read;
				try {
					read = in.read(buffer,0,buffer.length);
					// now is the running total of bytes; -1 with a total of 0 means the stream was
					// empty.
					if (read==-1 && now!=0) 
						break;
					if (read==-1 && now==0) 
						throw new NBFileOperationException(NBFileOperationException.FSYS_NETWORK_READ_ERROR, "the size of input stream is 0. " + filename);
					if(bout == null)
					{
						try{
							fout = new FileOutputStream(destination);
							bout = new BufferedOutputStream(fout, 8192);					
						}catch(FileNotFoundException fe)
						{
							throw new NBFileOperationException(NBFileOperationException.FSYS_OPEN_ERROR, "error opening " + destination, fe);
						}
						catch(java.lang.SecurityException se)
						{
							throw new NBFileOperationException(NBFileOperationException.FSYS_PERMISSION_ERROR, "permission error opening " + destination , se);
						}
					}   
				} catch (SocketTimeoutException e) {
					// This catch comes before IOException because SocketTimeoutException is a
					// subclass of it.
					throw new NBFileOperationException(2, "network stream timed out for " + destination, e);
				} catch (IOException e) {
					throw new NBFileOperationException(NBFileOperationException.FSYS_NETWORK_READ_ERROR, "error reading network stream for " + destination, e);
				}
				
				now += read;
				try {
					bout.write(buffer, 0, read);
				} catch (IOException e) {
					throw new NBFileOperationException(NBFileOperationException.FSYS_WRITE_ERROR, "error writing to " + destination, e);
				}
				if (listener != null)
				{
					listener.onProgress(now);
				}
			}
			while (true);
			
			if (bout!=null) bout.flush();
			
		} catch (NBFileOperationException nbe) {
			if (listener != null)
			{
				listener.onError(nbe);			
			}
			return nbe.getErrorCode();
		} catch (InterruptedIOException ie)
		{
			if (listener != null)
			{
				// Read and write failures in the loop are already wrapped, so only the final flush
				// can reach this branch.
				listener.onError(new NBFileOperationException(NBFileOperationException.FSYS_CANCELED, ie.getMessage(), ie));			
			}
			return 2;
		}
		catch (Exception e) {
			if (listener != null)
			{
				listener.onError(new NBFileOperationException(NBFileOperationException.FSYS_FAILURE, e.getMessage(), e));			
			}
			return 1;
		} finally
		{
			if (fout != null)
			{
				try
				{
					fout.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (bout != null)
			{
				try
				{
					bout.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		if (listener != null)
		{
			// Only a successful copy gets here, because every catch block returns first.
			listener.onComplete();
		}

		return 0;
	}
	
	public boolean touchFile(String path)
	{
		boolean ret= false;
		try
		{
			File myFile = new File(path);
			Date t = new Date();
			ret = myFile.setLastModified(t.getTime());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Extracts each entry under desPath and rejects any entry whose canonical path lies outside
	 * it. An entry whose name ends in ".zip" is then extracted into its own directory. Returns 0,
	 * the code of an NBFileOperationException, or 14 for any other exception.
	 */
	public int unZipFile(String desPath, String zipFileName)
	{
		int errorCode = 0;
		
		try
		{
			ZipFile zipFile = null;
			try
			{
			    zipFile = new ZipFile(new File(zipFileName));
			}
			catch (IOException io)
			{
				throw new NBFileOperationException(NBFileOperationException.FSYS_OPEN_ERROR);
			}
		
			if (! new File(desPath).exists())
			{
				// mkdir creates only the last level; each entry's parent directories are made
				// later with mkdirs.
				new File(desPath).mkdir();
			}
		
			String basePath = new File(desPath).getCanonicalPath();
			// The trailing separator stops "/data/out" from accepting "/data/output/x". An entry
			// "../evil" resolves to "/data/evil", fails both checks, and aborts the extraction.
			String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		
			byte[] mBuffer = new byte[65536];
			Enumeration<? extends ZipEntry> e = zipFile.entries();
			
			// errorCode becomes nonzero only from a nested archive, which ends the loop.
			while (errorCode == 0 && e.hasMoreElements())
			{
				ZipEntry se = e.nextElement();
				String fileName = se.getName();
				File file = new File(desPath, fileName);
				String filePath = file.getCanonicalPath();
				if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix))
				{
					throw new NBFileOperationException(NBFileOperationException.FSYS_UNZIP_READ_ERROR, "invalid zip entry " + fileName);
				}
			
				File parent = file.getParentFile();
				if (parent!=null) 
				{
					parent.mkdirs();
				}
				
				if (se.isDirectory()) 
					continue;
		
		        InputStream in = null;
		        BufferedInputStream bin = null;
		        in = zipFile.getInputStream(se);
		        
		        bin = new BufferedInputStream(in);
		        FileOutputStream fout = null;
		        BufferedOutputStream bout = null;
		        try
	        	{
			        fout = new FileOutputStream(file);
					bout = new BufferedOutputStream(fout, 65536);
	        	}
				catch(FileNotFoundException fe)
				{
					throw new NBFileOperationException(NBFileOperationException.FSYS_OPEN_ERROR, "error opening " + file, fe);
				}
				catch(java.lang.SecurityException se1)
				{
					throw new NBFileOperationException(NBFileOperationException.FSYS_PERMISSION_ERROR, "permission error opening " + file, se1);
				}					
					
				long bytesRead = 0;
				do
				{
					try {
						bytesRead = bin.read(mBuffer,0,mBuffer.length);
						if (bytesRead==-1) break;
					} catch (IOException e1) {
						throw new NBFileOperationException(NBFileOperationException.FSYS_UNZIP_READ_ERROR, "error reading zip stream for " + file, e1);
					}
				try {
						// read returns an int, so the long holding it is cast back for write.
						bout.write(mBuffer, 0, (int) bytesRead);							
					} catch (IOException e2) {
						throw new NBFileOperationException(NBFileOperationException.FSYS_WRITE_ERROR, "error writing to " + file, e2);
					} 
	
		        }while (true);
	
		        bout.flush();
		    	bout.close();
		        bin.close();
		        fout.close();
		        
				// A nested archive such as "maps/data.zip" extracts into desPath/maps and stays on
				// disk. Its result becomes errorCode.
				if (fileName.endsWith(".zip"))
					errorCode = unZipFile(file.getParent(), file.getAbsolutePath());
			}
	        zipFile.close();
		}
		catch (NBFileOperationException ne)
		{
			ne.printStackTrace();
			return ne.getErrorCode();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 14;
		}
		
		return errorCode;
	}
}
