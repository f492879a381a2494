/*
 * A single Runnable on a main-looper handler turns the page and reposts itself after interval ms.
 * startAutoScroll clears any pending post first, so only one chain runs. autoScroll records
 * whether scrolling is wanted: touch release and re-attachment restart only while it is set,
 * detaching drops the pending post, and reaching the end without cycle clears the flag.
 */
package vide.xplayer.videoplayer.mediaplayer.moreapps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns to the next page every interval once startAutoScroll() starts it; with cycle on it goes
 * from the last page back to the first, and with stopScrollWhenTouch a touch holds it until the
 * finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 1500;
    private boolean cycle;
    private boolean stopScrollWhenTouch = true;
    private boolean autoScroll;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // With no adapter or a single page nothing turns, but the runnable keeps reposting, so
            // turning begins once more pages arrive.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Example: three pages, on page 2, next is 3; with cycle it wraps to 0, and
                // without cycle autoScroll is cleared and the chain ends with no repost.
                if (next >= getAdapter().getCount()) {
                    if (!cycle) {
                        autoScroll = false;
                        return;
                    }
                    next = 0;
                }
                setCurrentItem(next, true);
            }
            // interval is read on each post, so setInterval takes effect from the next turn.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts turning the pages. */
    public void startAutoScroll() {
        autoScroll = true;
        handler.removeCallbacks(turnPage);
        // The first turn comes after a full interval, not at once.
        handler.postDelayed(turnPage, interval);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            // Down only cancels the pending turn and leaves autoScroll set, so lifting the finger
            // restarts it with a fresh full interval.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && autoScroll) {
                handler.removeCallbacks(turnPage);
            } else if ((ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) && autoScroll) {
                startAutoScroll();
            }
        }
        // The event is always passed on, so swiping still works while turning is held.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the post but kept autoScroll, so a re-attached pager resumes here.
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the handler would keep turning a pager that is no longer on screen.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
