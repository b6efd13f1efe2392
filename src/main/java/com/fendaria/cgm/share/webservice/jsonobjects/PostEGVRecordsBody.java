/*
 * Request body that posts a list of ServerEGV readings with a serial number.
 */
package com.fendaria.cgm.share.webservice.jsonobjects;

import java.util.List;

public class PostEGVRecordsBody {
	public String SN;

	/**
	 * Stays 0, because nothing in this class assigns it.
	 */
	private int TA = 0;
	
	public List<ServerEGV> Egvs;
}
