// The README's start command (stubs/host): starts the ad-frequency server stand-in (frequency 3)
// and AndroidLauncher on the GameDevice stand-in, then plays the script given as -Dplay.script,
// steps split by ';': "run SECONDS", "tap X Y", "drag X1 Y1 X2 Y2", "key back". After each step it
// prints what the player would see. Run it through Maven: mvn -q test -Dtest=Play
package stubs;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.talberel.beddingsongs.KidsWorld;
import sk.talberel.beddingsongs.client.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws Exception {
        AdFrequencyServer server = new AdFrequencyServer(0, ApiClient.APP_ID, 3);
        System.setProperty(ApiClient.DEV_SERVER_PROPERTY, server.getUrl());
        try {
            GameDevice device = GameDevice.start();
            device.run(2);
            report(device, "start");
            System.out.println("ad-frequency server answered " + server.getAnswered() + " request(s); interstitial every "
                    + frequency(device.getGame()) + " screen switches");
            for (String step : System.getProperty("play.script", "").split(";")) {
                String[] words = step.trim().split("\\s+");
                switch (words[0]) {
                    case "run":
                        device.run(Float.parseFloat(words[1]));
                        break;
                    case "tap":
                        device.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                        break;
                    case "drag":
                        device.drag(Float.parseFloat(words[1]), Float.parseFloat(words[2]),
                                Float.parseFloat(words[3]), Float.parseFloat(words[4]), 10);
                        break;
                    case "key":
                        device.key(KeyEvent.keyCodeFromString("KEYCODE_" + words[1].toUpperCase()));
                        break;
                    default:
                        continue;
                }
                device.run(0.5f);
                report(device, step.trim());
            }
        } finally {
            server.stop();
        }
    }

    private static Object frequency(KidsWorld game) throws ReflectiveOperationException {
        Field field = KidsWorld.class.getDeclaredField("interstitialFrequency");
        field.setAccessible(true);
        return field.get(game);
    }

    private static void report(GameDevice device, String step) {
        KidsWorld game = device.getGame();
        AdView banner = device.getBanner();
        System.out.println("[" + step + "] screen " + game.getScreen().getClass().getSimpleName()
                + ", volume " + game.masterVolume + ", banner " + (banner.getVisibility() == View.VISIBLE
                ? "shown" : "hidden") + " (" + banner.getLoadCount() + " asked for)");
    }
}
