/*
 * Bridges game actions to the WeChat SDK for app registration, install checks, mini program jumps,
 * login codes, image, webpage and mini program shares, and payments. registerAction binds each
 * action name to the singleton; "wx-" names reach onAction and "native-" names reach
 * onNativeAction. A login, share or pay request is stored in its pending field, and a requested
 * flag is set once the request is actually sent to WeChat. The later "native-reply-we-entry-*" or
 * "native-wechat-pay-result" action is re-tagged with the stored request's tag and forwarded. If
 * the game resumes with a flag still set and no result arrives, onResume schedules cancelRunnable
 * to close the request. Most handlers need wxAPI, which "native-game-init" or "wx-init" creates,
 * and they reply 10009 while it is null.
 */
package com.lanbero.wechat;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;
import com.lanbero.gamesdk.common.action.ActivityCallback;
import com.lanbero.gamesdk.common.logs.Log;
import com.lanbero.gamesdk.common.utils.HTLogUtils;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.lanbero.gamesdk.common.utils.Utils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WechatActionResponse extends ActionResponse implements ActivityCallback {
    /**
     * These three flags are what onResume tests. A flag is set only once its request is about to
     * reach WeChat, and it is cleared by the matching entry reply, by a pay result, by a send
     * failure or by cancelRunnable.
     */
    private boolean isGetCodeRequested = false;
    private boolean isShareRequested = false;
    private boolean isPayRequested = false;
    private static final String TAG = "WechatActionResponse";

    /**
     * Only cancelRunnable synchronizes on this object. Every other read or write of the flags and
     * pending actions happens without it.
     */
    private final Object locker = new Object();
    /**
     * Stays null until initWechat or handleWechatInit runs. Each entry handler that checks it
     * replies with error 10009 instead of touching the SDK.
     */
    private IWXAPI wxAPI;

    /**
     * Each pending action keeps the caller's tag. That tag is copied onto the result later, so the
     * caller can match the reply to its own request. These fields are also written from the
     * download threads in getNetOrBitmap and getNetOrBitmapMini.
     */
    private volatile Action shareAction = null;
    private volatile Action payAction = null;
    private volatile Action getCodeAction = null;
    /**
     * Bound to the main looper, so cancelRunnable always runs on the UI thread whichever thread
     * called onResume. removeCallbacks on this same handler can withdraw a post that has not run
     * yet.
     */
    private final Handler handler;
    private long lastGetCodeTime = 0;

    /**
     * Runs after the onResume delay when no WeChat result has cleared the request. Each run
     * handles only the first set flag, in this order: login, then pay, then share. If two requests
     * are pending, the second stays open until a later resume posts the runnable again.
     */
    private final Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (locker) {
                // Login is reported as error 10025 with the user_cancle text. It goes through
                // replyActionError on "wx-getcode", not through the native reply channel used by
                // handleWechatGetCode.
                if (isGetCodeRequested) {
                    if (getCodeAction != null) {
                        replyActionError(
                                "wx-getcode",
                                getCodeAction.getTag(),
                                10025,
                                StrUtils.getString(
                                        AppSDK.getInstance().actContext,
                                        R.string.user_cancle)
                        );
                    }

                    getCodeAction = null;
                    isGetCodeRequested = false;
                }else if(isPayRequested){
                    if (payAction != null){
                        Log.d(TAG,"payAction = "+payAction.action);
                        // Native pay requests get 10084 on "native-wechat-pay-result", and any
                        // other pay action gets 10025 on "wx-pay". This branch clears only the
                        // flag. payAction stays set, so a new "native-wechat-pay-req" is refused
                        // with 10070 until the "native-wechat-pay-result" case clears it.
                        if (payAction.action.equals("native-wechat-pay-req")){
                            getInstance().replyActionErrorToNative("native-wechat-pay-result",
                                    payAction.getTag(),
                                    10084,
                                    StrUtils.getString(10084)
                                    );
                        }else {
                            replyActionError(
                                    "wx-pay",
                                    payAction.getTag(),
                                    10025,
                                    StrUtils.getString(10025)
                            );
                        }
                    }
                    isPayRequested = false;
                }else if (isShareRequested) {
                    Log.d(TAG, "cancelRunnable share");
                    if (shareAction != null) {
                        // Returning from WeChat with no share result is reported as success, not
                        // as a cancel, on the pending share's own reply channel.
                        String reply = shareAction.action.equals("native-wx-share-url-req") ? "native-wx-share-url-reply"
                                : shareAction.action.equals("native-wx-share-miniprogram-req") ? "native-wx-share-miniprogram-reply"
                                : "native-reply-wx-share";
                        replyActionNativeSuccess(reply, shareAction.getTag());
                    }
                    // Clearing shareAction here lets the next share request pass the 10070 busy
                    // check.
                    shareAction = null;
                    isShareRequested = false;
                }
            }
        }
    };

    /**
     * The constructor only creates the main-thread handler. SDK setup waits for an init action,
     * because wxAPI needs the activity context from AppSDK.
     */
    public WechatActionResponse() throws SingletonException {
        super();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Delegates to the base class's generic lookup for this class. If that lookup throws, the
     * message is logged and null is returned, so callers such as registerAction can receive null.
     */
    public static WechatActionResponse getInstance() {
        try {
            return getInstance(WechatActionResponse.class);
        } catch (Exception e) {
            Log.d(TAG, "error=" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns a fresh copy of the action's extra, so callers can merge it into a reply without
     * changing the stored request. A null action gives an empty map.
     */
    private Map getExtraMessage(Action act) {
        Map map = new HashMap();
        if (act != null) {
            map.putAll(act.extra);
        }
        return map;
    }

    /**
     * The appID is written to the SDK config only when the config has none yet, so the first value
     * in config wins. registerApp still uses this action's appID every time. The reply is success,
     * or 10009 if registration returns false.
     */
    private void handleWechatInit(Action act) {
        String app_id = (String) act.extra.get("appID");
        if(app_id != null && AppSDK.getInstance().getAppSDKConfig().WeChatAppID == null) {
            AppSDK.getInstance().getAppSDKConfig().WeChatAppID = app_id;

        }
        String msg = "handleWechatInit | WchatAppId = " + app_id;
        Log.d(msg);

        // The API is created only once (native-game-init usually has made it); each wx-init
        // registers with it and replies.
        if ( wxAPI == null) {
            wxAPI = WXAPIFactory.createWXAPI(AppSDK.getInstance().getActContext(), null, false);
        }
        // wx-init does not check that appID is present before registering.
        boolean result = wxAPI.registerApp(app_id);

        if (result) {
            Log.d("注册微信AppId成功");

            replyActionSuccess("wx-init", act.getTag());
        } else {
            Log.e("注册微信AppId失败");
            replyActionError(
                    "wx-init",
                    act.getTag(),
                    10009,
                    StrUtils.getString(10009)
            );
        }
    }

    /**
     * Replies with {"isInstalled": true|false} in the data map. The reply is 10009 before init,
     * and 10010 if the SDK check throws.
     */
    private void handleWechatIsInstalled(Action act) {
        if (wxAPI == null) {
            replyActionError(
                    "wx-isinstalled",
                    act.getTag(),
                    10009,
                    StrUtils.getString(10009)
            );
            return;
        }

        try {
            boolean isInstalled = wxAPI.isWXAppInstalled();

            Map data = new HashMap();
            data.put("isInstalled", isInstalled);

            replyActionSuccess("wx-isinstalled", act.getTag(), data);
        } catch (Exception e) {
            replyActionError(
                    "wx-isinstalled",
                    act.getTag(),
                    10010,
                    StrUtils.getString(10010)
            );
        }
    }

    /**
     * Launches a mini program built from the extras "wechatID" (userName), "path" and "type"
     * (default 0). Success only means sendReq accepted the request. No pending state is kept, so
     * onResume never cancels a jump.
     */
    private void
    handleWechatJumpMiniProgram(Action act) {
        if (wxAPI == null) {
            replyActionError(
                    "wx-jump-miniprogram",
                    act.getTag(),
                    10009,
                    StrUtils.getString(10009)
            );
            return;
        }

        try {
            boolean isInstalled = wxAPI.isWXAppInstalled();
            if (!isInstalled) {
                replyActionError(
                        "wx-jump-miniprogram",
                        act.getTag(),
                        10011,
                        StrUtils.getString(10011)
                );
                return;
            }

            // These values are read straight from the request extras with SafeMap defaults. A
            // missing "type" becomes 0.
            Map data = act.extra;
            String userName = SafeMap.transformTo(data, "wechatID", null);
            String path = SafeMap.transformTo(data, "path", null);
            int miniprogramType = SafeMap.transformTo(data, "type", 0);
            String from = SafeMap.transformTo(data, "from", null);

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            req.miniprogramType = miniprogramType;
            boolean result = wxAPI.sendReq(req);
            if (result) {
                replyActionSuccess("wx-jump-miniprogram", act.getTag());
            } else {
                replyActionError(
                        "wx-jump-miniprogram",
                        act.getTag(),
                        10012,
                        StrUtils.getString(10012)
                );
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            replyActionError(
                    "wx-jump-miniprogram",
                    act.getTag(),
                    10012,
                    StrUtils.getString(10012)
            );
        }
    }

    /**
     * The caller has already stored act in shareAction. Every failure path here clears it, so the
     * next share is accepted. On success shareAction and isShareRequested stay set until
     * "native-reply-we-entry-share" or cancelRunnable closes the share.
     */
    private void
    handleWechatShareImage(Action act) {
        if (wxAPI == null) {
            replyActionErrorToNative(
                    "native-reply-wx-share",
                    act.getTag(),
                    10009,
                    StrUtils.getString(10009)
            );
            shareAction = null;
            return;
        }

        try{
            boolean isInstalled = wxAPI.isWXAppInstalled();
            if (!isInstalled) {
                replyActionErrorToNative(
                        "native-reply-wx-share",
                        act.getTag(),
                        10011,
                        StrUtils.getString(10011)
                );
                shareAction = null;
                return;
            }

            // The flag is set before the image is resolved. A later failure clears shareAction but
            // not this flag, so the next resume runs cancelRunnable, which then only resets the
            // flag because shareAction is null.
            isShareRequested = true;
            Map data = act.extra;
            Bitmap bmp;

            // A non-null "bitmap" entry takes priority even if it is not a Bitmap. For example, a
            // String under "bitmap" makes bmp null and leads to 10035, even when "imgBase64" holds
            // valid data.
            if(data.get("bitmap") == null){
                // fall back to base64 image data
                Object imgBase64Obj = data.get("imgBase64");
                if (imgBase64Obj instanceof String){
                    String imgBase64Data = (String) imgBase64Obj;
                    if(!TextUtils.isEmpty(imgBase64Data)){
                        // Android's Base64.decode throws IllegalArgumentException on malformed
                        // input. The outer catch turns that into 10036 rather than 10035.
                        byte[]imgData = Base64.decode(imgBase64Data,Base64.NO_WRAP);
                        bmp = BitmapFactory.decodeByteArray(imgData,0,imgData.length);
                    }else {
                        bmp=null;
                    }
                }else {
                    bmp=null;
                }

            }else {
                Object object = data.get("bitmap");
                if (object instanceof Bitmap){
                    bmp = (Bitmap)object;
                }else {
                    bmp=null;
                }
            }
            if (bmp == null){
                replyActionErrorToNative(
                        "native-reply-wx-share",
                        act.getTag(),
                        10035,
                        StrUtils.getString(10035)
                );

                shareAction = null;
                return;
            }

            // The scene defaults to 0, and "from" defaults to "". Both are passed on to
            // WechatShare unchanged.
            int scene = SafeMap.transformTo(data, "scene", 0);
            String from = SafeMap.transformTo(data, "from", "");

            WechatShare wechatShare = new WechatShare(wxAPI);
            boolean result = wechatShare.shareImage(
                    bmp,
                    scene,
                    AppSDK.getInstance().getAppSDKConfig().WeChatAppID,
                    from
            );
            if (!result) {
                replyActionErrorToNative(
                        "native-reply-wx-share",
                        act.getTag(),
                        10036,
                        StrUtils.getString(10036)
                );
                shareAction = null;
            }
            // The bitmap is recycled as soon as shareImage returns, including one the caller
            // supplied under "bitmap". The caller must not draw it afterwards.
            if((null != bmp)&&!bmp.isRecycled()){
                bmp.recycle();
            }
        } catch (Exception e) {
            replyActionErrorToNative(
                    "native-reply-wx-share",
                    act.getTag(),
                    10036,
                    StrUtils.getString(10036)
            );
            shareAction = null;
        }
    }

    /**
     * Same flow as handleWechatShareImage, except the image comes from the file at "imagePath". A
     * path that does not exist, including the default "", is answered with 10042.
     */
    private void
    handleWechatShareImageByPath(Action act) {
        if (wxAPI == null) {
            replyActionErrorToNative(
                    "native-reply-wx-share",
                    act.getTag(),
                    10009,
                    StrUtils.getString(10009)
            );
            shareAction = null;
            return;
        }

        try{
            boolean isInstalled = wxAPI.isWXAppInstalled();
            if (!isInstalled) {
                replyActionErrorToNative(
                        "native-reply-wx-share",
                        act.getTag(),
                        10011,
                        StrUtils.getString(10011)
                );
                shareAction = null;
                return;
            }

            isShareRequested = true;
            Map data = act.extra;
            String imagePath = SafeMap.transformTo(data, "imagePath", "");
            int scene = SafeMap.transformTo(data, "scene", 0);
            String from = SafeMap.transformTo(data, "from", "");

            File imgFile = new  File(imagePath);

            if(!imgFile.exists()){
                replyActionErrorToNative(
                        "native-reply-wx-share",
                        act.getTag(),
                        10042,
                        StrUtils.getString(10042)
                );

                shareAction = null;
                return;
            }

            WechatShare wechatShare = new WechatShare(wxAPI);
            // decodeFile reads the whole image into memory on the calling thread.
            Bitmap myBmp = BitmapFactory.decodeFile(imagePath);
            boolean result = wechatShare.shareImage(
                    myBmp,
                    scene,
                    AppSDK.getInstance().getAppSDKConfig().WeChatAppID,
                    from
            );
            if (!result) {
                replyActionErrorToNative(
                        "native-reply-wx-share",
                        act.getTag(),
                        10036,
                        StrUtils.getString(10036)
                );
                shareAction = null;
            }
            if((null != myBmp)&&!myBmp.isRecycled()){
                myBmp.recycle();
            }
        } catch (Exception e) {
            replyActionErrorToNative(
                    "native-reply-wx-share",
                    act.getTag(),
                    10036,
                    StrUtils.getString(10036)
            );
            shareAction = null;
        }
    }



    /**
     * All error replies go to "native-reply-wx-getcode" and carry a copy of the pending request's
     * extras, so the caller gets its own fields back. Each error clears getCodeAction. After a
     * successful send, the code arrives later as "native-reply-we-entry-getcode".
     */
    private void handleWechatGetCode(Action act) {
        if (wxAPI == null) {
            replyActionErrorToNative(
                    "native-reply-wx-getcode",
                    act.getTag(),
                    10009,
                    StrUtils.getString(10009),
                    getExtraMessage(getCodeAction)
            );
            getCodeAction = null;
            return;
        }

        try {
            boolean isInstalled = wxAPI.isWXAppInstalled();
            if (!isInstalled) {
                replyActionErrorToNative(
                        "native-reply-wx-getcode",
                        act.getTag(),
                        10011,
                        StrUtils.getString(
                                AppSDK.getInstance().actContext,
                                R.string.wechat_un_install
                        ),
                        getExtraMessage(getCodeAction)
                );
                getCodeAction = null;
                return;
            }

            // Set only after the install check, so an early failure leaves nothing for onResume to
            // cancel. Set before sendReq, so the flag is already up when the game pauses for
            // WeChat.
            isGetCodeRequested = true;

            SendAuth.Req req = new SendAuth.Req();
            // The scope and a fixed state string are the same for every login. Nothing in this
            // class compares the state when the reply comes back.
            req.scope = "snsapi_userinfo";
            req.state = "acme";
            Log.d(TAG,"CheckWechat 发送请求");
            boolean result = wxAPI.sendReq(req);
            Log.d(TAG,"CheckWechat 发送请求完毕");
            if (!result) {
                replyActionErrorToNative(
                        "native-reply-wx-getcode",
                        act.getTag(),
                        10014,
                        StrUtils.getString(
                                AppSDK.getInstance().actContext,
                                R.string.wechat_login_error
                        ),
                        getExtraMessage(getCodeAction)
                );
                getCodeAction = null;
            }
        } catch (Exception e) {
            replyActionErrorToNative(
                    "native-reply-wx-getcode",
                    act.getTag(),
                    10014,
                    StrUtils.getString(
                            AppSDK.getInstance().actContext,
                            R.string.wechat_login_error
                    ),
                    getExtraMessage(getCodeAction)
            );
            getCodeAction = null;
        }
    }

    /**
     * Each failure path calls sendWxPayEvent before clearing payAction. That order matters,
     * because sendWxPayEvent reads the order id and amount from payAction. Cleared first, the
     * event would have neither field.
     */
    private void handleWechatPay(Action act) {
        if (wxAPI == null) {
            String msg = StrUtils.getString(10009);
            sendWxPayEvent("payfail",msg);
            replyActionErrorToNative(
                    "native-wechat-pay-reply",
                    act.getTag(),
                    10009,
                    msg
            );
            payAction = null;
            isPayRequested = false;
            //未初始化微信
            return;
        }

        try {
            boolean isInstalled = wxAPI.isWXAppInstalled();
            if (!isInstalled) {
                String msg = StrUtils.getString(10011);
                sendWxPayEvent("payfail",msg);
                replyActionErrorToNative(
                        "native-wechat-pay-reply",
                        act.getTag(),
                        10011,
                        msg
                );
                payAction = null;
                isPayRequested = false;
                //未安装微信
                return;
            }

            // Set before sendReq. A rejected send resets it, otherwise the request waits for
            // "native-wechat-pay-result" or cancelRunnable.
            isPayRequested = true;

            Map extra = act.extra;
            PayReq req = new PayReq();
            // Every PayReq field is copied as a string from the request extras, with null when a
            // key is missing, including "timestamp". The SDK receives whatever the caller
            // supplied.
            req.appId = SafeMap.transformTo(extra, "app_id", null);
            req.partnerId = SafeMap.transformTo(extra, "partnerId", null);
            req.prepayId = SafeMap.transformTo(extra, "prepayId", null);
            req.nonceStr = SafeMap.transformTo(extra,"nonce_str",null);
            req.timeStamp = SafeMap.transformTo(extra, "timestamp", null);
            req.packageValue = SafeMap.transformTo(extra, "package", null);
            req.sign = SafeMap.transformTo(extra, "sign", null);
            req.extData = "app data";
            boolean result = wxAPI.sendReq(req);
            if (!result) {
                String msg = StrUtils.getString(10013);
                sendWxPayEvent("payfail",msg);
                replyActionErrorToNative(
                        "native-wechat-pay-reply",
                        act.getTag(),
                        10013,
                        msg
                );

                isPayRequested = false;
                payAction = null;
            }
        } catch (Exception e) {
            String msg = StrUtils.getString(10013);
            sendWxPayEvent("payfail",msg);
            replyActionErrorToNative(
                    "native-wechat-pay-reply",
                    act.getTag(),
                    10013,
                    msg
            );
            isPayRequested = false;
            payAction = null;
        }

    }

    /*
   * 复制函数
   */
    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = in.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
        }
    }

    /*
     * 网络URL转本地Bitmap函数
     */
    public Bitmap netToLoacalBitmap(String url) {
        try {
            URL imgUrl = new URL(url);
            BufferedInputStream inStream = new BufferedInputStream(
                    imgUrl.openStream(), 1024);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            BufferedOutputStream bs = new BufferedOutputStream(outStream, 1024);

            try {
                copy(inStream, bs);
            } finally {
                inStream.close();
            }
            // The BufferedOutputStream may still hold up to 1024 bytes. Without this flush,
            // toByteArray would return a truncated image that fails to decode.
            bs.flush();

            byte[] bitmapBytes = outStream.toByteArray();

            return BitmapFactory.decodeByteArray(
                    bitmapBytes,
                    0,
                    bitmapBytes.length
            );
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Downloads imgUrl on a new thread, then builds and sends a webpage share on the UI thread,
     * using the url, title, desc and scene extras with a 150x150 thumbnail. A failed download is
     * answered with 10035 from the worker thread itself.
     */
    private void  getNetOrBitmap(final  String imgUrl,final  Action act ){
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    final Bitmap bmp = netToLoacalBitmap(imgUrl);
                    if(bmp == null){
                        replyActionErrorToNative(
                                "native-wx-share-url-reply",
                                act.getTag(),
                                10035,
                                StrUtils.getString(10035)
                        );
                        return;
                    }
                    AppSDK.getInstance().getActContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Map data = act.extra;

                            String url = SafeMap.transformTo(data, "url", "");
                            String title = SafeMap.transformTo(data, "title", "");
                            String desc = SafeMap.transformTo(data, "desc", "");
                            String from = SafeMap.transformTo(data, "from", "");
                            int scene = SafeMap.transformTo(data, "scene", 0);

                            // Scales to exactly 150x150 regardless of aspect ratio, with filtering
                            // on. The full-size download is recycled right away, since only the
                            // thumbnail bytes go to WeChat.
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                            bmp.recycle();

                            if (thumbBmp == null) {
                                return;
                            } else {
                                WXWebpageObject webObj = new WXWebpageObject();
                                webObj.webpageUrl = url;

                                WXMediaMessage wxMediaMessage = new WXMediaMessage(webObj);

                                wxMediaMessage.title = title;
                                wxMediaMessage.description = desc;
                                wxMediaMessage.thumbData = Utils.bmpToByteArray(thumbBmp, true);
                                SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
                                // The transaction id is the share kind plus the current
                                // millisecond time, so two shares sent in the same millisecond
                                // would get the same id.
                                sendReq.transaction = "webpage" + System.currentTimeMillis();
                                sendReq.message = wxMediaMessage;
                                sendReq.scene = scene;
                                boolean result = wxAPI.sendReq(sendReq);
                                if (!result) {
                                    replyActionErrorToNative(
                                            "native-wx-share-url-reply",
                                            act.getTag(),
                                            10036,
                                            StrUtils.getString(10036)
                                    );
                                }
                            }
                        }
                    });
                    Log.i(TAG, "图片下载");

                }
            }.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Downloads the thumbnail for a mini program share when no local one could be built. It then
     * repeats wechatShareMiniProgram's message building on the UI thread. A failed download or a
     * rejected send is answered with 10040 and clears shareAction.
     */
    private  void getNetOrBitmapMini(final  String imgUrl,final Action act){

        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    final Bitmap bmp = netToLoacalBitmap(imgUrl);
                    if(bmp == null){
                        replyActionErrorToNative(
                                "native-wx-share-miniprogram-reply",
                                act.getTag(),
                                10040,
                                StrUtils.getString(10035)
                        );
                        shareAction = null;
                        return;
                    }
                    AppSDK.getInstance().getActContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map data = act.extra;
                            Log.d(TAG,"data="+Utils.objectToJson(act));


                            //小程序信息
                            String userName;//小程序的原始ID
                            String webPageUrl;//小程序的网页url
                            int miniprogramType;

                            String title;
                            String from;
                            String miniPath;
                            String imagePath;
                            String description;//分享的描述
                            int disableForward;

                            boolean withShareTicket;

                            userName = SafeMap.transformTo(data, "userName", null);
                            miniPath = SafeMap.transformTo(data,"miniPath",null);
                            webPageUrl = SafeMap.transformTo(data, "webpageUrl", null);
                            miniprogramType = SafeMap.transformTo(data, "miniprogramType", 0);

                            title = SafeMap.transformTo(data, "title", null);
                            from = SafeMap.transformTo(data, "from", null);
                            imagePath = SafeMap.transformTo(data, "imagePath", null);
                            description = SafeMap.transformTo(data, "description", null);
                            disableForward = SafeMap.transformTo(data, "disableForward", 0);
                            // Any non-zero "withShareTicket" value becomes true, and a missing key
                            // gives false.
                            withShareTicket = SafeMap.transformTo(data, "withShareTicket", 0) != 0;
                            // Set again on the UI thread, because this task runs after
                            // wechatShareMiniProgram has already returned.
                            isShareRequested = true;
                            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();

                            miniProgramObj.webpageUrl = webPageUrl;
                            miniProgramObj.miniprogramType = miniprogramType;
                            miniProgramObj.userName = userName;
                            miniProgramObj.path = miniPath;
                            miniProgramObj.disableforward = disableForward;
                            miniProgramObj.withShareTicket = withShareTicket;

                            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                            msg.title = title;
                            msg.description = description;

                            Log.d(TAG, "分享的图片路径=" + imagePath);


                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                            bmp.recycle();

                            msg.thumbData = Utils.bmpToByteArray(thumbBmp, true);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "miniProgram" + System.currentTimeMillis();
                            req.message = msg;

                            req.scene = SendMessageToWX.Req.WXSceneSession;// 发送目标场景  :: SendMessageToWX.Req.WXSceneSession（0对话）WXSceneTimeline（1朋友圈）WXSceneFavorite（2收藏

                            boolean result = wxAPI.sendReq(req);
                            if (!result){
                                replyActionErrorToNative(
                                        "native-wx-share-miniprogram-reply",
                                        act.getTag(),
                                        10040,
                                        StrUtils.getString(10040)
                                );
                                shareAction = null;
                            }

                        }
                    });
                    Log.i(TAG, "图片下载");

                }
            }.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Refuses with 10070 while any share is pending. Otherwise it claims shareAction before
     * sharing, so onRequestPermissionsResult can replay the request and the entry reply can find
     * its tag.
     */
    private void
    handleWechatShareUrl(Action act) {
        if (shareAction != null) {
            replyActionErrorToNative(
                    "native-wx-share-url-reply",
                    act.getTag(),
                    10070,
                    StrUtils.getString(10070)
            );
            return;
        }

        shareAction = act;

        wechatShareUrl(act);

    }

    /**
     * Checks the SDK and WeChat installation, but not whether a share is already pending. It
     * overwrites shareAction, so a later share entry reply is tagged for this request. No flag is
     * set on these early error paths.
     */
    private void
    handleWechatShareMiniProgram(Action act) {
        if (wxAPI == null) {
            replyActionErrorToNative(
                    "native-wx-share-miniprogram-reply",
                    act.getTag(),
                    10009,
                    StrUtils.getString(10009)
            );

            return;
        }

        boolean isInstalled = wxAPI.isWXAppInstalled();
        if (!isInstalled) {
            replyActionErrorToNative(
                    "native-wx-share-miniprogram-reply",
                    act.getTag(),
                    10011,
                    StrUtils.getString(10011)
            );
            return;
        }
        shareAction = act;

        wechatShareMiniProgram(act);
    }

    /**
     * 分享小程序
     */
    private void
    wechatShareMiniProgram(Action act) {

        Map data = act.extra;
        Log.d(TAG,"data="+Utils.objectToJson(act));


        //小程序信息
        String userName;//小程序的原始ID
        String webPageUrl;//小程序的网页url
        int miniprogramType;

        String title;
        String from;
        String miniPath;
        String imagePath;
        String description;//分享的描述
        int disableForward;

        boolean withShareTicket;

        userName = SafeMap.transformTo(data, "userName", null);
        miniPath = SafeMap.transformTo(data,"miniPath",null);
        webPageUrl = SafeMap.transformTo(data, "webpageUrl", null);
        miniprogramType = SafeMap.transformTo(data, "miniprogramType", 0);

        title = SafeMap.transformTo(data, "title", null);
        from = SafeMap.transformTo(data, "from", null);
        imagePath = SafeMap.transformTo(data, "imagePath", null);
        description = SafeMap.transformTo(data, "description", null);
        disableForward = SafeMap.transformTo(data, "disableForward", 0);
        withShareTicket = SafeMap.transformTo(data, "withShareTicket", 0) != 0;
        // Set before the thumbnail step, so it is already raised if the download path takes over.
        isShareRequested = true;
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();

        miniProgramObj.webpageUrl = webPageUrl;
        miniProgramObj.miniprogramType = miniprogramType;
        miniProgramObj.userName = userName;
        miniProgramObj.path =miniPath;
        miniProgramObj.disableforward = disableForward;
        miniProgramObj.withShareTicket = withShareTicket;

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = description;

        Log.d(TAG, "分享的图片路径=" + imagePath);

        // A null result here means no local thumbnail could be made from imagePath. That sends
        // control to the network fallback, which answers the request asynchronously.
        byte[] thumb = Utils.extractThumbBytes(imagePath, 64, 1024, 72);
        if(thumb != null){
            Log.d(TAG, "分享的图片数据大小="+ thumb.length);
            msg.thumbData = thumb;
        }else{
            // no local thumbnail, try loading the image from the network; the download sends the
            // share itself
            getNetOrBitmapMini(imagePath,act);
            return;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = msg;

        req.scene = SendMessageToWX.Req.WXSceneSession;// 发送目标场景  :: SendMessageToWX.Req.WXSceneSession（0对话）WXSceneTimeline（1朋友圈）WXSceneFavorite（2收藏

        boolean result = wxAPI.sendReq(req);

        if (!result) {
            replyActionErrorToNative(
                    "native-wx-share-miniprogram-reply",
                    act.getTag(),
                    10040,
                    StrUtils.getString(10040)
            );
            shareAction = null;
        }

    }

    /**
     * 分享url
     */
    private void
    wechatShareUrl(Action act) {
        Log.d(TAG,"wechatShareUrl");
        if (wxAPI == null) {
            Log.d(TAG,"wechatShareUrl wxAPI is null");
            replyActionErrorToNative(
                    "native-wx-share-url-reply",
                    act.getTag(),
                    10009,
                    StrUtils.getString(10009)
            );
            shareAction = null;
            return;
        }

        try {
            boolean isInstalled = wxAPI.isWXAppInstalled();
            if (!isInstalled) {
                Log.d(TAG,"wechatShareUrl wechat is not install");
                replyActionErrorToNative(
                        "native-wx-share-url-reply",
                        act.getTag(),
                        10011,
                        StrUtils.getString(10011)
                );
                shareAction = null;
                return;
            }

            isShareRequested = true;
            Map data = act.extra;
            Bitmap bmp = null;

            String url = SafeMap.transformTo(data, "url", "");
            String title = SafeMap.transformTo(data, "title", "");
            String desc = SafeMap.transformTo(data, "desc", "");
            String from = SafeMap.transformTo(data, "from", "");
            int scene = SafeMap.transformTo(data, "scene", 0);
            String imagePath  =  SafeMap.transformTo(data,"imagePath","");


            // A non-empty imagePath always wins. If that file cannot be decoded, a valid "bitmap"
            // extra is not tried, and the request ends with 10035.
            if(imagePath != null && imagePath.length() >0 ){
                Log.d(TAG,"imagePath != null");
                bmp = BitmapFactory.decodeFile(imagePath);
            }else{
                Object object = data.get("bitmap");
                if (object instanceof Bitmap){
                    Log.d(TAG,"getBitmap");
                    bmp = (Bitmap)object;
                }

            }
            // For example, with imagePath "" and no "bitmap" entry, bmp stays null. The caller
            // gets 10035 and shareAction is cleared.
            if(bmp == null || bmp.isRecycled()){
                Log.d(TAG,"Bitmap is null");
                replyActionErrorToNative(
                        "native-wx-share-url-reply",
                        act.getTag(),
                        10035,
                        StrUtils.getString(10035)
                );
                shareAction = null;
                return;
            }

            Bitmap thumbBmp = null;
            if (!bmp.isRecycled()){
                thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            }else {
                Log.d(TAG,"bmp is recycled");
            }
            if (thumbBmp == null) {
                return;
            } else {
                Log.d(TAG,"wechatShareUrl thumbBmp is create");
                WXWebpageObject webObj = new WXWebpageObject();
                webObj.webpageUrl = url;

                WXMediaMessage wxMediaMessage = new WXMediaMessage(webObj);

                wxMediaMessage.title = title;
                wxMediaMessage.description = desc;
                wxMediaMessage.thumbData = Utils.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
                sendReq.transaction = "webpage" + System.currentTimeMillis();
                sendReq.message = wxMediaMessage;
                sendReq.scene = scene;
                // sendReq returning true only means WeChat accepted the request. The outcome comes
                // later through "native-reply-we-entry-share".
                boolean result = wxAPI.sendReq(sendReq);
                if (!result) {
                    Log.d(TAG,"wechatShareUrl result is false");
                    replyActionErrorToNative(
                            "native-wx-share-url-reply",
                            act.getTag(),
                            10036,
                            StrUtils.getString(10036)
                    );
                    shareAction = null;
                }
            }
        } catch (Exception e) {
            Log.d(TAG,"wechatShareUrl error");
            replyActionErrorToNative(
                    "native-wx-share-url-reply",
                    act.getTag(),
                    10036,
                    StrUtils.getString(10036)
            );
            shareAction = null;
        }

    }


    /**
     * Runs on "native-game-init". It creates a new SDK API each time, replacing any earlier one,
     * and registers the config's app id. No reply is sent: a failed registration is only logged.
     */
    private void initWechat(Action act) {
        wxAPI = WXAPIFactory.createWXAPI(AppSDK.getInstance().getActContext(), null, false);
        boolean result = wxAPI.registerApp(AppSDK.getInstance().getAppSDKConfig().WeChatAppID);
        Log.d(TAG,"WchatAppId="+AppSDK.getInstance().getAppSDKConfig().WeChatAppID);
        if (result) {
            Log.d(TAG,"微信初始化成功");

        } else {
            Log.d(TAG,"微信初始化失败");
        }

        try {
            boolean isInstalled = wxAPI.isWXAppInstalled();
            // Stores the install state once, at init. The later request handlers call
            // isWXAppInstalled again instead of reading this value.
            AppSDK.getInstance().getSdkConfig().isWeChatInstalled = isInstalled;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /*
      接收Action
     */
    @Override
    public void onAction(Action act) {
        switch (act.action) {
            case "wx-isinstalled":
                handleWechatIsInstalled(act);
                break;

            case "wx-jump-miniprogram":
                handleWechatJumpMiniProgram(act);
                break;

            case "wx-init":
                handleWechatInit(act);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Called when the game activity comes back, usually after WeChat. With nothing pending it does
     * nothing; otherwise it gives the WeChat result time to arrive before cancelRunnable closes
     * the request.
     */
    @Override
    public void onResume(final Activity act) {

        Log.d(TAG,"wechat resume");
        if (!isGetCodeRequested && !isPayRequested && !isShareRequested) {
            Log.d(TAG,"return");
            return;
        }

        if (handler != null) {

            Log.d(TAG,"wechat cancelRunnable");
            // The delay is 8000 ms whenever a login is pending, even if pay or share is pending
            // too, and 1000 ms otherwise. postDelayed does not replace earlier posts, so several
            // resumes queue several runs; once the flags are clear, a run does nothing.
            handler.postDelayed(cancelRunnable, isGetCodeRequested ? 8000 : 1000);

        }
    }

    @Override
    public void onPause(Activity act) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    /**
     * Only PERMISSION_CHECK results are handled. A grant replays the pending share through its
     * handler. For the URL kind it calls wechatShareUrl directly, because handleWechatShareUrl
     * would refuse with 10070 while shareAction is still set.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == PERMISSION_CHECK) {
            // An empty grantResults array, which Android delivers when the permission request is
            // interrupted, is treated as a denial.
            if (grantResults.length > 0 &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // 已得到许可, 重新执行分享
                if (shareAction != null) {
                    switch (shareAction.action) {
                        case "native-wx-share-img-by-path":
                            handleWechatShareImageByPath(shareAction);
                            break;
                        case "native-wx-share-img":
                            handleWechatShareImage(shareAction);
                            break;
                        case "native-wx-share-url-req":
                            wechatShareUrl(shareAction);
                            break;
                        case "native-wx-share-miniprogram-req":
                            wechatShareMiniProgram(shareAction);
                            break;
                        default:
                            break;
                    }
                }

            } else {
                // On denial the pending share is answered with 10043 on the reply channel of its
                // kind. shareAction is cleared even when it was already null.
                if (shareAction != null) {
                    // When permission is denied, 10043 goes out on the reply channel of the
                    // original request.
                    switch (shareAction.action) {
                        case "native-wx-share-img-by-path":
                        case "native-wx-share-img":
                            replyActionErrorToNative(
                                    "native-reply-wx-share",
                                    shareAction.getTag(),
                                    10043,
                                    StrUtils.getString(10043)
                            );
                            break;
                        case "native-wx-share-url-req":
                            replyActionErrorToNative(
                                    "native-wx-share-url-reply",
                                    shareAction.getTag(),
                                    10043,
                                    StrUtils.getString(10043)
                            );
                            break;
                        case "native-wx-share-miniprogram-req":
                            replyActionErrorToNative(
                                    "native-wx-share-miniprogram-reply",
                                    shareAction.getTag(),
                                    10043,
                                    StrUtils.getString(10043)
                            );
                            break;
                        default:
                            replyActionErrorToNative(
                                    "native-reply-wx-share",
                                    shareAction.getTag(),
                                    10043,
                                    StrUtils.getString(10043)
                            );
                            break;
                    }

                }

                shareAction = null;
            }
        }
    }

    /**
     * Dispatches native requests and the asynchronous results that close them. Each result case
     * copies the pending request's tag onto the incoming action and forwards it with
     * replyActionToNative.
     */
    @Override
    public void onNativeAction(final Action act) {

        Log.d(TAG,"Wechat onNativeAction="+act.action);
        switch (act.action) {
            case "native-game-init":
                initWechat(act);
                break;
        /*
        游戏方请求授权
    */
            case "native-wx-getcode":
                // A second login request while one is pending is dropped without any reply. Share
                // and pay requests, by contrast, get 10070.
                if (getCodeAction != null) {
                    return;
                }

                // The flag is reset before the new request is stored. handleWechatGetCode raises
                // it again only after the install check passes.
                isGetCodeRequested = false;
                getCodeAction = act;
                handleWechatGetCode(act);

                break;
            // shareAction is claimed before the handler runs, so the handler's failure paths can
            // clear it and a permission grant can replay it.
            case "native-wx-share-img":

                if (shareAction != null) {
                    replyActionErrorToNative(
                            "native-reply-wx-share",
                            act.getTag(),
                            10070,
                            StrUtils.getString(10070)
                    );
                    return;
                }

                shareAction = act;

                handleWechatShareImage(act);
                break;
            case "native-wx-share-img-by-path":

                if (shareAction != null) {
                    replyActionErrorToNative(
                            "native-reply-wx-share",
                            act.getTag(),
                            10070,
                            StrUtils.getString(10070)
                    );
                    return;
                }

                shareAction = act;

                handleWechatShareImageByPath(act);
                break;
            case "native-wx-share-url-req":

                handleWechatShareUrl(act);

                break;
            case "native-wx-share-miniprogram-req":
                handleWechatShareMiniProgram(act);

                break;
            // The login result is renamed to "native-reply-wx-getcode" and given the pending
            // request's tag. The request's extras are merged last, so on a key clash the request's
            // value replaces the result's. Any queued cancelRunnable is withdrawn so no cancel
            // follows. With nothing pending, the result is dropped and only the flag is reset.
            case "native-reply-we-entry-getcode":

                if (getCodeAction != null) {

                    act.setTag(getCodeAction.getTag());
                    act.action = "native-reply-wx-getcode";
                    // The result may arrive without extras. A map is created so the request's
                    // fields can still be merged in.
                    if (act.extra == null) {
                        act.extra = new HashMap<String, Object>();
                    }
                    act.extra.putAll(
                            getExtraMessage(getCodeAction)
                    );

                    replyActionToNative(act);

                    if (handler != null) {
                        handler.removeCallbacks(cancelRunnable);
                    }

                    getCodeAction = null;
                }
                isGetCodeRequested = false;
                break;
            // The share result is renamed to the reply channel that matches the pending share's
            // kind and given its tag, and any queued cancelRunnable is withdrawn. With no pending
            // share, the result is dropped and only the flag is reset.
            case "native-reply-we-entry-share":

                Log.d(TAG,"NATIVE_WE_ENTRY_REPLY_SHARE");
                if (shareAction != null) {
                    Log.d(TAG,"shareAction="+shareAction.action);
                    switch (shareAction.action) {
                        case "native-wx-share-url-req":

                            act.action = "native-wx-share-url-reply";
                            act.tag = shareAction.getTag();

                            Log.d(TAG,"replyAction="+"native-wx-share-url-reply");

                            replyActionToNative(act);

                            if (handler != null) {
                                handler.removeCallbacks(cancelRunnable);
                            }

                            break;
                        case "native-wx-share-miniprogram-req":
                            act.action = "native-wx-share-miniprogram-reply";
                            act.tag = shareAction.getTag();
                            Log.d(TAG,"replyAction="+"native-wx-share-miniprogram-reply");
                            replyActionToNative(act);

                            if (handler != null) {
                                handler.removeCallbacks(cancelRunnable);
                            }
                            break;
                        default:
                            act.setTag(shareAction.getTag());
                            act.action = "native-reply-wx-share";
                            Log.d(TAG,"replyAction="+"native-reply-wx-share");
                            Log.d(TAG,Utils.objectToJson(act));
                            replyActionToNative(act);

                            if (handler != null) {
                                handler.removeCallbacks(cancelRunnable);
                            }
                    }

                    shareAction = null;
                }
                isShareRequested = false;

                break;

            // A second pay request is refused with 10070. The payfail event sent here reads
            // payAction, so it carries the pending order's id and amount, not those of the refused
            // request.
            case "native-wechat-pay-req":

                if(payAction != null){
                    String msg = StrUtils.getString(10070);
                    sendWxPayEvent("payfail",msg);
                    replyActionErrorToNative(
                            "native-wechat-pay-reply",
                            act.getTag(),
                            10070,
                            msg
                    );
                    return;
                }
                payAction = act;
                handleWechatPay(act);
                break;

            // The pay result is forwarded on "native-wechat-pay-reply" under the pending request's
            // tag, then logged as an event. errCode 0 logs "paysuccess"; any other code, or
            // missing meta, logs "payfail" with errMsg. The pending pay is cleared even when the
            // result is dropped.
            case "native-wechat-pay-result":
                if( payAction!=null){
                    act.action = "native-wechat-pay-reply";
                    act.tag = payAction.getTag();
                    replyActionToNative(act);
                    Action.ActionMeta actionMeta = act.meta;
                    if ((actionMeta != null )&& (actionMeta.errCode == 0)){
                        sendWxPayEvent("paysuccess",null);
                    }else {
                        sendWxPayEvent("payfail",actionMeta != null ? actionMeta.errMsg : null);
                    }
                }
                isPayRequested = false;
                payAction = null;
                break;

            // Replies success with tag 0 without checking wxAPI or the installation.
            case "native-wechat-support-req":
                replyActionNativeSuccess("native-wechat-support-reply",0);
                break;

            default:
                break;
        }
    }

    /**
     * Logs a "sdk_c_pay" event. When a pay request with extras is pending, it also sends a
     * "native-applog-pay" action. For example, with payState "paysuccess", orderId "A1" and money
     * 600, the event map is {pay_state: paysuccess, order_id: A1, pay_amount: 600, pay_type:
     * wxPay}, and the app-log extra has state true.
     */
    private void sendWxPayEvent(String payState, String payCallBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("pay_state",payState);
        String order_id;
        int pay_amount;
        if(payAction != null && payAction.extra !=null){
            order_id = SafeMap.transformTo(payAction.extra,"orderId","");
            // The amount is read as an int from "money" and defaults to 0. The order id defaults
            // to an empty string.
            pay_amount = SafeMap.transformTo(payAction.extra,"money",0);
            map.put("order_id",order_id);
            map.put("pay_amount",pay_amount);
            Map extra = new HashMap();
            extra.put("money",pay_amount);
            extra.put("type","wechat");
            extra.put("state","paysuccess".equals(payState));
            extra.put("orderId",order_id);

            replyActionToNative(new Action("native-applog-pay",1,extra));
        }
        map.put("pay_type","wxPay");

        // pay_callback is added only for a non-empty message. A success, which passes null, never
        // carries one.
        if(!TextUtils.isEmpty(payCallBack)){
            map.put("pay_callback",payCallBack);
        }

        HTLogUtils.htLogEvent("sdk_c_pay",map,null);
    }

    /**
     * Binds every handled action name to the singleton returned by getInstance, not to this
     * instance, so all results reach the one object that holds the pending requests.
     */
    @Override
    public void registerAction() {
        WechatActionResponse response = WechatActionResponse.getInstance();
        ActionCenter inst = ActionCenter.getInstance();

        inst.addAction("wx-init", response);
        inst.addAction("wx-isinstalled", response);
        inst.addAction("wx-jump-miniprogram", response);
        inst.addAction("wx-share-text", response);
        inst.addAction("native-game-init", response);
        inst.addAction("native-wx-getcode", response);
        inst.addAction("native-wx-share-img", response);

        inst.addAction("native-wx-share-img-by-path", response);

        inst.addAction("native-reply-we-entry-getcode", response);
        inst.addAction("native-reply-we-entry-share", response);
        inst.addAction("native-wechat-pay-req", response);
        inst.addAction("native-wechat-support-req", response);
        inst.addAction("native-wx-share-url-req", response);
        inst.addAction("native-wechat-pay-result", response);
        inst.addAction("native-wx-share-miniprogram-req", response);
    }

    /**
     * Request code compared in onRequestPermissionsResult. Results that carry any other code are
     * ignored.
     */
    private final static int PERMISSION_CHECK = 10011;
}
