/*
 * Builds the intent WeChat sends back to the app. The reply is written into a bundle and sent
 * through the OpenSDK's own sender under WeChat's package name. The intent Robolectric caught is
 * then returned instead of being launched.
 */
package priravo.pink.wxapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.RuntimeEnvironment;

/** Plays WeChat returning to the app: sends its reply to one of the app's activities. */
final class WeChat {
    private WeChat() {
    }

    /** The intent that WeChat, package com.tencent.mm, starts the target activity with. */
    static Intent reply(BaseResp resp, Class<? extends Activity> target) {
        Application app = RuntimeEnvironment.getApplication();
        // With this package name, send presents the intent as coming from com.tencent.mm;
        // everything else goes to the app.
        ContextWrapper wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = target.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The tests remove this token to get an intent the OpenSDK rejects.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(wechat, args);
        // Robolectric records the started activity instead of launching it; this takes that
        // intent, or null if none was started.
        return shadowOf(app).getNextStartedActivity();
    }
}
