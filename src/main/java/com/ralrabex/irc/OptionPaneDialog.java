package com.ralrabex.irc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
	Shows option panes in modal dialogs owned by the parent's window, or by
	the main frame when there is no parent. The results are those of the
	JOptionPane statics of the same names.
 */
final class OptionPaneDialog {
	JOptionPane optionPane;
	private final Context context;

	/**
		Only stores the context, which is not yet the shared instance.
	 */
	OptionPaneDialog(Context context) {
		this.context = context;
	}

	Object showInputDialog(Component parent, Object msg, String title, int messageType, Icon icon,
			Object[] selectionValues, Object initial) {
		optionPane = new JOptionPane(msg, messageType, JOptionPane.OK_CANCEL_OPTION, icon, null, null);
		optionPane.setWantsInput(true);
		optionPane.setSelectionValues(selectionValues);
		optionPane.setInitialSelectionValue(initial);
		show(parent, title);
		Object value = optionPane.getInputValue();
		return value == JOptionPane.UNINITIALIZED_VALUE ? null : value;
	}

	int showOptionDialog(Component parent, Object msg, String title, int optionType, int messageType, Icon icon,
			Object[] options, Object initial) {
		optionPane = new JOptionPane(msg, messageType, optionType, icon, options, initial);
		show(parent, title);
		Object value = optionPane.getValue();
		if (options == null && value instanceof Integer) {
			return ((Integer) value).intValue();
		}
		for (int i = 0; options != null && i < options.length; i++) {
			if (options[i].equals(value)) {
				return i;
			}
		}
		return JOptionPane.CLOSED_OPTION;
	}

	/**
		Shows the current pane in a modal dialog until a value is chosen or
		the window is closed, then disposes the dialog.
	 */
	private void show(Component parent, String title) {
		Window owner = parent == null ? context.frame
				: parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
		JDialog dialog = new JDialog(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
		dialog.getContentPane().add(optionPane, BorderLayout.CENTER);
		dialog.addWindowListener(new DialogWindowListener(this));
		optionPane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, evt -> dialog.setVisible(false));
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.show();
		dialog.dispose();
	}
}
