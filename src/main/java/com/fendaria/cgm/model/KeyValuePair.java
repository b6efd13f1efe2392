package com.fendaria.cgm.model;

/**
 * A string key and its string value for storing in the database. The key is the primary key, so
 * saving a pair under a key that is already stored overwrites its value.
 */
public class KeyValuePair {

    @DatabasePrimaryKey
    @DatabaseColumn("key")
    private String m_key;

    @DatabaseColumn("value")
    private String m_value;

    /**
     * Only intended for use by the database.
     */
    private KeyValuePair() { }

    /**
     * Neither argument is checked, so a null key or value is kept as given.
     */
    public KeyValuePair(String key, String value)
    {
        m_key = key;
        m_value = value;
    }

    /**
     * Get the value
     * @return the value
     */
    public String getValue() {
        return m_value;
    }
}
