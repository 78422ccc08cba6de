/*
 * Holds one row of the names table as plain fields with getters and setters; DBController fills it
 * by column position. Whether the text fields are readable depends on the query. The search,
 * favourite and quiz queries store the decrypted Arabic name, Arabic meaning and English meaning,
 * while the unfiltered getNames leaves them as stored. Fields get no checks or defaults beyond
 * Java's zero and null.
 */
package com.galronor.arabicnames.DataModel;

public class NameModel {
    private int id;
    private int fav_lang;
    private String ar_name;
    private String ar_meaning;
    private String en_name;
    private String en_meaning;
    private String search_key;
    private int gender;
    /**
     * 1 marks a favourite; getFavos selects rows with this value.
     */
    private int favorite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFav_lang() {
        return fav_lang;
    }

    public void setFav_lang(int fav_lang) {
        this.fav_lang = fav_lang;
    }

    public String getAr_name() {
        return ar_name;
    }

    public void setAr_name(String ar_name) {
        this.ar_name = ar_name;
    }

    public String getAr_meaning() {
        return ar_meaning;
    }

    public void setAr_meaning(String ar_meaning) {
        this.ar_meaning = ar_meaning;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getEn_meaning() {
        return en_meaning;
    }

    public void setEn_meaning(String en_meaning) {
        this.en_meaning = en_meaning;
    }

    public String getSearch_key() {
        return search_key;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
