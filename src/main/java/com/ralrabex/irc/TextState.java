package com.ralrabex.irc;

/**
 * Holds the enabled and text states of components such as menus and
 * menu items.
 */
class TextState {
	/**
	 * Plain holder; starts disabled with null text until set.
	 */
	boolean enabled;
	String text;

	public String getText() { return text; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public void setText(String text) { this.text = text; }
}
