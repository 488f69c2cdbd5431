/*
 * Declares an empty package-private class with no members.
 */
package com.jalnetec.ui.nav.android.camera.control;

class CameraHelper {
}
