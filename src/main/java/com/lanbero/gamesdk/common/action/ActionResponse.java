/*
 * Base for SDK modules; keeps at most one instance per concrete class and builds their replies.
 * The constructor records each new object in a shared map keyed by class and refuses a second one,
 * so getInstance only constructs when the map has no entry. Replies take one of two routes.
 * replyAction* goes straight to the game's ActionCallback. The *Native variants post through
 * ActionCenter, where registered modules handle them and anything else falls through to the game.
 */
package com.lanbero.gamesdk.common.action;

import com.lanbero.gamesdk.common.AppSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * A module of the SDK: registers the action names it handles and replies to them. There is one
 * instance per class, made by getInstance(Class).
 */
public abstract class ActionResponse {
    /**
     * Guarded by its own monitor, in both the constructor and getInstance.
     */
    private static final Map<Class<?>, ActionResponse> instances = new HashMap<>();

    public static class SingletonException extends Exception {
        public SingletonException(String message) {
            super(message);
        }
    }

    public ActionResponse() throws SingletonException {
        synchronized (instances) {
            // Because registration happens here, even a direct new of a subclass is checked, and
            // the second attempt throws.
            if (instances.containsKey(getClass())) {
                throw new SingletonException(getClass().getName() + " already exists");
            }
            instances.put(getClass(), this);
        }
    }

    public static <T extends ActionResponse> T getInstance(Class<T> clazz) throws Exception {
        synchronized (instances) {
            ActionResponse instance = instances.get(clazz);
            if (instance == null) {
                // Needs a no-argument constructor; reflection or constructor failures propagate as
                // the thrown Exception. The constructor adds itself to the map under this same
                // lock, which Java monitors allow because they are re-entrant.
                instance = clazz.getDeclaredConstructor().newInstance();
            }
            return clazz.cast(instance);
        }
    }

    public abstract void registerAction();

    /**
     * An action from the game.
     */
    public abstract void onAction(Action act);

    /**
     * A native action, from the game or another part of the SDK.
     */
    public abstract void onNativeAction(Action act);

    public void replyActionSuccess(String name, int tag) {
        replyActionSuccess(name, tag, null);
    }

    public void replyActionSuccess(String name, int tag, Map data) {
        AppSDK.getInstance().getActionCallback().onActionCallback(reply(name, tag, 0, "", data));
    }

    public void replyActionError(String name, int tag, int errCode, String errMsg) {
        AppSDK.getInstance().getActionCallback().onActionCallback(reply(name, tag, errCode, errMsg, null));
    }

    public void replyActionToNative(Action act) {
        ActionCenter.getInstance().postNativeAction(act);
    }

    public void replyActionNativeSuccess(String name, int tag) {
        replyActionNativeSuccess(name, tag, null);
    }

    public void replyActionNativeSuccess(String name, int tag, Map data) {
        replyActionToNative(reply(name, tag, 0, "", data));
    }

    public void replyActionErrorToNative(String name, int tag, int errCode, String errMsg) {
        replyActionErrorToNative(name, tag, errCode, errMsg, null);
    }

    public void replyActionErrorToNative(String name, int tag, int errCode, String errMsg, Map extra) {
        replyActionToNative(reply(name, tag, errCode, errMsg, extra));
    }

    /**
     * errCode 0 with an empty message marks success. Null data becomes an empty map, so receivers
     * can read extra without a null check.
     */
    private static Action reply(String name, int tag, int errCode, String errMsg, Map data) {
        Action act = new Action(name, tag, data == null ? new HashMap<String, Object>() : data);
        act.meta = new Action.ActionMeta(errCode, errMsg);
        return act;
    }
}
