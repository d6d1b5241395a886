package com.lanbero.wechat;

/**
 * Where WeChat answers a payment; handled as WXEntryActivity handles every answer.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
