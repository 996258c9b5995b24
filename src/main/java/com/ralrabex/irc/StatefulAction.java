package com.ralrabex.irc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 *
 * An <code>Action</code> which knows whether itself should be enabled or not.
 *
 * If you make a change, a <code>PropertyEvent</code> is sent to any connected listeners.
 * But if these listeners only connect once the original event has been sent, they
 * never know the event ever occurred.  So you have to prod each action with
 * <code>refreshEnabled()</code>.
 *
 */
abstract class StatefulAction extends AbstractAction {
    static final String MNEMONIC_KEY = "m";
    static final String ACCELERATOR_KEY = "a";

    boolean stateKnown;
    boolean enabled = true;

    String toolTip; // Text to display on button or in status bar
    String currentToolTip; // Tool tip currently shown
    TextState source; // Disables this action while the source is disabled

    // Refresh the state before acting, so a stale enabled button does nothing
    public final void actionPerformed(ActionEvent e) {
        refreshEnabled();
        if (enabled) actionPerformed2(e);
    }

    public abstract void actionPerformed2(ActionEvent e);

    /**
     * Sets the source of this action.
     * If you don't set a source, only <code>isEnabled()</code> decides.
     */
    void setSource(TextState source) {
        this.source = source;
        refreshEnabled();
        if (currentToolTip!=null) {
            putValue("ToolTipText", currentToolTip);
        }
    }

    JButton createButton() {
        return createButton(false);
    }

    JButton createButton(boolean isToolBarAction) {
        JButton button;
        if (!isToolBarAction) {
            button = new JButton((String)getValue(Action.NAME), (ImageIcon)getValue(Action.SMALL_ICON));
        } else {
            button = new ActionButton(this, (String)getValue(Action.NAME), (ImageIcon)getValue(Action.SMALL_ICON));
            button.setBorder(BorderFactory.createEtchedBorder());
            button.setAlignmentY(JButton.TOP_ALIGNMENT);
            button.setAlignmentX(JButton.LEFT_ALIGNMENT);
        }

        button.addActionListener(this);
        currentToolTip = (String)getValue("ToolTipText");
        ActionPropertyListener propertyListener = new ActionPropertyListener(this, button);

        // Set accelerator key
        KeyStroke accelerator = (KeyStroke)getValue(ACCELERATOR_KEY);
        if (accelerator!=null) propertyListener.bindAccelerator(accelerator);

        // No mnemonic keys on toolbar buttons
        if (!isToolBarAction) {
            Character mnemonic = (Character)getValue(MNEMONIC_KEY);
            if (mnemonic!=null) button.setMnemonic(mnemonic.charValue());
        }

        refreshEnabled();
        addPropertyChangeListener(propertyListener);

        button.setToolTipText(currentToolTip);
        button.setEnabled(enabled);
        return button;
    }

    JMenuItem createMenuItem() {
        JMenuItem menuItem = new JMenuItem((String)getValue(Action.NAME), (ImageIcon)getValue(Action.SMALL_ICON));

        // Put the text to the right of the icon, vertically centred
        menuItem.setHorizontalTextPosition(JMenuItem.RIGHT);
        menuItem.setVerticalTextPosition(JMenuItem.CENTER);

        menuItem.addActionListener(this);
        currentToolTip =(String)getValue("ToolTipText");
        ActionPropertyListener propertyListener = new ActionPropertyListener(this, menuItem);

        // Set accelerator key
        KeyStroke accelerator = (KeyStroke)getValue(ACCELERATOR_KEY);
        if (accelerator!=null) propertyListener.bindAccelerator(accelerator);

        Character mnemonic = (Character)getValue(MNEMONIC_KEY);
        if (mnemonic!=null) menuItem.setMnemonic(mnemonic.charValue());

        refreshEnabled();
        addPropertyChangeListener(propertyListener);

        menuItem.setToolTipText(currentToolTip);
        menuItem.setEnabled(enabled);
        return menuItem;
    }

    JButton createToolBarButton() {
        return createButton(true);
    }

    StatefulAction(String text, Icon icon, String toolTip) {
        this(text, icon);
        this.toolTip = toolTip;
        if (toolTip!=null) putValue("ToolTipText", toolTip);
    }

    StatefulAction() {
    }

    StatefulAction(String text) {
        super(text);
    }

    StatefulAction(String text, Icon icon, String toolTip, int keyStrokeIndex) {
        this(text, icon, toolTip);

        if (ActionRegistry.KEY_FLAGS[keyStrokeIndex]!=0) {
            putValue(ACCELERATOR_KEY, ActionRegistry.KEY_STROKES[keyStrokeIndex]);
        }
        char mnemonic = ActionRegistry.MNEMONICS[keyStrokeIndex];
        if (mnemonic!='\0') putValue(MNEMONIC_KEY, new Character(mnemonic));
    }

    StatefulAction(String text, Icon icon) {
        super(text);
        if (icon!=null) putValue(Action.SMALL_ICON, icon);
    }

    /**
     *
     * Each enabled method should call this, to ensure the desired tool tip text appears.
     * Always returns <code>true</code>.
     */
    boolean updateToolTip() {
        // Usual case
        if ((currentToolTip==null && toolTip==null) || (toolTip!=null && toolTip.equals(currentToolTip))) {
            return true;
        }

        firePropertyChange("ToolTipText", null, toolTip);
        currentToolTip = toolTip;

        return true;
    }

    /**
     *
     * Each disabled method should call this, to ensure the desired tool tip text appears.
     *
     * @param returnValue value to return, <code>false</code> if action disabled
     * @param toolTip new tool tip
     */
    protected boolean setToolTipAndReturn(boolean returnValue, String toolTip) {
        if ((currentToolTip!=null && toolTip==null) || (toolTip!=null && !toolTip.equals(currentToolTip))) {
            firePropertyChange("ToolTipText", null, toolTip);
            currentToolTip = toolTip;
        }

        return returnValue;
    }

    void refreshEnabled() {
        // If there is a source, a disabled source disables this action;
        // otherwise the locally-specified enabled method decides
        if (source!=null) {
            boolean sourceEnabled = source.isEnabled();
            if (sourceEnabled) {
                boolean enabled = isEnabled();

                // Do the locally-specified enabled method
                if (enabled!=this.enabled || !stateKnown) {
                    // Fire a property change event so that toolbar buttons and menu items update
                    stateKnown = true;
                    firePropertyChange("enabled", new Boolean(!enabled), new Boolean(enabled));
                    this.enabled = enabled;
                }
                return;
            }

            // If the source's state has changed
            if (this.enabled!=sourceEnabled || !stateKnown) {
                // Fire a property change event so that toolbar buttons and menu items update
                stateKnown = true;
                firePropertyChange("enabled", new Boolean(!sourceEnabled), new Boolean(sourceEnabled));

                String sourceText = source.getText();

                // Change the tool tip if it's different.
                if ((currentToolTip!=null && sourceText==null) || (sourceText!=null && !sourceText.equals(currentToolTip))) {
                    firePropertyChange("ToolTipText", null, sourceText);
                    currentToolTip = sourceText;
                }

                this.enabled = sourceEnabled;
            }

            return;
        }

        // Always do the locally-specified enabled method
        boolean enabled = isEnabled();

        if (this.enabled!=enabled || !stateKnown) {
            // Fire a property change event so that toolbar buttons and menu items update
            stateKnown = true;
            firePropertyChange("enabled", new Boolean(!enabled), new Boolean(enabled));
            this.enabled = enabled;
        }
    }
}
