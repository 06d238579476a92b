// Stand-in for the support library's MultiDex: the runtime loads every dex itself, so there is
// nothing to install.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
