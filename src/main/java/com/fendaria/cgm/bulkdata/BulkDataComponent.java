/*
 * Decides when to bundle stored device data into posts, splits them to fit size and memory limits,
 * queues them and uploads them. Event handlers start background threads that call the synchronized
 * createPostIfNeeded or createPost, so only one run proceeds at a time per component. A run covers
 * the window from the stored last post time to now, builds posts for it through
 * BulkDataBundleBuilder, queues their JSON in DataPostStore, deletes older logs, then sends the
 * queued posts through the web service. The stored last post time and success flag set where the
 * next window starts and how long the next automatic run waits.
 */
package com.fendaria.cgm.bulkdata;

import com.fendaria.cgm.alerts2.DataPostStore;
import com.fendaria.cgm.bulkdata.data_post_objects.containers.DataPost;
import com.fendaria.cgm.bulkdata.webservice.BulkDataWebservice;
import com.fendaria.cgm.bulkdata.webservice.BulkDataWebserviceComponent;
import com.fendaria.cgm.bulkdata.webservice.exceptions.IntegrityCheckFailedWSException;
import com.fendaria.cgm.bulkdata.webservice.exceptions.UnknownWSException;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.ServerConfiguration;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BulkDataComponent implements BulkDataService {

    /**
     * 1024 × 1024, compared with the character length of the post's JSON string.
     */
    private static final int ONE_MEGABYTE = 1048576;
    /**
     * Delays in seconds before an automatic run: 3600 after a successful upload, 1800 after a
     * failed one.
     */
    private static final long SUCCESSFUL_POST_DELAY = TimeUnit.HOURS.toSeconds(1);
    private static final long FAILED_POST_DELAY = TimeUnit.MINUTES.toSeconds(30);
    private DataPostStore m_dal;

    BulkDataWebservice m_webService;
    private BulkDataBundleBuilder m_bundleBuilder;

    public BulkDataComponent(DataPostStore dal, ServerConfiguration environment, String currentVersion, String receiverSerialNumber) {
        m_dal = dal;
        m_webService = new BulkDataWebserviceComponent(environment, dal);
        BulkDataRecordReader recordReader = new BulkDataRecordReader(dal, currentVersion, receiverSerialNumber);
        m_bundleBuilder = new BulkDataBundleBuilder(recordReader, dal.getInstallationID());
    }

    /**
     * Removes four log kinds older than createTime; it is called with the window end once posts
     * for that window have been queued or abandoned.
     */
    private void cleanRecordsBeforeTime(long createTime) {
        m_dal.deleteTechSupportLogsBeforeTime(createTime);
        m_dal.deleteDebugLogsBeforeTime(createTime);
        m_dal.deleteCrashLogsBeforeTime(createTime);
        m_dal.deleteBluetoothLogsBeforeTime(createTime);
    }

    /**
     * Builds and queues posts for the seconds from startTime + 1 to endTime, halving the window
     * recursively when a post is over one megabyte or building it runs out of memory. The halves
     * share midTime, and the +1 keeps them from overlapping: for 100 to 200, mid is 150 and the
     * halves cover 101..150 and 151..200.
     */
    private void createPost(TransmitterId transmitterID, long startTime, long endTime) throws BulkDataException {

        // The loop repeats only after an out-of-memory split, retrying the second half in place of
        // recursing into it.
        while(true) {
            UUID userID = m_dal.getPatientID();

            try {
                // startTime counts as already posted, so the window begins one second after it.
                DataPost post = m_bundleBuilder.createPostWithTimeFrame(userID, transmitterID, startTime + 1, endTime);
                // A null post means no type had data, so nothing is stored and the last post time
                // is left as it was.
                if (post != null) {
                    if (post.toJSON().length() > ONE_MEGABYTE) {
                        //If the data post is too large to be uploaded, we need to split it in half
                        if (endTime - startTime <= 1) {
                            //a time frame of 1 second cannot be divided any further, so its data is lost
                            Log2.error(getClass().getSimpleName(), "CRITICAL FAILURE IN DATAPOST: DataPost was too large to be uploaded and could not be divided. All data within this single second is lost. Unix timestamp of DataPost: " + startTime);
                        } else {
                            //split the post in half
                            long midTime = startTime + ((endTime - startTime) / 2);
                            createPost(transmitterID, startTime, midTime);
                            createPost(transmitterID, midTime, endTime);
                        }
                    } else {
                        // Each queued post moves the last post time to its own window end; halves
                        // run in order, so it ends at the full window's end.
                        m_dal.addDataPost(post.getSequenceNumber(), post.toJSON());
                        m_dal.setLastPostTime(endTime);
                    }
                }
                // Reached after storing, splitting or finding nothing, so one pass is the usual
                // case.
                return;
            } catch (OutOfMemoryError e) {
                // With a width of one second there is no smaller window to try, so the exception
                // stops the whole run.
                if (endTime - startTime <= 1) {
                    // a time frame of 1 second cannot be divided any further, so post creation ends here
                    Log2.error(getClass().getSimpleName(), "Bulk Data Exception: DataPost creation caused a OOM Error and could not be divided. Ending Post Creation. Unix Time of post: " + startTime);
                    throw new BulkDataException();
                }

                // split the post in half and try again
                Log2.info(BulkDataComponent.class.getSimpleName(), "Caught Out of Memory Error creating DataPost from unix time: " + startTime + " to " + endTime);
                long midTime = startTime + ((endTime - startTime) / 2);
                createPost(transmitterID, startTime, midTime);
                // The first half has been handled, so the loop retries only the second half, for
                // example 151..200 after 101..150.
                startTime = midTime;
            }
        }
    }

    /**
     * A stored patient ID is what counts as being logged in.
     */
    private boolean isUserLoggedIn() {
        return m_dal.getPatientID() != null;
    }

    /**
     * Sends queued posts only when the user has opted in; otherwise they stay stored. An unknown
     * web service error marks the upload failed and stops, leaving this and later posts for the
     * next run. An integrity failure drops only that post and continues without changing the
     * success flag.
     */
    private void post() {
        if (m_dal.hasUserOptedIn()) {
            List<String> posts = m_dal.readDataPosts();

            //iterate through each data post and attempt to post them if user has opted in
            for (String postString : posts) {
                DataPost post = (DataPost) DataPost.fromJSON(postString, DataPost.class);
                try {
                    m_webService.postPatientData(post);
                    //if post successful, delete it and move to the next one
                    m_dal.deleteDataPost(post.getSequenceNumber());
                    m_dal.setWasLastPostSuccessful(true);
                } catch (UnknownWSException ex) {
                    m_dal.setWasLastPostSuccessful(false);
                    return;
                } catch (IntegrityCheckFailedWSException ex) {
                    //post failed the server's integrity check, so it is deleted
                    m_dal.deleteDataPost(post.getSequenceNumber());
                }
            }
        }
    }

    /**
     * Runs without any delay check; the window runs from the stored last post time to the current
     * time in seconds.
     */
    synchronized void createPost() {

        TransmitterId transmitterID = m_dal.getTransmitterID();
        long endTime = SystemTime.getCurrentSystemTime().getTimeInSeconds();
        long startTime = m_dal.getLastPostTime();

        // Credentials are read from the store on every run before the web service is used.
        m_webService.setCredentials(m_dal.getUsername(), m_dal.getPassword());

        try {
            createPost(transmitterID, startTime, endTime);
        } catch (BulkDataException e) {
            // A BulkDataException ends post creation early, but cleanup and upload below still
            // run.
            System.out.println("bulk data exception");
        }
        // Runs whether or not creation finished, so these four log kinds before endTime are
        // removed either way.
        this.cleanRecordsBeforeTime(endTime);
        post();
    }

    /**
     * Starts a run only for a logged-in user with a transmitter, and only after the delay matching
     * the last upload outcome. After a failure, a last post 1000 s ago gives 1000 < 1800, so
     * nothing happens.
     */
    synchronized void createPostIfNeeded() {
        if (this.isUserLoggedIn() && (m_dal.getTransmitterID() != null)) {
            //if the last post was successful wait for an hour
            long timeSinceLastPost = SystemTime.getCurrentSystemTime().getTimeInSeconds() - m_dal.getLastPostTime();
            long waitTime = m_dal.wasLastPostSuccessful() ? SUCCESSFUL_POST_DELAY : FAILED_POST_DELAY;
            if (timeSinceLastPost >= waitTime) {
                this.createPost();
            }
        }
    }

    @Override
    public void onAppEnteredForeground() {
        // Coming to the foreground takes the same delayed path as transmitter events.
        this.onTransmitterCommunicationEvent();
    }

    @Override
    public void onContactTechSupport() {
        // A tech support request skips the delay check and runs a full post on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BulkDataComponent.this.createPost();
            }
        }).start();
    }

    @Override
    public void onTransmitterCommunicationEvent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BulkDataComponent.this.createPostIfNeeded();
            }
        }).start();
    }
}
