// Stand-in for Fast Android Networking's AndroidNetworking (shrunk name com.a.a_2): starts a
// multipart upload.
package com.a;

import com.a.a.b;

public class a_2 {

    // upload(url)
    public static b.a_2 a(String url) {
        return new b.a_2(url);
    }
}
