/*
 * A mini player sheet showing the current song title, progress and play state, with previous,
 * next, close and swipe controls. onCreate builds the PlaybackHandler with this fragment as
 * listener, and its callbacks update the title, icon and progress views bound in onViewCreated.
 * Controls act through MusicController and its service, and reach MusicActivity and
 * FavoriteActivty through their static instance fields to refresh adapters or hide the mini player
 * containers. onResume schedules handler message 1 and onPause removes it, so that message is
 * pending only while the fragment is resumed.
 */
package vide.xplayer.videoplayer.mediaplayer.musicplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import app.ui.sheet.SheetFragment;
import app.player.helper.MusicController;
import app.player.helper.PlaybackHandler;
import app.player.helper.PlayPauseClickListener;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.activity.FavoriteActivty;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.activity.MusicActivity;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.activity.MusicViewActivity;
import vide.xplayer.videoplayer.mediaplayer.musicplayer.service.MusicService;

public class PlayerFragment extends SheetFragment implements PlaybackHandler.PlaybackListener {

    public PlaybackHandler playbackHandler;
    public TextView titleText,timeText;
    public ImageView playPauseButton,closeButton,prevButton,nextButton;
    public MaterialProgressBar progressBar;
    public RelativeLayout viewsContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playbackHandler = new PlaybackHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mini_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = view.findViewById(R.id.mini_player_title);
        timeText = view.findViewById(R.id.mini_player_play_conut);
        playPauseButton = view.findViewById(R.id.mini_player_play_pause_button);
        closeButton = view.findViewById(R.id.img_close);
        prevButton = view.findViewById(R.id.mini_player_prev);
        nextButton = view.findViewById(R.id.mini_player_next);
        progressBar = view.findViewById(R.id.progress_bar);
        viewsContainer = view.findViewById(R.id.frm_views);

        // A TextView ellipsized as marquee only scrolls while selected, so this keeps long titles
        // moving if the layout asks for marquee.
        titleText.setSelected(true);

