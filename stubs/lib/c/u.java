// Stand-in for OkHttp's Interceptor (shrunk name c.u), with its Chain as u.a_2.
package c;

import java.io.IOException;

public interface u {

    ac a(a_2 chain) throws IOException;

    // Interceptor.Chain: a() is the request, a(request) proceeds with it.
    interface a_2 {
        aa a();

        ac a(aa request) throws IOException;
    }
}
