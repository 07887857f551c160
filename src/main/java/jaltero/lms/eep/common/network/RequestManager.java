package jaltero.lms.eep.common.network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Owns the HTTP client that every ApiClient call goes through.
 */
public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /** Calls whose answer hasn't reached its callback yet. */
    private final Set<Call> calls = new HashSet<>();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    synchronized Call newCall(Request request) {
        Call call = client.newCall(request);
        calls.add(call);
        return call;
    }

    synchronized void finished(Call call) {
        calls.remove(call);
    }

    /** Cancels every call whose answer hasn't been delivered; their callbacks report nothing. */
    public void cancelAll() {
        ArrayList<Call> inFlight;
        synchronized (this) {
            inFlight = new ArrayList<>(calls);
            calls.clear();
        }
        for (Call call : inFlight) {
            call.cancel();
        }
    }
}
