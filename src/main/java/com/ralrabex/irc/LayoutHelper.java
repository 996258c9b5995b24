package com.ralrabex.irc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
	Lays out a container as a grid of components with a GridBagLayout,
	plus a few static helpers for panels and windows.
 */
final class LayoutHelper {
	final Container container;
	final GridBagLayout layout;

	/**
		Installs a GridBagLayout on the container.
	 */
	LayoutHelper(Container container) {
		this.container = container;
		layout = new GridBagLayout();
		container.setLayout(layout);
	}

	void addGrid(Component[][] grid) {
		addComponents(grid, null, null);
	}

	/**
		Adds each component once, at its first row and column. A run of the
		same component to the right sets its width, a run downwards its height,
		and null leaves the cell empty. Labels are anchored west, cells fill
		both ways.
	 */
	void addComponents(Component[][] grid, Component[] labels, Component[] cells) {
		for (int row = 0; row < grid.length; row++) {
			for (int col = 0; col < grid[row].length; col++) {
				Component comp = grid[row][col];
				if (comp == null || comp.getParent() == container) {
					continue;
				}
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = col;
				gbc.gridy = row;
				while (col + gbc.gridwidth < grid[row].length && grid[row][col + gbc.gridwidth] == comp) {
					gbc.gridwidth++;
				}
				while (row + gbc.gridheight < grid.length && col < grid[row + gbc.gridheight].length
						&& grid[row + gbc.gridheight][col] == comp) {
					gbc.gridheight++;
				}
				if (contains(labels, comp)) {
					gbc.anchor = GridBagConstraints.WEST;
				}
				if (contains(cells, comp)) {
					gbc.fill = GridBagConstraints.BOTH;
				}
				container.add(comp, gbc);
			}
		}
	}

	private static boolean contains(Component[] comps, Component comp) {
		for (int i = 0; comps != null && i < comps.length; i++) {
			if (comps[i] == comp) {
				return true;
			}
		}
		return false;
	}

	void setFill(Component[] comps, int fill) {
		change(comps, gbc -> gbc.fill = fill);
	}

	void setWeightX(Component[] comps, double weight) {
		change(comps, gbc -> gbc.weightx = weight);
	}

	void setWeightY(Component[] comps, double weight) {
		change(comps, gbc -> gbc.weighty = weight);
	}

	void setAnchor(Component[] comps, int anchor) {
		change(comps, gbc -> gbc.anchor = anchor);
	}

	/**
		Gets each component's constraints from the layout, changes them and
		sets them back.
	 */
	private void change(Component[] comps, Consumer<GridBagConstraints> change) {
		for (int i = 0; i < comps.length; i++) {
			GridBagConstraints gbc = layout.getConstraints(comps[i]);
			change.accept(gbc);
			layout.setConstraints(comps[i], gbc);
		}
		container.invalidate();
	}

	/**
		Gives the panel a BorderLayout with a 5 pixel vertical gap and a
		5 pixel empty border.
	 */
	static void initPanel(JComponent panel) {
		panel.setLayout(new BorderLayout(0, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}

	/**
		Titles the frame or dialog holding the component, if any.
	 */
	static void setWindowTitle(Component comp, String title) {
		Window window = SwingUtilities.getWindowAncestor(comp);
		if (window instanceof Frame) {
			((Frame) window).setTitle(title);
		} else if (window instanceof Dialog) {
			((Dialog) window).setTitle(title);
		}
	}

	/**
		Centers an already sized window on the screen.
	 */
	static void centerOnScreen(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		window.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
	}

	static void setMnemonic(Component target, JLabel label, char mnemonic) {
		label.setLabelFor(target);
		label.setDisplayedMnemonic(mnemonic);
	}
}
