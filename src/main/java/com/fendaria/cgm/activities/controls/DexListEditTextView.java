/*
 * A form row that combines a title, a single text field and an image button that switches between
 * edit and save modes. A click on the button outside edit mode records the current text for
 * rollback, fades the icon to save, makes the field focusable and shows the keyboard. A second
 * click, or Enter or Done from the keyboard, goes through tryToSave, which leaves edit mode and
 * hands the text to the OnSaveListener on a new thread, restoring the recorded text if it returns
 * false. Rows given the same sibling array close each other's editing, and all view changes are
 * posted to the main looper.
 */
package com.fendaria.cgm.activities.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendaria.cgm.activities.DexAccountEditText;
import com.fendaria.cgm.activities.R;

import java.util.Arrays;

public class DexListEditTextView extends LinearLayout {

    /**
     * The icon image is swapped at the end of each fade-out animation, not at the moment of the
     * click.
     */
    public ImageView editButton;

    private String m_text     = "";
    /**
     * Lets the anonymous listeners compare against this row, where a bare this would mean the
     * listener.
     */
    DexListEditTextView m_this = this;
    Context m_context;
    /**
     * Rows that may not be edited at the same time; the array may include this row, which the
     * click loop skips by identity.
     */
    DexListEditTextView[] m_siblingArray;
    Animation m_fadeIn;
    Animation m_fadeEditToSave;
    Animation m_fadeSaveToEdit;
    DexAccountEditText m_editText;
    OnSaveListener m_onSaveListener;

    /**
     * onSave is called on a background thread, and returning false rolls the field back to the
     * text recorded when editing began. A listener must be set with setOnSave before any save,
     * since tryToSave calls it without a check.
     */
    public static abstract class OnSaveListener {
        protected abstract boolean onSave(String newText);
    }

    public DexListEditTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        m_context = context;

        // Inflation must come first because every setup step below looks up child views by id.
        inflate();

        String title        = getCustomAttribute(attributeSet, R.styleable.DexListEditTextView_titleText);
        String hint         = getCustomAttribute(attributeSet, R.styleable.DexListEditTextView_hintText);
        // inputType is read back as a hex string such as "0x81"
        int inputType       = Integer.parseInt(getCustomAttribute(attributeSet, R.styleable.DexListEditTextView_android_inputType).replace("0x", ""), 16);
        // Both inputType and maxLength must be set in the layout XML: getString gives null for an
        // absent attribute, and parsing it then throws, aborting construction.
        int maxLength       = Integer.valueOf(getCustomAttribute(attributeSet,  R.styleable.DexListEditTextView_android_maxLength));

        editButton = (ImageView) findViewById(R.id.dex_list_edit_image);

