package com.ralnebex.redpacketsdk.response;

/**
 * The transfer-ticket answer: the new transfer's "ID" from the data object of a "0000" response, read as
 * PacketIdCallback reads a packet's.
 */
public class TransferTicketRequest extends PacketIdCallback {
}
