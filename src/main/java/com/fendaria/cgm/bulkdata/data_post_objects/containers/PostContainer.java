package com.fendaria.cgm.bulkdata.data_post_objects.containers;

import com.fendaria.cgm.bulkdata.BulkDataGSONHolder;
import com.fendaria.cgm.bulkdata.data_post_objects.Jsonifiable;
import com.fendaria.cgm.bulkdata.utils.CompressionHelper;

import java.util.UUID;

/**
 * A likely-serialized container object guaranteed to contain some arbitrary type of object.
 *
 * In order to use the content object, get the this object's contents via the getContent method,
 * then use the Gson().fromJson method, passing in the arbitrary type, in order to get the POJO version
 * of the object.
 */
public class PostContainer extends Jsonifiable
{
    private boolean IsZip;
    private String  Content;
    private String  Hmac;

    public PostContainer(Object contents, UUID patientId, boolean isZip)
    {
        this.IsZip      = isZip;
        // Order matters: the object is serialized first, then compressed if asked, and the HMAC is
        // taken over the final stored Content.
        String stringContents = jsonify(contents);
        stringContents  = compressIfNeeded(stringContents, isZip);
        this.Content    = stringContents;
        // The Hmac covers the compressed base64 text when IsZip is true, not the original JSON.
        this.Hmac       = CompressionHelper.calculateHMAC(patientId, this.Content);
    }

    /*
    Compresses a provided object to gzip and base64, only if requested via the isZip was set to true.
    If isZip was specified as false, then this method simply returns the string contents unmodified.
     */
    private String compressIfNeeded(String contents, boolean isZip)
    {
        byte[] contentBytes;

        if (isZip)
        {
            // getBytes() uses the platform default charset, so the bytes being compressed depend
            // on the device settings.
            contentBytes = CompressionHelper.gzip(contents.getBytes());
            contents = CompressionHelper.base64(contentBytes);
        }

        return contents;
    }

    /*
    Converts the provided object to a json representation.
     */
    private String jsonify(Object contents)
    {
        return BulkDataGSONHolder.getGSON().toJson(contents);
    }

    /**
     * Returns this {@link PostContainer} instance's contents.
     * @return This {@link PostContainer} instances contents.
     */
    public String getContent()
    {
        return this.Content;
    }
}
