/*
 * Drives Twitter sign-in through the SDK: a native-twitter-getcode action makes the game start the
 * stub's sign-in screen for a result, and feeding a result back through the activity yields a
 * native-reply-twitter-getcode reply with the request's tag and from extra.
 */
package com.lanbero;

import android.app.Activity;
import android.content.Intent;

import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.twitter.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TwitterTest extends SdkTest {

    /**
     * Asks for a sign-in and returns the sign-in screen's intent.
     */
    private Intent signIn() {
        setTwitterKeys();
        startGame();
        postNative("native-twitter-getcode", 51, "from", "login-page");
        // receiveResult later needs this same intent to match the result to the stub's request
        // code.
        return shadowOf(game).getNextStartedActivityForResult().intent;
    }

    @Test
    public void signInGivesTheGameTheTokens() {
        Intent screen = signIn();
        // The extras carry the names the stub's onActivityResult reads; the reply renames them
        // twitterAccessToken, twitterAccessSecret and twitterUserId.
        shadowOf(game).receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra("token", "1234-abcd")
                .putExtra("secret", "s3cr3t").putExtra("user_id", 987654321L));
        Action reply = reply("native-reply-twitter-getcode");
        assertEquals(0, reply.meta.errCode);
        assertEquals(51, reply.tag);
        assertEquals("1234-abcd", reply.extra.get("twitterAccessToken"));
        assertEquals("s3cr3t", reply.extra.get("twitterAccessSecret"));
        assertEquals(987654321L, reply.extra.get("twitterUserId"));
        assertEquals("login-page", reply.extra.get("from"));
    }

    @Test
    public void cancelledSignInReplies10136() {
        Intent screen = signIn();
        // A cancel with null data makes the stub call failure, which the SDK reports as 10136 with
        // the localized sign-in error text.
        shadowOf(game).receiveResult(screen, Activity.RESULT_CANCELED, null);
        Action reply = reply("native-reply-twitter-getcode");
        assertEquals(10136, reply.meta.errCode);
        assertEquals(game.getString(R.string.twitter_login_error), reply.meta.errMsg);
        assertEquals(51, reply.tag);
    }

    @Test
    public void withoutConsumerKeysSignInCannotStart() {
        // No setTwitterKeys, so the stub's getAuthConfig throws when the sign-in client is built,
        // and the SDK answers -1.
        startGame();
        postNative("native-twitter-getcode", 52);
        assertEquals(-1, reply("native-reply-twitter-getcode").meta.errCode);
    }
}
