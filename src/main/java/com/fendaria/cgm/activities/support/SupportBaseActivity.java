/*
 * Base for the support screens. Subclasses supply a layout, an email address, a fax number and a
 * fax row ID. This class inflates the layout, fills the fax row where there is one, and routes
 * call and email taps to TechSupportHelper.
 */
package com.fendaria.cgm.activities.support;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendaria.cgm.activities.DexListNavView;
import com.fendaria.cgm.activities.R;

public abstract class SupportBaseActivity extends Activity
{
	@Nullable
	protected abstract String getEmailAddress();

	@Nullable
	protected abstract int getFaxNavEndID();

	@Nullable
	protected abstract String getFaxNumber();
	protected abstract int getLayoutID();

	/**
	 * Uses the helper's single fixed number, whichever subclass is shown.
	 */
	public void onClickCall(View tappedNavigation)
	{
		TechSupportHelper.callTechSupport(this);
	}

	public void onClickEmail(View tappedNavigation)
	{
		// The subclass's address is passed through unchanged.
		TechSupportHelper.emailSupport(this, getEmailAddress());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getLayoutID());
		// Only the billing and sales layouts hold a fax row, so the lookup is limited to them; for
		// other subclasses the fax ID and number are never read here.
		if (getLayoutID() == R.layout.activity_billing_reimbursement || getLayoutID() == R.layout.activity_sales_support)
		{
			DexListNavView fax = (DexListNavView) this.findViewById(getFaxNavEndID());
			fax.setEndText(getFaxNumber());
		}
	}
}
