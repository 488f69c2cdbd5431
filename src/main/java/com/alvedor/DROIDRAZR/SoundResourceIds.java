/*
 * Holds four int constants, named for audio clips, with consecutive values 2131099648 through
 * 2131099651.
 */
package com.alvedor.DROIDRAZR;

public final class SoundResourceIds {
    public static final int asr_beep = 2131099648;
    public static final int beep = 2131099649;
    public static final int sorry_en = 2131099650;
    public static final int sorry_es = 2131099651;
}
