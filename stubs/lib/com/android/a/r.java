// Stand-in for Volley's VolleyError (shrunk name com.android.a.r): the error a request's error
// listener gets.
package com.android.a;

public class r extends Exception {

    public r(String message) {
        super(message);
    }

    public r(Throwable cause) {
        super(cause);
    }
}
