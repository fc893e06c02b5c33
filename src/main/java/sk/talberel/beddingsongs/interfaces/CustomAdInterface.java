package sk.talberel.beddingsongs.interfaces;

/**
 * The ad calls the game makes on its platform host: the banner and the single interstitial.
 */
public interface CustomAdInterface {
    void showBannerAd(boolean show);

    void hideBannerAd();

    void loadInterstitialAd();

    void initializeBannerAd();

    void showInterstitialAd();

    boolean interstitialAdLoaded();

    boolean interstitialAdFailed();

    boolean interstitialAdClosed();
}
