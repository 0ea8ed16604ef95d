/*
 * Collects a base URL, headers and query parameters in a Builder and copies them into a request
 * when build is called, so later Builder calls do not change requests already built. A Builder
 * made from a request starts with that request's URL, headers and parameters, so a caller can add
 * to it without touching the original's lists. getUrl joins the parameters onto the URL, and
 * getHeaders hands the headers to the sender.
 */
package jp.lorlevik.fluctsdk.internal.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An HTTP GET request: a URL, its headers and its query parameters.
 */
public class HttpRequest {

    public static class Builder {
        private final String url;
        /**
         * Keyed by exact name: adding a header name again replaces its value but keeps its first
         * position.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        /**
         * Name and value pairs in insertion order; unlike headers, a repeated name is kept and
         * sent twice.
         */
        private final List<String[]> queryParameters = new ArrayList<>();

        public Builder(String url) {
            this.url = url;
        }

        public Builder(HttpRequest request) {
            this.url = request.baseUrl;
            this.headers.putAll(request.headers);
            this.queryParameters.addAll(request.queryParameters);
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder addQueryParameter(String name, String value) {
            queryParameters.add(new String[]{name, value});
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }

    private final String baseUrl;
    private final Map<String, String> headers;
    private final List<String[]> queryParameters;

    private HttpRequest(Builder builder) {
        this.baseUrl = builder.url;
        this.headers = new LinkedHashMap<>(builder.headers);
        this.queryParameters = new ArrayList<>(builder.queryParameters);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The URL with the query parameters appended, each name and value URL-encoded in UTF-8.
     */
    public String getUrl() {
        StringBuilder sb = new StringBuilder(baseUrl);
        String separator = baseUrl.contains("?") ? "&" : "?";
        try {
            for (String[] param : queryParameters) {
                sb.append(separator).append(URLEncoder.encode(param[0], "UTF-8"))
                        .append('=').append(URLEncoder.encode(param[1], "UTF-8"));
                separator = "&";
            }
        } catch (UnsupportedEncodingException e) {
            // The Java platform must support UTF-8, so this is not expected; it is rethrown
            // unchecked so getUrl declares no checked exception.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
