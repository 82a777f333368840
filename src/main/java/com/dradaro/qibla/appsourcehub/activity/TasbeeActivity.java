/*
 * Counts taps: the count button adds one and reset returns to zero. Every change goes through
 * show(), which stores the value and displays it as formatted by CountUtil.
 */
package com.dradaro.qibla.appsourcehub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravadex.caffeine.CountUtil;
import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.utils.Utils;

/**
 * A tasbih: each tap counts one; reset starts again at zero.
 */
public class TasbeeActivity extends Utils {

    /**
     * Held only in memory, and onCreate shows 0, so the count starts again whenever the activity
     * is recreated.
     */
    int count;
    TextView tv_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasbee);
        Actionbar(getResources().getStringArray(R.array.arr_categoty_title1)[14]);
        tv_count = findViewById(R.id.tv_count);
        findViewById(R.id.btn_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(count + 1);
            }
        });
        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(0);
            }
        });
        show(0);
    }

    /**
     * The single place that updates both the field and the text, so the two never disagree.
     */
    void show(int count) {
        this.count = count;
        tv_count.setText(CountUtil.getFormattedCount(count));
    }
}
