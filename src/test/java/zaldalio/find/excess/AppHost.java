package zaldalio.find.excess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The host's part of a start in Robolectric: frames that come only as the clock runs (the menu's
 * animations never end), media that MediaPlayer can open (Robolectric plays no audio) and the
 * activity that the manifest names as the launcher. The phone-sized display is set
 * in robolectric.properties.
 */
public final class AppHost {

    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        idleFor(100);
        return controller;
    }

    /** A tap on a menu button, and its press animation to the end. */
    public static void tapMenuButton(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleFor(1000);
    }

    /** Lets the clock run in frame-sized steps, so that chained animations go on as on a device. */
    public static void idleFor(long millis) {
        for (long step = 0; step < millis; step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - step)));
        }
    }
}
