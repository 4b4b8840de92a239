/*
 * Holds one in-memory table of translated texts, keyed by category and then item, behind a lazily
 * created singleton. load or loadTranslations fills the table from a JSON asset chosen by language
 * code and country, replacing the previous contents and falling back to RU when the file is
 * missing or unreadable. getTranslationText reads from the table and optionally applies
 * String.format. Lookups made before any load, or after both the requested and RU files failed,
 * find an empty table and return "". The other static helpers set the locale and layout direction
 * from the persisted language and list the language codes that have translation assets.
 */
package com.sytevel.myiscan.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Translations {
    /**
     * Maps category to item to text. Only loadTranslationTerm fills it, and it is emptied at the
     * start of each JSON load attempt.
     */
    private final HashMap<TranslationCategory, HashMap<TranslationItem, String>> translations;
    private static Translations instance;

    private Translations() {
        this.translations = new HashMap<TranslationCategory, HashMap<TranslationItem, String>>();
    }

    /**
     * Reads one array element such as {"term":"X#Ok","definition":"..."} and splits the term at
     * its first '#' into category "X" and item "Ok". Both parts are resolved through forName and
     * the text is stored under them. An entry with a missing field, no '#', or an unknown category
     * or item is logged and skipped, leaving the table unchanged.
     */
    private void loadTranslationTerm(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        String term = null;
        String definition = null;
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            switch (name) {
                case "term":
                    term = jsonReader.nextString();
                    break;
                case "definition":
                    // A JSON null definition is stored as an empty string rather than rejected, so
                    // a later lookup succeeds and returns "".
                    if(jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.skipValue();
                        definition = "";
                    } else {
                        definition = jsonReader.nextString();
                    }
                    break;
                default:
                    // Unrecognized keys have their values skipped so the reader stays positioned
                    // on the next name.
                    jsonReader.skipValue();
                    break;
            }
        }
        // The object's end is consumed before any of the early returns below, so the array loop
        // can always read the next element.
        jsonReader.endObject();

        if(term == null || definition == null) {
            Log.w("Translations", "Warning malformed translation file, could not find 'term' or 'definition'");
            return;
        }

        int split = term.indexOf('#');
        if(split == -1) {
            Log.w("Translations", "Warning malformed translation file, could not separate 'term' into a category and item.");
            return;
        }
        String categoryName = term.substring(0, split);
        String itemName = term.substring(split + 1);
        TranslationCategory category = TranslationCategory.forName(categoryName);
        TranslationItem item = TranslationItem.forName(itemName);

        if(category == null) {
            Log.w("Translations", "Warning malformed translation file, unknown category '" + categoryName + "'!");
            return;
        }
        if(item == null) {
            Log.w("Translations", "Warning malformed translation file, unknown item '" + itemName + "'!");
            return;
        }

        HashMap<TranslationItem, String> map = this.translations.get(category);
        if(map == null) {
            map = new HashMap<TranslationItem, String>();
            this.translations.put(category, map);
        }
        // A repeated term overwrites the earlier definition, so the last occurrence in the file
        // wins.
        map.put(item, definition);
    }

    /**
     * Uses the language persisted in PersistentStorage.
     */
    public void loadTranslations(Context context) {
        loadTranslations(context, PersistentStorage.getLanguage());
    }

    /**
     * Only logs the outcome and returns nothing to the caller. On failure the table is left empty.
     */
    public void loadTranslations(Context context, String language) {
        boolean success = loadTranslationsFromJson(context, language);
        if(success) {
            Log.i("Translations", "Successfully loaded translations for language code: '" + language + "' from JSON.");
        } else {
            Log.e("Translations", "Failed to load translations for language code: '" + language + "', note that this project does not longer support translations.db3 files!");
        }
    }

    private boolean loadTranslationsFromJson(Context context, String languageCode) {
        // Clearing on every attempt means the RU fallback starts from an empty table and discards
        // entries read from a file that failed partway.
        this.translations.clear();
        final String country = ApplicationSettings.getCountryFromLanguage(languageCode);
        // The path is built from the raw code and its country, then lowercased. For example, if
        // the country lookup gave "RU" for "RU", the asset opened would be
        // translations_ru_ru.json.
        String path = "translations_" + languageCode + "_" + country + ".json";
        path = path.toLowerCase();
        try {
            Log.i("Translations", "Try to load the translations for language code: '" + languageCode + "', from json.");
            final InputStream inputStream = context.getAssets().open(path, AssetManager.ACCESS_BUFFER);
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));

            // The file must hold a top-level JSON array whose elements are term objects.
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                loadTranslationTerm(jsonReader);
            }
            jsonReader.endArray();
            jsonReader.close();
            return true;
        } catch(IOException e) {
            if(e instanceof FileNotFoundException) {
                Log.w("Translations", "JSON Translation file for language: " + languageCode + " does not exist!");
            } else {
                Log.w("Translations", "JSON Translation file for language: " + languageCode + " has been found but could not be parsed, is the file malformed? See error trace for details.", e);
            }

            // Recursion ends at RU: a failure for any other code retries once with RU, and a
            // failure for RU itself returns false. The comparison is case-sensitive, so a failing
            // "ru" is retried as "RU", which opens the same lowercased file and fails again.
            if(!"RU".equals(languageCode)) {
                Log.w("Translations", "Could not find or parse JSON translation file for the language: " + languageCode + ", trying the default language (RU)...");
                return loadTranslationsFromJson(context, "RU");
            } else {
                Log.w("Translations", "Could not find or parse JSON translation file for the default language (RU)!");
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Returns "" when the category and item pair is absent. Without format arguments the raw text
     * is returned untouched, so a literal % survives. Otherwise the text goes through
     * String.format, so raw "%d items" with 3 gives "3 items".
     */
    public static String getTranslationText(TranslationCategory category, TranslationItem item, Object ... formatParameters) {
        final Translations translations = Translations.instance();
        if(!translations.translations.containsKey(category) || !translations.translations.get(category).containsKey(item)) {
            Log.w("Translations", "Translation combination: " + category + "." + item + " was requested but not found in the database!");
            return "";
        }
        String raw = translations.translations.get(category).get(item);

        if(formatParameters == null || formatParameters.length == 0) {
            return raw;
        } else {
            try {
                return String.format(raw, formatParameters);
            } catch(IllegalArgumentException e) {
                Log.w("Translations", "Translation combination: " + category + "." + item + " was requested but formatting failed for the raw translation: '" + raw + "'");
                return raw;
            }
        }
    }

    public static String getTranslationText(TranslationCategory category, String item) {
        // An unknown item string resolves to a null item, which the loader never stores, so the
        // result is "".
        return Translations.getTranslationText(category, TranslationItem.forName(item));
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The instance starts
     * with an empty table until a load runs.
     */
    public static synchronized Translations instance() {
        if(Translations.instance == null) {
            Translations.instance = new Translations();
        }
        return Translations.instance;
    }
    public static void load(Context context) {
        Translations.instance().loadTranslations(context);
    }

    /**
     * Changes layout direction based on Persistent Storage language.
     * @param context the app context.
     */
    public static void changeLayoutDirection(Context context) {
        String language = PersistentStorage.getLanguage();
        language = ApplicationSettings.fixLanguageCodeForJava(language);
        // Unlike the loader, this derives the country after fixLanguageCodeForJava has adjusted
        // the code.
        final String country = ApplicationSettings.getCountryFromLanguage(language);
        Locale locale = new Locale(language, country);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // setLayoutDirection exists only from API 17, so older versions receive the locale change
        // alone. updateConfiguration then applies the result to this context's resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }
        resources.updateConfiguration(configuration , resources.getDisplayMetrics());
    }

    public static void load(Context context, String language) {
        Translations.instance().loadTranslations(context, language);
    }

    public static List<String> getAvailableLanguageCodes(Context context) {
        List<String> languageCodes = new ArrayList<String>();
        String files[];
        try {
            // Lists the asset root. If listing fails, the result is just RU, the code the loader
            // falls back to.
            files = context.getAssets().list("");
        } catch(IOException e) {
            e.printStackTrace();
            languageCodes.add("RU");
            return languageCodes;
        }
        for(String file : files) {
            if(file.startsWith("translations_") && file.endsWith(".json")) {
                // 13 is the length of "translations_" and 5 the length of ".json", so
                // translations_xx_yy.json yields "xx_yy"; the country part after the last '_'
                // is dropped, giving "XX", since the loader appends the country itself.
                String code = file.substring(13, file.length() - 5);
                // A file without a country part, such as translations_ru.json, keeps the whole
                // code "ru".
                int countrySplit = code.lastIndexOf('_');
                if(countrySplit != -1) {
                    code = code.substring(0, countrySplit);
                }
                // Each matching file adds one entry, so files that differ only in country yield
                // the same code more than once.
                languageCodes.add(code.toUpperCase());
            }
        }
        return languageCodes;
    }
}
