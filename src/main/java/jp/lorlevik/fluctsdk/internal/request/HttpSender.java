/*
 * Opens a connection for the request's full URL, sets each header, waits for the status and reads
 * the body to the end as UTF-8 text. The connection is disconnected whether reading succeeds or
 * throws. A failure to connect comes out of send as an IOException.
 */
package jp.lorlevik.fluctsdk.internal.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends an HttpRequest as a GET and reads the whole response.
 */
public class HttpSender {

    /**
     * @return the status and the body; for an error status, the error body
     */
    public HttpResponse send(HttpRequest request) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            con.setRequestMethod("GET");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                con.setRequestProperty(header.getKey(), header.getValue());
            }
            int status = con.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream; getInputStream would
            // throw for them instead.
            InputStream in = status >= HttpURLConnection.HTTP_BAD_REQUEST ? con.getErrorStream() : con.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The error stream can be null, for example when there is no body; the response then
            // has an empty body.
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = stream.read(buf)) > 0) {
                        body.write(buf, 0, len);
                    }
                }
            }
            return new HttpResponse(status, body.toString("UTF-8"));
        } finally {
            con.disconnect();
        }
    }
}
