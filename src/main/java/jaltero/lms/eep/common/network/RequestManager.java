package jaltero.lms.eep.common.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Owns the HTTP client that every ApiClient call goes through.
 */
public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    OkHttpClient getClient() {
        return client;
    }

    /** Cancels every call that is queued or in flight; their callbacks report nothing. */
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }
}
