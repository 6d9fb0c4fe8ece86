// Stand-in for the analytics SDK, which is not served here: the page mode is taken and not used.
package com.umeng.analytics;

public final class MobclickAgent {
    /** How page views are collected. */
    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
