/*
 * A preference row whose radio button only mirrors mIsSelected. Clicks go to one listener, which
 * decides the selection and calls setSelected, and that call rebinds the row when the state
 * changes.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.RadioButton;

import com.apporbital.inputmethod.orbitalkey.R;

/**
 * A row with a radio button. A click on the row is handed to the listener; the screen decides
 * which rows are selected.
 */
public class RadioButtonPreference extends Preference {
    public interface OnRadioButtonClickedListener {
        void onRadioButtonClicked(RadioButtonPreference preference);
    }

    private boolean mIsSelected;
    private OnRadioButtonClickedListener mListener;

    public RadioButtonPreference(final Context context) {
        super(context);
        // This widget layout must contain R.id.radio_button, which onBindView looks up.
        setWidgetLayoutResource(R.layout.radio_button_preference_widget);
    }

    public void setOnRadioButtonClickedListener(final OnRadioButtonClickedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);
        ((RadioButton) view.findViewById(R.id.radio_button)).setChecked(mIsSelected);
    }

    @Override
    protected void onClick() {
        // The row never checks itself, so with no listener a click does nothing.
        if (mListener != null) {
            mListener.onRadioButtonClicked(this);
        }
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(final boolean selected) {
        // Skips the rebind when the state is unchanged, so updateSelected over all rows only
        // redraws the rows that flip.
        if (selected != mIsSelected) {
            mIsSelected = selected;
            // Rebinds the row, so the button shows the new state.
            notifyChanged();
        }
    }
}
