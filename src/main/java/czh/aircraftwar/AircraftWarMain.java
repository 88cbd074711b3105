/*
 * Runs a Cocos2d-x game activity that offers an interstitial ad as a way to revive the player's
 * aircraft. Native game code calls the static methods, and showInterstitialAdForRescue shows the
 * ad only after a load has finished, posting the show to the main-thread handler. The listener
 * moves three static flags (loaded, showing for rescue, clicked through) and, on close, reloads
 * the ad and tells native code whether the ad was clicked. onCreate must run before any static
 * call, since it sets the handler, context and instance.
 */
package czh.aircraftwar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AircraftWarMain extends Cocos2dxActivity {

    // Game service intent codes:
    private static final int PENDING_ACHIEVEMENT_INTENT = 1;
    private static final int PENDING_LEADERBOARD_INTENT = 2;
    private static final int PENDING_LEADERBOARD_CLASSIC_INTENT = 3;
    private static InterstitialAd sInterstitial; // admob interstitial ads
    private static AircraftWarMain sInstance; // the game activity singleton
    private static Handler sHandler; // allow task run in specify looper at specify time
    private static Context sAppContext; // the application context
    private static boolean sAdLoaded = false; // indicates if interstitial ad has loaded
    private static boolean sAdClick = false; // indicates if admob ad has clicked
    private static boolean sAdShowing = false; // indicates if admob ad is showing

    private int mPendingGameServiceIntent; // identify next pending game service intent

    static {
        // Loads the native game library when the class is first used, before any native method
        // here can be called.
        System.loadLibrary("game");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create an interstitial ad.
        if (sInterstitial == null) {
            // The interstitial is static and built only once, so a recreated activity keeps the
            // same ad object and its load state.
            sInterstitial = new InterstitialAd(getApplicationContext());
            sInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            // Load ads into Interstitial objects.
            AdRequest adRequest = new AdRequest.Builder().build();
            sInterstitial.loadAd(adRequest);
            System.out.println("begin request admob ad !");
        }
        // MyAdListener is an inner class, so each listener is tied to the activity that created it
        // and calls that activity's native method.
        sInterstitial.setAdListener(new MyAdListener()); // callbacks reach the current activity
        sAppContext = getApplicationContext();
        // Created in onCreate, the handler is bound to the main looper, so posted runnables run on
        // the UI thread.
        sHandler = new Handler();
        sInstance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Until a new activity is created, showGameServiceMenu has no instance to open the menu
        // on.
        sInstance = null;
    }

    // interface implement of admob listener
    public class MyAdListener extends AdListener {

        @Override
        public void onAdLoaded() {
            System.out.println("receive admob ad !");
            sAdLoaded = true;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            System.out.println("failed to receive admob ad: " + errorCode);
            // Each failed load schedules one retry 5000 ms later, so retries repeat until a load
            // succeeds.
            sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    sInterstitial.loadAd(adRequest);
                }
            }, 5000);
        }

        @Override
        public void onAdOpened() {
            System.out.println("open admob ad !");
            // Cleared on open so the same ad is not offered again before the reload in onAdClosed
            // completes.
            sAdLoaded = false;
        }

        @Override
        public void onAdClosed() {
            System.out.println("close admob ad !");
            sInterstitial.loadAd(new AdRequest.Builder().build());
            // 点击后
            if(sAdClick) {
                // A click while showing first sets sAdClick in onAdLeftApplication, so closing
                // reports true. A close without a click finds only sAdShowing and reports false.
                rescueByInterstitialAdClick(true);
                sAdClick = false;
            } else if(sAdShowing) {
                rescueByInterstitialAdClick(false);
                sAdShowing = false;
            }
        }

        @Override
        public void onAdLeftApplication() {
            // 在显示时点击后
            if(sAdShowing) {
                String language = Cocos2dxHelper.getCurrentLanguage();
                String info = "zh".equals(language) ? "你的战机复活啦！" : "Your aircraft has recovered ! ";
                Toast toast = Toast.makeText(sAppContext, info, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 60);
                toast.show();
                // Marks the click for onAdClosed, and clearing sAdShowing keeps a later close from
                // reporting a second, unclicked rescue.
                sAdClick = true;
                sAdShowing = false;
            }
        }
    }

    // call native code to rescue aircraft
    public native void rescueByInterstitialAdClick(boolean clicked);

    public native String localStr(String key);

    // show interstitial ad to rescue the aircraft
    public static boolean showInterstitialAdForRescue() {
        System.out.println("show interstitial ad for rescue !");
        // Returning false lets the caller act at once without an ad. True only means the show was
        // posted, not that it has appeared.
        if(sAdLoaded) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    sInterstitial.show();
                    String language = Cocos2dxHelper.getCurrentLanguage();
                    String info = "zh".equals(language) ? "点击广告即可获取额外生命！" : "Click the ad to save your aircraft !";
                    Toast toast = Toast.makeText(sAppContext, info, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 60);
                    toast.show();
                    // Set on the UI thread after show(), so the close and leave callbacks treat
                    // this ad as one shown for rescue.
                    sAdShowing = true;
                }
            });
            return true;
        } else {
            return false;
        }
    }

    public static void showGameServiceMenu() {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted because openOptionsMenu must run on the UI thread, while callers may be
                // on the game thread.
                sInstance.openOptionsMenu();
            }
        });
    }
}
