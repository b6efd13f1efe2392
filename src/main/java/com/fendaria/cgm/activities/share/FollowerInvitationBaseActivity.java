package com.fendaria.cgm.activities.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fendaria.cgm.activities.CircleArray;
import com.fendaria.cgm.activities.R;

/**
 * Base of the follower invitation screens: sets the screen's content view and marks the screen's
 * step in the progress circles.
 */
public abstract class FollowerInvitationBaseActivity extends Activity
{
    /**
     * The step of this screen in the invitation, counting from 0.
     */
    protected abstract int getCircleArrayIndex();

    /**
     * The layout must contain a view with ID circleArray, or onCreate fails on the cast result.
     */
    protected abstract int getContentViewID();

    /**
     * Puts the invited follower's name into the text of the given view, whose text holds the
     * placeholder for it.
     */
    protected void insertNameForField(int textViewId)
    {
        TextView textView = (TextView) findViewById(textViewId);
        // The view's text is used as a format string holding the name's placeholder; after one
        // call the placeholder is gone.
        textView.setText(String.format(textView.getText().toString(), FollowerInvitationData.getInstance().getName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The content view must be set before the circle array can be found.
        setContentView(getContentViewID());

        CircleArray circleArray = (CircleArray) findViewById(R.id.circleArray);
        // One increment per earlier step, e.g. index 2 gives two increments.
        for (int i = 0; i < getCircleArrayIndex(); i++)
        {
            circleArray.increment();
        }
    }
}
