/*
 * preferredLayoutSize and layoutContainer walk the children in the same order, so the size
 * reported matches the space handed out, and the minimum size is the same as the preferred size.
 */
package com.ralrabex.irc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
	Stacks the children top to bottom at their preferred heights, stretched
	to the container's width, with a fixed gap between them.
 */
final class SpacedLayout implements LayoutManager {
	final int gap;

	SpacedLayout(int gap) {
		this.gap = gap;
	}

	/**
	 * The children are read from the container on each call, so nothing is recorded here.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		Component[] comps = parent.getComponents();
		int width = 0, height = 0;
		for (int i = 0; i < comps.length; i++) {
			Dimension size = comps[i].getPreferredSize();
			width = Math.max(width, size.width);
			// The gap goes only between children. For example, three children 20 high with a gap
			// of 5 give 20 + 25 + 25 = 70, plus the insets.
			height += size.height + (i > 0 ? gap : 0);
		}
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		Component[] comps = parent.getComponents();
		// Each child gets the full inner width, whatever its own preferred width is.
		int width = parent.getWidth() - insets.left - insets.right;
		int y = insets.top;
		for (int i = 0; i < comps.length; i++) {
			int height = comps[i].getPreferredSize().height;
			comps[i].setBounds(insets.left, y, width, height);
			y += height + gap;
		}
	}
}
