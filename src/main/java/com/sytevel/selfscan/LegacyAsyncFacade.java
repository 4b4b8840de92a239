/*
 * Wraps the synchronous calls of one MDCSelfscan in callback-style methods for older callers. Most
 * methods start a fresh Thread per call. On that thread they call the delegate's Started hook,
 * then the matching selfscan method, then Finished with its result, or Failed when an MDCException
 * is thrown. transactionID is only passed back unchanged to each callback, so the caller can match
 * replies to requests. Threads are neither pooled nor ordered, so callbacks run on background
 * threads and overlapping calls may finish in either order. Only MDCException is caught; any other
 * exception ends the thread without a Finished or Failed call.
 */
package com.sytevel.selfscan;

import com.sytevel.selfscan.delegate.MDCAddItemToShoppingTripDelegate;
import com.sytevel.selfscan.delegate.MDCCanConnectToServiceDelegate;
import com.sytevel.selfscan.delegate.MDCCancelShoppingTripDelegate;
import com.sytevel.selfscan.delegate.MDCFinishRescanDelegate;
import com.sytevel.selfscan.delegate.MDCFinishShoppingTripDelegate;
import com.sytevel.selfscan.delegate.MDCGetCouponsDelegate;
import com.sytevel.selfscan.delegate.MDCGetItemFromShoppingTripDelegate;
import com.sytevel.selfscan.delegate.MDCGetItemInformationDelegate;
import com.sytevel.selfscan.delegate.MDCGetItemsFromShoppingListDelegate;
import com.sytevel.selfscan.delegate.MDCGetItemsFromShoppingTripDelegate;
import com.sytevel.selfscan.delegate.MDCGetOfflineItemInformationDelegate;
import com.sytevel.selfscan.delegate.MDCGetRemainingItemCountFromShoppingListDelegate;
import com.sytevel.selfscan.delegate.MDCGetTotalsInformationDelegate;
import com.sytevel.selfscan.delegate.MDCOnFinishListener;
import com.sytevel.selfscan.delegate.MDCRemoveItemFromShoppingTripDelegate;
import com.sytevel.selfscan.delegate.MDCResumeShoppingTripDelegate;
import com.sytevel.selfscan.delegate.MDCSetActiveShoppingListDelegate;
import com.sytevel.selfscan.delegate.MDCStartShoppingTripDelegate;
import com.sytevel.selfscan.models.MDCReturnInformation;
import com.sytevel.selfscan.models.item.ScanResponse;

/**
 * The Class holds the deprecated methods for access to selfscan, mostly asynchronous.
 */
public class LegacyAsyncFacade {
    
    /**
     * The one engine every method forwards to; the facade keeps no state of its own, so concurrent
     * calls share only what MDCSelfscan holds.
     */
    private final MDCSelfscan selfscan;
    
    /**
     * Package-private, so only code in com.sytevel.selfscan can create a facade.
     */
    LegacyAsyncFacade(final MDCSelfscan selfscan) {
        this.selfscan = selfscan;
    }

    /**
     * Blocks the caller until getItemFromTripByGuid returns, and an MDCException reaches the
     * caller rather than a callback. The delegate overload further down runs this method on its
     * worker thread.
     */
    @Deprecated
    public MDCReturnInformation getItemFromShoppingTrip(String itemTranId) throws MDCException {
        return selfscan.getItemFromTripByGuid(itemTranId);
    }

    /**
     * Starts no thread itself: the listener goes straight to the selfscan overload, which decides
     * when and on which thread onFinish runs.
     */
    @Deprecated
    public void getItemFromShoppingTrip(String itemTranId, final MDCOnFinishListener mdcOnFinishListener) {
        selfscan.getItemFromTripByGuid(itemTranId, mdcOnFinishListener);
    }

