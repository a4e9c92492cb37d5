package com.ht.ShakeMovie.model;

import com.ht.ShakeMovie.AppState;

public final class UserProfile {
    public String accessToken;
    public String avatar;
    public long created;
    public String description;
    public String email;
    public long expireTime;
    public String nickname;
    public String refreshToken;
    public String region;
    public boolean vip;
    public String screenName;
    public String uid;
    public String userId;
    public String sessionToken;
    public boolean notified;
    public String title;
    public long lastLogin;
    public long lastSync;
    public boolean loggedIn;
    public boolean ready = false;

    public UserProfile() {
    }

    /**
     * Static method that reads AppState.currentUser, not this profile. A null or empty userId
     * gives false.
     */
    public static boolean hasUserId() {
        return (AppState.currentUser.userId == null || "".equals(AppState.currentUser.userId)) ? false : true;
    }

    /**
     * Both tokens must be present. sessionToken is not checked.
     */
    public final boolean hasCredentials() {
        return (this.accessToken == null || this.refreshToken == null) ? false : true;
    }
}
