// Stand-in for the analytics SDK, which is not served here: it only keeps the chosen page mode.
package com.umeng.analytics;

public final class MobclickAgent {
    /** How page views are collected. */
    public enum PageMode {
        AUTO
    }

    public static volatile PageMode pageCollectionMode;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageCollectionMode = mode;
    }
}
