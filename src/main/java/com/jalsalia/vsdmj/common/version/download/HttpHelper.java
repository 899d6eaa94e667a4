package com.jalsalia.vsdmj.common.version.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small HTTP client for the downloader: set the url and headers, send, then read the status,
 * length and body. One helper may send several times; each send opens a new connection.
 */
public class HttpHelper {

    private static final int TIMEOUT = 30 * 1000;

    private String mMethod = "GET";
    private String mUrl;
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private HttpURLConnection mConnection;
    private int mResponseCode;

    /** A request that reads the resource (GET). */
    public HttpHelper readMode() {
        mMethod = "GET";
        return this;
    }

    public HttpHelper url(String url) {
        mUrl = url;
        return this;
    }

    /** Sets a request header, replacing an earlier value of the same name. */
    public HttpHelper header(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    public void send() throws IOException {
        close();
        mConnection = (HttpURLConnection) new URL(mUrl).openConnection();
        mConnection.setRequestMethod(mMethod);
        mConnection.setConnectTimeout(TIMEOUT);
        mConnection.setReadTimeout(TIMEOUT);
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            mConnection.setRequestProperty(header.getKey(), header.getValue());
        }
        mResponseCode = mConnection.getResponseCode();
    }

    /** A 2xx status, including 206 for a range. */
    public boolean isSuccessful() {
        return mResponseCode >= 200 && mResponseCode < 300;
    }

    /** The body length, -1 when unknown. */
    public long getContentLength() {
        String length = mConnection.getHeaderField("Content-Length");
        try {
            return length == null ? -1 : Long.parseLong(length.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public InputStream getBody() throws IOException {
        return mConnection.getInputStream();
    }

    public void close() {
        if (mConnection != null) {
            mConnection.disconnect();
            mConnection = null;
        }
    }
}
