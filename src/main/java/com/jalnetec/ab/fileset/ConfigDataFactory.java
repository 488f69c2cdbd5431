package com.jalnetec.ab.fileset;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.IConfigData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class creates IConfigData objects out of raw data read through the FilesetHandler.  
 * 
 * See Also:
 * FilesetHandler, IConfigData, ConfigElement
 */

public class ConfigDataFactory implements FilesetListener{

	private IDebug debug = null;
	private NBContext context = null;

	/**
	 * Constructor
	 * @param context context used to obtain the FilesetHandler
	 */
	public ConfigDataFactory(NBContext context){
		this.context = context;
		if(BuildConfig.DEBUG){
			// The debug object is created only when BuildConfig.DEBUG is set; every use below is
			// guarded by the same flag, so it stays null otherwise.
			debug = Debug.getDebug(Debug.DEBUG_SOURCE_FILESET);
		}
	}

	/**
	 * Reads the stream to its end one byte at a time. On an IOException it returns null rather
	 * than the bytes read so far. The input stream itself is never closed here.
	 */
	private byte[] readBytes(InputStream ip){
		byte[] data = null;
		ByteArrayOutputStream bop=null;

		try {
			bop = new ByteArrayOutputStream();
			int ch = ip.read();
			while(ch>-1){
				bop.write(ch);
				ch = ip.read();
			}

			bop.flush();
			data = bop.toByteArray();

		} catch (IOException e) {
			if(BuildConfig.DEBUG){
				debug.severe(e);
			}
		}
		finally{
			if(bop!=null)
				try{
					bop.close();	
				}
				catch(IOException ioe){
					//gobble... 
				}
		}
		return data;

	}

	/**
	 * Returns Config Data object 
	 * @param fdConfData Fileset config data required to generate IConfigData objects 
	 * @return returns generated IConfigData Objects in the same order as the fileset config data objects passed to this method 
	 */
	public IConfigData[] getConfigData(FilesetDataConfig[] fdConfData){

		// The result array has one slot per input, so the indexes line up with fdConfData. A slot
		// stays null when getFileset or getConfigData throws a FilesetException.
		IConfigData[] toReturn = new IConfigData[fdConfData.length];

		for( int i = 0 ; i < fdConfData.length ; i++ ){

			// A new handler is created for each entry, because each entry brings its own template
			// reader. This throws IllegalArgumentException if the context is null or invalid.
			FilesetHandler handler = FilesetHandler.getHandler(this, fdConfData[i].getTemplateReader(), context);
			FilesetProperty fProp = new FilesetProperty(fdConfData[i].getName());
			// The data may be null if reading the stream failed, and it is passed on unchanged.
			fProp.setData(readBytes(fdConfData[i].getDataStream()));

			try {
				// The entry name serves as the fileset name, the store name and the template name.
				toReturn[i] = handler.getFileset(fProp).getConfigData(fdConfData[i].getName());
			} catch (FilesetException e) {
				if(BuildConfig.DEBUG)
					debug.severe(e);
			}

		}
		return toReturn;
	}

	@Override
	public void onRequestCancelled(NBHandler handler) { /*not used */}

	@Override
	public void onRequestComplete(NBHandler handler) { /*not used */ }

	@Override
	public void onRequestError(NBException e, NBHandler handler) { /*not used */}

	@Override
	public void onRequestProgress(int phase, NBHandler handler) { /*not used */}

	@Override
	public void onRequestStart(NBHandler handler) { /*not used */}

	@Override
	public void onRequestTimedOut(NBHandler handler) { /*not used */}

	/**
	 * Returning false means the download is never cancelled by this listener.
	 */
	@Override
	public boolean onFilesetDownloadStart(FilesetProperty fInfo, FilesetHandler handler) {
		return false;
	}

	@Override
	public void onFilesetDownloadEnd(Fileset fileset, FilesetHandler handler) {/*not used */}

	/**
	 * Wrapper class that holds fileset information required to generate IConfigData objects	 
	 */
	public static class FilesetDataConfig{
		InputStream dataStream; 
		FilesetTemplateReader templateReader; 
		String name; 

		/**
		 * Constructor
		 * 
		 * @param templateSr Template reader used to read up the template file 
		 * @param dataIs Input stream pointing to the raw data 
		 * @param name Name associated with this data 
		 */
		public FilesetDataConfig(FilesetTemplateReader templateSr, InputStream dataIs, String name){
			this.templateReader = templateSr; 
			this.dataStream = dataIs; 
			this.name = name; 	
		}

		/**
		 * Returns the Input stream 
		 * @return returns an input stream pointing to raw data
		 */
		public InputStream getDataStream() {
			return dataStream;
		}

		/**
		 * Returns the name associated with this data 
		 * @return returns name associated with the raw data
		 */
		public String getName() {
			return name;
		}

		/**
		 * Returns the template reader used to read up the associated fileset template file
		 * @return returns Fileset template reader used to read up the associated fileset template file
		 */
		public FilesetTemplateReader getTemplateReader() {
			return templateReader;
		}



	}

}
