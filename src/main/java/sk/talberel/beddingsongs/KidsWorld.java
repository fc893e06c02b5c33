/*
 * The libGDX game root. It creates the sprite batch and the shared Assets, opens the main menu,
 * and holds the state the Android launcher drives: the ad interface, a render-enable flag switched
 * off and on around interstitials, and a counter that decides when an interstitial is due.
 */
package sk.talberel.beddingsongs;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import sk.talberel.beddingsongs.interfaces.CustomAdInterface;
import sk.talberel.beddingsongs.interfaces.IOSUtilsInterface;
import sk.talberel.beddingsongs.sceens.LoadingScreen;
import sk.talberel.beddingsongs.sceens.MainMenuScreen;
import sk.talberel.beddingsongs.utils.Assets;

public class KidsWorld extends Game {
    public SpriteBatch batch;
    public static Assets assets;
    public IOSUtilsInterface iosUtilsInterface;
    public CustomAdInterface adInterface;

    /**
     * Defaults to 2 until the launcher's server response calls setInterstitialFrequency.
     */
    private int interstitialFrequency = 2;
    private int currentScreenSwitch = 1;

    public KidsWorld(CustomAdInterface adInterface) {
        super();
        this.adInterface = adInterface;


    }

    void setIosUtilsInterface(IOSUtilsInterface iosUtilsInterface) {
        this.iosUtilsInterface = iosUtilsInterface;
    }

    public float masterVolume = 1f;

    public void setInterstitialFrequency(int interstitialFrequency) {
        this.interstitialFrequency = interstitialFrequency;
    }

    /**
     * Each call counts one screen switch, so it must be called once per switch. The counter starts
     * at 1: with frequency 2, the calls return true, false, true (counter 2, 3, 4); with frequency
     * 3, they return false, true (counter 2, 3).
     */
    public boolean isNeedToShowInterstitial() {
        currentScreenSwitch++;
        if (currentScreenSwitch % interstitialFrequency == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        assets = new Assets();
        this.setScreen(new MainMenuScreen(this));
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The batch is created in create and released here after the screen teardown in
        // super.dispose.
        batch.dispose();
    }

    private boolean canRenderGameScreen = true;

    public boolean isCanRenderGameScreen() {
        return canRenderGameScreen;
    }

    public void setCanRenderGameScreen(boolean canRenderGameScreen) {
        this.canRenderGameScreen = canRenderGameScreen;
    }

    public void hideLoading(){
        // Only a LoadingScreen is affected; its actor and font get alpha 0, which hides them, and
        // other screens are left unchanged.
        if(this.getScreen() instanceof LoadingScreen) {
            ((LoadingScreen)this.getScreen()).getLoadingActor().setColor(0, 0, 0, 0f);
            ((LoadingScreen)this.getScreen()).getBitmapFontLoading().setColor(0, 0, 0, 0f);
        }
    }
}
