/*
 * An immutable record of one camera setup for a zoom level and orientation. The getters map the
 * stored values to the names the camera code uses.
 */
package com.jalnetec.app.atlasbook.config;

/**
 * One camera setting read by CameraSettingsConfig for a zoom level and an orientation.
 */
public class CameraSetting {

    /**
     * All fields are final and set only in the constructor, so a setting never changes after it is
     * read.
     */
    private final int level;

    private final int orientation;

    private final int eyeHeight;

    private final int eyeToAvatar;

    private final int avatarToHorizon;

    private final int eyeHfov;

    private final int avatarFromBottom;

    /**
     * The only fractional value; the others are whole numbers.
     */
    private final float avatarScale;

    /**
     * The config argument is not kept; the values are stored exactly as passed, with no range
     * checks.
     */
    public CameraSetting(CameraSettingsConfig config, int level, int orientation, int eyeHeight, int eyeToAvatar,
            int avatarToHorizon, int eyeHfov, int avatarFromBottom, float avatarScale) {
        this.level = level;
        this.orientation = orientation;
        this.eyeHeight = eyeHeight;
        this.eyeToAvatar = eyeToAvatar;
        this.avatarToHorizon = avatarToHorizon;
        this.eyeHfov = eyeHfov;
        this.avatarFromBottom = avatarFromBottom;
        this.avatarScale = avatarScale;
    }

    public int getLevel() {
        return level;
    }

    public int getOrientation() {
        return orientation;
    }

    /** "eye-height" */
    public int getCameraHeight() {
        return eyeHeight;
    }

    /** "eye-to-avatar" */
    public int getCameraDistance() {
        // Reads the "eye-to-avatar" value, the camera's distance from the avatar.
        return eyeToAvatar;
    }

    /** "avatar-to-horizon" */
    public int getEcmViewOffset() {
        // The horizon offset comes from avatar-to-horizon, not from avatar-from-bottom.
        return avatarToHorizon;
    }

    /** "avatar-from-bottom" */
    public int getViewOffset() {
        // The view offset comes from avatar-from-bottom, not from avatar-to-horizon.
        return avatarFromBottom;
    }

    /** "eye-hfov" */
    public int getFieldOfView() {
        return eyeHfov;
    }

    /** "avatar-scale" */
    public float getAvatarScale() {
        return avatarScale;
    }
}