    /**
     * There is no Started hook, and success and failure both arrive at onFinish, so the listener
     * must tell them apart by whether the ScanResponse was built from an exception.
     */
    @Deprecated
    public void getTotalsInformation(final MDCOnFinishListener mdcOnFinishListener) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    mdcOnFinishListener.onFinish(selfscan.getTotalsInformation());
                } catch (MDCException e) {
                    mdcOnFinishListener.onFinish(new ScanResponse(e));
                }
            }
        }).start();
    }

    /**
     * Forwards storeId, customerId, tillId and userToken to selfscan.startShoppingTrip in that
     * order.
     */
    @Deprecated
    public void startShoppingTrip(final String storeId, final String customerId, final String tillId, final String userToken,
                                  final String gsl, final MDCStartShoppingTripDelegate mdcstartShoppingTripDelegate, final String transactionID) {        
        // Each call builds and starts its own Thread and returns at once. For example, starting
        // transaction "t1" and then "t2" runs two threads, and t2's Finished may arrive before
        // t1's.
        new Thread(new Runnable() {
            public void run() {
                // Started fires on the worker thread before selfscan is called, so the caller
                // hears that the trip is under way even while the call blocks.
                mdcstartShoppingTripDelegate.mDCstartShoppingTripStarted(transactionID);
                try {
                    // The cast assumes selfscan returns a ScanResponse here, so Finished always
                    // receives that type.
                    ScanResponse response = (ScanResponse) selfscan.startShoppingTrip(storeId, customerId, tillId,
                                                                                                 userToken);
                    mdcstartShoppingTripDelegate.mDCstartShoppingTripFinished(response, transactionID);
                } catch (MDCException e) {
                    // The failure response is created empty and then given the exception, so
                    // Failed sees the error through the response, not as a raw MDCException.
                    ScanResponse response = new ScanResponse();
                    response.setException(e);
                    mdcstartShoppingTripDelegate.mDCstartShoppingTripFailed(response, transactionID);
                }
            }
        }).start();
    }

    /**
     * itemCount and isWeightEntered reach selfscan.removeItemFromShoppingTrip unchanged; no range
     * check happens here, so a zero or negative count is left to selfscan.
     */
    @Deprecated
    public void removeItemFromShoppingTrip(final String itemCode, final int itemCount, final boolean isWeightEntered,
                                           final MDCRemoveItemFromShoppingTripDelegate mdcRemoveItemFromShoppingTripDelegate, 
                                           final String transactionID) {        
        new Thread(new Runnable() {
            public void run() {
                mdcRemoveItemFromShoppingTripDelegate.mDCremoveItemFromShoppingTripStarted(transactionID);
                try {
                    mdcRemoveItemFromShoppingTripDelegate.
                    mDCremoveItemFromShoppingTripFinished(selfscan.removeItemFromShoppingTrip(itemCode, itemCount, isWeightEntered),
                                                                                                 transactionID);
                } catch (MDCException e) {
                    mdcRemoveItemFromShoppingTripDelegate.mDCremoveItemFromShoppingTripFailed(new ScanResponse(e), transactionID);
                }
            }
        }).start();
    }

    @Deprecated
    public void setActiveShoppingList(final int shppngLstId,
                                      final MDCSetActiveShoppingListDelegate mdcsetActiveShoppingListDelegate,
                                      final String transactionID) {       
        new Thread(new Runnable() {
            public void run() {
                mdcsetActiveShoppingListDelegate.mDCsetActiveShoppingListStarted(transactionID);
                try {
                    selfscan.setActiveShoppingList(shppngLstId);
                    // setActiveShoppingList returns nothing that is used, so Finished gets a new
                    // empty ScanResponse that signals success only, with no list data.
                    mdcsetActiveShoppingListDelegate.mDCsetActiveShoppingListFinished(new ScanResponse(), transactionID);
                } catch (MDCException e) {
                    mdcsetActiveShoppingListDelegate.mDCsetActiveShoppingListFailed(new ScanResponse(e), transactionID);
                }
            }
        }).start();
    }

    /**
     * custTranID goes to selfscan.resumeShoppingTrip, and whatever that returns is handed to
     * Finished as is.
     */
    @Deprecated
    public void resumeShoppingTrip(final String custTranID,
                                   final MDCResumeShoppingTripDelegate mdcresumeShoppingTripDelegate, final String transactionID) {        
        new Thread(new Runnable() {
            public void run() {
                mdcresumeShoppingTripDelegate.mDCresumeShoppingTripStarted(transactionID);
                try {

                    mdcresumeShoppingTripDelegate.mDCresumeShoppingTripFinished(selfscan.resumeShoppingTrip(custTranID), transactionID);
                } catch (MDCException e) {
                    mdcresumeShoppingTripDelegate.mDCresumeShoppingTripFailed(new ScanResponse(e), transactionID);
                }
            }
        }).start();
    }

    @Deprecated
    public void finishShoppingTrip(final int finishingPayment,
                                   final MDCFinishShoppingTripDelegate mdcFinishShoppingTripDelegate, final String transactionID) {        
        new Thread(new Runnable() {
            public void run() {
                mdcFinishShoppingTripDelegate.mDCfinishShoppingTripStarted(transactionID);
                try {
                    // Passes null as the second argument of selfscan.finishShoppingTrip, so this
                    // overload never supplies that value.
                    ScanResponse response = (ScanResponse) selfscan.finishShoppingTrip(finishingPayment, null);
                    mdcFinishShoppingTripDelegate.mDCfinishShoppingTripFinished(response, transactionID);
                } catch (MDCException e) {
                    ScanResponse response = new ScanResponse();
                    response.setException(e);
                    mdcFinishShoppingTripDelegate.mDCfinishShoppingTripFailed(response, transactionID);
                }
            }
        }).start();
    }

    /**
     * Java picks between the two finish overloads by argument type: finishShoppingTrip("5", d, t)
     * lands here, while finishShoppingTrip(5, d, t) calls the two-argument selfscan method with
     * null.
     */
    @Deprecated
    public void finishShoppingTrip(final String finishID,
                                   final MDCFinishShoppingTripDelegate mdcFinishShoppingTripDelegate, final String transactionID) {        
        new Thread(new Runnable() {
            public void run() {
                mdcFinishShoppingTripDelegate.mDCfinishShoppingTripStarted(transactionID);
                try {
                    ScanResponse response = (ScanResponse) selfscan.finishShoppingTrip(finishID);
                    mdcFinishShoppingTripDelegate.mDCfinishShoppingTripFinished(response, transactionID);
                } catch (MDCException e) {
                    ScanResponse response = new ScanResponse();
                    response.setException(e);
                    mdcFinishShoppingTripDelegate.mDCfinishShoppingTripFailed(response, transactionID);
                }
            }
        }).start();
    }

    /**
     * Runs the same totals query as the listener version, but reports through separate Started,
     * Finished and Failed hooks keyed by transactionID.
     */
    @Deprecated
    public void getTotalsInformation(final MDCGetTotalsInformationDelegate mdcgetTotalsInformationDelegate, final String transactionID) {        
        new Thread(new Runnable() {
            public void run() {mdcgetTotalsInformationDelegate.mDCgetTotalsInformationStarted(transactionID);
            try {
                mdcgetTotalsInformationDelegate.mDCgetTotalsInformationFinished(selfscan.getTotalsInformation(),
                                                                                                                transactionID);
            } catch (MDCException e) {
                mdcgetTotalsInformationDelegate.mDCgetTotalsInformationFailed(new ScanResponse(e), transactionID);
            }

            }}).start();}

    /**
     * shppngLstId is forwarded without validation; the count comes back in whatever object
     * selfscan returns and goes to Finished unchanged.
     */
    @Deprecated
    public void getRemainingItemCountFromShoppingList(
                                                      final int shppngLstId,
                                                      final MDCGetRemainingItemCountFromShoppingListDelegate mdcgetRemainingItemCountFromShoppingListDelegate,
                                                      final String transactionID) {        
        new Thread(new Runnable() {
            public void run() {mdcgetRemainingItemCountFromShoppingListDelegate.mDCgetRemainingItemCountFromShoppingListStarted(transactionID);
            try {
                mdcgetRemainingItemCountFromShoppingListDelegate.mDCgetRemainingItemCountFromShoppingListFinished(selfscan.getRemainingItemCountFromShoppingList(shppngLstId),
                                                                                                                                              transactionID);
            } catch (MDCException e) {
                mdcgetRemainingItemCountFromShoppingListDelegate.mDCgetRemainingItemCountFromShoppingListFailed(new ScanResponse(e), transactionID);
            }

            }}).start();}

    @Deprecated
    public void getOfflineItemInformation(final String itemCode,
                                          final MDCGetOfflineItemInformationDelegate mdcgetOfflineItemInformationDelegate, final String transactionID) {       
        new Thread(new Runnable() {
            public void run() {mdcgetOfflineItemInformationDelegate.mDCgetOfflineItemInformationStarted(transactionID);
            try {
                mdcgetOfflineItemInformationDelegate.mDCgetOfflineItemInformationFinished(selfscan.getOfflineItemInformation(itemCode),
                                                                                                                               transactionID);
            } catch (MDCException e) {
                // Failed receives the raw MDCException, not a ScanResponse, just as in the
                // canConnectToService and cancelShoppingTrip delegate methods.
                mdcgetOfflineItemInformationDelegate.mDCgetOfflineItemInformationFailed(e, transactionID);
            }

            }}).start();}

    /**
     * Forwards shppngLstId; on failure Failed receives a ScanResponse built from the exception.
     */
    @Deprecated
    public void getItemsFromShoppingList(final int shppngLstId,
                                         final MDCGetItemsFromShoppingListDelegate mdcgetItemsFromShoppingListDelegate,
                                         final String transactionID) {        
        new Thread(new Runnable() {
            public void run() {mdcgetItemsFromShoppingListDelegate.mDCgetItemsFromShoppingListStarted(transactionID);
            try {
                mdcgetItemsFromShoppingListDelegate.mDCgetItemsFromShoppingListFinished(selfscan.getItemsFromShoppingList(shppngLstId),
                                                                                                                            transactionID);
            } catch (MDCException e) {
                mdcgetItemsFromShoppingListDelegate.mDCgetItemsFromShoppingListFailed(new ScanResponse(e), transactionID);
            }

            }}).start();}

    /**
     * Needs no arguments beyond the delegate, because the trip it reads is whatever selfscan
     * currently holds.
     */
    @Deprecated
    public void getItemsFromCurrentShoppingTrip(final MDCGetItemsFromShoppingTripDelegate mdcgetItemsFromShoppingTripDelegate,
                                                final String transactionID) {        
        new Thread(new Runnable() {
            public void run() {mdcgetItemsFromShoppingTripDelegate.mDCgetItemsFromShoppingTripStarted(transactionID);
            try {
                mdcgetItemsFromShoppingTripDelegate.mDCgetItemsFromShoppingTripFinished(selfscan.getItemsFromCurrentShoppingTrip(),
                                                                                                                                transactionID);
            } catch (MDCException e) {
                mdcgetItemsFromShoppingTripDelegate.mDCgetItemsFromShoppingTripFailed(new ScanResponse(e), transactionID);
            }

            }}).start();}

    /**
     * itmCode goes to selfscan.getItemInformation; offline lookups go through
     * getOfflineItemInformation, whose Failed hook takes the raw exception instead.
     */
    @Deprecated
    public void getItemInformation(final String itmCode,
                                   final MDCGetItemInformationDelegate mdcgetItemInformationDelegate, final String transactionID) {        
        new Thread(new Runnable() {
            public void run() {mdcgetItemInformationDelegate.mDCgetItemInformationStarted(transactionID);
            try {
                mdcgetItemInformationDelegate.mDCgetItemInformationFinished(selfscan.getItemInformation(itmCode),
                                                                                                         transactionID);
            } catch (MDCException e) {
                mdcgetItemInformationDelegate.mDCgetItemInformationFailed(new ScanResponse(e), transactionID);
            }

            }}).start();}

    @Deprecated
    public void getItemFromShoppingTrip(final String itemTranId,
                                        final MDCGetItemFromShoppingTripDelegate mdcgetItemFromShoppingTripDelegate,
                                        final String transactionID) {       
        new Thread(new Runnable() {
            public void run() {mdcgetItemFromShoppingTripDelegate.mDCgetItemFromShoppingTripStarted(transactionID);
            try {
                // Calls this facade's own blocking getItemFromShoppingTrip, so the lookup runs on
                // the worker thread and an MDCException from getItemFromTripByGuid ends up in
                // Failed.
                mdcgetItemFromShoppingTripDelegate.mDCgetItemFromShoppingTripFinished(getItemFromShoppingTrip(itemTranId),
                                                                                                                         transactionID);
            } catch (MDCException e) {
                mdcgetItemFromShoppingTripDelegate.mDCgetItemFromShoppingTripFailed(new ScanResponse(e), transactionID);
            }

            }}).start();}

    /**
     * Coupons need no input; selfscan.getCoupons runs on the worker thread and its result goes
     * straight to Finished.
     */
    @Deprecated
    public void getCoupons(final MDCGetCouponsDelegate mdcgetCouponsDelegate, final String transactionID) {        
        new Thread(new Runnable() {
            public void run() {
                mdcgetCouponsDelegate.mDCgetCouponsStarted(transactionID);
                try {
                    mdcgetCouponsDelegate.mDCgetCouponsFinished(selfscan.getCoupons(),
                                                                                            transactionID);
                } catch (MDCException e) {
                    mdcgetCouponsDelegate.mDCgetCouponsFailed(new ScanResponse(e), transactionID);
                }
            }
        }).start();
    }

    @Deprecated
    public void finishRescan(final MDCFinishRescanDelegate mdcFinishRescanDelegate, final String transactionID) {       
        new Thread(new Runnable() {
            public void run() {
                mdcFinishRescanDelegate.mDCfinishRescanStarted(transactionID);
                try {
                    // Uses the same cast as the finish calls, so Finished relies on
                    // selfscan.finishRescan returning a ScanResponse.
                    ScanResponse response = (ScanResponse) selfscan.finishRescan();
                    mdcFinishRescanDelegate.mDCfinishRescanFinished(response, transactionID);
                } catch (MDCException e) {
                    ScanResponse response = new ScanResponse();
                    response.setException(e);
                    mdcFinishRescanDelegate.mDCfinishRescanFailed(response, transactionID);
                }
            }
        }).start();
    }

    /**
     * ip and port stay strings and are not parsed here. selfscan's result goes to Finished, and an
     * MDCException goes raw to Failed.
     */
    @Deprecated
    public void canConnectToService(final String ip, final String port,
                                    final MDCCanConnectToServiceDelegate mdcCanConnectToServiceDelegate,
                                    final String transactionID) {        
        new Thread(new Runnable() {
            public void run() {mdcCanConnectToServiceDelegate.mDCcanConnectToServiceStarted(transactionID);

            try {
                mdcCanConnectToServiceDelegate.mDCcanConnectToServiceFinished(selfscan.
                                                                        canConnectToService(ip, port),
                                                                                                                  transactionID);
            } catch (MDCException e) {
                mdcCanConnectToServiceDelegate.mDCcanConnectToServiceFailed(e, transactionID);
            }

            }}).start();}

    /**
     * The return value of canConnectToService is dropped: onFinish gets an empty ScanResponse on
     * success or one built from the exception on failure, and there is no Started hook.
     */
    @Deprecated
    public void canConnectToService(final String ip, final String port,
                                    final MDCOnFinishListener mdcOnFinishListener) {       
        new Thread(new Runnable() {
            public void run() {

                try {
                    selfscan.canConnectToService(ip, port);
                    mdcOnFinishListener.onFinish(new ScanResponse());
                } catch (MDCException e) {
                    mdcOnFinishListener.onFinish(new ScanResponse(e));
                }

            }
        }).start();
    }

    /**
     * Finished carries only the transactionID because cancelShoppingTrip yields no result; Failed
     * gets the raw MDCException.
     */
    @Deprecated
    public void cancelShoppingTrip(final MDCCancelShoppingTripDelegate mdcCancelShoppingTripDelegate, final String transactionID) {        
        new Thread(new Runnable() {
            public void run() {mdcCancelShoppingTripDelegate.mDCcancelShoppingTripStarted(transactionID);
            try {
                selfscan.cancelShoppingTrip();
                mdcCancelShoppingTripDelegate.mDCcancelShoppingTripFinished(transactionID);
            } catch (MDCException e) {
                mdcCancelShoppingTripDelegate.mDCcancelShoppingTripFailed(e, transactionID);
            }

            }}).start();}

    /**
     * itemCode, itemCount and tenderId go to selfscan.addItemToShoppingTrip in that order; a
     * failure is wrapped in a ScanResponse before it reaches Failed.
     */
    @Deprecated
    public void addItemToShoppingTrip(final String itemCode, final int itemCount, final String tenderId,
                                      final MDCAddItemToShoppingTripDelegate mdcaddItemToShoppingTripDelegate,
                                      final String transactionID) {        
        new Thread(new Runnable() {
            public void run() {
                mdcaddItemToShoppingTripDelegate.mDCaddItemToShoppingTripStarted(transactionID);

                try {
                    mdcaddItemToShoppingTripDelegate.
                    mDCaddItemToShoppingTripFinished(selfscan.addItemToShoppingTrip(itemCode, itemCount,
                                                                                    tenderId), transactionID);
                } catch (MDCException e) {
                    mdcaddItemToShoppingTripDelegate.mDCaddItemToShoppingTripFailed(new ScanResponse(e),
                                                                                                            transactionID);
                }

            }}).start();}

}
