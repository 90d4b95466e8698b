package com.ralnebex.redpacketsdk.bean;

/**
 * What the token request needs from the host: the auth method and, for EASEMOB, the org and app
 * names, the im user and its token; for YTX the user name; for SIGN the partner, the user id, the
 * timestamp and the sign the host's server made.
 */
public class TokenData {
    public String authMethod;
    /**
     * Not tied to one auth method, unlike the grouped fields below.
     */
    public String appUserId;
    /**
     * EASEMOB
     */
    public String orgName;
    public String appName;
    public String imToken;
    /**
     * YTX
     */
    public String userName;
    /**
     * SIGN
     */
    public String authPartner;
    public String timestamp;
    public String authSign;
    public String autoRegister;

    @Override
    public String toString() {
        // imToken and authSign are not printed. Every other field is, and a null field shows as
        // "null".
        return "TokenData{" +
                "authMethod='" + authMethod + '\'' +
                ", appUserId='" + appUserId + '\'' +
                ", orgName='" + orgName + '\'' +
                ", appName='" + appName + '\'' +
                ", userName='" + userName + '\'' +
                ", authPartner='" + authPartner + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", autoRegister='" + autoRegister + '\'' +
                '}';
    }
}
