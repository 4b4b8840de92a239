/*
 * Looks up scanned items in the local offline barcode database and turns parameter-defined barcode
 * formats into item builders with price, discount, quantity and barcode type applied.
 * getOfflineItemInfoBuilder loads all regex barcode definitions from the PARAMETER table through
 * getParameterMap, lets RegexDefinitionParser try each one, and uses getItem to read the matched
 * PLU from offline_data. If no definition yields an item, the plain barcode is looked up. Every
 * database read runs in its own transaction and turns SQLiteException into SelfscanException. The
 * leading-zero trimming setting is read from the database once and then cached on the instance.
 */
package com.sytevel.selfscan.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sytevel.selfscan.barcodeformatparser.BarcodeUtilities;
import com.sytevel.selfscan.database2.OfflineDatabase;
import com.sytevel.selfscan.helpers.RegexDefinitionParser;
import com.sytevel.selfscan.helpers.error.MDCBarcodeException;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.models.MDCBarcodeType;
import com.sytevel.selfscan.models.MDCInformationType;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.item.ItemInformation;
import com.sytevel.selfscan.models.item.LinkedItem;
import com.sytevel.selfscan.models.item.MediaInformation;
import com.sytevel.selfscan.models.item.ShoppingTrip;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Pull item data and price from local sqlite barcode database helper
 */

public class OfflineItemLookup {

  /**
   * Cache for the trim setting: null means it has not been read yet, and
   * getShouldTrimLeadingZeroes fills it on first use.
   */
  private Boolean shouldTrimLeadingZeroes;
  private OfflineDatabase databaseManager;

  @SuppressLint("DefaultLocale")
  public OfflineItemLookup(OfflineDatabase databaseManager) {
    this.databaseManager = databaseManager;
    this.shouldTrimLeadingZeroes = null;
  }

  public OfflineDatabase getDatabaseManager() {
    return databaseManager;
  }

  public void setDatabaseManager(OfflineDatabase databaseManager) {
    this.databaseManager = databaseManager;
  }

