/*
 * Base for the SDK tests. Before each test it clears, by reflection, the static singletons of
 * ActionResponse, ActionCenter, ImageSelect and the Twitter stub, so state from one test cannot
 * reach the next in the same JVM. A test then may plant Twitter's consumer keys in the app's
 * meta-data and starts GameActivity through Robolectric, whose onCreate inits AppSDK with a
 * callback that records every reply. Actions are posted to ActionCenter with a tag and extras
 * built from key/value pairs, and the newest reply of a name is read back. answerFromWeChat
 * replays WeChat's app answering by capturing the intent the OpenSDK would send and launching the
 * given entry activity with it.
 */
package com.lanbero;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.lanbero.example.GameActivity;
import com.lanbero.gamesdk.common.Picture.ImageSelect;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.twitter.sdk.android.core.Twitter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the SDK as the example's game does, in a fresh state each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    /**
     * Robolectric keeps statics alive across tests, so they are reset here; nulling Twitter's
     * config makes the stub's getAuthConfig throw again until the next initialize.
     */
    @Before
    public void resetSingletons() throws Exception {
        ((Map<?, ?>) staticField(ActionResponse.class, "instances").get(null)).clear();
        staticField(ActionCenter.class, "instance").set(null, null);
        staticField(ImageSelect.class, "mInstance").set(null, null);
        staticField(Twitter.class, "config").set(null, null);
    }

    /**
     * Finds a declared, possibly private field and opens it to reflection; a renamed field makes
     * getDeclaredField throw NoSuchFieldException and fails the setup.
     */
    protected static Field staticField(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * The host app's manifest meta-data with Twitter's consumer key and secret.
     */
    protected void setTwitterKeys() {
        Bundle metaData = new Bundle();
        metaData.putString("twitter_consumer_key", "kYs8Ql2pVn4rTgW1");
        metaData.putString("twitter_consumer_secret", "Zq8vBm3Nc6Xw0Lp2Rt5Yh9Jd4Fs7Ga1K");
        Application app = RuntimeEnvironment.getApplication();
        // Writes straight into the shadow package manager's stored info, so meta-data lookups for
        // this app see the keys; the tests do this before startGame.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    protected void startGame() {
        // setup runs create, start, post-create, resume and visible, so AppSDK.init and onResume
        // have run when this returns.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    /**
     * Pairs each String key at an even index with the value after it: extra("from", "lobby",
     * "type", 0) gives {from=lobby, type=0}. An odd count throws ArrayIndexOutOfBoundsException, a
     * non-String key ClassCastException, and a repeated key keeps its last value.
     */
    protected static Map<String, Object> extra(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    protected void post(String name, int tag, Object... keysAndValues) {
        ActionCenter.getInstance().postAction(new Action(name, tag, extra(keysAndValues)));
    }

    protected void postNative(String name, int tag, Object... keysAndValues) {
        ActionCenter.getInstance().postNativeAction(new Action(name, tag, extra(keysAndValues)));
    }

    /**
     * The game's last reply of that name.
     */
    protected Action reply(String name) {
        // Walks from the end, so the newest reply of that name wins; fail throws AssertionError,
        // so the null return is never reached.
        for (int i = game.replies.size() - 1; i >= 0; i--) {
            if (game.replies.get(i).action.equals(name)) {
                return game.replies.get(i);
            }
        }
        fail("no reply " + name + " in " + game.replies.size() + " replies");
        return null;
    }

    /**
     * WeChat's app answering: the intent its OpenSDK channel sends, handed to the entry activity.
     */
    protected void answerFromWeChat(BaseResp resp, Class<? extends Activity> entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = game.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        args.launchMode = 1;
        // A one-element array, because the anonymous wrapper can only capture effectively final
        // locals but has to store the intent.
        final Intent[] sent = new Intent[1];
        // The wrapper swallows startActivity, so send only builds the intent and it is captured
        // instead of started from the game.
        MMessageActV2.send(new ContextWrapper(game) {
            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        }, args);
        // Delivers the intent by building the entry activity with it, as the system would when
        // WeChat's app launched it; the replies the tests then read come from that activity's
        // handling.
        Robolectric.buildActivity(entry, sent[0]).setup();
    }
}
