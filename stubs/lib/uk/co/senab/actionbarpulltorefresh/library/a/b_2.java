// Stand-in for the pull-to-refresh library's refresh listener (obfuscated name b_2); the same type as
// listeners.OnRefreshListener, which extends it.
package uk.co.senab.actionbarpulltorefresh.library.a;

import android.view.View;

public interface b_2 {
    void onRefreshStarted(View view);
}