        setupAnimations();
        setupEditButton();
        setupTitleText(title);
        setupTextField(hint, inputType, maxLength);
    }

    private String getCustomAttribute(AttributeSet attributeSet, int index) {
        String value = "";

        // A fresh TypedArray is obtained on each call, and it is recycled in the finally block
        // even if getString throws.
        TypedArray theme = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.DexListEditTextView, 0, 0);

        if (theme != null) {
            try {
                value = theme.getString(index);
            }
            finally {
                theme.recycle();
            }
        }

        return value;
    }

    private void inflate () {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate(R.layout.dex_list_edit_text_view, this, true);
    }

    /**
     * The runnable is always posted, even from the main thread, so it runs after the current call
     * returns. Posted runnables run in the order they were posted.
     */
    final void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The three flags change together, and other rows read isClickable as the sign that this row
     * is editing.
     */
    final void setFocused(final boolean focused) {
        runOnUiThread(new Runnable() { public void run () {
            m_editText.setFocusableInTouchMode(focused);
            m_editText.setFocusable(focused);
            m_editText.setClickable(focused);
        }});
    }

    final void setKeyboardVisibility(final boolean visible) {
        runOnUiThread(new Runnable() { public void run () {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (visible) {
                // Focus is requested first so that the keyboard attaches to this field.
                m_editText.requestFocus();
                imm.showSoftInput(m_editText, 0);
            }
            else {
                imm.hideSoftInputFromWindow(m_editText.getWindowToken(), 0);
            }
        }});
    }

    /**
     * Each fade-out swaps the icon when it ends and then fades the new icon in. Edit-to-save shows
     * the save icon, and save-to-edit shows the edit icon.
     */
    private void setupAnimations () {
        m_fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.full_fade_in);

        m_fadeEditToSave = AnimationUtils.loadAnimation(getContext(), R.anim.full_fade_out);
        m_fadeEditToSave.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationEnd(Animation animation) {
                editButton.setImageResource(R.drawable.ic_save_black_24dp);
                editButton.startAnimation(m_fadeIn);
            }
        });

        m_fadeSaveToEdit = AnimationUtils.loadAnimation(getContext(), R.anim.full_fade_out);
        m_fadeSaveToEdit.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationEnd(Animation animation) {
                editButton.setImageResource(R.drawable.ic_mode_edit_black_24dp);
                editButton.startAnimation(m_fadeIn);
            }
        });
    }

    private void setupEditButton () {
        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only one field in the sibling group may be edited at a time
                if (m_siblingArray != null) {
                    for (DexListEditTextView listView : m_siblingArray) {
                        // An editing sibling is switched back to the edit icon and rolled back, so
                        // its unsaved text is discarded.
                        if (m_this != listView && listView.getDexAccountEditText().isClickable()) {
                            listView.setFocused(false);
                            listView.fadeSaveToEdit();
                            listView.getDexAccountEditText().rollBackToOldText();
                        }
                    }
                }

                // Focus marks edit mode. Because setFocused is posted, the check sees the state
                // from before this click.
                if (m_editText.isFocused()) {
                    tryToSave();
                }
                else {
                    // This is the snapshot that a rejected save or cancelEditing restores.
                    m_editText.setOldText(m_editText.getText().toString());
                    editButton.startAnimation(m_fadeEditToSave);
                    setFocused(true);
                    setKeyboardVisibility(true);
                }
            }
        });
    }

    private void setupTextField (String hint, int inputType, int maxLength) {
        m_editText = (DexAccountEditText) findViewById(R.id.dex_list_edit_text);

        m_editText.setHint(hint);
        m_editText.setText(m_text);
        m_editText.setInputType(inputType);

        // The length limit is appended to any existing filters instead of replacing them.
        InputFilter[] filters = m_editText.getFilters();
        filters = Arrays.copyOf(filters, filters.length + 1);
        filters[filters.length - 1] = new InputFilter.LengthFilter(maxLength);
        m_editText.setFilters(filters);

        m_editText.setParentListView(this);

        m_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() { public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            boolean handled = false;

            // Enter from a hardware key or Done from the soft keyboard saves. The event is null
            // for many keyboard actions, hence the check.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                handled = true;
            }
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handled = true;
            }

            if (handled) {
                tryToSave();
            }

            return true;
        }});
    }

    private void setupTitleText (String title) {
        TextView textView = (TextView) findViewById(R.id.dex_list_edit_title);
        textView.setText(title);
    }

    final void tryToSave() {
        editButton.startAnimation(m_fadeSaveToEdit);
        setFocused(false);
        setKeyboardVisibility(false);

        // The text is read now, before the posted focus and keyboard changes run, and the same
        // string is passed to the listener.
        final String newText = m_editText.getText().toString();

        // The listener runs off the UI thread; a rejected save restores the previous text
        final Thread validateSaveThread = new Thread( new Runnable() { public void run() {
            if (m_onSaveListener.onSave(newText) == false) {
                runOnUiThread(new Runnable() { public void run () {
                    getDexAccountEditText().rollBackToOldText();
                }});
            }
        }});

        validateSaveThread.start();
    }

    /**
     * Leaves edit mode and restores the recorded text without calling the save listener. The whole
     * sequence is posted, so this may be called from any thread.
     */
    public void cancelEditing() {
        runOnUiThread(new Runnable() {
            public void run() {
                editButton.startAnimation(m_fadeSaveToEdit);
                setFocused(false);
                setKeyboardVisibility(false);
                m_editText.rollBackToOldText();
            }
        });
    }

    public void fadeSaveToEdit () {
        editButton.startAnimation(m_fadeSaveToEdit);
    }

    public DexAccountEditText getDexAccountEditText () {
        return m_editText;
    }

    public String getOldText () {
        return m_editText.getOldText();
    }

    public boolean isEditing () {
        return m_editText.isFocused();
    }

    public void setOnSave(OnSaveListener onSaveListener) {
        m_onSaveListener = onSaveListener;
    }

    public void setSiblingList (DexListEditTextView[] list) {
        m_siblingArray = list;
    }

    public void setText(final String text) {
        // m_text is only applied to the field during construction, while later calls update the
        // field through the posted runnable.
        m_text = text;

        runOnUiThread(new Runnable() { public void run() {
            if (m_editText != null) {
                m_editText.setText(text);
            }
        }});
    }
}
