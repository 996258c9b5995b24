package com.ralrabex.irc;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Menu that places its popup so it stays within the screen, flipping left or up when it would run
 * off an edge.
 */
final class PositionedMenu extends JMenu {
                /**
                 * Returns an offset relative to this menu, not a screen position.
                 */
                protected Point computePopupLocation() {

                    int x = 0;
                    int y = 0;

                    // get our popup menu and its size
                    JPopupMenu popup = getPopupMenu();
                    Dimension toolkitSize = Toolkit.getDefaultToolkit().getScreenSize();
                    Dimension menuSize = getSize();
                    Dimension sz = popup.getSize();
                    // Before the popup is first shown its size is zero, so the preferred size is
                    // used instead.
                    if (sz.width == 0) sz = popup.getPreferredSize();

                    // getLocationOnScreen throws unless the menu is showing, which is why
                    // setPopupMenuVisible checks isShowing first.
                    Point menuLocation = getLocationOnScreen();

                    // get the location and place it to the right or left of the component

                    // if we are child to a JPopupMenu...
                    if (getParent() instanceof JPopupMenu) {

                        // if the popup needs expand to the right and fits there...
                        if (((menuLocation.x + menuSize.width + sz.width) < toolkitSize.width)) {
                            // Submenu inside a popup: opens to the right. Example: screen 1024
                            // wide, menu at x 900 and 100 wide, popup 200 wide; 1200 is not under
                            // 1024, so x becomes -200.
                            x = menuSize.width;
                        } else {
                            // place it to the left
                            x = 0 - sz.width;
                        }

                        // if popup must expand down and it fits there...
                        if ((menuLocation.y + sz.height) < toolkitSize.height) {
                           // Aligned with the top of the menu item; otherwise its bottom edge
                           // lines up with the item's bottom edge.
                           y = 0; // choose to go down
                        } else {
                            // bottom-align it
                            y = menuSize.height - sz.height;
                        }
                    // if we're child to a menu bar...
                    } else {
                        // if the popup needs expand to the right side and fits there..
                        if ((menuLocation.x + sz.width) < toolkitSize.width) {
                            // Menu-bar menu: the popup opens below the menu and lines up with its
                            // left edge.
                            x = 0; // let us go right
                        } else {
                            // align its right edge with the menu
                            x = menuSize.width - sz.width;
                        }
                        // if the popup can expand down and it fits there...
                        if ((menuLocation.y + menuSize.height + sz.height) < toolkitSize.height) {
                           // Opens below the menu bar item; otherwise the popup's bottom edge sits
                           // on the item's top edge.
                           y = menuSize.height; // choose to go down
                        } else {
                            // open upwards
                            y = 0 - sz.height;
                        }
                    }

                    // return the chosen offset
                    return new Point(x, y);
                }

                // constructor for modified popup menu
                public PositionedMenu(String pName) {
                    super(pName);
                }

                // override this message to intercept display message
                public void setPopupMenuVisible(boolean visible) {
                    // Acts only on a real change of visibility, so repeated calls do not show the
                    // popup again.
                    if (visible != isPopupMenuVisible()) {
                        // Showing requires the menu to be on screen, so that the location can be
                        // computed.
                        if (visible == true && isShowing()) {
                           Point p = computePopupLocation();
                           getPopupMenu().show(this, p.x, p.y);
                        } else {
                           getPopupMenu().setVisible(false); // hide the popup
                        }
                    }
                }
}
