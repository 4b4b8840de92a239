/*
 * Links the guide screen to its activity. It builds the pager adapter from the model's guides
 * using the activity's fragment manager, and it forwards a continue-button press to the activity
 * as a continue event.
 */
package com.sytevel.common.guidescreen;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.databinding.ViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class GuideScreenViewModel extends ViewModel {
    private ControllerActivity controllerActivity;
    private GuideScreenAdapter guideScreenAdapter;

    public GuideScreenViewModel(ControllerActivity activity, @NonNull GuideScreenModel model) {
        super(model);

        controllerActivity = activity;
        // getGuides is called only here, so the pages and their texts stay fixed for this view
        // model's lifetime.
        guideScreenAdapter = new GuideScreenAdapter(activity.getSupportFragmentManager(), getModel().getGuides());
    }

    @Override
    public GuideScreenModel getModel() {
        return (GuideScreenModel) super.getModel();
    }

    public String getContinueButtonTitle() {
        return getModel().buttonContinueTitle;
    }

    public void onContinueButtonPressed(View view) {
        controllerActivity.executeAction(Event.EVENT_CONTINUE_BUTTON_PRESSED);
    }

    public FragmentStatePagerAdapter getGuideAdapter() {
        return guideScreenAdapter;
    }
}
