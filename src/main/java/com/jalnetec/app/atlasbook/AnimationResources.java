/*
 * Maps animation names to integer resource ids, one constant per animation. The values are
 * consecutive, 2130968576 through 2130968596, and the fields are in alphabetical order of name. A
 * constant is only useful while it equals the id of the matching animation resource, so changing
 * one value by hand would point callers at a different animation or at none.
 */
package com.jalnetec.app.atlasbook;

/**
 * Animation resource IDs.
 */
public final class AnimationResources {

    public static final int auto_dismiss_alpha_animation = 2130968576;
    public static final int fade_in = 2130968577;
    public static final int fade_out = 2130968578;
    public static final int nav_slide_in_left = 2130968579;
    public static final int nav_slide_in_right = 2130968580;
    public static final int nav_slide_out_left = 2130968581;
    public static final int nav_slide_out_right = 2130968582;
    public static final int rotate_in = 2130968583;
    public static final int rotate_out = 2130968584;
    public static final int scale_in = 2130968585;
    public static final int scale_out = 2130968586;
    public static final int shake = 2130968587;
    public static final int shake_cycle = 2130968588;
    public static final int slide_in_left = 2130968589;
    public static final int slide_in_right = 2130968590;
    public static final int slide_out_left = 2130968591;
    public static final int slide_out_right = 2130968592;
    public static final int translucent_in = 2130968593;
    public static final int translucent_out = 2130968594;
    public static final int turn_left = 2130968595;
    public static final int turn_right = 2130968596;
}
