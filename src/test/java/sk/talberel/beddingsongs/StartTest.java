/*
 * Starts the whole game on a GameDevice under Robolectric, with ApiClient's server URL pointed at
 * one of three endpoints. The first is a stub server answering frequency 3 for ApiClient.APP_ID,
 * the second is a closed port, and the third is a server whose reply is not JSON. Each test checks
 * that the game reaches the main menu, and reads six consecutive results of
 * isNeedToShowInterstitial. A server value of 3 changes that pattern; the two failing endpoints
 * leave the default pattern, in which every other call is true.
 */
package sk.talberel.beddingsongs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.talberel.beddingsongs.client.ApiClient;
import sk.talberel.beddingsongs.sceens.MainMenuScreen;
import stubs.AdFrequencyServer;
import stubs.GameDevice;

/** AndroidLauncher's start: the main menu, the banner and the ad frequency from the server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The default pattern: true on the first call and on every second call after it.
     */
    private static final boolean[] EVERY_SECOND = {true, false, true, false, true, false};

    @Test
    public void startsOnTheMainMenuWithTheServersFrequencyAndTheBanner() throws Exception {
        AdFrequencyServer server = new AdFrequencyServer(0, ApiClient.APP_ID, 3);
        try {
            GameDevice device = start(server.getUrl());

            assertTrue(device.getGame().getScreen() instanceof MainMenuScreen);
            // The server is asked exactly once, and the banner is visible with at least one load.
            assertEquals(1, server.getAnswered());
            assertEquals(View.VISIBLE, device.getBanner().getVisibility());
            assertTrue(device.getBanner().getLoadCount() >= 1);
            // With frequency 3, the six calls give true only on the second and fifth.
            assertArrayEquals(new boolean[]{false, true, false, false, true, false}, interstitialCalls(device));
        } finally {
            server.stop();
        }
    }

    @Test
    public void keepsItsDefaultFrequencyWithoutTheServer() throws Exception {
        int closedPort;
        // The port is taken from a socket that is closed when the try ends, so the request to it
        // finds nothing listening.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        GameDevice device = start("http://localhost:" + closedPort);

        assertTrue(device.getGame().getScreen() instanceof MainMenuScreen);
        assertArrayEquals(EVERY_SECOND, interstitialCalls(device));
    }

    @Test
    public void keepsItsDefaultFrequencyWhenTheReplyIsNotTheExpectedJson() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // This is plain key=value text, not JSON, so the reply must be rejected and the
            // default kept.
            byte[] body = "adFrequency=3".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            GameDevice device = start("http://localhost:" + server.getAddress().getPort());

            assertTrue(device.getGame().getScreen() instanceof MainMenuScreen);
            assertArrayEquals(EVERY_SECOND, interstitialCalls(device));
        } finally {
            server.stop(0);
        }
    }

    private static GameDevice start(String serverUrl) {
        // The property is set before GameDevice.start so that the URL is in place when the game
        // starts.
        System.setProperty(ApiClient.DEV_SERVER_PROPERTY, serverUrl);
        GameDevice device = GameDevice.start();
        // Running 1.5 s lets the start-up request and the banner load finish before the assertions
        // read them.
        device.run(1.5f);
        return device;
    }

    private static boolean[] interstitialCalls(GameDevice device) {
        boolean[] calls = new boolean[6];
        for (int i = 0; i < calls.length; i++) {
            // The calls are made back to back, and because the answers differ from call to call,
            // the game must advance its own count on each call.
            calls[i] = device.getGame().isNeedToShowInterstitial();
        }
        return calls;
    }
}
