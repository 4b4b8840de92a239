/*
 * Reads the totals of a trip: discount, item count, points, subtotal and deposit, all as whole
 * numbers.
 */
package com.sytevel.selfscan.models;

/**
 * Totals of a shopping trip; amounts are in minor currency units.
 */
public interface MDCTotalsInformation
{
    int getDiscount();
    int getItemCount();
    int getPoints();
    int getSubTotal();
    int getDeposit();
}
