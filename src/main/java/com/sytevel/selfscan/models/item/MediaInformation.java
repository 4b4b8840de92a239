/*
 * Describes text or a media file tied to a barcode. It can be built from plain text, from explicit
 * values, from JSON, or one per database row. The JSON and cursor paths both resolve texts
 * starting with "LIDITEMMESSAGE" through ItemMessageStore in the requested language. If the lookup
 * fails or returns null, they fall back to the stored text. The main constructor replaces null
 * strings with "", except the barcode.
 */
package com.sytevel.selfscan.models.item;

import android.database.Cursor;

import com.sytevel.selfscan.database.ItemMessageStore;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.models.MDCInformationType;
import com.sytevel.selfscan.models.MDCMediaInformation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MDCMediaInformation represents barcode mapping to media files or text descriptions of an item
 *
 */
public final class MediaInformation implements MDCMediaInformation {

    private final String barcode;
    private final String mediaFile;
    private final MDCInformationType informationType;
    private final String languageCode;
    private final String title;
    private final String text;
    private final int infoId;
    private final boolean enabled;


    /**
     * Shortcut for free text: infoId 0, empty barcode, title, media file and language code,
     * enabled, and the given type.
     */
    public MediaInformation(final String itemInformation, final MDCInformationType infoType) {
        this(0, "", "", itemInformation, "", "", true, infoType);
    }

    public MediaInformation(final int infoId,
                               final String barcode,
                               final String title,
                               final String text,
                               final String mediaFile,
                               final String languageCode,
                               final boolean enabled,
                               final MDCInformationType informationType) {
        this.infoId = infoId;
        this.barcode = barcode;
        // A null title, text, media file or language code becomes "", but the barcode is stored as
        // given and may be null.
        this.title = title == null ? "" : title;
        this.text = text == null ? "" : text;
        this.mediaFile = mediaFile == null ? "" : mediaFile;
        this.languageCode = languageCode == null ? "" : languageCode;
        this.enabled = enabled;
        this.informationType = informationType;
    }

    /**
     * InfoId, Barcode, Title, Text, MediaFile, LanguageCode and InformationType are required and
     * throw JSONException when missing; Enabled is optional.
     */
    public MediaInformation(final JSONObject mediaInformationJSONObject, final String language) throws JSONException {
        this.infoId = mediaInformationJSONObject.getInt("InfoId");
        this.barcode = mediaInformationJSONObject.getString("Barcode");
        this.title = mediaInformationJSONObject.getString("Title");
        String text = mediaInformationJSONObject.getString("Text");
        // Texts of the form "LIDITEMMESSAGE<id>" refer to a localised item message
        if (text != null && text.toUpperCase().startsWith("LIDITEMMESSAGE")) {
            // 14 is the length of "LIDITEMMESSAGE", so "LIDITEMMESSAGE42" gives 42. A non-numeric
            // remainder throws NumberFormatException out of the constructor. toUpperCase makes the
            // prefix check ignore letter case.
            int messageId = Integer.parseInt(text.substring(14));
            try {
                text = ItemMessageStore.getItemMessage(language, messageId);
            } catch (SelfscanException e) {
                // Setting null sends the next step back to the raw JSON text.
                text = null;
            }
        }
        // Covers both a failed lookup and a lookup that returned null by keeping the unresolved
        // reference text.
        this.text = text != null ? text : mediaInformationJSONObject.getString("Text");
        this.mediaFile = mediaInformationJSONObject.getString("MediaFile");
        this.languageCode = mediaInformationJSONObject.getString("LanguageCode");
        // The numeric JSON value is mapped to its enum constant through fromValue.
        this.informationType = MDCInformationType.fromValue(mediaInformationJSONObject.getInt("InformationType"));
        if (mediaInformationJSONObject.has("Enabled")) {
            this.enabled = mediaInformationJSONObject.getBoolean("Enabled");
        } else {
            // Without the key, the entry is disabled; the cursor path instead always enables its
            // entries.
            this.enabled = false;
        }
    }

    /**
     * Rewinds the cursor and builds one entry per row, resolving message references like the JSON
     * constructor. The language is used only for that lookup.
     */
    public static ArrayList<MDCMediaInformation> itemsFromCursor(final Cursor cursor, final String language) {
        ArrayList<MDCMediaInformation> formattedItems = new ArrayList<MDCMediaInformation>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            final String barcodeTmp = cursor.getString(cursor.getColumnIndex("Barcode"));
            final int infoIdTmp = cursor.getInt(cursor.getColumnIndex("InfoId"));
            final MDCInformationType infoTypeTmp = MDCInformationType.fromValue(cursor.getInt(cursor.getColumnIndex("InformationType")));
            final String languageCodeTmp = cursor.getString(cursor.getColumnIndex("LanguageCode"));
            final String mediaFileTmp = cursor.getString(cursor.getColumnIndex("MediaFile"));
            String textTmp = cursor.getString(cursor.getColumnIndex("Text"));

            // The same prefix check, ignoring letter case; a non-numeric id throws
            // NumberFormatException and aborts the whole list.
            if (textTmp != null && textTmp.toUpperCase().startsWith("LIDITEMMESSAGE")) {
                int messageId = Integer.parseInt(textTmp.substring(14));
                try {
                    textTmp = ItemMessageStore.getItemMessage(language, messageId);
                } catch (SelfscanException e) {
                    textTmp = null;
                }

            }

            if (textTmp == null) {
                // Reads the column again because textTmp was overwritten with null when the lookup
                // failed.
                textTmp = cursor.getString(cursor.getColumnIndex("Text"));
            }


            final String titleTmp = cursor.getString(cursor.getColumnIndex("Title"));

            // No enabled value is read from the row, so every entry from the database is enabled.
            // A null title or text becomes "" in the constructor.
            formattedItems.add(new MediaInformation(infoIdTmp, barcodeTmp, titleTmp, textTmp, mediaFileTmp, languageCodeTmp, true, infoTypeTmp));
        }
        return formattedItems;
    }

    @Override
    public String getBarcode() {
        return barcode;
    }

    @Override
    public int getInfoId() {
        return infoId;
    }

    @Override
    public MDCInformationType getInformationType() {
        return informationType;
    }

    @Override
    public String getLanguageCode() {
        return languageCode;
    }

    @Override
    public String getMediaFile() {
        return mediaFile;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
