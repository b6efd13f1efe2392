package com.fendaria.cgm.model;

/**
 * A key value pair for storing in the database. The value is the json string and the key is the sequence
 * number associated with that data post.
 */
public class DataPostKeyValuePair {

    @DatabasePrimaryKey
    @DatabaseColumn("sequence_number")
    private Long m_sequenceNumber;

    @DatabaseColumn("post_json")
    private String m_postJSON;

    /**
     * Only intended for use by the database.
     */
    private DataPostKeyValuePair() { }

    /**
     * The sequence number is the primary key, so saving a second post with the same number meets
     * an existing row.
     */
    public DataPostKeyValuePair(long sequenceNumber, String postDataJSON)
    {
        m_sequenceNumber = sequenceNumber;
        m_postJSON = postDataJSON;
    }

    /**
     * Get the post json
     * @return the post json
     */
    public String getPostJSON() {
        return m_postJSON;
    }


}
