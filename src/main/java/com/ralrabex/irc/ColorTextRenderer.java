/*
 * Turns text containing IRC control codes into styled Swing document content or into plain
 * strings. Each call runs the one shared ColorTextParser over the text and then reads that
 * parser's fields: the plain text and the lists of color, bold, underline and reverse ranges. The
 * parser resets those fields on every parse, so its results must be read before the same renderer
 * parses anything else. Rendering inserts the stripped text first and then lays the attributes for
 * each range on top of it.
 */
package com.ralrabex.irc;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

class ColorTextRenderer {

    static final Color MAROON = new Color(176, 48, 96);
    static final Color PURPLE = new Color(160, 32, 240);
    static final Color DARK_OLIVE = new Color(85, 107, 47);
    static final Color LIME_GREEN = new Color(50, 205, 50);
    static final Color LIGHT_SEA_GREEN = new Color(32, 178, 170);
    static final Color AQUAMARINE = new Color(127, 255, 212);
    static final Color LIGHT_CYAN = new Color(224, 255, 255);
    static final Color LIGHT_YELLOW = new Color(255, 255, 202);

    SimpleAttributeSet boldStyle = new SimpleAttributeSet();
    SimpleAttributeSet underlineStyle = new SimpleAttributeSet();
    SimpleAttributeSet boldItalicStyle = new SimpleAttributeSet();
    /**
     * Indexed by parser color number. parseColorNumber clamps values to 0..15, so range[2] is
     * always a valid index.
     */
    SimpleAttributeSet[] colorStyles = new SimpleAttributeSet[16];

    Style textStyle;
    StyleContext styleContext;
    
    ColorTextParser parser = new ColorTextParser();

    // clears the existing text, then renders the given text
    void clearAndRender(StyledDocument document, String text, Style style) {

        // The document is only emptied when it has content; a BadLocationException here is ignored
        // and rendering still goes ahead.
        try {
            if (document.getLength() > 0)
                document.remove(0, document.getLength());

        } catch (BadLocationException ignore) {}

        render(document, text, style);
    }

    // appends the rendered text to the document
    void render(StyledDocument document, String text, Style style) {

        if (null == style)
            style = textStyle;

        try {

            parser.parse(text);

            SimpleAttributeSet colorStyle;

            // Parser offsets are relative to the stripped text, so every range is shifted by the
            // document's old length. For example, with 5 existing characters, range {2,3} styles
            // characters 7 to 9.
            int start = document.getLength();
            document.insertString(start, parser.plainText.toString(), style);

            int i;
            int[] range;

            i = 0;
            while (i < parser.colorCount) {

                range  = (int[])parser.colorRanges[i];
                i++;

                // A negative start offset stops processing of the remaining ranges.
                if (range[0] < 0)
                    break;

                colorStyle = colorStyles[range[2]];

                // A background of -1 means no background was given. Otherwise a copy is made so
                // the shared foreground-only style is not changed.
                if (-1 != range[3]) {

                    colorStyle = (SimpleAttributeSet)colorStyle.copyAttributes();
                    colorStyle.addAttribute(StyleConstants.Background, colorFor(range[3]));
                }

                // Passing false merges these attributes with existing ones, so bold, underline and
                // reverse applied later stack on top of the color.
                document.setCharacterAttributes(start + range[0], range[1], colorStyle, false);
            }

            i = 0;
            while (i < parser.boldCount) {

                range  = (int[])parser.boldRanges[i];
                i++;

                if (range[0] < 0)
                    break;

                document.setCharacterAttributes(start + range[0], range[1], boldStyle, false);
            }

            i = 0;
            while (i < parser.underlineCount) {

                range  = (int[])parser.underlineRanges[i];
                i++;
                document.setCharacterAttributes(start + range[0], range[1], underlineStyle, false);
            }

            i = 0;
            while (i < parser.reverseCount) {

                range  = (int[])parser.reverseRanges[i];
                i++;

                if (range[0] < 0)
                    break;

                // Reverse ranges are shown as bold italic, not with swapped colors.
                document.setCharacterAttributes(start + range[0], range[1], boldItalicStyle, false);
            }

        } catch (BadLocationException ignore) {}
   }

   /**
    * Maps color numbers to AWT colors. Both 2 and 12 give blue, 16 gives white, and any other
    * value gives black; for example, colorFor(4) returns red.
    */
   Color colorFor(int color) {

        switch (color) {

            case 0: return Color.white;
            case 1: return Color.black;
            case 2: return Color.blue;
            case 3: return Color.green;
            case 4: return Color.red;
            case 5: return MAROON;
            case 6: return PURPLE;
            case 7: return DARK_OLIVE;
            case 8: return Color.yellow;
            case 9: return LIME_GREEN;
            case 10: return LIGHT_SEA_GREEN;
            case 11: return AQUAMARINE;
            case 12: return Color.blue;
            case 13: return Color.pink;
            case 14: return Color.darkGray;
            case 15: return Color.lightGray;
            case 16: return Color.white;
            default: return Color.black;
            }
   }

   /**
    * If parsing fails, the parser falls back to the raw input, so this then returns the text with
    * its codes still in it.
    */
   String stripCodes(String text) {

     parser.parse(text);

     return parser.plainText.toString();
   }

   /**
    * A null text clears the component instead of being parsed.
    */
   void showPlain(JTextComponent component, String text) {

        if (text == null) {

            component.setText("");
            return;
        }

        parser.parse(text);
        component.setText(parser.plainText.toString());
    }

    ColorTextRenderer() {

        // Builds one foreground-only style per index 0..15 using colorFor.
        for (int i = colorStyles.length - 1; i > -1; i--) {

            colorStyles[i] = new SimpleAttributeSet();
            StyleConstants.setForeground(colorStyles[i], colorFor(i));
        }

        StyleConstants.setBold(boldStyle, true);
        StyleConstants.setUnderline(underlineStyle, true);
        StyleConstants.setBold(boldItalicStyle, true);
        StyleConstants.setItalic(boldItalicStyle, true);

        styleContext = new StyleContext();
        // This style is the one render uses when the caller passes null.
        textStyle = styleContext.addStyle("text", null);
        StyleConstants.setFontFamily(textStyle, "Helvetica");
    }
}
