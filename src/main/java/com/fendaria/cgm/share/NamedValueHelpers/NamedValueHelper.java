package com.fendaria.cgm.share.NamedValueHelpers;

import com.fendaria.cgm.alerts.CgmService;
import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.share.webservice.ShareWebservice;
import com.fendaria.cgm.share.webservice_exceptions.BaseWSException;
import com.fendaria.cgm.share.webservice_exceptions.NamedValueUpdateFailedWSException;

import java.util.List;

/**
 * Keeps the locally stored named values and the server's copies in step, in both directions,
 * through the Share webservice.
 */
public class NamedValueHelper {
	private ShareWebservice m_webservice;
	private CgmDatabase m_dal;
	private CgmService m_cgmp;
	
	/**
	 * names we don't understand will be ignored. names we do understand but the server doesn't yet have will be added.
	 * @param webservice should not be null
	 * @param dal should not be null
	 */
	public NamedValueHelper(ShareWebservice webservice, CgmDatabase dal, CgmService cgmp) {
		m_webservice = webservice;
		m_dal = dal;
		m_cgmp = cgmp;
	}
	
	/** 
	 * This function is used for synchronously uploading specific NamedValues to the server. Communication failures are
	 * not thrown, they are reported through the return value.
	 * @return false, if the upload fails
	 */
	private boolean internalUpload(NamedValues nv) {
		String name = nv.name();
		// The value is read from the database at upload time, so the server gets whatever is
		// current now, not what was current when the upload was requested.
		String value = nv.getValueFromDatabase(m_dal);
		
		// We'll be conservative and assume it failed until we succeed.
		boolean didSucceed = false;
		
		try {
			// Update is tried first because a value normally already exists; only a
			// NamedValueUpdateFailedWSException falls through to create, while any other
			// webservice error skips the create.
			try {
				// first try to modify the value
				m_webservice.UpdateNamedValue(name, value);
			}
			catch(NamedValueUpdateFailedWSException e) {
				// If the update failed, try creating the value instead.
				m_webservice.CreateNamedValue(name, value);
			}
			// Reached only when update or create returned without throwing.
			didSucceed = true;
		}
		catch(BaseWSException e1) {
			// any communication issue leaves the upload marked as failed
		}
		
		// Exceptions that are not BaseWSException are not caught here and reach the caller.
		return didSucceed;
	}
	
	/**
	 * grabs values from the server and makes appropriate in-memory changes. This call will
	 * gracefully fail if there are any communication problems or issues.
	 */
	public void loadAllNamedValues() {
		try {
			// step 1: get the list of all names
			List<String> names = m_webservice.ListValueNames();
			
			// step 2: for each name we know about, retrieve its value (if necessary).
			for(NamedValues nv : NamedValues.values()) {
				// Names the server lacks are skipped and left as stored locally; server names with
				// no matching enum constant are never read.
				if (names.contains(nv.name()))
				{
					String readVal = m_webservice.ReadNamedValue(nv.name());
					// If one read fails, the remaining names are not read, but values already
					// stored stay stored.
					nv.storeValueIntoDatabase(m_dal, m_cgmp, readVal);
				}
			}
		}
		catch(BaseWSException e) {
			// we generally can't take any recovery action if we fail here.
			Log2.error(NamedValueHelper.class.getSimpleName(), "Failed to load name/value pair!", e);
		}
	}
	
	/** 
	 * This function is used for uploading specific NamedValues to the server.  If the upload fails, the NamedValues are marked as dirty in case
	 * we need to upload them later.
	 */
	public void uploadNamedValue(NamedValues nv) {
		// Only upload if the user has opted in for sharing.
		if (m_dal.getKeyValues().hasUserOptedIn())
		{
			// Only this flag is set, not which value failed, so the retry in
			// uploadNamedValuesIfNeeded re-sends every value.
			if (internalUpload(nv) == false)
			{
				// we need to remember that we failed, we'll try again later
				m_dal.getKeyValues().setNamedValueNeedsUpload(true);
			}
		}
	}
	
	/** 
	 * This function is used to upload all NamedValues to the server as soon as some are found to be "dirty."  This needs a better name or some-such.
	 */
	public void uploadNamedValuesIfNeeded() {
		// Only upload if the user has opted in for sharing and some value has been marked for upload.
		if (m_dal.getKeyValues().hasUserOptedIn() && m_dal.getKeyValues().getNamedValueNeedsUpload())
		{
			// if any one of them fails, we WILL fail the whole operation and we will remember to retry'em later.
			for(NamedValues nv : NamedValues.values()) {
				// Values are sent in enum declaration order, and one failure stops the loop, so
				// later values are left for the next retry.
				if (internalUpload(nv) == false)
				{
					Log2.warning(NamedValueHelper.class.getSimpleName(), "We failed to upload our Named Values; we'll have to try again later.");
					// The flag is set again so the pending upload survives until a full pass
					// succeeds.
					m_dal.getKeyValues().setNamedValueNeedsUpload(true);
					return;
				}
			}
			// We successfully reported, so we don't have to try again.
			m_dal.getKeyValues().setNamedValueNeedsUpload(false);
		}
	}
}
