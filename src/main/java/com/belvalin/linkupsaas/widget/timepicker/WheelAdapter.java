/*
 * Supplies wheel items as strings by index, with count and maximum length.
 */
package com.belvalin.linkupsaas.widget.timepicker;

public interface WheelAdapter {
	
    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
