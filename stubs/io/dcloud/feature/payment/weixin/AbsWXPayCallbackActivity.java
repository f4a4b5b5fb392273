/*
 * Stand-in for the app runtime's base of the WeChat Pay return activity, which no registry
 * serves. It works as the login base does, but passes the pay reply on to the handler that the
 * runtime's payment feature registers.
 */
package io.dcloud.feature.payment.weixin;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
    /** Registered by the runtime's payment feature; null: the reply is passed to no one. */
    public static IWXAPIEventHandler paymentHandler;

    @Override
    protected IWXAPIEventHandler handler() {
        return paymentHandler;
    }
}
