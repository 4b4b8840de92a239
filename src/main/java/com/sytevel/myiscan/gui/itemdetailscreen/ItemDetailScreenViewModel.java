/*
 * Presents one selected shopping item and the running cart totals to the data-bound views of an
 * item detail screen, with label texts taken from the screen model through getModel(). The item
 * and totals references are read from the activity once, in the constructor, and are never
 * reassigned. Add, remove, tab selection and advertisement taps first write keys into
 * TransientData and then fire a workflow event through the activity, so the values are in place
 * before the event is handled. Two adapters built here are handed this view model and are exposed
 * to the layout as bindable properties.
 */
package com.sytevel.myiscan.gui.itemdetailscreen;

import android.databinding.Bindable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderWithNavigationViewModel;
import com.sytevel.myiscan.util.PriceFormatter;
import com.sytevel.myiscan.workflow.PersistentDataController;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.MDCException;
import com.sytevel.selfscan.models.MDCInformationType;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.MDCPromotionInformation;
import com.sytevel.selfscan.models.MDCShoppingItem;
import com.sytevel.selfscan.models.MDCTotalsInformation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ItemDetailScreenViewModel extends HeaderWithNavigationViewModel {
	/**
	 * The item shown on the screen; the item getters dereference it without null checks, so the
	 * activity must have a selected item when this view model is built.
	 */
	private MDCShoppingItem item;
	/**
	 * Cart-wide figures shared by every total getter; the item count, points, subtotal, discount
	 * and deposit all come from this one object.
	 */
	private MDCTotalsInformation totals;

	private final ItemDetailAdapter itemDetailAdapter;
	private final ItemAdvertisementAdapter itemAdvertisementAdapter;

	public ItemDetailScreenViewModel(ControllerActivity controllerActivity, ItemDetailScreenModel model) {
		super(controllerActivity, model);
		this.item = controllerActivity.getSelectedItem();
		this.totals = controllerActivity.getTotalsInformation();

		// Both adapters are created after item and totals are assigned, so any call they make back
		// into this view model already sees them.
		itemDetailAdapter = new ItemDetailAdapter(controllerActivity.getSupportFragmentManager(), this);
		itemAdvertisementAdapter = new ItemAdvertisementAdapter(controllerActivity.getApplicationContext(), this);
	}

	@Override
	public ItemDetailScreenModel getModel() {
		return (ItemDetailScreenModel) super.getModel();
	}

	public void onImageItemPressed(View view) {
		// Uses the last advertisement image in the item's list; if there is none, the null result
		// is passed unchanged to the dialog.
		MDCMediaInformation model = findLastAdditionalInformationByType(
				MDCInformationType.MDCInformationTypeAdvertisementImage);
		controllerActivity.showAdvertisementDialog(model);
	}
	public String getTotalItemsTitle() {
		return "Total Items";
	}
	public void onAddButtonPressed(View view) {
		// Barcode and GUID are stored before the event fires, so the workflow step that handles it
		// can read them from TransientData.
		TransientData.put("item-barcode", item.getBarcode());
		TransientData.put("item-guid", item.getGUID());
		controllerActivity.executeAction(Event.EVENT_ADDITEM_BUTTON_PRESSED);
	}
	public void onRemoveButtonPressed(View view) {
		TransientData.put("item-barcode", item.getBarcode());
		TransientData.put("item-guid", item.getGUID());
		controllerActivity.executeAction(Event.EVENT_REMOVEITEM_BUTTON_PRESSED);
	}
	public TabLayout.OnTabSelectedListener onTabSelectedListener() {
		return new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// The position is stored so that getSelectedTab can restore the same tab when the
				// screen is rebuilt.
				TransientData.put("selected-item-tab", tab.getPosition());
			}
			@Override public void onTabUnselected(TabLayout.Tab tab) {}
			@Override public void onTabReselected(TabLayout.Tab tab) {}
		};
	}

	public String getItemDescription() {
		return item.getItemDescription();
	}

	public String getQuantity() {
		return item.getQuantity() + "";
	}

	public String getAdditionalInformation() {
		String info = controllerActivity.getAdditionalInformation(item, false, null);
		return info;
	}

	public int getAdditionalInformationVisibility() {
		// INVISIBLE keeps the view's space in the layout, whereas most other visibility getters
		// here use GONE and collapse it.
		return (TextUtils.isEmpty(getAdditionalInformation())) ? View.INVISIBLE : View.VISIBLE;
	}

	public int getAddButtonVisibility() {
		int visibility = View.VISIBLE;
		try {
			// Items whose barcode the trip manager reports as unique-price get no add button; if
			// that check throws, the button stays visible.
			if (controllerActivity.getShoppingTripManager().isBarcodeUniquePriceBarcode(item.getBarcode())) {
				visibility = View.INVISIBLE;
			}
		} catch (MDCException e) {
			e.printStackTrace();
		}
		return visibility;
	}

	public String getAddButtonLabelText() {
		return getModel().addButtonLabelText;
	}

	public String getRemoveSelectedItemButtonText() {
		return getModel().removeButtonLabelText;
	}

	public int getExtraInfoVisibility() {
		// getExtraInfo is rebuilt on every call, so this check repeats the full filtered lookup.
		return (getExtraInfo().length() > 0)
				? View.VISIBLE
				: View.GONE;
	}

	public String getExtraInfoTitle() {
		return getModel().extrasTitle;
	}

	public String getExtraInfo() {
		// Only these six information types go into the extra text; nutrition and advertisement
		// entries are left out and are shown by their own getters.
		Set<MDCInformationType> typeFilter = new HashSet<MDCInformationType>();
		typeFilter.add(MDCInformationType.MDCInformationTypeItemMessage);
		typeFilter.add(MDCInformationType.MDCInformationTypeDetailedItemDescription);
		typeFilter.add(MDCInformationType.MDCInformationTypeAllergyInformation);
		typeFilter.add(MDCInformationType.MDCInformationTypePromotionMessage);
		typeFilter.add(MDCInformationType.MDCInformationTypeAgeRequirementMessage);
		typeFilter.add(MDCInformationType.MDCInformationTypeAdditionalInformation);
		return controllerActivity.getAdditionalInformation(item, false, typeFilter);
	}

	public boolean hasNutrition() {
		return getNutrition().length() > 0;
	}

	public String getNutrition() {
		StringBuilder nutrition = new StringBuilder();
		List<MDCMediaInformation> information = item.getAdditionalInformation();
		for (MDCMediaInformation info : information) {
			if (info.getInformationType() == MDCInformationType.MDCInformationTypeNutritionalInformation) {
				nutrition.append(info.getTitle());
				// A newline follows the title only when the title is non-empty, and each entry
				// ends with one; for example, title "Per 100g" and text "Fat 3g" give "Per
				// 100g\nFat 3g\n", and an empty title gives "Fat 3g\n".
				if (info.getTitle().length() > 0) nutrition.append("\n");
				nutrition.append(info.getText());
				nutrition.append("\n");
			}
		}
		return nutrition.toString();
	}

	public boolean hasMultipleAdvertisements() {
		// True as soon as the filtered list holds a single advertisement.
		return PersistentDataController.getFilteredForAdvertisements(item.getAdditionalInformation()).size() > 0;
	}

	public List<MDCMediaInformation> getAdvertisements() {
		return PersistentDataController.getFilteredForAdvertisements(item.getAdditionalInformation());
	}

	public MDCMediaInformation findLastAdditionalInformationByType(MDCInformationType type) {
		MDCMediaInformation lastFound = null;
		List<MDCMediaInformation> information = item.getAdditionalInformation();
		// Each match overwrites the previous one, so the last matching entry in list order wins;
		// the result is null when nothing matches.
		for (MDCMediaInformation info : information) {
			if (info.getInformationType() == type) {
				lastFound = info;
			}
		}
		return lastFound;
	}

	public String getLastAdvertisementImageURL() {
		MDCMediaInformation info = findLastAdditionalInformationByType(MDCInformationType.MDCInformationTypeAdvertisementImage);
		// An empty string, not null, is handed to the binding when the item has no advertisement
		// image.
		return (info == null)
				? ""
				: info.getMediaFile();
	}

	public AdapterView.OnItemClickListener onAdvertisementItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			MDCMediaInformation advertisement =
					itemAdvertisementAdapter.getItem(i);
			// Videos are played through the workflow, with their URL placed in TransientData
			// first; every other advertisement type opens the dialog.
			if (advertisement.getInformationType() == MDCInformationType.MDCInformationTypeAdvertisementVideo) {

				TransientData.put("selected-media-video-url",advertisement.getMediaFile());
				controllerActivity.executeAction(Event.EVENT_PLAY_BUTTON_PRESSED);
			} else {
				controllerActivity.showAdvertisementDialog(advertisement);
			}
		}
	};

	public int getDepositVisibility() {
		return (item.getDeposit() > 0)
				? View.VISIBLE
				: View.GONE;
	}

	public String getDeposit() {
		return PriceFormatter.format(item.getDeposit());
	}

	public String getDepositDescription() {
		return Translations.getTranslationText(TranslationCategory.CartScreenModel, TranslationItem.DepositDescriptionText);
	}

	public String getUnitPrice() {
		return PriceFormatter.format(item.getUnitPrice());
	}

	public int getDiscountVisibility() {
		return (hasDiscount())
				? View.VISIBLE
				: View.GONE;
	}

	public String getDiscount() {
		return getModel().ItemDiscountPriceLabel + " " + PriceFormatter.format(item.getDiscount());
	}

	public boolean hasDiscount() {
		return (item.getDiscount() > 0);
	}
	public Spannable getOldPrice() {
		SpannableStringBuilder price = new SpannableStringBuilder("");
		if (hasDiscount()) {
			String pricePrefix = getModel().ItemRegularPriceLabel + " ";
			price.append(pricePrefix);
			// The regular price is rebuilt as the charged price plus the discount, e.g. price 2.49
			// and discount 0.50 show 2.99; the strikethrough starts after the prefix, so only the
			// amount is struck.
			price.append(PriceFormatter.format(item.getPrice() + item.getDiscount()));
			price.setSpan(new StrikethroughSpan(), pricePrefix.length(), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return price;
	}

	public String getPrice() {
		StringBuilder price = new StringBuilder();
		// The label depends on whether a discount applies, but the amount is always the charged
		// price.
		price.append(hasDiscount() ? getModel().ItemDiscountedPriceLabel : getModel().ItemRegularPriceLabel);
		price.append(" ").append(PriceFormatter.format(item.getPrice()));
		return price.toString();
	}

	private String getTotalItemsText(int itemCount) {
		String result = "";
		// Count 1 uses Items1Text only when it is set, otherwise it yields ""; 2 to 4 fall back
		// from Items2To4Text to Items2OrMoreText; 5 or more fall back from Items5OrMoreText to
		// Items2OrMoreText; zero or negative counts yield "".
		if (itemCount == 1 && !TextUtils.isEmpty(getModel().Items1Text))
			result = getModel().Items1Text;
		else if (itemCount >= 2 && itemCount <= 4)
			result = !TextUtils.isEmpty(getModel().Items2To4Text)
					? getModel().Items2To4Text : getModel().Items2OrMoreText;
		else if (itemCount >= 5) {
			result = !TextUtils.isEmpty(getModel().Items5OrMoreText)
					? getModel().Items5OrMoreText : getModel().Items2OrMoreText;
		}
		return result;
	}

	public String getTotalItems() {
		int itemCount = totals.getItemCount();
		// Label and count are joined with no separator, e.g. "Items: " plus 3 gives "Items: 3".
		return getTotalItemsText(itemCount).concat(itemCount + "");
	}

	public String getTotalItemsLabel() {
		int itemCount = totals.getItemCount();
		return getTotalItemsText(itemCount);
	}

	public String getTotalItemsValue() {
		return totals.getItemCount() + "";
	}

	public String getTotalPoints() {
		return getModel().awardPointsText + totals.getPoints();
	}
	public String getTotalItemsCount() {
		return String.valueOf(totals.getItemCount());
	}
	public String getSubTotal() {
		// CartTotalNetto is a format pattern whose placeholder receives the formatted subtotal.
		return String.format(getModel().CartTotalNetto, PriceFormatter.format(totals.getSubTotal()));
	}

	public String getSubTotalWrapLabel() {
		// break the line after each colon
		return String.format(getModel().CartTotalNetto, PriceFormatter.format(totals.getSubTotal())).replace(":", ":\n");
	}

	public String getTotalDiscount() {
		return String.format(getModel().CartSavings, PriceFormatter.format(totals.getDiscount()));
	}

	public String getTotalDiscountWrapLabel() {
		// break the line after each colon
		return String.format(getModel().CartSavings, PriceFormatter.format(totals.getDiscount())).replace(":", ":\n");
	}

	public String getTotalDeposit() {
		return PriceFormatter.format(totals.getDeposit()) + "";
	}

	public String getItemTotalPriceLabelText() {
		return getModel().ItemTotalPriceLabelText;
	}

	public String getItemPiecePriceLabelText() {
		return getModel().ItemPiecePriceLabelText;
	}

	public String getItemDiscountLabelText() {
		return getModel().ItemTotalDiscountLabelText;
	}

	public String getPromotionTitle() {
		return getModel().PromotionTitle;
	}

	public String getPromotionDescription() {
		String promotion = "";

		// Eliminate duplicates of promotions
		ArrayList<MDCPromotionInformation> promotions = new ArrayList<MDCPromotionInformation>(item.getAvailablePromotions());
		// Available promotions come first, then activated ones, in one list.
		promotions.addAll(item.getActivatedPromotions());

		for (int i = 0; i < promotions.size(); i++) {
			MDCPromotionInformation mdcPromotionInformation = promotions.get(i);
			// A description is skipped when it already occurs anywhere in the collected text, so
			// "10% off" is dropped if "Save 10% off" was added before it; each kept description
			// ends with a newline.
			if (mdcPromotionInformation.getShortDescription() != null
					&& !promotion.contains(mdcPromotionInformation.getShortDescription())) {
				promotion += (mdcPromotionInformation.getShortDescription() != null) ? mdcPromotionInformation.getShortDescription() + "\n" : "";
			}
		}

		return promotion;
	}

	public int getPromotionVisibility() {
		return (getPromotionDescription().length() > 0)
				? View.VISIBLE
				: View.GONE;
	}

	public int getAvailablePromotionsVisibility() {
		// Null-safe check: a missing list or an empty list both hide the section.
		return (item.getAvailablePromotions() != null && item.getAvailablePromotions().size() != 0) ? View.VISIBLE : View.GONE;
	}

	public String getAvailablePromotionsTitle() {
		return getModel().AvailablePromotionsTitleLabelText;
	}

	public String getAvailablePromotionsDescriptions() {
		return getPromotionsDescription(item.getAvailablePromotions());
	}

	public int getActivatedPromotionsVisibility() {
		// The activated section also needs the combined description to be non-empty, so it hides
		// when no promotion has a short description.
		return (item.getActivatedPromotions() != null && item.getActivatedPromotions().size() != 0 && !getPromotionDescription().equals("")) ? View.VISIBLE : View.GONE;
	}

	public String getActivatedPromotionsTitle() {
		return getModel().ActivatedPromotionsTitleLabelText;
	}

	public String getActivatedPromotionsDescriptions() {
		return getPromotionsDescription(item.getActivatedPromotions());
	}

	/**
	 * Descriptions are joined with a newline between entries and none after the last, unlike
	 * getPromotionDescription, which ends each line with one.
	 */
	private String getPromotionsDescription(ArrayList<MDCPromotionInformation> promotionArray) {
		String promotion = "";
		int i = 0;
		for (MDCPromotionInformation mdcPromotionInformation : promotionArray) {
			promotion += mdcPromotionInformation.getShortDescription();
			i++;
			if (i != promotionArray.size()) {
				promotion += "\n";
			}
		}
		return promotion;
	}

	public boolean enableRemoveButton() {
		return item.allowRemove();
	}

	public int visibleAddButton(){
		try{
			Log.v("isUnique","get barcode "+item.getBarcode());
			// Same unique-price check as getAddButtonVisibility, but here the button collapses
			// with GONE and any exception, not only MDCException, is caught.
			boolean valId=controllerActivity.getShoppingTripManager().isBarcodeUniquePriceBarcode(item.getBarcode());
			Log.v("isUnique","controllerActivity.getShoppingTripManager().isBarcodeUniquePriceBarcode(model.getBarcode()) :"+valId);
			return valId?View.GONE:View.VISIBLE;
		}catch (Exception e){
			e.printStackTrace();
		}
		return View.VISIBLE;
	}
	public boolean enableAddButton() {
		try{
			// Disabled for unique-price barcodes; a failed check leaves the button enabled.
			return !controllerActivity.getShoppingTripManager().isBarcodeUniquePriceBarcode(item.getBarcode());
		}catch (Exception e){
			e.printStackTrace();
		}
		return true;
	}

	public int removeButtonTint() {
		// The color follows allowRemove, so the tint matches enableRemoveButton.
		return ResourcesCompat.getColor(
				(item.allowRemove()) ? controllerActivity.getResources() : controllerActivity.getResources(),
				(item.allowRemove()) ? R.color.button_enabled : R.color.button_disabled,
				controllerActivity.getTheme());
	}

	public int addButtonTint() {
		return ResourcesCompat.getColor(
				(item.allowMultiply()) ? controllerActivity.getResources() : controllerActivity.getResources(),
				(item.allowMultiply()) ? R.color.button_enabled : R.color.button_disabled,
				controllerActivity.getTheme());
	}
	public int enableAddButtonVisibility(){
		// This and disableAddButtonVisibility are complementary: for any item exactly one of the
		// two views is visible.
		return item.allowMultiply()? View.VISIBLE : View.GONE;
	}
	public int disableAddButtonVisibility(){
		return item.allowMultiply()? View.GONE : View.VISIBLE;
	}
	@Bindable
	public FragmentStatePagerAdapter getItemAdapter() {
		return itemDetailAdapter;
	}

	@Bindable
	public BaseAdapter getAdvertisementAdapter() {
		return itemAdvertisementAdapter;
	}

	public int getSelectedTab() {
		// Falls back to tab 0 when no tab has been stored yet.
		return TransientData.get("selected-item-tab", 0).intValue();
	}

	public String getTabDescriptionText() {
		return getModel().tabDescription;
	}

	public String getTabAdvertisementsText() {
		return getModel().tabAdvertisements;
	}

	public String getTabNutrition() {
		return getModel().tabbNutrition;
	}

	@Override
	public void onHeaderButtonPressed(Event headerButtonPressedEvent) {
		super.onHeaderButtonPressed(headerButtonPressedEvent);
	}
}
