package com.ralrabex.irc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Mirrors changes to a StatefulAction's properties onto one button; unknown property names are
 * ignored.
 */
final class ActionPropertyListener implements PropertyChangeListener {
	KeyStroke	keyStroke;
	AbstractButton button;
	final StatefulAction owner;

	ActionPropertyListener(StatefulAction owner, AbstractButton button) {
		this.owner = owner;
		this.button = button;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		// A null new value for enabled or m throws NullPointerException on unboxing; other
		// properties pass null to the button as is.
		if (evt.getPropertyName().equals("Name")) {
			String text = (String) evt.getNewValue();
			button.setText(text);
			button.repaint();
		} else if (propertyName.equals("enabled")) {
			Boolean enabledState = (Boolean) evt.getNewValue();
			button.setEnabled(enabledState.booleanValue());
			button.repaint();
		} else if (evt.getPropertyName().equals("SmallIcon")) {
			Icon icon = (Icon) evt.getNewValue();
			button.setIcon(icon);
			button.invalidate();
			button.repaint();
		} else if (evt.getPropertyName().equals("ToolTipText")) {
			String text = (String) evt.getNewValue();
			button.setToolTipText(text);
		} else if (evt.getPropertyName().equals("m")) {
			Character mnemonic = (Character) evt.getNewValue();
			button.setMnemonic(mnemonic.charValue());
			button.invalidate();
			button.repaint();
		} else if (evt.getPropertyName().equals("a")) {
			KeyStroke stroke = (KeyStroke) evt.getNewValue();
			bindAccelerator(stroke);
		}
	}

	/**
	 * Binds an accelerator to the button.
	 * <p>
	 * If the button is a menu item, the accelerator
	 * will be bound directly to the menu item using
	 * setAccelerator.  Otherwise, the specified
	 * accelerator will be bound via
	 * a registerKeyboardAction method call.
	 *
	 * @param keyStroke	The keystroke to bind.
	 */
	void bindAccelerator(KeyStroke keyStroke) {
		// Menu items show and handle their own accelerator, so the registration below is bypassed
		// and keyStroke is not recorded.
		if (button instanceof JMenuItem) {
			((JMenuItem) button).setAccelerator(keyStroke);
			return;
		}
		// The previous stroke is unregistered first so a rebind never leaves two active; null just
		// removes the old binding.
		if (null != this.keyStroke) {
			button.unregisterKeyboardAction(this.keyStroke);
		}
		// WHEN_IN_FOCUSED_WINDOW fires the stroke whenever the button's window has focus, not only
		// the button itself.
		if (null != keyStroke) {
			button.registerKeyboardAction(
				new AcceleratorActionListener(this),
				keyStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
		this.keyStroke = keyStroke;
	}
}
