/*
 * Technical support screen; it supplies the contact details and layout that the shared support
 * base class uses to build the page and handle taps.
 */
package com.fendaria.cgm.activities.support;

import android.support.annotation.Nullable;

import com.fendaria.cgm.activities.R;

/**
 * Technical Support Activity
 */
public class TechnicalSupportActivity extends SupportBaseActivity
{
	@Nullable
	@Override
	protected String getEmailAddress()
	{
		return "techsupport@company.example";
	}

	@Nullable
	@Override
	protected int getFaxNavEndID()
	{
		// Zero is never used as a view ID here, because this layout is not one in which the base
		// class looks up a fax row.
		return 0;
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
		return R.layout.activity_technical_support;
	}
}
