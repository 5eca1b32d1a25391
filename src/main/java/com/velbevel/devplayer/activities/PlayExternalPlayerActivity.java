/*
 * Hands the stream URL from its intent to another installed app as a video view intent, then
 * closes itself. A missing or empty URL closes it without starting anything. When no app can take
 * the intent, a non-cancelable dialog names the app and stays up until its cancel button is
 * pressed.
 */
package com.velbevel.devplayer.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velbevel.firepremium.R;

import app.listeners.DialogClickListener;

/**
 * Opens the stream ("url") in the installed player app chosen ("package_name"), with its title;
 * says so when that app is not installed.
 */
public class PlayExternalPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }
        // setDataAndType sets both at once because setData alone would clear the type and setType
        // alone would clear the data; setPackage limits the intent to the chosen app.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setPackage(getIntent().getStringExtra("package_name"))
                .setDataAndType(Uri.parse(url), "video/*")
                .putExtra("title", getIntent().getStringExtra("title"));
        try {
            startActivity(intent);
            // finish runs only after startActivity returns, so when it throws, the activity stays
            // alive to host the dialog.
            finish();
        } catch (ActivityNotFoundException e) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.media_player))
                    .setMessage(getString(R.string.app_not_installed, getIntent().getStringExtra("app_name")))
                    .setNegativeButton(getString(R.string.cancel), new DialogClickListener(this, 1))
                    .setCancelable(false)
                    .show();
        }
    }
}
