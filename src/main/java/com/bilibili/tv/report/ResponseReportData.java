/*
 * Carries five string values for a report about a response, an aid, mid, ip, result and code, each
 * read and replaced through final accessors.
 */
package com.bilibili.tv.report;

import android.support.annotation.Keep;

@Keep
public final class ResponseReportData {

    private String code;
    private String result;
    private String aid;
    private String mid;
    private String ip;

    /**
     * Arguments come in the order aid, mid, ip, result, code, which differs from the field order,
     * so callers passing them positionally must follow this signature.
     */
    public ResponseReportData(String aid, String mid, String ip, String result, String code) {
        this.aid = aid;
        this.mid = mid;
        this.ip = ip;
        this.result = result;
        this.code = code;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getAid() {
        return this.aid;
    }

    public final String getIp() {
        return this.ip;
    }

    public final String getMid() {
        return this.mid;
    }

    public final String getResult() {
        return this.result;
    }

    public final void setAid(String aid) {
        this.aid = aid;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final void setMid(String mid) {
        this.mid = mid;
    }

    public final void setResult(String result) {
        this.result = result;
    }
}
