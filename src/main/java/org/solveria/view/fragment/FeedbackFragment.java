/*
 * Feedback form that needs a non-empty text and then sends it through SubmitController. After
 * sending, the submit button is replaced by a thank-you message.
 */
package org.solveria.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.solveria.controller.SubmitController;
import org.solveria.solveria.R;

/**
 * Feedback form: a subject and a text, sent through SubmitController (queued when sending fails).
 */
public class FeedbackFragment extends Fragment implements View.OnClickListener {

	private EditText keywordField;
	private EditText contentField;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.feedback, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		keywordField = (EditText) view.findViewById(R.id.feedback_keyword);
		contentField = (EditText) view.findViewById(R.id.feedback_content);
		view.findViewById(R.id.feedback_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the content is required; an empty subject is still sent as an empty string.
		if (contentField.getText().length() <= 0) {
			contentField.setError("Field required");
			return;
		}
		String keyword = keywordField.getText().toString();
		// The subject text is given as both the first and the third argument to submit.
		new SubmitController(getActivity()).submit(keyword, contentField.getText().toString(), keyword);
		// Hiding the button means the form can be sent only once for each view created.
		v.setVisibility(View.GONE);
		getView().findViewById(R.id.feedback_thank_you).setVisibility(View.VISIBLE);
	}
}
