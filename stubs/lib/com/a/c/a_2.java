// Stand-in for Fast Android Networking's ANError (shrunk name com.a.c.a_2): the error an upload's
// listener gets.
package com.a.c;

public class a_2 extends Exception {

    public a_2(String message) {
        super(message);
    }

    public a_2(Throwable cause) {
        super(cause);
    }
}
