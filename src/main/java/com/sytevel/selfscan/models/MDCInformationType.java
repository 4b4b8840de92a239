/*
 * Maps item information categories to the fixed int codes 0 to 11 and back. fromValue scans every
 * constant for a matching code and falls back to coupon information.
 */
package com.sytevel.selfscan.models;

public enum MDCInformationType
{
    MDCInformationTypeCouponInformation(0),
    MDCInformationTypeAdditionalInformation(1),
    MDCInformationTypeAllergyInformation(2),
    MDCInformationTypeNutritionalInformation(3),
    MDCInformationTypeAgeRequirementMessage(4),
    MDCInformationTypePromotionMessage(5),
    MDCInformationTypeItemMessage(6),
    MDCInformationTypeDetailedItemDescription(7),
    MDCInformationTypeAdvertisementImage(8),
    MDCInformationTypeAdvertisementVideo(9),
    MDCInformationTypeAdvertisementAudio(10),
    MDCInformationTypeDuplicateMessage(11);

    private final int value;

    MDCInformationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MDCInformationType fromValue(int count)
    {
        for (MDCInformationType informationType : values())
            if (informationType.getValue() == count)
                return  informationType;
        // For example, fromValue(5) returns PromotionMessage, while fromValue(12) or fromValue(-1)
        // returns CouponInformation, so an unknown code cannot be told apart from code 0.
        return MDCInformationTypeCouponInformation;
    }
}
