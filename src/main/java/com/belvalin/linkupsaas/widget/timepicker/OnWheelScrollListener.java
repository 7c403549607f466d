/*
 * Two callbacks, each given a WheelView, for scrolling start and finish.
 */
package com.belvalin.linkupsaas.widget.timepicker;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
    
}
