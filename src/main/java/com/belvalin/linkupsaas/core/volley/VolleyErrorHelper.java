/*
 * Turns a Volley error into a message for the user: getMessage picks a category by error type, and
 * for server or auth failures handleServerError reads the HTTP status and the response body. The
 * result may be an empty string, which VolleyErrorListener treats as nothing to show.
 */
package com.belvalin.linkupsaas.core.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvalin.linkupsaas.R;

import java.util.Map;

public class VolleyErrorHelper {

    /**
     * Order matters: timeouts are tested first, then server or auth failures, then network
     * failures; any other object, including one that is not a Volley error, gets the generic error
     * text.
     */
    public static String getMessage(Object error, Context context) {
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.generic_server_down);
        }
        else if (isServerProblem(error)) {
            return handleServerError(error, context);
        }
        else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet);
        }
        return context.getResources().getString(R.string.generic_error);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String handleServerError(Object err, Context context) {
        // The cast holds because only ServerError or AuthFailureError reach here, and both are
        // VolleyError types.
        VolleyError error = (VolleyError) err;

        String message;
        NetworkResponse response = error.networkResponse;

        if (response != null) {
            switch (response.statusCode) {
                case 401:
                case 404:
                case 422:
                    // 进行解析网络异常中的异常信息。
                    try {
                        // For 401, 404 and 422 the body is read as a flat JSON map of strings, so
                        // a body of {"error":"expired"} yields "expired". An empty body gives null
                        // and a body that is not a JSON object throws; both fall back to the
                        // error's own message, or to an empty string.
                        Map<String, String> result = new Gson().fromJson(new String(response.data), new TypeToken<Map<String, String>>() {
                        }.getType());
                        if (result != null && result.containsKey("error")) {
                            message = result.get("error");
                        }
                        else {
                            message = TextUtils.isEmpty(error.getMessage()) ? "" : error.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = TextUtils.isEmpty(error.getMessage()) ? "" : error.getMessage();
                    }
                    break;
                // Any other status, such as 500, gets the server-down text.
                default:
                    message = context.getResources().getString(R.string.generic_server_down);
                    break;
            }
        }
        else {
            message = context.getResources().getString(R.string.generic_error);
        }

        return message;
    }
}
