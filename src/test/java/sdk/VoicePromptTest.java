/*
 * Checks that concatenateAudio joins neighbouring phrases with + into the longest key recorded in
 * the sound table and keeps unmatched phrases alone. It also checks that computeAudioPlaytime sums
 * the recorded lengths.
 */
package sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoicePromptTest {

    @Test
    public void announcementUsesTheLongestRecordedPhrasesAndSumsTheirPlayTime() {
        Hashtable sounds = new Hashtable();
        String[][] recorded = {{"turn+left", "1.25"}, {"turn", "0.5"}, {"in", "0.25"}, {"500+feet", "0.75"}};
        for (int i = 0; i < recorded.length; i++) {
            sounds.put(recorded[i][0], new PreviousClickListener(recorded[i][0], recorded[i][1], ""));
        }
        Vector phrases = new Vector(Arrays.asList("turn", "left", "in", "500", "feet", "now"));

        Vector prompts = NavHelper.concatenateAudio(phrases, sounds);

        // "turn left" matches turn+left instead of turn alone, and "500 feet" matches 500+feet;
        // "now" has no recording and stays as it is.
        assertEquals(Arrays.asList("turn+left", "in", "500+feet", "now"), prompts);
        // 1.25 + 0.25 + 0.75 = 2.25, with the unrecorded "now" adding nothing.
        assertEquals(2.25, NavHelper.computeAudioPlaytime(prompts, sounds, null), 1e-9);
    }
}
