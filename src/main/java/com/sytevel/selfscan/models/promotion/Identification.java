package com.sytevel.selfscan.models.promotion;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sytevel.selfscan.PublicApi;

/**
 * Describes the identification of a promotion. Contains the required information to determine if the user has entered
 * the promotion.
 */
@PublicApi
public abstract class Identification {
    /**
     * Set only by the constructor. Subclasses cannot replace it because it is private.
     */
    private Promotion promotion;

    /**
     * Package-private, so only classes in this package can extend Identification.
     */
    Identification(@Nullable final Promotion promotion) {
        this.promotion = promotion;
    }

    @NonNull
    public Promotion getPromotion() {
        return promotion;
    }
}
