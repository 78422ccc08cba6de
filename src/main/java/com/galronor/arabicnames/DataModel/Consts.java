/*
 * Shared string constants naming the preference key, the bundled database file, its names table
 * and columns, plus the Arabic alphabet array.
 */
package com.galronor.arabicnames.DataModel;

/**
 * Names of the preferences key, the names database, its table and columns, and the alphabet that
 * the letter strip and the quiz index.
 */
public class Consts {
    /**
     * Stored values live under this exact key text, so changing the string loses saved settings.
     */
    public static final String KEY_LOCALE = "local";

    /**
     * Must match the asset that DBAdapter copies and the file the tests delete under
     * databases/names.db.
     */
    public static final String DATABASE_NAME = "names.db";
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_TABLE_NAMES = "names";
    public static final String DATABASE_TABLE_NAMES_ID = "id";
    /**
     * The tests expect favorite 1 with fav_lang 1 after adding a name from the Arabic letter list,
     * and fav_lang 0 after adding one from an English search.
     */
    public static final String DATABASE_TABLE_NAMES_fav_lang = "fav_lang";
    public static final String DATABASE_TABLE_NAMES_ar_name = "ar_name";
    public static final String DATABASE_TABLE_NAMES_ar_meaning = "ar_meaning";
    public static final String DATABASE_TABLE_NAMES_en_name = "en_name";
    public static final String DATABASE_TABLE_NAMES_en_meaning = "en_meaning";
    public static final String DATABASE_TABLE_NAMES_favorite = "favorite";

    /**
     * The 28 letters in alphabetical order; the letter strip's tag N reads element N-1.
     */
    public static final String[] ARABIC_ALPHA = { "ا", "ب", "ت", "ث", "ج", "ح", "خ", "د", "ذ",
            "ر", "ز", "س", "ش", "ص", "ض", "ط", "ظ", "ع", "غ", "ف", "ق", "ك", "ل", "م", "ن", "ه",
            "و", "ي" };
}
