/*
 * Immutable holder for one glucose reading from a backfill stream: the constructor stores its five
 * values exactly as given, without any checks, and each getter returns one of them unchanged.
 */
package shared.tx.protocol.data.backfill.records;

/**
 * One glucose record of a backfill stream, numbered by its place in the stream.
 */
public final class SequenceRecord {

    private final long m_sequenceNumber;
    private final long m_transmitterTime;
    private final int m_egv;
    /**
     * Kept as a raw signed byte, so a state byte of 0x80 comes back from getAlgorithmState as
     * -128.
     */
    private final byte m_algorithmState;
    private final double m_rate;

    public SequenceRecord(long sequenceNumber, long transmitterTime, int egv, byte algorithmState, double rate) {
        m_sequenceNumber = sequenceNumber;
        m_transmitterTime = transmitterTime;
        m_egv = egv;
        m_algorithmState = algorithmState;
        m_rate = rate;
    }

    public long getSequenceNumber() {
        return m_sequenceNumber;
    }

    public long getTransmitterTime() {
        return m_transmitterTime;
    }

    public int getEgv() {
        return m_egv;
    }

    public byte getAlgorithmState() {
        return m_algorithmState;
    }

    public double getRate() {
        return m_rate;
    }
}
