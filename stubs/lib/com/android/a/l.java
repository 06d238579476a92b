// Stand-in for Volley's RequestQueue (shrunk name com.android.a.l): sends each request on a
// background thread; no caching, no retries.
package com.android.a;

import com.android.a.a.i;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class l {

    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "volley-stand-in");
            thread.setDaemon(true);
            return thread;
        }
    });

    // Sends the request; it answers on the main thread.
    public void a(i request) {
        executor.execute(request);
    }
}
