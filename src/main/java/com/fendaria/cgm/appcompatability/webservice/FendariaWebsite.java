/*
 * Holds two unrelated jobs. Instances made with a base URL fetch the FAQ list through Retrofit and
 * map failures to the same three checked exceptions as the app compatability client. Unlike that
 * client, they keep no state flags and add no header or logging. The static factories turn
 * transmitter data into Glucose objects: createWithBackfillStream walks little-endian sequence
 * records from a packet stream, and createWithEgvResponse converts a single EGV response. Both map
 * each record's transmitter time through TransmitterTimeMapping.create.
 */
package com.fendaria.cgm.appcompatability.webservice;

import com.fendaria.cgm.appcompatability.exceptions.ServerUnreachableException;
import com.fendaria.cgm.appcompatability.exceptions.ServiceUnavailableException;
import com.fendaria.cgm.appcompatability.exceptions.UnknownServerException;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.share.ShareService.FaqItem;
import com.fendaria.cgm.time.TransmitterTimeMapping;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.tx.mediator.PacketStream;
import com.fendaria.cgm.tx.messages.EgvResponse;
import com.fendaria.cgm.tx.messages.SequenceRecordIterator;

import shared.tx.protocol.data.backfill.records.SequenceRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

public class FendariaWebsite {

	private FendariaWebsiteApi m_api;
	
	private FendariaWebsite(){}
	
	/**
	 * The adapter gets only an endpoint, so no Accept header or log adapter is set.
	 */
	public FendariaWebsite(String baseURL)
	{
		RestAdapter restAdapter = new RestAdapter.Builder()
		.setEndpoint(baseURL)
		.build();
				
		m_api = restAdapter.create(FendariaWebsiteApi.class);
	}
	
	public final List<FaqItem> readFaqList() throws ServerUnreachableException,ServiceUnavailableException,UnknownServerException 
	{
		try
		{
			m_api.readFaqList();
			
			return null;
		}
		catch(RetrofitError error)
		{
			ApiError translatedError = ApiError.fromRetrofitError(error);
			ApiErrorType type = translatedError.getType();
			
			// Unlike the client, every failure other than these two, including parsed server fault
			// codes, becomes UnknownServerException here.
			if(type == ApiErrorType.ServerUnreachable)
			{
				throw new ServerUnreachableException();
			}
			else if(type == ApiErrorType.ServiceUnavailable)
			{
				throw new ServiceUnavailableException();
			}
			else
			{
				throw new UnknownServerException();
			}
		}
	}
	
    public TreeSet<File> timestampedDirectories;
	private List<FaqItem> items;

    /**
     * Only stores the folder set; this constructor builds no Retrofit API.
     */
    public FendariaWebsite(TreeSet<File> folders)
    {
        timestampedDirectories = folders;
    }

    /**
     * Parses a backfill stream into a list of Glucose objects.
     *
     * @param txId The transmitter ID of the transmitter where the backfill stream originated.
     * @param mapping Used to convert transmitter time of each record.
     * @param backfillBytes The backfill stream.
     * @return The parsed Glucose objects, or an empty list if parsing fails.
     */
    public static ArrayList<Glucose> createWithBackfillStream(
            TransmitterId txId, TransmitterTimeMapping mapping, PacketStream backfillBytes)
    {
        try
        {
            ArrayList<Glucose> glucoseList = new ArrayList<Glucose>();

            // A null stream yields an empty list rather than an error.
            if(null != backfillBytes)
            {
            	ByteBuffer byteBuffer = ByteBuffer.wrap(backfillBytes.toByteArray());
                // The byte order must be set before the iterator reads any record, since records
                // are little-endian.
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                SequenceRecordIterator iterator = new SequenceRecordIterator(byteBuffer);

                while (iterator.hasNext())
                {
                    SequenceRecord record = iterator.next();

                    // A backfilled reading gets TransmitterTime.Unknown in place of a hardware
                    // sequence number and true as the final flag, where createWithEgvResponse
                    // passes false.
                    Glucose nextGlucose = Glucose.createWithTxData(
                            record.getSequenceNumber(),
                            AlgorithmState.valueOf(record.getAlgorithmState()),
                            record.getEgv(),
                            record.getRate(),
                            TransmitterTimeMapping.create(mapping, new TransmitterTime(record.getTransmitterTime())),
                            txId,
                            TransmitterTime.Unknown,
                            true
                    );

                    glucoseList.add(nextGlucose);
                }
            }

            return glucoseList;
        }
        catch(Throwable ex)
        {
            // Any failure, from reading the stream to building a Glucose, discards the records
            // already parsed; after logging, a new empty list is returned.
            Log2.e("TransmitterBLE", "Failed to parse backfill records", ex);
            return new ArrayList<Glucose>();
        }
    }

    //Creates a Glucose object from an EgvResponse packet. Returns null if txId, mapping or
    //egvResponse is null.
    public static Glucose createWithEgvResponse(
            TransmitterId txId, TransmitterTimeMapping mapping, TransmitterTime hwSeqNumber, EgvResponse egvResponse)
    {
        if(txId != null && mapping != null && egvResponse != null)
        {
            // hwSeqNumber is passed through without a null check, unlike the other three
            // arguments.
            Glucose newGetUserEgv = com.fendaria.cgm.model.Glucose.createWithTxData(
                    egvResponse.getSequenceNumber(),
                    AlgorithmState.valueOf(egvResponse.getAlgorithmState()),
                    egvResponse.getEgv(),
                    egvResponse.getRate(),
                    TransmitterTimeMapping.create(mapping, new TransmitterTime(egvResponse.getTransmitterTime())),
                    txId,
                    hwSeqNumber,
                    false
            );

            return newGetUserEgv;
        }

        return null;
    }
}
