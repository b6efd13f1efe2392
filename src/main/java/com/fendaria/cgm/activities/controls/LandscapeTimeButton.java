/*
 * A Button with two visual states for use in a group of choices. select shows orange bold text and
 * disables clicks so the chosen button cannot be pressed again, while deselect restores dark gray,
 * normal weight and clickability.
 */
package com.fendaria.cgm.activities.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class LandscapeTimeButton extends Button {
    public LandscapeTimeButton(Context context){
        super(context);
    }

    public LandscapeTimeButton(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    public LandscapeTimeButton(Context context, AttributeSet attributeSet, int i){
        super(context, attributeSet, i);
    }

    public LandscapeTimeButton(Context context, AttributeSet attributeSet, int i, int i2){
        super(context, attributeSet, i, i2);
    }

    public void select(){
        setTextColor( getResources().getColor(com.fendaria.cgm.activities.R.color.dex_orange));
        // Passing a null typeface keeps the default family and changes only the style.
        setTypeface(null, Typeface.BOLD);
        setClickable(false);
    }

    public void deselect(){
        setTextColor(getResources().getColor(com.fendaria.cgm.activities.R.color.dex_dark_gray));
        setTypeface(null, Typeface.NORMAL);
        setClickable(true);
    }
}
