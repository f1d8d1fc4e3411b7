/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.upstream.DefaultUriDataSource, which
 * no registry here serves. It reads http(s) URIs with HttpURLConnection and file URIs from disk.
 */
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a stream from an http(s) or file URI.
 */
public final class DefaultUriDataSource implements DataSource {

    private static final int TIMEOUT_MILLIS = 8000;

    private final String userAgent;
    private HttpURLConnection connection;
    private InputStream stream;

    /**
     * @param context the context
     * @param listener told of transfers; none is told here, so null is usual
     * @param userAgent the User-Agent sent with http(s) requests
     */
    public DefaultUriDataSource(Context context, Object listener, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                close();
                throw new IOException("Response code " + code + " for " + uri);
            }
            stream = connection.getInputStream();
        } else if (scheme == null || "file".equals(scheme)) {
            stream = new FileInputStream(uri.getPath());
        } else {
            throw new IOException("Unsupported URI " + uri);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (stream == null) {
            throw new IOException("Not open");
        }
        return stream.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        try {
            if (stream != null) {
                stream.close();
            }
        } finally {
            stream = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}
