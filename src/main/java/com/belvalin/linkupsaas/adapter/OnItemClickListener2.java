/*
 * Callback for a tapped item that also passes the item's position in the list.
 */
package com.belvalin.linkupsaas.adapter;

public interface OnItemClickListener2<T> {

    void onItemClick(T t, int position);

}
