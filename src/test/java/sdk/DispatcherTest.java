/*
 * Checks the order in which a dispatcher from DataFactory.create runs ValueHolder tasks handed to
 * it through StatusListener calls. Each task adds its name to a shared list and counts down a
 * latch, so a test waits on the latch and then compares the list. The first test expects the task
 * given through onItemCancelled first, then the one from onItemReady, then a 300 ms onItemProgress
 * task. It also expects no task dropped by onResult(owner) or onItemComplete to run. The second
 * test expects a 300 ms onItemTimeout task to run after an immediate one.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DispatcherTest {

    private static ValueHolder task(final String name, final List<String> ran, final CountDownLatch done) {
        return new ValueHolder() {
            @Override
            public void doWork() {
                ran.add(name);
                done.countDown();
            }
        };
    }

    @Test
    public void tasksRunInTimeOrderAndRemovedOnesNever() throws Exception {
        StatusListener dispatcher = DataFactory.create("test");
        // A synchronized list is used because tasks may add to it from another thread while the
        // test reads it.
        List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        CountDownLatch done = new CountDownLatch(3);

        dispatcher.onItemProgress(task("late", ran, done), 300);
        dispatcher.onItemReady(task("now", ran, done));
        dispatcher.onItemCancelled(task("first", ran, done));
        Object owner = new Object();
        dispatcher.onItemResult(task("owned", ran, done), owner);
        ValueHolder removed = task("removed", ran, done);
        dispatcher.onItemProgress(removed, 100);
        dispatcher.onResult(owner);
        dispatcher.onItemComplete(removed);

        dispatcher.onStop();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The latch opens after any three tasks, so this wait gives a task that should have been
        // dropped time to show up in the list.
        Thread.sleep(300);
        dispatcher.onStart();
        assertEquals(Arrays.asList("first", "now", "late"), ran);
    }

    @Test
    public void aTimeoutIntervalCountsFromNow() throws Exception {
        StatusListener dispatcher = DataFactory.create("test");
        List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        CountDownLatch done = new CountDownLatch(2);

        dispatcher.onItemTimeout(task("timeout", ran, done), 300);
        dispatcher.onItemReady(task("now", ran, done));

        dispatcher.onStop();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        dispatcher.onStart();
        assertEquals(Arrays.asList("now", "timeout"), ran);
    }
}
