/*
 * A plain mutable message passed by reference through ActionCenter and the callbacks, so a handler
 * that changes extra or meta changes it for every later handler.
 */
package com.lanbero.gamesdk.common.action;

import java.util.Map;

/**
 * One message between the game and the SDK: its name, the tag the reply carries back, its data,
 * and for replies the result code and message.
 */
public class Action {
    public String action;
    public int tag;
    /**
     * Null for an action built with the no-argument constructor; the reply builders in
     * ActionResponse always fill it.
     */
    public Map<String, Object> extra;
    /**
     * Neither constructor sets it; replies built by ActionResponse and WXEntryActivity do.
     */
    public ActionMeta meta;

    public Action() {
    }

    public Action(String action, int tag, Map<String, Object> extra) {
        this.action = action;
        this.tag = tag;
        this.extra = extra;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * errCode 0 is success.
     */
    public static class ActionMeta {
        public int errCode;
        public String errMsg;

        public ActionMeta(int errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }
    }
}
