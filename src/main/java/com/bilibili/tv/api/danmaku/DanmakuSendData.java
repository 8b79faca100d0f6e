/*
 * Mutable holder for one danmaku's text, size, colour and type, with defaults.
 */
package com.bilibili.tv.api.danmaku;

public class DanmakuSendData {
    public CharSequence text;
    public int textSize = 25;
    public int textColor = 0xFFFFFF;
    public int type = 1;
}
