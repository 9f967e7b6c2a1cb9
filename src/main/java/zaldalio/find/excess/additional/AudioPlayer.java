package zaldalio.find.excess.additional;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one raw track on a MediaPlayer. setAudio builds a fresh player, so it also revives a
 * destroyed one. Calls that need a player throw IllegalStateException when there is none.
 */
public class AudioPlayer {
    private final Context mContext;
    private MediaPlayer mMediaPlayer;
    private boolean isDestroyed = false;

    public AudioPlayer(Context context) {
        this.mContext = context;
    }

    public void setAudio(int rawRes) {
        releasePlayer();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mContext, Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + mContext.getPackageName() + "/" + rawRes));
        } catch (IOException e) {
            throw new IllegalStateException("Audio " + rawRes + " cannot be opened", e);
        }
        isDestroyed = false;
    }

    public void setLooping(boolean looping) {
        getPlayer().setLooping(looping);
    }

    /**
     * Prepares the track in the background and runs the callback on the main thread once it is
     * ready.
     */
    public void prepare(Runnable onPrepared) {
        MediaPlayer player = getPlayer();
        player.setOnPreparedListener(mediaPlayer -> onPrepared.run());
        player.prepareAsync();
    }

    public void play() {
        getPlayer().start();
    }

    public void pause() {
        if (getPlayer().isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void destroy() {
        releasePlayer();
        isDestroyed = true;
    }

    public boolean hasAudio() {
        return mMediaPlayer != null;
    }

    public boolean isPlayerDestroyed() {
        return isDestroyed;
    }

    private MediaPlayer getPlayer() {
        if (mMediaPlayer == null) {
            throw new IllegalStateException(isDestroyed ? "Player is destroyed" : "No audio is set");
        }
        return mMediaPlayer;
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
