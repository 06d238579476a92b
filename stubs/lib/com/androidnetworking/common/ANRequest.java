// Stand-in for Fast Android Networking's ANRequest with its MultiPartBuilder: sends a multipart POST (okhttp3.MultipartBody) with the given OkHttp client on a
// background thread and answers on the main thread, the answer read as a JSON object.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {

    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "upload-stand-in");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final MultiPartBuilder builder;

    ANRequest(MultiPartBuilder builder) {
        this.builder = builder;
    }

    // Sends the upload.
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (int k = 0; k < builder.names.size(); k++) {
                        String name = builder.names.get(k);
                        Object value = builder.values.get(k);
                        if (value instanceof String) {
                            body.addFormDataPart(name, (String) value);
                        } else {
                            File file = (File) value;
                            String type = URLConnection.guessContentTypeFromName(file.getName());
                            body.addFormDataPart(name, file.getName(), RequestBody.create(
                                    MediaType.parse(type == null ? "application/octet-stream" : type), file));
                        }
                    }
                    Request request = new Request.Builder().url(builder.url).post(body.build()).build();
                    Response response = builder.client.newCall(request).execute();
                    try {
                        if (!response.isSuccessful()) {
                            throw new ANError("HTTP status " + response.code());
                        }
                        final JSONObject json = new JSONObject(response.body().string());
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(json);
                            }
                        });
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    final ANError error = e instanceof ANError ? (ANError) e : new ANError(e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }
        });
    }

    // Parts in the order added; the priority changes nothing here.
    public static class MultiPartBuilder {

        private final String url;
        private final List<String> names = new ArrayList<String>();
        private final List<Object> values = new ArrayList<Object>();
        private OkHttpClient client;

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        public MultiPartBuilder addMultipartFile(String name, File file) {
            names.add(name);
            values.add(file);
            return this;
        }

        public MultiPartBuilder addMultipartParameter(String name, String value) {
            names.add(name);
            values.add(value);
            return this;
        }

        public MultiPartBuilder setPriority(Priority priority) {
            return this;
        }

        public MultiPartBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
