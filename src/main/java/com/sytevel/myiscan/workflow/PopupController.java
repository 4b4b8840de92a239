/*
 * Turns workflow-engine tasks into on-screen feedback. Each method marked with @WorkflowTask
 * builds localized text through Translations and asks the ControllerActivity to show a toast, a
 * dialog, a number picker or a media dialog. Results go back to the workflow through executeAction
 * with an Event. Some tasks send it at once, such as closePrompt, dismissAdvertisementDialog, the
 * missing-coupon case and the network check; others send it from a button listener after the user
 * answers. Data shared between tasks comes from TransientData keys and from the activity's last
 * scanned item, so those values have to be stored before these tasks run. Most error popups follow
 * one pattern: pop the stored error code, let showConnectionDialog handle it, and otherwise show a
 * specific message with the code attached through messageWithErrorCode.
 */
package com.sytevel.myiscan.workflow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TransientDataAsserts;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.MediaDialog;
import com.sytevel.myiscan.shoppingtripmanager.ShoppingTripManager;
import com.sytevel.myiscan.workflowengine.TasksController;
import com.sytevel.myiscan.workflowengine.WorkflowTask;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.models.MDCBaseItemInformation;
import com.sytevel.selfscan.models.MDCInformationType;
import com.sytevel.selfscan.models.MDCItemInformation;
import com.sytevel.selfscan.models.MDCMediaInformation;

import java.util.HashSet;
import java.util.Set;

public final class PopupController extends TasksController {

    private static final String TAG = PopupController.class.getSimpleName();

    /**
     * Stores the activity and trip manager in inherited fields. Every task below reaches the UI
     * through controllerActivity, and the age popup records its result in shoppingTripManager.
     */
    public PopupController(ControllerActivity controllerActivity, ShoppingTripManager shoppingTripManager) {
        super();

        this.controllerActivity = controllerActivity;
        this.shoppingTripManager = shoppingTripManager;
    }

