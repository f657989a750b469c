// Stand-in for the crystalrangeseekbar library's single-thumb listener.
package com.crystal.crystalrangeseekbar.interfaces;

/** Told the seek bar's value (a Float) each time a touch moves the thumb. */
public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
