package com.ralnebex.redpacketsdk.response;

/**
 * The withdraw answer: the withdrawal's "BillRef" from the data object of a "0000" response, read as
 * RechargeRequest reads a recharge's.
 */
public class WithdrawRequest extends RechargeRequest {
}
