package com.ralnebex.redpacketsdk;

/**
 * Host click hook registered through RedPacket.setRPOnClickListener; the SDK only keeps it.
 */
public interface RPOnClickListener {
}
