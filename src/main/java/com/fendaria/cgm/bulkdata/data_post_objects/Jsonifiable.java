package com.fendaria.cgm.bulkdata.data_post_objects;

import com.fendaria.cgm.bulkdata.BulkDataGSONHolder;

/**
 * Represents a serializable object. Provides a common means for declaring full serializability,
 * and automatic serializer function calls.
 */
public class Jsonifiable
{
    /**
     * Returns a POJO of the given class based on the json data in the passed in jsonObject string.
     *
     * @param jsonObject    a String containing a serialized JSON representation of some object.
     * @param jsonClass     the {@link Class} of the type
     * @return A newly-generated POJO based on the passed-in json data.
     */
    public static Jsonifiable fromJSON(String jsonObject, Class<? extends Jsonifiable> jsonClass)
    {
        // The cast type is only the declared bound; the caller still has to cast the result to
        // jsonClass.
        return BulkDataGSONHolder.getGSON().fromJson(jsonObject, jsonClass);
    }

    /**
     * 'Overrides' the implementation of {@link Object#equals(Object)} for the {@link Jsonifiable} class.
     * Two objects are equal when they are of the same class and have the same JSON representation.
     *
     * @param obj Object to compare
     *
     * @return True if this object is equivalent to obj, else false.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Only the exact runtime class is accepted, so a subclass instance never equals its parent
        // even with identical JSON.
        if (obj == null || obj.getClass() != getClass())
        {
            return false;
        }

        Jsonifiable other = (Jsonifiable)obj;

        // Equality rests on the serialized form, so field order and every serialized field count;
        // no hashCode override is shown to match this.
        String thisSer = toJSON();
        String otherSer = other.toJSON();

        return thisSer.equals(otherSer);
    }

    /**
     * Returns a JSON representation of this object.
     *
     * @return A JSON representation of this class.
     */
    public String toJSON()
    {
        return BulkDataGSONHolder.getGSON().toJson(this);
    }

    /**
     * 'Overrides' {@link Object#toString()} to return a JSON representation of this class.
     *
     * @return A JSON representation of this class.
     */
    @Override
    public String toString()
    {
        // Every subclass prints as JSON, so logging an instance writes all of its serialized
        // fields.
        return toJSON();
    }
}
