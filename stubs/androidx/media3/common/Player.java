// Stand-in for Media3's Player (androidx.media3:media3-common): the playback states, the
// listener callback the app overrides, and the calls made on the player. ExoPlayer is the only
// implementation.
package androidx.media3.common;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {
        }
    }

    void addListener(Listener listener);

    void setMediaItem(MediaItem mediaItem);

    MediaItem getCurrentMediaItem();

    void prepare();

    void play();

    void pause();

    boolean getPlayWhenReady();

    int getPlaybackState();

    void release();
}
