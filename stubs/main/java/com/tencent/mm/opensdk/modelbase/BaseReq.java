// Stand-in for the WeChat SDK, which is not served here.
package com.tencent.mm.opensdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {
}
