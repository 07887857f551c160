package jaltero.lms.eep.common.network;

import java.io.IOException;

/**
 * The answer to an ApiClient call, delivered on the main thread.
 */
public interface ApiCallback {
    /** A 2xx answer, with its body. */
    void onResponse(String response);

    /** A network error, or an answer other than 2xx with its body (null when there is none). */
    void onFailure(IOException exception, String response);
}
