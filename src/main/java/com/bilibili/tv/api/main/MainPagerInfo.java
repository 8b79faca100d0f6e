/*
 * Mutable holder of three int values, name, color and icon, set by the constructor and read or
 * replaced through final getters and setters with no checks.
 */
package com.bilibili.tv.api.main;

import android.support.annotation.Keep;

@Keep
public final class MainPagerInfo {
    private int colorId;
    private int iconId;
    private int name;

    /**
     * Parameters arrive in name, color, icon order, not field order, and all are plain ints, so a
     * swapped argument still compiles.
     */
    public MainPagerInfo(int name, int color, int icon) {
        this.name = name;
        this.colorId = color;
        this.iconId = icon;
    }

    public final int getColorId() {
        return this.colorId;
    }

    public final int getIconId() {
        return this.iconId;
    }

    public final int getName() {
        return this.name;
    }

    public final void setColorId(int i) {
        this.colorId = i;
    }

    public final void setIconId(int i) {
        this.iconId = i;
    }

    public final void setName(int i) {
        this.name = i;
    }
}
