package com.mivorio.dev540689.app525669.Helper;

import android.content.Context;
import android.text.TextUtils;

import com.mivorio.dev540689.app525669.R;

/**
 * Picks texts for the app's language.
 */
public final class LanguageManager {

    private LanguageManager() {
    }

    /** The English name when the app language is not Arabic and one is given, else the Arabic name. */
    public static String trackName(Context context, String arabic, String english) {
        boolean arabicApp = "ar".equals(context.getResources().getConfiguration().locale.getLanguage());
        return !arabicApp && !TextUtils.isEmpty(english) ? english : arabic;
    }

    /** The localized origin label for the config's origin codes, "" when unknown. */
    public static String surahOrigin(Context context, String code) {
        if ("mecca".equals(code)) return context.getString(R.string.origin_mecca);
        if ("medina".equals(code)) return context.getString(R.string.origin_medina);
        return "";
    }
}
