/*
 * Presents the local file system as a Swing tree model whose nodes are File objects, rooted at a
 * given path or the user's home directory. Nothing is cached: each call lists the directory again,
 * so child indexes follow whatever order File.list returns at that moment.
 */
package com.ralrabex.irc;

import java.io.File;
import java.io.Serializable;

import javax.swing.tree.TreePath;

final class FileSystemTreeModel extends FileTreeModelBase implements Serializable {

  public Object getChild(Object parentNode, int index) {
    File parent = (File)parentNode;
    String[] children = parent.list();
    return new File(parent,children[index]);
  }

  public int getChildCount(Object node) {
    File f = (File)node;
    if (f.isDirectory()) {
      String[] files = f.list();
      // An unreadable directory lists as null and shows no children.
      return files == null ? 0 : files.length;
    }
    return 0;
  }

  public int getIndexOfChild(Object parentNode, Object childNode) {
    File parent = (File)parentNode;
    File child = (File)childNode;
    String[] children = parent.list();
    int result = -1;

    // Children are matched by name alone, and -1 means the child is not in the current listing.
    for (int i = 0; i<children.length; ++i) {
      if (child.getName().equals(children[i])) {
        result = i;
        break;
      }

    }
    return result;
  }

  public Object getRoot() {
    return root;
  }

  /**
   * Only regular files are leaves; a missing path is not a leaf but reports zero children.
   */
  public boolean isLeaf(Object node) {
    return ((File)node).isFile();
  }

  /**
   * Edits made through the tree are ignored.
   */
  public void valueForPathChanged(TreePath path, Object newValue) {
  }
  public FileSystemTreeModel(String pathname) {
    super();
    this.root = new File(pathname);
  }

  public FileSystemTreeModel() {
    this(System.getProperty("user.home"));
  }

  File root;

}
