// Stand-in for the WeChat SDK, which is not served here: sign-in is authorised at once.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.security.SecureRandom;

/**
 * Makes the stand-in IWXAPI. A SendAuth.Req is answered on the main looper with a
 * SendAuth.Resp (errCode 0, a random auth code, the request's state) handed to the
 * context when it is an IWXAPIEventHandler, as the WeChat app would through the app's handler.
 */
public final class WXAPIFactory {
    /** When false, sign-in requests get no answer. */
    public static boolean autoReply = true;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendAuth.Req)) return false;
                if (autoReply && context instanceof IWXAPIEventHandler) {
                    SendAuth.Resp resp = new SendAuth.Resp();
                    resp.errCode = 0;
                    resp.code = randomCode();
                    resp.state = ((SendAuth.Req) req).state;
                    new Handler(Looper.getMainLooper()).post(() -> ((IWXAPIEventHandler) context).onResp(resp));
                }
                return true;
            }
        };
    }

    private static String randomCode() {
        byte[] data = new byte[16];
        new SecureRandom().nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
