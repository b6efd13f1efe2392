package com.fendaria.cgm.bulkdata.data_post_objects.containers;

import com.fendaria.cgm.bulkdata.BulkDataGSONHolder;
import com.fendaria.cgm.bulkdata.data_post_objects.Jsonifiable;

import java.util.UUID;

/**
 * Encapsulates public and private data elements, as well as PostHeader, and their respective
 * manifests.
 */
public class DataPost extends Jsonifiable
{
    private String PostId;
    private String PostedTimestamp;
    /**
     * Version is always sent as 0, since no code here changes it.
     */
    private Integer Version = 0;
    private String PostHeader;
    private String PublicDataManifest;
    private String PublicDataContent;
    private String PrivateDataManifest;
    private String PrivateDataContent;

    /**
     * Ctor for {@link DataPost} instances. If the manifest and content objects are provided,
     * they will be generated into a single postcontainer object. If the object parameters are
     * not be provided, they will be excluded from the final object.
     *
     * For example, if a {@link PostHeader} object is provided by itself, then it will be
     * generated into a post header and the public and private object parameters will be
     * left as null. However, no other combination of parameters is valid.
     * Both public parameters (manifest and content) must be provided, or not-provided.
     * Partially providing arguments will result in an invalid argument exception.
     *
     * @param postHeader                Required post header.
     * @param pubDataManifest           Optional. Public data manifest to include.
     * @param pubDataContent  Optional. One or more objects which implement {@link DataPostRecord}
     *                                  which will be included in the PublicDataContent section.
     *                                  If non-null, pubDataManifest must also be non-null.
     * @param prvDataManifest           Optional. Private data manifest to include.
     * @param prvDataContent Optional. One or more objects which implement {@link DataPostRecord}
     *                                  which will be included in the PrivateDataContent section.
     *                                  If non-null, prvDataManifest must also be non-null.
     *
     * @throws IllegalArgumentException When either the public or private parameters are partially
     *                                  provided. They must either either both be null, or both be
     *                                  non-null.
     */
    public DataPost(
        PostHeader postHeader,
        DataManifest pubDataManifest, DataContent pubDataContent,
        DataManifest prvDataManifest, DataContent prvDataContent)
    {
        boolean pubManNull = pubDataManifest == null;
        boolean pubConNull = pubDataContent  == null;

        // The check is XOR, so both null or both present pass; only a manifest without its
        // content, or content without its manifest, throws.
        if(pubManNull != pubConNull)
        {
            String err = "publicDataManifest was " + ((pubManNull)?"null":"non-null") +
                " and publicDataContent was " + ((pubConNull)?"null":"non-null") +
                ". They must either both be null, or both be non-null. ";

            throw new IllegalArgumentException(err);
        }

        boolean prvManNull = prvDataManifest == null;
        boolean prvConNull = prvDataContent  == null;

        if(prvManNull != prvConNull)
        {
            String err = "privateDataManifest was " + ((prvManNull)?"null":"non-null") +
                " and privateDataContent was " + ((prvConNull)?"null":"non-null") +
                ". They must either both be null, or both be non-null. ";

            throw new IllegalArgumentException(err);
        }

        // The patient id keys the HMAC of every section, so the same post with a different patient
        // id gets different Hmac values.
        UUID sessionId = postHeader.getPatientId();

        // The header is left uncompressed, so getSequenceNumber can parse its Content directly;
        // the four data sections are gzipped and base64-encoded.
        this.PostHeader         = containAndJsonify(postHeader,     sessionId, false);
        // A null section stays null and its field is still written only if the Gson instance
        // serializes nulls.
        this.PublicDataManifest = containAndJsonify(pubDataManifest, sessionId, true);
        this.PublicDataContent  = containAndJsonify(pubDataContent,  sessionId, true);
        this.PrivateDataManifest= containAndJsonify(prvDataManifest, sessionId, true);
        this.PrivateDataContent = containAndJsonify(prvDataContent,  sessionId, true);
    }

    /*
    Helper method for dealing with possible null objects.
     */
    private String containAndJsonify(Object obj, UUID sessionId, boolean isZip)
    {
        // Null returns null instead of a container, which is what lets the public or private
        // sections be left out.
        if(obj == null)
        {
            return null;
        }

        PostContainer cont = new PostContainer(obj, sessionId, isZip);

        // Each section is a PostContainer serialized to a string, so the outer post nests JSON
        // strings inside its JSON.
        return BulkDataGSONHolder.getGSON().toJson(cont);
    }

    /**
     * Gets the sequence number of this DataPost instance.
     *
     * @return The sequence number of this {@link DataPost} instance.
     */
    public long getSequenceNumber()
    {
        // Undoes the two layers written by the constructor: outer container JSON, then the plain
        // header JSON in Content.
        String json = PostHeader;
        PostContainer postContainer = BulkDataGSONHolder.getGSON().fromJson(json, PostContainer.class);
        json = postContainer.getContent();
        // Needs the header to have been stored with isZip false; a compressed Content would not
        // parse as JSON.
        com.fendaria.cgm.bulkdata.data_post_objects.containers.PostHeader header = BulkDataGSONHolder.getGSON().fromJson(json, PostHeader.class);

        return header.getSequenceNumber();
    }
}
