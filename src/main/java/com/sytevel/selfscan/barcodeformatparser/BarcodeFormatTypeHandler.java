/*
 * Resolves a type string to the MDCBarcode subclass it stands for.
 */
package com.sytevel.selfscan.barcodeformatparser;

import com.sytevel.selfscan.PublicApi;
import com.sytevel.selfscan.barcodeparser.MDCBarcode;

@PublicApi
public interface BarcodeFormatTypeHandler
{
    Class<? extends MDCBarcode> getBarcodeClassForType(String type);
}
