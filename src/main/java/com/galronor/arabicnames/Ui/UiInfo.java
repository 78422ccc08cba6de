/*
 * Shows the info screen, whose single button opens a fixed web address in whichever installed app
 * handles viewing links.
 */
package com.galronor.arabicnames.Ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galronor.arabicnames.R;
import com.cyreto.libs.ui.ButtonWithHover;

public class UiInfo extends Fragment {
    ButtonWithHover btn_info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ui_info, null);
        btn_info = (ButtonWithHover)v.findViewById(R.id.btn_info);
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an http address lets the system choose the app, usually a
                // browser; startActivity needs the fragment to be attached to an activity.
                Intent n = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-publisher.example"));
                startActivity(n);
            }
        });
        return v;
    }

}
