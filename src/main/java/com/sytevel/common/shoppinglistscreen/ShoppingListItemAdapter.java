/*
 * Feeds shopping-list entries to a list view, binding each row through a data-binding layout. When
 * the list view recycles a row, the row's view model is kept and given the new entry. The adapter
 * keeps its own copy of the entries. updateShoppingListItems replaces that copy without notifying,
 * so the caller must call notifyDataSetChanged afterwards.
 */
package com.sytevel.common.shoppinglistscreen;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.databinding.ShoppingListItemViewBinding;
import com.sytevel.selfscan.models.MDCShoppingListItemInformation;

import java.util.ArrayList;

public class ShoppingListItemAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater = null;
	
	/**
	 * A separate list, so a later change to the caller's list is not seen until the next update
	 * call.
	 */
	private ArrayList<MDCShoppingListItemInformation> mShoppingListItems = new ArrayList<>();

	public ShoppingListItemAdapter(ArrayList<MDCShoppingListItemInformation> items) {
		super();
		
		mShoppingListItems.addAll(items);
	}

	@Override
	public int getCount() {
		return mShoppingListItems.size();
	}

	@Override
	public MDCShoppingListItemInformation getItem(int index) {
		return mShoppingListItems.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * With this false, the list view asks isEnabled for each row, and a null entry is not
	 * clickable.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int index) {
		return mShoppingListItems.get(index) != null;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		MDCShoppingListItemInformation item = mShoppingListItems.get(index);
		
		View itemView;
		
		// A recycled row carries its binding in its tag. Only the model is swapped, and the view
		// model's change notifications refresh the row without inflating it again.
		if (view != null) {
			ShoppingListItemViewBinding binding = (ShoppingListItemViewBinding) view.getTag();
	        binding.getViewModel().setModel(item);
			itemView = view;
		} else {
			if (mInflater == null)
				mInflater = LayoutInflater.from(parent.getContext());
	
			ShoppingListItemViewBinding binding = DataBindingUtil.inflate(mInflater, R.layout.shopping_list_item_view, parent, false);
			binding.setViewModel(new ShoppingListItemViewModel(item, parent.getContext()));
			itemView = binding.getRoot();
			itemView.setTag(binding);
		}

		return itemView;
	}
	
	public void updateShoppingListItems(ArrayList<MDCShoppingListItemInformation> shoppingListItems) {
		mShoppingListItems.clear();
		mShoppingListItems.addAll(shoppingListItems);
	}
}