  /**
   * Reads the offline_data row for the barcode, after removing any AIM symbology prefix. Returns
   * null when the database is unavailable, the barcode is null or no row matches. Price fills both
   * unit price and price.
   */
  public ItemInformation.Builder getItem(String barcode) throws SelfscanException {
    if (!isDatabaseAvailable() || barcode == null) {
      return null;
    }
    String newBarcode = barcode;
    // If stripping the symbology prefix fails, the raw barcode is used unchanged rather than
    // aborting the lookup.
    try {
      newBarcode = BarcodeUtilities.stripAIMSymbology(barcode);
    } catch (MDCBarcodeException e) {
      e.printStackTrace();
    }
    barcode = newBarcode;

    SQLiteDatabase db = this.databaseManager.getDatabase();
    // setTransactionSuccessful is reached only after the cursor is read, and endTransaction in
    // finally always closes the transaction, so an exception leaves nothing committed.
    db.beginTransaction();
    ItemInformation.Builder ret = null;
    try {
      Cursor c = db.query("offline_data",
              null,
              "Barcode = ?",
              new String[]{barcode},
              null,
              null,
              null);

      // Only the first row supplies the item's own fields; any further rows matter only in the
      // crate loop below.
      if (c.moveToNext()) {
        ret = new ItemInformation.Builder();
        ret.setBarcode(c.getString(c.getColumnIndex("Barcode")));
        ret.setItemDescription(c.getString(c.getColumnIndex("Description")));
        ret.setUnitPrice(c.getInt(c.getColumnIndex("Price")));
        ret.setPrice(c.getInt(c.getColumnIndex("Price")));
        ret.setIsAllowed(c.getInt(c.getColumnIndex("IsAllowed")) == 1);
        ret.setAllowMultiply(c.getInt(c.getColumnIndex("AllowMultiply")) == 1);
        int crateIndex = c.getColumnIndex("HasCrate");

        // getColumnIndex returns -1 when a column is absent, so Department and AllowRemove are set
        // only when the table has them.
        int departmentIndex = c.getColumnIndex("Department");
        if (departmentIndex >= 0) {
          ret.setDepartment(c.getString(departmentIndex));
        }

        int allowRemoveIndex = c.getColumnIndex("AllowRemove");
        if (allowRemoveIndex >= 0) {
          ret.setAllowRemove(c.getInt(allowRemoveIndex) == 1);
        }

        // For a crate item the loop starts on the row already read, so the first row can also
        // contribute a linked item.
        if (c.getInt(crateIndex) == 1) {
          do {
            // Reads the column at index 5 as the linked count; rows with a count of zero or less
            // add no linked item.
            int linkedCount = c.getInt(5);

            if (linkedCount > 0) {
              LinkedItem linkedItem = new LinkedItem();
              linkedItem.setItemDescription(c.getString(c.getColumnIndex("LinkedItemDescription")));
              linkedItem.setMultiPackCount(c.getInt(c.getColumnIndex("MultiPackCount")));
              linkedItem.setLinkedBarcode(c.getString(c.getColumnIndex("LinkedItemBarcode")));
              ret.addLinkedItem(linkedItem);
            }
          } while (c.moveToNext());
        } else {
          // A non-crate item keeps MultiPackCount as its maximum multipack count instead of
          // creating linked items.
          ret.setMaxMultiPackCount(c.getInt(c.getColumnIndex("MultiPackCount")));
        }
      }
      c.close();
      db.setTransactionSuccessful();

    } catch (SQLiteException e) {
      throw new SelfscanException("Failed to select offline info for barcode: " + barcode + ". MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
    } finally {
      db.endTransaction();
    }
    return ret;
  }


  @Nullable
  public ItemInformation getOfflineItemInfo(String barcode) throws SelfscanException {
    ItemInformation.Builder offlineInfo = getOfflineItemInfoBuilder(barcode);
    return offlineInfo != null ? offlineInfo.build() : null;
  }

  /**
   * Tries every barcode definition against the stripped barcode and returns the first one that
   * produces a builder. If none does, the trimmed barcode is looked up directly. Returns null when
   * the database is unavailable or the barcode is null.
   */
  @Nullable
  public ItemInformation.Builder getOfflineItemInfoBuilder(String barcode) throws SelfscanException {

    if (!isDatabaseAvailable() || barcode == null)
      return null;

    String newBarcode = barcode;
    try {
      newBarcode = BarcodeUtilities.stripAIMSymbology(barcode);
    } catch (MDCBarcodeException e) {
      e.printStackTrace();
    }
    barcode = newBarcode;

    RegexDefinitionParser regexParser = new RegexDefinitionParser(barcode);

    // The seven families are merged into one map keyed by parameter name, so each definition
    // appears once and the family is recovered later from the key prefix.
    HashMap<String, String> regexDefinitions = new HashMap<>();
    regexDefinitions.putAll(getParameterMap("PRICEBARCODEDEFINITIONS%"));
    regexDefinitions.putAll(getParameterMap("PLUBARCODEDEFINITIONS%"));
    regexDefinitions.putAll(getParameterMap("PRICEBARCODEUNIQUEDEFINITIONS%"));
    regexDefinitions.putAll(getParameterMap("LIQUIDATIONBARCODEDEFINITIONS%"));
    regexDefinitions.putAll(getParameterMap("ENDOFTICKETBARCODEDEFINITIONS%"));
    regexDefinitions.putAll(getParameterMap("QUANTITYBARCODEDEFINITIONS%"));
    regexDefinitions.putAll(getParameterMap("VIRTUALITEMBARCODEDEFINITIONS%"));

    // The method returns on the first definition that yields an item. HashMap iteration order is
    // unspecified, so when several definitions match, insertion order does not decide which one
    // applies.
    for (Map.Entry<String, String> entry : regexDefinitions.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();

      AtomicReference<String> refPLU = new AtomicReference<>(null);
      AtomicReference<Dictionary<String, String>> refFields = new AtomicReference<>(null);

      if (regexParser.parseUsingDefinition(value, refPLU, refFields)) {

        String plu = refPLU.get();
        Dictionary fields = refFields.get();

        // A missing PLU counts as "0". For example, "000" trims to "0" and so also counts as zero.
        String strippedPlu = plu == null ? "0" : trimLeadingZeroes(plu);

        boolean isMarkdownLiquidationBarcode = false;

        String liquidationType = (String) fields.get("LIQUIDATIONTYPE");
        ItemInformation.Builder itemInfo;

        // Only a liquidation barcode whose PLU is zero skips the database; every other match looks
        // up the trimmed PLU.
        if ((TextUtils.isEmpty(liquidationType) || !strippedPlu.equals("0"))) {
          // No liquidation type or PLU != 0, search off the PLU
          itemInfo = getItem(trimLeadingZeroes(plu));
        } else {
          // A markdown liquidation barcode gets an empty, allowed builder with no database data;
          // it is hidden from the screen further down.
          isMarkdownLiquidationBarcode = true;
          itemInfo = new ItemInformation.Builder();
          itemInfo.setIsAllowed(true);
          itemInfo.setIsMarkdownLiquidationBarcode(true);
        }

        // Virtual item definitions always return here, creating a placeholder builder named
        // VIRTUALITEM when the PLU had no offline row.
        if (key.startsWith("VIRTUALITEMBARCODEDEFINITION")) {
          if (itemInfo == null) {
            itemInfo = new ItemInformation.Builder();
            itemInfo.setBarcode(barcode);
            itemInfo.setItemDescription("VIRTUALITEM");
          }
          itemInfo.setBarcodeType(MDCBarcodeType.MDCBarcodeTypeVirtualItem);
          itemInfo.setIsVisible(parseFlag((String) fields.get("SHOWITEMONSCREEN")));
          itemInfo.setIsUnique(parseFlag((String) fields.get("UNIQUE")));
          // A unique virtual item cannot be multiplied; a non-unique one can.
          itemInfo.setAllowMultiply(!itemInfo.isUnique());
          itemInfo.setIsAllowed(true);

          // The definition must capture MESSAGENUMBER as a decimal number, or parseInt throws
          // NumberFormatException.
          int messageNumber = Integer.parseInt((String) fields.get("MESSAGENUMBER"));
          String itemMessage = ItemMessageStore.getItemMessage(getSession().getSessionId(), messageNumber);
          if (itemMessage == null) {
            // When the session has no stored message, a key is built instead; for example, message
            // 7 gives "lidItemMessage007".
            itemMessage = String.format("lidItemMessage%03d", messageNumber);
          }

          ArrayList<MDCMediaInformation> itemMedia = new ArrayList<>();
          itemMedia.add(new MediaInformation(itemMessage, MDCInformationType.MDCInformationTypeItemMessage));
          itemInfo.setAdditionalInformation(itemMedia);
          itemInfo.setBarcode(barcode);
          return itemInfo;
        }

        // When the PLU found no offline row, a captured POSNUMBER marks an end-of-ticket barcode,
        // which is returned with no item data.
        if (itemInfo == null && plu != null) {

          if (!TextUtils.isEmpty((String) fields.get("POSNUMBER"))) {
            itemInfo = new ItemInformation.Builder();
            itemInfo.setBarcodeType(MDCBarcodeType.MDCBarcodeTypeEndOfTicket);
            itemInfo.setBarcode(barcode);
            return itemInfo;
          } else {
            // Otherwise the extracted PLU is run through the whole definition matching again, so a
            // PLU may itself be an encoded barcode. A PLU as long as the barcode is not retried.
            if (plu.length() != barcode.length()) {
              itemInfo = getOfflineItemInfoBuilder(plu);
            }
          }
        }

        if (itemInfo != null) {
          String price = (String) fields.get("PRICE");
          // A price barcode overrides the stored price. PRICEEND is appended as text, so PRICE
          // "12" with PRICEEND "99" gives 1299.
          if (!TextUtils.isEmpty(price)) {
            String priceEnd = (String) fields.get("PRICEEND");
            price = !TextUtils.isEmpty(priceEnd) ? (price + priceEnd) : price;
            itemInfo.setUnitPrice(Integer.parseInt(price));
            itemInfo.setPrice(Integer.parseInt(price));
            itemInfo.setBarcodeType(MDCBarcodeType.MDCBarcodeTypePrice);
          } else {
            liquidationType = (String) fields.get("LIQUIDATIONTYPE");
            if (!TextUtils.isEmpty(liquidationType)) {
              itemInfo.setBarcodeType(MDCBarcodeType.MDCBarcodeTypeLiquidation);
              int liquidationPercentage = Integer.parseInt(liquidationType);
              // A positive liquidation type is a percentage off the unit price. For example, unit
              // price 250 and type "20" give a discount of (int)(250*0.2)=50 and a price of 200.
              if (liquidationPercentage > 0) {
                itemInfo.setDiscount((int) (itemInfo.getUnitPrice() * (liquidationPercentage * 0.01)));
                itemInfo.setPrice(itemInfo.getUnitPrice() - itemInfo.getDiscount());
              } else {
                // With a liquidation type of zero or less, AMOUNT is the new price and the
                // discount is the difference; unit price 300 and amount "199" give a discount of
                // 101.
                String amount = (String) fields.get("AMOUNT");
                if (!TextUtils.isEmpty(amount)) {
                  itemInfo.setPrice(Integer.parseInt(amount));
                  itemInfo.setDiscount(itemInfo.getUnitPrice() - itemInfo.getPrice());
                }
              }
            } else {
              String quantity = (String) fields.get("QUANTITY");
              // A quantity barcode scales the unit price, price and discount. For example,
              // quantity "3" turns price 150 into 450 and the description "Milk" into "Milk (3)".
              if (!TextUtils.isEmpty(quantity)) {
                itemInfo.setItemDescription(itemInfo.getItemDescription() + " (" + quantity + ")");
                itemInfo.setUnitPrice(itemInfo.getUnitPrice() * Integer.parseInt(quantity));
                itemInfo.setPrice(itemInfo.getPrice() * Integer.parseInt(quantity));
                itemInfo.setDiscount(itemInfo.getDiscount() * Integer.parseInt(quantity));
                itemInfo.setBarcodeType(MDCBarcodeType.MDCBarcodeTypeQuantity);
              }
            }
          }

          itemInfo.setBarcode(barcode);
          // UNIQUE is read for every matched definition; a missing field counts as not unique.
          itemInfo.setIsUnique(parseFlag((String) fields.get("UNIQUE")));

          // Keys from the PRICEBARCODEUNIQUEDEFINITIONS family force uniqueness and replace any
          // barcode type set above.
          if (key.startsWith("PRICEBARCODEUNIQUEDEFINITION")) {
            itemInfo.setBarcodeType(MDCBarcodeType.MDCBarcodeTypePriceUnique);
            itemInfo.setIsUnique(true);
          }
          if (isMarkdownLiquidationBarcode) { // Markdown info
            itemInfo.setIsVisible(false);
          }
          return itemInfo;
        }
      }
    }
    // Reached when no definition matched or every match left the builder null.
    return getItem(trimLeadingZeroes(barcode));
  }

  /**
   * Returns every PARAMETER row whose name matches the LIKE pattern (here a prefix ending in %) as
   * a map from column 0 to column 1. Returns null when the database is unavailable.
   */
  private HashMap<String, String> getParameterMap(String parameterName) throws SelfscanException {

    if (!isDatabaseAvailable())
      return null;

    Cursor cursor = null;
    HashMap<String, String> ret = new HashMap<>();

    SQLiteDatabase db = this.databaseManager.getDatabase();
    db.beginTransaction();
    try {
      cursor = db.query("PARAMETER",
              null,
              "PARAMETERNAME LIKE ?",
              new String[]{parameterName},
              null,
              null,
              null);

      while (cursor.moveToNext()) {
        // A name repeated across rows keeps only the value of the last row read.
        ret.put(cursor.getString(0), cursor.getString(1));
      }

      cursor.close();
      db.setTransactionSuccessful();

    } catch (SQLiteException e) {
      throw new SelfscanException("Failed to select parameter: " + parameterName + ". MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
    } finally {
      db.endTransaction();
    }
    return ret;
  }


  /**
   * Exact-name lookup that returns column 1 of the first matching row, or null when there is none
   * or the database is unavailable.
   */
  private String getParameterValue(String parameterName) throws SelfscanException {

    if (!isDatabaseAvailable())
      return null;

    String parameterValue = null;
    Cursor cursor = null;

    SQLiteDatabase db = this.databaseManager.getDatabase();
    db.beginTransaction();
    try {
      cursor = db.query("PARAMETER",
              null,
              "PARAMETERNAME = ?",
              new String[]{parameterName},
              null,
              null,
              null);

      if (cursor.moveToNext()) {
        parameterValue = cursor.getString(1);
      }

      cursor.close();
      db.setTransactionSuccessful();

    } catch (SQLiteException e) {
      throw new SelfscanException("Failed to select parameter: " + parameterName + ". MDCError: " + e.getMessage(), MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
    } finally {
      db.endTransaction();
    }
    return parameterValue;
  }

  /**
   * Returns the POSNUMBER captured by an end-of-ticket definition, or -1 when the database is
   * unavailable or nothing matches. A non-numeric POSNUMBER throws NumberFormatException.
   */
  public int getPosNumber(String barcode) throws NumberFormatException, SelfscanException {
    if (!isDatabaseAvailable())
      return -1;

    int ret = -1;

    RegexDefinitionParser regexParser = new RegexDefinitionParser(barcode);
    HashMap<String, String> regexDefinitions = getParameterMap("ENDOFTICKETBARCODEDEFINITIONS%");

    for (Map.Entry<String, String> entry : regexDefinitions.entrySet()) {
      String value = entry.getValue();

      AtomicReference<String> refPLU = new AtomicReference<>(null);
      AtomicReference<Dictionary<String, String>> refFields = new AtomicReference<>(null);

      // The loop does not stop at a match, so when several definitions match, the last one
      // iterated with a POSNUMBER decides.
      if (regexParser.parseUsingDefinition(value, refPLU, refFields)) {
        String posNumber = refFields.get().get("POSNUMBER");
        if (!TextUtils.isEmpty(posNumber)) {
          ret = Integer.parseInt(posNumber);
        }
      }
    }
    return ret;
  }

  /**
   * Returns null when the database is unavailable.
   */
  public ShoppingTrip getSession() {
    return isDatabaseAvailable() ? this.databaseManager.getSession() : null;
  }

  /**
   * Requires both a manager and its own available flag; every lookup checks this before touching
   * the database.
   */
  public boolean isDatabaseAvailable() {
    return this.databaseManager != null && this.databaseManager.isAvailable();
  }

  /**
   * Only the exact string "1" is true; null and every other value are false.
   */
  private Boolean parseFlag(String flag) {
    if (flag == null) return false;
    return flag.equals("1");
  }

  /**
   * Reads TRIMLEADINGZEROES once and caches the result. A failed read is ignored and treated like
   * a missing value, and an unavailable database is cached the same way.
   */
  public Boolean getShouldTrimLeadingZeroes() {
    if (this.shouldTrimLeadingZeroes == null) {
      String shouldTrimString = null;
      try {
        shouldTrimString = getParameterValue("TRIMLEADINGZEROES");
      } catch (SelfscanException ignored) {

      }

      // A missing or empty value enables trimming, as does "TRUE" in any letter case; any other
      // text disables it.
      this.shouldTrimLeadingZeroes = TextUtils.isEmpty(shouldTrimString) ||
          (shouldTrimString != null && shouldTrimString.equalsIgnoreCase("TRUE"));
    }
    return this.shouldTrimLeadingZeroes;
  }

  private String trimLeadingZeroes(String barcode) {
    // The lookahead keeps the last character, so "000123" becomes "123" and "0000" becomes "0"
    // rather than an empty string.
    return this.getShouldTrimLeadingZeroes() ? barcode.replaceFirst("^0+(?!$)", "") : barcode;
  }
}
