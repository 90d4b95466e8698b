package com.ralnebex.redpacketsdk.utils;

import android.net.Uri;

/**
 * Builds the GET URLs whose query carries values, on the same host as the literal URLs of the
 * network presenters.
 */
public class UrlHelper {
    private static final String BASE_URL = "https://rpv2.packet-service.example/api/hongbao";
    private static final UrlHelper instance = new UrlHelper();

    public static UrlHelper getInstance() {
        return instance;
    }

    /**
     * 银行列表
     */
    public String getBankListUrl() {
        // The only URL here with no query.
        return BASE_URL + "/payment/banks";
    }

    /**
     * 按银行查询支行所在地
     */
    public String getBranchListUrl(String bankId) {
        // appendQueryParameter percent-encodes the value, so a bank code with spaces or non-ASCII
        // characters stays one parameter.
        return Uri.parse(BASE_URL + "/payment/bank-branches").buildUpon()
                .appendQueryParameter("BankCode", bankId).build().toString();
    }

    /**
     * 按银行、省份、城市查询支行
     */
    public String getBankCardInfoUrl(String bankId, String province, String city) {
        // The city and province names are encoded the same way, so Chinese names are sent safely
        // in the query.
        return Uri.parse(BASE_URL + "/payment/bank-info").buildUpon()
                .appendQueryParameter("BankCode", bankId)
                .appendQueryParameter("Province", province)
                .appendQueryParameter("City", city).build().toString();
    }

    public String getCardBinUrl(String cardNo) {
        return Uri.parse(BASE_URL + "/payment/cardbin").buildUpon()
                .appendQueryParameter("CardNo", cardNo).build().toString();
    }

    public String getPacketDetailUrl(String packetId) {
        return Uri.parse(BASE_URL + "/detail").buildUpon()
                .appendQueryParameter("ID", packetId).build().toString();
    }

    /**
     * start is the offset of the first record and num the page size.
     */
    public String getPacketDetailPageUrl(String packetId, int start, int num) {
        // This is the same endpoint as getPacketDetailUrl, with paging added. Example: start 20
        // and num 10 add "&Offset=20&Length=10".
        return Uri.parse(BASE_URL + "/detail").buildUpon()
                .appendQueryParameter("ID", packetId)
                .appendQueryParameter("Offset", String.valueOf(start))
                .appendQueryParameter("Length", String.valueOf(num)).build().toString();
    }

    /**
     * A packet's status by its bill: withDetails 1 asks for the records too, page is their page.
     */
    public String buildStatusUrl(String billRef, int withDetails, int page) {
        // The bill reference goes in the same "ID" parameter that a packet id uses on this
        // endpoint.
        return Uri.parse(BASE_URL + "/detail").buildUpon()
                .appendQueryParameter("ID", billRef)
                .appendQueryParameter("WithDetails", String.valueOf(withDetails))
                .appendQueryParameter("Page", String.valueOf(page)).build().toString();
    }
}
