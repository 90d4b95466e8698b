package com.ralnebex.redpacketsdk.response;

/**
 * Reports whether the pay password was reset, with the server message, read as LogRequest reads a
 * "0000" answer.
 */
public class ResetPayPwdRequest extends LogRequest {
}
