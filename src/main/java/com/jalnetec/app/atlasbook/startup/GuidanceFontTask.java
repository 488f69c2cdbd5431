/*
 * Writes the guidance font bytes from the engine helper to guidancefont.ttf in a Fonts folder
 * under the app's files directory, then hands control back to the task host. Any existing font
 * file is deleted first, so null or empty data leaves no file at all.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.UiEngine;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the guidance font data to the Fonts folder.
 */
public class GuidanceFontTask extends com.jalnetec.app.atlasbook.startup.AtlasTaskBase {
	
	public GuidanceFontTask (com.jalnetec.app.atlasbook.startup.TaskHost host) {
		super (new com.jalnetec.app.atlasbook.startup.AlwaysPassCheck (), host);
	}
	
	
	@Override
	public void onStart() {
		if (isConditionMet()) {
			saveFontFile();
		}
		
		// Called whether or not the condition passed, so the host moves on past this task in both
		// cases.
		getContext().startTask(this);
	}
	

	public void saveFontFile() {
		//save fonts
		BufferedOutputStream bf = null;
		FileOutputStream f = null;
		try {
			File foldeFonts = new File(UiEngine.getInstance().getContext().getFilesDir()+ "/Fonts");
			if(foldeFonts.exists() == false){
				foldeFonts.mkdirs();
			}
			
			File file = new File(foldeFonts, "guidancefont.ttf");
			if (file.exists() == true) {
				file.delete();
			}

            byte[] data = null;
            
            // load the font data from the settings.
            data = UiEngine.getInstance().getBiHelper().getFontBytes();

            // if there is really some data.
            if (data != null && data.length > 0) {
                f = new FileOutputStream(file);
                bf = new BufferedOutputStream(f);
                bf.write(data);
                bf.flush();
            }
		}catch (Exception ex) {
			ex.printStackTrace();
		}finally {
			// Closing the buffered stream also closes the underlying file stream, so the second
			// close has no further effect.
			if (bf != null) {
				try {
					bf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (f != null) {
				try {
					f.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
