/*
 * Measures how long media data plays, in seconds, by writing the bytes to a private temp file and
 * letting one shared MediaPlayer prepare it. getInstance lazily creates a single instance with the
 * first Context it gets; later Contexts are ignored. getMediaPlayTime is synchronized because the
 * player and temp file are shared across calls.
 */
package com.jalnetec.pal.android.crypto;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.jalnetec.pal.utils.MediaUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AndroidMediaUtil implements MediaUtil {
    private static AndroidMediaUtil instance=null;
    private MediaPlayer mediaPlayer;
    private Context context = null;
    private String tempFileName = "android_media_temp";

    private AndroidMediaUtil(Context ctx){
        context = ctx;
        mediaPlayer = new MediaPlayer();
    }

    public static AndroidMediaUtil getInstance(Context ctx){
        if(instance == null)
            instance = new AndroidMediaUtil(ctx);
        return instance;
    }

    @Override
    public synchronized double getMediaPlayTime(byte[] pData){
        if(pData == null || pData.length == 0)
            return 0.0;
        else
            try {
                /**
                 * delete the temp file every time before use.
                 */
                context.deleteFile(tempFileName);
                FileOutputStream outputStream = context.openFileOutput(tempFileName,
                        Context.MODE_PRIVATE);
                outputStream.write(pData);
                outputStream.flush();
                outputStream.close();
                // reset returns the player to idle so a new data source can be set after an
                // earlier prepare.
                mediaPlayer.reset();
                FileInputStream inputStream = context.openFileInput(tempFileName);

                mediaPlayer.setDataSource(inputStream.getFD());
                inputStream.close();
                mediaPlayer.prepare();
                // getDuration is in milliseconds; 2500 becomes 2.5.
                return (mediaPlayer.getDuration() / 1000.0);
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "AndroidMediaUtil getMediaPlayLength exception!", e);
                return 0.0;
            }
    }
}
