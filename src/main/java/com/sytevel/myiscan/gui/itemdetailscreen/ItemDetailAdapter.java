/*
 * Builds the tabbed pages of the item detail screen as a fragment pager. The constructor decides
 * which tabs exist from the view model: description always, advertisements and nutrition only when
 * the model reports them. It then reverses the order for right-to-left layouts. Each page is an
 * ItemFragment that inflates one data-bound layout. The pager hands every instantiated fragment
 * the shared view model before it is shown, which the binding then reads.
 */
package com.sytevel.myiscan.gui.itemdetailscreen;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.workflow.GenericController;

import java.util.ArrayList;
import java.util.Collections;

public class ItemDetailAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds one fragment per tab. It is kept index-aligned with fragmentTitles, so both lists must
     * always be added to and reordered together.
     */
    private ArrayList<ItemFragment> fragments = new ArrayList<>();
    private ArrayList<String> fragmentTitles = new ArrayList<>();
    private ItemDetailScreenViewModel mItemDetailScreenViewModel;

    public ItemDetailAdapter(FragmentManager fm, ItemDetailScreenViewModel model) {
        super(fm);
        mItemDetailScreenViewModel = model;

        // The description tab is added first, so in left-to-right order it is always the first
        // page.
        fragments.add(ItemFragment.getInstance(R.layout.item_description));
        fragmentTitles.add(mItemDetailScreenViewModel.getTabDescriptionText());

        // This tab is added only when the model reports more than one advertisement.
        if (mItemDetailScreenViewModel.hasMultipleAdvertisements()) {
            fragments.add(ItemFragment.getInstance(R.layout.item_advertisement));
            fragmentTitles.add(mItemDetailScreenViewModel.getTabAdvertisementsText());
        }

        if (mItemDetailScreenViewModel.hasNutrition()) {
            fragments.add(ItemFragment.getInstance(R.layout.item_nutrition));
            fragmentTitles.add(mItemDetailScreenViewModel.getTabNutrition());
        }


        // Both lists are reversed together so titles still match their pages. For example,
        // Description, Advertisements, Nutrition becomes Nutrition, Advertisements, Description,
        // with the description page last.
        if (GenericController.isRightToLeft()) {
            Collections.reverse(fragments);
            Collections.reverse(fragmentTitles);
        }
    }


    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor rather than a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public ItemFragment instantiateItem(ViewGroup container, int position) {

        // The superclass may hand back a fragment restored from saved state instead of calling
        // getItem. The view model is not stored in the fragment's arguments, so it is set here on
        // every instantiation.
        ItemFragment fragment = (ItemFragment) super.instantiateItem(container, position);
        fragment.setViewModel(mItemDetailScreenViewModel);

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitles.get(position);
    }


    /**
     * A page fragment whose layout id travels in its arguments Bundle, so it survives recreation.
     * The view model arrives separately, through setViewModel.
     */
    public static class ItemFragment extends Fragment {

        private int mLayoutId;
        private ItemDetailScreenViewModel mViewModel;

        public static ItemFragment getInstance(int layoutId) {
            ItemFragment fragment = new ItemFragment();
            Bundle args = new Bundle(3);
            args.putInt("layoutId", layoutId);

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads back the id stored by getInstance. The arguments are assumed to be present.
            mLayoutId = getArguments().getInt("layoutId");
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            ViewDataBinding binding = null;
            // Only the three known tab layouts are inflated with data binding. Any other id leaves
            // binding null and falls through to the base Fragment view.
            switch (mLayoutId) {
                case R.layout.item_description:
                    binding = DataBindingUtil.inflate(inflater, mLayoutId, container, false);
                    break;
                case R.layout.item_advertisement:
                    binding = DataBindingUtil.inflate(inflater, mLayoutId, container, false);
                    break;
                case R.layout.item_nutrition:
                    binding = DataBindingUtil.inflate(inflater, mLayoutId, container, false);
                    break;
            }

            if (binding != null) {
                // Binds the ViewModel variable of the layout to the model given in setViewModel.
                // If that call has not happened yet, the layout is bound to null.
                binding.setVariable(BR.ViewModel, mViewModel);
                return binding.getRoot();
            } else {
                return super.onCreateView(inflater, container, savedInstanceState);
            }
        }

        public void setViewModel(ItemDetailScreenViewModel viewModel) {
            mViewModel = viewModel;
        }
    }

}
