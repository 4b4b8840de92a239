/*
 * Exposes the about screen model's texts to data binding, including the HTML body parsed into
 * styled text and a movement method that makes its links clickable.
 */
package com.sytevel.myiscan.gui.aboutscreen;

import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderViewModel;

public final class AboutScreenViewModel extends HeaderViewModel {

    public AboutScreenViewModel(ControllerActivity controllerActivity, AboutScreenModel model) {
        super(controllerActivity, model);
    }

    @Override
    public AboutScreenModel getModel() {
        return (AboutScreenModel) super.getModel();
    }

    public String getAboutHtmlContent() {
        return getModel().AboutHtmlContent;
    }

    public String getVersionText() {
        return getModel().versionText;
    }

    /**
     * Reads the header text of the EndOfTripModel category, not of the about screen's own
     * category.
     */
    public String getAppName(){

        return Translations.getTranslationText(TranslationCategory.EndOfTripModel,
                TranslationItem.HeaderText);
    }

    public Spanned getAboutTextSpanned(){
        // Parses the raw HTML again on every call; its link spans respond to taps only when the
        // text view also uses getLinkMovementMethod.
        return Html.fromHtml(getModel().AboutHtmlContent);
    }

    public MovementMethod getLinkMovementMethod(){
        // Returns the shared LinkMovementMethod instance, not a new object.
        return LinkMovementMethod.getInstance();
    }

    /**
     * Always throws, so any view wired to this handler crashes the app unless something catches
     * the exception.
     */
    public void forceCrash(View view){

        throw new RuntimeException("This is a crash");
    }
}
