/*
 * Reads a day, month and year from three fields and, depending on the button pressed, converts
 * them with PrayerTimes from Gregorian to Hijri or from Hijri to Gregorian. The result, or an
 * error message, is written into one text view. Both buttons share one click handler, which tells
 * them apart by view id.
 */
package com.dradaro.qibla.appsourcehub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.utils.PrayerTimes;
import com.dradaro.qibla.appsourcehub.utils.Utils;

import org.joda.time.LocalDate;

/**
 * A typed date as its Hijri date, or a typed Hijri date as its Gregorian date.
 */
public class DateConverter extends Utils implements View.OnClickListener {

    EditText et_day, et_month, et_year;
    TextView tv_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_converter);
        Actionbar(getResources().getStringArray(R.array.arr_categoty_title1)[11]);
        et_day = findViewById(R.id.et_day);
        et_month = findViewById(R.id.et_month);
        et_year = findViewById(R.id.et_year);
        tv_result = findViewById(R.id.tv_result);
        findViewById(R.id.btn_to_hijri).setOnClickListener(this);
        findViewById(R.id.btn_to_gregorian).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        PrayerTimes calendar = new PrayerTimes(this);
        // NumberFormatException from an empty or non-numeric field and Joda's exception for an
        // impossible date such as 31/2 are both IllegalArgumentException, so this one catch shows
        // the message for either.
        try {
            int day = Integer.parseInt(et_day.getText().toString().trim());
            int month = Integer.parseInt(et_month.getText().toString().trim());
            int year = Integer.parseInt(et_year.getText().toString().trim());
            if (view.getId() == R.id.btn_to_hijri) {
                // The Gregorian LocalDate is built first, so an invalid day or month fails before
                // any conversion.
                LocalDate hijri = calendar.hijri(new LocalDate(year, month, day));
                tv_result.setText(getString(R.string.str_hijri_line, hijri.getDayOfMonth(),
                        getResources().getStringArray(R.array.hijri_month)[hijri.getMonthOfYear()], hijri.getYear()));
            } else {
                tv_result.setText(calendar.gregorian(year, month, day).toString("EEEE d MMMM yyyy"));
            }
        } catch (IllegalArgumentException e) {
            tv_result.setText(R.string.msg_wrong_date);
        }
    }
}
