package com.ralnebex.redpacketsdk.bean;

/**
 * Balance and bound card of the change screen: the card fields of BankInfo and its own state.
 */
public class WithdrawInfo extends BankInfo {
    /**
     * account balance, as the server sends it
     */
    public String balance;
    /**
     * 1 a card is bound, 0 none
     */
    public int isBindCard;
    public boolean isPayPwd;
    /**
     * The bound card has its branch info
     */
    public boolean isCompleteCard;
}
