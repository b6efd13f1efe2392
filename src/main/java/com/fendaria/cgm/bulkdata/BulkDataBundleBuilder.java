/*
 * Assembles one data post for a time window out of server records read through
 * BulkDataRecordReader. Record types are split into a public and a private group. Each group
 * becomes a content object holding one entry per type that returned records, and a manifest is
 * derived from it with one entry per content entry. Types with no records are left out, and a
 * group with no records at all becomes null. The whole post is null only when both groups are
 * empty.
 */
package com.fendaria.cgm.bulkdata;

import com.fendaria.cgm.bulkdata.data_post_objects.containers.DataContent;
import com.fendaria.cgm.bulkdata.data_post_objects.containers.DataContentEntry;
import com.fendaria.cgm.bulkdata.data_post_objects.containers.DataManifest;
import com.fendaria.cgm.bulkdata.data_post_objects.containers.DataManifestEntry;
import com.fendaria.cgm.bulkdata.data_post_objects.containers.DataPost;
import com.fendaria.cgm.bulkdata.data_post_objects.containers.PostHeader;
import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostRecord;
import com.fendaria.cgm.bulkdata.data_post_objects.records.DataPostRecordType;
import com.fendaria.cgm.model.TransmitterId;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BulkDataBundleBuilder {

    private BulkDataRecordReader m_recordReader;
    /**
     * Stamped into the header of every post built by this builder.
     */
    private UUID m_installationID;

    public BulkDataBundleBuilder(BulkDataRecordReader recordReader, UUID installationID) {
        m_recordReader = recordReader;
        m_installationID = installationID;
    }

    /**
     * Returns null rather than an empty container, which is how createPostWithTimeFrame detects
     * that a group had nothing in the window.
     */
    private DataContent createDataContent(List<DataPostRecordType> types, long startTime, long endTime) {
        List<DataContentEntry> contentEntries = new ArrayList<>();
        //initialize data content entries based on the list of data types given
        for (DataPostRecordType type : types) {
            // The types are queried in the order the list gives, so entries keep that order.
            DataContentEntry contentEntry = createDataContentEntry(type, startTime, endTime);
            if (contentEntry != null) {
                contentEntries.add(contentEntry);
            }
        }

        if (contentEntries.size() == 0) {
            return null;
        } else {
            return new DataContent(contentEntries);
        }
    }

    /**
     * A type that yields no records gives null, so createDataContent leaves it out instead of
     * adding an empty entry.
     */
    private DataContentEntry createDataContentEntry(DataPostRecordType type, long startTime, long endTime) {
        //read the server records from the reader
        List<DataPostRecord> records = m_recordReader.readServerRecords(type, startTime, endTime);
        return records.size() == 0 ? null : new DataContentEntry(type, records);
    }

    /**
     * Builds the manifest from the finished content, so both list the same types in the same
     * order; a null group stays null.
     */
    private DataManifest createDataManifest(DataContent content) {
        if (content == null) {
            return null;
        } else {
            List<DataManifestEntry> manifestEntries = new ArrayList<>();

            //transform each data content into a data manifest
            for (DataContentEntry contentEntry : content.getEntries()) {
                manifestEntries.add(new DataManifestEntry(contentEntry));
            }

            return new DataManifest(manifestEntries);
        }
    }

    /**
     * The header is built first but only used when at least one group has data. Either manifest
     * and content pair may be null when only the other group has records.
     */
    public DataPost createPostWithTimeFrame(UUID userID, TransmitterId transmitterID, long startTime, long endTime) {
        PostHeader postHeader = new PostHeader(userID, transmitterID, m_installationID);

        DataContent publicContent = createDataContent(DataPostRecordType.getPublicDataTypes(), startTime, endTime);
        DataContent privateContent = createDataContent(DataPostRecordType.getPrivateDataTypes(), startTime, endTime);
        if (publicContent == null && privateContent == null) {
            return null;
        }

        DataManifest publicManifest = createDataManifest(publicContent);
        DataManifest privateManifest = createDataManifest(privateContent);

        return new DataPost(postHeader, publicManifest, publicContent, privateManifest, privateContent);
    }
}
