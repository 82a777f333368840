/*
 * Shows one fasting topic page. It inflates the shared shahadah layout, reads the "val" argument,
 * and picks a matching title and body string. Values "0" through "7" select topics one to eight.
 * Any other value leaves both views empty.
 */
package com.dradaro.qibla.appsourcehub.fivepillars;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.utils.LogUtils;

public class FastingFragment extends Fragment {

    TextView txt_title, txt_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the shahadah fragment layout, which provides the txt_title and txt views looked
        // up below.
        return inflater.inflate(R.layout.activity_shahadah_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must carry a non-null "val" string, because it is compared with equals
        // below.
        String val = getArguments().getString("val");
        LogUtils.i("frag1 " + val);
        // The views are looked up here because getView only returns the inflated layout after
        // onCreateView has finished.
        txt_title = getView().findViewById(R.id.txt_title);
        txt_text = getView().findViewById(R.id.txt);
        // Lets the reader select and copy the body text.
        txt_text.setTextIsSelectable(true);
        // Because of these empty defaults, an unmatched value such as "8" clears both views
        // instead of leaving the layout's own text.
        String title = "", text = "";
        // The index is zero-based: "3" selects fasting_title4 and fasting_text4.
        if (val.equals("0")) {
            title = getString(R.string.fasting_title1);
            text = getString(R.string.fasting_text1);
        } else if (val.equals("1")) {
            title = getString(R.string.fasting_title2);
            text = getString(R.string.fasting_text2);
        } else if (val.equals("2")) {
            title = getString(R.string.fasting_title3);
            text = getString(R.string.fasting_text3);
        } else if (val.equals("3")) {
            title = getString(R.string.fasting_title4);
            text = getString(R.string.fasting_text4);
        } else if (val.equals("4")) {
            title = getString(R.string.fasting_title5);
            text = getString(R.string.fasting_text5);
        } else if (val.equals("5")) {
            title = getString(R.string.fasting_title6);
            text = getString(R.string.fasting_text6);
        } else if (val.equals("6")) {
            title = getString(R.string.fasting_title7);
            text = getString(R.string.fasting_text7);
        } else if (val.equals("7")) {
            title = getString(R.string.fasting_title8);
            text = getString(R.string.fasting_text8);
        }
        txt_title.setText(title);
        txt_text.setText(text);
    }
}
