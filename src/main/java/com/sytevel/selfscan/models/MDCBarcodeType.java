/*
 * Lists eleven barcode kinds, such as default, invalid, price, quantity and payment. Unlike the
 * other enums here they carry no explicit code.
 */
package com.sytevel.selfscan.models;

public enum MDCBarcodeType
{
    MDCBarcodeTypeDefault,
    MDCBarcodeTypeInvalid,
    MDCBarcodeTypePrice,
    MDCBarcodeTypeLiquidation,
    MDCBarcodeTypeEndOfTicket,
    MDCBarcodeTypePriceUnique,
    MDCBarcodeTypeQuantity,
    MDCBarcodeTypeVirtualItem,
    MDCBarcodeTypeHostess,
    MDCBarcodeTypeDemo,
    MDCBarcodeTypePayment
}
