package com.fendaria.cgm.activities;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the row views of a country list item.
 */
class CountryListAdapter$CountryArrayAdapterViewHolder {
    ImageView countrySelected;
    TextView  countryText;
}
