package com.android.inputmethod.latin.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.settings.startericonacts.BackgroundActivity;
import com.android.inputmethod.latin.settings.startericonacts.DeleteIconActivity;
import com.android.inputmethod.latin.settings.startericonacts.EmojiIconActivity;
import com.android.inputmethod.latin.settings.startericonacts.ShiftIconActivity;
import com.android.inputmethod.latin.settings.startericonacts.SpaceBarIconActivity;
import com.apporbital.inputmethod.orbitalkey.R;

import java.util.ArrayList;

/*
 * {@link ArrayAdapter} set with the objects of type
 * {@link ThemeList}
 */

public class ThemeAdapter extends ArrayAdapter<ThemeList> {

    private int mColourId;
    private MediaPlayer mediaPlayer;

    /**
     * Resource 0 is never inflated, because getView always inflates theme_list_item itself.
     */
    public ThemeAdapter(Activity context, ArrayList<ThemeList> themes) {
        super(context, 0, themes);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Check if the existing view is being reused, otherwise inflate the view
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.theme_list_item, parent, false);
        }

        // Get the {@link ThemeList} object located at this position in the list
        ThemeList currentTheme = getItem(position);

        // Get the title from the current ThemeList object and set
        // this text on
        // the name TextView.
        TextView titleTextView = listItemView
                .findViewById(R.id.theme_name_text_view);
        titleTextView.setText(currentTheme.getNewTitle());

        // Find the ImageView in the theme_list_item.xml layout with the ID
        // icon.
        ImageView thumbNail = listItemView
                .findViewById(R.id.icon);

        // Check if an image is provided for this theme or not
        if (currentTheme.hasNoImage()) {
            // Hide the ImageView (set visibility to GONE)
            thumbNail.setVisibility(View.GONE);
        } else {
            // Set the ImageView to the image resource specified in the
            // ThemeList object
            thumbNail.setImageResource(currentTheme.getImageResourceId());
        }

        // sets up onClick listeners
        // variables are defined so that they can be used in an inner class
        LinearLayout themeContainer = listItemView.findViewById(R.id.theme_container);
        final Context context = getContext();

        // Clicks are routed by list index, not by title. Indexes 0 to 7 must match the order of
        // the entries added in ThemeSettingsActivity. Any other index does nothing.
        themeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == 0) {
                    context.startActivity(new Intent(context, SpaceBarIconActivity.class));
                }

                if (position == 1) {
                    context.startActivity(new Intent(context, BackgroundActivity.class));
                }
                if (position == 2) {
                    context.startActivity(new Intent(context, ShiftIconActivity.class));
                }
                if (position == 3) {
                    context.startActivity(new Intent(context, DeleteIconActivity.class));
                }
                if (position == 4) {
                    context.startActivity(new Intent(context, EmojiIconActivity.class));
                }
                // The settings screen is finished here. The cast holds because the constructor
                // only accepts an Activity.
                if (position == 5) {
                    context.startActivity(new Intent(context, KeyColourPicker.class));
                    ((Activity)getContext()).finish();
                }
                // SuggestStripColourPicker starts a new ThemeSettingsActivity when its dialog
                // closes, so finishing here avoids a second copy of the settings screen on the
                // back stack.
                if (position == 6) {
                    context.startActivity(new Intent(context, SuggestStripColourPicker.class));
                    ((Activity)getContext()).finish();
                }
                if (position == 7) {
                    context.startActivity(new Intent(context, HintColourPicker.class));
                }
            }
        });

        // Return the whole list item layout so that it can be shown in the
        // ListView
        return listItemView;
    }
}
