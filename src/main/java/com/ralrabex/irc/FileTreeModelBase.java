/*
 * Declares every TreeModel method abstract so subclasses supply the tree contents, while listener
 * handling and event firing come from TreeModelEventSupport.
 */
package com.ralrabex.irc;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

abstract class FileTreeModelBase extends TreeModelEventSupport implements TreeModel {

	public abstract Object getChild(Object parent, int index);

	public abstract int getChildCount(Object parent);

	public abstract int getIndexOfChild(Object parent, Object child);

	public abstract Object getRoot();

	public abstract boolean isLeaf(Object node);

	public abstract void valueForPathChanged(TreePath path, Object newValue);
}
