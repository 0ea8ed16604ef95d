/*
 * Sends one ad-server HTTP request off the main thread, first adding a User-Agent header and,
 * unless skipped, the device's advertising id and limit-ad-tracking flag as query parameters.
 * doInBackground catches every exception and packs the response, the exception and any advertising
 * info into a Result. onPostExecute then hands that Result to the Callback: onSuccess only for a
 * non-null response with status 200, onError otherwise. The context is held through a
 * WeakReference, so it may already be null when the background work runs. The callback must be set
 * before the task finishes, or the result is dropped.
 */
package jp.lorlevik.fluctsdk.internal.request;

import android.content.Context;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.internal.AdvertisingInfoFetcher;
import jp.lorlevik.fluctsdk.internal.UserAgentProvider;
import jp.lorlevik.fluctsdk.shared.AdvertisingInfo;
import jp.lorlevik.fluctsdk.shared.logevent.LorlevikAsyncTask;

/**
 * AsyncTask that performs an ad server HTTP request in the background.
 */
public class AdRequestTask extends LorlevikAsyncTask<Void, Void, AdRequestTask.Result> {

    /**
     * Wraps a possibly null AdvertisingInfo; doInBackground always builds a new holder, so
     * callbacks get a non-null holder even when nothing was fetched.
     */
    public static class AdvertisingInfoHolder {
        public final AdvertisingInfo advertisingInfo;

        public AdvertisingInfoHolder(AdvertisingInfo info) {
            this.advertisingInfo = info;
        }

        public AdvertisingInfo getAdvertisingInfo() {
            return advertisingInfo;
        }
    }

    public interface Callback {
        void onSuccess(HttpResponse response, AdvertisingInfoHolder adInfo);

        void onError(HttpResponse response, Exception e, AdvertisingInfoHolder adInfo);
    }

    /**
     * Outcome of doInBackground: after a caught exception, response is null and exception is set;
     * after a completed send, exception is null.
     */
    public static class Result {
        public final HttpResponse response;
        public final Exception exception;
        public final AdvertisingInfoHolder adInfo;

        public Result(HttpResponse response, Exception exception, AdvertisingInfoHolder adInfo) {
            this.response = response;
            this.exception = exception;
            this.adInfo = adInfo;
        }

        public AdvertisingInfoHolder getAdInfo() {
            return adInfo;
        }

        public HttpResponse getResponse() {
            return response;
        }

        public Exception getException() {
            return exception;
        }
    }

    public static final String TAG = AdRequestTask.class.getSimpleName();

    public final HttpRequest request;
    public final WeakReference<Context> contextRef;
    /**
     * Not final, so setCallback can attach it after construction; onPostExecute reads it only once
     * the work completes.
     */
    public Callback callback;

    /**
     * Creates the task.
     *
     * @param context      used for requesting the advertising id
     * @param request      the request to send
     * @param skipAdInfo   if true, skip the advertising id request
     */
    public AdRequestTask(Context context, HttpRequest request, boolean skipAdInfo) {
        super(LorlevikAsyncTask.Feature.AD_SERVER_REQUEST);
        this.contextRef = new WeakReference<>(context);
        this.request = request;
        this.skipAdInfo = skipAdInfo;
    }

    /**
     * Set once in the constructor; when true, no advertising-id lookup runs and no ifa or lmt
     * parameters are added.
     */
    public final boolean skipAdInfo;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Result doInBackground(Void... params) {
        AdvertisingInfo adInfo = null;
        HttpResponse response = null;
        Exception exception = null;
        try {
            Context context = contextRef.get();
            // Above API 17 (JELLY_BEAN_MR1) the user agent is loaded from the context before it is
            // read; on older levels getUserAgent is read without that load.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                UserAgentProvider.load(context);
            }

            HttpRequest.Builder builder = new HttpRequest.Builder(request);

            final String ua = UserAgentProvider.getUserAgent();
            builder.addHeader("User-Agent", ua);

            if (!skipAdInfo) {
                if (context != null) {
                    AdvertisingInfoFetcher adInfoFetcher = new AdvertisingInfoFetcher();
                    adInfo = adInfoFetcher.fetch(context);
                }
                // adInfo stays null when the lookup is skipped, when the context is gone or when
                // fetch returns null, and then neither parameter is added; with limited tracking
                // the request gets lmt=1.
                if (adInfo != null) {
                    builder.addQueryParameter("ifa", adInfo.getAdvertisingId())
                            .addQueryParameter("lmt", adInfo.isLmt() ? "1" : "0");
                }
            }

            HttpSender sender = new HttpSender();
            HttpRequest req = builder.build();
            LorlevikInternalLog.d(TAG, "url: " + req.getUrl());
            response = sender.send(req);
            LorlevikInternalLog.dLarge(TAG, response.getBody());
        } catch (Exception e) {
            response = null;
            exception = e;
        }
        return new Result(response, exception, new AdvertisingInfoHolder(adInfo));
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onPostExecute(Result result) {
        if (callback == null) {
            return;
        }

        HttpResponse response = result.getResponse();
        // Only exactly 200 counts as success; a 204 or 302 goes to onError with a null exception,
        // because nothing was thrown.
        if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            callback.onSuccess(response, result.getAdInfo());
        } else {
            callback.onError(response, result.getException(), result.getAdInfo());
        }
    }
}
