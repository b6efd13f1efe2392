/*
 * Feeds a ListView with country items, showing each item's value as text and a check image beside
 * the row whose position equals the stored selection index. The selection is held only as an
 * index. updatePosition and setupCountryList replace the state and call notifyDataSetChanged, so
 * visible rows rebind through getView.
 */
package com.fendaria.cgm.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendaria.cgm.share.ShareService;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends BaseAdapter {

	private List<ShareService.CountryItem> m_countryItemList = new ArrayList<ShareService.CountryItem>();

	/**
	 * A value of -1 means nothing is selected, so every check image stays invisible.
	 */
	private int m_currentSelectionIndex = -1;

	private final Context m_activityContext;

	public CountryListAdapter(Context context) {
		m_activityContext = context;
	}

	/**
	 * Binds the row rather than attaching a listener. It builds a new holder on every call, stores
	 * it as the tag, and reads it straight back, so the holder filled is always the one just made.
	 */
	private void configureListClickListener(final int position, View itemView) {


		final ShareService.CountryItem countryItem = (ShareService.CountryItem) getItem(position);

		final CountryArrayAdapterViewHolder holder = new CountryArrayAdapterViewHolder();

		holder.countryText = (TextView) itemView.findViewById(R.id.countryListText);
		holder.countrySelected = (ImageView) itemView.findViewById(R.id.countryListSelected);

		itemView.setTag(holder); 

		if (countryItem != null) {
			final CountryArrayAdapterViewHolder currentViewHolder = (CountryArrayAdapterViewHolder) itemView.getTag();
			currentViewHolder.countryText.setText(countryItem.getValue().toString());

			if (position == m_currentSelectionIndex) {
				currentViewHolder.countrySelected.setVisibility(View.VISIBLE);		
			} else {
				// INVISIBLE rather than GONE keeps the check image's space, so the text lines up
				// on every row.
				currentViewHolder.countrySelected.setVisibility(View.INVISIBLE);		
			}
		}
	}

	private LayoutInflater getLayoutInflater() {
		return (LayoutInflater) m_activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		return m_countryItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return m_countryItemList.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The row id is simply its position.
		return id;
	}

	@Override
	public View getView(final int position, View itemView, ViewGroup parent) {
		if (itemView == null) {
			// A recycled row view is reused as is; only a missing one is inflated.
			itemView = getLayoutInflater().inflate(R.layout.listitem_country, parent, false);
		}

		configureListClickListener(position, itemView);

		return itemView;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public void setupCountryList(List<ShareService.CountryItem> countryItemList) {
		// The caller's list is kept as given, so later changes to it show after the next notify.
		m_countryItemList = countryItemList;
		notifyDataSetChanged();
		return;
	}

	public void updatePosition(int currentSelectionIndex) {
		m_currentSelectionIndex = currentSelectionIndex;
		notifyDataSetChanged();
	}

	static class CountryArrayAdapterViewHolder {
		ImageView countrySelected;
		TextView  countryText;
	}
}
