// Stand-in for OkHttp's Request (shrunk name c.aa): wraps an okhttp3.Request.
package c;

public class aa {

    final okhttp3.Request request;

    aa(okhttp3.Request request) {
        this.request = request;
    }

    // newBuilder()
    public a_2 e() {
        return new a_2(request.newBuilder());
    }

    // Request.Builder: b(name, value) adds a header, c() builds.
    public static class a_2 {

        private final okhttp3.Request.Builder builder;

        a_2(okhttp3.Request.Builder builder) {
            this.builder = builder;
        }

        public a_2 b(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public aa c() {
            return new aa(builder.build());
        }
    }
}
