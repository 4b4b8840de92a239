/*
 * Maps Android layout resources to their data binding classes, so that binding code can be created
 * from an inflated view. getDataBinder turns an R.layout id into a small internal constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the one expected tag
 * string for that layout and constructs the matching binding class. getLayoutId runs the other
 * way, from a tag string back to the R.layout id through InnerLayoutIdLookup, and
 * convertBrIdToString turns a numeric binding property id into its name through InnerBrLookup. All
 * three tables are filled in static initializers, and collectDependencies hands the framework one
 * further mapper.
 */
package com.sytevel.myiscan;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.myiscan.databinding.AboutScreenBindingImpl;
import com.sytevel.myiscan.databinding.AdditionalBarcodeViewBindingImpl;
import com.sytevel.myiscan.databinding.CartItemViewBindingImpl;
import com.sytevel.myiscan.databinding.CartItemViewExpandedBindingImpl;
import com.sytevel.myiscan.databinding.CartScreenBindingImpl;
import com.sytevel.myiscan.databinding.CouponItemViewBindingImpl;
import com.sytevel.myiscan.databinding.CouponScreenBindingImpl;
import com.sytevel.myiscan.databinding.EndOfTripViewBindingImpl;
import com.sytevel.myiscan.databinding.GuideScreenBindingImpl;
import com.sytevel.myiscan.databinding.GuideViewBindingImpl;
import com.sytevel.myiscan.databinding.HeaderBindingImpl;
import com.sytevel.myiscan.databinding.HostessMessageScreenBindingImpl;
import com.sytevel.myiscan.databinding.IdentifyDeviceScreenBindingImpl;
import com.sytevel.myiscan.databinding.ItemAdvertisementBindingImpl;
import com.sytevel.myiscan.databinding.ItemDescriptionBindingImpl;
import com.sytevel.myiscan.databinding.ItemDetailScreenBindingImpl;
import com.sytevel.myiscan.databinding.ItemNutritionBindingImpl;
import com.sytevel.myiscan.databinding.LayoutStubBindingImpl;
import com.sytevel.myiscan.databinding.LocateStoreScreenBindingImpl;
import com.sytevel.myiscan.databinding.LocationScreenBindingImpl;
import com.sytevel.myiscan.databinding.MainNavigationBarBindingImpl;
import com.sytevel.myiscan.databinding.MoviePlayerViewBindingImpl;
import com.sytevel.myiscan.databinding.PayByPhoneScreenBindingImpl;
import com.sytevel.myiscan.databinding.PaymentCompletedScreenBindingImpl;
import com.sytevel.myiscan.databinding.PaymentOnlineScreenBindingImpl;
import com.sytevel.myiscan.databinding.PaymentSelectionScreenBindingImpl;
import com.sytevel.myiscan.databinding.PaymentzoneScreenBindingImpl;
import com.sytevel.myiscan.databinding.ReceiptDetailScreenBindingImpl;
import com.sytevel.myiscan.databinding.ReceiptListItemBindingImpl;
import com.sytevel.myiscan.databinding.ReceiptOptionsBindingImpl;
import com.sytevel.myiscan.databinding.ReceiptScreenBindingImpl;
import com.sytevel.myiscan.databinding.RescanAlertScreenBindingImpl;
import com.sytevel.myiscan.databinding.ScanCustomerCardBindingImpl;
import com.sytevel.myiscan.databinding.ScanLocationBarcodeBindingImpl;
import com.sytevel.myiscan.databinding.ScannerScreenBindingImpl;
import com.sytevel.myiscan.databinding.ScreenSaverScreenBindingImpl;
import com.sytevel.myiscan.databinding.SettingsScreenBindingImpl;
import com.sytevel.myiscan.databinding.SettingsScreenCustomerCardBindingImpl;
import com.sytevel.myiscan.databinding.SettingsScreenHeaderItemBindingImpl;
import com.sytevel.myiscan.databinding.SettingsScreenItemBindingImpl;
import com.sytevel.myiscan.databinding.SettingsScreenLanguageBindingImpl;
import com.sytevel.myiscan.databinding.SettingsScreenScanEngineBindingImpl;
import com.sytevel.myiscan.databinding.ShoppingListItemViewBindingImpl;
import com.sytevel.myiscan.databinding.ShoppinglistScreenBindingImpl;
import com.sytevel.myiscan.databinding.SideNavigationBindingImpl;
import com.sytevel.myiscan.databinding.SideNavigationItemBindingImpl;
import com.sytevel.myiscan.databinding.SimpleListItemSingleChoiceBindingImpl;
import com.sytevel.myiscan.databinding.SplashScreenBindingImpl;
import com.sytevel.myiscan.databinding.SupportAlertScreenBindingImpl;
import com.sytevel.myiscan.databinding.TakeDeviceScreenBindingImpl;
import com.sytevel.myiscan.databinding.TermsAndAgreementsBindingImpl;
import com.sytevel.myiscan.databinding.WelcomeScreenBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout appears in four places that must agree: a LAYOUT_ constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder, and an entry in
 * InnerLayoutIdLookup whose tag string equals the one that case compares against. If a layout is
 * added or renamed without updating all four, getDataBinder returns null or throws for it, or
 * getLayoutId returns 0 for its tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run densely from 1 to 52 and none is 0. SparseIntArray.get returns 0 for a
   * missing key, and getDataBinder treats any value of 0 or below as an unknown layout. The
   * numbers only need to be unique and positive; they are not R.layout values and mean nothing
   * outside this class.
   */
  private static final int LAYOUT_ABOUTSCREEN = 1;

  private static final int LAYOUT_CARTITEMVIEW = 2;

  private static final int LAYOUT_CARTITEMVIEWEXPANDED = 3;

  private static final int LAYOUT_CARTSCREEN = 4;

  private static final int LAYOUT_COUPONITEMVIEW = 5;

  private static final int LAYOUT_COUPONSCREEN = 6;

  private static final int LAYOUT_ENDOFTRIPVIEW = 7;

  private static final int LAYOUT_GUIDESCREEN = 8;

  private static final int LAYOUT_GUIDEVIEW = 9;

  private static final int LAYOUT_HEADER = 10;

  private static final int LAYOUT_HOSTESSMESSAGESCREEN = 11;

  private static final int LAYOUT_ITEMADVERTISEMENT = 12;

  private static final int LAYOUT_ITEMDESCRIPTION = 13;

  private static final int LAYOUT_ITEMDETAILSCREEN = 14;

  private static final int LAYOUT_ITEMNUTRITION = 15;

  private static final int LAYOUT_LAYOUTSTUB = 16;

  private static final int LAYOUT_LOCATESTORESCREEN = 17;

  private static final int LAYOUT_LOCATIONSCREEN = 18;

  private static final int LAYOUT_MAINNAVIGATIONBAR = 19;

  private static final int LAYOUT_MOVIEPLAYERVIEW = 20;

  private static final int LAYOUT_PAYBYPHONESCREEN = 21;

  private static final int LAYOUT_PAYMENTCOMPLETEDSCREEN = 22;

  private static final int LAYOUT_PAYMENTONLINESCREEN = 23;

  private static final int LAYOUT_PAYMENTSELECTIONSCREEN = 24;

  private static final int LAYOUT_PAYMENTZONESCREEN = 25;

  private static final int LAYOUT_RECEIPTDETAILSCREEN = 26;

  private static final int LAYOUT_RECEIPTLISTITEM = 27;

  private static final int LAYOUT_RECEIPTOPTIONS = 28;

  private static final int LAYOUT_RECEIPTSCREEN = 29;

  private static final int LAYOUT_RESCANALERTSCREEN = 30;

  private static final int LAYOUT_SCANCUSTOMERCARD = 31;

  private static final int LAYOUT_SCANLOCATIONBARCODE = 32;

  private static final int LAYOUT_SCANNERSCREEN = 33;

  private static final int LAYOUT_SETTINGSSCREEN = 34;

  private static final int LAYOUT_SETTINGSSCREENCUSTOMERCARD = 35;

  private static final int LAYOUT_SETTINGSSCREENHEADERITEM = 36;

  private static final int LAYOUT_SETTINGSSCREENITEM = 37;

  private static final int LAYOUT_SETTINGSSCREENLANGUAGE = 38;

  private static final int LAYOUT_SETTINGSSCREENSCANENGINE = 39;

  private static final int LAYOUT_SHOPPINGLISTITEMVIEW = 40;

  private static final int LAYOUT_SHOPPINGLISTSCREEN = 41;

  private static final int LAYOUT_SIDENAVIGATION = 42;

  private static final int LAYOUT_SIDENAVIGATIONITEM = 43;

  private static final int LAYOUT_SIMPLELISTITEMSINGLECHOICE = 44;

  private static final int LAYOUT_TERMSANDAGREEMENTS = 45;

  private static final int LAYOUT_WELCOMESCREEN = 46;

  /**
   * Numbering continues from 47 for this last group, which is not in alphabetical order with the
   * first 46. The switch and the lookup depend only on each value being unique, not on its
   * position.
   */
  private static final int LAYOUT_ADDITIONALBARCODEVIEW = 47;

  private static final int LAYOUT_IDENTIFYDEVICESCREEN = 48;

  private static final int LAYOUT_SCREENSAVERSCREEN = 49;

  private static final int LAYOUT_SPLASHSCREEN = 50;

  private static final int LAYOUT_SUPPORTALERTSCREEN = 51;

  /**
   * 52 is the highest internal id and also the layout count, which matches the capacity given to
   * both layout tables.
   */
  private static final int LAYOUT_TAKEDEVICESCREEN = 52;

  /**
   * Converts an R.layout id, whose value can be anything, into the dense range 1..52 so the switch
   * can branch on small constants. The initial capacity of 52 matches the number of layouts; more
   * entries still fit, the array just grows.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(52);

  static {
    // Keys are the R.layout values and values are the internal constants. A layout missing from
    // this block makes getDataBinder return null for it even if a case exists below, because a
    // case is only reached through this lookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_screen, LAYOUT_ABOUTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_item_view, LAYOUT_CARTITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_item_view_expanded, LAYOUT_CARTITEMVIEWEXPANDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_screen, LAYOUT_CARTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coupon_item_view, LAYOUT_COUPONITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coupon_screen, LAYOUT_COUPONSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.end_of_trip_view, LAYOUT_ENDOFTRIPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guide_screen, LAYOUT_GUIDESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guide_view, LAYOUT_GUIDEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header, LAYOUT_HEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hostess_message_screen, LAYOUT_HOSTESSMESSAGESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_advertisement, LAYOUT_ITEMADVERTISEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_description, LAYOUT_ITEMDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_detail_screen, LAYOUT_ITEMDETAILSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_nutrition, LAYOUT_ITEMNUTRITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_stub, LAYOUT_LAYOUTSTUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.locate_store_screen, LAYOUT_LOCATESTORESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_screen, LAYOUT_LOCATIONSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_navigation_bar, LAYOUT_MAINNAVIGATIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.movie_player_view, LAYOUT_MOVIEPLAYERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_by_phone_screen, LAYOUT_PAYBYPHONESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_completed_screen, LAYOUT_PAYMENTCOMPLETEDSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_online_screen, LAYOUT_PAYMENTONLINESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_selection_screen, LAYOUT_PAYMENTSELECTIONSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paymentzone_screen, LAYOUT_PAYMENTZONESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.receipt_detail_screen, LAYOUT_RECEIPTDETAILSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.receipt_list_item, LAYOUT_RECEIPTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.receipt_options, LAYOUT_RECEIPTOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.receipt_screen, LAYOUT_RECEIPTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rescan_alert_screen, LAYOUT_RESCANALERTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_customer_card, LAYOUT_SCANCUSTOMERCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_location_barcode, LAYOUT_SCANLOCATIONBARCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scanner_screen, LAYOUT_SCANNERSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_screen, LAYOUT_SETTINGSSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_screen_customer_card, LAYOUT_SETTINGSSCREENCUSTOMERCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_screen_header_item, LAYOUT_SETTINGSSCREENHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_screen_item, LAYOUT_SETTINGSSCREENITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_screen_language, LAYOUT_SETTINGSSCREENLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_screen_scan_engine, LAYOUT_SETTINGSSCREENSCANENGINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shopping_list_item_view, LAYOUT_SHOPPINGLISTITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shoppinglist_screen, LAYOUT_SHOPPINGLISTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.side_navigation, LAYOUT_SIDENAVIGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.side_navigation_item, LAYOUT_SIDENAVIGATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_list_item_single_choice, LAYOUT_SIMPLELISTITEMSINGLECHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.terms_and_agreements, LAYOUT_TERMSANDAGREEMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_screen, LAYOUT_WELCOMESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.additional_barcode_view, LAYOUT_ADDITIONALBARCODEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.identify_device_screen, LAYOUT_IDENTIFYDEVICESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_saver_screen, LAYOUT_SCREENSAVERSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_screen, LAYOUT_SPLASHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.support_alert_screen, LAYOUT_SUPPORTALERTSCREEN);
    // The block runs once when the class is initialized, which happens before any instance exists,
    // so every entry is present before any getDataBinder call reads the array.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.take_device_screen, LAYOUT_TAKEDEVICESCREEN);
  }

  /**
   * Builds the binding for a single root view and returns a new binding object on each successful
   * call. Null means this mapper does not know layoutId. Known layouts either yield a binding or
   * throw; they never yield null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0. For example, R.layout.cart_screen maps to 4, so the switch
    // takes case LAYOUT_CARTSCREEN, while a layout id not put above maps to 0 and goes straight to
    // the final return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to this mapper, so for an unknown layoutId
      // the view is never touched, not even dereferenced.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to any case, so this throws
      // RuntimeException instead of returning null, which the caller would read as an unknown
      // layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows the same pattern: compare the tag with the one exact string for that
      // layout, build the binding if it matches, and otherwise throw IllegalArgumentException
      // naming the layout and the tag received. The literal's equals is called with the tag, so a
      // tag that is not a String is simply unequal and throws rather than failing with a cast
      // error.
      switch(localizedLayoutId) {
        case  LAYOUT_ABOUTSCREEN: {
          // This string must equal the key put into InnerLayoutIdLookup for the same layout, so
          // that getLayoutId on this tag gives back R.layout.about_screen and the two directions
          // stay inverse.
          if ("layout/about_screen_0".equals(tag)) {
            return new AboutScreenBindingImpl(component, view);
          }
          // Reaching this line means the layout id and the view disagree, for example a view
          // inflated from another layout passed along with R.layout.about_screen. Nothing is
          // constructed before the throw.
          throw new IllegalArgumentException("The tag for about_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_CARTITEMVIEW: {
          if ("layout/cart_item_view_0".equals(tag)) {
            return new CartItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cart_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CARTITEMVIEWEXPANDED: {
          if ("layout/cart_item_view_expanded_0".equals(tag)) {
            return new CartItemViewExpandedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cart_item_view_expanded is invalid. Received: " + tag);
        }
        case  LAYOUT_CARTSCREEN: {
          if ("layout/cart_screen_0".equals(tag)) {
            return new CartScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cart_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_COUPONITEMVIEW: {
          if ("layout/coupon_item_view_0".equals(tag)) {
            return new CouponItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for coupon_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_COUPONSCREEN: {
          if ("layout/coupon_screen_0".equals(tag)) {
            return new CouponScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for coupon_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ENDOFTRIPVIEW: {
          if ("layout/end_of_trip_view_0".equals(tag)) {
            return new EndOfTripViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for end_of_trip_view is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDESCREEN: {
          if ("layout/guide_screen_0".equals(tag)) {
            return new GuideScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guide_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_GUIDEVIEW: {
          if ("layout/guide_view_0".equals(tag)) {
            return new GuideViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guide_view is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADER: {
          if ("layout/header_0".equals(tag)) {
            return new HeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header is invalid. Received: " + tag);
        }
        case  LAYOUT_HOSTESSMESSAGESCREEN: {
          if ("layout/hostess_message_screen_0".equals(tag)) {
            return new HostessMessageScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hostess_message_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADVERTISEMENT: {
          if ("layout/item_advertisement_0".equals(tag)) {
            return new ItemAdvertisementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_advertisement is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDESCRIPTION: {
          if ("layout/item_description_0".equals(tag)) {
            return new ItemDescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_description is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDETAILSCREEN: {
          if ("layout/item_detail_screen_0".equals(tag)) {
            return new ItemDetailScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_detail_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNUTRITION: {
          if ("layout/item_nutrition_0".equals(tag)) {
            return new ItemNutritionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_nutrition is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSTUB: {
          if ("layout/layout_stub_0".equals(tag)) {
            return new LayoutStubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_stub is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCATESTORESCREEN: {
          if ("layout/locate_store_screen_0".equals(tag)) {
            return new LocateStoreScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for locate_store_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCATIONSCREEN: {
          if ("layout/location_screen_0".equals(tag)) {
            return new LocationScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for location_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINNAVIGATIONBAR: {
          if ("layout/main_navigation_bar_0".equals(tag)) {
            return new MainNavigationBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_navigation_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_MOVIEPLAYERVIEW: {
          if ("layout/movie_player_view_0".equals(tag)) {
            return new MoviePlayerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for movie_player_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYBYPHONESCREEN: {
          if ("layout/pay_by_phone_screen_0".equals(tag)) {
            return new PayByPhoneScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_by_phone_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTCOMPLETEDSCREEN: {
          if ("layout/payment_completed_screen_0".equals(tag)) {
            return new PaymentCompletedScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_completed_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTONLINESCREEN: {
          if ("layout/payment_online_screen_0".equals(tag)) {
            return new PaymentOnlineScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_online_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTSELECTIONSCREEN: {
          if ("layout/payment_selection_screen_0".equals(tag)) {
            return new PaymentSelectionScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_selection_screen is invalid. Received: " + tag);
        }
        // The tag is paymentzone_screen_0, with no underscore between payment and zone, following
        // the resource name R.layout.paymentzone_screen. The comparison is exact, so the spelling
        // must match character for character.
        case  LAYOUT_PAYMENTZONESCREEN: {
          if ("layout/paymentzone_screen_0".equals(tag)) {
            return new PaymentzoneScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for paymentzone_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_RECEIPTDETAILSCREEN: {
          if ("layout/receipt_detail_screen_0".equals(tag)) {
            return new ReceiptDetailScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for receipt_detail_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_RECEIPTLISTITEM: {
          if ("layout/receipt_list_item_0".equals(tag)) {
            return new ReceiptListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for receipt_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECEIPTOPTIONS: {
          if ("layout/receipt_options_0".equals(tag)) {
            return new ReceiptOptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for receipt_options is invalid. Received: " + tag);
        }
        case  LAYOUT_RECEIPTSCREEN: {
          if ("layout/receipt_screen_0".equals(tag)) {
            return new ReceiptScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for receipt_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_RESCANALERTSCREEN: {
          if ("layout/rescan_alert_screen_0".equals(tag)) {
            return new RescanAlertScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rescan_alert_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANCUSTOMERCARD: {
          if ("layout/scan_customer_card_0".equals(tag)) {
            return new ScanCustomerCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_customer_card is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANLOCATIONBARCODE: {
          if ("layout/scan_location_barcode_0".equals(tag)) {
            return new ScanLocationBarcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_location_barcode is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANNERSCREEN: {
          if ("layout/scanner_screen_0".equals(tag)) {
            return new ScannerScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scanner_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSSCREEN: {
          if ("layout/settings_screen_0".equals(tag)) {
            return new SettingsScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSSCREENCUSTOMERCARD: {
          if ("layout/settings_screen_customer_card_0".equals(tag)) {
            return new SettingsScreenCustomerCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_screen_customer_card is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSSCREENHEADERITEM: {
          if ("layout/settings_screen_header_item_0".equals(tag)) {
            return new SettingsScreenHeaderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_screen_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSSCREENITEM: {
          if ("layout/settings_screen_item_0".equals(tag)) {
            return new SettingsScreenItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_screen_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSSCREENLANGUAGE: {
          if ("layout/settings_screen_language_0".equals(tag)) {
            return new SettingsScreenLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_screen_language is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSSCREENSCANENGINE: {
          if ("layout/settings_screen_scan_engine_0".equals(tag)) {
            return new SettingsScreenScanEngineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_screen_scan_engine is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOPPINGLISTITEMVIEW: {
          if ("layout/shopping_list_item_view_0".equals(tag)) {
            return new ShoppingListItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shopping_list_item_view is invalid. Received: " + tag);
        }
        // Here too the tag follows the resource name shoppinglist_screen, while the item layout
        // two cases earlier uses shopping_list_item_view. Each case checks only its own string.
        case  LAYOUT_SHOPPINGLISTSCREEN: {
          if ("layout/shoppinglist_screen_0".equals(tag)) {
            return new ShoppinglistScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shoppinglist_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_SIDENAVIGATION: {
          if ("layout/side_navigation_0".equals(tag)) {
            return new SideNavigationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for side_navigation is invalid. Received: " + tag);
        }
        case  LAYOUT_SIDENAVIGATIONITEM: {
          if ("layout/side_navigation_item_0".equals(tag)) {
            return new SideNavigationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for side_navigation_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLELISTITEMSINGLECHOICE: {
          if ("layout/simple_list_item_single_choice_0".equals(tag)) {
            return new SimpleListItemSingleChoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for simple_list_item_single_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_TERMSANDAGREEMENTS: {
          if ("layout/terms_and_agreements_0".equals(tag)) {
            return new TermsAndAgreementsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for terms_and_agreements is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMESCREEN: {
          if ("layout/welcome_screen_0".equals(tag)) {
            return new WelcomeScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_screen is invalid. Received: " + tag);
        }
        // Cases for ids 47 to 52 use the same pattern as the earlier ones. Case order has no
        // effect on which branch is chosen, only the constant's value does.
        case  LAYOUT_ADDITIONALBARCODEVIEW: {
          if ("layout/additional_barcode_view_0".equals(tag)) {
            return new AdditionalBarcodeViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for additional_barcode_view is invalid. Received: " + tag);
        }
        case  LAYOUT_IDENTIFYDEVICESCREEN: {
          if ("layout/identify_device_screen_0".equals(tag)) {
            return new IdentifyDeviceScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for identify_device_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENSAVERSCREEN: {
          if ("layout/screen_saver_screen_0".equals(tag)) {
            return new ScreenSaverScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_saver_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASHSCREEN: {
          if ("layout/splash_screen_0".equals(tag)) {
            return new SplashScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_SUPPORTALERTSCREEN: {
          if ("layout/support_alert_screen_0".equals(tag)) {
            return new SupportAlertScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for support_alert_screen is invalid. Received: " + tag);
        }
        // Last case, id 52. The switch has no default branch, so an id that is in the lookup but
        // has no case here falls out of the switch and returns null.
        case  LAYOUT_TAKEDEVICESCREEN: {
          if ("layout/take_device_screen_0".equals(tag)) {
            return new TakeDeviceScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for take_device_screen is invalid. Received: " + tag);
        }
      }
    }
    // Reached for ids not in INTERNAL_LAYOUT_ID_LOOKUP and for any looked-up id with no matching
    // case. Every tag mismatch on a known case throws instead of getting here.
    return null;
  }

  /**
   * Variant for a binding whose root is an array of views. For a known layoutId it only checks
   * views[0] and throws RuntimeException if that view is untagged. Every other path, including a
   * known layout with a tagged first view, returns null, because no branch here constructs a
   * binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is read only when at
    // least one element exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method. A result of 0 means the layout is unknown, and then
    // the tag is never read.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other elements are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverses the tag check in getDataBinder: it takes a root tag such as "layout/cart_screen_0"
   * and returns R.layout.cart_screen. It returns 0 for a null tag or for any tag not in the table,
   * so 0 serves as the "not found" result.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without consulting the table.
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys here first initializes that nested class. Its 52 puts
    // therefore run on the first getLayoutId call rather than when DataBinderMapperImpl itself is
    // initialized.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing. Returning tmpVal directly when the tag is absent
    // would throw NullPointerException while unboxing to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding property id into its name, for example 30 into "viewModel" and 0 into
   * "_all". An id with no entry, such as 75 or any negative number, makes SparseArray.get return
   * null, and that null is passed to the caller unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // This is the first use of InnerBrLookup, which runs its static initializer and builds the
    // table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the dependency list for the data binding framework: a new list on every call, holding
   * one freshly constructed mapper from the base adapters library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single element added. Each call builds its own list, so a caller that
    // changes the returned list does not affect later calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class shares the simple name
    // DataBinderMapperImpl with this one.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table for binding properties. Keeping it in a nested class means the
   * table is built only when convertBrIdToString first reads sKeys, not when the outer class is
   * initialized.
   */
  private static class InnerBrLookup {
    /**
     * Keys run densely from 0 to 74, 75 entries in all. 76 is only the starting capacity of the
     * SparseArray.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(76);

    static {
      // Ids here start at 0, unlike the layout constants, and 0 is a valid key with the name
      // "_all". A lookup result of null, not 0, signals an unknown id.
      sKeys.put(0, "_all");
      sKeys.put(1, "headerText");
      sKeys.put(2, "leftBackgroundFlair");
      sKeys.put(3, "grossPrice");
      sKeys.put(4, "visibilityViewOne");
      sKeys.put(5, "subTotal");
      sKeys.put(6, "depositDescription");
      sKeys.put(7, "scanHintText");
      sKeys.put(8, "subTitle");
      sKeys.put(9, "activeShoppingListName");
      sKeys.put(10, "informationText2");
      sKeys.put(11, "adapterVisibility");
      sKeys.put(12, "progressVisibility");
      sKeys.put(13, "headerListener");
      sKeys.put(14, "showOpenSideMenu");
      sKeys.put(15, "layoutResourceName");
      sKeys.put(16, "couponTabSelected");
      sKeys.put(17, "discountVisibility");
      sKeys.put(18, "image");
      sKeys.put(19, "drawable");
      sKeys.put(20, "depositVisibility");
      sKeys.put(21, "visibility");
      sKeys.put(22, "itemAdapter");
      sKeys.put(23, "couponAdapter");
      sKeys.put(24, "navigationBarEnabled");
      sKeys.put(25, "loading");
      sKeys.put(26, "payButtonText");
      sKeys.put(27, "customerName");
      sKeys.put(28, "aboutButtonText");
      sKeys.put(29, "sideNavigationListItemAdapter");
      sKeys.put(30, "viewModel");
      sKeys.put(31, "payButtonVisible");
      sKeys.put(32, "leftButtonText");
      sKeys.put(33, "cartTabSelected");
      sKeys.put(34, "textViewVisibility");
      sKeys.put(35, "favorite");
      sKeys.put(36, "navigationViewModel");
      sKeys.put(37, "backButtonText");
      sKeys.put(38, "purchaseDate");
      sKeys.put(39, "selectedItemPosition");
      sKeys.put(40, "totalPrice");
      sKeys.put(41, "locationTabSelected");
      sKeys.put(42, "rightBackgroundFlair");
      sKeys.put(43, "description");
      sKeys.put(44, "rightButtonEvent");
      // "viewModel" at 30 and "ViewModel" here at 45 are separate entries. The lookup is by
      // number, so names that differ only in case never collide.
      sKeys.put(45, "ViewModel");
      sKeys.put(46, "title");
      sKeys.put(47, "storeLocation");
      // "imageURL" at 49 and "imageUrl" at 50 also stay distinct. convertBrIdToString returns
      // whichever spelling belongs to the id it was given.
      sKeys.put(48, "requestedText");
      sKeys.put(49, "imageURL");
      sKeys.put(50, "imageUrl");
      sKeys.put(51, "advertisementAdapter");
      sKeys.put(52, "listItemAdapter");
      sKeys.put(53, "rightButtonText");
      sKeys.put(54, "storeName");
      sKeys.put(55, "depositPrice");
      sKeys.put(56, "event");
      sKeys.put(57, "value");
      sKeys.put(58, "informationText");
      sKeys.put(59, "totalItems");
      sKeys.put(60, "amount");
      sKeys.put(61, "leftButtonEvent");
      sKeys.put(62, "leftButtonVisible");
      sKeys.put(63, "closeButtonText");
      sKeys.put(64, "rightButtonVisible");
      sKeys.put(65, "message");
      sKeys.put(66, "promotionVisibility");
      sKeys.put(67, "visibilityViewTwo");
      sKeys.put(68, "pDF");
      sKeys.put(69, "shoppingListItemAdapter");
      sKeys.put(70, "closeButtonVisible");
      sKeys.put(71, "sideNavigationViewModel");
      sKeys.put(72, "shoppingListTabSelected");
      sKeys.put(73, "scannedText");
      // The highest id, 74, pairs with "layoutResourceName" at 15 in the same case-only way. Any
      // id above 74 returns null.
      sKeys.put(74, "LayoutResourceName");
    }
  }

  /**
   * Holds the tag-to-layout table used by getLayoutId, the inverse of the tag checks in
   * getDataBinder. It is nested for the same reason as InnerBrLookup: the HashMap is filled on
   * first use of sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 52 is the initial capacity and equals the layout count. Extra entries still fit, and the map
     * rehashes as it grows.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(52);

    static {
      // Each key is the exact tag string that the matching switch case compares against, and each
      // value is the R.layout id that INTERNAL_LAYOUT_ID_LOOKUP maps to that case's constant. For
      // example, "layout/about_screen_0" gives R.layout.about_screen, which maps to 1, and case 1
      // accepts that same tag.
      sKeys.put("layout/about_screen_0", com.sytevel.myiscan.R.layout.about_screen);
      sKeys.put("layout/cart_item_view_0", com.sytevel.myiscan.R.layout.cart_item_view);
      sKeys.put("layout/cart_item_view_expanded_0", com.sytevel.myiscan.R.layout.cart_item_view_expanded);
      sKeys.put("layout/cart_screen_0", com.sytevel.myiscan.R.layout.cart_screen);
      sKeys.put("layout/coupon_item_view_0", com.sytevel.myiscan.R.layout.coupon_item_view);
      sKeys.put("layout/coupon_screen_0", com.sytevel.myiscan.R.layout.coupon_screen);
      sKeys.put("layout/end_of_trip_view_0", com.sytevel.myiscan.R.layout.end_of_trip_view);
      sKeys.put("layout/guide_screen_0", com.sytevel.myiscan.R.layout.guide_screen);
      sKeys.put("layout/guide_view_0", com.sytevel.myiscan.R.layout.guide_view);
      sKeys.put("layout/header_0", com.sytevel.myiscan.R.layout.header);
      sKeys.put("layout/hostess_message_screen_0", com.sytevel.myiscan.R.layout.hostess_message_screen);
      sKeys.put("layout/item_advertisement_0", com.sytevel.myiscan.R.layout.item_advertisement);
      sKeys.put("layout/item_description_0", com.sytevel.myiscan.R.layout.item_description);
      sKeys.put("layout/item_detail_screen_0", com.sytevel.myiscan.R.layout.item_detail_screen);
      sKeys.put("layout/item_nutrition_0", com.sytevel.myiscan.R.layout.item_nutrition);
      sKeys.put("layout/layout_stub_0", com.sytevel.myiscan.R.layout.layout_stub);
      sKeys.put("layout/locate_store_screen_0", com.sytevel.myiscan.R.layout.locate_store_screen);
      sKeys.put("layout/location_screen_0", com.sytevel.myiscan.R.layout.location_screen);
      sKeys.put("layout/main_navigation_bar_0", com.sytevel.myiscan.R.layout.main_navigation_bar);
      sKeys.put("layout/movie_player_view_0", com.sytevel.myiscan.R.layout.movie_player_view);
      sKeys.put("layout/pay_by_phone_screen_0", com.sytevel.myiscan.R.layout.pay_by_phone_screen);
      sKeys.put("layout/payment_completed_screen_0", com.sytevel.myiscan.R.layout.payment_completed_screen);
      sKeys.put("layout/payment_online_screen_0", com.sytevel.myiscan.R.layout.payment_online_screen);
      sKeys.put("layout/payment_selection_screen_0", com.sytevel.myiscan.R.layout.payment_selection_screen);
      sKeys.put("layout/paymentzone_screen_0", com.sytevel.myiscan.R.layout.paymentzone_screen);
      sKeys.put("layout/receipt_detail_screen_0", com.sytevel.myiscan.R.layout.receipt_detail_screen);
      sKeys.put("layout/receipt_list_item_0", com.sytevel.myiscan.R.layout.receipt_list_item);
      sKeys.put("layout/receipt_options_0", com.sytevel.myiscan.R.layout.receipt_options);
      sKeys.put("layout/receipt_screen_0", com.sytevel.myiscan.R.layout.receipt_screen);
      sKeys.put("layout/rescan_alert_screen_0", com.sytevel.myiscan.R.layout.rescan_alert_screen);
      sKeys.put("layout/scan_customer_card_0", com.sytevel.myiscan.R.layout.scan_customer_card);
      sKeys.put("layout/scan_location_barcode_0", com.sytevel.myiscan.R.layout.scan_location_barcode);
      sKeys.put("layout/scanner_screen_0", com.sytevel.myiscan.R.layout.scanner_screen);
      sKeys.put("layout/settings_screen_0", com.sytevel.myiscan.R.layout.settings_screen);
      sKeys.put("layout/settings_screen_customer_card_0", com.sytevel.myiscan.R.layout.settings_screen_customer_card);
      sKeys.put("layout/settings_screen_header_item_0", com.sytevel.myiscan.R.layout.settings_screen_header_item);
      sKeys.put("layout/settings_screen_item_0", com.sytevel.myiscan.R.layout.settings_screen_item);
      sKeys.put("layout/settings_screen_language_0", com.sytevel.myiscan.R.layout.settings_screen_language);
      sKeys.put("layout/settings_screen_scan_engine_0", com.sytevel.myiscan.R.layout.settings_screen_scan_engine);
      sKeys.put("layout/shopping_list_item_view_0", com.sytevel.myiscan.R.layout.shopping_list_item_view);
      sKeys.put("layout/shoppinglist_screen_0", com.sytevel.myiscan.R.layout.shoppinglist_screen);
      sKeys.put("layout/side_navigation_0", com.sytevel.myiscan.R.layout.side_navigation);
      sKeys.put("layout/side_navigation_item_0", com.sytevel.myiscan.R.layout.side_navigation_item);
      sKeys.put("layout/simple_list_item_single_choice_0", com.sytevel.myiscan.R.layout.simple_list_item_single_choice);
      sKeys.put("layout/terms_and_agreements_0", com.sytevel.myiscan.R.layout.terms_and_agreements);
      sKeys.put("layout/welcome_screen_0", com.sytevel.myiscan.R.layout.welcome_screen);
      sKeys.put("layout/additional_barcode_view_0", com.sytevel.myiscan.R.layout.additional_barcode_view);
      sKeys.put("layout/identify_device_screen_0", com.sytevel.myiscan.R.layout.identify_device_screen);
      sKeys.put("layout/screen_saver_screen_0", com.sytevel.myiscan.R.layout.screen_saver_screen);
      sKeys.put("layout/splash_screen_0", com.sytevel.myiscan.R.layout.splash_screen);
      sKeys.put("layout/support_alert_screen_0", com.sytevel.myiscan.R.layout.support_alert_screen);
      // A tag listed here but with no case in the switch would make getLayoutId succeed while
      // getDataBinder returns null for the same layout, so both must be changed together.
      sKeys.put("layout/take_device_screen_0", com.sytevel.myiscan.R.layout.take_device_screen);
    }
  }
}
