/*
 * Helpers that step an XmlPullParser through a document. readTagText wraps readText with checks on
 * the element's start and end tags, skip passes over a whole element, and findStartTag seeks a
 * named start tag. Each leaves the parser on a known event for the caller's next step.
 */
package com.sytevel.selfscan.util;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Small helpers for walking an XmlPullParser.
 */
public final class XmlParserUtilities {
    private XmlParserUtilities() {
    }

    /**
     * Reads the text of the current element and leaves the parser on its end tag. An empty element
     * gives "".
     */
    public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // For <name>Bob</name>, next gives TEXT and nextTag moves to </name>. For <name/>, next is
        // already the end tag and "" comes back. An element that starts with a child tag also
        // gives "", with the parser left on that child.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Like readText, but the parser must be on the start tag of the given name, and is checked to
     * end on its end tag.
     */
    public static String readTagText(XmlPullParser parser, String namespace, String tag) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, tag);
        String text = readText(parser);
        // Fails with XmlPullParserException when readText stopped on a child tag instead of this
        // element's end.
        parser.require(XmlPullParser.END_TAG, namespace, tag);
        return text;
    }

    /**
     * Skips the current element with its whole subtree; the parser must be on a start tag and is
     * left on the matching end tag.
     */
    public static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts open elements: for <a><b/></a>, <b> raises it to 2, </b> lowers it to 1 and
        // </a> to 0, ending on a's end tag.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_DOCUMENT:
                    throw new XmlPullParserException("Unexpected end of document", parser, null);
            }
        }
    }

    /**
     * Moves forward until the parser is on a start tag of the given name, or at the end of the
     * document.
     */
    public static void findStartTag(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        // Starts from the current event, so a parser already on the wanted start tag does not
        // move. Names are compared case-sensitively without a namespace. Reaching the end of the
        // document is no error, so the caller checks getEventType afterwards.
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.START_TAG && tag.equals(parser.getName()))) {
            event = parser.next();
        }
    }
}
