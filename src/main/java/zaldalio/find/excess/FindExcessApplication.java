/*
 * Application subclass whose startup only defers to the platform's default initialization, adding
 * nothing.
 */
package zaldalio.find.excess;

import android.app.Application;

public class FindExcessApplication extends Application
{
    private static final String TAG = "EmojiApp";

    @Override
    public void onCreate() {
        super.onCreate(); // всегда сначала
    }
}
