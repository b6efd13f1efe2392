package com.fendaria.cgm.tx.messages;

import shared.tx.protocol.data.backfill.records.SequenceRecord;
import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * An iterator for the glucose data sequence records.
 */
public final class SequenceRecordIterator implements Iterator<SequenceRecord> {

    private final ByteBuffer m_buffer;

    private SequenceRecord m_next;

    private long m_sequenceNumber;

    /**
     * Creates an iterator for the glucose data sequence records.
     *
     * @param buffer The buffer to iterate over.
     */
    public SequenceRecordIterator(ByteBuffer buffer) {
        m_buffer = buffer;
        // The buffer starts with a 4-byte sequence number for the first record. An empty buffer
        // leaves m_next null, so hasNext is false straight away.
        if (m_buffer.hasRemaining()) {
            m_sequenceNumber = BleResponse.getUInt32(m_buffer);
            m_next = createNext();
        }
    }

    /**
     * Creates the next record.
     *
     * @return The next record, or null if the buffer is exhausted.
     */
    private SequenceRecord createNext() {
        SequenceRecord record = null;

        // Each record takes 4 + 2 + 1 + 1 = 8 bytes. A partial trailing record throws
        // BufferUnderflowException rather than ending the iteration.
        if (m_buffer.hasRemaining()) {
            long displayTimeEpochSeconds  = BleResponse.getUInt32(m_buffer);
            int glucoseMgDl               = BleResponse.getUInt16(m_buffer);
            byte numStatuses              = m_buffer.get();
            byte trend                    = m_buffer.get();
            double rateMgDlPerMinute = com.fendaria.cgm.appcompatability.webservice.AppCompatabilityServiceClient.getRateAsDouble(trend);

            record = new SequenceRecord(m_sequenceNumber, displayTimeEpochSeconds, glucoseMgDl, numStatuses,
                                              rateMgDlPerMinute);

            // Records carry no sequence number of their own, so each one gets the header value
            // plus its index.
            m_sequenceNumber += 1;
        }

        return record;
    }

    /**
     * Returns true if the iteration has more elements.
     *
     * @return true if the iteration has more elements
     */
    @Override
    public final boolean hasNext() {
        // One record is always parsed ahead, so hasNext never reads from the buffer.
        return m_next != null;
    }

    /**
     * Returns the next element in the iteration, or null if there is none.
     */
    @Override
    public final SequenceRecord next() {
        // Once the records run out, this returns null rather than throwing NoSuchElementException.
        SequenceRecord current = m_next;

        m_next = createNext();

        return current;
    }

    /**
     * This operation is not supported and will always throw an UnsupportedOperationException.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Remove operation not supported on this iterator.");
    }
}
