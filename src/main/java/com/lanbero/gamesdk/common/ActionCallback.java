/*
 * The single route by which the SDK hands any action back to the game.
 */
package com.lanbero.gamesdk.common;

import com.lanbero.gamesdk.common.action.Action;

/**
 * Receives an action: the game's replies from the SDK, or a dialog's choice.
 */
public interface ActionCallback {
    void onActionCallback(Action act);
}
