// Stand-in for Volley's StringRequest (shrunk name com.android.a.a.i): a text request sent over
// HttpURLConnection by the queue com.android.a.l. A 2xx answer goes to the listener as UTF-8 text;
// any other status or a failure goes to the error listener; both on the main thread.
package com.android.a.a;

import android.os.Handler;
import android.os.Looper;

import com.android.a.m;
import com.android.a.r;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class i implements Runnable {

    private final int method;
    private final String url;
    private final m.b_2<String> listener;
    private final m.a_2 errorListener;

    // method: 1 is POST, anything else GET.
    public i(int method, String url, m.b_2<String> listener, m.a_2 errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    // The request body; null sends none. Callers override it.
    public byte[] o() {
        return null;
    }

    // Runs on the queue's thread.
    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod(method == 1 ? "POST" : "GET");
                byte[] body = o();
                if (body != null) {
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
                int status = connection.getResponseCode();
                if (status < 200 || status > 299) {
                    throw new r("HTTP status " + status);
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                final String text = new String(bytes.toByteArray(), "UTF-8");
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.a(text);
                    }
                });
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            final r error = e instanceof r ? (r) e : new r(e);
            main.post(new Runnable() {
                @Override
                public void run() {
                    errorListener.a(error);
                }
            });
        }
    }
}
