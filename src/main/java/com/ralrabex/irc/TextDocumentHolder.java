package com.ralrabex.irc;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledDocument;

/**
 * Use this to hold a document in a model for displaying in a text pane.
 * This exists so we can create the styles only when needed but also
 * so a single instance is used.
 *
 */

final  class TextDocumentHolder implements java.io.Serializable
{
	String text;
	String styleSpec;
	/**
	 * Not serialized; after deserialization getDocument rebuilds it from text.
	 */
	transient StyledDocument document;

	// Constructor -----------------------------------------------------------

	TextDocumentHolder(final String text) {
		this.text = text;
	}
	
	// Internal --------------------------------------------------------------

	StyledDocument getDocument() {
		// Built once and then reused. styleSpec is read from the parser right after render, so it
		// must stay after that call.
		if (document != null) return document;
		
		document = new DefaultStyledDocument();

		Context.instance.textRenderer.render(document, text, null);
		styleSpec = Context.instance.textRenderer.parser.plainText.toString();
		
		return document;
	}
}
