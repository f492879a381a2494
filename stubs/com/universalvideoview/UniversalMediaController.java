// Stand-in for UniversalMediaController (com.universalvideoview), which is not served here: a bar
// with one play/pause button driving the UniversalVideoView it is attached to.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {
    private final Button playPause;
    private UniversalVideoView videoView;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        playPause = new Button(context);
        playPause.setText("Play");
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        playPause.setOnClickListener(v -> {
            if (videoView == null) return;
            if (videoView.isPlaying()) videoView.pause();
            else videoView.start();
        });
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
        update();
    }

    void update() {
        playPause.setText(videoView != null && videoView.isPlaying() ? "Pause" : "Play");
    }

    /** Leaves the "playback complete" state: the bar shows the play/pause control again. */
    public void hideComplete() {
        playPause.setVisibility(VISIBLE);
    }
}
