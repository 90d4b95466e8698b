package com.ralnebex.redpacketsdk.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each parser of the red-packet server's answers: its success, a code other than "0000", an empty
 * answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    private static Object[] c(Supplier<JsonObjectHelper<?>> parser, String data, Function<Object, Object> value, String expected) {
        return new Object[]{parser, data, value, expected};
    }

    private static Function<Object, Object> first(Function<BankInfo, Object> f) {
        return r -> f.apply(((List<BankInfo>) r).get(0));
    }

    private final Object[][] cases = {
            c(BalanceRequest::new, "{'Balance':'12.50'}", r -> ((WithdrawInfo) r).balance, "12.50"),
            c(BankRequest::new, "{'List':[{'BankCode':'ICBC','BankName':'工商银行'}]}", first(b -> b.bankCode + b.bankName), "ICBC工商银行"),
            c(BankListRequest::new, "{'List':[{'Province':'广东','ProvinceCode':'44','City':'深圳','CityCode':'4403'}]}", first(b -> b.province + b.provinceNo + b.city + b.cityNo), "广东44深圳4403"),
            c(BankCardInfoRequest::new, "{'List':[{'BankBranchName':'南山支行','BankBranchCode':'9'}]}", first(b -> b.branchName + b.branchCode), "南山支行9"),
            c(RealNameRequest::new, "{'Realname':'张三','IDCard':'110'}", r -> ((BankInfo) r).realName + ((BankInfo) r).IDNo, "张三110"),
            c(RechargeRequest::new, "{'BillRef':'B1'}", null, "B1"),
            c(BindCardRequest::new, "{'BillRef':'B5'}", null, "B5"),
            c(BindCardVerifyRequest::new, "{'Captcha':'C5'}", null, "C5"),
            c(PacketIdCallback::new, "{'ID':'P9'}", null, "P9"),
            c(TokenRequest::new, "{'Token':'T'}", null, "T"),
            c(AuthTokenRequest::new, "{'Token':'T2'}", null, "T2"),
            c(SettingsRequest::new, "{'OwnerName':'小明'}", r -> RPPreferenceManager.getInstance().getOwnerName(), "小明"),
            c(RemoveCardRequest::new, "{}", null, "ok"),
            c(DeviceVerifyRequest::new, "{}", null, "ok"),
            c(ResetPayPwdRequest::new, "{}", null, "ok"),
            c(LogRequest::new, "{}", null, "ok"),
            c(CompleteCardCallback::new, "{}", null, ""),
            c(DeviceChangeRequest::new, "{'BillRef':'B2','Telephone':'138'}", r -> new TreeMap<>((Map<?, ?>) r), "{billRef=B2, phoneNo=138}"),
            c(ReceiveRequest::new, "{'ID':'P1','MyAmount':'1.00','LandingPage':'http://l'}", r -> ((Map<?, ?>) r).get("ID") + " " + ((Map<?, ?>) r).get("MyAmount") + " " + ((Map<?, ?>) r).get("LandingPage"), "P1 1.00 http://l"),
            c(AliOrderRequest::new, "{'OrderInfo':'o=1','BillRef':'B3'}", r -> ((Map<?, ?>) r).get("order") + " " + ((Map<?, ?>) r).get("billRef"), "o=1 B3"),
            c(WxOrderRequest::new, "{'prepayid':'w1','BillRef':'B4'}", r -> ((Map<?, ?>) r).get("prepayid") + " " + ((Map<?, ?>) r).get("billRef"), "w1 B4"),
            c(PacketDetailRequest::new, "{'Status':1,'Info':{'ID':'P1','Type':'advertisement','Logo':'http://logo','Statistics':{'MyAmount':'2.00'}}}",
                    r -> ((RedPacketInfo) r).status + ((RedPacketInfo) r).logoURL + ((RedPacketInfo) r).myAmount, "1http://logo2.00"),
            c(CardBinRequest::new, "{'BankName':'招商银行','CardNoLen':16}", r -> ((BankInfo) r).bankName + ((BankInfo) r).cardNoLength, "招商银行16"),
            c(CardInfoRequest::new, "{'CardId':'C1','PayPwd':'1','BankBranchCode':''}",
                    r -> ((WithdrawInfo) r).isBindCard + " " + ((WithdrawInfo) r).isPayPwd + " " + ((WithdrawInfo) r).isCompleteCard, "1 true false"),
            c(CardListRequest::new, "{'Cards':[{'CardId':'C1','Suffix':'1234','BankName':'招商银行','QuotaSingleDay':'5','QuotaSingleItem':'1','Color':'#f00'}]}",
                    first(b -> b.bankCardId + b.cardSuffix + b.color), "C11234#f00"),
    };

    /** The answer handed to the parser: "success" and the parsed value, or "error:code:message". */
    private Object[] run(JsonObjectHelper<?> helper, String answer) throws Exception {
        final Object[] result = {"none", null};
        ((JsonObjectHelper<Object>) helper).setCallback(new RPValueCallback<Object>() {
            public void onSuccess(Object data) {
                result[0] = "success";
                result[1] = data;
            }

            public void onError(String code, String message) {
                result[0] = "error:" + code + ":" + message;
            }
        });
        helper.dispatchObject(new JSONObject(answer.replace('\'', '"')));
        return result;
    }

    @Test
    public void successCodeAndEmptyAnswer() throws Exception {
        for (Object[] c : cases) {
            Supplier<JsonObjectHelper<?>> parser = (Supplier<JsonObjectHelper<?>>) c[0];
            String name = parser.get().getClass().getSimpleName();
            Object[] ok = run(parser.get(), "{'code':'0000','message':'ok','data':" + c[1] + "}");
            assertEquals(name, "success", ok[0]);
            Object value = c[2] == null ? ok[1] : ((Function<Object, Object>) c[2]).apply(ok[1]);
            assertEquals(name, c[3], String.valueOf(value));

            assertEquals(name, "error:1001:余额不足", run(parser.get(), "{'code':'1001','message':'余额不足'}")[0]);
            assertTrue(name, ((String) run(parser.get(), "{}")[0]).startsWith("error:"));
        }
    }
}
