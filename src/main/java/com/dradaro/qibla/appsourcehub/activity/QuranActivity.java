/*
 * Lists the surahs from the surah_names resource, each numbered from 1, with its ayah count taken
 * from QuranInfo.SURA_NUM_AYAHS at the same index. That array must therefore be at least as long
 * as the names.
 */
package com.dradaro.qibla.appsourcehub.activity;

import com.dradaro.qibla.appsourcehub.R;
import com.obritra.appsourcehub.utils.QuranInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The 114 surahs with their numbers of ayahs.
 */
public class QuranActivity extends ActivityNamesList {

    public QuranActivity() {
        cell = 2;
    }

    @Override
    List<String> lines() {
        String[] names = getResources().getStringArray(R.array.surah_names);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            lines.add(getString(R.string.str_surah_line, i + 1, names[i], QuranInfo.SURA_NUM_AYAHS[i]));
        }
        return lines;
    }
}