        // Close empties both the playing and original queues, sets position to -1 and sends
        // QUEUE_CHANGED through all three service channels, then hides the mini player container
        // in whichever of the two activities is alive.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(MusicController.service!=null){
                    MusicController.service.playingQueue.clear();
                    MusicController.service.originalPlayingQueue.clear();
                    MusicController.service.setPosition(-1);
                    MusicController.service.notifyChange(MusicService.QUEUE_CHANGED);
                    MusicController.service.broadcastChange(MusicService.QUEUE_CHANGED);
                    MusicController.service.forwardChange(MusicService.QUEUE_CHANGED);
                }
                if(MusicActivity.instance!=null){
                    if(MusicActivity.instance.miniPlayerContainer!=null)
                        MusicActivity.instance.miniPlayerContainer.setVisibility(View.GONE);
                }
                if(FavoriteActivty.instance!=null){
                    if(FavoriteActivty.instance.miniPlayerLayout!=null)
                        FavoriteActivty.instance.miniPlayerLayout.setVisibility(View.GONE);
                }
            }
        });

        // Both list adapters are refreshed before the skip is requested.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(MusicActivity.instance!=null){
                    if(MusicActivity.instance.adapter!=null)
                        MusicActivity.instance.adapter.notifyDataSetChanged();
                }
                if(FavoriteActivty.instance!=null){
                    if(FavoriteActivty.instance.adapter!=null)
                        FavoriteActivty.instance.adapter.notifyDataSetChanged();
                }
                MusicController.playNextSong();
            }
        });

        viewsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MusicViewActivity.class));
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(MusicActivity.instance!=null){
                    if(MusicActivity.instance.adapter!=null)
                        MusicActivity.instance.adapter.notifyDataSetChanged();
                }
                // Previous runs only when the service is set, while next always goes through
                // MusicController.playNextSong.
                if(MusicController.service!=null)MusicController.service.playPreviousSong(true);
            }
        });

        // Swipes on the root view map to next and previous, the same actions as the buttons.
        view.setOnTouchListener(new SwipeGestureListener(getActivity()));
        // The body takes the touches over the title, so it needs the swipe listener too.
        viewsContainer.setOnTouchListener(new SwipeGestureListener(getActivity()));

        playPauseButton.setOnClickListener(new PlayPauseClickListener());

        progressBar.setSupportProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        // Sets the initial icon from the current state before any playback callback arrives.
        updatePlayPauseButton();
    }

    /**
     * Reads the title of MusicController's current song each time the metadata changes.
     */
    @Override
    public void onMetaChanged() {

        titleText.setText(MusicController.getCurrentSong().title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Queue changes only refresh the play or pause icon here.
     */
    @Override
    public void onQueueChanged() {
        updatePlayPauseButton();
    }

    @Override
    public void onPlayStateChanged() {
        updatePlayPauseButton();
    }

    /**
     * Once connected, the title and icon are synced from the current song and play state.
     */
    @Override
    public void onConnected() {
        titleText.setText(MusicController.getCurrentSong().title);
        updatePlayPauseButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops pending message 1 so nothing queued for this fragment is delivered while paused.
        playbackHandler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pending message 1 is removed before the new one is sent, so at most one is queued;
        // the 1 ms delay posts it almost at once.
        Message message = playbackHandler.obtainMessage(1);
        playbackHandler.removeMessages(1);
        playbackHandler.sendMessageDelayed(message, 1L);
    }

    @Override
    public void onProgressUpdate(int progress, int duration) {
        // Max is set before progress because setProgress clamps to the current max; a longer new
        // track would otherwise be cut off at the old duration.
        progressBar.setMax(duration);
        progressBar.setProgress(progress);
        String progressText = formatTime(progress);
        String durationText = formatTime(duration);
        timeText.setText("(" + progressText + " / " + durationText + ")");
        // Falls back to the current song title when the title is still empty or shows the "Song
        // Name" text.
        if (titleText.getText().toString().isEmpty() || titleText.getText().toString().equals("Song Name"))
            titleText.setText(MusicController.getCurrentSong().title);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, padding minutes and seconds to two
     * digits and hours to two digits below 10. Examples: 65000 gives 65 s, so "01:05"; 3725000
     * gives 3725 s, so "01:02:05"; 36000000 gives hours 10, so "10:00:00". Hours are not wrapped,
     * so long times keep growing the hour field.
     */
    public static String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours == 0) {
            if (minutes >= 0 && minutes < 10) {
                if (seconds >= 0 && seconds < 10) {
                    return "0" + minutes + ":0" + seconds;
                } else {
                    return "0" + minutes + ":" + seconds;
                }
            } else {
                if (seconds >= 0 && seconds < 10) {
                    return minutes + ":0" + seconds;
                } else {
                    return minutes + ":" + seconds;
                }
            }
        } else {
            if (hours > 0 && hours < 10) {
                if (minutes >= 0 && minutes < 10) {
                    if (seconds >= 0 && seconds < 10) {
                        return "0" + hours + ":0" + minutes + ":0" + seconds;
                    } else {
                        return "0" + hours + ":0" + minutes + ":" + seconds;
                    }
                } else {
                    if (seconds >= 0 && seconds < 10) {
                        return "0" + hours + ":" + minutes + ":0" + seconds;
                    } else {
                        return "0" + hours + ":" + minutes + ":" + seconds;
                    }
                }
            } else {
                if (minutes >= 0 && minutes < 10) {
                    if (seconds >= 0 && seconds < 10) {
                        return hours + ":0" + minutes + ":0" + seconds;
                    } else {
                        return hours + ":0" + minutes + ":" + seconds;
                    }
                } else {
                    if (seconds >= 0 && seconds < 10) {
                        return hours + ":" + minutes + ":0" + seconds;
                    } else {
                        return hours + ":" + minutes + ":" + seconds;
                    }
                }
            }
        }
    }

    public void updatePlayPauseButton() {

        // Shows the play icon while nothing is playing and the pause icon during playback.
        playPauseButton.setImageResource(!MusicController.isPlaying() ? R.drawable.g_play : R.drawable.g_pause);
    }

    /**
     * Turns horizontal flings into track changes; the same class is attached to both the root view
     * and the body container.
     */
    public static class SwipeGestureListener implements View.OnTouchListener {
        public GestureDetector gestureDetector;

        public SwipeGestureListener(Context context) {
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // Only flings faster horizontally than vertically count; a leftward fling
                    // (negative X) plays next, a rightward one plays previous when the service
                    // exists. Vertical or zero-velocity flings return false, leaving the event
                    // unconsumed.
                    if (Math.abs(velocityX) > Math.abs(velocityY)) {
                        if (velocityX < 0) {
                            // Swipe Left Represent Next Song Play
                            MusicController.playNextSong();
                            return true;
                        } else if (velocityX > 0) {
                            // Swipe Right Represent Prev Song Play
                            if(MusicController.service!=null)MusicController.service.playPreviousSong(true);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }
}
