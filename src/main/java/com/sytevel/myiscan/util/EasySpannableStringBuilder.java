/*
 * Wraps a SpannableStringBuilder so that each piece of appended text can carry its own style
 * spans. Every styled helper delegates to append(text, spans...), which remembers the current
 * length, appends the text and attaches each span to exactly the new range.
 * getSpannableStringBuilder and spannable return the same live builder, so appends made later also
 * appear in objects already handed out.
 */
package com.sytevel.myiscan.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * Simplifies creation of Spannable texts, such as large or bold texts.
 */
@SuppressWarnings("UnusedDeclaration")
public final class EasySpannableStringBuilder
{
    /**
     * Large text is drawn at 1.35 times the surrounding text size.
     */
    private static final float LARGE_TEXT_MULTIPLIER = 1.35f;
    private final SpannableStringBuilder builder;


    public EasySpannableStringBuilder(CharSequence initText)
    {
        builder = new SpannableStringBuilder(initText);
    }

    public EasySpannableStringBuilder()
    {
        builder = new SpannableStringBuilder();
    }

    public void append(CharSequence text)
    {
        builder.append(text);
    }

    public void appendBoldLarge(CharSequence text)
    {
        // New span objects are created on each call because setting an existing span again in a
        // Spannable moves it instead of copying it.
        append(text, new StyleSpan(Typeface.BOLD), new RelativeSizeSpan(LARGE_TEXT_MULTIPLIER));
    }

    public void appendLarge(CharSequence text)
    {
        append(text, new RelativeSizeSpan(LARGE_TEXT_MULTIPLIER));
    }

    public void appendLargeItalic(CharSequence text)
    {
        append(text, new StyleSpan(Typeface.ITALIC), new RelativeSizeSpan(LARGE_TEXT_MULTIPLIER));
    }

    public void appendLargeBoldItalic(CharSequence text)
    {
        append(text, new StyleSpan(Typeface.BOLD_ITALIC), new RelativeSizeSpan(LARGE_TEXT_MULTIPLIER));
    }

    public void appendBold(CharSequence text)
    {
        append(text, new StyleSpan(Typeface.BOLD));
    }

    public void appendItalic(CharSequence text)
    {
        append(text, new StyleSpan(Typeface.ITALIC));
    }

    public void appendBoldItalic(CharSequence text)
    {
        append(text, new StyleSpan(Typeface.BOLD_ITALIC));
    }

    public void newLine()
    {
        builder.append("\n");
    }

    public void append(CharSequence text, Object... spans)
    {
        // Null or empty text is skipped, since SPAN_EXCLUSIVE_EXCLUSIVE spans may not have zero
        // length and setSpan would throw.
        if(TextUtils.isEmpty(text))
            return;

        final int start = this.builder.length();
        this.builder.append(text);
        // Example: if the builder holds "Total: " (7 chars) and "12,50" is appended, start is 7
        // and end is 12.
        final int end = start + text.length();

        for(Object span : spans) {
            // Exclusive at both ends, so text appended directly after this piece does not take on
            // its style.
            builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public SpannableStringBuilder getSpannableStringBuilder()
    {
        return builder;
    }

    /**
     * Returns the created Spannable
     * @return Spannable
     */
    public Spannable spannable()
    {
        return builder;
    }

    @Override
    public String toString()
    {
        return builder.toString();
    }
}
