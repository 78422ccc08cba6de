/*
 * Reads and updates the names table through one shared static DBAdapter and turns each row into a
 * NameModel. initDb must run first: it loads the cipher key from a string resource and opens dba,
 * which every other method uses and reopens when it reports closed. The search, favourite and quiz
 * queries decrypt the Arabic name, Arabic meaning and English meaning with that key. The
 * unfiltered getNames returns stored text unchanged, and EncryptDB uses it to encrypt those three
 * columns in place.
 */
package com.galronor.arabicnames.Controllers;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.galronor.arabicnames.DataModel.Consts;
import com.galronor.arabicnames.DataModel.NameModel;
import com.galronor.arabicnames.R;
import com.galronor.arabicnames.Utlis.AESCrypt;
import com.cyreto.libs.db.DBAdapter;

import java.util.ArrayList;

public class DBController {
    /**
     * Null until initDb runs, so no other method here may be called before it.
     */
    static DBAdapter dba;
    static Activity ac;
    public static String key = "";
    /**
     * Stores the activity and reads key, then creates and opens the adapter for the database named
     * in Consts, at the folder from getDBPath.
     */
    public static void initDb(Activity _ac){
        ac = _ac;
        key = ac.getString(R.string.key);
        dba = new DBAdapter(ac.getApplicationContext(),
                Consts.DATABASE_NAME,Consts.DATABASE_VERSION,getDBPath(ac)) ;
        dba.open();
    }
    public static String getDBPath(Activity ac) {
        // For package p this gives /data/data/p/databases/, with the trailing slash included.
        return "/data/data/" + ac.getApplicationInfo().packageName + "/databases/";
    }

    /**
     * Returns every row with its text exactly as stored, so encrypted columns stay encrypted; an
     * empty table gives an empty list. Columns are read by position 0 to 8, so the table's column
     * order must match these indexes.
     */
    public static ArrayList<NameModel> getNames() {
        ArrayList<NameModel> names = new ArrayList<NameModel>();
        if (dba.isOpened() == false)
            dba.open();

        Cursor c = dba.selectAll(Consts.DATABASE_TABLE_NAMES);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                NameModel name = new NameModel();
                name.setId(c.getInt(0));
                name.setFav_lang(c.getInt(1));
                name.setAr_name(c.getString(2));
                name.setAr_meaning(c.getString(3));
                name.setEn_name(c.getString(4));
                name.setEn_meaning(c.getString(5));
                name.setGender(c.getInt(6));
                name.setFavorite(c.getInt(7));
                name.setSearch_key(c.getString(8));
                names.add(name);
            }
        }
        c.close();
        return names;
    }

    /**
     * Sets favorite to value and fav_lang to lang on the row whose id equals the model's id; the
     * NameModel object itself is left unchanged. getFavos later lists the rows whose favorite is
     * 1.
     */
    public static void ProcessFavo(NameModel name, int value, int lang) {
        if (dba.isOpened() == false)
            dba.open();
        ContentValues contentValues = new ContentValues();

        contentValues.put(Consts.DATABASE_TABLE_NAMES_favorite, value);
        contentValues.put(Consts.DATABASE_TABLE_NAMES_fav_lang, lang);
        String where[] = new String[1];
        where[0] = name.getId() + "";
        dba.updateValuesInTable(Consts.DATABASE_TABLE_NAMES, contentValues, Consts.DATABASE_TABLE_NAMES_ID, where);
    }


    /**
     * Matches en_name or search_key by prefix and sorts by search_key. A gender of 0 or 1 keeps
     * only that gender; any other value, e.g. 2, searches both. A null word becomes the text
     * "null" through String.valueOf.
     */
    public static ArrayList<NameModel> getNames(String word,int gender) {
        ArrayList<NameModel> names = new ArrayList<NameModel>();
        if (dba.isOpened() == false)
            dba.open();
        // escape single quotes so the search text can't break out of the literal
        String escapedWord = String.valueOf(word).replace("'", "''");
        String query="";
        if(gender==0 || gender==1) {
            query =
                  "SELECT * FROM names where ( en_name like '" + escapedWord + "%%' or "
                    + " " +
                    " search_key like '" + escapedWord + "%%' )   " +
                    "  and gender = "+gender+
                    " order by " +
                    "search_key" + " asc";
        }else{
            query =
                    "SELECT * FROM names where ( en_name like '" + escapedWord + "%%' or "
                            + " " +
                            " search_key like '" + escapedWord + "%%' )   " +
                            " order by " +
                            "search_key" + " asc";
        }

        Cursor c = dba.execRawQuery(query, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                NameModel name = new NameModel();
                name.setId(c.getInt(0));
                name.setFav_lang(c.getInt(1));
                // Only these three columns pass through Decrypt; a value that fails to decrypt
                // becomes null.
                name.setAr_name(Decrypt(c.getString(2)));
                name.setAr_meaning(Decrypt(c.getString(3)));
                name.setEn_name(c.getString(4));
                name.setEn_meaning(Decrypt(c.getString(5)));
                name.setGender(c.getInt(6));
                name.setFavorite(c.getInt(7));
                name.setSearch_key(c.getString(8));
                names.add(name);
            }
        }
        c.close();
        return names;
    }

    /**
     * Lists rows whose favorite is 1, with the same gender rule as the search: 0 or 1 filters, and
     * any other value lists the favourites of both.
     */
    public static ArrayList<NameModel> getFavos(int gender) {
        ArrayList<NameModel> names = new ArrayList<NameModel>();
        if (dba.isOpened() == false)
            dba.open();
        String query="";
        if(gender==0 || gender==1) {
            query = "SELECT * FROM names where  favorite = 1 and gender = " +
                            gender +
                    " order by search_key asc";
        }else{
            query = "SELECT * FROM names where  favorite = 1 order by search_key asc";
        }

        Cursor c = dba.execRawQuery(query, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                NameModel name = new NameModel();
                name.setId(c.getInt(0));
                name.setFav_lang(c.getInt(1));
                name.setAr_name(Decrypt(c.getString(2)));
                name.setAr_meaning(Decrypt(c.getString(3)));
                name.setEn_name(c.getString(4));
                name.setEn_meaning(Decrypt(c.getString(5)));
                name.setGender(c.getInt(6));
                name.setFavorite(c.getInt(7));
                name.setSearch_key(c.getString(8));
                names.add(name);
            }
        }
        c.close();
        return names;
    }

    public static ArrayList<NameModel> getQuestions(String charStr){
        ArrayList<NameModel> names = new ArrayList<NameModel>();
        if (dba.isOpened() == false)
            dba.open();
        // Matches charStr anywhere in search_key. Random order with limit 3 yields up to three
        // rows, which can differ on each call, and fewer only when fewer names match. The quiz
        // treats the first row as the answer.
        String query= "select * from names where search_key like '%"+charStr+"%' order by random() limit 3";
        Cursor c = dba.execRawQuery(query, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                NameModel name = new NameModel();
                name.setId(c.getInt(0));
                name.setFav_lang(c.getInt(1));
                name.setAr_name(Decrypt(c.getString(2)));
                name.setAr_meaning(Decrypt(c.getString(3)));
                name.setEn_name(c.getString(4));
                name.setEn_meaning(Decrypt(c.getString(5)));
                name.setGender(c.getInt(6));
                name.setFavorite(c.getInt(7));
                name.setSearch_key(c.getString(8));
                names.add(name);
            }
        }
        c.close();
        return names;
    }




