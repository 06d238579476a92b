// Stand-in for Fast Android Networking's JSONObjectRequestListener (shrunk name com.a.e.g).
package com.a.e;

import org.json.JSONObject;

public interface g {

    void a(JSONObject response);

    void a(com.a.c.a_2 error);
}
