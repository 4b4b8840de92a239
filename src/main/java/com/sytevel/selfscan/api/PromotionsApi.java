/*
 * Fetches the promotion list for a shopping trip, either blocking or in the background. Both forms
 * build a PromotionsRequest and send it to the trip's service URL with the shared default timeout.
 * The callback form only wraps the blocking form in a task for TaskExecutor's serial queue.
 */
package com.sytevel.selfscan.api;

import android.support.annotation.NonNull;

import com.sytevel.selfscan.PublicApi;
import com.sytevel.selfscan.api.core.CallFinishListener;
import com.sytevel.selfscan.api.core.CallResult;
import com.sytevel.selfscan.api.core.TaskExecutor;
import com.sytevel.selfscan.api.promotion.PromotionsRequest;
import com.sytevel.selfscan.models.item.ShoppingTrip;
import com.sytevel.selfscan.models.promotion.Promotion;

import java.util.List;

@PublicApi
public class PromotionsApi extends TaskExecutor {
    @Deprecated
    public static CallResult<List<Promotion>> getPromotions(@NonNull ShoppingTrip shoppingTrip, @NonNull String cardNumber, @NonNull String storeNumber, @NonNull String language) {
        return new PromotionsRequest(cardNumber, storeNumber, language).go(shoppingTrip.getServiceUrl(), getServerTimeout());
    }

    @Deprecated
    public static void getPromotions(@NonNull final ShoppingTrip shoppingTrip, @NonNull final String cardNumber, @NonNull final String storeNumber, @NonNull final String language, final CallFinishListener<List<Promotion>> listener) {
        // The listener runs on a pool worker thread, not on the caller's thread, and only after
        // earlier queued tasks finish.
        execute(new Runnable() {
            @Override public void run() {
                listener.onFinish(getPromotions(shoppingTrip, cardNumber, storeNumber, language));
            }
        });
    }
}
