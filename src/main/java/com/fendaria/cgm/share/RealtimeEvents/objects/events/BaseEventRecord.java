/*
 * Base for event records, comparing them by their Gson JSON form, which includes the subclass
 * fields.
 */
package com.fendaria.cgm.share.RealtimeEvents.objects.events;

import com.google.gson.Gson;

public class BaseEventRecord {
    protected BaseEventRecord() {

    }

    /**
     * This is an overload, not equals(Object). A null argument throws NullPointerException.
     */
    public boolean equals(BaseEventRecord that) {
        return this.toString().equals(that.toString());
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
