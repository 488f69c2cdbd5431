/*
 * Tests PositionTrackingListener. A proxied ITrip hands out one shared UpdatedPositionInformation,
 * and the test sets its real position before each nav update. A proxied UpdatePositionEventSource
 * records the distance from start of every position passed to onTripPosition. With one tolerated
 * backward step, the sequence 100, 50, 40, 120 should reach the map as 100, 40, 120.
 */
package com.jalnetec.render.position.update;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jalnetec.nb.data.UpdatePositionImpl;
import com.jalnetec.nb.data.UpdatedPositionInformation;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.navthrottle.PositionTrackingListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PositionUpdateTest {

    /** The guidance map gets each nav update's real position; one lying behind is held back only as often as tolerated. */
    @Test
    public void realPositionsReachTheMapAndGoBackOnlyAfterTheToleratedSkips() throws Exception {
        final UpdatedPositionInformation info = new UpdatedPositionInformation();
        ITrip trip = (ITrip) Proxy.newProxyInstance(ITrip.class.getClassLoader(), new Class[] { ITrip.class },
                (proxy, method, args) -> method.getName().equals("getUpdatedPositionInformation") ? info : null);
        final List<Double> shown = new ArrayList<Double>();
        UpdatePositionEventSource source = (UpdatePositionEventSource) Proxy.newProxyInstance(
                UpdatePositionEventSource.class.getClassLoader(), new Class[] { UpdatePositionEventSource.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("onTripPosition")) {
                        shown.add(((UpdatePositionImpl) args[1]).getDistanceFromStart());
                    }
                    // Methods returning boolean get false instead of null, because a proxy that
                    // returns null for a primitive return type throws a NullPointerException.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        // With one tolerated backward step, 50 lies behind 100 and is held back. 40 is still
        // behind, but the tolerance is used up, so it is shown, and 120 is ahead and shown.
        Preferences.getInstance().setToleratedBackwardTimes(1);
        Timer timer = new Timer();
        PositionTrackingListener listener = new PositionTrackingListener(timer, Preferences.getInstance(), source);

        for (double distance : new double[] { 100, 50, 40, 120 }) {
            UpdatePositionImpl real = new UpdatePositionImpl(0, 0);
            real.setDistanceFromStart(distance);
            info.setRealPosition(real);
            listener.onNavUpdateCompleted(trip);
            // The listener shares this Timer, and a Timer runs its tasks one at a time in time
            // order. Waiting for a task due 50 ms later therefore lets any task the listener
            // queued for an earlier time run before the next update.
            final CountDownLatch ran = new CountDownLatch(1);
            timer.schedule(new TimerTask() {
                public void run() {
                    ran.countDown();
                }
            }, 50);
            ran.await(5, TimeUnit.SECONDS);
        }
        // Ends the timer thread so it does not outlive the test.
        timer.cancel();

        List<Double> expected = new ArrayList<Double>();
        expected.add(100.0);
        expected.add(40.0);
        expected.add(120.0);
        assertEquals(expected, shown);
    }
}
