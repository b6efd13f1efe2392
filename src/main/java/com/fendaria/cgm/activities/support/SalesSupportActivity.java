/*
 * Sales support screen; it supplies the contact details and layout that the shared support base
 * class uses to build the page and handle taps.
 */
package com.fendaria.cgm.activities.support;

import android.support.annotation.Nullable;

import com.fendaria.cgm.activities.R;

/**
 * Sales Support Activity
 */
public class SalesSupportActivity extends SupportBaseActivity
{
	@Nullable
	@Override
	protected String getEmailAddress()
	{
		return "customerservice@company.example";
	}

	/**
	 * Read only because this layout is one of the two in which the base class fills a fax row.
	 */
	@Override
	protected int getFaxNavEndID()
	{
		return R.id.fax_salesSupport;
	}

	@Nullable
	@Override
	protected String getFaxNumber()
	{
		return "1-555-010-0199";
	}

	@Override
	protected int getLayoutID()
	{
		return R.layout.activity_sales_support;
	}
}
