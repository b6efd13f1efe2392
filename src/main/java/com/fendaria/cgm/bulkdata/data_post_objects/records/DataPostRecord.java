package com.fendaria.cgm.bulkdata.data_post_objects.records;

import com.fendaria.cgm.bulkdata.data_post_objects.Jsonifiable;
import com.fendaria.cgm.model.ISO8601DateConverter;

/**
 * Base POJO class for representing all serializable 'post'-related objects. This class provides properties
 * and functionality common to all serializable post objects.
 *
 * Two strcture classes exist to manage the encapsulation of both raw upload data and exchange format serialization
 * of all classes which extend the {@link DataPostRecord} class.
 *
 * First - {@link DataContentEntry}
 *
 * The first structure constructed by these classes is a {@link DataContentEntry}. This "entry" class bundles together
 * all of the data for a given value type into a single serialized entry. For ex, if a given dataset transmitted
 * 100 glucose (also known as EGV) values, this content entry would present these values as a single batch of 100 items.
 * Furthermore, if the same dataset transmitted 2 calibration (Meter) values, then those 2 items would be contained
 * in a separate {@link DataContentEntry}.
 *
 * A {@link List} of any number of {@link DataContentEntry}s can be bundled together as part of a {@link DataContent}
 * object. That data content object is the top-level class which is to be 'zipped', per post.
 *
 * Second - {@link DataManifest}
 *
 * In addition to the {@link DataContent} objects, a 'manifest' object is also required to describe the content
 * object. That manifest contains a number of items, each of which correspond to a {@link DataContentEntry}
 * item in the {@link DataContent} object. However, instead of containing a serialized array of the objects
 * it describes, the manifest object instead only describes the first and last items in a given entry.
 *
 * These {@link DataManifest} and {@link DataContent} classes are what constitute the 'meat' of the
 * 'PublicData' and 'PrivateData' sections of the document.
 *
 * @see DataManifest
 * @see DataContent
 */
public class DataPostRecord extends Jsonifiable
{
    /**
     * Both times come from one timestamp in setRecordedTime; Display holds the local time and
     * System holds the UTC time.
     */
    private String RecordedDisplayTime;
    private String RecordedSystemTime;

    /**
     * Gets this object's RecordedDisplayTime.
     * @return This object's RecordedDisplayTime.
     */
    public String getRecordedDisplayTime()
    {
        // DataManifestEntry uses this for FirstDateTime and LastDateTime; it is null until
        // setRecordedTime is called.
        return RecordedDisplayTime;
    }

    /**
     * Sets this instance's two date values from a unix timestamp value.
     *
     * @param unixTimeStamp Timestamp to be set in this object's two date fields.
     */
    protected void setRecordedTime(long unixTimeStamp)
    {
        // Subclasses pass seconds, as from getTimeInSeconds.
        this.RecordedDisplayTime = ISO8601DateConverter.getLocalISO8601DateFromUnixTime(unixTimeStamp);
        this.RecordedSystemTime  = ISO8601DateConverter.getZuluISO8601DateFromUnixTime(unixTimeStamp);
    }
}
