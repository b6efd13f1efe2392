package com.fendaria.cgm.tx.mediator;

/**
 * Raised by PacketStream when packets arrive with a different stream ID or out of sequence.
 */
final class PacketStreamException extends Exception {

    public PacketStreamException(PacketStream packetStream, String message) {
        // the packetStream parameter is currently unused
        super(message);
    }
}
