package com.fendaria.cgm.bulkdata.data_post_objects.records;

/**
 * POJO base class designed to be used with types whose members interact with a transmitter.
 *
 * This class specifically designed for item types whose data is exchanged with, and is keyed to,
 * a glucose transmitter.
 *
 * In addition, this class exposes a public method which renders a data element's transmitter key,
 * built from its transmitter ID and transmitter time.
 */
public abstract class DataPostTransmittedRecord extends DataPostRecord
{
    /**
     * Field names are the JSON keys; a subclass has to set TransmitterId, since no setter is shown
     * here.
     */
    protected String TransmitterId;
    protected long   TransmitterTime;

    /**
     * Gets the transmitter-specific key for this item, made of its transmitter ID and
     * transmitter time separated by '|'.
     *
     * @return The global transmitter key for this item.
     */
    public String getKey()
    {
        // Example: TransmitterId "ABC" and TransmitterTime 1200 give "ABC|1200"; a null id gives
        // the text "null|1200".
        return this.TransmitterId + "|" + this.TransmitterTime;
    }

    /**
     * Sets the TransmitterTime value of this DataPostRecord.
     *
     * @param transmitterTime The transmitter time value to set on this DataPostRecord.
     */
    protected void setTransmitterTime(long transmitterTime)
    {
        this.TransmitterTime = transmitterTime;
    }
}
