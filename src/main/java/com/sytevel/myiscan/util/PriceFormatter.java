/*
 * Turns integer cent amounts into price text. Each Format constant gets the amount split into
 * sign, whole units and cents, and builds text with a dot or comma, an optional translated prefix
 * and postfix, or a ru-RU NumberFormat. The static format methods do the splitting, using either
 * the Format in ApplicationSettings.priceFormat or one passed in.
 */
package com.sytevel.myiscan.util;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;

import java.text.NumberFormat;
import java.util.Locale;

public class PriceFormatter {
    /**
     * With isNegative true, tl 12 and tr 5, this gives "-12.05"; the comma variant gives "-12,05".
     */
    public static final Format FORMAT_DOT_DIGITS_ONLY = new Format() {
        @Override
        public String format(boolean isNegative, int tl, int tr) {
            return (isNegative ? "-" : "") + tl + "." + formatCents(tr);
        }
    };
    public static final Format FORMAT_COMMA_DIGITS_ONLY = new Format() {
        @Override
        public String format(boolean isNegative, int tl, int tr) {
            return (isNegative ? "-" : "") + tl + "," + formatCents(tr);
        }
    };
    /**
     * Wraps the digits-only result, so the sign comes after the translated prefix:
     * "<prefix>-12.05", followed by the postfix in the postfix variants.
     */
    public static final Format FORMAT_DOT_AND_PREFIX = new Format() {
        @Override
        public String format(boolean isNegative, int tl, int tr) {
            return Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.PRICE_PREFIX)
                    + PriceFormatter.FORMAT_DOT_DIGITS_ONLY.format(isNegative, tl, tr);
        }
    };
    public static final Format FORMAT_COMMA_AND_PREFIX = new Format() {
        @Override
        public String format(boolean isNegative, int tl, int tr) {
            return Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.PRICE_PREFIX)
                    + PriceFormatter.FORMAT_COMMA_DIGITS_ONLY.format(isNegative, tl, tr);
        }
    };
    public static final Format FORMAT_DOT_AND_PREFIX_AND_POSTFIX = new Format() {
        @Override
        public String format(boolean isNegative, int tl, int tr) {
            return Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.PRICE_PREFIX)
                    + PriceFormatter.FORMAT_DOT_DIGITS_ONLY.format(isNegative, tl, tr)
                    + Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.PRICE_POSTFIX);
        }
    };
    public static final Format FORMAT_COMMA_AND_PREFIX_AND_POSTFIX = new Format() {
        @Override
        public String format(boolean isNegative, int tl, int tr) {
            return Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.PRICE_PREFIX)
                    + PriceFormatter.FORMAT_COMMA_DIGITS_ONLY.format(isNegative, tl, tr)
                    + Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.PRICE_POSTFIX);
        }
    };
    /**
     * Always formats with the ru-RU currency instance. When the currency has two default fraction
     * digits, tl 12 and tr 34 give (1200 + 34) / 100 = 12.34 before formatting. The sign is
     * applied to the value, so the formatter decides where the minus goes.
     */
    public static final Format FORMAT_WITH_NUMBERFORMATTER = new Format() {
        @Override
        public String format(boolean isNegative, int tl, int tr) {
            ApplicationSettings.fixLanguageCodeForJava(PersistentStorage.getLanguage());
            Locale loc = new Locale( "ru", "RU" );
            NumberFormat priceFormat = NumberFormat.getCurrencyInstance(loc);
            int fractionDigits = priceFormat.getCurrency().getDefaultFractionDigits();
            double dcents = ((tl * 100.0) + tr) / Math.pow(10d, fractionDigits);
            String out = priceFormat.format(isNegative ? 0.0-dcents : dcents);
            out = fixCurrencySymbol(loc, out);
            return out;
        }
    };

    /**
     * Only the first two letters of the country are checked; for RU the abbreviated ruble text
     * from NumberFormat is replaced by the ₽ sign, and any other country leaves the text as is.
     */
    public static String fixCurrencySymbol(Locale locale, String out) {
        /* Fix a problem with NumberFormat
         * and Russian ruble currency */
        String country = locale.getCountry().toUpperCase().substring(0,2);
        if(country.equals("RU")) // Russia
            out = out.replace("руб.", "₽");
        return out;
    }

    /**
     * Callers outside can only use the two static methods, which reach the private
     * Format.format(int) because Format is nested in this class.
     */
    public static String format(int amount) {
        return ApplicationSettings.priceFormat.format(amount);
    }

    public static String format(int amount, Format format) {
        return format.format(amount);
    }

    public static abstract class Format {
        /**
         * Integer division and remainder both truncate toward zero, so -1234 gives tl 12, tr 34
         * and -5 gives tl 0, tr 5, which formats as "-0.05".
         */
        private String format(int amount) {
            boolean isNegative = amount < 0;
            int tl = Math.abs(amount / 100);
            int tr = Math.abs(amount % 100);
            return format(isNegative, tl, tr);
        }

        public abstract String format(boolean isNegative, int tl, int tr);

        /**
         * Pads one-digit cents to two, e.g. 5 gives "05"; it expects values from 0 to 99.
         */
        public String formatCents(int cents) {
            if(cents < 10)
                return "0"+String.valueOf(cents);
            else
                return String.valueOf(cents);
        }
    }
}
