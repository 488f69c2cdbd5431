/*
 * Feeds GPS fixes to a SpeedTracker and checks the provider it exposes. There is none before the
 * first fix; the speed comes from the latest fix and the acceleration from the last two. The
 * provider is gone again after a fix passed with false.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jalnetec.nb.data.GPSPositionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedTrackerTest {

    private static GPSPositionData fix(double speed, long updateTime) {
        GPSPositionData fix = new GPSPositionData();
        fix.setSpeed(speed);
        fix.setLastUpdateTime(updateTime);
        return fix;
    }

    @Test
    public void extrapolationSpeedComesFromTheLastTwoFixesAndAGapResetsIt() {
        SpeedTracker tracker = new SpeedTracker();
        assertNull(tracker.getPositionProvider());

        tracker.updatePosition(fix(10, 1000), true);
        assertEquals(10, tracker.getPositionProvider().getSpeed(), 0);
        assertEquals(0, tracker.getPositionProvider().getAccSpeed(), 0);

        tracker.updatePosition(fix(12, 1500), true);
        tracker.updatePosition(fix(11, 2000), true);
        assertEquals(11, tracker.getPositionProvider().getSpeed(), 0);
        // (11 - 12) / ((2000 - 1500) ms = 0.5 s) = -2 per second; the fix at 1000 plays no part.
        assertEquals(-2, tracker.getPositionProvider().getAccSpeed(), 1e-9);

        // This fix is 500 ms after the last one, the same spacing as before, so the null follows
        // from the false argument, not from elapsed time.
        tracker.updatePosition(fix(20, 2500), false);
        assertNull(tracker.getPositionProvider());
    }
}
