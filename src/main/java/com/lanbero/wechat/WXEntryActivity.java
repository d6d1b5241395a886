/*
 * Converts WeChat's callback intent into a native action for ActionCenter, which routes it to
 * whichever module registered that name, or otherwise to the game. The activity shows nothing and
 * finishes right after handing the intent over. Answer types other than login, share and pay post
 * nothing.
 */
package com.lanbero.wechat;

import android.app.Activity;
import android.os.Bundle;

import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * Where WeChat answers the app. A login answer is posted as native-reply-we-entry-getcode (its
 * code and state in extra), a share answer as native-reply-we-entry-share and a pay answer as
 * native-wechat-pay-result, each with WeChat's errCode and errStr in meta; then it finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created with a null app id, only to parse this intent and call back onResp or
        // onReq.
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The tag is 0 because WeChat's answer carries no game tag. meta copies WeChat's result
        // code unchanged, so 0 means success, as in the SDK's own replies.
        Action act = new Action(null, 0, new HashMap<String, Object>());
        act.meta = new Action.ActionMeta(resp.errCode, resp.errStr);
        if (resp instanceof SendAuth.Resp) {
            act.action = "native-reply-we-entry-getcode";
            act.extra.put("code", ((SendAuth.Resp) resp).code);
            act.extra.put("state", ((SendAuth.Resp) resp).state);
        } else if (resp instanceof SendMessageToWX.Resp) {
            act.action = "native-reply-we-entry-share";
        } else if (resp instanceof PayResp) {
            act.action = "native-wechat-pay-result";
        } else {
            // Unrecognised answers are dropped here, before any action is posted.
            return;
        }
        ActionCenter.getInstance().postNativeAction(act);
    }
}
