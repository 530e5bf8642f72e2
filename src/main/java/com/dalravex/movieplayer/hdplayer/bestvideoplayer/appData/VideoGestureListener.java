/*
 * Callbacks for a single tap and for horizontal and vertical scroll gestures.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData;

public interface VideoGestureListener {

    void onSingleTap();

    void onHorizontalScroll(boolean movingForward);

    void onVerticalScroll(float percent, int direction);
    
}
