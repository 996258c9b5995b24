/*
 * Reruns the room list panel's filter action after every edit to a watched document, whether text
 * is inserted or removed or attributes change.
 */
package com.ralrabex.irc;

/**
 * Listener notifies updates to the filter input fields
 */
class InputChangeListener implements javax.swing.event.DocumentListener { 
    final RoomListPanel owner;

    void notifyChanged() {
        // Passes null as the event, so all three kinds of edit call the filter action in the same
        // way.
        this.owner.filterAction.actionPerformed(null);
    }

    public void changedUpdate(final javax.swing.event.DocumentEvent ev) { 
        this.notifyChanged();
    }

    public void insertUpdate(final javax.swing.event.DocumentEvent ev) { 
        this.notifyChanged();
    }

    InputChangeListener(RoomListPanel owner) {
        this.owner = owner;
    }

    public void removeUpdate(final javax.swing.event.DocumentEvent ev) { 
        this.notifyChanged();
    }
};