    @WorkflowTask("showToastItemHasBeenRemoved")
    public void showToastItemHasBeenRemoved() {
        String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ItemRemovedFromCartSuccesfullyMessage);
        controllerActivity.showToastMessage(message);
    }

    @WorkflowTask("showToastItemHasBeenAdded")
    public void showToastItemHasBeenAdded() {
        String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ItemAddedToCartSuccesfullyMessage);
        controllerActivity.showToastMessage(message);
    }

    /**
     * Sends no UI of its own; it only reports success so the workflow can move past an open
     * prompt.
     */
    @WorkflowTask("closePrompt")
    public void closePrompt() {
        executeAction(Event.RESULT_SUCCESS);
    }

    @WorkflowTask("promptHasUnScannedItems")
    public void promptHasUnScannedItems() {
        String title =
                Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.UnScannedItemsTitle);
        String message =
                Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.UnScannedItemsMessage);

        // The three prompt tasks share this question dialog; the workflow's answer comes from
        // whatever the activity's dialog reports, not from a listener here.
        controllerActivity.showQuestionDialog(title, message, false);
    }

    @WorkflowTask("promptAreYouSureToQuit")
    public void promptAreYouSureToQuit() {
        String title =
                Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CloseConfirmationMessageTitle);
        String message =
                Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CloseConfirmationMessage);

        controllerActivity.showQuestionDialog(title, message, false);
    }

    @WorkflowTask("promptRemoveItem")
    public void promptRemoveItem() {
        String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ItemRemoveConfirmationTitle);
        String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ItemRemoveConfirmationMessage);

        controllerActivity.showQuestionDialog(title, message, false);
    }

    /**
     * Lets the user choose how many units of a multipack to add, from 1 up to the item's
     * getMaxMultiPackCount(). The chosen number is sent as a string parameter with
     * EVENT_OK_BUTTON_PRESSED. For example, with a maximum of 6, choosing 4 sends "4".
     */
    @WorkflowTask("promptItemMultiPackCount")
    public void promptItemMultiPackCount() {
        // The item must already be stored under "last-item-info" by an earlier step; the cast
        // assumes it is a full MDCItemInformation rather than only the base type.
        final MDCItemInformation itemInformation = (MDCItemInformation) TransientDataAsserts.getRequiredGlobalInput("last-item-info");

        final Activity activity = controllerActivity;

        // The dialog is built inside runOnUiThread because Android views and dialogs must be
        // created on the main thread, and the workflow task may be called from another thread.
        controllerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(controllerActivity);
                // Back-press and outside taps cannot dismiss the dialog, so it only closes through
                // one of the two buttons, and each button sends an event.
                builder.setCancelable(false);

                final NumberPicker picker = new NumberPicker(activity);
                picker.setMinValue(1);
                picker.setMaxValue(itemInformation.getMaxMultiPackCount());

                // Keeps the picker's inner text field from taking focus, so no soft keyboard opens
                // and the value only changes by scrolling within the set range.
                picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

                // The FrameLayout with CENTER gravity centers the wrap-content picker in the
                // dialog body instead of stretching it to full width.
                FrameLayout frameLayout = new FrameLayout(activity.getApplicationContext());
                FrameLayout.LayoutParams npParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                frameLayout.addView(picker, npParams);

                builder.setView(frameLayout);

                final String negButtonText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CancelButtonText);

                builder.setPositiveButton(Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.ConfirmButtonText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the value at click time, so the number sent is whatever the picker
                        // shows when OK is pressed.
                        Integer value = picker.getValue();
                        executeAction(Event.EVENT_OK_BUTTON_PRESSED, value.toString());
                    }
                });

                builder.setNegativeButton(negButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel sends no value, so the workflow can tell it apart from a
                        // confirmed count.
                        executeAction(Event.EVENT_CANCEL_BUTTON_PRESSED);
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }

        });
    }

    /**
     * Reads the age requirement from the last item's message and expects the age as the second
     * space-separated word. For example, "Age 18" gives the tokens ["Age", "18"], so 18 is stored
     * as the last shown restriction and put into the translated text with String.format.
     */
    @WorkflowTask("showPopupAgeRestriction")
    public void showPopupAgeRestriction() {
        MDCBaseItemInformation lastItem = controllerActivity.getLastItem();
        String ageMessage = controllerActivity.getItemInformationMessage(lastItem, MDCInformationType.MDCInformationTypeAgeRequirementMessage);

        if (ageMessage != null) {
            String[] ageTokens = ageMessage.split(" ");
            String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.AgeRestrictionMessage);

            // A message with fewer than two words, such as "18+", skips this whole block, so no
            // dialog is shown.
            if (ageTokens.length >= 2) {
                // If the second word is not a number, only a warning is logged; the translated
                // text is shown unformatted, and the trip manager keeps its earlier value.
                try {
                    Integer age = Integer.parseInt(ageTokens[1]);
                    shoppingTripManager.setLastShownAgeRestriction(age);
                    message = String.format(message, age);
                } catch (NumberFormatException e) {
                    Log.w(TAG, "showPopupAgeRestriction: Could not parse age from raw item message: " + ageMessage, e);
                }

                String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.AgeRestrictionMessageTitle);
                controllerActivity.showDialog(title, message);
            }
        } else {
            Log.w(TAG, "showPopupAgeRestriction: MDCBaseItemInformation did not contain an age message!");
            String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.AgeRestrictionMessageTitle);
            // With no age message at all, the dialog is still shown, but with only the title and a
            // null message.
            controllerActivity.showDialog(title, null);
        }
    }

    /**
     * Asks the activity for only the item-message type of extra information on the last item, and
     * shows it in a dialog with no title.
     */
    @WorkflowTask("showPopupItemMessage")
    public void showPopupItemMessage() {
        MDCBaseItemInformation lastItem = controllerActivity.getLastItem();
        Set<MDCInformationType> informationTypes = new HashSet<>();
        informationTypes.add(MDCInformationType.MDCInformationTypeItemMessage);
        String itemMessage = controllerActivity.getAdditionalInformation(lastItem, false, informationTypes);

        controllerActivity.showDialog(null, itemMessage);
    }

    /**
     * Shows one advertisement of the last item, picked by "displayed-advertisement-index", which
     * defaults to 0. Only image and video advertisement entries are counted. For example, with
     * [item message, ad image, ad video] and index 1, the item message is skipped, the image
     * counts as 0, and the video (1) is shown.
     */
    @WorkflowTask("showPopupAdvertisement")
    public void showPopupAdvertisement() {
        int index = 0;
        int displayedIndex = TransientData.get("displayed-advertisement-index", 0);

        MDCBaseItemInformation lastItem = controllerActivity.getLastItem();

        // If no advertisement reaches the wanted index, nothing is shown and no event is sent.
        for (MDCMediaInformation mdcMediaInformation : lastItem.getAdditionalInformation()) {
            if (mdcMediaInformation.getInformationType() == MDCInformationType.MDCInformationTypeAdvertisementImage
                || mdcMediaInformation.getInformationType() == MDCInformationType.MDCInformationTypeAdvertisementVideo) {
                if (index == displayedIndex) {
                    controllerActivity.showAdvertisementDialog(mdcMediaInformation);
                    break;
                }
                ++index;
            }
        }
    }

    /**
     * Closes any open MediaDialog, which is the advertisement dialog type, and then tells the
     * workflow the advertisement step is complete.
     */
    @WorkflowTask("dismissAdvertisementDialog")
    public void dismissAdvertisementDialog() {
        controllerActivity.dismissDialogs(MediaDialog.class);
        executeAction(Event.RESULT_COMPLETE);
    }

    /**
     * Shows the coupon stored under "selected-coupon". If none is stored, it sends EVENT_DISMISSED
     * at once, so the workflow goes on as if the user had closed the dialog.
     */
    @WorkflowTask("showPopupCoupon")
    public void showPopupCoupon() {
        MDCMediaInformation coupon = TransientData.get("selected-coupon", null);
        if (coupon != null) {
            controllerActivity.showCouponDialog(coupon);
        } else {
            executeAction(Event.EVENT_DISMISSED);
        }
    }

    @WorkflowTask("showErrorTermsAndAgreementsDeclined")
    public void showErrorTermsAndAgreementsDeclined() {
        String title = Translations.getTranslationText(TranslationCategory.TermsAndAgreementsModel, TranslationItem.TermsAndAgreementsRejectMessageTitle);
        String message = Translations.getTranslationText(TranslationCategory.TermsAndAgreementsModel, TranslationItem.TermsAndAgreementsRejectMessage);
        controllerActivity.showDialog(title, message);
    }

    @WorkflowTask("showErrorInvalidEOTScannedDialog")
    public void showErrorInvalidEOTScannedDialog() {
        String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.InvalidEOTScannedMessageTitle);
        String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.InvalidEOTScannedMessage);
        controllerActivity.showDialog(title, message);
    }

    @WorkflowTask("showErrorScanALocationBarcode")
    public void showErrorScanALocationBarcode() {
        String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.NotAValidLocationBarcodeMessageTitle);
        String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.NotAValidLocationBarcodeMessage);
        controllerActivity.showDialog(title, message);
    }

    @WorkflowTask("showErrorScanAHostessBarcode")
    public void showErrorScanAHostessBarcode() {
        String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.NotAValidHostessBarcodeMessageTitle);
        String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.NotAValidHostessBarcodeMessage);
        controllerActivity.showDialog(title, message);
    }

    @WorkflowTask("showErrorScanACustomerCard")
    public void showErrorScanACustomerCard() {
        String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.NotAValidCustomerCardMessageTitle);
        String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.NotAValidCustomerCardMessage);
        controllerActivity.showDialog(title, message);
    }

    /**
     * Answers a workflow question with no UI: RESULT_NO when the activity reports no network, and
     * RESULT_YES otherwise. The event goes through the activity's own executeAction.
     */
    @WorkflowTask("isNetworkConnectedWorkFlow")
    public void isNetworkConnectedWorkFlow() {
        if (controllerActivity == null || !controllerActivity.isNetworkConnected()) {
            controllerActivity.executeAction(Event.RESULT_NO);
        } else {
            controllerActivity.executeAction(Event.RESULT_YES);
        }
    }

    @WorkflowTask("showErrorCannotChangeCustomerCard")
    public void showErrorCannotChangeCustomerCard() {
        String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.CUSTOMER_CARD_CHANGE_NOT_ALLOWED_TITLE);
        String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.CUSTOMER_CARD_CHANGE_NOT_ALLOWED_MESSAGE);
        controllerActivity.showDialog(title, message);
    }

    /**
     * A two-button confirmation. Continue sends EVENT_POSITIVE_BUTTON_PRESSED and Cancel sends
     * EVENT_NEGATIVE_BUTTON_PRESSED; the workflow decides what each means.
     */
    @WorkflowTask("showPopupClearAppData")
    public void showPopupClearAppData() {
        String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.CLEAR_APP_DATA_TITLE);
        String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.CLEAR_APP_DATA_MESSAGE);
        String pBtn = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.ACTION_CONTINUE);
        String nBtn = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CancelButtonText);

        controllerActivity.showDialog(title, message, pBtn, nBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive and negative buttons are mapped; any other button value sends
                // no event.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        executeAction(Event.EVENT_POSITIVE_BUTTON_PRESSED);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        executeAction(Event.EVENT_NEGATIVE_BUTTON_PRESSED);
                        break;
                }
            }
        });
    }

    /**
     * Shows the trip-start failure title with an outdated-app message. The positive button carries
     * the update label and sends the positive event for the workflow to act on.
     */
    @WorkflowTask("showAppOutdatedPopup")
    public void showAppOutdatedPopup() {
        String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.StartShoppingTripFailedMessageTitle);
        String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.OudatedMessage);
        String pBtn = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.Update);
        String nBtn = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CancelButtonText);

        controllerActivity.showDialog(title, message, pBtn, nBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        executeAction(Event.EVENT_POSITIVE_BUTTON_PRESSED);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        executeAction(Event.EVENT_NEGATIVE_BUTTON_PRESSED);
                        break;
                }
            }
        });
    }

    /**
     * The error code is popped, so a later popup will not see the same code again. When
     * showConnectionDialog returns true, it has handled the case and the generic trip-start
     * failure dialog is skipped.
     */
    @WorkflowTask("showErrorCannotStartShoppingTrip")
    public void showErrorCannotStartShoppingTrip() {
        MDCErrorCode errorCode = popErrorCode();
        if (! showConnectionDialog(errorCode)) {
            String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.StartShoppingTripFailedMessageTitle);
            String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.StartShoppingTripFailedMessage);
            controllerActivity.showDialog(title, messageWithErrorCode(message, errorCode));
        }
    }

    @WorkflowTask("showErrorCannotFinishShoppingTrip")
    public void showErrorCannotFinishShoppingTrip() {
        MDCErrorCode errorCode = popErrorCode();
        if (! showConnectionDialog(errorCode)) {
            String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.EndShoppingTripFailedMessageTitle);
            String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.EndShoppingTripFailedMessage);
            controllerActivity.showDialog(title, messageWithErrorCode(message, errorCode));
        }
    }

    @WorkflowTask("showErrorSessionLostAndRedirectToHome")
    public void showErrorSessionLostAndRedirectToHome() {
        MDCErrorCode errorCode = popErrorCode();
        if (! showConnectionDialog(errorCode)) {
            String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.SessionLostMessageTitle);
            String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.SessionLostMessage);
            controllerActivity.showDialog(title, messageWithErrorCode(message, errorCode));
        }
    }

    /**
     * The same text serves as both title and positive button label. The answer goes back as a
     * positive or negative event, as in the other two-button dialogs.
     */
    @WorkflowTask("showRemoveItemWarning")
    public void showRemoveItemWarning() {
        String title = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.RemoveButtonLabelText);
        String message = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.RemoveItemMessage);
        String pBtn = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.RemoveButtonLabelText);
        String nBtn = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CancelButtonText);

        controllerActivity.showDialog(title, message, pBtn, nBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        executeAction(Event.EVENT_POSITIVE_BUTTON_PRESSED);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        executeAction(Event.EVENT_NEGATIVE_BUTTON_PRESSED);
                        break;
                }
            }
        });
    }

    /**
     * Follows the same pop-check-show pattern as the trip errors, with item-removal texts.
     */
    @WorkflowTask("showErrorItemCouldNotBeRemoved")
    public void showErrorItemCouldNotBeRemoved() {
        MDCErrorCode errorCode = popErrorCode();
        if (! showConnectionDialog(errorCode)) {
            String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ItemNotRemovedNotFoundMessageTitle);
            String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ItemNotRemovedNotFoundMessage);
            controllerActivity.showDialog(title, messageWithErrorCode(message, errorCode));
        }
    }

    @WorkflowTask("showErrorRescanFailed")
    public void showErrorRescanFailed() {
        MDCErrorCode errorCode = popErrorCode();
        if (! showConnectionDialog(errorCode)) {
            String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.RescanFailedMessageTitle);
            String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.RescanFailedMessage);
            controllerActivity.showDialog(title, messageWithErrorCode(message, errorCode));
        }
    }

    @WorkflowTask("showErrorItemNotAllowed")
    public void showErrorItemNotAllowed() {
        String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ItemNotAllowedTitle);
        String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ItemNotAllowedMessage);
        controllerActivity.showDialog(title, message);
    }

    /**
     * Picks the text from the popped error code. SELFSCAN_ITEM_NOT_ALLOWED_ERROR uses the
     * item-not-allowed texts, and any other code uses barcode-not-found. The fallback also applies
     * when the not-allowed message translates to empty, so the dialog always has a message.
     */
    @WorkflowTask("showErrorFailedToAddItem")
    public void showErrorFailedToAddItem() {
        MDCErrorCode errorCode = popErrorCode();
        if (! showConnectionDialog(errorCode)) {
            String title = null;
            String message = null;
            if (errorCode == MDCErrorCode.SELFSCAN_ITEM_NOT_ALLOWED_ERROR) {
                title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ItemNotAllowedTitle);
                message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ItemNotAllowedMessage);
            }
            if (TextUtils.isEmpty(message)) {
                title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.BarcodeNotFoundMessageTitle);
                message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.BarcodeNotFoundMessage);
            }
            controllerActivity.showDialog(title, messageWithErrorCode(message, errorCode));
        }
    }

    /**
     * Uses the item-not-allowed title, but takes the message from the ItemMessages category rather
     * than UserMessages.
     */
    @WorkflowTask("showLidMessageErrorItemNotAllowed")
    public void showLidMessageErrorItemNotAllowed() {
        String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ItemNotAllowedTitle);
        String message = Translations.getTranslationText(TranslationCategory.ItemMessages, TranslationItem.lidMessage101);
        controllerActivity.showDialog(title, message);
    }

    @WorkflowTask("showErrorAlcoholLabelAlreadyAdded")
    public void showErrorAlcoholLabelAlreadyAdded() {
        String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ALCOHOL_LABEL_ALREADY_ADDED_TITLE);
        String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ALCOHOL_LABEL_ALREADY_ADDED_MESSAGE);
        controllerActivity.showDialog(title, message);
    }

    @WorkflowTask("showErrorAlcoholLabelNotFound")
    public void showErrorAlcoholLabelNotFound() {
        String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ALCOHOL_LABEL_NOT_FOUND_TITLE);
        String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ALCOHOL_LABEL_NOT_FOUND_MESSAGE);
        controllerActivity.showDialog(title, message);
    }

    @WorkflowTask("showErrorInvalidAlcoholLabel")
    public void showErrorInvalidAlcoholLabel() {
        String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ALCOHOL_LABEL_INVALID_TITLE);
        String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ALCOHOL_LABEL_INVALID_MESSAGE);
        controllerActivity.showDialog(title, message);
    }

    /**
     * A transferred session gets its own title and message; every other code that
     * showConnectionDialog does not handle gets the generic invalid-session texts.
     */
    @WorkflowTask("showErrorInvalidSession")
    public void showErrorInvalidSession(String... parameters) {
        MDCErrorCode errorCode = popErrorCode();
        if (! showConnectionDialog(errorCode)) {
            TranslationItem titleTranslationItem = (errorCode == MDCErrorCode.SELFSCAN_SESSION_TRANSFERRED) ?
                    TranslationItem.TransferredSessionErrorTitle : TranslationItem.InvalidSessionErrorMessageTitle;
            TranslationItem messageTranslationItem = (errorCode == MDCErrorCode.SELFSCAN_SESSION_TRANSFERRED) ?
                    TranslationItem.TransferredSessionErrorMessage : TranslationItem.InvalidSessionErrorMessage;

            String title = Translations.getTranslationText(TranslationCategory.UserMessages, titleTranslationItem);
            String message = Translations.getTranslationText(TranslationCategory.UserMessages, messageTranslationItem);
            controllerActivity.showDialog(title, messageWithErrorCode(message, errorCode));
        }
    }

}
