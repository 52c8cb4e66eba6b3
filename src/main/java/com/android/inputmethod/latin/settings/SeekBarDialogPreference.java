/*
 * Shows a SeekBar dialog whose value is read, written and labelled entirely through a ValueProxy.
 * The owning screen sets that proxy with setInterface, which must happen before the dialog opens.
 * Progress is snapped to multiples of the step and clipped to 0..max. OK writes the value, Default
 * removes it, and Cancel writes nothing.
 */
package com.android.inputmethod.latin.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.apporbital.inputmethod.orbitalkey.R;

/**
 * A slider in a dialog, from 0 to latin:maxValue in steps of latin:stepValue. The value is read
 * and written through the ValueProxy that the screen sets, which also gives its text.
 */
public final class SeekBarDialogPreference extends DialogPreference
        implements SeekBar.OnSeekBarChangeListener {
    public interface ValueProxy {
        int readValue(final String key);

        int readDefaultValue(final String key);

        void writeValue(final int value, final String key);

        void writeDefaultValue(final String key);

        String getValueText(final int value);

        void feedbackValue(final int value);
    }

    private final int mMaxValue;
    private final int mStepValue;
    private TextView mValueView;
    private SeekBar mSeekBar;
    private ValueProxy mValueProxy;

    public SeekBarDialogPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarDialogPreference);
        // With no maxValue attribute, the bar's range is 0..0.
        mMaxValue = a.getInt(R.styleable.SeekBarDialogPreference_maxValue, 0);
        // At least 1, so the division in getValueFromProgress never divides by zero.
        mStepValue = Math.max(1, a.getInt(R.styleable.SeekBarDialogPreference_stepValue, 1));
        a.recycle();
        setDialogLayoutResource(R.layout.seek_bar_dialog);
    }

    public void setInterface(final ValueProxy proxy) {
        mValueProxy = proxy;
        // Fills the summary at once, so the row shows the stored value before the dialog is ever
        // opened.
        setSummary(proxy.getValueText(proxy.readValue(getKey())));
    }

    private int clipValue(final int value) {
        return Math.max(0, Math.min(mMaxValue, value));
    }

    private int getValueFromProgress(final int progress) {
        // Rounds to the nearest step, then clips. With max 100 and step 40, progress 90 gives
        // 2.25, which rounds to 2, so 80. Progress 100 gives 2.5, which rounds to 3, so 120,
        // clipped to 100.
        return clipValue(Math.round(progress / (float) mStepValue) * mStepValue);
    }

    @Override
    protected void onBindDialogView(final View view) {
        super.onBindDialogView(view);
        mValueView = view.findViewById(R.id.seek_bar_dialog_value);
        mSeekBar = view.findViewById(R.id.seek_bar_dialog_bar);
        mSeekBar.setMax(mMaxValue);
        final int value = mValueProxy.readValue(getKey());
        mValueView.setText(mValueProxy.getValueText(value));
        // The text shows the stored value as it is, while the bar gets it clipped to its range.
        // The listener is attached afterwards, so this setProgress does not trigger
        // onProgressChanged.
        mSeekBar.setProgress(clipValue(value));
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
        // Adds the neutral button that onClick treats as a reset.
        builder.setNeutralButton("Default", this);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        super.onClick(dialog, which);
        final String key = getKey();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The saved value is the snapped one, not the raw progress.
            final int value = getValueFromProgress(mSeekBar.getProgress());
            mValueProxy.writeValue(value, key);
            setSummary(mValueProxy.getValueText(value));
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            // Removing the key lets the reader's own default apply, and the summary shows
            // readDefaultValue.
            mValueProxy.writeDefaultValue(key);
            setSummary(mValueProxy.getValueText(mValueProxy.readDefaultValue(key)));
        }
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress,
            final boolean fromUser) {
        final int value = getValueFromProgress(progress);
        mValueView.setText(mValueProxy.getValueText(value));
        mValueProxy.feedbackValue(value);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {}
}
