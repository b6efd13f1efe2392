/*
 * Decodes one 20-byte reply to a backfill stream request into fields that callers read through
 * getters. The constructor reads every field in wire order from the buffer returned by
 * BleResponse.createAndValidateBuffer, then calls checkNoRemainingBuffer once all reads are done.
 */
package com.fendaria.cgm.tx.messages;

import java.nio.ByteBuffer;

public final class BackfillStreamResponse
{
    public static final byte STREAM_STATUS_CODE_SUCCESS = 1;

    private final byte m_responseCode;
    private final byte m_transmitterStatusCode;
    private final byte m_streamStatusCode;
    private final byte m_streamId;
    private final long m_timeRangeStart;
    private final long m_timeRangeEnd;
    private final long m_totalPacketLength;
    private final int  m_streamCrc;
    private final int  m_crc;
    private final byte[] m_rawBytes;

    public BackfillStreamResponse(byte[] response)
    {
        // The reads below take 1+1+1+1+4+4+4+2+2 = 20 bytes, which is why 20 is passed here;
        // adding, removing or resizing a read means changing this length too.
        ByteBuffer buffer = BleResponse.createAndValidateBuffer(response, 20);
        m_responseCode = buffer.get();
        m_transmitterStatusCode = buffer.get();
        m_streamStatusCode = buffer.get();
        m_streamId = buffer.get();
        m_timeRangeStart = BleResponse.getUInt32(buffer);
        m_timeRangeEnd = BleResponse.getUInt32(buffer);
        m_totalPacketLength = BleResponse.getUInt32(buffer);
        m_streamCrc = BleResponse.getUInt16(buffer);
        m_crc = BleResponse.getUInt16(buffer);
        // Keeps the caller's array itself, not a copy.
        m_rawBytes = response;

        BleResponse.checkNoRemainingBuffer(buffer);
    }

    public int getStreamCrc()
    {
        return m_streamCrc;
    }

    public byte getStreamId()
    {
        return m_streamId;
    }

    public byte getStreamStatusCode()
    {
        return m_streamStatusCode;
    }

    public long getTimeRangeEnd()
    {
        return m_timeRangeEnd;
    }

    public long getTimeRangeStart()
    {
        return m_timeRangeStart;
    }

    public long getTotalPacketLength()
    {
        return m_totalPacketLength;
    }
}
