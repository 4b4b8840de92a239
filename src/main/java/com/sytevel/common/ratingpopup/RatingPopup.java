/*
 * Shows a rating dialog with three translated labels, a rating bar preset to five, and cancel and
 * confirm buttons. Either button dismisses the dialog. Every dismissal passes through a fixed
 * proxy listener, which first sends the dismissed event to the workflow and then calls any
 * listener a caller registered. Touching outside the dialog does not close it.
 */
package com.sytevel.common.ratingpopup;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.myiscan.workflowengine.domain.Workflow;

public class RatingPopup extends AlertDialog implements View.OnClickListener {

	/**
	 * The constructor registers this proxy with the base dialog. It sends the workflow event
	 * before the caller's listener runs. It reads the workflow field at dismiss time, and the
	 * constructor has set that field by then.
	 */
	private final DialogInterface.OnDismissListener onDismissListenerProxy = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			workflow.performAction(Event.EVENT_DISMISSED);
			if (realOnDismissListener != null)
				realOnDismissListener.onDismiss(dialog);
		}
	};

	/**
	 * Holds a listener passed to setOnDismissListener by any caller other than the constructor. It
	 * may stay null, which is why the proxy checks it before calling.
	 */
	private DialogInterface.OnDismissListener realOnDismissListener = null;

	private TextView mFirstLabel;

	private TextView mSecondLabel;

	private TextView mThirdLabel;

	private RatingBar mRatingBar;

	private Button mCancelButton;

	private Button mConfirmButton;

	private Workflow workflow;

	public RatingPopup(@NonNull Context context, @NonNull Workflow workflow) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(getContext());

		View popupView = inflater.inflate(R.layout.rating_popup_view, null);
		setView(popupView);

		setContentView(R.layout.rating_popup_view);

		setOnDismissListener(onDismissListenerProxy);
		setCanceledOnTouchOutside(false);

		this.workflow = workflow;

		mFirstLabel = (TextView) popupView.findViewById(R.id.tv_first);
		mSecondLabel = (TextView) popupView.findViewById(R.id.tv_second);
		mThirdLabel = (TextView) popupView.findViewById(R.id.tv_third);
		mRatingBar = (RatingBar) popupView.findViewById(R.id.rb_rating);
		mRatingBar.setRating(5);
		mCancelButton = (Button) popupView.findViewById(R.id.btn_cancel);
		mConfirmButton = (Button) popupView.findViewById(R.id.btn_confirm);

		bind();
	}

	/**
	 * Fills the labels and button texts from translations, taking the cancel text from the generic
	 * category. It then makes this dialog the click listener for both buttons.
	 */
	private void bind() {

		String firstLabelText = Translations.getTranslationText(TranslationCategory.RateShoppingScreenModel, TranslationItem.InformationText1);
		String secondLabelText = Translations.getTranslationText(TranslationCategory.RateShoppingScreenModel, TranslationItem.InformationText2);
		String thirdLabelText = Translations.getTranslationText(TranslationCategory.RateShoppingScreenModel, TranslationItem.InformationText3);
		String cancelButtonText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CancelButtonText);
		String confirmButtonText = Translations.getTranslationText(TranslationCategory.RateShoppingScreenModel, TranslationItem.ConfirmButtonText);

		mFirstLabel.setText(firstLabelText);
		mSecondLabel.setText(secondLabelText);
		mThirdLabel.setText(thirdLabelText);
		mCancelButton.setText(cancelButtonText);
		mConfirmButton.setText(confirmButtonText);

		mCancelButton.setOnClickListener(this);
		mConfirmButton.setOnClickListener(this);

	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		// Only the proxy reaches the base dialog. Any other listener is kept aside so that the
		// proxy can call it after sending the workflow event; a caller that sets its own listener
		// therefore cannot suppress that event.
		if (onDismissListener != onDismissListenerProxy)
			realOnDismissListener = onDismissListener;
		else
			super.setOnDismissListener(onDismissListener);
	}

	@Override
	public void onClick(View v) {
		// Cancel and confirm are handled alike: both dismiss, which triggers the proxy and its
		// workflow event.
		dismiss();
	}
}
