package com.dradaro.qibla.appsourcehub.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.utils.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * A screen of the More grid that lists lines under a header: here the names of Allah. The screens
 * that list other things say which cell of the grid they are and fill header and lines themselves.
 */
public class ActivityNamesList extends Utils {

    /** This screen's cell in the More grid, which gives its title. */
    int cell = 12;
    TextView tv_header;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // cell is read here, so subclasses must set it in their constructor. It indexes
        // arr_categoty_title1.
        Actionbar(getResources().getStringArray(R.array.arr_categoty_title1)[cell]);
        tv_header = findViewById(R.id.tv_header);
        list = findViewById(R.id.list);
        // lines() runs after tv_header and list are found, because overrides write the header
        // while building their lines.
        show(lines());
    }

    List<String> lines() {
        return Arrays.asList(getResources().getStringArray(R.array.names_of_allah));
    }

    void show(List<String> lines) {
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }
}
