package com.ralnebex.redpacketsdk.response;

/**
 * The transfer answer: the transfer's "ID" from the data object of a "0000" response, read as
 * PacketIdCallback reads a packet's.
 */
public class TransferRequest extends PacketIdCallback {
}
