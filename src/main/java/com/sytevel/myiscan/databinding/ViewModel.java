/*
 * Serves as the base for screen view models. It is observable for data binding, keeps one Model
 * and registers itself as that model's change listener, and offers empty lifecycle hooks that
 * subclasses can override. It also holds static binding adapters that layout attributes map to.
 * These set fonts, load images through Picasso, wire list and pager adapters, and start
 * animations.
 */
package com.sytevel.myiscan.databinding;

import android.animation.Animator;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.MovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.util.PicassoHelper;
import com.sytevel.myiscan.workflow.GenericController;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public abstract class ViewModel extends BaseObservable implements Model.OnModelChangedListener{

	private Model model;


	public ViewModel(@NonNull Model model){
		this.model = model;
		// setModel registers with the new model as well.
		model.setOnModelChangedCallBackListener(this);
	}

	public Model getModel(){
		return this.model;
	}

	public void setModel(@NonNull Model model){
		this.model = model;
		model.setOnModelChangedCallBackListener(this);
	}


	@BindingAdapter("font")
	public static void setFont(TextView view, String value) {
		Context context = view.getContext();
		// The attribute names a string resource, not a font. For example, "font_bold" is looked up
		// as R.string.font_bold, and that string's text is the typeface name handed to FontCache.
		// getIdentifier returns 0 when no such resource exists, and then only a warning is logged
		// and the typeface is left unchanged.
		int stringResId = context.getResources().getIdentifier(value, "string", context.getPackageName());
		if (stringResId == 0) {
			Log.w(ViewModel.class.getSimpleName(), "Could not set font '" + value + "', because string resource 'R.string." + value + "' could be found to point to the assets location!");
		} else {
			String typeface = context.getString(stringResId);
			// An empty typeface name is likewise only logged, and the view keeps its current
			// typeface.
			if (typeface.isEmpty()) {
				Log.w(ViewModel.class.getSimpleName(), "Fontname is empty");
			} else {
				view.setTypeface(FontCache.getTypeface(typeface, context));
			}
		}
	}

	@BindingAdapter("imageBitmap")
	public static void loadImage(ImageView view, Bitmap bitmap){
		view.setImageBitmap(bitmap);
	}

	@BindingAdapter("loadData")
	public static void loadHtmlText(WebView view, String html){
		// No base URL and no history URL are passed, and the string is loaded as UTF-8 text/html.
		view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	@BindingAdapter("adapter")
	public static void bindAdapter(ListView view, ListAdapter adapter){
		view.setAdapter(adapter);
	}

	@BindingAdapter("selectedItem")
	public static void bindSelectedItem(ListView view, int pos){
		view.setSelection(pos);
	}

	@BindingAdapter("checkedItem")
	public static void bindCheckedItem(ListView view, int pos){
		// Only ever checks the item at pos; nothing here unchecks an item.
		view.setItemChecked(pos, true);
	}

	@BindingAdapter("itemClickListener")
	public static void bindItemClickListener(AbsListView view, AdapterView.OnItemClickListener listener){
		view.setOnItemClickListener(listener);
	}

	@BindingAdapter("imageURL")
	public static void loadImage(ImageView view, String url){
		// The URL goes through PicassoHelper.prepareUrl, the image is resized to 400x400, and
		// img_not_found is shown if loading fails.
		Picasso.with(view.getContext()).load(PicassoHelper.prepareUrl(url)).noPlaceholder().error(R.drawable.img_not_found).resize(400, 400).into(view);
	}

	/**
	 * This method loads a image from the given url and sets the imageView to empty in case
	 * there is no image at the given url
	 */
	@BindingAdapter("imageUrlEmptyIfNotFound")
	public static void loadImageEmptyIfNotFound(ImageView view, String url){
		Picasso.with(view.getContext()).load(PicassoHelper.prepareUrl(url)).noPlaceholder().into(view);
	}

	/**
	 * This method loads a image from the given url and sets the image visibility to Gone if there is
	 * no image at the given url. If there is an image at the url the image is visible.
	 */
	@BindingAdapter("imageUrlHideIfNotFound")
	public static void loadImageHideIfNotFound(final ImageView view, String url){
		Picasso.with(view.getContext()).load(PicassoHelper.prepareUrl(url)).noPlaceholder().into(view, new Callback() {
			@Override
			public void onSuccess() {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError() {
				view.setVisibility(View.GONE);
			}
		});
	}

	@BindingAdapter("imageFile")
	public static void loadImageFile(ImageView view, String filePath){
		// A null path becomes an empty path because new File(null) throws. Any load failure shows
		// img_not_found.
		Picasso.with(view.getContext()).load(new File(filePath == null ? "" : filePath)).error(R.drawable.img_not_found).into(view);
	}

	@BindingAdapter(requireAll = false, value = {"adapter", "tabLayout", "selectedTab"})
	public static void bindViewPager(ViewPager pager, PagerAdapter adapter, TabLayout tabs, int selectedTab){
		pager.setAdapter(adapter);
		if (tabs == null) {
			return;
		}
		tabs.setupWithViewPager(pager);
		// In right-to-left layouts the last tab is chosen whatever selectedTab says; for example,
		// with 3 tabs index 2 is picked. Otherwise selectedTab is used, and getTabAt returns null
		// for an index out of range, which the check below skips.
		final TabLayout.Tab tab = tabs.getTabAt(GenericController.isRightToLeft() ? tabs.getTabCount() - 1 : selectedTab);
		if (tab != null) {
			tab.select();
		}
	}

	@BindingAdapter("tabSelectedListener")
	public static void bindTabSelectedListener(TabLayout tabs, TabLayout.OnTabSelectedListener listener){
		tabs.addOnTabSelectedListener(listener);
	}

	@BindingAdapter("animation")
	public static void bindAnimation(View view, Animation animationObject) {
		view.startAnimation(animationObject);
	}

	@BindingAdapter("animator")
	public static void bindAnimator(View view, Animator animator) {
		// The target is set before start so that the animator acts on this view.
		animator.setTarget(view);
		animator.start();
	}

	@BindingAdapter("movementMethod")
	public static void bindLinkMovementMethod(TextView view, MovementMethod method) {
		view.setMovementMethod(method);
	}

	@BindingAdapter("isCloseButtonVisible")
	public boolean isCloseButtonVisible(TextView tv, Animation animation) {
		// Ignores both arguments and returns the model's close-button flag.
		return this.getModel().getIsCloseButtonVisible();
	}



	/**
	 * Empty hooks that subclasses override when they need to react to these lifecycle events.
	 */
	public void onRestart(){};
	public void onStart(){};
	public void onStop(){};

	@Override
	public void onModelChanged() {
	}
}
