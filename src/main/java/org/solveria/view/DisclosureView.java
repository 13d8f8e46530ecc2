package org.solveria.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.solveria.controller.PreferencesStore;
import org.solveria.solveria.R;

/**
 * Shown on a first run. Accepting keeps the choice and lets the splash screen open country
 * selection (CLOSE_APP false); declining asks it to close the app (CLOSE_APP true).
 */
public class DisclosureView extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclosure);
		findViewById(R.id.disclosure_accept).setOnClickListener(this);
		findViewById(R.id.disclosure_decline).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		boolean accepted = v.getId() == R.id.disclosure_accept;
		new PreferencesStore(getApplicationContext()).setDisclosure(accepted);
		setResult(RESULT_OK, new Intent().putExtra("CLOSE_APP", !accepted));
		finish();
	}
}
