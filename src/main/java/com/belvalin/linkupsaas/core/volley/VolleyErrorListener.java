/*
 * Volley error listener that shows the VolleyErrorHelper message as a toast when App.showToast is
 * set and the message is not empty. It then calls onFinal, an empty hook that subclasses override
 * for cleanup.
 */
package com.belvalin.linkupsaas.core.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.UIUtil;

public class VolleyErrorListener implements Response.ErrorListener {

    Context mContext;

    public VolleyErrorListener(Context context) {
        mContext = context;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (App.showToast && !TextUtils.isEmpty(VolleyErrorHelper.getMessage(error, mContext))) {
            UIUtil.showToast(this.mContext, VolleyErrorHelper.getMessage(error, mContext));
        }
        // onFinal runs whether or not a toast was shown.
        onFinal();
    }

    public void onFinal() {
    }
}
