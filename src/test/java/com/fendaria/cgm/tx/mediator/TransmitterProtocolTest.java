/*
 * Tests the transmitter link's wire rules directly on the message and mediator classes, without a
 * device. They cover CRC-16 values and chaining across buffers, CRC and length checks on an EGV
 * response, and ordering rules for packet streams. They also check that a control point tracker
 * answers only after both a write acknowledgement and an indication have arrived.
 */
package com.fendaria.cgm.tx.mediator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.Timestamp;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.tx.messages.CrcCalculator;
import com.fendaria.cgm.tx.messages.EgvResponse;
import com.fendaria.cgm.tx.messages.TransmitterRequests;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules the transmitter link rests on: message CRCs and lengths, packet streams, control point exchanges. */
public class TransmitterProtocolTest {

    @Test
    public void crcIsCrc16XmodemAndChainsAcrossPackets() {
        byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
        // 0x31C3 is the published check value of CRC-16/XMODEM for the ASCII digits 1 to 9.
        assertEquals(0x31C3, CrcCalculator.calculate(ByteBuffer.wrap(check), check.length));
        int first = CrcCalculator.calculate(ByteBuffer.wrap(check, 0, 4).slice(), 4);
        // Passing the first part's CRC as the starting value over the remaining five bytes gives
        // the same result as one pass over all nine.
        assertEquals(0x31C3, CrcCalculator.calculate(ByteBuffer.wrap(check, 4, 5).slice(), 5, first));
        // A request carries the CRC of its opcode, low byte first.
        byte[] egv = TransmitterRequests.createEgvRequest();
        int crc = CrcCalculator.calculate(ByteBuffer.wrap(egv), 1);
        // The request is three bytes: its first byte, then the CRC over that byte, low byte first.
        assertArrayEquals(new byte[] {0x30, (byte) crc, (byte) (crc >> 8)}, egv);
    }

    @Test
    public void responsesOfTheWrongLengthOrCrcAreRefused() {
        ByteBuffer b = ByteBuffer.allocate(16).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Fourteen bytes of content, with the CRC filling bytes 14 and 15; the rate byte -4 is
        // read as -0.4.
        b.put((byte) 0x31).put((byte) 0).putInt(7).putInt(2100).putShort((short) 142).put((byte) 6).put((byte) -4);
        b.putShort((short) CrcCalculator.calculate(b, 14));
        byte[] ok = b.array();
        EgvResponse egv = new EgvResponse(ok);
        assertEquals(142, egv.getEgv());
        assertEquals(-0.4, egv.getRate(), 1e-9);
        byte[] badCrc = ok.clone();
        // Flipping one bit inside the content leaves the length right but the CRC wrong.
        badCrc[8] ^= 1;
        assertThrows(IllegalArgumentException.class, () -> new EgvResponse(badCrc));
        // A copy one byte short of 16 is refused on its length.
        assertThrows(IllegalArgumentException.class, () -> new EgvResponse(java.util.Arrays.copyOf(ok, 15)));
    }

    @Test
    public void packetStreamTakesPacketsInOrderOfOneStream() throws PacketStreamException {
        PacketStream stream = new PacketStream(16);
        // The first two bytes of each packet are a header; only the bytes after them are joined,
        // giving {1, 2, 3}.
        stream.append(new byte[] {0x01, 0x40, 1, 2});
        stream.append(new byte[] {0x02, 0x40, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, stream.toByteArray());
        assertEquals(1, stream.getStreamId());
        // A packet whose first byte jumps from 2 to 4 is refused, as is one with 0x80 instead of
        // 0x40 in its second byte.
        assertThrows(PacketStreamException.class, () -> stream.append(new byte[] {0x04, 0x40, 4}));
        assertThrows(PacketStreamException.class, () -> stream.append(new byte[] {0x03, (byte) 0x80, 4}));
        // Refused packets leave what the stream has already collected unchanged.
        assertArrayEquals(new byte[] {1, 2, 3}, stream.toByteArray());
    }

    @Test
    public void controlPointAnswersOnlyAfterBothWriteAckAndIndication() {
        TransmitterConnectionState state = new TransmitterConnectionState(new Timestamp(new SystemTime(0), 0), "",
                new TransmitterInfo.Builder().setTransmitterId(new TransmitterId("4AB123")).build(),
                Collections.emptyList(), new BackfillRequest(new ArrayList<>(), TransmitterTime.Zero, 0), null, null, null);
        List<byte[]> answers = new ArrayList<>();
        ControlPointTracker tracker = new ControlPointTracker(ControlPointId.CgmControlPoint, state, (g, p) -> answers.add(p));
        // An indication before arm is not passed on; it adds exactly one warning to the state.
        tracker.onIndication(ControlPointId.CgmControlPoint, new byte[] {1});
        assertTrue("not armed: ignored", state.getWarnings().size() == 1);
        // Both arrival orders are tried, acknowledgement first and indication first.
        for (boolean ackFirst : new boolean[] {true, false}) {
            answers.clear();
            tracker.arm(ConnectStep.CgmQueryRequestEgvWriteAck, ConnectStep.CgmQueryRequestEgvIndicate);
            if (ackFirst) {
                tracker.onWriteResponse(ControlPointId.CgmControlPoint, new byte[0], 0);
            }
            // An indication from another control point is ignored and adds no warning.
            tracker.onIndication(ControlPointId.Exchange, new byte[] {9});
            tracker.onIndication(ControlPointId.CgmControlPoint, new byte[] {2});
            // With the acknowledgement already in, this finishes at once; when indication came
            // first it must wait for the later acknowledgement.
            tracker.tryFinish(null);
            assertEquals(ackFirst ? 1 : 0, answers.size());
            if (!ackFirst) {
                tracker.onWriteResponse(ControlPointId.CgmControlPoint, new byte[0], 0);
                tracker.tryFinish(null);
            }
            // The answer carries the indication's bytes, not the write response's.
            assertArrayEquals(new byte[] {2}, answers.get(0));
        }
        assertFalse(state.getWarnings().size() > 1);
    }
}
