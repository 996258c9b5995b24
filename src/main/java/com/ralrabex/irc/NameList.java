/*
 * Keeps a list of names sorted by the registry's String comparator, plus a separate pending list
 * that is filled at a moving insert position. Names are added by append-then-sort and removed
 * case-insensitively. A label string can be stored alongside.
 */
package com.ralrabex.irc;

import java.util.Vector;

final class NameList {

    int insertPos;
    Vector items;
    Vector pending = new Vector();
    String label;
    HomeAction homeAction;
    NextAction nextAction;
    PreviousAction previousAction;

    /**
     * Appends and then re-sorts every item, so the order after the call comes from the comparator,
     * not from the order of calls.
     */
    void addItem(String item) {
        this.items.addElement(item);
        ComparatorRegistry.getInstance();
        ComparatorRegistry.sort(this.items, ComparatorRegistry.getInstance().getComparator(
                String.class));
    }


    void insertItem(String newText) {
        // Inserts at insertPos and moves it forward, so successive inserts keep their order.
        // previousAction is updated only when the first pending item arrives.
        this.pending.insertElementAt(newText, this.insertPos++);
        if (this.pending.size() == 1) {
            this.previousAction.setToolTipAndReturn(false, null);
            return;
        }
    }

    void refresh() {
        int insertCount = this.pending.size();
        if (insertCount != 1) {
            if (this.insertPos > 0) {
            }

            if (this.insertPos < insertCount) {
            }
        }

        if (this.label != null) {
        }

    }

    NameList() {
        this.items = new Vector();
    }


    /**
     * Scans from the end and removes only the last entry that equals name ignoring case; for
     * example, with "Bob" and "bob" both present, removing "BOB" drops whichever one sits later.
     */
    void removeItem(String name) {
        name = name.toLowerCase();
        for (int i = this.items.size() - 1; i > -1; --i) {
            if (name.equalsIgnoreCase((String) this.items.elementAt(i))) {
               this.items.removeElementAt(i);
               break;
            }
        }
    }

    void setLabel(String label) {
        this.label = label;
    }
}
