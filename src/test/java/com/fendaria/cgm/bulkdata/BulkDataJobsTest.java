/*
 * Tests the bulk data component from Web.components() against the shared local server. setUp
 * resets the server, signs in with the default account, opts the user in and sets the transmitter
 * ID before any post is made. Posts are either produced from a stored glucose record by a
 * transmitter communication event, or built by hand and queued in the DataPostStore, after which
 * createPost sends what is queued. The tests then check the store's queue, its last-post flags and
 * the posts the server received. tearDown resets TimeBase because post() fixes the clock.
 */
package com.fendaria.cgm.bulkdata;

import static com.fendaria.cgm.host.LocalWebServer.DEFAULT_ACCOUNT;
import static com.fendaria.cgm.host.LocalWebServer.DEFAULT_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendaria.cgm.Web;
import com.fendaria.cgm.alerts2.DataPostStore;
import com.fendaria.cgm.alerts2.SyncStore;
import com.fendaria.cgm.bulkdata.data_post_objects.containers.DataPost;
import com.fendaria.cgm.bulkdata.data_post_objects.containers.PostHeader;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.LocalWebServer;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.UUID;

/** Bulk data posts through the BulkDataService that CgmApplication joined, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class BulkDataJobsTest
{
    private static final TransmitterId TX = new TransmitterId("40A1B2");

    private final LocalWebServer server = LocalWebServer.shared();
    private BulkDataComponent bulk;
    private DataPostStore store;

    @Before
    public void setUp() throws Throwable
    {
        server.reset();
        bulk = (BulkDataComponent) Web.components().getBulkDataService();
        // The store sits on the same database the component uses, so posts queued here are the
        // ones createPost finds.
        store = SyncStore.create(Web.components().getCgmDatabase());
        Web.components().getShareService().login(DEFAULT_ACCOUNT, DEFAULT_PASSWORD);
        Web.components().getCgmDal().getKeyValues().setUserOptedIn(true);
        Web.components().getCgmProvider().setTransmitterId(TX);
    }

    @After
    public void tearDown()
    {
        // Resets the clock even if a test fails after post() fixed the time.
        TimeBase.reset();
    }

    /** A post made an hour ago, so its sequence number is not the one of a post made now. */
    private String post()
    {
        TimeBase.setFixedTimeSeconds(TimeBase.currentTimeSeconds() - 3600);
        String post = new DataPost(new PostHeader(store.getPatientID(), TX, store.getInstallationID()),
                null, null, null, null).toJSON();
        // The fixed time is removed before returning so the rest of the test runs on the current
        // time.
        TimeBase.removeFixedTime();
        return post;
    }

    private void queue(String post)
    {
        // The key is the sequence number read back from the post's own JSON, so queuing the same
        // text twice uses the same number.
        store.addDataPost(((DataPost) DataPost.fromJSON(post, DataPost.class)).getSequenceNumber(), post);
    }

    @Test
    public void recordsArePostedAfterACgmUpdate() throws Throwable
    {
        long now = TimeBase.currentTimeSeconds();
        // A glucose record from 60 seconds ago for TX gives the event something to post.
        Web.components().getCgmDal().writeGlucoseRecords(Arrays.asList(new Glucose(AlgorithmState.InCalibration,
                120, 0.0, new TransmitterTimeMapping(new SystemTime(now - 60), new TransmitterTime(now - 60)), TX,
                new TransmitterTime(0), false)));

        bulk.onTransmitterCommunicationEvent();

        // The post may finish after the event call returns, so Web.await polls until the server
        // holds one post and the queue is empty; the last post time must be no earlier than the
        // start of the test.
        Web.await(() -> server.receivedDataPosts().size() == 1 && store.readDataPosts().isEmpty());
        assertTrue(store.wasLastPostSuccessful());
        assertTrue(server.receivedDataPosts().get(0).get("PublicDataContent").getAsString().contains("Hmac"));
        assertTrue(store.getLastPostTime() >= now);
    }

    private static String header(String post)
    {
        // Tests identify a post on the server by its PostHeader string.
        return JsonParser.parseString(post).getAsJsonObject().get("PostHeader").getAsString();
    }

    private long received(String post)
    {
        return server.receivedDataPosts().stream().filter(p -> p.get("PostHeader").getAsString().equals(header(post))).count();
    }

    @Test
    public void aPostTheServerHasCountsAsSentAndATamperedOneIsDropped() throws Throwable
    {
        // The same post is queued and sent twice; the server ends up with one copy and the queue
        // is empty, so a post the server already has counts as sent.
        String post = post();
        queue(post);
        bulk.createPost();
        queue(post);
        bulk.createPost();
        assertEquals(1, received(post));
        assertTrue(store.readDataPosts().isEmpty());

        // Text changed in the JSON after the post was built gives a post the server never
        // receives, yet it is still removed from the queue.
        String tampered = post().replace("Phone2", "Phone3");
        queue(tampered);
        bulk.createPost();
        assertEquals(0, received(tampered));
        assertTrue(store.readDataPosts().isEmpty());
    }

    @Test
    public void aPostThatCannotBeSentStaysQueued() throws Throwable
    {
        String post = post();
        // While the server is unavailable the post stays queued and the last post is marked
        // failed; once it is back, the next createPost sends it once, empties the queue and marks
        // success.
        server.setAvailable(false);
        queue(post);
        bulk.createPost();
        assertTrue(store.readDataPosts().contains(post));
        assertFalse(store.wasLastPostSuccessful());

        server.setAvailable(true);
        bulk.createPost();
        assertTrue(store.readDataPosts().isEmpty());
        assertEquals(1, received(post));
        assertTrue(store.wasLastPostSuccessful());
    }
}
