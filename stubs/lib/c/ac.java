// Stand-in for OkHttp's Response (shrunk name c.ac): wraps an okhttp3.Response.
package c;

public class ac {

    final okhttp3.Response response;

    ac(okhttp3.Response response) {
        this.response = response;
    }
}