//region Encrypt and Decrypt Methods
    public static void EncryptDB(){
        // Encrypts the Arabic name, Arabic meaning and English meaning of every row in place and
        // leaves the other columns untouched. getNames does not decrypt, so each run encrypts
        // whatever is stored, and a second run encrypts already encrypted text again.
        ArrayList<NameModel> names = getNames();
        for(int x =0 ; x< names.size();x++){
            Log.d("Count Down = ",(names.size()-x)+"");
            NameModel name = names.get(x);

            if (dba.isOpened() == false)
                dba.open();
            ContentValues contentValues = new ContentValues();
            contentValues.put(Consts.DATABASE_TABLE_NAMES_ar_meaning, Encrypt(name.getAr_meaning()));
            contentValues.put(Consts.DATABASE_TABLE_NAMES_ar_name, Encrypt(name.getAr_name()));
            contentValues.put(Consts.DATABASE_TABLE_NAMES_en_meaning, Encrypt(name.getEn_meaning()));
            String where[] = new String[1];
            where[0] = name.getId() + "";
            dba.updateValuesInTable(Consts.DATABASE_TABLE_NAMES, contentValues, Consts.DATABASE_TABLE_NAMES_ID, where);


            // The adapter is closed after each row and reopened by the isOpened check at the top
            // of the next pass; it stays closed after the last row.
            if (dba.isOpened())
                dba.close();
        }
    }
    /**
     * Returns the cipher text from AESCrypt, or null when it throws; the stack trace is printed
     * and the exception does not reach the caller.
     */
    public static String Encrypt(String plain){
        String cipher =null;
        try {
            cipher = AESCrypt.crypt(plain, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  cipher;
    }
    /**
     * Returns the plain text, or null when AESCrypt.decrypt throws, so decrypted fields can be
     * null.
     */
    public static String Decrypt(String cipher){
        String decrypted_plain = null;
        try {
            decrypted_plain = AESCrypt.decrypt(cipher, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted_plain;
    }
//endregion
}
