/*
 * Exposes the terms model's texts to the screen and turns its two buttons into actions. Accepting
 * sends EVENT_ACCEPT_BUTTON_PRESSED to the controller activity, while rejecting only shows a
 * translated dialog and sends no event.
 */
package com.sytevel.myiscan.gui.termsandagreementsscreen;

import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public final class TermsAndAgreementsViewModel extends HeaderViewModel {
    public TermsAndAgreementsViewModel(ControllerActivity controllerActivity, TermsAndAgreementsModel model) {
        super(controllerActivity, model);
    }

    @Override
    public TermsAndAgreementsModel getModel() {
        // The cast relies on the base class returning the model handed to the constructor, which
        // is typed TermsAndAgreementsModel.
        return (TermsAndAgreementsModel) super.getModel();
    }

    public String getTitleText() {
        return getModel().TitleText;
    }

    public String getInformationText() {
        return getModel().InformationText;
    }

    public String getAcceptButtonText() {
        return getModel().AcceptButtonText;
    }

    public String getRejectButtonText() {
        return getModel().RejectButtonText;
    }

    /**
     * The View parameter is not read; the action is the same whichever view was clicked.
     */
    public void onClickAccept(View view) {
        controllerActivity.executeAction(Event.EVENT_ACCEPT_BUTTON_PRESSED);
    }

    public void onClickDeny(View view) {
        final String title = Translations.getTranslationText(TranslationCategory.TermsAndAgreementsModel,
                TranslationItem.TermsAndAgreementsRejectMessageTitle);
        final String message = Translations.getTranslationText(TranslationCategory.TermsAndAgreementsModel,
                TranslationItem.TermsAndAgreementsRejectMessage);

        // No workflow event is raised on reject, so the workflow is not moved on by this button.
        controllerActivity.showDialog(title, message);
    }
}
