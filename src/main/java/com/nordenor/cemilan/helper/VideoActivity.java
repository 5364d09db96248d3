/*
 * Plays the video named by the "link" intent extra in a full-screen ExoPlayer, with a progress bar
 * shown while buffering. onCreate builds the player first, then hands the link to setPlayer, which
 * binds the view, loads the URI, prepares and starts playback. Without the extra only a toast
 * appears and the player is never given media. A state listener shows or hides the bar, and
 * onDestroy releases the player.
 */
package com.nordenor.cemilan.helper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.nordenor.cemilan.R;

public class VideoActivity extends AppCompatActivity {

    Context context = this;
    private PlayerView playerView;
    private ExoPlayer player;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        playerView = findViewById(R.id.playerView);
        progressBar = findViewById(R.id.progressBar);

        // Built whether or not a link exists, so onDestroy can release it unconditionally.
        player = new ExoPlayer.Builder(context).build();

        if (getIntent().hasExtra("link")) {
            setPlayer(getIntent().getStringExtra("link"));
        } else {
            // No media is set here, so the player stays idle and the view stays unbound.
            Toast.makeText(context, "Vidio Tidak Ada", Toast.LENGTH_SHORT).show();

        }



        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {

                switch (playbackState) {
                    // Idle has no case, so the bar keeps whatever visibility it last had.
                    case Player.STATE_BUFFERING:

                        // Buffering happens both at start and on stalls mid-stream, so the bar can
                        // reappear after playback began.
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case Player.STATE_READY:
                        progressBar.setVisibility(View.GONE);
                        break;
                    // Hidden at the end too, otherwise a buffer just before the end could leave it
                    // visible.
                    case Player.STATE_ENDED:
                        progressBar.setVisibility(View.GONE);
                        break;


                }



            }
        });

        Fungsi.fullScreen(getWindow());



    }

    /**
     * prepare must come before play takes effect; play only marks the player to start once
     * prepared.
     */
    public void setPlayer(String link) {
        playerView.setPlayer(player);



        MediaItem mediaItem = MediaItem.fromUri(link);

        player.setMediaItem(mediaItem);

        player.prepare();
        player.play();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super so the player's decoders and network resources are freed when the
        // screen goes away.
        player.release();
    }
}
