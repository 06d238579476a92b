// Stand-in for the support library's GridLayoutManager: only the number of columns, which
// RecyclerView hands on to its framework GridView.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager {

    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}
