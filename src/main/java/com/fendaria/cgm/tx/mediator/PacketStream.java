package com.fendaria.cgm.tx.mediator;

import com.fendaria.cgm.tx.messages.CrcCalculator;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Transmitter responses may use multiple GATT transfers to convey a
 * large payload.  This class assumes that each payload packet is
 * prefixed with a stream ID and a packet number.  This class will
 * hide the details of the packet stream from the caller and pass the
 * actual response payload of a transmitter command back up to the
 * application.
 */

public final class PacketStream {

    /**
     * Marks that no stream ID has been seen yet; m_streamId starts at this value.
     */
    private final int UNKNOWN = -1;

    private final ByteArrayOutputStream m_stream;

    private byte m_streamId = -1;
    /**
     * Starting at 0 means the first packet must carry number 1.
     */
    private int m_lastPacketNumber = 0;
    private int m_streamCrc = 0;

    public PacketStream(int responseSize) {
        m_stream = new ByteArrayOutputStream(responseSize);
    }

    private int getNextPacketNumber(int lastPacketNumber) {
        int packetNumber = 0;

        // Numbers wrap from 255 back to 0, even though the header field can hold up to 0x3fff.
        if (lastPacketNumber < 255) {
            packetNumber = lastPacketNumber + 1;
        } else {
            packetNumber = 0;
        }

        return packetNumber;
    }

    private int getPacketNumber(short indicationHeader) {
        // bits 0:13 in the short are the packet number
        final short packetMask = 0x3fff;
        // Example: header 0x4005 gives packet number 5.
        return indicationHeader & packetMask;
    }

    private byte getStreamId(short indicationHeader) {
        // bits 14:15 in the short are the stream ID
        byte id = (byte) (indicationHeader >> 14 & 3);
        return id;
    }

    /**
     * Throws on a changed stream ID or a gap in numbering; the payload must hold at least the
     * 2-byte header.
     */
    public final void append(byte[] payload) throws PacketStreamException {
        ByteBuffer buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);

        short indicationHeader = buffer.getShort(0);
        byte streamId = getStreamId(indicationHeader);
        int packetNumber = getPacketNumber(indicationHeader);

        // assume that each packet in the stream has the same id
        // then look for packets coming out of order
        if (m_streamId == this.UNKNOWN) {
            // The first packet fixes the stream ID for the whole stream.
            m_streamId = streamId;
        }

        if (m_streamId != streamId) {
            throw new PacketStreamException(this, "Mismatched stream ID: expected: " +
                    m_streamId +
                    " actual=" +
                    streamId);
        } else {
            int nextPacketNumber = getNextPacketNumber(m_lastPacketNumber);

            if (packetNumber != nextPacketNumber) {
                throw new PacketStreamException(this, "Missing packet number: expected: " +
                        nextPacketNumber +
                        " actual=" +
                        packetNumber);
            }

            // write out the `payload` but skip the indicationHeader and
            // update our new packet number
            m_stream.write(payload, 2, payload.length - 2);
            m_lastPacketNumber = packetNumber;
            // The CRC runs over the whole packet, header included, chained from the previous
            // packet's value.
            m_streamCrc = CrcCalculator.calculate(buffer, payload.length, m_streamCrc);
        }
    }

    public final int getStreamCrc() {
        return m_streamCrc;
    }

    public final byte getStreamId() {
        return m_streamId;
    }

    public final byte[] toByteArray() {
        return m_stream.toByteArray();
    }
}
