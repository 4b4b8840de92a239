/*
 * Implements the named workflow tasks that the workflow engine invokes through their @WorkflowTask
 * names. Most tasks either show a screen or dialog, or test some state and report the outcome with
 * executeAction (RESULT_YES/RESULT_NO, RESULT_COMPLETE, or a button or selection event). Custom
 * screens are built by pairing a layout with a new view model and model and passing them to
 * guiController. The "AndContinue" variants show the screen and at once fire EVENT_SCREEN_SHOWN,
 * so the workflow moves on without waiting. Shopping-list tasks use the MDCSelfscan singleton and
 * often finish in asynchronous listeners. getShoppingListItems walks the lists one at a time using
 * countShoppingLists, which hasShoppingLists resets to zero, so hasShoppingLists must run before
 * it.
 */
package com.sytevel.common.workflow;

import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.sytevel.common.guidescreen.GuideScreenModel;
import com.sytevel.common.guidescreen.GuideScreenViewModel;
import com.sytevel.common.itempopup.ItemPopup;
import com.sytevel.common.locationscreen.LocationScreenModel;
import com.sytevel.common.locationscreen.LocationScreenViewModel;
import com.sytevel.common.paybyphonescreen.PayByPhoneModel;
import com.sytevel.common.paybyphonescreen.PayByPhoneViewModel;
import com.sytevel.common.paymentcompletedscreen.PaymentCompletedModel;
import com.sytevel.common.paymentcompletedscreen.PaymentCompletedViewModel;
import com.sytevel.common.paymentselectionscreen.PaymentSelectionModel;
import com.sytevel.common.paymentselectionscreen.PaymentSelectionViewModel;
import com.sytevel.common.paymentzonescreen.PaymentzoneModel;
import com.sytevel.common.paymentzonescreen.PaymentzoneViewModel;
import com.sytevel.common.ratingpopup.RatingPopup;
import com.sytevel.common.shoppinglistscreen.ShoppingListModel;
import com.sytevel.common.shoppinglistscreen.ShoppingListViewModel;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.Screen;
import com.sytevel.myiscan.scanner.ScannerMode;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.myiscan.util.CompletionHandler;
import com.sytevel.myiscan.util.UpdateModelHelper;
import com.sytevel.myiscan.workflowengine.TasksController;
import com.sytevel.myiscan.workflowengine.WorkflowTask;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.delegate.MDCOnFinishListener;
import com.sytevel.selfscan.models.MDCReturnInformation;
import com.sytevel.selfscan.models.MDCShoppingItem;
import com.sytevel.selfscan.models.MDCShoppingListInformation;
import com.sytevel.selfscan.models.MDCShoppingListItemInformation;

import java.util.ArrayList;

/**
 * Relies on the inherited controllerActivity, guiController, shoppingTripManager, executeAction
 * and getWorkflow; every public method is a workflow task, not an ordinary API call.
 */
public final class CustomTasks extends TasksController {

    /**
     * Index of the next shopping list whose items getShoppingListItems loads. It is reset only by
     * hasShoppingLists and raised once per completed load until it equals the number of lists.
     */
    private int countShoppingLists = 0;

    @WorkflowTask("showPaymentSelectionScreen")
    public void showPaymentSelectionScreen() {
        // No event is fired here, so the workflow stays on this task's step until something else
        // calls executeAction.
        guiController.showCustomScreen(R.layout.payment_selection_screen, new PaymentSelectionViewModel(controllerActivity, new PaymentSelectionModel(controllerActivity)), Screen.PAYMENT_SELECTION_SCREEN);
    }

    @WorkflowTask("showPayByPhoneScreen")
    public void showPayByPhoneScreen() {
        guiController.showCustomScreen(R.layout.pay_by_phone_screen, new PayByPhoneViewModel(controllerActivity, new PayByPhoneModel(controllerActivity)), Screen.PAY_BY_PHONE_SCREEN);
    }

    @WorkflowTask("showPaymentZoneScreen")
    public void showPaymentZoneScreen() {
        guiController.showCustomScreen(R.layout.paymentzone_screen, new PaymentzoneViewModel(controllerActivity, new PaymentzoneModel(controllerActivity)), Screen.PAYMENT_ZONE_SCREEN);
    }

