/*
 * Menu screen that opens one of four support screens, depending on which entry was tapped. Only
 * the technical entry also notifies the bulk data service.
 */
package com.fendaria.cgm.activities.support;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.R;

public class ContactFendariaActivity extends FragmentActivity
{
	/**
	 * Compares the tapped view's ID with the four contact entries in order; an ID that matches
	 * none of them opens nothing and logs nothing.
	 */
	public void onClickNavigate(View tappedNavigation)
	{
		int tappedID = tappedNavigation.getId();
		
		if (R.id.contact_fendaria_sales == tappedID)
		{
			Intent salesSupportIntent = new Intent(this, SalesSupportActivity.class);
			startActivity(salesSupportIntent);
		}
		else if (R.id.contact_fendaria_technical == tappedID)
		{
			Intent techSupportIntent = new Intent(this, TechnicalSupportActivity.class);
			startActivity(techSupportIntent);
			// Runs after the launch request, so the notification is sent even though the new
			// screen has not appeared yet.
			ActivitiesConnections.instance().getBulkDataService().onContactTechSupport();
		}
		else if (R.id.contact_fendaria_training == tappedID)
		{
			Intent trainingSupportIntent = new Intent(this, TrainingActivity.class);
			startActivity(trainingSupportIntent);
		}
		else if (R.id.contact_fendaria_billing == tappedID)
		{
			Intent billingSupportIntent = new Intent(this, BillingActivity.class);
			startActivity(billingSupportIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must contain the four entry IDs tested above for the taps to lead anywhere.
		setContentView(R.layout.activity_contact_fendaria);
	}
}
