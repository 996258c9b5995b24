package com.ralrabex.irc;

import java.text.ParseException;

final class ColorTextParser {
    
    static final char COLOR_CODE = '\u0003';
    static final char BOLD_CODE = '\u0002';
    static final char REVERSE_CODE = '\u0016';
    static final char UNDERLINE_CODE = '\u001f';
    static final char PLAIN_CODE = '\u0015';
    static final char RESET_CODE = '\u000f';

    char[] text;
    int length;
    int pos;
    int outPos;

    int colorCount;
    boolean colorOn;
    int colorStart;
    int fgColor = -1;
    int bgColor;
    Object[] colorRanges = new Object[256];
    static final int COLOR_DIGITS = 3;

    int boldStart;
    int boldCount;
    boolean boldOn;
    Object[] boldRanges = new Object[256];
    static final int BOLD_COUNT_LIMIT = 2;

    int underlineCount;
    boolean underlineOn;
    Object[] underlineRanges = new Object[256];
    static final int ZERO = 0;
    static final int ONE = 1;

    int reverseCount;
    boolean reverseOn;
    Object[] reverseRanges = new Object[256];

    int reverseStart;
    int underlineStart;
    StringBuffer plainText;

    int parseColorNumber() throws Exception {
        int value;
        int keepPos;

        if (pos >= length)
            throw new ParseException("Expecting a DIGIT or LETTER in colortext", pos);

        if (!(IrcMessageParser.digits[text[pos]]))
            throw new ParseException("Expecting a DIGIT or LETTER in colortext", pos);

        keepPos = pos;
        pos++;

        if (pos < length && IrcMessageParser.digits[text[pos]])
            pos++;

        value = Integer.parseInt(new String(text, keepPos, pos - keepPos));

        if (value < 0)
            value = 1;

        else if (value > 15)
            value = 1;

        return value;
    }

    StringBuffer readPlainText() throws Exception {

        int start = pos;
        while(pos < length && COLOR_CODE != text[pos] && BOLD_CODE != text[pos]
              && RESET_CODE != text[pos] && UNDERLINE_CODE != text[pos] && PLAIN_CODE != text[pos] && REVERSE_CODE != text[pos]) {
            pos++;
            outPos++;
        }

        return (new StringBuffer()).append(text, start, pos - start);
    }

    ColorTextParser() {

        bgColor = -1;
    }

    void parse(String source) {

        int commaPos;
        int keepPos;
        int newFg;
        int newBg;

        colorCount = 0;
        colorOn = false;
        colorStart = 0;

        boldCount = 0;
        boldOn = false;
        boldStart = 0;

        underlineCount = 0;
        underlineOn = false;
        underlineStart = 0;

        reverseCount = 0;
        reverseOn = false;
        reverseStart = 0;

        length = source.length();
        text = new char[length];
        pos = 0;
        source.getChars(0, length, text, 0);

        plainText = new StringBuffer(length);

        outPos = 0;

        try {
        while(pos < length) {
            if (ColorTextParser.COLOR_CODE == text[pos]) {

                pos++;

                keepPos = pos;

                newFg = -1;
                newBg = -1;

                try {
                    newFg = parseColorNumber();

                    if (pos < length && ',' == text[pos]) {

                        commaPos = pos;

                        try {
                            pos++;
                            newBg = parseColorNumber();

                        } catch (ParseException ignore) {
                            
                            pos = commaPos;
                            newBg = -1;

                        }
                    }
                    if (colorOn && colorStart != outPos)
                        colorRanges[colorCount++] = (new int[] {colorStart, outPos - colorStart, fgColor, bgColor});

                    colorStart = outPos;

                    fgColor = newFg;
                    bgColor = newBg;
                    colorOn = true;

                    continue;

                } catch (ParseException e) {

                    pos = keepPos;

                    if (colorOn && colorStart != outPos)
                        colorRanges[colorCount++] = (new int[] {colorStart, outPos - colorStart, fgColor, bgColor});

                    colorOn = false;

                    continue;
                }

            } else if (ColorTextParser.BOLD_CODE == text[pos]) {

                pos++;

                if (boldOn) {
                    if (boldStart != outPos)
                        boldRanges[boldCount++] = (new int[] {boldStart, outPos - boldStart});

                    boldOn = false;

                } else {

                    boldStart = outPos;
                    boldOn = true;
                }

            } else if (ColorTextParser.PLAIN_CODE == text[pos] || ColorTextParser.UNDERLINE_CODE == text[pos]) {

                pos++;

                if (underlineOn) {

                    if (underlineStart != outPos)
                        underlineRanges[underlineCount++] = (new int[] {underlineStart, outPos - underlineStart});

                    underlineOn = false;

                }  else {

                    underlineStart = outPos;
                    underlineOn = true;
                }

            } else if (ColorTextParser.RESET_CODE == text[pos]) {

                pos++;

                if (boldOn) {

                    if (boldStart != outPos)
                        boldRanges[boldCount++] = (new int[] {boldStart, outPos - boldStart});

                    boldOn = false;

                }

                if (colorOn) {

                    if (colorStart != outPos)
                        colorRanges[colorCount++] = (new int[] {colorStart, outPos - colorStart, fgColor, bgColor});

                   colorOn = false;
                }

                if (underlineOn) {

                    if (underlineStart != outPos)
                        underlineRanges[underlineCount++] = (new int[] {underlineStart, outPos - underlineStart});

                    underlineOn = false;
                }

                if (reverseOn) {

                    if (reverseStart != outPos)
                        reverseRanges[reverseCount++] = (new int[] {reverseStart, outPos - reverseStart});

                    reverseOn = false;
                }

            } else if (ColorTextParser.REVERSE_CODE == text[pos]) {

                pos++;

                if (reverseOn) {

                    if (reverseStart != outPos)
                        reverseRanges[reverseCount++] = (new int[] {reverseStart, outPos - reverseStart});

                    reverseOn = false;
                }

                else {

                    reverseStart = outPos;
                    reverseOn = true;

                }
            } else {
                plainText = plainText.append(readPlainText());
            }
        }

        if (colorOn && colorStart != outPos)
            colorRanges[colorCount++] = (new int[] {colorStart, outPos - colorStart, fgColor, bgColor});

        if (boldOn && boldStart != outPos)
            boldRanges[boldCount++] = (new int[] {boldStart, outPos - boldStart});

        if (underlineOn && underlineStart != outPos)
            underlineRanges[underlineCount++] = (new int[] {underlineStart, outPos - underlineStart});

        if (reverseOn && reverseStart != outPos)
            reverseRanges[reverseCount++] = (new int[] {reverseStart, outPos - reverseStart});

        } catch (Exception e) {

            plainText = new StringBuffer().append(source);
        }
    }
}
