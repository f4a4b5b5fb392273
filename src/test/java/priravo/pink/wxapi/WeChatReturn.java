/*
 * Runs one WeChat return by hand. The reply is chosen from system properties and sent through
 * WeChat.reply to the matching entry activity, which is started under Robolectric. Printing
 * handlers are registered in the runtime bases first. The output shows which feature received what
 * and whether the activity closed.
 */
package priravo.pink.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;
import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays WeChat returning to the app with the reply given on the command line, and the
 * runtime's login and payment features, which print what they receive. A login reply:
 * -Dlogin=CODE -Dstate=STATE; a pay reply: -Dpay=EXTDATA -DprepayId=ID, always unpaid (the user
 * cancelled).
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatReturn {
    @Test
    public void run() {
        // These must be registered before the activity starts, since the reply is handed on during
        // setup.
        AbsWXCallbackActivity.oauthHandler = new Printer("login");
        AbsWXPayCallbackActivity.paymentHandler = new Printer("payment");
        BaseResp resp;
        Class<? extends Activity> target;
        // Only the login property picks a login reply. Any other case, including no property at
        // all, sends a pay reply, whose fields stay null when pay and prepayId are unset.
        if (System.getProperty("login") != null) {
            SendAuth.Resp login = new SendAuth.Resp();
            login.code = System.getProperty("login");
            login.state = System.getProperty("state");
            resp = login;
            target = WXEntryActivity.class;
        } else {
            PayResp pay = new PayResp();
            pay.extData = System.getProperty("pay");
            pay.prepayId = System.getProperty("prepayId");
            // The result is always a user cancel, whatever properties are given.
            pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            resp = pay;
            target = WXPayEntryActivity.class;
        }
        // Unlike the tests, this skips the manifest export check, so an unexported target still
        // runs here.
        Activity activity = Robolectric.buildActivity(target, WeChat.reply(resp, target)).setup().get();
        System.out.println(target.getSimpleName() + " finished: " + activity.isFinishing());
    }

    private static final class Printer implements IWXAPIEventHandler {
        private final String feature;

        Printer(String feature) {
            this.feature = feature;
        }

        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
            // Writing the reply back into a bundle prints every field it carries, not only the
            // ones set above.
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            System.out.println("the " + feature + " feature received " + resp.getClass().getName() + ": " + bundle);
        }
    }
}
