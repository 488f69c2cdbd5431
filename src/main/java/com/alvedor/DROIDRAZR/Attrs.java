/*
 * Declares thirty-one named int constants, each a distinct value from 0x7f010000 to 0x7f01001e
 * with no gaps, so no two names share a number. The class has no methods, its fields are static
 * and final, and every value is a compile-time constant that javac copies into each class that
 * references it.
 */
package com.alvedor.DROIDRAZR;

public final class Attrs {
    /**
     * LocWizardType comes first because the fields are ordered by character code, where capital
     * letters sort before lowercase ones.
     */
    public static final int LocWizardType=0x7f010012;
    public static final int animationDuration=0x7f010013;
    public static final int center_if_not_fill_horizontal=0x7f01000c;
    public static final int character_num=0x7f010008;
    public static final int closedHandle=0x7f010019;
    public static final int content=0x7f010016;
    public static final int draggable=0x7f010003;
    public static final int handle=0x7f010015;
    public static final int is_3dimensional=0x7f010011;
    public static final int is_background=0x7f010001;
    public static final int is_draggable=0x7f010006;
    public static final int link=0x7f01001d;
    public static final int linkType=0x7f01001a;
    public static final int map_mode=0x7f010007;
    public static final int openedHandle=0x7f010018;
    public static final int overflow=0x7f01000b;
    public static final int param_1st=0x7f01000d;
    public static final int param_2nd=0x7f01000e;
    public static final int param_3rd=0x7f01000f;
    public static final int param_4th=0x7f010010;
    public static final int parent_height=0x7f010005;
    public static final int parent_width=0x7f010004;
    public static final int period=0x7f01000a;
    public static final int position=0x7f010014;
    public static final int round_time=0x7f010009;
    public static final int textSize=0x7f01001e;
    public static final int textValue=0x7f01001b;
    public static final int traffic_view=0x7f010002;
    public static final int value=0x7f01001c;
    public static final int weight=0x7f010017;
    /**
     * Last by name yet lowest in value at 0x7f010000, so declaration order tells nothing about
     * numeric order.
     */
    public static final int zoom_widget=0x7f010000;
}
