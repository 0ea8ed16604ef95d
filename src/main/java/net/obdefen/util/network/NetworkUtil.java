package net.obdefen.util.network;

import android.os.Handler;
import android.os.Message;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.ArrayList;

/**
 * Runs one HTTP GET on its own thread. A caller gets the body from getData, which waits on this
 * object's monitor until run has ended.
 */
public class NetworkUtil implements Runnable {
	/** URL */
    String url;
    /** result */
    String result;
    /** params */
    ArrayList<NameValuePair> params;
    /** set by run when the request has ended, so a later getData does not wait */
    boolean done;

    public void doGetHttp(String url, ArrayList<NameValuePair> params) {
        this.url = url;
        this.params = params;

        Thread thread = new Thread(this);
        thread.start();
    }

    public synchronized void run() {
        HttpClient client = null;
        try {
        	String paramStr = URLEncodedUtils.format(params, "UTF-8");
            // The encoded query is appended straight after url, so url must already end with its
            // separator. With an empty params list nothing is appended.
            HttpGet get = new HttpGet(url + paramStr);
            get.setHeader("ClientName", "myojiAndroid");
            HttpParams httpParameters = new BasicHttpParams();
            // The same 50000 ms (50 s) limit applies to connecting and to each socket read.
            int timeoutSocket = 50000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutSocket);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            client = new DefaultHttpClient(httpParameters);
            HttpResponse response = client.execute(get);
            int status = response.getStatusLine().getStatusCode();
            // Only status 200 sets result. Any other status jumps to the catch block and leaves
            // result unchanged.
            if (status == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity(), "UTF-8");
            } else {
            	throw new Exception("");
            }

        } catch (Exception e) {
        } finally {
            // This runs on success and on failure alike, so a thread waiting in getData is woken
            // either way, and result may be null.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
            done = true;
            notify();
            handler.sendEmptyMessage(0);
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Waits until run has ended, then returns result. An interrupt ends the wait early and
     * returns whatever result holds at that moment.
     */
    public synchronized String getData() {
        try {
            while (!done) {
                wait();
            }
        } catch (InterruptedException e) {
        }
        return result;
    }
}
