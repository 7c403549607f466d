/*
 * Adapts a Volley success listener to AppActionImpl: the factory captures an AppActionImpl and an
 * ActionCallbackListener, and each response Volley delivers is handed with that listener to
 * _lambda$setListener$0.
 */
package com.belvalin.linkupsaas.core;

import com.android.volley.Response;
import com.belvalin.linkupsaas.model.BaseResponse;

final /* synthetic */ class AppActionImpl$$Lambda$1 implements Response.Listener {
    private final AppActionImpl impl;
    private final ActionCallbackListener listener;

    private AppActionImpl$$Lambda$1(AppActionImpl appActionImpl, ActionCallbackListener actionCallbackListener) {
        this.impl = appActionImpl;
        this.listener = actionCallbackListener;
    }

    public static Response.Listener lambdaFactory$(AppActionImpl appActionImpl, ActionCallbackListener actionCallbackListener) {
        return new AppActionImpl$$Lambda$1(appActionImpl, actionCallbackListener);
    }

    @Override
    public void onResponse(Object obj) {
        // The cast throws ClassCastException if Volley delivers anything other than a
        // BaseResponse.
        this.impl._lambda$setListener$0(this.listener, (BaseResponse) obj);
    }
}
