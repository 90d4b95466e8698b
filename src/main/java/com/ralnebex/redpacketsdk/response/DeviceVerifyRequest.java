package com.ralnebex.redpacketsdk.response;

/**
 * Reports whether the device-change captcha was accepted, with the server message, read as LogRequest reads a
 * "0000" answer.
 */
public class DeviceVerifyRequest extends LogRequest {
}
