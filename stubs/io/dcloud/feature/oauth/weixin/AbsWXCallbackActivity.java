/*
 * Stand-in for the app runtime's base of the WeChat login return activity, which no registry
 * serves. It hands WeChat's intent to WeChat's OpenSDK, which checks that the intent comes from
 * WeChat and decodes the reply, passes the reply on to the handler that the runtime's login
 * feature registers, and finishes.
 */
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AbsWXCallbackActivity extends Activity implements IWXAPIEventHandler {
    /** Registered by the runtime's login feature; null: the reply is passed to no one. */
    public static IWXAPIEventHandler oauthHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this);
        finish();
    }

    /** The feature's handler that this activity's replies go to. */
    protected IWXAPIEventHandler handler() {
        return oauthHandler;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        IWXAPIEventHandler handler = handler();
        if (handler != null) {
            handler.onResp(resp);
        }
    }
}
