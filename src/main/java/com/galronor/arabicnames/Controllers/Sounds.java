/*
 * Turns a sound's file name, such as start, into the id of raw/start, or 0 when no such resource
 * exists.
 */
package com.galronor.arabicnames.Controllers;

import android.content.Context;

public class Sounds {
    public static void play(){

    }
    public static int getsound(String str,Context ac){
        String soundName="raw/" + str;
        int soundID = ac.getResources().getIdentifier(soundName, null, ac.getPackageName());
        return soundID;
    }
}
