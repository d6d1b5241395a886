/*
 * Exercises the WeChat actions on Robolectric: each test starts the game with or without the fake
 * WeChat app from ExampleGame.installWeChat, posts actions and checks the reply's name, tag and
 * errCode. Requests to WeChat show up as started activities aimed at package com.tencent.mm, and
 * WeChat's answers are replayed through WXEntryActivity or WXPayEntryActivity. When no answer
 * comes, a test pauses and resumes the game and advances the main looper so the SDK's delayed
 * reply fires. Codes checked: 10011 WeChat absent, 10025 login left unanswered, 10035 empty base64
 * image, 10042 unreadable image file, 10043 storage permission denied, 10070 another share or pay
 * still pending, 10084 pay left unanswered.
 */
package com.lanbero;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;

import com.lanbero.example.ExampleGame;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.wechat.WXEntryActivity;
import com.lanbero.wechat.WXPayEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WechatTest extends SdkTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Installing before the start lets the SDK's init already see the app.
     */
    private void startWithWeChat() {
        ExampleGame.installWeChat();
        startGame();
    }

    /**
     * The last request the game activity sent WeChat's app since the last call, or null.
     */
    private Intent toWeChat() {
        Intent sent = null;
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so this empties the queue;
        // intents without a component or aimed at another package, such as the Twitter sign-in
        // screen, are dropped with it.
        while ((intent = shadowOf(game).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && "com.tencent.mm".equals(intent.getComponent().getPackageName())) {
                sent = intent;
            }
        }
        return sent;
    }

    private String imageFile(String name) throws Exception {
        // The TemporaryFolder rule deletes the file after the test; newFile throws if the name
        // already exists, which is why one test uses share.png and next.png or second.png.
        File file = folder.newFile(name);
        // A real 300x200 PNG, so the SDK can decode the file and make a thumbnail from it.
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static SendMessageToWX.Resp shareAnswer() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // 0 is the OpenSDK's success code, ERR_OK.
        resp.errCode = 0;
        return resp;
    }

    private static int errCode(Action reply) {
        return reply.meta.errCode;
    }

    @Test
    public void gameInitStartsWeChatAndTwitter() {
        setTwitterKeys();
        startWithWeChat();
        // With keys and WeChat present before the start, init alone has set isWeChatInstalled and
        // initialized Twitter: no wx-init is posted, yet the sign-in request starts an activity
        // with TwitterAuthClient.REQUEST_CODE.
        assertTrue(AppSDK.getInstance().getSdkConfig().isWeChatInstalled);
        post("wx-isinstalled", 2);
        assertEquals(true, reply("wx-isinstalled").extra.get("isInstalled"));
        postNative("native-twitter-getcode", 3);
        assertEquals(TwitterAuthClient.REQUEST_CODE, shadowOf(game).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void wxInitRegistersTheAppId() {
        startGame();
        post("wx-init", 1, "appID", "wx5b3c2e9a7d1f0864");
        Action reply = reply("wx-init");
        assertEquals(0, errCode(reply));
        assertEquals(1, reply.tag);
        assertEquals("wx5b3c2e9a7d1f0864", AppSDK.getInstance().getAppSDKConfig().WeChatAppID);
    }

    @Test
    public void wxIsInstalledFollowsWeChatsApp() {
        startGame();
        post("wx-isinstalled", 2);
        assertEquals(false, reply("wx-isinstalled").extra.get("isInstalled"));
        // The check is made per request, so installing after the start turns the answer from false
        // to true.
        ExampleGame.installWeChat();
        post("wx-isinstalled", 3);
        assertEquals(true, reply("wx-isinstalled").extra.get("isInstalled"));
    }

    @Test
    public void jumpMiniProgramLaunchesWeChatOrReportsItMissing() {
        startGame();
        // Without the app the jump is refused with 10011 and nothing is sent; once installed, the
        // same request replies 0 and an intent reaches com.tencent.mm.
        post("wx-jump-miniprogram", 4, "wechatID", "gh_0123abcd", "path", "pages/index", "type", 0);
        assertEquals(10011, errCode(reply("wx-jump-miniprogram")));
        ExampleGame.installWeChat();
        post("wx-jump-miniprogram", 5, "wechatID", "gh_0123abcd", "path", "pages/index", "type", 0);
        assertEquals(0, errCode(reply("wx-jump-miniprogram")));
        assertNotNull(toWeChat());
    }

    @Test
    public void supportRequestRepliesWithTagZero() {
        startGame();
        postNative("native-wechat-support-req", 9);
        Action reply = reply("native-wechat-support-reply");
        // The support reply comes with tag 0, whatever the request's tag (here 9).
        assertEquals(0, reply.tag);
        assertEquals(0, errCode(reply));
    }

    @Test
    public void loginReturnsWeChatsCodeWithTheRequestsTagAndExtras() {
        startWithWeChat();
        postNative("native-wx-getcode", 7, "from", "lobby");
        assertNotNull(toWeChat());
        SendAuth.Resp resp = new SendAuth.Resp();
        // Only code is checked in the reply, which also echoes the request's from extra and tag 7.
        resp.code = "081xYz";
        resp.state = "acme";
        // Login and share answers go to WXEntryActivity; pay answers go to WXPayEntryActivity.
        answerFromWeChat(resp, WXEntryActivity.class);
        Action reply = reply("native-reply-wx-getcode");
        assertEquals(7, reply.tag);
        assertEquals("081xYz", reply.extra.get("code"));
        assertEquals("lobby", reply.extra.get("from"));
        assertEquals(0, errCode(reply));
    }

    @Test
    public void loginFailsWithoutWeChatAndIsCancelledWithoutAnswer() {
        startGame();
        postNative("native-wx-getcode", 7);
        assertEquals(10011, errCode(reply("native-reply-wx-getcode")));

        ExampleGame.installWeChat();
        postNative("native-wx-getcode", 8);
        // Pausing and resuming while the login waits without an answer lets the SDK cancel it; 8
        // seconds of looper time is enough for that reply, 10025 with tag 8.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // The cancel arrives as wx-getcode, not under the native-reply-wx-getcode name of the
        // other login replies.
        Action reply = reply("wx-getcode");
        assertEquals(10025, errCode(reply));
        assertEquals(8, reply.tag);
    }

    @Test
    public void imageSharesReplyWeChatsAnswerOrSuccessAfterResume() throws Exception {
        startWithWeChat();
        postNative("native-wx-share-img-by-path", 11, "imagePath", imageFile("share.png"));
        assertNotNull(toWeChat());
        answerFromWeChat(shareAnswer(), WXEntryActivity.class);
        assertEquals(11, reply("native-reply-wx-share").tag);

        Bitmap bmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // A share from an in-memory Bitmap passed in the extras instead of a file path.
        postNative("native-wx-share-img", 12, "bitmap", bmp);
        assertNotNull(toWeChat());
        // No answer this time: after pause and resume, a second of looper time gives the pending
        // share a success reply, errCode 0 and tag 12.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Action reply = reply("native-reply-wx-share");
        assertEquals(12, reply.tag);
        assertEquals(0, errCode(reply));
    }

    @Test
    public void imageShareErrors() throws Exception {
        startGame();
        postNative("native-wx-share-img-by-path", 13, "imagePath", imageFile("share.png"));
        assertEquals(10011, errCode(reply("native-reply-wx-share")));
        ExampleGame.installWeChat();
        // WeChat is installed now, so the empty base64 gets past the install check and fails as an
        // image with 10035 instead of 10011.
        postNative("native-wx-share-img", 14, "imgBase64", "");
        assertEquals(10035, errCode(reply("native-reply-wx-share")));
        postNative("native-wx-share-img-by-path", 15, "imagePath", "/no/such/file.png");
        assertEquals(10042, errCode(reply("native-reply-wx-share")));

        // This share is sent and never answered, so it stays pending; the next request is refused
        // with 10070 under its own tag 17, even though its missing file would also give 10042, so
        // the pending check runs before the file is read.
        postNative("native-wx-share-img-by-path", 16, "imagePath", imageFile("second.png"));
        postNative("native-wx-share-img-by-path", 17, "imagePath", "/no/such/file.png");
        Action busy = reply("native-reply-wx-share");
        assertEquals(10070, errCode(busy));
        assertEquals(17, busy.tag);
    }

    @Test
    public void urlShareRepliesWeChatsAnswer() throws Exception {
        startWithWeChat();
        // URL shares answer under native-wx-share-url-reply, not native-reply-wx-share like image
        // shares.
        postNative("native-wx-share-url-req", 21, "url", "https://example.org/game", "title", "Play",
                "desc", "Come and play", "imagePath", imageFile("share.png"));
        assertNotNull(toWeChat());
        answerFromWeChat(shareAnswer(), WXEntryActivity.class);
        Action reply = reply("native-wx-share-url-reply");
        assertEquals(21, reply.tag);
        assertEquals(0, errCode(reply));

        // No answer from WeChat: the success after resume goes to the URL share's own reply.
        postNative("native-wx-share-url-req", 24, "url", "https://example.org/game", "imagePath", imageFile("next.png"));
        // A second of looper time after resume fires the reply; tag 24 shows it belongs to the
        // second request.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(24, reply("native-wx-share-url-reply").tag);
    }

    @Test
    public void miniProgramShareUsesTheLocalThumbnailAndRepliesWeChatsAnswer() throws Exception {
        startWithWeChat();
        postNative("native-wx-share-miniprogram-req", 22, "userName", "gh_0123abcd", "miniPath", "pages/index",
                "webpageUrl", "https://example.org", "title", "Play", "imagePath", imageFile("share.png"));
        // The extra read here holds the message's thumbnail bytes; non-null shows the local PNG
        // was made into a thumbnail before sending.
        assertNotNull(toWeChat().getByteArrayExtra("_wxobject_thumbdata"));
        answerFromWeChat(shareAnswer(), WXEntryActivity.class);
        Action reply = reply("native-wx-share-miniprogram-reply");
        assertEquals(22, reply.tag);
        assertEquals(0, errCode(reply));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void miniProgramShareWithADownloadedThumbnailIsSentOnlyWithIt() throws Exception {
        startWithWeChat();
        // The image is served over HTTP, so no local thumbnail can be read from its address.
        byte[] png = Files.readAllBytes(Paths.get(imageFile("share.png")));
        // Port 0 lets the system pick a free port, read back with getAddress().getPort(); a
        // backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/share.png", exchange -> {
            // The length is declared before the body is written; close ends the exchange.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        postNative("native-wx-share-miniprogram-req", 23, "userName", "gh_0123abcd", "miniPath", "pages/index",
                "webpageUrl", "https://example.org", "imagePath",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/share.png");
        Intent sent = null;
        // The download runs off the main thread, so the test polls up to 200 rounds of 10 ms,
        // about 2 seconds, idling the main looper each round to run what the download posted back,
        // until a request to WeChat appears.
        for (int i = 0; i < 200 && sent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            sent = toWeChat();
        }
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
        assertNotNull(sent.getByteArrayExtra("_wxobject_thumbdata"));
        // No reply yet: the share waits for WeChat's answer, which this test never gives.
        assertTrue(game.replies.isEmpty());
    }

    /**
     * orderId is built from the tag, so pay(31) sends order-31, which the native-applog-pay reply
     * echoes; money is an int 600.
     */
    private void pay(int tag) {
        postNative("native-wechat-pay-req", tag, "app_id", "wx5b3c2e9a7d1f0864", "partnerId", "1900000109",
                "prepayId", "wx2017033010242291fcfe0db70013231072", "nonce_str", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS",
                "timestamp", "1490840662", "package", "Sign=WXPay", "sign", "22D9B4E54AB1950F51E0649E8810ACD6",
                "orderId", "order-" + tag, "money", 600);
    }

    @Test
    public void payIsPaidOnlyWhenWeChatAnswersZero() {
        startWithWeChat();
        pay(31);
        assertNotNull(toWeChat());
        PayResp paid = new PayResp();
        paid.errCode = 0;
        answerFromWeChat(paid, WXPayEntryActivity.class);
        assertEquals(0, errCode(reply("native-wechat-pay-reply")));
        assertEquals(31, reply("native-wechat-pay-reply").tag);
        // A paid order also produces native-applog-pay with state true and the order id, and an
        // HTLog line for event sdk_c_pay with pay_state paysuccess.
        assertEquals(true, reply("native-applog-pay").extra.get("state"));
        assertEquals("order-31", reply("native-applog-pay").extra.get("orderId"));
        // get(0) is the first HTLog entry, so this expects no HTLog output earlier in the test.
        assertTrue(ShadowLog.getLogsForTag("HTLog").get(0).msg.contains("sdk_c_pay"));
        assertTrue(ShadowLog.getLogsForTag("HTLog").get(0).msg.contains("\"pay_state\":\"paysuccess\""));

        pay(32);
        PayResp cancelled = new PayResp();
        // -2 is the OpenSDK's user-cancel code, ERR_USER_CANCEL; it is passed on as the reply's
        // errCode and logged with state false.
        cancelled.errCode = -2;
        answerFromWeChat(cancelled, WXPayEntryActivity.class);
        assertEquals(-2, errCode(reply("native-wechat-pay-reply")));
        assertEquals(false, reply("native-applog-pay").extra.get("state"));
    }

    @Test
    public void payIsBusyWhilePendingAndFailsWithoutAnswer() {
        startWithWeChat();
        pay(33);
        // 33 is still pending, so 34 is refused at once with 10070 and its own tag.
        pay(34);
        assertEquals(10070, errCode(reply("native-wechat-pay-reply")));
        assertEquals(34, reply("native-wechat-pay-reply").tag);
        // 33 never gets an answer; after resume and a second of looper time the SDK fails it with
        // 10084 under tag 33 and logs state false.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Action reply = reply("native-wechat-pay-reply");
        assertEquals(10084, errCode(reply));
        assertEquals(33, reply.tag);
        assertEquals(false, reply("native-applog-pay").extra.get("state"));
    }

    @Test
    public void permissionResultRetriesOrDeniesThePendingShare() throws Exception {
        startWithWeChat();
        postNative("native-wx-share-url-req", 41, "url", "https://example.org", "imagePath", imageFile("share.png"));
        assertNotNull(toWeChat());
        // With request code 10011 and WRITE_EXTERNAL_STORAGE granted, the SDK resends the pending
        // URL share, so a second request reaches WeChat.
        game.onRequestPermissionsResult(10011, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(toWeChat());
        // A denial for the same code fails that pending share with 10043 under its tag 41.
        game.onRequestPermissionsResult(10011, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        Action reply = reply("native-wx-share-url-reply");
        assertEquals(10043, errCode(reply));
        assertEquals(41, reply.tag);

        postNative("native-wx-share-miniprogram-req", 42, "userName", "gh_0123abcd", "webpageUrl", "https://example.org",
                "imagePath", imageFile("mini.png"));
        // The denial answers the mini program share as well, under its own reply name with tag 42.
        game.onRequestPermissionsResult(10011, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(42, reply("native-wx-share-miniprogram-reply").tag);
    }
}
