// Stand-in for Volley's Response (shrunk name com.android.a.m): holds the two listener types a
// request answers through.
package com.android.a;

public class m {

    // Response.Listener: gets the answer.
    public interface b_2<T> {
        void a(T response);
    }

    // Response.ErrorListener: gets the error.
    public interface a_2 {
        void a(r error);
    }
}
