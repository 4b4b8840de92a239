/*
 * Provides a cursor over a fixed char array for hand-written parsing: next advances and then
 * returns, peek looks one ahead without moving, and getCurrent rereads the last char returned. The
 * cursor starts at -1, before the first char, and hasNext, available and peek all measure from
 * readIndex + 1.
 */
package com.sytevel.selfscan.util;

public class CharReader {

    private final char[] chars;
    /**
     * -1 means nothing has been read yet, so calling getCurrent before the first next indexes -1
     * and throws.
     */
    private int readIndex = -1;

    public CharReader(String data) {
        this.chars = data.toCharArray();
    }

    public CharReader(char[] data) {
        this.chars = data;
    }

    public boolean hasNext() {
        return chars.length > (readIndex + 1);
    }

    public char getCurrent() {
        return chars[readIndex];
    }

    public char next() {
        readIndex++;
        return chars[readIndex];
    }

    public char get(int index) {
        return chars[index];
    }

    public int length() {
        return chars.length;
    }

    public int position() {
        return readIndex;
    }

    public void reset() {
        readIndex = -1;
    }

    public char peek() {
        return chars[readIndex + 1];
    }

    public int indexOf(char character, int startFrom) {
        for(int i = startFrom; i < chars.length; i++) {
            if(character == chars[i])
                return i;
        }

        return -1;
    }

    /**
     * Returns the first position at or after startFrom that holds any of the given chars, or -1;
     * the cursor does not move.
     */
    public int indexOf(char[] characters, int startFrom) {
        for(int i = startFrom; i < chars.length; i++) {
            for(char c : characters) {
                if(c == chars[i])
                    return i;
            }
        }

        return -1;
    }

    public String subString(int startInclusive, int endExclusive) {
        // Example for length 5: (0,5) returns the whole text, (2,4) returns the chars at 2 and 3,
        // and (3,2) throws.
        if(startInclusive == 0 && endExclusive == chars.length)
            return new String(chars);

        if(startInclusive < 0 || startInclusive > endExclusive || endExclusive > chars.length) {
            throw new IndexOutOfBoundsException("Start " + startInclusive + " and end " + endExclusive + " is not valid for range 0-" + chars.length);
        }

        return new String(chars, startInclusive, endExclusive - startInclusive);
    }

    public String subString(int startInclusive) {
        if(startInclusive == 0)
            return new String(chars);

        if(startInclusive < 0 || startInclusive > chars.length) {
            throw new IndexOutOfBoundsException("Start " + startInclusive + " not in range 0-" + chars.length);
        }

        return new String(chars, startInclusive, chars.length - startInclusive);
    }

    /**
     * Accepts any value without a check; later reads fail only when they index outside the array.
     */
    public void setPosition(int position) {
        this.readIndex = position;
    }

    public int available() {
        return chars.length - (readIndex + 1);
    }

    @Override
    public String toString() {
        return new String(chars, 0, chars.length);
    }
}
