// Stand-in for Play services' ad listener (shrunk name a_2). Each callback does nothing unless
// overridden: b() the ad loaded, a(int) it failed to load, a() the user tapped it and left the
// app, c() the ad closed and the user is back.
package com.google.android.gms.ads;

public class a_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }
}
