package com.fendaria.cgm.activities;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fendaria.cgm.activities.controls.DexEditText;
import com.fendaria.cgm.activities.controls.DexListEditTextView;

public class DexAccountEditText extends DexEditText
{
    private DexListEditTextView m_parentListView;
    private String m_oldText;
    private Context context;
    private InputMethodManager m_inputMgr;

    public DexAccountEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        m_inputMgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void cancelEditing()
    {
        m_parentListView.cancelEditing();
    }

    public String getOldText()
    {
        return m_oldText;
    }

    /**
     * used to override default behavior when taking action on a back button press
     * or any other key events registered by the keyboard
     */
    @Override
    public boolean onKeyPreIme(int keyCode, @NonNull KeyEvent event)
    {
        // Only BACK cancels editing; any other key is consumed without further action.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Hides the keyboard and cancels out of editing the parent ListEditView.
            m_inputMgr.hideSoftInputFromWindow(getWindowToken(), 0);
            // m_parentListView must be set through setParentListView before BACK is pressed, or
            // this throws.
            cancelEditing();
            // Display a message letting the user know the information was not updated.
            Toast.makeText(context, getResources().getString(R.string.account_edit_no_changes), Toast.LENGTH_SHORT).show();
        }

        // The key event is always consumed.
        return true;
    }

    /**
     * set the text contents back to the stored old value
     */
    public void rollBackToOldText()
    {
        // Sets null text if setOldText was never called.
        setText(m_oldText);
    }

    public void setOldText(String oldText)
    {
        m_oldText = oldText;
    }

    public void setParentListView(DexListEditTextView parentListView)
    {
        m_parentListView = parentListView;
    }
}