    @WorkflowTask("showPaymentCompletedScreen")
    public void showPaymentCompletedScreen() {
        guiController.showCustomScreen(R.layout.payment_completed_screen, new PaymentCompletedViewModel(controllerActivity, new PaymentCompletedModel(controllerActivity)), Screen.PAYMENT_COMPLETED_SCREEN);
    }

    @WorkflowTask("showPaymentCompletedScreenAndContinue")
    public void showPaymentCompletedScreenAndContinue() {
        // Reuses the plain task to build the screen, then fires EVENT_SCREEN_SHOWN in the same
        // call so the workflow advances straight away.
        showPaymentCompletedScreen();
        executeAction(Event.EVENT_SCREEN_SHOWN);
    }

    @WorkflowTask("promptSubmitPin")
    public void promptSubmitPin() {

        // Only the button outcome reaches the workflow: OK fires EVENT_POSITIVE_BUTTON_PRESSED and
        // cancel fires EVENT_NEGATIVE_BUTTON_PRESSED. The entered text is not read in this method.
        controllerActivity.getDialogHandler().showInputDialog(
                Translations.getTranslationText(TranslationCategory.CREDIT_CARD_PIN_CODE_POPUP, TranslationItem.PIN_CODE_PLACE_HOLDER),
                Translations.getTranslationText(TranslationCategory.CREDIT_CARD_PIN_CODE_POPUP, TranslationItem.HEADER),
                Translations.getTranslationText(TranslationCategory.CREDIT_CARD_PIN_CODE_POPUP, TranslationItem.ENTER_PIN_CODE),
                Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.OK),
                Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CancelButtonText),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeAction(Event.EVENT_POSITIVE_BUTTON_PRESSED);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeAction(Event.EVENT_NEGATIVE_BUTTON_PRESSED);
                    }
                });
    }

    @WorkflowTask("showScannerScreenPaymentZone")
    public void showScannerScreenPaymentZone() {
        controllerActivity.showBarcodeScanner(ScannerMode.SCAN_ITEM_TO_ADD);
    }

    @WorkflowTask("promptChooseShoppingList")
    public void promptChooseShoppingList() {
        // Kept final so the selection listener can index it. Option i in the dialog is list i
        // here, because the names are added in the same order below.
        final ArrayList<MDCShoppingListInformation> shoppingLists = MDCSelfscan.getInstance().getShoppingTripInformation().getShoppingLists();
        ArrayList<CharSequence> shoppingListNames = new ArrayList<>();
        String dialogTitle = Translations.getTranslationText(TranslationCategory.ShoppingListScreenModel, TranslationItem.ChooseShoppingListText);

        for (MDCShoppingListInformation shoppingList : shoppingLists) {
            shoppingListNames.add(shoppingList.getName());
        }

        // Cancelling fires EVENT_CANCEL_BUTTON_PRESSED; picking an option runs the selection
        // listener with the option's index.
        controllerActivity.getDialogHandler().showOptionDialog(
                dialogTitle,
                shoppingListNames,
                null,
                Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CancelButtonText),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        executeAction(Event.EVENT_CANCEL_BUTTON_PRESSED);
                    }
                }, // Cancel button
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Switching lists is asynchronous, so it is skipped when the chosen list
                        // is already active. For example, with list 5 active and list 5 chosen,
                        // the event fires at once; choosing list 7 first calls
                        // setActiveShoppingList(7) and reports only in its callback.
                        if (MDCSelfscan.getInstance().getActiveShoppingList() != shoppingLists.get(i).getListId()) {
                            MDCSelfscan.getInstance().setActiveShoppingList(shoppingLists.get(i).getListId(), new MDCOnFinishListener() {
                                @Override
                                public void onFinish(MDCReturnInformation returnInformation) {
                                    // The model is refreshed before the event so that whatever the
                                    // workflow shows next reads the newly active list.
                                    UpdateModelHelper.updateModel(controllerActivity.getApplicationContext());
                                    executeAction(Event.EVENT_SHOPPING_LIST_SELECTED);
                                }
                            });
                        } else {
                            executeAction(Event.EVENT_SHOPPING_LIST_SELECTED);
                        }
                    }
                }); // Shopping list chosen
    }

    @WorkflowTask("showShoppingListScreenAndContinue")
    public void showShoppingListScreenAndContinue() {
        guiController.showCustomScreen(R.layout.shoppinglist_screen, new ShoppingListViewModel(controllerActivity, new ShoppingListModel(shoppingTripManager)), Screen.SHOPPING_LIST_SCREEN);

        // Fired right after the screen is built so the workflow continues without user input.
        executeAction(Event.EVENT_SCREEN_SHOWN);
    }

    @WorkflowTask("showShoppingListScreen")
    public void showShoppingListScreen() {
        guiController.showCustomScreen(R.layout.shoppinglist_screen, new ShoppingListViewModel(controllerActivity, new ShoppingListModel(shoppingTripManager)), Screen.SHOPPING_LIST_SCREEN);
    }

    @WorkflowTask("updateShoppingListScreen")
    public void updateShoppingListScreen() {
        // Refreshes the model, then reports RESULT_COMPLETE in the same call; the workflow does
        // not wait for any callback.
        UpdateModelHelper.updateModel(this.controllerActivity.getApplicationContext());

        this.executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("isPreviousScreenCouponScreen")
    public void isPreviousScreenCouponScreen() {
        // Tests the screen that guiController currently reports, answering RESULT_YES only for the
        // coupon screen.
        if (guiController.isCurrentScreenEqualTo(Screen.COUPON_SCREEN)) {
            executeAction(Event.RESULT_YES);
        } else {
            executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("isPreviousScreenShoppingListScreen")
    public void isPreviousScreenShoppingListScreen() {
        // Same check as above against the shopping-list screen.
        if (guiController.isCurrentScreenEqualTo(Screen.SHOPPING_LIST_SCREEN)) {
            executeAction(Event.RESULT_YES);
        } else {
            executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("showRatingPopup")
    public void showRatingPopup() {
        // The popup receives the workflow, and this task fires no event itself.
        controllerActivity.getDialogHandler().showDialog(new RatingPopup(controllerActivity, getWorkflow()));
    }

    @WorkflowTask("showItemPopup")
    public void showItemPopup() {
        // Read once and captured as final, because both branches use it inside callbacks that may
        // run later.
        final MDCShoppingItem item = controllerActivity.getSelectedItem();

        // -1 means no shopping list is active
        if (MDCSelfscan.getInstance().getActiveShoppingList() == -1) {
            // The popup is shown on the UI thread with no shopping-list entry, since there is no
            // active list to match against.
            controllerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    controllerActivity.getDialogHandler().showDialog(new ItemPopup(controllerActivity, getWorkflow(), item, null));
                }
            });
        } else {
            // Loads the active list's items asynchronously and looks for the first entry whose
            // barcode equals the selected item's. If none matches, the popup gets null, just as in
            // the no-list branch.
            MDCSelfscan.getInstance().getItemsFromShoppingList(MDCSelfscan.getInstance().getActiveShoppingList(), new MDCOnFinishListener() {
                @Override
                public void onFinish(MDCReturnInformation returnInformation) {
                    MDCShoppingListItemInformation shoppingListItem = null;
                    for (MDCShoppingListItemInformation shoppingListItemInfo : returnInformation.getShoppingListItems()) {
                        if (shoppingListItemInfo.getBarcode().equals(item.getBarcode())) {
                            shoppingListItem = shoppingListItemInfo;
                            break;
                        }
                    }
                    // A final copy is needed because the Runnable below can only capture final or
                    // effectively final locals, and shoppingListItem is reassigned in the loop.
                    final MDCShoppingListItemInformation finalShoppingListItem = shoppingListItem;

                    // As in the branch above, showing the dialog is posted to the UI thread.
                    controllerActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            controllerActivity.getDialogHandler().showDialog(new ItemPopup(controllerActivity, getWorkflow(), item, finalShoppingListItem));
                        }
                    });
                }
            });
        }
    }

    @WorkflowTask("dismissItemPopup")
    public void dismissItemPopup() {
        // Closes open ItemPopup dialogs, then reports completion at once.
        controllerActivity.dismissDialogs(ItemPopup.class);

        executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("showLocationScreen")
    public void showLocationScreen() {
        // Each call builds a new view model and model, so no screen state carries over from an
        // earlier visit.
        this.guiController.showCustomScreen(
                R.layout.location_screen,
                new LocationScreenViewModel(this.controllerActivity, new LocationScreenModel()),
                Screen.LOCATION_SCREEN);
    }

    @WorkflowTask("showLocationScreenAndContinue")
    public void showLocationScreenAndContinue() {
        this.guiController.showCustomScreen(
                R.layout.location_screen,
                new LocationScreenViewModel(this.controllerActivity, new LocationScreenModel()),
                Screen.LOCATION_SCREEN);

        // Advances the workflow right after the location screen is built.
        this.executeAction(Event.EVENT_SCREEN_SHOWN);
    }

    @WorkflowTask("isPreviousScreenLocationScreen")
    public void isPreviousScreenLocationScreen() {
        // RESULT_YES only when guiController reports the location screen as current.
        if (guiController.isCurrentScreenEqualTo(Screen.LOCATION_SCREEN)) {
            executeAction(Event.RESULT_YES);
        } else {
            executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("hasShoppingLists")
    public void hasShoppingLists() {
        // Reset here so that a later getShoppingListItems starts again from the first list.
        countShoppingLists = 0;
        // Any non-empty list collection answers RESULT_YES; an empty one answers RESULT_NO.
        if (MDCSelfscan.getInstance().getShoppingTripInformation().getShoppingLists().size() > 0) {
            this.executeAction(Event.RESULT_YES);
        } else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("getShoppingListItems")
    public void getShoppingListItems() {
        final ArrayList<MDCShoppingListInformation> shoppingLists = MDCSelfscan.getInstance().getShoppingTripInformation().getShoppingLists();
        // Needs countShoppingLists to be below the list count. After hasShoppingLists has answered
        // RESULT_YES, index 0 exists.
        MDCShoppingListInformation shoppingListInformation = shoppingLists.get(countShoppingLists);

        CompletionHandler<ArrayList<MDCShoppingListItemInformation>> completionHandler = new CompletionHandler<ArrayList<MDCShoppingListItemInformation>>() {
            @Override
            public void completed(@Nullable ArrayList<MDCShoppingListItemInformation> result) {
                // With 3 lists: index 0 is loaded, then the counter becomes 1 and the method
                // recurses for index 1, then becomes 2 for index 2. At 3 it equals the size, so
                // the progress dialog closes and RESULT_COMPLETE fires. The loaded result itself
                // is not used here.
                countShoppingLists++;

                if (countShoppingLists == shoppingLists.size()) {
                    controllerActivity.closeProgressDialog();
                    executeAction(Event.RESULT_COMPLETE);
                } else {
                    getShoppingListItems();
                }
            }
        };

        // Only the first list is activated, and the progress dialog is shown only once. Later
        // lists just have their items fetched, and the dialog stays open until the last one
        // completes.
        if (countShoppingLists == 0) {
            guiController.showGuiProgressDialog();
            UpdateModelHelper.activateShoppingList(shoppingListInformation.getListId(), completionHandler);
        } else {
            UpdateModelHelper.fetchShoppingListItems(shoppingListInformation.getListId(), completionHandler);
        }
    }

    @WorkflowTask("showGuideScreen")
    public void showGuideScreen() {
        // Built the same way as the other custom screens, with no event fired.
        this.guiController.showCustomScreen(
                R.layout.guide_screen,
                new GuideScreenViewModel(this.controllerActivity, new GuideScreenModel()),
                Screen.GUIDE_SCREEN);
    }

    @WorkflowTask("showGuideScreenAndContinue")
    public void showGuideScreenAndContinue() {
        this.guiController.showCustomScreen(
                R.layout.guide_screen,
                new GuideScreenViewModel(this.controllerActivity, new GuideScreenModel()),
                Screen.GUIDE_SCREEN);

        // Advances the workflow right after the guide screen is built.
        this.executeAction(Event.EVENT_SCREEN_SHOWN);
    }

    @WorkflowTask("showReceiptOptionsScreen")
    public void showReceiptOptionsScreen() {
        // Shows the screen, then branches at once: RESULT_YES when the stored receipts counter is
        // above zero, otherwise RESULT_NO.
        this.guiController.showScreen(Screen.RECEIPT_OPTIONS_SCREEN);

        if (PersistentStorage.getReceiptsCounter() > 0) {
            this.executeAction(Event.RESULT_YES);
        } else {
            this.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("showLocateStoreScreen")
    public void showLocateStoreScreen() {
        // Shown by its Screen value alone, without a layout or view model, and with no event
        // fired.
        this.guiController.showScreen(Screen.LOCATE_STORE_SCREEN);
    }
}
