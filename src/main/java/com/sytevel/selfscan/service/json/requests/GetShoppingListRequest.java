/*
 * Fetches one shopping list in a session through the server method GetShoppingList (version 1),
 * builds a ShoppingList from the reply and copies its items into a new ArrayList. The items are
 * stored for the list id in ShoppingListStore and then returned; the same list object goes to both
 * places. A failed reply throws the exception ExceptionFactory builds; an unreadable one throws
 * SELFSCAN_WEB_SERVICE_ERROR.
 */
package com.sytevel.selfscan.service.json.requests;

import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.database.ShoppingListStore;
import com.sytevel.selfscan.helpers.error.ExceptionFactory;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.models.MDCShoppingListItemInformation;
import com.sytevel.selfscan.models.item.ShoppingList;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

import org.json.JSONException;

/**
 * Downloads the items of one shopping list from the reply's "ShoppingList" object, stores them for
 * the list in ShoppingListStore and returns them.
 */
public class GetShoppingListRequest extends ServiceRequest<ArrayList<MDCShoppingListItemInformation>> {
    private int listId;

    public GetShoppingListRequest(String sessionId, int listId) {
        super(sessionId);
        this.listId = listId;
    }

    @Override
    public ArrayList<MDCShoppingListItemInformation> go(String url) throws SelfscanException {
        return go(url, 10000);
    }

    @Override
    public ArrayList<MDCShoppingListItemInformation> go(String url, int timeout) throws SelfscanException {
        Dictionary<String, String> headers = new Hashtable<String,String>();
        headers.put("sessionID", sessionId);
        // The list id goes as its decimal text, for example 7 as "7".
        headers.put("listId", "" + listId);

        JsonResponse reply = send(url, headers, null, timeout);
        if (reply.getResultState() != ResultState.SUCCEEDED || !reply.hasResult()) {
            // Any failure, here or in the parsing below, leaves ShoppingListStore untouched, so it
            // keeps what it held for this list before.
            throw ExceptionFactory.exceptionFromResponse(reply);
        }

        ArrayList<MDCShoppingListItemInformation> items;
        try {
            ShoppingList list = new ShoppingList(reply.getReponse().getJSONObject("ShoppingList"));
            items = new ArrayList<MDCShoppingListItemInformation>(list.getShoppingListItems());
        } catch (JSONException e) {
            throw new SelfscanException("Error parsing JSON response", MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
        }

        // Storing comes only after parsing succeeded, so the store never gets a half-read list.
        ShoppingListStore.setShoppingListItems(listId, items);
        return items;
    }

    @Override
    protected int getVersion()
    {
        return 1;
    }

    @Override
    protected String getMethodName() {
        return "GetShoppingList";
    }
}
