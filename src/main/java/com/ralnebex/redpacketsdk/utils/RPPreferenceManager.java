package com.ralnebex.redpacketsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * SDK values kept in SharedPreferences: the token and its expiry, the app user id, the auth
 * method, the settings (owner name and the time they were saved), the SHA256 flag and the id of
 * this install. init must run before getInstance is used.
 */
public class RPPreferenceManager {
    private static final String PREFERENCE_NAME = "rp_preferences";
    private static final String KEY_RP_TOKEN = "rp_token";
    private static final String KEY_TOKEN_EXPIRES_TIME = "rp_token_expires_time";
    private static final String KEY_APP_USER_ID = "rp_app_user_id";
    private static final String KEY_AUTH_METHOD = "rp_auth_method";
    private static final String KEY_OWNER_NAME = "rp_owner_name";
    private static final String KEY_SETTING_EXPIRES_TIME = "rp_setting_expires_time";
    private static final String KEY_SHA256 = "rp_sha256";
    private static final String KEY_DEVICE_ID = "rp_device_id";
    /**
     * A token is used for one day after it was saved
     */
    private static final long TOKEN_VALID_TIME = 1000 * 60 * 60 * 24;

    private static RPPreferenceManager instance;
    private SharedPreferences preferences;

    private RPPreferenceManager(Context context) {
        // The application context is used so the long-lived instance holds no Activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call replaces the instance. Before the first call, getInstance returns null and every
     * use throws NullPointerException.
     */
    public static synchronized void init(Context context) {
        instance = new RPPreferenceManager(context);
    }

    public static RPPreferenceManager getInstance() {
        return instance;
    }

    /**
     * Saves the token with its expiry time.
     */
    public void setRPToken(String token) {
        // Token and expiry go in one edit, so they change together. Example: a token saved at time
        // t expires at t + 86,400,000 ms.
        preferences.edit().putString(KEY_RP_TOKEN, token)
                .putLong(KEY_TOKEN_EXPIRES_TIME, System.currentTimeMillis() + TOKEN_VALID_TIME).apply();
    }

    public String getRPToken() {
        // "" when no token is saved. RequestUtil sends it as the x-auth-token header anyway.
        return preferences.getString(KEY_RP_TOKEN, "");
    }

    public long getTokenExpiresTime() {
        // 0 when no token was saved or after clearCache, which is always in the past.
        return preferences.getLong(KEY_TOKEN_EXPIRES_TIME, 0);
    }

    public void setAppUserId(String appUserId) {
        preferences.edit().putString(KEY_APP_USER_ID, appUserId).apply();
    }

    public String getAppUserId() {
        return preferences.getString(KEY_APP_USER_ID, "");
    }

    public void setAuthMethod(String authMethod) {
        preferences.edit().putString(KEY_AUTH_METHOD, authMethod).apply();
    }

    public String getAuthMethod() {
        return preferences.getString(KEY_AUTH_METHOD, "");
    }

    public void setOwnerName(String ownerName) {
        preferences.edit().putString(KEY_OWNER_NAME, ownerName).apply();
    }

    public String getOwnerName() {
        return preferences.getString(KEY_OWNER_NAME, "");
    }

    /**
     * Saved with the settings: the time they were fetched.
     */
    public void setSettingExpiresTime(long time) {
        preferences.edit().putLong(KEY_SETTING_EXPIRES_TIME, time).apply();
    }

    public long getSettingExpiresTime() {
        // 0 when the settings were never fetched or after clearCache.
        return preferences.getLong(KEY_SETTING_EXPIRES_TIME, 0);
    }

    public void setSHA256(boolean isSHA256) {
        preferences.edit().putBoolean(KEY_SHA256, isSHA256).apply();
    }

    /**
     * The id of this install, made the first time it is asked for and kept.
     */
    public String getDeviceId() {
        String deviceId = preferences.getString(KEY_DEVICE_ID, "");
        // clearCache does not remove this key, so the id outlives sign-out. It changes only if the
        // app data is cleared.
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Clears the values of the signed-in account; the auth method stays.
     */
    public void clearCache() {
        // Only the device id and the auth method stay. The SHA256 flag is removed with the account
        // values.
        preferences.edit().remove(KEY_RP_TOKEN).remove(KEY_TOKEN_EXPIRES_TIME)
                .remove(KEY_APP_USER_ID).remove(KEY_OWNER_NAME)
                .remove(KEY_SETTING_EXPIRES_TIME).remove(KEY_SHA256).apply();
    }
}
