/*
 * Turns a Volley error object into a user-facing message read from the app's string resources.
 * getErrorMessage chooses network_timeout, generic_server_down or network_unavailable from the
 * error's runtime type, using two private type tests. A further private helper reads a
 * VolleyError's HTTP status and JSON body to pick a server-supplied message.
 */
package cn.dorbevik.toshow.callback2;

import android.content.Context;

import cn.dorbevik.toshow.R;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {

    /**
     * errorContent may be any object. A null or non-Volley value fails every instanceof test and
     * yields network_unavailable. context is used only to read string resources.
     */
    public static String getErrorMessage(Object errorContent, Context context)
    {
        String errorMessage;
        // Order matters: TimeoutError is tested first, then ServerError or AuthFailureError, then
        // NetworkError. Anything unmatched gets network_unavailable, the same text as NetworkError.
        if (errorContent instanceof TimeoutError)
            errorMessage = context.getResources().getString(R.string.network_timeout);
        else if (isServerError(errorContent))
            errorMessage = context.getResources().getString(R.string.generic_server_down);
        else if (isNetworkError(errorContent))
            errorMessage = context.getResources()
                    .getString(R.string.network_unavailable);
        else
            errorMessage = context.getResources().getString(
                    R.string.network_unavailable);

        return errorMessage;
    }

    private static boolean isNetworkError(Object errorContent)
    {
        return (errorContent instanceof NetworkError);
    }

    private static boolean isServerError(Object errorContent)
    {
        // AuthFailureError is grouped with ServerError, so a rejected credential shows the
        // server-down text rather than a network text.
        return (errorContent instanceof ServerError || errorContent instanceof com.android.volley.AuthFailureError);
    }

    /**
     * Casts to VolleyError, so passing anything else throws ClassCastException. A null networkResponse gives
     * network_unavailable. Codes 401, 404 and 422 use the body's "error" value, and other codes
     * give generic_server_down.
     */
    private static String getServerErrorMessage(Object errorContent, Context context) {
        String errorMessage;
        VolleyError error = (VolleyError)errorContent;
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null) {
            switch (networkResponse.statusCode) {
                case 401:
                case 404:
                case 422:
                    try {
                        // Decodes the body with the platform default charset and parses it as a
                        // flat JSON object. For example, {"error":"bad code"} yields "bad code". A
                        // failure of any kind here, such as a body that is an array or not JSON,
                        // lands in the catch and falls back to the VolleyError message.
                        HashMap<String, String> result = new com.google.gson.Gson().fromJson(new String(networkResponse.data), new com.google.gson.reflect.TypeToken<Map<String, String>>(){}.getType());
                        // A null result, for example from an empty body, or a map without an
                        // "error" key uses Volley's own message, which may be null.
                        if (result != null && result.containsKey("error")) {
                            errorMessage = result.get("error");
                        } else {
                            errorMessage = error.getMessage();
                        }
                    } catch (Exception e) {
                        errorMessage = error.getMessage();
                        e.printStackTrace();
                    }
                    break;
                // Any other status, for example 500 or 403, shows the generic server-down text.
                default:
                    errorMessage = context.getResources().getString(R.string.generic_server_down);
                    break;
            }
        } else {
            errorMessage = context.getResources().getString(R.string.network_unavailable);
        }

        return errorMessage;
    }
}
