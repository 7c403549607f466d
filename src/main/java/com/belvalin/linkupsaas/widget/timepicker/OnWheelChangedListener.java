/*
 * Callback taking a WheelView with its old and new integer values.
 */
package com.belvalin.linkupsaas.widget.timepicker;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
