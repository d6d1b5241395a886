/*
 * Holds the SDK's settings as public fields, with no logic: environment and region codes, IDs and
 * keys for third-party services, feature flags, and device identifiers. Other code reads and
 * writes the fields directly. For example, the Twitter module passes isDebug to the Twitter
 * configuration.
 */
package com.lanbero.gamesdk.common.config;

import java.util.HashMap;

public class AppSDKConfig {
    /**
     * Environment codes 0, 1 and 2. env is a plain int, so nothing here stops it from holding any
     * other value.
     */
    public static final int AppEnv_Product = 0;
    public static final int AppEnv_Test = 1;
    public static final int AppEnv_Dev = 2;

    /**
     * Region codes 0 to 2. ServerArea starts at 0, which equals URL_JP.
     */
    public static final int URL_JP = 0;
    public static final int URL_US = 1;
    public static final int URL_EU = 2;

    public  String AppVersion;
    public  String ClientVersion;
    public  String GameUrl;
    public  String Channel;
    public  String OneKeyAppID;
    /**
     * Static, so one value is shared by all instances and can be set without creating one.
     */
    public static String OVIVO_APPID = "";
    public  String GameID;
    public  String mComGameID;
    public  int env;
    public  String Key;
    public  String HsdkVersion;
    public  String GameTp;

    public String GameVersion;
    public boolean isDebug;

    public boolean AccountStateCanToken = false; // 账号状态是否能够请求Token
    public String WeChatAppID;
    public String TopOnAppID;
    public String TopOnAppKey;
    public String TopOnChannel;
    public String SubTopOnChannel;
    public boolean TopOnDebug = false;
    public String GameOriginChannel = "hortor";
    // 友盟相关配置
    public String UmengAppID;
    public String UmengChannel;
    public boolean isUmengLogEnabled = false;
    // 异常监控
    public String BuglyAppID;
    
    public int ServerArea = 0;

    public String BlackBox;
    /**
     * OAID collection is enabled by default but marked unsupported, and OAID stays null until
     * something assigns it.
     */
    public boolean isEnableOAID = true;
    public boolean isSupportOAID = false;
    public String OAID = null;
    public boolean isEnableLog = true;
    public boolean isEnabledLogcat = false;
    public String GoogleClientID;
    public boolean useCustomProtocol = false;
    public String QQAppID;
    public boolean isEnableWriteLogToFile = false;
    public String SdkVersion = "3.0.0-out-20231016";
    public boolean isOneKeyDebug = false;
    public boolean isEnableTongDun = false;
    // 推送相关
    public boolean isPushLogEnable = false;
    public boolean isOtherPushEnable = false;
    public String MiPushAppId = null;
    public String MiPushAppKey = null;
    public String OppoAppKey = null;
    public String OppoAppSecret = null;

    // 广告类型
    public String AdType = "appToponAdId";


    public String UA = "HortorApk/h5app";
    public String AndroidID;

    public String AppLogKey = "";
    /**
     * Each instance gets its own map, which starts empty.
     */
    public HashMap<String, Object> mConversionDataMap = new HashMap<String, Object>();

    public String MiMOAdId = "";
    public String VivoAdId = "YOUR_VIVO_AD_ID";
    public String OppoAdId = "";
    public boolean isReadSDCardUdid = false;

    public String CryptVersion = "1.1.0";

    public String BuildTime = "20220816_114316";

    public int AddictionAge = 0;

    /**
     * Starts at -1, which no real pixel height can be, so an unmeasured value is distinguishable
     * from a measured 0.
     */
    public int mNotchHeight = -1;

    public String GAID = "";

    public String PaypalClientId = "";

    public String OAUTH_CLIENT_ID = "";
    public String OAUTH_CLIENT_SECRET = "";
    public String OAUTH_CLIENT_NAME = "";

    public int NetWorkCheckState = 0;

    public boolean defaultState = false;
}
