/*
 * Turns a list of GuideModel into one GuideFragment per entry, built in the constructor and kept
 * in list order, and serves them to a pager. Each fragment receives its model through its
 * arguments Bundle and reads it back in onCreate. It then binds the image, title, message and
 * optional flair drawables into the guide_view layout.
 */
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

import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.R;

import java.util.ArrayList;

public class GuideScreenAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds every fragment for the adapter's lifetime, and getItem returns these same instances
     * rather than creating new ones.
     */
    private ArrayList<GuideFragment> fragments = new ArrayList<>();

    public GuideScreenAdapter(FragmentManager fm, ArrayList<GuideModel> guides) {
        super(fm);

        for (GuideModel guide : guides) {
            fragments.add(GuideFragment.getInstance(guide));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Positions follow the order of the guides list, and an out-of-range position throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public static class GuideFragment extends Fragment {
        private GuideModel guideModel;

        /**
         * The model goes in through setArguments because arguments are kept when the framework
         * re-creates the fragment from saved state, whereas fields set directly would be lost.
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
            // Reads the model back from the arguments, so it is restored here even after the
            // fragment is re-created.
            guideModel = getArguments().getParcelable("guideModel");
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.guide_view, container, false);
            binding.setVariable(BR.image, ContextCompat.getDrawable(getContext(), guideModel.getDrawable()));
            binding.setVariable(BR.title, guideModel.getTitle());
            binding.setVariable(BR.message, guideModel.getMessage());
            // Flair id 0 means none, and binding null clears the variable; asking for drawable id
            // 0 would fail because no resource has that id.
            if (guideModel.getLeftBackgroundFlairDrawable() != 0) {
                binding.setVariable(BR.leftBackgroundFlair, ContextCompat.getDrawable(getContext(), guideModel.getLeftBackgroundFlairDrawable()));
            } else {
                binding.setVariable(BR.leftBackgroundFlair, null);
            }
            if (guideModel.getRightBackgroundFlairDrawable() != 0) {
                binding.setVariable(BR.rightBackgroundFlair, ContextCompat.getDrawable(getContext(), guideModel.getRightBackgroundFlairDrawable()));
            } else {
                binding.setVariable(BR.rightBackgroundFlair, null);
            }

            return binding.getRoot();
        }
    }
}
