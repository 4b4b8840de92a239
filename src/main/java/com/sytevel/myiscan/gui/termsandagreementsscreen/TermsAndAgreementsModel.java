/*
 * Holds the translated texts for the terms-and-agreements screen, all looked up once in the
 * constructor from the TermsAndAgreementsModel translation category, with the constructor flag
 * choosing which information text is shown.
 */
package com.sytevel.myiscan.gui.termsandagreementsscreen;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;

public final class TermsAndAgreementsModel extends HeaderModel {
    public final String TitleText;
    public final String InformationText;
    public final String AcceptButtonText;
    public final String RejectButtonText;

    public TermsAndAgreementsModel(boolean isAnonymous) {
        // title is the inherited header field and takes the HeaderText entry, which is separate
        // from the TitleText shown in the body.
        this.title = Translations.getTranslationText(TranslationCategory.TermsAndAgreementsModel,
                TranslationItem.HeaderText);
        this.TitleText = Translations.getTranslationText(TranslationCategory.TermsAndAgreementsModel,
                TranslationItem.TitleText);
        // Anonymous users get the AnonymousText entry in place of InformationText. Each branch
        // assigns the final field exactly once, as Java requires.
        if (isAnonymous){
            this.InformationText = Translations.getTranslationText(TranslationCategory.TermsAndAgreementsModel,
                    TranslationItem.AnonymousText);
        } else {
            this.InformationText = Translations.getTranslationText(TranslationCategory.TermsAndAgreementsModel,
                    TranslationItem.InformationText);
        }
        this.AcceptButtonText = Translations.getTranslationText(TranslationCategory.TermsAndAgreementsModel,
                TranslationItem.AcceptButtonText);
        this.RejectButtonText = Translations.getTranslationText(TranslationCategory.TermsAndAgreementsModel,
                TranslationItem.RejectButtonText);
    }
}
