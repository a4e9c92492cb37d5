package com.ht.ShakeMovie.model;

public final class Auth {
    public String tinyUrl;
    public String largeUrl;
    public String videoImageUrl;
    public String videoUrl;

    /**
     * Only videoImageUrl and videoUrl are required; tinyUrl and largeUrl are not checked.
     */
    public final boolean isComplete() {
        return (this.videoImageUrl == null || this.videoUrl == null) ? false : true;
    }
}
