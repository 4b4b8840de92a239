/*
 * Describes a shopping list by id and name, with its items and a deleteList call that returns a
 * boolean.
 */
package com.sytevel.selfscan.models;

import com.sytevel.selfscan.models.item.ShoppingListItem;

import java.util.ArrayList;

public interface MDCShoppingListInformation
{
    int getListId();
    String getName();
    ArrayList<ShoppingListItem> getShoppingListItems();
    boolean deleteList();
}
