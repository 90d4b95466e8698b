/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk, a sign-in/share service that is not served under
 * this package): a web page shared through WeChat.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
