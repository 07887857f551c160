/*
 * Builds each request on the base URL from AppSettings; send then adds a Bearer token when a
 * signed-in user has one and enqueues the call through RequestManager, which tracks it until
 * delivery. OkHttp answers on its own thread, so deliver posts the result to the main looper,
 * drops the call from RequestManager and, unless the call was cancelled, calls onResponse for 2xx
 * and onFailure otherwise. Login and markPushRead post JSON; the other requests are GETs.
 */
package jaltero.lms.eep.common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.datamodels.User;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls to the learning server. Each request carries the signed-in user's token, and each answer
 * comes back on the main thread.
 */
public final class ApiClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private ApiClient() {
    }

    public static void login(Context context, String companyCode, String userName, String password, ApiCallback callback) {
        JSONObject body = new JSONObject();
        try {
            // The checked JSONException is rethrown unchecked, so callers need no try block.
            body.put("companyCode", companyCode).put("userName", userName).put("password", password);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // send adds the token header to any request, so sign-in carries one too when a user is
        // already stored.
        send(new Request.Builder().url(url("api/login").build()).post(RequestBody.create(JSON, body.toString())), callback);
    }

    public static void getMobileMenu(Context context, ApiCallback callback) {
        send(new Request.Builder().url(url("api/mobileMenu").build()), callback);
    }

    public static void checkSurvey(Context context, ApiCallback callback) {
        send(new Request.Builder().url(url("api/survey/check").build()), callback);
    }

    public static void markPushRead(Context context, String pushNo, ApiCallback callback) {
        // addPathSegment encodes the value, so a pushNo such as "42" gives api/push/42/read and
        // one holding "/" still stays a single segment.
        send(new Request.Builder().url(url("api/push").addPathSegment(pushNo == null ? "" : pushNo).addPathSegment("read").build())
                .post(RequestBody.create(JSON, "{}")), callback);
    }

    public static void search(Context context, String query, ApiCallback callback) {
        // addQueryParameter encodes the query, so "a b" is sent as ?q=a%20b.
        send(new Request.Builder().url(url("api/search").addQueryParameter("q", query).build()), callback);
    }

    private static HttpUrl.Builder url(String path) {
        // HttpUrl.get throws IllegalArgumentException when the configured base isn't a valid http
        // or https URL; addPathSegments splits on "/", so "api/survey/check" adds three segments.
        return HttpUrl.get(EEPApp.getInstance().getAppSettings().GetEEPUrl()).newBuilder().addPathSegments(path);
    }

    private static void send(Request.Builder request, final ApiCallback callback) {
        User user = EEPApp.getInstance().getUser();
        // Without a user or a token the request goes out without the header.
        if (user != null && user.getToken() != null) {
            request.header("Authorization", "Bearer " + user.getToken());
        }
        RequestManager.getInstance().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliver(call, new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e, null);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                // The code is read here so that the posted Runnable holds plain values after the
                // response is closed.
                final int code = response.code();
                final String body;
                try {
                    // string() reads the whole body on OkHttp's thread; a read error is then
                    // reported like a network failure, with a null body.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    // Runs in every case, including after a read error, releasing the response.
                    response.close();
                }
                deliver(call, new Runnable() {
                    @Override
                    public void run() {
                        // Only 2xx counts as success: a 404 or 500 goes to onFailure, still with
                        // its body so that callers can show the server's message.
                        if (code >= 200 && code < 300) {
                            callback.onResponse(body);
                        } else {
                            callback.onFailure(new IOException("HTTP " + code), body);
                        }
                    }
                });
            }
        });
    }

    /** Runs the answer on the main thread, unless the call was cancelled meanwhile. */
    private static void deliver(final Call call, final Runnable answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Removed on the main thread in every case, cancelled or not, so RequestManager's
                // set holds only calls still waiting for delivery.
                RequestManager.getInstance().finished(call);
                // A call cancelled by RequestManager.cancelAll after its answer arrived but before
                // this runs is dropped here, so no callback fires for it.
                if (!call.isCanceled()) {
                    answer.run();
                }
            }
        });
    }
}
