package com.ht.ShakeMovie.model;

import com.ht.ShakeMovie.AppState;

public final class UserProfile {
    public String taskTitle;
    public String deviceId;
    public long lastLogoff;
    public String username;
    public String email;
    public long updateTime;
    public String nickname;
    public String taskUrl;
    public String payPoints;
    public boolean randomNameChanged;
    public String tasks;
    public String points;
    public String mobile;
    public String pwdMd5;
    public boolean passwordSet;
    public String uid;
    public long lastLogin;
    public long createTime;
    public boolean randomUser;
    public boolean ready = false;

    public UserProfile() {
    }

    /**
     * Static method that reads AppState.currentUser, not this profile. A null or empty mobile
     * gives false.
     */
    public static boolean hasMobile() {
        return (AppState.currentUser.mobile == null || "".equals(AppState.currentUser.mobile)) ? false : true;
    }

    /**
     * Both the task title and the task URL must be present. pwdMd5 is not checked.
     */
    public final boolean hasTask() {
        return (this.taskTitle == null || this.taskUrl == null) ? false : true;
    }
}
