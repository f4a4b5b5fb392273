/*
 * Checks that WeChat replies reach the right runtime feature. Each test builds WeChat's intent
 * with WeChat.reply, starts the entry activity through Robolectric, and reads what the recording
 * handlers collected. A login reply must reach only the login handler and a pay reply only the
 * payment handler. An intent the OpenSDK rejects must reach no handler, and in every case the
 * activity must finish.
 */
package priravo.pink.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;
import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * JUnit makes a new instance per test, so these lists start empty; registerFeatures re-points
     * the static handlers at them, or an earlier test's handler would still receive replies.
     */
    private final Received login = new Received();
    private final Received payment = new Received();

    @Before
    public void registerFeatures() {
        AbsWXCallbackActivity.oauthHandler = login;
        AbsWXPayCallbackActivity.paymentHandler = payment;
    }

    @Test
    public void loginReplyReachesLoginFeatureAndActivityCloses() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        resp.state = "state-1";
        // The activity sees only the intent, so the code and state asserted below survive only if
        // the OpenSDK decodes the bundle that reply wrote.
        Activity activity = start(WXEntryActivity.class, WeChat.reply(resp, WXEntryActivity.class));

        assertEquals(1, login.replies.size());
        SendAuth.Resp got = (SendAuth.Resp) login.replies.get(0);
        assertEquals("code-1", got.code);
        assertEquals("state-1", got.state);
        assertTrue(payment.replies.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void intentNotFromWeChatPassesNothingAndActivityCloses() {
        // Two intents that fail WeChat's checks: one without the token extra that reply adds, and
        // one whose checksum from send is replaced by other bytes.
        Intent noToken = WeChat.reply(new SendAuth.Resp(), WXEntryActivity.class);
        noToken.removeExtra("wx_token_key");
        Intent badChecksum = WeChat.reply(new SendAuth.Resp(), WXEntryActivity.class);
        badChecksum.putExtra("_mmessage_checksum", new byte[] {1, 2, 3});

        for (Intent intent : new Intent[] {noToken, badChecksum}) {
            assertTrue(start(WXEntryActivity.class, intent).isFinishing());
        }
        // Only the login list is checked, since both intents target WXEntryActivity.
        assertTrue(login.replies.isEmpty());
    }

    @Test
    public void payReplyReachesPaymentFeatureAndActivityCloses() {
        PayResp resp = new PayResp();
        resp.prepayId = "prepay-1";
        resp.extData = "order-1";
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Activity activity = start(WXPayEntryActivity.class, WeChat.reply(resp, WXPayEntryActivity.class));

        assertEquals(1, payment.replies.size());
        PayResp got = (PayResp) payment.replies.get(0);
        assertEquals("prepay-1", got.prepayId);
        assertEquals("order-1", got.extData);
        assertEquals(BaseResp.ErrCode.ERR_OK, got.errCode);
        // The pay activity must hand replies to paymentHandler alone.
        assertTrue(login.replies.isEmpty());
        assertTrue(activity.isFinishing());
    }

    /** Starts the activity that the app's manifest declares, exported, for WeChat's intent. */
    private static Activity start(Class<? extends Activity> target, Intent intent) {
        // WeChat starts these activities from another app, so the manifest must resolve the intent
        // to an exported activity; if nothing resolves, resolveActivity gives null and the test
        // fails here.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.exported);
        // setup runs create through resume, so the reply is handled and finish requested before
        // get returns.
        return Robolectric.buildActivity(target, intent).setup().get();
    }

    /** Plays a runtime feature that registers its handler on a base. */
    private static final class Received implements IWXAPIEventHandler {
        final List<BaseResp> replies = new ArrayList<>();

        /**
         * Requests are ignored; only replies returning to the app are under test.
         */
        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
            // Replies are kept in arrival order, so get(0) is the first delivered.
            replies.add(resp);
        }
    }
}
