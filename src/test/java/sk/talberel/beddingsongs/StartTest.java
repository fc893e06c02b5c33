package sk.talberel.beddingsongs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.talberel.beddingsongs.sceens.MainMenuScreen;
import stubs.GameDevice;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsOnTheMainMenu() {
        GameDevice device = GameDevice.start();
        device.run(1);
        assertTrue(device.getGame().getScreen() instanceof MainMenuScreen);
    }
}
