package com.ralnebex.redpacketsdk.response;

/**
 * The send-packet answer: the sent packet's "ID" from the data object of a "0000" response, read as
 * PacketIdCallback reads a packet's.
 */
public class SendPacketRequest extends PacketIdCallback {
}
