package cn.dorbevik.toshow.callback2;

import android.content.Context;

import cn.dorbevik.toshow.R;

import com.a.a.i;
import com.a.a.j;
import com.a.a.s;
import com.a.a.t;
import com.a.a.u;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps request error objects to user-facing strings from resources.
 */
public class ErrorMessages {

    public static String getErrorMessage(Object errorContent, Context context)
    {
        String errorMessage;
        // Order matters: t is tested first, then s or a_2, then i. Anything unmatched gets
        // network_unavailable, the same text as i.
        if (errorContent instanceof t)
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
        return (errorContent instanceof i);
    }

    private static boolean isServerError(Object errorContent)
    {
        return (errorContent instanceof s || errorContent instanceof com.a.a.a_2);
    }

    /**
     * Casts to u, so passing anything else throws ClassCastException. A null a gives
     * network_unavailable. Codes 401, 404 and 422 use the body's "error" value, and other codes
     * give generic_server_down.
     */
    private static String getServerErrorMessage(Object errorContent, Context context) {
        String errorMessage;
        u error = (u)errorContent;
        j networkResponse = error.a;
        if (networkResponse != null) {
            switch (networkResponse.a) {
                case 401:
                case 404:
                case 422:
                    try {
                        // The body is decoded with the platform default charset. A parse failure
                        // falls back to getMessage().
                        HashMap<String, String> result = new com.google.a.f().a(new String(networkResponse.b), new com.google.a.c.a_2<Map<String, String>>(){}.b());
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
