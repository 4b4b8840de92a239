package com.sytevel.myiscan.shoppingtripmanager;

/**
 * Each value is passed as the type argument of
 * ShoppingTripResultCallback.onShoppingTripCallReturn, and it decides what the body strings hold.
 * Most calls have a success/failure pair. The *_SESSION variants mean the session is gone and a
 * new trip must be started.
 */
public enum ShoppingTripResultType {

    /**
     * Shopping trip has been started successfully.
     */
    START_SHOPPING_TRIP_SUCCEEDED,

    /**
     * Shopping trip has failed to start.
     */
    START_SHOPPING_TRIP_FAILED,

    /**
     * Item info has been retrieved successfully.
     */
    GET_ITEM_INFO_SUCCEEDED,

    /**
     * Item info not retrieved successfully.
     */
    GET_ITEM_INFO_FAILED,

    /**
     * Session cannot be found and a new should be started.
     */
    GET_ITEM_INFO_FAILED_SESSION,

    /**
     * Item has been added successfully.
     */
    ADD_ITEM_SUCCEEDED,

    /**
     * Item not added successfully.
     */
    ADD_ITEM_FAILED,

    /**
     * Session cannot be found and a new should be started.
     */
    ADD_ITEM_FAILED_SESSION,

    /**
     * Item has been removed successfully.
     */
    REMOVE_ITEM_SUCCEEDED,

    /**
     * Item not removed successfully.
     */
    REMOVE_ITEM_FAILED,

    /**
     * Session cannot be found and a new should be started.
     */
    REMOVE_ITEM_FAILED_SESSION,

    /**
     * Shopping trip has been finished successfully.
     */
    FINISH_SHOPPING_TRIP_SUCCEEDED,

    /**
     * Shopping trip has not been finished successfully.
     */
    FINISH_SHOPPING_TRIP_FAILED,

    /**
     * Session cannot be found and a new should be started.
     */
    FINISH_SHOPPING_TRIP_FAILED_SESSION,

    /**
     * Session has been cleared successfully.
     */
    CLEAR_SESSION_SUCCESS,

    /**
     * Session has not been cleared successfully.
     */
    CLEAR_SESSION_FAILURE,

    /**
     * Store selection was successful.
     */
    DETERMINE_STORE_SUCCESS,

    /**
     * Store selection could not be completed because there was no active service found.
     */
    DETERMINE_STORE_FAILURE_WIFI,

    /**
     * Store selection was not completed successfully.
     */
    DETERMINE_STORE_FAILURE,

    /**
     * Resuming of a shopping trip was successful.
     */
    RESUME_SHOPPING_TRIP_SUCCESS,

    /**
     * Resuming of a shopping trip could not be completed.
     */
    RESUME_SHOPPING_TRIP_FAILURE,

    /**
     * Connected device already has an active shopping trip.
     */
    HAS_ACTIVE_SHOPPINGTRIP_TRUE,

    /**
     * Connected device has not an active shopping trip.
     */
    HAS_ACTIVE_SHOPPINGTRIP_FALSE,


    /**
     * Outcomes of the service check. CHECK_SERVICE_FAILED below completes the set.
     */
    CHECK_SERVICE_OUTDATED_APP_VERSION,
    CHECK_SERVICE_OK,

    /**
     * Outcomes of fetching promotions.
     */
    GET_PROMOTIONS_FAILED,
    GET_PROMOTIONS_SUCCEEDED,

    CHECK_SERVICE_FAILED,

    CLIENT_IDLE_TIMEOUT,

    SESSION_LOST_ERROR;
}
