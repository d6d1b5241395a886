/*
 * Builds a WeChat image message with a thumbnail and sends it on the given IWXAPI. The answer
 * arrives later through WXEntryActivity as native-reply-we-entry-share.
 */
package com.lanbero.wechat;

import android.graphics.Bitmap;

import com.lanbero.gamesdk.common.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Sends an image share to WeChat through the given API.
 */
public class WechatShare {
    private final IWXAPI wxAPI;

    public WechatShare(IWXAPI wxAPI) {
        this.wxAPI = wxAPI;
    }

    /**
     * Sends the image with a 150x150 thumbnail to the scene; true when WeChat took the request.
     * appID and from are not part of WeChat's request.
     */
    public boolean shareImage(Bitmap bmp, int scene, String appID, String from) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
        // The thumbnail is stretched to 150x150 whatever the source's aspect ratio, then encoded
        // as JPEG at quality 85; bmpToByteArray recycles the bitmap it encodes once done.
        msg.thumbData = Utils.bmpToByteArray(Bitmap.createScaledBitmap(bmp, 150, 150, true), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction id, prefixed with img, identifies this request.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        return wxAPI.sendReq(req);
    }
}
