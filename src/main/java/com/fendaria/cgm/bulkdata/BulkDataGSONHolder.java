/*
 * Holds one shared pretty-printing Gson instance, created when the class loads.
 */
package com.fendaria.cgm.bulkdata;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class BulkDataGSONHolder {

    private static Gson m_gson;

    static {
        m_gson = new GsonBuilder().setPrettyPrinting().create();
    }

    public static Gson getGSON() {
        return m_gson;
    }
}
