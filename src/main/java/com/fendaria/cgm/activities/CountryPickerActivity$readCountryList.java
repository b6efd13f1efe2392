package com.fendaria.cgm.activities;

import android.os.AsyncTask;
import android.view.View;

import com.fendaria.cgm.share.webservice_exceptions.ServerUnreachableWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServiceUnavailableWSException;
import com.fendaria.cgm.share.webservice_exceptions.UnknownWSException;

/**
 * Loads the country list off the UI thread, shows a progress bar meanwhile, and shows a dialog on
 * network or service errors.
 */
class CountryPickerActivity$readCountryList extends AsyncTask<Void, Void, Integer> {


	final CountryPickerActivity activity;
	CountryPickerActivity$readCountryList(CountryPickerActivity _activity) {
		activity = _activity;
	}

	@Override
	protected void onPreExecute() {
		activity.m_progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Integer doInBackground(Void... params) {

		try {

			// get the country list url
			final String serverUrl = ActivitiesConnections.instance()
					.getCgmPresentationExtension().getKeyValues()
					.getCountryUrl();

			// get the culture code which represents the language in which to
			// display the request data.
			final String cultureCode = WebUrlBuilder
					.getCultureCode();

			// The list is fetched with the stored country URL and the current culture code.
			activity.m_itemList = ActivitiesConnections
					.instance()
					.getShareComponent()
					.readCountryList(serverUrl, cultureCode);

			// createListAdapters also touches views from this background thread; only setting the
			// adapter is posted to the UI thread.
			activity.createListAdapters();
			activity.updateViewWithListOnUiThread(activity.m_itemList);

		} catch (ServerUnreachableWSException e) {

			activity.showDialogWithString(R.string.dex_general_no_internet);

		} catch (ServiceUnavailableWSException se) {

			activity.showDialogWithString(R.string.dex_general_server_down);

		} catch (UnknownWSException ue) {

			activity.showDialogWithString(R.string.dex_general_server_down);

		}   

		// The result is unused; onPostExecute only hides the progress bar.
		return null;
	}

	@Override
	protected void onPostExecute(Integer drawableId)
	{
		activity.m_progressBar.setVisibility(View.INVISIBLE);
	}

}
