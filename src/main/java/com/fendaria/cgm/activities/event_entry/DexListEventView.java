package com.fendaria.cgm.activities.event_entry;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendaria.cgm.activities.CustomViewUtil;
import com.fendaria.cgm.activities.R;

/**
 * this class is designed to support the different list views on the event entry
 * page, in a semi-generic, but still specific way i.e. - supports changing text
 * and item icon, and uses an ImageView check box for the end image
 */
public class DexListEventView extends LinearLayout {
    private String m_eventText;
    private String m_eventEntryText;
    private String m_checkboxOnClick;

    // images
    private int m_startIcon;
    private int m_checkBox;

    // state
    private boolean m_isChecked = false;

    public DexListEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Missing string attributes come back null and missing icons come back 0, so the views
        // below get a null text or a zero resource id.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DexListView, 0, 0);
        try {
            m_eventText = a.getString(R.styleable.DexListView_listTitle); // can
            // be
            // null
            m_startIcon = a.getResourceId(R.styleable.DexListView_listStartIcon, 0);
            m_checkBox = a.getResourceId(R.styleable.DexListView_listEndArrow, 0);
            m_checkboxOnClick = a.getString(R.styleable.DexListView_listCheckboxOnClick); // can
            // be
            // null
            m_eventEntryText = a.getString(R.styleable.DexListView_listEndText); // can
            // be null
        } finally {
            // The TypedArray is recycled in finally, so it is released even if reading an
            // attribute throws.
            a.recycle();
        }

        // Inflation has to follow the attribute reads, because it applies the stored icon, text
        // and click handler.
        inflate(context);
    }

    /**
     * inflates the view and assigns any resources that have been attained via
     * custom attributes
     */
    private void inflate(Context context) {
        // creation & inflating of the view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this LinearLayout makes the inflated children direct descendants, which
        // later findViewById calls depend on.
        View view = inflater.inflate(R.layout.dex_list_event_view, this, true);

        // image
        ImageView imageView = (ImageView) view.findViewById(R.id.dex_event_icon);
        imageView.setImageResource(m_startIcon);

        // check box image and listener
        ImageView checkBox = (ImageView) view.findViewById(R.id.dex_event_check_box);
        checkBox.setImageResource(m_checkBox);
        CustomViewUtil.assignOnClick(context, checkBox, m_checkboxOnClick);

        // view text
        TextView textView = (TextView) view.findViewById(R.id.dex_event_text);
        textView.setText(m_eventText);
        textView = (TextView) view.findViewById(R.id.dex_event_entry_text);
        textView.setText(m_eventEntryText);
        // The entry text starts hidden whatever its content, and only setChecked can reveal it.
        textView.setVisibility(View.GONE); //Initially invisible
    }

    public boolean isChecked() {
        return m_isChecked;
    }

    /**
     * show the selected image, set true, and display the check box's
     * associated text if there is any
     */
    public void setChecked() {
        m_isChecked = true;
        ((ImageView) findViewById(R.id.dex_event_check_box))
                .setImageResource(R.drawable.ic_check_box_checked);

        TextView eventEntryText = (TextView) findViewById(R.id.dex_event_entry_text);
        // Shows the entry text only if it has content, so a checked row with empty text takes up
        // no space.
        if(eventEntryText.getText().length() > 0) { //Only show non-empty text
            eventEntryText.setVisibility(View.VISIBLE);
        } else {
            eventEntryText.setVisibility(View.GONE);
        }
    }

    public void setEventEntryText(String text) {
        // text must not be null. The trimmed text is stored, so whitespace alone counts as empty
        // when setChecked runs.
        m_eventEntryText = text.trim();

        TextView textView = (TextView) findViewById(R.id.dex_event_entry_text);
        textView.setText(m_eventEntryText);
    }

    /**
     * show the empty image, set false, and hide the associated text
     */
    public void setUnchecked() {
        m_isChecked = false;
        ((ImageView) findViewById(R.id.dex_event_check_box))
                .setImageResource(R.drawable.ic_check_box_unchecked);
        ((TextView) findViewById(R.id.dex_event_entry_text))
                .setVisibility(GONE);
    }


}
