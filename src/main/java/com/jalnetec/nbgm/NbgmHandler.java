package com.jalnetec.nbgm;

import android.os.Handler;

/**
 * Receives the renderers' events on the thread it was made on. Each message has what 0 and the
 * event in arg2: 0 the avatar is hidden behind a building, 1 it is visible again, 2 ECM tiles were
 * appended, 3 the ECM frame was drawn, 4 a vector tile was loaded, 5 the vector frame was drawn.
 */
public class NbgmHandler extends Handler {
}
