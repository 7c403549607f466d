/*
 * Callback base with empty no-op hooks; subclasses override only the events they need.
 */
package com.belvalin.linkupsaas.core;

public abstract class ActionCallbackListener<T> {
    public void onResponse(T result) {
    }

    public void onError() {
    }

    public void onFinal() {
    }

    public void onProgress(int percent) {
    }
}
