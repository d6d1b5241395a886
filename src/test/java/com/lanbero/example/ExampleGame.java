/*
 * Runs the example as a test that prints what happens. playOnce starts GameActivity, prints
 * whether init found WeChat, and posts three requests whose replies GameActivity prints.
 * installWeChat is also what WechatTest uses to make WeChat's app present: it registers a package
 * com.tencent.mm in Robolectric's shadow package manager with OpenSDK meta-data and a launcher
 * activity.
 */
package com.lanbero.example;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example: the game starts the SDK and sends wx-init, wx-isinstalled and
 * native-wechat-support-req, first with WeChat's app absent, then with it installed. Run it with
 * mvn test -Dtest=ExampleGame.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() {
        System.out.println("== WeChat's app absent");
        playOnce();
        installWeChat();
        System.out.println("== WeChat's app installed");
        playOnce();
    }

    private void playOnce() {
        // The second pass builds a new activity and calls AppSDK.init again on the same singleton,
        // since nothing here resets it as SdkTest does.
        Robolectric.buildActivity(GameActivity.class).setup();
        // Read right after setup, so it shows what init found before any wx- action ran.
        System.out.println("native-game-init: isWeChatInstalled=" + AppSDK.getInstance().getSdkConfig().isWeChatInstalled);
        Map<String, Object> extra = new HashMap<>();
        extra.put("appID", "wx5b3c2e9a7d1f0864");
        ActionCenter.getInstance().postAction(new Action("wx-init", 1, extra));
        ActionCenter.getInstance().postAction(new Action("wx-isinstalled", 2, new HashMap<String, Object>()));
        ActionCenter.getInstance().postNativeAction(new Action("native-wechat-support-req", 3, new HashMap<String, Object>()));
    }

    /**
     * Stands in for WeChat's app: the package com.tencent.mm with a launcher activity, and the
     * meta-data its payments need.
     */
    public static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        // installPackage stores the info under the package name, so a later install of
        // com.tencent.mm replaces it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // addActivityIfNotPresent avoids a second launcher entry on repeated installs; the filter
        // lets MAIN/LAUNCHER queries for com.tencent.mm resolve to LauncherUI.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }
}
