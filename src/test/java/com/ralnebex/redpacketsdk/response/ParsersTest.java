/*
 * Runs a table of response parsers through three answers each: a success wrapping the row's data,
 * a non-"0000" code, and an empty object. Every run uses a fresh parser from the row's Supplier,
 * with a callback that records "success" and the value, or the error. A row's optional extractor
 * turns the parsed value into the string compared with the expected text.
 */
package com.ralnebex.redpacketsdk.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.request.JsonObjectHelper;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The parsers of the wallet, bank card and ad packet answers whose values no screen test reads
 * (those tests hand the result to the presenters): success, a code other than "0000", an empty
 * answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * A row is {parser supplier, data JSON with single quotes, extractor or null, expected
     * string}.
     */
    private static Object[] c(Supplier<JsonObjectHelper<?>> parser, String data, Function<Object, Object> value, String expected) {
        return new Object[]{parser, data, value, expected};
    }

    /**
     * Applies f to the first element of a parsed list; the cast is unchecked.
     */
    private static Function<Object, Object> first(Function<BankInfo, Object> f) {
        return r -> f.apply(((List<BankInfo>) r).get(0));
    }

    /**
     * With a null extractor the parsed value is compared through String.valueOf. For example,
     * BindCardRequest must yield "B5", and the two empty-data rows must yield "ok".
     */
    private final Object[][] cases = {
            c(BalanceRequest::new, "{'Balance':'12.50'}", r -> ((WithdrawInfo) r).balance, "12.50"),
            c(RealNameRequest::new, "{'Realname':'张三','IDCard':'110'}", r -> ((BankInfo) r).realName + ((BankInfo) r).IDNo, "张三110"),
            c(CardBinRequest::new, "{'BankName':'招商银行','CardNoLen':16}", r -> ((BankInfo) r).bankName + ((BankInfo) r).cardNoLength, "招商银行16"),
            c(BindCardRequest::new, "{'BillRef':'B5'}", null, "B5"),
            c(BindCardVerifyRequest::new, "{'Captcha':'C5'}", null, "C5"),
            c(ResetPayPwdRequest::new, "{}", null, "ok"),
            c(CardListRequest::new, "{'Cards':[{'CardId':'C1','Suffix':'1234','BankName':'招商银行','QuotaSingleDay':'5','QuotaSingleItem':'1','Color':'#f00'}]}",
                    first(b -> b.bankCardId + b.cardSuffix + b.color), "C11234#f00"),
            c(RemoveCardRequest::new, "{}", null, "ok"),
            c(PacketDetailRequest::new, "{'Status':1,'Info':{'ID':'P1','Type':'advertisement','Logo':'http://logo','Statistics':{'MyAmount':'2.00'}}}",
                    r -> ((RedPacketInfo) r).status + ((RedPacketInfo) r).logoURL + ((RedPacketInfo) r).myAmount, "1http://logo2.00"),
    };

    /** The answer handed to the parser: "success" and the parsed value, or "error:code:message". */
    private Object[] run(JsonObjectHelper<?> helper, String answer) throws Exception {
        // Starts at "none", so a parser that calls neither callback fails every assertion with
        // that word.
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
        // Quotes are swapped here, so the answers in the table can use single quotes.
        helper.dispatchObject(new JSONObject(answer.replace('\'', '"')));
        return result;
    }

    @Test
    public void successCodeAndEmptyAnswer() throws Exception {
        for (Object[] c : cases) {
            Supplier<JsonObjectHelper<?>> parser = (Supplier<JsonObjectHelper<?>>) c[0];
            // The class name labels each assertion, so a failure shows which row broke.
            String name = parser.get().getClass().getSimpleName();
            Object[] ok = run(parser.get(), "{'code':'0000','message':'ok','data':" + c[1] + "}");
            assertEquals(name, "success", ok[0]);
            Object value = c[2] == null ? ok[1] : ((Function<Object, Object>) c[2]).apply(ok[1]);
            assertEquals(name, c[3], String.valueOf(value));

            // The code and message of an error answer must reach onError unchanged.
            assertEquals(name, "error:1001:余额不足", run(parser.get(), "{'code':'1001','message':'余额不足'}")[0]);
            // For an empty answer only the "error:" prefix is checked, whatever code the parser
            // reports.
            assertTrue(name, ((String) run(parser.get(), "{}")[0]).startsWith("error:"));
        }
    }
}
