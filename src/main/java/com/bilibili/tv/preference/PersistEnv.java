/*
 * Holds one set of device and install identifiers as public fields, which @Keep protects from
 * shrinking; clone returns a separate copy.
 */
package com.bilibili.tv.preference;

import android.support.annotation.Keep;

@Keep
public class PersistEnv implements Cloneable {
    public String buvid;
    public int fiv;
    public long fts;
    public String androidid;
    public String did;
    public String guid;
    public String imei;

    @Override
    public PersistEnv clone() {
        try {
            // Object.clone copies each field; Strings are immutable and the rest are primitives,
            // so the copy shares nothing that can change.
            return (PersistEnv) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // should not happen
        }
    }

}
