/*
 * Builds, once and lazily, the shared StyleContext together with the text, quote and
 * per-message-type icon styles. Chat pane documents are created over this context. Each slot in
 * iconStyles corresponds to one entry of ChatPane.iconNames, and a slot whose icon is null in the
 * Context stays an empty, unstyled style.
 */
package com.ralrabex.irc;

import java.awt.Color;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Prepares styles for use by the chat pane.
 */
class StyleCache {
	/**
	 * The instance is created on the first getInstance call. At that point it reads the icons from
	 * the Context, so icons set later are not picked up.
	 */
	private static StyleCache instance;

	StyleContext		styleContext = new StyleContext();
	/**
	 * The array is sized from ChatPane.iconNames, which has nine entries, so indexes 0 to 8 are
	 * all valid, and each of them is filled below.
	 */
	Style			iconStyles[] = new Style[ChatPane.iconNames.length];
	Style			textStyle;
	Style			quoteStyle;

	StyleCache() {
		textStyle = styleContext.addStyle("text",null);
		StyleConstants.setLeftIndent(textStyle,10f);
		StyleConstants.setRightIndent(textStyle,10f);
		StyleConstants.setFontFamily(textStyle,"Helvetica");
		StyleConstants.setFontSize(textStyle,12);

		// Quote inherits the indents, font family and size from text, and adds italic blue on top.
		quoteStyle = styleContext.addStyle("quote",textStyle);
		StyleConstants.setItalic(quoteStyle,true);
		StyleConstants.setForeground(quoteStyle,Color.blue);

		// Each icon style is unnamed and has no parent. If the Context icon is missing, the style
		// carries no icon, so the leading space of each entry renders as plain text.
		iconStyles[0] = styleContext.addStyle(null,null);
		if (null != Context.sharedInstance().serverIcon) {
			StyleConstants.setIcon(iconStyles[0],Context.sharedInstance().serverIcon);
		}

		// Slots 6 and 5 both use commandIcon, so action entries and outgoing-command entries show
		// the same icon.
		iconStyles[6] = styleContext.addStyle(null,null);
		if (null != Context.sharedInstance().commandIcon) {
			StyleConstants.setIcon(iconStyles[6],Context.sharedInstance().commandIcon);
		}

		iconStyles[1] = styleContext.addStyle(null,null);
		if (null != Context.sharedInstance().infoIcon) {
			StyleConstants.setIcon(iconStyles[1],Context.sharedInstance().infoIcon);
		}

		iconStyles[3] = styleContext.addStyle(null,null);
		if (null != Context.sharedInstance().errorIcon) {
			StyleConstants.setIcon(iconStyles[3],Context.sharedInstance().errorIcon);
		}
		iconStyles[4] = styleContext.addStyle(null,null);
		if (null != Context.sharedInstance().fatalIcon) {
			StyleConstants.setIcon(iconStyles[4],Context.sharedInstance().fatalIcon);
		}

		iconStyles[2] = styleContext.addStyle(null,null);
		if (null != Context.sharedInstance().textIcon) {
			StyleConstants.setIcon(iconStyles[2],Context.sharedInstance().textIcon);
		}

		iconStyles[5] = styleContext.addStyle(null,null);
		if (null != Context.sharedInstance().commandIcon) {
			StyleConstants.setIcon(iconStyles[5],Context.sharedInstance().commandIcon);
		}
		iconStyles[7] = styleContext.addStyle(null,null);
		if (null != Context.instance.sEnterIcon) {
			StyleConstants.setIcon(iconStyles[7],Context.instance.sEnterIcon);
		}
		iconStyles[8] = styleContext.addStyle(null,null);
		if (null != Context.instance.sExitIcon) {
			StyleConstants.setIcon(iconStyles[8],Context.instance.sExitIcon);
		}
	}

	static StyleCache getInstance() {
		if (null == instance) { 
			instance = new StyleCache();
		}
		return instance;
	}
}
