package com.dradaro.qibla.appsourcehub.adpater;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The place suggestions of the manual location search, one line each.
 */
public class PickupLocationAdapter extends ArrayAdapter<String> {

    /**
     * Each description is shown as it stands in the platform's one-line list item.
     */
    public PickupLocationAdapter(Context context, List<String> descriptions) {
        super(context, android.R.layout.simple_list_item_1, descriptions);
    }
}
