/*
 * An Android activity that hosts the libGDX game view under a top-aligned smart banner and serves
 * as the game's ad interface. onCreate builds the layout, creates the interstitial with its
 * listener, and posts an HTTP request whose JSON reply sets how often the game shows
 * interstitials. The interstitial state is held in three flags: ad listener callbacks set them,
 * and the game reads them through the boolean getters. Calls into the ads SDK are wrapped in
 * runOnUiThread, so the game can call in from its own thread. Showing an interstitial pauses game
 * rendering, opening it resumes rendering, and closing it hides the loading screen.
 */
package sk.talberel.beddingsongs;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import sk.talberel.beddingsongs.client.ApiClient;
import sk.talberel.beddingsongs.interfaces.CustomAdInterface;

public class AndroidLauncher extends AndroidApplication implements CustomAdInterface {

    private AdView adView;
    private InterstitialAd interstitialAd;
    KidsWorld game;

    boolean interstitialAdLoaded = false;
    boolean interstitialAdFailed = false;
    private boolean interstitialAdClosed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        ApiClient.setDevelopment(true);
        // The ads SDK is initialized before any ad view or ad request is created below.
        MobileAds.initialize(this, getString(R.string.mobile_ad_id));

        RelativeLayout layout = new RelativeLayout(this);


        // Window features must be requested before content is set, which happens later at
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // The game gets this activity as its ad interface; the field has to be set before the
        // listeners and the HTTP callback that use it.
        game = new KidsWorld(this);
        View gameView = initializeForView(game, config);
        layout.addView(gameView);


        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The banner is added after the game view, so RelativeLayout draws it on top of the game,
        // pinned to the top centre.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(getAdView(), adParams);
        // The banner becomes visible only once an ad has loaded, so after hideBannerAd sets it to
        // GONE, a later successful showBannerAd load brings it back.
        getAdView().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        // Gdx.app is usable only after initializeForView; getInteger yields 0 when the key was
        // never stored.
        Preferences prefs = Gdx.app.getPreferences("Kids World");
        System.out.println(prefs.getInteger("forest_achievements"));

        // The return value is not needed; the call creates the interstitial and installs its
        // listener.
        getInterstitialAd();

        setContentView(layout);
        try {
            // getBytes("UTF-8") declares this exception, but UTF-8 is a charset every Java
            // platform supports.
            setAdFrequency();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void setAdFrequency() throws UnsupportedEncodingException {
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 1000 ms; on failure or timeout the game keeps its default frequency of 2.
        client.setTimeout(1000);

        ByteArrayEntity entity = new ByteArrayEntity(
                ApiClient.getAppIdJson().getBytes("UTF-8"));

        client.post(getContext(), ApiClient.getAppUrl(), entity, "application/json",
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseObject) {
                        String responseString = new String(responseObject);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseString);
                            // Expects a body like {"data":{"adFrequency":3}}; if the body is not
                            // JSON or a key is missing, JSONException is caught and the frequency
                            // stays unchanged.
                            game.setInterstitialFrequency(jsonObject.getJSONObject("data").getInt("adFrequency"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    }
                });
    }


    @Override
    public void showBannerAd(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A false argument does nothing; to hide the banner the game calls hideBannerAd
                // instead.
                if (show) {
                    adView.loadAd(buildAdRequest());
                }
            }
        });
    }

    @Override
    public void hideBannerAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void loadInterstitialAd() {
        // A new request has no outcome yet; its listener sets the loaded or the failed flag.
        interstitialAdLoaded = false;
        interstitialAdFailed = false;
        // The listener is posted before the load. When called from the UI thread, runOnUiThread
        // runs each Runnable at once, so the listener is still in place before loading starts.
        getInterstitialAd();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd(buildAdRequest());
            }
        });
    }

    @Override
    public void initializeBannerAd() {

    }

    /**
     * The ad object is created only once, but every call resets the closed flag and installs a
     * fresh listener.
     */
    public InterstitialAd getInterstitialAd() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        }
        interstitialAdClosed = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        interstitialAdLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        interstitialAdFailed = true;
                    }

                    @Override
                    public void onAdClosed() {
                        interstitialAdClosed = true;
                        // Closing the ad makes the loading screen's actor and text transparent.
                        game.hideLoading();
                    }

                    @Override
                    public void onAdOpened() {
                        game.setCanRenderGameScreen(true);
                    }
                });
            }
        });

        return interstitialAd;
    }

    @Override
    public void showInterstitialAd() {
        // Game rendering is paused before the UI thread decides whether to show; the listener's
        // onAdOpened turns it back on, or the UI thread does when no ad is ready to show.
        game.setCanRenderGameScreen(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no ad is ready, a new load starts and rendering resumes right away, because
                // onAdOpened will not fire.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    loadInterstitialAd();
                    game.setCanRenderGameScreen(true);
                }
            }
        });
    }

    @Override
    public boolean interstitialAdLoaded() {
        return interstitialAdLoaded;
    }

    @Override
    public boolean interstitialAdFailed() {
        return interstitialAdFailed;
    }

    @Override
    public boolean interstitialAdClosed() {
        return interstitialAdClosed;
    }

    /**
     * Each request registers the same fixed set of test device ids.
     */
    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("31C16ED080AA6269740DEA00FCA0D38D");
        builder.addTestDevice("121AC881BD70F9BB87349D66F138BA8D");
        builder.addTestDevice("266FD77ED3278CEF2EC9334BF89AF784");
        builder.addTestDevice("2983390E559DB7975A511DA52D9E77D3");
        builder.addTestDevice("FB558CCE3CA791F8B353B16647981B42");
        builder.addTestDevice("E82D41099AF8FC379A416B6422EF246B");
        return builder.build();
    }

    /**
     * Created lazily once, so the two calls in onCreate and every later use of adView refer to the
     * same view.
     */
    private AdView getAdView() {
        if (adView == null) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        }
        return adView;
    }


}
