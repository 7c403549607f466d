/*
 * Callback that hands back only the tapped item, with no position.
 */
package com.belvalin.linkupsaas.adapter;

public interface OnItemClickListener<T> {

    void onItemClick(T t);

}
