/*
 * Checked exception that carries an integer code beside the usual message and cause. Every public
 * constructor passes a null message to the private one, so only the code and the cause vary.
 */
package com.bilibili.lib.account;

public class AccountException extends Exception {
    private int code;

    public AccountException(int code) {
        this(code, null, null);
    }

    private AccountException(int code, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.code = code;
    }

    public AccountException(int code, Throwable throwable) {
        this(code, null, throwable);
    }

    /**
     * With only a cause given, the code defaults to 0.
     */
    public AccountException(Throwable throwable) {
        this(0, null, throwable);
    }

    public int getCode() {
        return code;
    }
}
