/*
 * Runs location sync end to end under Robolectric. A local HTTP server answers every request with
 * the fixed PLACES JSON, and the static baseUrl field of MceProperties is pointed at that server.
 * The test then registers, enables location support, hands a device location to
 * LocationRetrieveService and runs LocationSyncAlarmListener. It checks that both places are
 * stored, that the reference area has a sync time, that the geofence is queued or active, that the
 * beacon is tracked and that Bluetooth scanning is on.
 */
package com.ibm.mce.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ibm.mce.sdk.api.MceSdk;
import com.ibm.mce.sdk.beacons.IBeaconsPreferences;
import com.ibm.mce.sdk.registration.RegistrationClientImpl;
import com.ibm.mce.sdk.util.MceProperties;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class LocationSyncTest {

    /**
     * The body every request gets: one geofence (court-1) and one iBeacon (gate-1), each 0.0005
     * degrees in latitude and longitude from the position the test reports.
     */
    private static final String PLACES = "{\"lastSynced\":\"2026-06-01T10:00:00.000Z\",\"locations\":["
            + "{\"locationId\":\"court-1\",\"type\":\"geofence\",\"latitude\":48.846,\"longitude\":2.253,\"radius\":100},"
            + "{\"locationId\":\"gate-1\",\"type\":\"ibeacon\",\"latitude\":48.845,\"longitude\":2.252,\"uuid\":\"u-1\",\"major\":1,\"minor\":2}]}";

    @Test
    public void aLocationUpdateSyncsItsAreaStoresThePlacesAndTracksThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Port 0 makes the system pick a free port, read back when baseUrl is built. Backlog 0
        // means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Bound to "/", so any path the SDK asks for gets the same 200 reply, with Content-Length
        // set to the body's byte count.
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = PLACES.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        Field baseUrl = MceProperties.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        // The null target works only because the field is static; the trailing slash ends the
        // server's root URL.
        baseUrl.set(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            ((RegistrationClientImpl) MceSdk.getRegistrationClient()).onServerRegistration(context, "user-1", "channel-1");
            LocationManager.enableLocationSupport(context);
            // Lies between the two places (48.846/2.253 and 48.845/2.252).
            Location here = new Location("gps");
            here.setLatitude(48.8455);
            here.setLongitude(2.2525);

            // The device's update reaches the SDK's location service, which starts a reference
            // area; its sync alarm then fetches the area's places.
            Robolectric.buildIntentService(LocationRetrieveService.class,
                    new Intent().putExtra(android.location.LocationManager.KEY_LOCATION_CHANGED, here)).create().handleIntent();
            Robolectric.buildIntentService(LocationSyncAlarmListener.class, new Intent()).create().handleIntent();

            // Two, one for each entry of PLACES.
            assertEquals(2, LocationManager.getAllLocations(context).size());
            assertNotNull(LocationPreferences.getCurrentRefArea(context).getLastSynched());
            LocationPreferences.LocationsState state = LocationPreferences.getCurrentLocationsState(context);
            // Either set may hold the geofence, depending on whether it has been registered yet,
            // so either one passes.
            assertTrue(state.getGeofencesToAdd().contains("court-1") || state.getActiveGeofenceIds().contains("court-1"));
            assertTrue(state.getTrackedBeaconsIds().contains("gate-1"));
            assertTrue(IBeaconsPreferences.isBluetoothScannerEnabled(context));
        } finally {
            // In finally so the server stops even when an assertion fails; 0 means no wait for
            // open exchanges.
            server.stop(0);
        }
    }
}
