/*
 * Training screen; it has no email address or fax row, so only its layout shapes the page the base
 * class builds.
 */
package com.fendaria.cgm.activities.support;

import android.support.annotation.Nullable;

import com.fendaria.cgm.activities.R;

/**
 * Training Support Activity
 */
public class TrainingActivity extends SupportBaseActivity
{
	@Nullable
	@Override
	protected String getEmailAddress()
	{
		// Passed as-is to the email helper if an email tap reaches this screen.
		return null;
	}

	@Override
	protected int getFaxNavEndID()
	{
		return 0;
	}

	@Nullable
	@Override
	protected String getFaxNumber()
	{
		return null;
	}

	@Override
	protected int getLayoutID()
	{
		return R.layout.activity_training_education;
	}
}
