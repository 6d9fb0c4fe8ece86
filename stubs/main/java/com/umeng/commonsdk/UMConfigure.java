// Stand-in for the analytics SDK, which is not served here: it only records the initialisation.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static volatile boolean initialized;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.initialized = true;
    }
}
