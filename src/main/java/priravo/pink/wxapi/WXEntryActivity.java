/*
 * Inherits all WeChat OAuth callback handling from its superclass and adds no members of its own.
 */
package priravo.pink.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
