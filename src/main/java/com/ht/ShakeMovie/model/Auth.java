package com.ht.ShakeMovie.model;

public final class Auth {
    public String key;
    public String secret;
    public String token;
    public String uid;

    /**
     * Only token and uid are required; key and secret are not checked.
     */
    public final boolean isComplete() {
        return (this.token == null || this.uid == null) ? false : true;
    }
}
