/*
 * Static entry point for share state; reset clears the single FacebookSession instance that the
 * share screens fetch through FacebookSession.getInstance.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.util.facebook.FacebookSession;

/**
 * Share state held statically: the Facebook session the share screens use.
 */
public class ShareHelper {

    /**
     * Drops the cached Facebook session, so the next share screen starts from the stored one.
     */
    public static void reset() {
        FacebookSession.clearInstance();
    }
}
