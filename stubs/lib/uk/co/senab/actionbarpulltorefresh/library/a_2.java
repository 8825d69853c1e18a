// Stand-in for the pull-to-refresh library's setup entry (obfuscated name a_2):
// a_2.a(activity).a().a(listener).a(layout) = from(activity).allChildrenArePullable().listener(l).setup(layout).
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.a.b_2;

public final class a_2 {
    private a_2() {
    }

    public static SetupWizard a(Activity activity) {
        return new SetupWizard();
    }

    public static final class SetupWizard {
        private b_2 listener;

        SetupWizard() {
        }

        /** All children are pullable; the layout treats them so anyway. */
        public SetupWizard a() {
            return this;
        }

        public SetupWizard a(b_2 listener) {
            this.listener = listener;
            return this;
        }

        public void a(PullToRefreshLayout layout) {
            layout.setListener(listener);
        }
    }
}
