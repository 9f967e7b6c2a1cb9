/*
 * Plays rounds of the game dialog in Robolectric. startRound launches the app through AppHost,
 * taps the play button and takes the newest dialog as the round. Tests read the timer text and the
 * game view's icons, which come from its private mIconList field, and tap the icon whose excess
 * state is true. They cover a round that runs out, pausing and resuming the timer by broadcast,
 * and the ad that follows a second find.
 */
package zaldalio.find.excess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import zaldalio.find.excess.models.GameIcon;
import zaldalio.find.excess.models.User;
import zaldalio.find.excess.views.GameView;

@RunWith(RobolectricTestRunner.class)
public class GameDialogTest {
    private Activity activity;
    private Dialog game;

    @Before
    public void startRound() throws Exception {
        // AppHost starts the launcher activity the manifest names; the play tap opens the round,
        // which is the newest dialog shown.
        activity = AppHost.launch().get();
        AppHost.tapMenuButton(activity, R.id.play_button);
        game = ShadowDialog.getLatestDialog();
        assertTrue(game.isShowing());
    }

    private String timeText() {
        return ((TextView) game.findViewById(R.id.game_time_text_view)).getText().toString();
    }

    private GameView gameView() {
        return game.findViewById(R.id.game_view);
    }

    private List<GameIcon> icons() {
        // Reads the private mIconList by name, so renaming that field breaks these tests.
        return ReflectionHelpers.getField(gameView(), "mIconList");
    }

    private void tapExcess() {
        for (GameIcon icon : icons()) {
            if (icon.getExcessState()) {
                icon.getImageView().performClick();
                AppHost.idleFor(100);
                return;
            }
        }
        // Every level is expected to hold an excess icon.
        throw new AssertionError("no excess icon");
    }

    private static int excessCount(List<GameIcon> icons) {
        int count = 0;
        for (GameIcon icon : icons) {
            count += icon.getExcessState() ? 1 : 0;
        }
        return count;
    }

    @Test
    public void roundThatRunsOutShowsTheResult() {
        assertTrue(Double.parseDouble(timeText()) > 19.0);
        assertEquals(10, icons().size());
        List<GameIcon> firstLevel = List.copyOf(icons());

        tapExcess();

        assertEquals(10, icons().size());
        assertEquals(1, excessCount(icons()));
        // A correct find builds a new level of ten fresh views with one excess icon.
        assertNotSame(firstLevel.get(0).getImageView(), icons().get(0).getImageView());
        View removed = firstLevel.get(0).getImageView();
        float rotation = removed.getRotation();
        AppHost.idleFor(1000);
        // A view removed with the old level keeps its rotation, so its animation no longer runs.
        assertEquals(rotation, removed.getRotation(), 0f);

        // Twenty more seconds outlast the starting time checked above, so the round runs out.
        AppHost.idleFor(20000);

        assertEquals(activity.getString(R.string.finished), timeText());
        TextView result = game.findViewById(R.id.game_result_text_view);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(activity.getString(R.string.result, "1", "0.05"), result.getText().toString());
        assertEquals(0, gameView().getChildCount());
    }

    @Test
    public void pausedRoundKeepsItsTime() {
        AppHost.idleFor(3000);
        double beforePause = Double.parseDouble(timeText());
        activity.sendBroadcast(new Intent("zaldalio.find.excess.PAUSE_TIMER"));
        AppHost.idleFor(10000);
        // While paused, the timer text shows the ad-loading message instead of the time.
        assertEquals("Загружается реклама...", timeText());

        activity.sendBroadcast(new Intent("zaldalio.find.excess.RESUME_TIMER"));
        AppHost.idleFor(50);
        double left = Double.parseDouble(timeText());
        // The pause must freeze the time. For example, 16.9 before the pause allows 16.6 < left ≤
        // 16.9, leaving 0.3 s of slack for the time after resume.
        assertTrue(beforePause + " then " + left, left <= beforePause && left > beforePause - 0.3);
    }

    @Test
    public void everySecondFindShowsAnAdWhoseCloseRewardsAndEndsTheGame() throws Exception {
        tapExcess();
        tapExcess();

        // The second find opens the ad as an AlertDialog, and the timer switches to the ad-loading
        // message.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof AlertDialog);
        assertTrue(ad.isShowing());
        assertEquals("Загружается реклама...", timeText());

        ((AlertDialog) ad).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button closes the ad, the stored user holds one coin and the round
        // dialog is gone.
        AppHost.idleFor(100);

        assertEquals(1, User.getFromStorage().getCoins());
        assertFalse(game.isShowing());
    }
}
