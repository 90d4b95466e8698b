package com.ralnebex.redpacketsdk.response;

/**
 * Reports whether removing the card succeeded, with the server message, read as LogRequest reads a
 * "0000" answer.
 */
public class RemoveCardRequest extends LogRequest {
}
