// Stand-in for OkHttp's OkHttpClient (shrunk name c.x): wraps an okhttp3.OkHttpClient whose
// interceptors adapt the c.u interceptors.
package c;

import java.io.IOException;

public class x {

    private final okhttp3.OkHttpClient client;

    x(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    // The wrapped client, for the upload stand-in (com.a) to send with.
    public okhttp3.OkHttpClient okHttpClient() {
        return client;
    }

    // OkHttpClient.Builder: a(interceptor) adds an interceptor, a() builds.
    public static class a_2 {

        private final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

        public a_2 a(final u interceptor) {
            builder.addInterceptor(new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(final okhttp3.Interceptor.Chain chain) throws IOException {
                    return interceptor.a(new u.a_2() {
                        @Override
                        public aa a() {
                            return new aa(chain.request());
                        }

                        @Override
                        public ac a(aa request) throws IOException {
                            return new ac(chain.proceed(request.request));
                        }
                    }).response;
                }
            });
            return this;
        }

        public x a() {
            return new x(builder.build());
        }
    }
}
