// Stand-in for the analytics service's agent: screen resume/pause reports go nowhere.
package com.stats.agent;

import android.content.Context;

public final class StatsAgent {
    private StatsAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
