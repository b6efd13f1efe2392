/*
 * Fills a vertical list of rows from a Follower. Each alert's on/off row is always shown, while
 * its threshold and delay rows are shown only when that alert is on. setTrendAccessViewVisible
 * decides whether the trend graph row shows, and setFollower keeps that choice, so the two can be
 * called in either order.
 */
package com.fendaria.cgm.activities.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fendaria.cgm.activities.CustomViewUtil;
import com.fendaria.cgm.activities.DexListNavView;
import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.model.Follower;

/**
 * Lists a follower's trend graph access and alert settings, one row each; rows of alerts that are
 * off show only their on/off state.
 */
public class DexFollowerSettingsList extends LinearLayout
{
    public DexFollowerSettingsList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are inflated as children of this layout, so findViewById on this view finds them.
        inflater.inflate(R.layout.dex_follower_settings_list, this, true);
    }

    private String formatThreshold(int threshold)
    {
        // The threshold is passed through MMOLUtil.getDisplayValue and formatted with the current
        // unit label by the share_mgdl pattern.
        return String.format(getContext().getString(R.string.share_mgdl), MMOLUtil.getDisplayValue(threshold), MMOLUtil.getEGVUnits());
    }

    private void setRow(int rowId, String text, boolean visible)
    {
        // Every rowId must belong to a DexListNavView in the inflated layout; the text is set even
        // when the row is hidden.
        DexListNavView row = (DexListNavView) findViewById(rowId);
        row.setEndText(text);
        row.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private String onOff(boolean enabled)
    {
        return getContext().getString(enabled ? R.string.alert_text_on : R.string.alert_text_off);
    }

    public void setFollower(Follower follower)
    {
        // The trend row's visibility is read back from itself, so only its text changes here.
        setRow(R.id.review_allow_trend_graph_view, onOff(follower.hasTrendPermission()), findViewById(R.id.review_allow_trend_graph_view).getVisibility() == View.VISIBLE);
        setRow(R.id.review_urgent_low, onOff(follower.isUrgentLowEnabled()), true);
        // For example, with urgent low off, its row reads off and its threshold row is gone.
        setRow(R.id.review_urgent_low_threshold, formatThreshold(follower.getUrgentLowThreshold()), follower.isUrgentLowEnabled());
        setRow(R.id.review_low, onOff(follower.isLowEnabled()), true);
        setRow(R.id.review_low_threshold, formatThreshold(follower.getLowThreshold()), follower.isLowEnabled());
        setRow(R.id.review_low_delay, CustomViewUtil.formatAlertRepeatValue(getContext(), follower.getLowDelay()), follower.isLowEnabled());
        setRow(R.id.review_high, onOff(follower.isHighEnabled()), true);
        setRow(R.id.review_high_threshold, formatThreshold(follower.getHighThreshold()), follower.isHighEnabled());
        setRow(R.id.review_high_delay, CustomViewUtil.formatAlertRepeatValue(getContext(), follower.getHighDelay()), follower.isHighEnabled());
        setRow(R.id.review_no_data, onOff(follower.isNoDataEnabled()), true);
        setRow(R.id.review_no_data_delay, CustomViewUtil.formatAlertRepeatValue(getContext(), follower.getNoDataDelay()), follower.isNoDataEnabled());
    }

    public void setTrendAccessViewVisible(boolean visible)
    {
        // The row and its border always share one visibility.
        findViewById(R.id.review_allow_trend_graph_view).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.review_allow_trend_graph_view_border).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
