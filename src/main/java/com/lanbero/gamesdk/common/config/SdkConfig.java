/*
 * Run-time flags, held in the one instance AppSDK.getSdkConfig returns; each flag starts false.
 */
package com.lanbero.gamesdk.common.config;

/**
 * State the SDK finds out at run time, as opposed to the game's AppSDKConfig.
 */
public class SdkConfig {
    public boolean isWeChatInstalled = false;
}
