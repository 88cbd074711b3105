/*
 * Robolectric tests launch AircraftWarMain and swap its native rescue callback for a shadow that
 * records the flag it gets and which activity got it. Each test first clears the static
 * interstitial by reflection, then launches the activity from the launcher intent. The tests call
 * the activity's static show methods, run the main looper so posted work happens, and fire events
 * on the listener the activity registered on its ad. They then check the toasts, the rescue flag,
 * the retry delay and the options menu.
 */
package czh.aircraftwar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AircraftWarMainTest.NativeGame.class)
public class AircraftWarMainTest {

    // plays the native game, which is not rebuilt
    @Implements(AircraftWarMain.class)
    public static class NativeGame extends ShadowActivity {
        /**
         * Boolean rather than boolean, so it stays null until the callback has run at least once.
         */
        static Boolean sRescued;
        static Object sRescuedBy;

        @Implementation
        public void rescueByInterstitialAdClick(boolean clicked) {
            sRescued = clicked;
            // realActivity is the AircraftWarMain this shadow wraps, so a test can tell which
            // activity got the callback.
            sRescuedBy = realActivity;
        }
    }

    private Intent mLaunch;
    private AircraftWarMain mActivity;
    private Field mAd;

    @Before
    public void startAsNewProcess() throws Exception {
        // static fields live on between tests: the ad is created anew as in a new process
        mAd = AircraftWarMain.class.getDeclaredField("sInterstitial");
        mAd.setAccessible(true);
        // Cleared so that the launch below creates a new ad and registers a new listener, instead
        // of reusing the ad from an earlier test.
        mAd.set(null, null);
        mLaunch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("czh.aircraftwar");
        // setup() takes the activity through create, start and resume.
        mActivity = Robolectric.buildActivity(AircraftWarMain.class, mLaunch).setup().get();
    }

    @Test
    public void startsFromLauncherAndLoadsOneAd() throws Exception {
        // The launcher intent must resolve to AircraftWarMain, so the manifest makes it the entry
        // activity.
        assertEquals(AircraftWarMain.class.getName(), mLaunch.getComponent().getClassName());
        Object ad = mAd.get(null);
        AircraftWarMain recreated = Robolectric.buildActivity(AircraftWarMain.class, mLaunch).setup().get();
        // A second activity in the same process keeps the first ad, since it lives in a static
        // field.
        assertSame(ad, mAd.get(null));
        assertTrue(AircraftWarMain.showInterstitialAdForRescue());
        idle();
        listener().onAdClosed();
        // The close reaches the newest activity, not the one that loaded the ad.
        assertSame(recreated, NativeGame.sRescuedBy);
    }

    @Test
    public void rescueOfferAndOutcome() throws Exception {
        AdListener listener = listener();
        assertTrue(AircraftWarMain.showInterstitialAdForRescue());
        idle();
        // The toast is posted to the main thread, so it only shows after idle().
        assertEquals("Click the ad to save your aircraft !", ShadowToast.getTextOfLatestToast());
        // Once the ad has been shown it is no longer ready, so a second offer fails.
        assertFalse(AircraftWarMain.showInterstitialAdForRescue());
        listener.onAdLeftApplication();
        assertEquals("Your aircraft has recovered ! ", ShadowToast.getTextOfLatestToast());
        listener.onAdClosed();
        assertEquals(true, NativeGame.sRescued);
        // Idling runs the reload's posted onAdLoaded, so the next offer succeeds again.
        idle();
        assertTrue(AircraftWarMain.showInterstitialAdForRescue());
        idle();
        listener.onAdClosed();
        // Closing without leaving the app reports that the user did not click.
        assertEquals(false, NativeGame.sRescued);
    }

    @Test
    @Config(qualifiers = "zh")
    public void rescueOfferInChinese() {
        assertTrue(AircraftWarMain.showInterstitialAdForRescue());
        idle();
        assertEquals("点击广告即可获取额外生命！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadIsRetried5000msLater() throws Exception {
        listener().onAdOpened();
        listener().onAdFailedToLoad(3);
        // At 4999 ms the reload has not run yet. One more millisecond runs it, and its onAdLoaded
        // is posted and run within that same idle.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertFalse(AircraftWarMain.showInterstitialAdForRescue());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(AircraftWarMain.showInterstitialAdForRescue());
    }

    @Test
    public void gameServiceMenuOpensTheOptionsMenu() {
        AircraftWarMain.showGameServiceMenu();
        // The menu opens through a posted task, so none exists until the looper runs.
        assertNull(shadowOf(mActivity).getOptionsMenu());
        idle();
        assertNotNull(shadowOf(mActivity).getOptionsMenu());
    }

    private AdListener listener() throws Exception {
        return ((InterstitialAd) mAd.get(null)).getAdListener();
    }

    private static void idle() {
        // Runs every task that is due now without moving the clock forward.
        shadowOf(getMainLooper()).idle();
    }
}
