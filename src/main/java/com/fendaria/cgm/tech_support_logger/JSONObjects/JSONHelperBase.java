/*
 * Base class whose toJSON serializes the runtime subclass's fields with a new default Gson.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

import com.google.gson.Gson;

public class JSONHelperBase {
    public String toJSON() {
        return new Gson().toJson(this);
    }
}
