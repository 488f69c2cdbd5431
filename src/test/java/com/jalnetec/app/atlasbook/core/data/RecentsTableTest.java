package com.jalnetec.app.atlasbook.core.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecentsTableTest {

    @Before
    @After
    public void freshProcess() {
        ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
        AppSettings.clearInstance();
    }

    static Place place(int i) {
        // type 3 (area) places: compared by their own address text
        Location area = new Location("", "", "City" + i, "", "CA", "92618", "US");
        area.setType(3);
        return new Place("P" + i, area);
    }

    @Test
    public void recentsKeepTheNewestAndDropTheOldestPastTheLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RecentsTable recents = new RecentsTable(app);
        for (int i = 0; i < RecentsTable.MAX_RECENTS; i++) recents.savePlace(place(i));
        Thread.sleep(5);
        recents.savePlace(place(RecentsTable.MAX_RECENTS));
        ArrayList all = recents.queryAll();
        assertEquals(RecentsTable.MAX_RECENTS, all.size());
        for (Object p : all) assertEquals(false, "P0".equals(((Place) p).getName()));
        assertEquals("P" + RecentsTable.MAX_RECENTS, ((Place) recents.getRecentPlaces(1).get(0)).getName());
        recents.deleteAll();
    }
}
