/*
 * Builds a modal choice dialog from an action and reports the choice back through the same action
 * object. Missing or wrongly typed extras show as empty text. The dialog cannot be dismissed with
 * back or an outside touch, so clicking a button is the only way to close it.
 */
package com.lanbero.gamesdk.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanbero.gamesdk.common.ActionCallback;
import com.lanbero.gamesdk.common.R;
import com.lanbero.gamesdk.common.action.Action;

/**
 * A dialog made from an action's extras: "title", "message", a button with "actionTest", and when
 * "cancel" is true a button with "cancelTest". A click puts "action" or "cancel" under "action" in
 * the extras, dismisses the dialog and hands the action to the callback.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Activity activity, final Action action, final ActionCallback callback) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(SafeMap.transformTo(action.extra, "title", ""));
        ((TextView) findViewById(R.id.dialog_message)).setText(SafeMap.transformTo(action.extra, "message", ""));
        TextView actionButton = findViewById(R.id.dialog_action);
        TextView cancelButton = findViewById(R.id.dialog_cancel);
        actionButton.setText(SafeMap.transformTo(action.extra, "actionTest", ""));
        cancelButton.setText(SafeMap.transformTo(action.extra, "cancelTest", ""));
        // SafeMap needs a real Boolean here; a string "true" or a number falls back to false and
        // hides the button.
        cancelButton.setVisibility(SafeMap.transformTo(action.extra, "cancel", false) ? View.VISIBLE : View.GONE);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes into the caller's extra map, so that map must be mutable. Any existing
                // value under the key action is overwritten.
                action.extra.put("action", view.getId() == R.id.dialog_action ? "action" : "cancel");
                dismiss();
                callback.onActionCallback(action);
            }
        };
        actionButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }
}
