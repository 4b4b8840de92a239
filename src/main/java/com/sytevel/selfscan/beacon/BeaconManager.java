package com.sytevel.selfscan.beacon;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.sytevel.selfscan.PublicApi;
import com.sytevel.selfscan.models.promotion.BeaconIdentification;
import com.sytevel.selfscan.models.promotion.Promotion;
import com.sytevel.selfscan.promotion.PromotionManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Beacon Manager class, handles beacon rangings, promotions found and the pay beacon.
 *
 */
@PublicApi
public final class BeaconManager implements BeaconListener {

	/**
	 * Bound to the main looper, so listener callbacks always run on the main thread, whichever
	 * thread delivers the beacon events.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long scanStartTime;
	/** unique beacon promotions types*/
	private final Set<Promotion> promotionsFound;
	private boolean payBeaconInRange = false;
	/** Listener that handles the promotions. */
	private final PromotionListener listener;

	public BeaconManager(final PromotionListener listener) {
		this.promotionsFound = new HashSet<>();
		this.listener = listener;
	}

	/**
	 * Check if there is a payment beacon in range.
	 *
	 * @param promotionManager      Promotion manager to use.
	 * @param rangedBeaconIdentities The current beacons in range.
	 * @return True if there is a payment beacon in range.
	 */
	private static boolean isPayBeaconInRange(final PromotionManager promotionManager, final Collection<BeaconInfo> rangedBeaconIdentities) {
		// The activation range is divided by 100 to compare it with the distance, which the logs
		// show as metres (they multiply it by 100 for cm). For example, a range of 150 means 1.5
		// m. The method returns on the first pay beacon found within range and returns false for
		// an empty collection.
		for (final BeaconInfo beaconInfo : rangedBeaconIdentities) {
			for (final BeaconIdentification beaconIdentification : promotionManager.getIdentificationsForBeacon(beaconInfo)) {
				if(beaconIdentification.getPromotion().getMediaTitle().equals("$BEACON_TYPE_PAYZONE")) {
					Log.i("BeaconManager", "Pay beacon distance Distance: "+beaconInfo.getDistance()+" "+beaconIdentification.getUuid()+" "+beaconIdentification.getMajor()+" "+beaconIdentification.getMinor());
				}
				if (!beaconIdentification.getPromotion().getMediaTitle().equals("$BEACON_TYPE_PAYZONE")) {
					continue;
				}
				if (beaconInfo.getDistance() <= beaconIdentification.getMinimalActivationRange() / 100.0) {
					// Pay beacon is in range!
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public TrackType onBeaconFound(final BeaconInfo beaconInfo) {
		Log.i("BeaconManager", "onBeaconFound("+beaconInfo.getUuid()+":"+beaconInfo.getMajor()+":"+beaconInfo.getMinor()+", distance: "+(int)(beaconInfo.getDistance()*100)+"cm): ");
		final Collection<BeaconIdentification> identifications = PromotionManager.getInstance().getIdentificationsForBeacon(beaconInfo);
		// Beacons that match no identification are not tracked further.
		if (identifications.size()==0) {
			return TrackType.DONT_TRACK;
		}

		return TrackType.TRACK_CONTINUOUS;
	}

	@Override
	public void onBeaconLost(final BeaconInfo beaconInfo) {
		Log.i("BeaconManager", "onBeaconLost("+beaconInfo.getUuid()+":"+beaconInfo.getMajor()+":"+beaconInfo.getMinor()+", distance: "+(int)(beaconInfo.getDistance()*100)+"cm): ");
	}

	@Override
	public TrackType onBeaconUpdate(final BeaconInfo beaconInfo) {
		Log.i("BeaconManager", "onBeaconUpdate("+beaconInfo.getUuid()+":"+beaconInfo.getMajor()+":"+beaconInfo.getMinor()+", distance: "+(int)(beaconInfo.getDistance()*100)+"cm): ");
		final PromotionManager promotionManager = PromotionManager.getInstance();
		// Check if beacon belongs to a promotion
		for (final BeaconIdentification beaconIdentification : promotionManager.getIdentificationsForBeacon(beaconInfo)) {
			// Check if we may show this promotion
			if (promotionManager.mayShowPromotionToUser(beaconIdentification) && beaconInfo.getDistance() <= beaconIdentification.getMinimalActivationRange() / 100.0) {
				// Pay beacons never become promotions; isPayBeaconInRange handles them once the
				// cycle completes.
				if(beaconIdentification.getPromotion().getMediaTitle().equals("$BEACON_TYPE_PAYZONE")) { //Pay beacons are handled extra
					continue;
				}

				// The set removes duplicate promotions within one cycle and is cleared in
				// onBeaconUpdateStart.
				this.promotionsFound.add(beaconIdentification.getPromotion());
			}
		}
		return TrackType.TRACK_CONTINUOUS;
	}

	@Override
	public void onBeaconUpdateComplete(final Collection<BeaconInfo> beacons) {
		final boolean payBeaconInRange = isPayBeaconInRange(PromotionManager.getInstance(), beacons);
		Log.i("BeaconManager", "Pay beacon in range: "+payBeaconInRange);
		final boolean payBeaconFound;
		final boolean payBeaconLost;
		// Found and lost fire only on a change of state, never both at once, and nothing fires
		// while the state is unchanged.
		if (payBeaconInRange && !this.payBeaconInRange) {
			// Pay beacon came in range!
			payBeaconFound = true;
			payBeaconLost = false;
		} else if (!payBeaconInRange && this.payBeaconInRange) {
			// Pay beacon got out of range!
			payBeaconFound = false;
			payBeaconLost = true;
		} else {
			payBeaconFound = false;
			payBeaconLost = false;
		}
		// Stored before posting, so the next cycle compares against this cycle's result.
		this.payBeaconInRange = payBeaconInRange;
		// Make a local copy of the found promotions
		final HashSet<Promotion> promotionsCopy = new HashSet<>(promotionsFound);
		// Notify the listener on the main thread
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					if (payBeaconFound) {
						listener.onPayBeaconFound();
					} else if (payBeaconLost) {
						listener.onPayBeaconLost();
					}
					// Every promotion in range is reported again on each cycle, not just the first
					// time it is seen.
					for (final Promotion promotion : promotionsCopy) {
						listener.onPromotionFound(promotion);
					}
				}
			}
		});
		// Measured from onBeaconUpdateStart on the monotonic elapsed clock. Time spent in the
		// posted callbacks is not included.
		Log.d("BeaconManager", "Time spent on beacon processing: "+(SystemClock.elapsedRealtime()-scanStartTime));
	}

	@Override
	public void onBeaconUpdateStart() {
		scanStartTime = SystemClock.elapsedRealtime();
		promotionsFound.clear();
	}

	/**
	 * Listener that is called when a promotion is received to be shown,
	 */
	@PublicApi
	public interface PromotionListener {

		/**
		 * Called when the pay beacon comes in range.
		 */
		void onPayBeaconFound();

		/**
		 * Called when the pay beacon went out of range.
		 */
		void onPayBeaconLost();

		/**
		 * Called when a promotion is found.
		 *
		 * @param promotion Promotion that was found.
		 */
		void onPromotionFound(final Promotion promotion);

	}

}
