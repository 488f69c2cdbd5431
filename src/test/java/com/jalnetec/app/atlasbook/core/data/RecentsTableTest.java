/*
 * Checks three local stores. The recents table keeps only its newest MAX_RECENTS places. The
 * favourites store upgrades a table from an older schema that has no type column. The airport
 * database can be replaced whole from bytes and then queried by id. The engine singleton and
 * settings are reset before and after each test.
 */
package com.jalnetec.app.atlasbook.core.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.alvedor.DROIDRAZR.R;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import java.io.File;
import java.nio.file.Files;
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
        // Cleared by reflection so UiEngine.initialize builds a new engine in each test.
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
        // The pause makes the last save strictly later than all the others, so it cannot tie with
        // them as the newest place.
        Thread.sleep(5);
        recents.savePlace(place(RecentsTable.MAX_RECENTS));
        ArrayList all = recents.queryAll();
        assertEquals(RecentsTable.MAX_RECENTS, all.size());
        // One save past the limit drops the oldest place, P0, and keeps the count at the limit.
        for (Object p : all) assertEquals(false, "P0".equals(((Place) p).getName()));
        // Asking for one recent returns the place saved last.
        assertEquals("P" + RecentsTable.MAX_RECENTS, ((Place) recents.getRecentPlaces(1).get(0)).getName());
        recents.deleteAll();
    }
    /** An old Favorites table (no type column): the favorite named as the work name becomes work and keeps its stored name. */
    @Test
    public void upgradingOldFavoritesKeepsTheClaimedWorkName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FavoritePlaceStore store = UiEngine.initialize(app).getChHelper().getFavoriteStore();
        Location location = new Location();
        location.updateLatLon(33.6, -117.7);
        String work = app.getString(R.string.IDS_MY_WORK);
        long id = store.insert(new SavedPlace(new Place(work, location)));
        SQLiteDatabase db = store.getDatabase();
        // The Favorites table is copied with only the listed columns, without type; the original
        // is dropped and the copy renamed. This gives the older schema while keeping the inserted
        // row.
        db.execSQL("CREATE TABLE old AS SELECT placeId, location, phoneNumber, categories, favname, detail,"
                + " serverModTime, clientModTime, phoneNum, syncItemId, consistentWithServer FROM Favorites");
        db.execSQL("DROP TABLE Favorites");
        db.execSQL("ALTER TABLE old RENAME TO Favorites");
        // Opening a new store on the same database runs its upgrade on the old table.
        FavoritePlaceStore upgraded = new FavoritePlaceStore(app);
        // The row whose name equals the work string is read back with type 2.
        assertEquals(2, ((SavedPlace) upgraded.queryAll().get(0)).getType());
        assertEquals(id, upgraded.findIdByNameAndLocation(work, location)); // saving it again finds it
    }
    /** A fileset replaces the airport database (FilesetDownloader); the map's lookup by id then reads the new one. */
    @Test
    public void airportLookupAfterTheDatabaseWasReplaced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The database is built at the app's database path and later read back as raw bytes, the
        // form replaceDatabase takes.
        File file = app.getDatabasePath("fileset-airports.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase made = SQLiteDatabase.openOrCreateDatabase(file, null);
        made.execSQL("CREATE TABLE Airport (_id INTEGER, Code TEXT, Name TEXT, City TEXT, State TEXT, IsoCode TEXT,"
                + " Latitude REAL, Longitude REAL)");
        made.execSQL("INSERT INTO Airport VALUES (1, 'SNA', 'John Wayne', 'Santa Ana', 'CA', 'US', 33.68, -117.87)");
        // Closed before reading, so the file on disk holds the table and its row.
        made.close();
        AirportDatabase airports = new AirportDatabase(app);
        airports.replaceDatabase(Files.readAllBytes(file.toPath()));
        // The row with _id 1 is found in the replaced database, and its code SNA is what
        // getAirport returns.
        assertEquals("SNA", airports.findById(1).getAirport());
        airports.close();
    }
}
