// Stand-in for Media3's ExoPlayer (androidx.media3:media3-exoplayer); a class here, an interface
// in the library. Nothing is loaded, decoded or rendered. It keeps the media item and the
// play/pause request, and moves through the playback states the app listens for:
// prepare() with a media item goes to STATE_BUFFERING at once and posts STATE_READY on the main
// looper (so a listener added right after prepare() still sees READY); release() goes to
// STATE_IDLE and stops all further callbacks. STATE_ENDED is never reached (there is no media
// to play to its end). Listeners hear each change of state, like onPlaybackStateChanged.
package androidx.media3.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayer implements Player {

    private final List<Listener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaItem mediaItem;
    private boolean playWhenReady;
    private boolean released;
    private int playbackState = STATE_IDLE;

    private ExoPlayer() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new ExoPlayer();
        }
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return mediaItem;
    }

    @Override
    public void prepare() {
        if (released || mediaItem == null || playbackState != STATE_IDLE) {
            return;
        }
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (!released) {
                setState(STATE_READY);
            }
        });
    }

    @Override
    public void play() {
        playWhenReady = true;
    }

    @Override
    public void pause() {
        playWhenReady = false;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void release() {
        if (!released) {
            setState(STATE_IDLE);
            released = true;
            listeners.clear();
        }
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onPlaybackStateChanged(state);
            }
        }
    }
}
