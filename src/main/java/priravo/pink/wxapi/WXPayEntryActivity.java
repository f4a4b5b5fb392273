/*
 * Inherits all WeChat payment callback handling from its superclass and adds no members of its
 * own.
 */
package priravo.pink.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
