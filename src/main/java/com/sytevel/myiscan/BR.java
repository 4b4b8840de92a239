/*
 * Holds one public static final int per property name, from _all = 0 up to 74, with no methods or
 * other state. Each int from 0 to 74 is used exactly once across the 75 fields, so each value maps
 * back to a single name. The order of declaration follows neither the numbers nor the alphabet.
 * Some names differ only in letter case, so a lookup must match the exact spelling.
 */
package com.sytevel.myiscan;

/**
 * A new field needs a value no other field uses, such as 75, or two names would share one int.
 */
public class BR {
  /**
   * Zero is the lowest value and is given to _all rather than to a named property.
   */
  public static final int _all = 0;

  /**
   * ViewModel (45) and viewModel (30) are separate constants, so a lookup with the wrong case
   * yields the other id.
   */
  public static final int ViewModel = 45;

  /**
   * LayoutResourceName (74) is the highest value and is distinct from layoutResourceName (15).
   */
  public static final int LayoutResourceName = 74;

  public static final int depositDescription = 6;

  public static final int favorite = 35;

  public static final int textViewVisibility = 34;

  public static final int grossPrice = 3;

  public static final int layoutResourceName = 15;

  public static final int navigationViewModel = 36;

  public static final int loading = 25;

  public static final int event = 56;

  public static final int drawable = 19;

  public static final int rightBackgroundFlair = 42;

  public static final int showOpenSideMenu = 14;

  public static final int viewModel = 30;

  public static final int payButtonText = 26;

  public static final int subTitle = 8;

  public static final int value = 57;

  public static final int informationText2 = 10;

  public static final int activeShoppingListName = 9;

  public static final int selectedItemPosition = 39;

  public static final int title = 46;

  public static final int visibilityViewOne = 4;

  public static final int headerText = 1;

  public static final int backButtonText = 37;

  public static final int depositPrice = 55;

  public static final int customerName = 27;

  public static final int depositVisibility = 20;

  public static final int locationTabSelected = 41;

  public static final int couponAdapter = 23;

  public static final int visibility = 21;

  public static final int description = 43;

  public static final int informationText = 58;

  public static final int headerListener = 13;

  public static final int payButtonVisible = 31;

  public static final int cartTabSelected = 33;

  public static final int message = 65;

  public static final int totalPrice = 40;

  public static final int leftButtonVisible = 62;

  public static final int advertisementAdapter = 51;

  public static final int rightButtonText = 53;

  public static final int image = 18;

  public static final int totalItems = 59;

  public static final int scanHintText = 7;

  public static final int requestedText = 48;

  public static final int shoppingListTabSelected = 72;

  public static final int couponTabSelected = 16;

  public static final int subTotal = 5;

  public static final int discountVisibility = 17;

  public static final int shoppingListItemAdapter = 69;

  public static final int leftBackgroundFlair = 2;

  public static final int progressVisibility = 12;

  public static final int purchaseDate = 38;

  public static final int sideNavigationListItemAdapter = 29;

  public static final int amount = 60;

  public static final int itemAdapter = 22;

  public static final int scannedText = 73;

  public static final int adapterVisibility = 11;

  public static final int leftButtonText = 32;

  /**
   * imageUrl (50) and imageURL (49) differ only in case and hold different ids.
   */
  public static final int imageUrl = 50;

  public static final int storeName = 54;

  public static final int visibilityViewTwo = 67;

  public static final int listItemAdapter = 52;

  public static final int leftButtonEvent = 61;

  public static final int storeLocation = 47;

  public static final int navigationBarEnabled = 24;

  public static final int rightButtonVisible = 64;

  public static final int closeButtonText = 63;

  public static final int pDF = 68;

  public static final int rightButtonEvent = 44;

  public static final int sideNavigationViewModel = 71;

  public static final int promotionVisibility = 66;

  public static final int imageURL = 49;

  public static final int aboutButtonText = 28;

  public static final int closeButtonVisible = 70;
}
