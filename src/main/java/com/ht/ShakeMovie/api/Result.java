/*
 * Holds a call's outcome: code starts at -10001, which isUnset detects, and only 0 counts as
 * success.
 */
package com.ht.ShakeMovie.api;

public final class Result {
    public int code = -10001;
    public Object data;
    public String message;

    public final boolean isSuccess() {
        return this.code == 0;
    }

    public final boolean isUnset() {
        return this.code == -10001;
    }
}
