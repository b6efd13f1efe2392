/*
 * Shows a list of countries fetched from the share web service, lets the user tap one, and on
 * Continue stores its key and moves to the legal agreements screen. A static AsyncTask does the
 * fetch in the background and hands the list to the UI thread. It shows a dialog if the server is
 * unreachable or failing. The task's list, the tapped index and the adapter are held in fields
 * that onContinue and the click listener read later.
 */
package com.fendaria.cgm.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fendaria.cgm.share.ShareService;
import com.fendaria.cgm.share.webservice_exceptions.ServerUnreachableWSException;
import com.fendaria.cgm.share.webservice_exceptions.ServiceUnavailableWSException;
import com.fendaria.cgm.share.webservice_exceptions.UnknownWSException;

import java.util.List;

public class CountryPickerActivity extends FragmentActivity {
	ListView m_countryList;
	CountryListAdapter m_countryListAdapter;
	
	int m_currentSelectionIndex = -1;
	List<ShareService.CountryItem> m_countryListItems;
	List<ShareService.CountryItem> m_itemList;
	ProgressBarCircularIndeterminate m_progressBar;

	private DexWebViewFragment m_currentWebViewFragment;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_picker);

		m_progressBar = (ProgressBarCircularIndeterminate) findViewById(R.id.cp_progressBar);

		// onPreExecute runs inside execute on this thread, so m_progressBar must be found before
		// this call.
		readCountryList readlist = new readCountryList(this);
		readlist.execute();

		// This also finds m_countryList, which the listener below needs, so it must precede
		// setOnItemClickListener.
		createListAdapters();

		m_countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
				// The index is kept here for onContinue and in the adapter for the check mark.
				m_currentSelectionIndex = position;
				m_countryListAdapter.updatePosition(position);
				m_countryListAdapter.notifyDataSetChanged();
				m_countryListAdapter.getItem(position);
			}
		});

	}	

	final void createListAdapters() {

		m_countryListAdapter = new CountryListAdapter(this);
		m_countryList = (ListView) findViewById(R.id.country_countryList);  

	}


	public void onContinue(View v) {

		// With nothing tapped yet (-1), Continue does nothing.
		if (m_currentSelectionIndex != -1) {
			// create a string copy of the selected country key
			final String selectedCountryKey = m_countryListItems.get(m_currentSelectionIndex)
					.getKey();

			// store the selected country key in the key values
			ActivitiesConnections.instance().getCgmPresentationExtension().
			getKeyValues().setCountryPickerSelected(true);
			ActivitiesConnections.instance().getCgmPresentationExtension().
			getKeyValues().setSelectedCountry(selectedCountryKey);

			// if we get here, then we've finished with this screen, so navigate to the next screen
			navigateToNextScreen();
		}	

	}

	private void navigateToNextScreen()
	{
		// navigate to the legal agreements screen
		final Intent intent = new Intent(this, LegalAgreementsActivity.class);

		// Add flags to clear activities above the target and reuse it if it is on top
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
		.putExtra("force", true)
		.putExtra("canGoBack", false);

		startActivity(intent);
		// Removes this screen so it is not left beneath the next one.
		finish();
	}

	/**
	 * Called from doInBackground, so the dialog is built and shown on the UI thread.
	 */
	final void showDialogWithString(final int messageResId) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final DexDialogBuilder netDownWaitDialog =
						new DexDialogBuilder(CountryPickerActivity.this).
						setContentText(messageResId).
						setDismissButtonVisibility(true).
						setLoggingText(getString(messageResId));

				netDownWaitDialog.show();
			}
		});
	}

	final void updateViewWithListOnUiThread(final List<ShareService.CountryItem> countryListItems) {

		// The field is set on the calling background thread; only the adapter work is posted to
		// the UI thread.
		m_countryListItems = countryListItems;;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The adapter is attached only once the list has arrived, so the list stays empty
				// until then.
				m_countryList.setAdapter(m_countryListAdapter);
				m_countryListAdapter.setupCountryList(m_countryListItems);
			}
		});
	}

	/**
	 * A static class with an explicit activity reference, so every field it touches is reached
	 * through that reference.
	 */
	static class readCountryList extends AsyncTask<Void, Void, Integer> {


		final CountryPickerActivity activity;
		readCountryList(CountryPickerActivity _activity) {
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

				// Each of the three web-service exceptions is caught below and shows a dialog
				// instead of the list.
				activity.m_itemList = ActivitiesConnections
						.instance()
						.getShareComponent()
						.readCountryList(serverUrl, cultureCode);

				// Builds a fresh adapter and finds the list view again before it is attached; the
				// click listener reads the field, so it uses this new adapter.
				activity.createListAdapters();
				activity.updateViewWithListOnUiThread(activity.m_itemList);

			} catch (ServerUnreachableWSException e) {

				activity.showDialogWithString(R.string.dex_general_no_internet);

			} catch (ServiceUnavailableWSException se) {

				// A service-unavailable error and an unknown error both show the same server-down
				// message.
				activity.showDialogWithString(R.string.dex_general_server_down);

			} catch (UnknownWSException ue) {

				activity.showDialogWithString(R.string.dex_general_server_down);

			}   

			return null;
		}

		@Override
		protected void onPostExecute(Integer drawableId)
		{
			// Runs whether the fetch succeeded or failed, so the progress bar is always hidden at
			// the end.
			activity.m_progressBar.setVisibility(View.INVISIBLE);
		}

	}
}
