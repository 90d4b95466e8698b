/*
 * Central table of server addresses and URL fragments. A base is picked by index from IP_LINE or
 * IP_LOCAL, and endpoint URLs are built by appending paths to it. Static fields are initialised
 * once in textual order, so reassigning a base later does not update the URLs already built from
 * it.
 */
package com.gallerel.ttgz.utils;

public class Configs {
	public static String[] IP_LINE = {"http://e.sample-host.example", "http://t-e.sample-host.example"};//服务器地址集合
	/**
	 * Index into IP_LINE. It must stay within that array's two entries, or class initialisation
	 * fails.
	 */
	public static final int index_line = 0;
	public static String IP_LINE_URL = IP_LINE[index_line];
	public static String CHANGES_LINE = IP_LINE_URL + "/hqhb2/api/M2.auth/authenticate";//配置文件地址及解析地址
	public static String FIRST_LINE = IP_LINE_URL + "/m2/M2.content/list";//首页地址
	public static String WXLOGIN_LINE =IP_LINE_URL + "/m2/M2.wxLogin/list";//微信登陆页面
	
	public static String[] IP_LOCAL = {"http://192.168.2.101:8080/hqhb2/m2/index.html#!","http://192.168.99.254:8080/hqhb2/m2/index.html#!",
			"http://192.168.2.115:8080/hqhb2/m2/index.html#!"};//主页地址集合
	public static String[] CHANGES_LOCALS = {"http://192.168.2.101:8080/hqhb2/api/M2.auth/authenticate","http://192.168.99.254:8080/hqhb2/api/M2.auth/authenticate",
			"http://192.168.2.115:8080/hqhb2/api/M2.auth/authenticate"};//配置文件地址及解析地址
	/**
	 * Picks the same position in both IP_LOCAL and CHANGES_LOCALS, so the two arrays must stay
	 * aligned and each hold more entries than this index.
	 */
	public static final int index_loacl = 1;
	public static String IP_LOCAL_URL = IP_LOCAL[index_loacl];
	public static String CHANGES_LOCAL = CHANGES_LOCALS[index_loacl];
	public static String FIRST_LOCAL = IP_LOCAL_URL + "/M2.content/list";//首页地址
	public static String WXLOGIN_LOCAL = IP_LOCAL_URL + "/M2.wxLogin/list";//微信登陆页面
	//其他切换
	public static String IP = IP_LINE_URL;
	/**
	 * These aliases, together with IP just above, select the remote line set rather than the local
	 * one. The endpoints below are all built from IP.
	 */
	public static String URl_FIRST = FIRST_LINE;
	public static String URL_WXLOGIN_TOKEN = WXLOGIN_LINE;
	public static String URL_CHANGE = CHANGES_LINE;

	/**
	 * 以下三个二维码地址
	 */
	public static String[] CODE_URLS = {"http://qr-host.example/","http://t.qr-host.example/","http://s.sample-host.example/"};
	/**
	 * Only the first two of the three QR prefixes get a named field.
	 */
	public static String CODE = CODE_URLS[0];
	public static String CODE2 = CODE_URLS[1];

	public static String URL_COOKIES = IP + "/hqhb2/api/M2.content/b";
	/**
	 * 闪屏广告(imageUrl/pageUrl)
	 */
	public static String URL_SPLASH_AD = IP + "/config/splash.android.json";
	public static String URl_VERSION_UPGRADE = "http://e.sample-host.example/config/upgrade.android.json";
	public static String ERROR_URL = "http://console.sample-host.example/hqhb2/api/errRec?";

	//微信获取access_token地址
	public static String respUrl_start = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
			"appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET" +
			"&code=";
	/**
	 * The WeChat token request is formed as respUrl_start, then the authorization code, then this
	 * suffix.
	 */
	public static String respUrl_end = "&grant_type=authorization_code";

	//微信刷新token地址
	public static String refreshToken =
			"https://api.weixin.qq.com/sns/oauth2/refresh_token?" +
					"appid=YOUR_WX_APP_ID&" +
					"grant_type=refresh_token&refresh_token=";
	//微信获取个人信息地址
	public static String userMessage_Url = "https://api.weixin.qq.com/sns/userinfo?" +
			"access_token=";

	/**
	 * 地址包含判断内容
	 */
	public static String CONTAINS_FIRST = "/M2.content/list";
	/**
	 * These fragments are matched as substrings of a URL. Only the first one carries a leading
	 * slash.
	 */
	public static String CONTAINS_MESSAGE = "M2.message/list";
	public static String CONTAINS_MMINE = "M2.mine/list";
	public static String CONTAINS_COOP = "M2.cooperation/list";

	/**
	 * 标签接困
	 */
	public static String URl_third = IP + "/app.find/index.html";
	public static String URl_fourth = IP + "/center/index.html";

	/**
	 * 登陆
	 */
	public static String URL_LOGIN = IP + "/applogin/login.html";
	/**
	 * URLs ending in = are completed by appending a value, as GetNickName does for ids and
	 * nicknames.
	 */
	public static  String URL_NOLOGIN = IP + "/app.login/yuansheng?username=";
	/**
	 * 扫码得到信息
	 */
	public static String URL_SAOMA = IP + "/app.code/sendCode";
	/**
	 * 添加好友
	 */
	public  static  String URL_ADDFRIEND = IP + "/personInt/find?name=";
	/**
	 * 根据userId得到nickName
	 */
	public static String URL_GETNICKNAME = IP + "/personInt/getUserNickname?userid=";
	/**
	 * 更具nickName得到userId
	 */
	public static String URL_GETUSERID = IP + "/personInt/getUserId?nickName=";

	/**
	 * 返回首页
	 */
	public static String URL_BACKHOME = IP + "/app.taskH";
}
