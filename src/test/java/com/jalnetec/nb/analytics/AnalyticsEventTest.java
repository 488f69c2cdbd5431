package com.jalnetec.nb.analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.internal.data.SimpleSearchFilter;
import com.jalnetec.nb.pal.IPAL;
import com.jalnetec.nb.search.poi.POISearchHandlerTest;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.NBInternal;
import sdk.ProviderCookie2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsEventTest {

    @Test
    public void searchEventKeepsItsSessionAndCookieThroughTheStore() {
        // The engine on the app's connection type ("6", NavClientConfig), which writes the extended search event.
        final IClientConfig base = POISearchHandlerTest.config();
        IClientConfig config = (IClientConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IClientConfig.class},
                (p, m, a) -> m.getName().equals("getProperty") && (Integer) a[0] == 11 ? "6" : m.invoke(base, a));
        try {
            NBInternal.initialize((IPAL) POISearchHandlerTest.idle(IPAL.class), config, null);
            AnalyticsEvent event = new AnalyticsEvent((byte) 1, 7, 1000L, 42L);
            event.setScheme("local");
            event.setSearchFilter(new SimpleSearchFilter("poi"));
            event.setInputMethod("keyboard");
            event.setProvSessionId("prov-session");
            event.setSearchEventCookie(new ProviderCookie2("provider", new byte[] {1, 2, 3}));

            AnalyticsEvent read = AnalyticsEvent.deserialize(event.serialize());
            assertNotNull(read);
            assertEquals("prov-session", read.getProvSessionId());
            assertEquals("provider", read.getSearchEventCookie().getProviderID());
            assertArrayEquals(new byte[] {1, 2, 3}, read.getSearchEventCookie().getState());
        } finally {
            NBInternal.initialize((IPAL) POISearchHandlerTest.idle(IPAL.class), base, null);
        }
    }
}
