/*
 * Shows one checkbox loaded from the default shared preferences under
 * Jumpy.PLAYER_SELECTS_FIRST_PIECE, unchecked when the key is unset. On OK it writes the box's
 * state back under the same key and finishes, and only that click saves, so leaving any other way
 * keeps the stored value.
 */
package com.privaria.jumpy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

/**
 * Edits the "player selects first piece" setting that Jumpy reads when it starts a board.
 */
public class SettingsActivity extends Activity {
	private static final String TAG = "jmp_SettingsActivity";
	private static final boolean LOGD = false;
	private static void logd(String msg) { if (LOGD) Log.d(TAG, msg); }

	private CheckBox _firstPieceChkbx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_layout);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		_firstPieceChkbx = findViewById(R.id.first_piece_chkbx);
		_firstPieceChkbx.setChecked(prefs.getBoolean(Jumpy.PLAYER_SELECTS_FIRST_PIECE, false));

		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View vw) {
				logd("saving player selects first piece " + _firstPieceChkbx.isChecked());
				// commit writes synchronously, so Jumpy sees the new value as soon as this
				// returns.
				prefs.edit().putBoolean(Jumpy.PLAYER_SELECTS_FIRST_PIECE, _firstPieceChkbx.isChecked()).commit();
				finish();
			}
		});
	}
}
