package com.sytevel.common.guidescreen;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytevel.myiscan.R;

import java.util.ArrayList;

/**
 * Builds one fragment per guide at construction, in list order; page index equals list index.
 */
public class GuideScreenAdapter extends FragmentStatePagerAdapter {
    private ArrayList<GuideFragment> fragments = new ArrayList<>();

    public GuideScreenAdapter(FragmentManager fm, ArrayList<GuideModel> guides) {
        super(fm);

        for (GuideModel guide : guides) {
            fragments.add(GuideFragment.getInstance(guide));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public static class GuideFragment extends Fragment {
        private GuideModel guideModel;

        /**
         * Use this instead of the constructor. The framework recreates fragments through the
         * no-argument constructor, and only the arguments bundle survives.
         */
        public static GuideFragment getInstance(GuideModel guideModel) {
            GuideFragment fragment = new GuideFragment();

            Bundle bundle = new Bundle(1);
            bundle.putParcelable("guideModel", guideModel);

            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // getArguments is null for a fragment not made by getInstance, which would throw here.
            guideModel = getArguments().getParcelable("guideModel");
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // attachToParent is false because the pager adds the view itself.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.guide_view, container, false);
            // Data binding variable ids of the guide_view layout
            binding.setVariable(18, ContextCompat.getDrawable(getContext(), guideModel.getDrawable()));
            binding.setVariable(46, guideModel.getTitle());
            binding.setVariable(65, guideModel.getMessage());
            // Resource id 0 cannot be loaded as a drawable, so null is set instead to show no
            // flair.
            if (guideModel.getLeftBackgroundFlairDrawable() != 0) {
                binding.setVariable(2, ContextCompat.getDrawable(getContext(), guideModel.getLeftBackgroundFlairDrawable()));
            } else {
                binding.setVariable(2, null);
            }
            if (guideModel.getRightBackgroundFlairDrawable() != 0) {
                binding.setVariable(42, ContextCompat.getDrawable(getContext(), guideModel.getRightBackgroundFlairDrawable()));
            } else {
                binding.setVariable(42, null);
            }

            return binding.getRoot();
        }
    }
}
