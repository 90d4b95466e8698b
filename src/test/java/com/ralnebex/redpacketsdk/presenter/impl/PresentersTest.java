/*
 * Checks how each presenter chooses which view method to call. Every test attaches a presenter to
 * a recording proxy from RPServer.view, starts a load and answers the queued request with JSON
 * from ok(). It then compares server.calls with the expected list. Some branches are reached by
 * calling a presenter's success handler directly with a hand-built bean, with no request.
 * Table-driven tests clear calls and args for each row, so one row's calls never leak into the
 * next.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import static org.junit.Assert.assertEquals;

import com.ralnebex.redpacketsdk.RPServer;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.contract.BankInfoContract;
import com.ralnebex.redpacketsdk.contract.ChangeContract;
import com.ralnebex.redpacketsdk.contract.OpenPacketContract;
import com.ralnebex.redpacketsdk.contract.RPDetailContract;
import com.ralnebex.redpacketsdk.contract.SendPacketContract;
import com.ralnebex.redpacketsdk.contract.VerifyIDContract;
import com.ralnebex.redpacketsdk.request.RedPacketJsonRequest;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The routing rules of the presenters, with the server's answers handed to their requests.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {
    private RPServer server;

    @Before
    public void setUp() throws Exception {
        server = RPServer.install();
    }

    /**
     * Single quotes become double quotes, so data must not contain an apostrophe. For example
     * ok("{'ID':'T1'}") gives {"code":"0000","message":"ok","data":{"ID":"T1"}}.
     */
    private static String ok(String data) {
        return ("{'code':'0000','message':'ok','data':" + data + "}").replace('\'', '"');
    }

    /**
     * The fixed id "P1" and sender "u9" reappear in expected URLs and dialog calls, and the
     * recipient nickname reappears in detail checks.
     */
    private static RedPacketInfo packet(String direct, int chatType, String type) {
        RedPacketInfo info = new RedPacketInfo();
        info.redPacketId = "P1";
        info.messageDirect = direct;
        info.chatType = chatType;
        info.redPacketType = type;
        info.fromUserId = "u9";
        info.toNickName = "小红";
        return info;
    }

    @Test
    public void changePresenterRoutesByCardAndPassword() throws Exception {
        ChangePresenter presenter = new ChangePresenter();
        presenter.attach(server.view(ChangeContract.View.class));
        presenter.getCardInfo();
        server.answer("payment/card", ok("{'CardId':'C1','PayPwd':'1'}"));
        presenter.getCardInfo();
        server.answer("payment/card", ok("{}"));
        // Rows are {isPayPwd, isBindCard}. A password without a card gives toBindCard:2, and a
        // card without a password gives toBindCard:8.
        boolean[][] pwdAndCard = {{true, false}, {false, true}};
        for (boolean[] c : pwdAndCard) {
            WithdrawInfo info = new WithdrawInfo();
            info.isPayPwd = c[0];
            info.isBindCard = c[1] ? 1 : 0;
            presenter.onCardInfoSuccess(info);
        }
        assertEquals("[toWithdraw, toBindCard:9, toBindCard:2, toBindCard:8]", server.calls.toString());
    }

    @Test
    public void bankInfoPresenterRoutesByTagAndStripsBranchPrefix() throws Exception {
        BankInfoPresenter presenter = new BankInfoPresenter();
        presenter.attach(server.view(BankInfoContract.View.class));
        presenter.loadBankProvince(276);
        server.answer("payment/banks", ok("{'List':[{'BankCode':'ICBC','BankName':'工商银行'}]}"));
        presenter.loadBankCity("ICBC", 286);
        server.answer("bank-branches?BankCode=ICBC", ok("{'List':[{'Province':'广东','ProvinceCode':'44','City':'深圳','CityCode':'4403'}]}"));
        presenter.loadBankProvince(266);
        server.answer("payment/banks", ok("{'List':[{'BankCode':'ICBC','BankName':'工商银行'}]}"));
        presenter.loadBankBranch("ICBC", "广东", "深圳", 296);
        // An empty branch list is expected to give no view call.
        server.answer("bank-info", ok("{'List':[]}"));
        presenter.loadBankBranch("ICBC", "广东", "深圳", 296);
        // Both names share a leading part. The test expects that part to be passed as the String
        // argument of showBankBranchList and cut from each branchName.
        server.answer("bank-info", ok("{'List':[{'BankBranchName':'中国工商银行股份有限公司深圳南山支行','BankBranchCode':'1'},"
                + "{'BankBranchName':'中国工商银行股份有限公司深圳福田支行','BankBranchCode':'2'}]}"));
        assertEquals("[showProvinceList, showCityList, showBankBranchList:中国工商银行股份有限公司]", server.calls.toString());
        // args keeps the raw argument array of the last showBankBranchList call; the cast is
        // unchecked.
        ArrayList<BankInfo> branches = (ArrayList<BankInfo>) server.args.get("showBankBranchList")[0];
        assertEquals("深圳南山支行", branches.get(0).branchName);
        assertEquals("深圳福田支行", branches.get(1).branchName);
    }

    @Test
    public void openPacketPresenterChoosesDetailOrDialog() throws Exception {
        // Columns are: direction, chatType, Type in the answer, MyAmount in the answer, expected
        // call. A "const" Type gives showRandomDetail in both directions. A group "rand" or
        // received group "avg" packet with no MyAmount opens the dialog with the sender id. Every
        // other row gives showPacketDetail.
        Object[][] cases = {
                {"SEND", 1, "const", "", "showRandomDetail"},
                {"SEND", 1, "", "", "showPacketDetail"},
                {"SEND", 2, "avg", "", "showPacketDetail"},
                {"SEND", 2, "rand", "", "openPacketDialog:u9"},
                {"SEND", 2, "rand", "1.00", "showPacketDetail"},
                {"RECEIVE", 2, "const", "", "showRandomDetail"},
                {"RECEIVE", 2, "avg", "0.50", "showPacketDetail"},
                {"RECEIVE", 2, "avg", "", "openPacketDialog:u9"},
        };
        for (Object[] c : cases) {
            server.calls.clear();
            server.args.clear();
            // The packet's own type is null, so only the server's Type can decide the route.
            OpenPacketPresenter presenter = new OpenPacketPresenter(packet((String) c[0], (Integer) c[1], null));
            presenter.attach(server.view(OpenPacketContract.View.class));
            presenter.openRedPacket("P1", 0, 12);
            server.answer("detail?ID=P1", ok("{'Info':{'ID':'X','Type':'" + c[2] + "','Statistics':{'MyAmount':'" + c[3] + "'}}}"));
            assertEquals(c[0] + " " + c[1] + " " + c[2], "[" + c[4] + "]", server.calls.toString());
            // Takes the first argument of the single recorded call and checks that id, direction
            // and chat type come from the presenter's packet, not from the answer's ID "X".
            RedPacketInfo shown = (RedPacketInfo) server.args.values().iterator().next()[0];
            assertEquals("P1" + c[0] + c[1], shown.redPacketId + shown.messageDirect + shown.chatType);
        }
    }

    @Test
    public void packetDetailPresenterSingleAndGroup() throws Exception {
        // One answer is shared by every row: two recipients, "a" with 0.50 and "b" with 0.70.
        String answer = ok("{'Info':{'ID':'P1','Type':'avg','Statistics':{'MyAmount':'0.50'}},'RecipientsGroup':{'Offset':0,'Length':2,'List':["
                + "{'UserId':'a','Nickname':'甲','Money':'0.50'},{'UserId':'b','Nickname':'乙','Money':'0.70'}]}}");
        // Columns are: direction, chatType, local packet type, expected call, expected nickname
        // plus amount in the head. A sent single packet shows the second recipient, and a received
        // group "avg" keeps the local nickname with MyAmount. The other rows go to the group view.
        Object[][] cases = {
                {"SEND", 1, null, "showSinglePacketDetail", "乙0.70"},
                {"RECEIVE", 2, "avg", "showSinglePacketDetail", "小红0.50"},
                {"RECEIVE", 2, "rand", "showGroupPacketDetail:RECEIVE:小红", null},
                {"SEND", 2, "avg", "showGroupPacketDetail:SEND:小红", null},
        };
        for (Object[] c : cases) {
            server.calls.clear();
            server.args.clear();
            PacketDetailPresenter presenter = new PacketDetailPresenter();
            presenter.attach(server.view(RPDetailContract.View.class));
            presenter.getPacketDetail(packet((String) c[0], (Integer) c[1], (String) c[2]), 0, 12);
            server.answer("detail?ID=P1&Offset=0&Length=12", answer);
            assertEquals("[" + c[3] + "]", server.calls.toString());
            if (c[4] != null) {
                RedPacketInfo head = (RedPacketInfo) server.args.get("showSinglePacketDetail")[0];
                // For a single packet the amount is redPacketAmount; for a group it is myAmount.
                assertEquals(c[4], head.toNickName + ((Integer) c[1] == 1 ? head.redPacketAmount : head.myAmount));
                assertEquals(c[0], head.messageDirect);
            }
        }
    }

    @Test
    public void sendPacketPresenterAsksPasswordOnlyWithPasswordAndBalance() throws Exception {
        SendPacketPresenter presenter = new SendPacketPresenter();
        presenter.attach(server.view(SendPacketContract.View.class));
        RedPacketInfo transfer = packet("SEND", 1, "const");
        transfer.redPacketAmount = "30.00";
        presenter.getTransferInfo(transfer);
        server.answer("transfer-ticket", ok("{'ID':'T1'}"));
        // Only checks that a wallet request followed the ticket; it is never answered, and
        // onPayInfoSuccess is fed by hand below.
        server.find("/wallet");
        // Rows are {hasPwd, isBindCard, balance} against an amount of 30.00. No password gives 8
        // with a card and 9 without one. A balance of 20.0 gives 0, and a balance of 30.0, equal
        // to the amount, is enough for showPwdDialog.
        Object[][] pwdCardBalance = {{false, true, 99.0}, {false, false, 99.0}, {true, true, 20.0}, {true, true, 30.0}};
        for (Object[] c : pwdCardBalance) {
            PayInfo payInfo = new PayInfo();
            payInfo.hasPwd = (Boolean) c[0];
            payInfo.isBindCard = (Boolean) c[1];
            payInfo.balance = (Double) c[2];
            presenter.onPayInfoSuccess(payInfo);
        }
        assertEquals("[showPayTipDialog:8, showPayTipDialog:9, showPayTipDialog:0, showPwdDialog]", server.calls.toString());
        assertEquals("T1", transfer.redPacketId);
    }

    @Test
    public void verifyIDTakesTheServersAnswerAndToken() throws Exception {
        VerifyIDPresenter presenter = new VerifyIDPresenter();
        presenter.attach(server.view(VerifyIDContract.View.class));
        presenter.VerifyID("张三", "110101199001015678");
        // An error code with its message is expected to reach onVerifyIDError unchanged.
        server.answer("realname/verify", "{\"code\":\"3010\",\"message\":\"身份信息不符\"}");
        presenter.VerifyID("张三", "11010119900101123X");
        // answer() returns the request, so the sent name and ID number can be checked alongside
        // the token reported by onVerifyIDSuccess.
        Map<String, String> sent = ((RedPacketJsonRequest) server.answer("realname/verify", ok("{'Token':'T-1'}"))).getParams();
        assertEquals("张三 11010119900101123X", sent.get("Realname") + " " + sent.get("IDCard"));
        assertEquals("[onVerifyIDError:3010:身份信息不符, onVerifyIDSuccess:T-1]", server.calls.toString());
    }
}
