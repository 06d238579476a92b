// Stand-in for Fast Android Networking's Priority (shrunk name com.a.a.e).
package com.a.a;

public enum e {
    HIGH
}
