/*
 * Starts a problem submission on click. If the owning ProblemFragment validates, the listener
 * hides the keyboard, the form and the submit button, shows the loading box and runs a
 * FeedbackSubmitTask in the background.
 */
package org.solveria.view.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

class SubmitClickListener implements View.OnClickListener {
	final ProblemFragment owner;
	
	SubmitClickListener(ProblemFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// An exception anywhere in validation or UI setup is only printed; the task is not started
		// unless every step before it succeeded.
		try {
			if(owner.validate()) {
			    InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(
			    Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(owner.contentField.getWindowToken(), 0);
				// INVISIBLE keeps the form's layout space while the loading box is shown.
				owner.formView.setVisibility(LinearLayout.INVISIBLE);
				owner.submitButton.setVisibility(LinearLayout.INVISIBLE);
				owner.loadingBox.show();
				
				// send own task instead of blocking UI
				new FeedbackSubmitTask(owner).execute(new Void[]{null});
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
