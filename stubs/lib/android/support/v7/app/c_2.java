// Stand-in for the support library's activity base class with an action bar (shrunk name c_2),
// handing on to the framework Activity and its ActionBar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class c_2 extends Activity {

    /** Uses the toolbar as this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar set by a(Toolbar). */
    public Bar i() {
        return new Bar(getActionBar());
    }

    /** The action bar as the callers see it. */
    public static class Bar {
        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        /** Title. */
        public void a(CharSequence title) {
            actionBar.setTitle(title);
        }

        /** Shows home as "up". */
        public void a(boolean showHomeAsUp) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        /** Shows home. */
        public void b(boolean showHome) {
            actionBar.setDisplayShowHomeEnabled(showHome);
        }
    }
}
