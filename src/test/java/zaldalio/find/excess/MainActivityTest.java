/*
 * Robolectric tests that drive MainActivity through AppHost: each test launches it, taps views,
 * moves the main looper's clock with AppHost.idleFor and then reads the results from the screen,
 * from PersistenceStorage and from the dialogs ShadowDialog recorded. The settings and profile
 * tests open dialogs from the menu buttons, and the reward tests tap the star, coin and bomb
 * animations and close the ad dialog that follows. Stored state goes through PersistenceStorage
 * and User.getFromStorage, so the storage is what carries a setting into a later launch.
 */
package zaldalio.find.excess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import zaldalio.find.excess.activities.MainActivity;
import zaldalio.find.excess.additional.AudioPlayer;
import zaldalio.find.excess.additional.PersistenceStorage;
import zaldalio.find.excess.ads.AdManager;
import zaldalio.find.excess.models.User;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Milliseconds to idle after launch before tapping a reward view; the star test shows the star
     * becomes visible within this time.
     */
    private static final long LOADING_DELAY = 20000;

    @Test
    public void launcherShowsTheMenuAndStoresTheDefaultUser() throws Exception {
        Activity activity = AppHost.launch().get();

        assertTrue(activity instanceof MainActivity);
        // The version label is filled from R.string.version with "2.9".
        assertEquals(activity.getString(R.string.version, "2.9"),
                ((TextView) activity.findViewById(R.id.version_text_view)).getText().toString());
        for (int id : new int[]{R.id.info_button, R.id.play_button, R.id.settings_button}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // The reward animations start hidden and only appear after the loading delay.
        for (int id : new int[]{R.id.star_lottie_view, R.id.coin_lottie_view, R.id.bomb_lottie_view}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // Launch alone stores a default user, with gmail "Friend" and zero coins.
        User stored = User.getFromStorage();
        assertEquals("Friend", stored.getGmail());
        assertEquals(0, stored.getCoins());
    }

    private static AudioPlayer menuPlayer(Activity activity) {
        // Reads the private field mAudioPlayer by reflection, so renaming that field breaks these
        // tests.
        return ReflectionHelpers.getField(activity, "mAudioPlayer");
    }

    @Test
    public void settingsStoreTheFlagsAndStopTheMenuMusic() throws Exception {
        ActivityController<? extends Activity> controller = AppHost.launch();
        Activity activity = controller.get();
        // Reads the MediaPlayer inside the menu's AudioPlayer: pausing the activity stops it and
        // resuming starts it again.
        MediaPlayer music = ReflectionHelpers.getField(menuPlayer(activity), "mMediaPlayer");
        assertTrue(music.isPlaying());
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(music.isPlaying());

        AppHost.tapMenuButton(activity, R.id.settings_button);
        Dialog settings = ShadowDialog.getLatestDialog();
        // Each switch starts on, so one click each turns it off; the default true passed to
        // getBooleanProperty makes a missing key fail the assert.
        settings.findViewById(R.id.music_switch).performClick();
        settings.findViewById(R.id.sound_switch).performClick();
        assertFalse(PersistenceStorage.getBooleanProperty("music", true));
        assertFalse(PersistenceStorage.getBooleanProperty("sound", true));
        settings.dismiss();
        // The dismiss is handled on the looper, so it must idle before the player counts as
        // destroyed.
        AppHost.idleFor(100);
        assertTrue(menuPlayer(activity).isPlayerDestroyed());

        // The activity is destroyed and launched again, so the flags must be read back from
        // storage: the new activity has both disabled and loads no audio.
        controller.pause().stop().destroy();
        Activity restarted = AppHost.launch().get();
        assertFalse(ReflectionHelpers.<Boolean>getField(restarted, "isMusicEnabled"));
        assertFalse(ReflectionHelpers.<Boolean>getField(restarted, "isSoundEnabled"));
        assertFalse(menuPlayer(restarted).hasAudio());
    }

    @Test
    public void profileShowsTheAccountAndCoinsAndCopiesTheAccount() throws Exception {
        Activity activity = AppHost.launch().get();
        // This reward brings the user from 0 to 3 coins, which is the amount the profile must
        // show.
        AdManager.getInstance().getUser().reward(true, false);

        AppHost.tapMenuButton(activity, R.id.info_button);
        Dialog profile = ShadowDialog.getLatestDialog();
        TextView gmail = profile.findViewById(R.id.profile_gmail_text_view);
        assertEquals("Friend", gmail.getText().toString());
        assertEquals(activity.getString(R.string.money_text, "3"),
                ((TextView) profile.findViewById(R.id.profile_money_text_view)).getText().toString());

        // Tapping the account text copies it to the clipboard.
        gmail.performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("Friend", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void profileOpensWhenTheStoredUserCannotBeRead() throws Exception {
        // Storage is set up before launch so that "{}" can be written under "user"; the profile
        // must still open and show the loading text in place of the account.
        PersistenceStorage.init(RuntimeEnvironment.getApplication());
        PersistenceStorage.addStringProperty("user", "{}");
        Activity activity = AppHost.launch().get();

        AppHost.tapMenuButton(activity, R.id.info_button);
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        assertEquals(activity.getString(R.string.loading),
                ((TextView) profile.findViewById(R.id.profile_gmail_text_view)).getText().toString());
    }

    /** Closes the placeholder ad that the ad network's stand-in shows. */
    private static void closeAd() {
        // The cast assumes the newest dialog is the ad's AlertDialog; the positive button closes
        // it, and idling lets the close callbacks run.
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idleFor(100);
    }

    @Test
    public void starPaysACoinForAnAdShownFourSeconds() throws Exception {
        Activity activity = AppHost.launch().get();
        View star = activity.findViewById(R.id.star_lottie_view);
        AppHost.idleFor(LOADING_DELAY);
        assertEquals(View.VISIBLE, star.getVisibility());

        star.performClick();
        // A tap hides the star at once; the ad is then shown.
        assertEquals(View.GONE, star.getVisibility());
        AppHost.idleFor(1000);
        closeAd();
        // Closing after 1 s earns nothing, and 15 s later the star is back.
        assertEquals(0, User.getFromStorage().getCoins());
        AppHost.idleFor(15000);
        assertEquals(View.VISIBLE, star.getVisibility());

        star.performClick();
        AppHost.idleFor(4100);
        closeAd();
        // Closing after 4.1 s earns one coin.
        assertEquals(1, User.getFromStorage().getCoins());
        AppHost.idleFor(15000);
        assertEquals(View.VISIBLE, star.getVisibility());
    }

    @Test
    public void coinPaysTheRewardForAnAdShownTenSeconds() throws Exception {
        Activity activity = AppHost.launch().get();
        View coin = activity.findViewById(R.id.coin_lottie_view);
        AppHost.idleFor(LOADING_DELAY);

        coin.performClick();
        assertEquals(View.GONE, coin.getVisibility());
        AppHost.idleFor(10100);
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.custom)).getChildAt(0).performClick();
        closeAd();
        // Seen from 0 coins, this ad pays 3 and shows no toast with that text.
        assertEquals(3, User.getFromStorage().getCoins());
        assertFalse(ShadowToast.showedToast("Вы не провели 10 секунд на сайте!"));
        AppHost.idleFor(15000);
        assertEquals(View.VISIBLE, coin.getVisibility());
    }

    /**
     * Counts only AlertDialogs among all shown dialogs, which in these tests are the ads.
     */
    private static int shownAds() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += dialog instanceof AlertDialog ? 1 : 0;
        }
        return count;
    }

    @Test
    public void bombLoadsOneAdWhenItsExplosionEnds() throws Exception {
        Activity activity = AppHost.launch().get();
        LottieAnimationView bomb = activity.findViewById(R.id.bomb_lottie_view);
        AppHost.idleFor(LOADING_DELAY);

        // Two taps must still give just one ad.
        bomb.performClick();
        bomb.performClick();
        // Waits up to 500 × 10 ms of real time for the animation to finish loading; the sleep
        // gives the loading thread time and idle() runs what it posted to the main thread.
        for (int wait = 0; bomb.getComposition() == null && wait < 500; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppHost.idleFor(100);
        assertEquals(View.VISIBLE, bomb.getVisibility());
        assertEquals(0, shownAds());

        // 1.2 s more ends the explosion: the bomb hides and exactly one ad has been shown.
        AppHost.idleFor(1200);
        assertEquals(View.GONE, bomb.getVisibility());
        assertEquals(1, shownAds());
        closeAd();
    }
}
