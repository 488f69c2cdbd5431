/*
 * Names six float slots by index and holds one set of them in values; a slot is read or written as
 * values[Layout2.NAME]. Several constants share an index, so the camera state and the renderers
 * can address one slot under different names.
 */
package com.jalnetec.nbgm;

/**
 * One set of camera parameters for the renderers, and the indexes into it. A camera state
 * (CameraState2.toFloatArray) fills the same six slots, so the names of a slot are aliases:
 * the camera state's name and the renderers' names for the same value.
 */
public class Layout2 {
    /** Number of slots. */
    public static final int SIZE = 6;

    /**
     * The camera state's names for the slots, indexes 0 to 5, one for each slot.
     */
    public static final int CENTER_X = 0;
    public static final int CENTER_Y = 1;
    public static final int RANGE = 2;
    public static final int HEADING = 3;
    public static final int TILT = 4;
    public static final int ZOOM_LEVEL = 5;

    /** Height of the camera above the avatar. */
    public static final int CAMERA_HEIGHT = 0;
    /** Horizontal distance from the camera to the avatar. */
    public static final int CAMERA_DISTANCE = 1;
    public static final int CAMERA_TO_AVATAR = CAMERA_DISTANCE;
    /** How far ahead of the avatar the map is drawn; the horizon and the sky start there. */
    public static final int LOOK_AHEAD = 2;
    /**
     * HORIZON_DISTANCE, SKY_SIZE and LOOK_AHEAD are all index 2, so writing values[SKY_SIZE] also
     * changes what RANGE reads.
     */
    public static final int HORIZON_DISTANCE = LOOK_AHEAD;
    public static final int SKY_SIZE = LOOK_AHEAD;
    /** Field of view in degrees. */
    public static final int FIELD_OF_VIEW = 3;
    public static final int HORIZONTAL_FOV = FIELD_OF_VIEW;
    /** Pixels from the bottom of the view to the avatar. */
    public static final int AVATAR_OFFSET = 4;
    public static final int AVATAR_TO_MAP_BOTTOM = AVATAR_OFFSET;
    public static final int AVATAR_HEIGHT = AVATAR_OFFSET;
    public static final int AVATAR_SCALE = 5;

    /**
     * Zero at construction and SIZE long, so any new index must stay below 6.
     */
    public final float[] values = new float[SIZE];
}
