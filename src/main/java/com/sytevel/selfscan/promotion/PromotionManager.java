/*
 * Keeps the current promotions in one process-wide instance, indexed so that a detected beacon can
 * be mapped to its promotions and a shown promotion can be held back for a cooldown. setPromotions
 * wipes all state and then rebuilds the identification-to-promotion map, the beacon list and the
 * pay-zone flag. The beacon lookups scan that list. setPromotionShownToUser records timestamps
 * that mayShowPromotionToUser checks against a beacon identification's cooldown.
 */
package com.sytevel.selfscan.promotion;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sytevel.selfscan.PublicApi;
import com.sytevel.selfscan.beacon.BeaconInfo;
import com.sytevel.selfscan.models.promotion.BeaconIdentification;
import com.sytevel.selfscan.models.promotion.Identification;
import com.sytevel.selfscan.models.promotion.Promotion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@PublicApi
public final class PromotionManager {

    private static PromotionManager currentInstance;

    /**
     * Holds the last display time in epoch milliseconds, keyed by each promotion's unique
     * identifier.
     */
    private final HashMap<String, Long> promotionShownTimes = new HashMap<>();

    /**
     * Holds every beacon identification in load order, with duplicates kept; the beacon lookups
     * scan it linearly.
     */
    private final List<BeaconIdentification> beaconIdentifications = new ArrayList<>();

    private boolean payBeaconPromotionFound;

    private final HashMap<Identification, Promotion> promotionsByIdentification;

    protected PromotionManager() {
        payBeaconPromotionFound = false;
        promotionsByIdentification = new HashMap<>();
    }

    public static synchronized PromotionManager getInstance() {
        if(currentInstance == null)
            currentInstance = new PromotionManager();

        return currentInstance;
    }

    public void clearPromotions() {
        promotionsByIdentification.clear();
        beaconIdentifications.clear();
        promotionShownTimes.clear();
        payBeaconPromotionFound = false;
    }

    public void setPromotions(List<Promotion> promos) {
        clearPromotions();

        for(Promotion promotion : promos) {
            for(Identification identification : promotion.getIdentifications()) {
                // If two promotions share an equal identification, the later one wins the map
                // entry, but the beacon list still keeps both.
                promotionsByIdentification.put(identification, promotion);

                if(identification instanceof BeaconIdentification) {
                    BeaconIdentification beaconIdentification = (BeaconIdentification)identification;
                    beaconIdentifications.add(beaconIdentification);

                    // Reads the promotion that the identification itself points to; once the flag
                    // is set it stays true until the next clear.
                    if("$BEACON_TYPE_PAYZONE".equals(beaconIdentification.getPromotion().getMediaTitle())) {
                        payBeaconPromotionFound = true;
                    }
                }
            }
        }
    }

    public Set<String> getAllInUseBeaconUuids() {
        Set<String> uuids = new HashSet<>();

        for(BeaconIdentification beaconIdentification : beaconIdentifications) {
            // Skips null UUIDs, and the set collapses a UUID shared by several identifications.
            if(beaconIdentification.getUuid() != null) {
                uuids.add(beaconIdentification.getUuid());
            }
        }

        return uuids;
    }

    public List<BeaconIdentification> getIdentificationsForBeacon(BeaconInfo beaconInfo) {
        List<BeaconIdentification> identifications = new ArrayList<>();

        for(BeaconIdentification beaconIdentification : beaconIdentifications) {
            // Each identification decides the match from the beacon's UUID, major and minor; the
            // result may be empty but is never null.
            if(beaconIdentification.matches(beaconInfo.getUuid(), beaconInfo.getMajor(), beaconInfo.getMinor())) {
                identifications.add(beaconIdentification);
            }
        }

        return identifications;
    }

    @Nullable
    public Promotion getPromotionByIdentification(Identification identification) {
        return promotionsByIdentification.get(identification);
    }

    public void setPromotionShownToUser(@NonNull Promotion promotion) {
        promotionShownTimes.put(promotion.getUniqueIdentifier(), System.currentTimeMillis());
    }

    public boolean mayShowPromotionToUser(@NonNull Identification identification) {
        // Only beacon identifications are rate-limited; any other kind returns true. Example:
        // shown at 1000 ms, now 4000 ms, cooldown 5000 gives 3000 ≤ 5000, so false; the result
        // stays false at exactly the cooldown and is true after it.
        if(identification instanceof BeaconIdentification) {
            Long shownTime = promotionShownTimes.get(identification.getPromotion().getUniqueIdentifier());
            if(shownTime != null) {
                long timePassed = System.currentTimeMillis() - shownTime;

                if(timePassed <= ((BeaconIdentification)identification).getCooldown()) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean hasPayBeaconPromotion() {
        return payBeaconPromotionFound;
    }

}
