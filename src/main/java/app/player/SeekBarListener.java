/*
 * Lets subclasses handle only progress changes by giving both touch-tracking callbacks empty
 * bodies.
 */
package app.player;

import android.widget.SeekBar;

public abstract class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
