/*
 * Checks TrafficFlowSet's freshness ordering and its merging, on sets built by the set helper with
 * one flow item each. A live set ranks fresher than a cached one whatever their ages. Between two
 * cached sets the larger age ranks as less fresh, and equal type and age give 0. merge then folds
 * two cached sets into the live one: a location the live set already holds keeps the live speed, a
 * location only in a merged set is added, and a location never merged stays absent.
 */
package com.jalnetec.nb.internal.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jalnetec.nb.search.poi.POISearchHandlerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.DataNode2;
import sdk.DoubleBundleCodec;
import sdk.LittleEndianLongs;
import sdk.ResponseValues;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrafficFlowSetTest {

    /**
     * Writes age and type as little-endian longs and adds one item for the given location and
     * speed. free-flow-speed is fixed at 30 because no assertion reads it.
     */
    static TrafficFlowSet set(int type, int age, String location, double speed) {
        DataNode2 node = new DataNode2("traffic-flow");
        LittleEndianLongs.writeLong(node, "age", age);
        LittleEndianLongs.writeLong(node, "type", type);
        DataNode2 item = new DataNode2("traffic-flow-item", node);
        ResponseValues.putString(item, "location", location);
        DoubleBundleCodec.putDoubleValue(item, "speed", speed);
        DoubleBundleCodec.putDoubleValue(item, "free-flow-speed", 30);
        return new TrafficFlowSet(node);
    }

    @Test
    public void freshnessRanksByTypeThenAgeAndMergeKeepsOwnFlows() {
        // The returned context is discarded; the call only sets up an NBContext over the idle
        // platform before any TrafficFlowSet is built.
        POISearchHandlerTest.context();
        TrafficFlowSet live = set(TrafficFlowSet.TYPE_LIVE, 30, "A", 20);
        TrafficFlowSet cached = set(TrafficFlowSet.TYPE_CACHED, 10, "A", 5);
        TrafficFlowSet cachedOlder = set(TrafficFlowSet.TYPE_CACHED, 60, "B", 7);

        // Cached at age 10 against live at age 30 gives 1: the lower age does not outrank the live
        // type, so type is compared before age.
        assertEquals(1, cached.compareFreshness(live));
        assertEquals(-1, live.compareFreshness(cached));
        assertEquals(1, cachedOlder.compareFreshness(cached));
        assertEquals(0, cached.compareFreshness(set(TrafficFlowSet.TYPE_CACHED, 10, "C", 1)));

        // cachedOlder brings B at 7, which is added. cached then brings A at 5, which is not taken
        // because live already holds A at 20.
        live.merge(cachedOlder);
        live.merge(cached);
        assertEquals(20.0, live.getFlow("A").getSpeed(), 0.0);
        assertEquals(7.0, live.getFlow("B").getSpeed(), 0.0);
        assertNull(live.getFlow("C"));
    }
}
