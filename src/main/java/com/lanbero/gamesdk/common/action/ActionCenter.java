/*
 * Keeps a table from action name to handlers and dispatches actions through it. Modules fill the
 * table in registerAction, which AppSDK.init calls. postAction and postNativeAction then look up
 * the name and call each handler in registration order, choosing onAction or onNativeAction. The
 * table is guarded by the instance's lock, but handlers run outside it.
 */
package com.lanbero.gamesdk.common.action;

import com.lanbero.gamesdk.common.AppSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes each action by name to the modules registered for it. An action that no module
 * registered goes to the game's ActionCallback.
 */
public class ActionCenter {
    private static ActionCenter instance;

    /**
     * Each list keeps insertion order and never holds the same module twice.
     */
    private final Map<String, List<ActionResponse>> actions = new HashMap<>();

    public static synchronized ActionCenter getInstance() {
        if (instance == null) {
            instance = new ActionCenter();
        }
        return instance;
    }

    /**
     * Several modules may register one name; a module registered twice is called once.
     */
    public synchronized void addAction(String name, ActionResponse response) {
        List<ActionResponse> responses = actions.get(name);
        if (responses == null) {
            responses = new ArrayList<>();
            actions.put(name, responses);
        }
        if (!responses.contains(response)) {
            responses.add(response);
        }
    }

    /**
     * An action from the game: each registered module's onAction.
     */
    public void postAction(Action act) {
        post(act, false);
    }

    /**
     * A native action: each registered module's onNativeAction.
     */
    public void postNativeAction(Action act) {
        post(act, true);
    }

    private void post(Action act, boolean isNative) {
        List<ActionResponse> responses;
        // Copying the list under the lock lets a handler register more actions while the loop
        // below runs, without a ConcurrentModificationException. It also keeps a slow handler from
        // holding the lock.
        synchronized (this) {
            List<ActionResponse> registered = actions.get(act.action);
            responses = registered == null ? null : new ArrayList<>(registered);
        }
        // An unregistered name, such as a native reply no module listens for, is handed to the
        // game unchanged, whether it was posted as native or not.
        if (responses == null) {
            AppSDK.getInstance().getActionCallback().onActionCallback(act);
            return;
        }
        for (ActionResponse response : responses) {
            if (isNative) {
                response.onNativeAction(act);
            } else {
                response.onAction(act);
            }
        }
    }
}
