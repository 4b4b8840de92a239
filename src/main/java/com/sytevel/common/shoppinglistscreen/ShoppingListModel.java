/*
 * Holds the shopping-list screen's data: translated texts, a snapshot of the trip totals, the
 * known shopping lists and the items of the active list. Items pass through TransientData under
 * the "shoppingitems-list" key. A fetch's completion stores its result there and then calls
 * updateFinished. onUpdateFinished clears the model's list and refills it from that key. Only the
 * newest completion handler is kept; the previous one is cancelled before each new request.
 */
package com.sytevel.common.shoppinglistscreen;

import android.support.annotation.Nullable;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderWithNavigationModel;
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationModel;
import com.sytevel.myiscan.shoppingtripmanager.ShoppingTripManager;
import com.sytevel.myiscan.util.CompletionHandler;
import com.sytevel.myiscan.util.UpdateModelHelper;
import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.models.MDCShoppingListInformation;
import com.sytevel.selfscan.models.MDCShoppingListItemInformation;
import com.sytevel.selfscan.models.MDCTotalsInformation;

import java.util.ArrayList;

public class ShoppingListModel extends HeaderWithNavigationModel {

	private CompletionHandler<ArrayList<MDCShoppingListItemInformation>> mCompletionHandler;

	private final SideNavigationModel sideNavigationModel = new SideNavigationModel();

	public String changeListText;

	public String emptyListText;

	public String Items1Text;

	public String Items2OrMoreText;

	public String CartTotalNetto;

	private ShoppingTripManager shoppingTripManager;

	private MDCTotalsInformation totals;

	/**
	 * Captured once, in the constructor. Unlike hasShoppingLists, it is not re-read from
	 * MDCSelfscan later.
	 */
	private ArrayList<MDCShoppingListInformation> mShoppingLists;

	private ArrayList<MDCShoppingListItemInformation> mShoppingListItems;

	public ShoppingListModel(ShoppingTripManager shoppingTripManager) {
		super();

		changeListText = Translations.getTranslationText(TranslationCategory.ShoppingListScreenModel, TranslationItem.ACTION_CHANGE);
		emptyListText = Translations.getTranslationText(TranslationCategory.ShoppingListScreenModel, TranslationItem.ShoppingListEmptyText);
        Items1Text = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.Items1Text);
        Items2OrMoreText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.Items2OrMoreText);
        CartTotalNetto = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CART_TOTAL_NETTO);

		this.shoppingTripManager = shoppingTripManager;
		// The totals are a snapshot refreshed only here and in doUpdate, so the item count and
		// subtotal stay unchanged between updates.
		this.totals = shoppingTripManager.getTotalsInformation();

		title = Translations.getTranslationText(TranslationCategory.ShoppingListScreenModel, TranslationItem.HeaderText);
		selectedItem = R.id.navigationItemShoppingList;

		// Starts from whatever items an earlier load left under the key, or from an empty list, so
		// the screen has content before the fetch completes.
		mShoppingListItems = TransientData.get("shoppingitems-list", new ArrayList<MDCShoppingListItemInformation>());
		mShoppingLists = MDCSelfscan.getInstance().getShoppingTripInformation().getShoppingLists();

		// -1 means no list is active. If lists exist, the first one is activated and then fetched.
		// If a list is already active, only a fetch runs. If there are no lists, nothing is loaded
		// and the progress flag is not set here.
		if (MDCSelfscan.getInstance().getActiveShoppingList() == -1 && hasShoppingLists()) {
			mUpdateModelInProgress = true;
			activateShoppingList();
		} else if (hasShoppingLists()) {
			mUpdateModelInProgress = true;
			fetchShoppingList();
		}
	}

	public SideNavigationModel getSideNavigationModel() {
		return sideNavigationModel;
	}

	@Override
	protected boolean doUpdate() {
		mUpdateModelInProgress = true;
		totals = shoppingTripManager.getTotalsInformation();

		fetchShoppingList();

		return true;
	}

	@Override
	protected boolean onUpdateFinished() {
		// Clears and refills the same list instance, so a caller holding it from
		// getShoppingListItems sees the new entries.
		mShoppingListItems.clear();

		ArrayList<MDCShoppingListItemInformation> shoppingListItems = TransientData
				.get("shoppingitems-list", new ArrayList<MDCShoppingListItemInformation>());

		if (shoppingListItems != null)
			mShoppingListItems.addAll(shoppingListItems);

		return true;
	}

	public boolean hasShoppingLists() {
		return MDCSelfscan.getInstance().getShoppingTripInformation().getShoppingLists().size() > 0;
	}

	public ArrayList<MDCShoppingListInformation> getShoppingLists() {
		return mShoppingLists;
	}

	/**
	 * Matches the active id against the captured lists. It returns an empty string when no list
	 * matches, including when the id is -1.
	 */
	public String getActiveShoppingListName() {
		int activeShoppingList = MDCSelfscan.getInstance().getActiveShoppingList();

		for (MDCShoppingListInformation shoppingList : mShoppingLists) {
			if (shoppingList.getListId() == activeShoppingList)
				return shoppingList.getName();
		}

		return "";
	}

	public boolean hasShoppingListItems() {
		return mShoppingListItems.size() > 0;
	}

	public ArrayList<MDCShoppingListItemInformation> getShoppingListItems() {
		return mShoppingListItems;
	}

	public int getItemCount() {
		return totals.getItemCount();
	}

	public int getSubTotal() {
		return totals.getSubTotal();
	}

	/**
	 * Requires at least one shopping list, because get(0) throws otherwise. The completion ignores
	 * its argument and chains a fetch, which reads the active list id from MDCSelfscan at that
	 * moment.
	 */
	private void activateShoppingList() {
		int listId = MDCSelfscan.getInstance().getShoppingTripInformation().getShoppingLists().get(0).getListId();

		if (mCompletionHandler != null)
			mCompletionHandler.cancel();

		mCompletionHandler = new CompletionHandler<ArrayList<MDCShoppingListItemInformation>>() {

			@Override
			public void completed(@Nullable ArrayList<MDCShoppingListItemInformation> shoppingListItems) {
				ShoppingListModel.this.fetchShoppingList();
			}
		};

		UpdateModelHelper.activateShoppingList(listId, mCompletionHandler);
	}

	private void fetchShoppingList() {
		if (mCompletionHandler != null)
			mCompletionHandler.cancel();

		mCompletionHandler = new CompletionHandler<ArrayList<MDCShoppingListItemInformation>>() {

			@Override
			public void completed(@Nullable ArrayList<MDCShoppingListItemInformation> shoppingListItems) {
				// A null or empty result is stored as a new empty list, so this path never puts
				// null under the key.
				if (shoppingListItems == null || shoppingListItems.isEmpty())
					TransientData.put("shoppingitems-list", new ArrayList<MDCShoppingListItemInformation>());
				else
					TransientData.put("shoppingitems-list", shoppingListItems);

				ShoppingListModel.this.updateFinished();
			}
		};

		UpdateModelHelper.fetchShoppingListItems(MDCSelfscan.getInstance().getActiveShoppingList(), mCompletionHandler);
	}

}
