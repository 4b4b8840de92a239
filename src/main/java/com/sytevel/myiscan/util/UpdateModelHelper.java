/*
 * Wraps asynchronous MDCSelfscan calls so callers receive only the list they need. Each fetch
 * passes an MDCOnFinishListener whose onFinish pulls coupons or shopping list items out of the
 * MDCReturnInformation and hands them to the given CompletionHandler. The handler runs whenever
 * and on whichever thread MDCSelfscan invokes onFinish. updateModel instead broadcasts an
 * update-model action for registered receivers.
 */
package com.sytevel.myiscan.util;

import android.content.Context;
import android.content.Intent;

import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.delegate.MDCOnFinishListener;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.MDCReturnInformation;
import com.sytevel.selfscan.models.MDCShoppingListItemInformation;

import java.util.ArrayList;

public class UpdateModelHelper {

    public static void fetchCoupons(final CompletionHandler<ArrayList<MDCMediaInformation>> completionHandler) {
        MDCSelfscan.getInstance().getCoupons(new MDCOnFinishListener() {
            @Override
            public void onFinish(MDCReturnInformation returnInformation) {
               completionHandler.run(returnInformation.getCoupons());
            }
        });
    }

    /**
     * activateShoppingList and fetchShoppingListItems both deliver getShoppingListItems and differ
     * only in which MDCSelfscan call produces the result.
     */
    public static void activateShoppingList(int shoppingListId, final CompletionHandler<ArrayList<MDCShoppingListItemInformation>> mCompletionHandler)
    {
        MDCSelfscan.getInstance().setActiveShoppingList(shoppingListId,new MDCOnFinishListener(){
            @Override
            public void onFinish(MDCReturnInformation returnInformation) {
                mCompletionHandler.run(returnInformation.getShoppingListItems());
            }
        });

    }

    public static void fetchShoppingListItems(int shoppingListId, final CompletionHandler<ArrayList<MDCShoppingListItemInformation> > mCompletionHandler){
        MDCSelfscan.getInstance().getItemsFromShoppingList(shoppingListId, new MDCOnFinishListener() {
            @Override
            public void onFinish(MDCReturnInformation mReturnInformation) {
                mCompletionHandler.run(mReturnInformation.getShoppingListItems());
            }
        });
    }

    public static void updateModel(final Context context){
        final Intent intent = new Intent("com.sytevel.myiscan.updatemodel");
        context.sendBroadcast(intent);
    }
}
