/*
 * Holds the main workspace: a JTabbedPane with tabs at the bottom, placed between the registry's
 * toolbar and the client panel, with an optional component above. One shared panel is kept in
 * Context.workspace and added to the content pane on the first getInstance call. setActive turns
 * extra content on by starting a DynamicContentLoaderThread and off by rebuilding without
 * northComponent. The built and contentLoader fields stop repeat work.
 */
package com.ralrabex.irc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The app relies on tabs panel to group the components into.
 *
 */
final class TabbedWorkspacePanel extends JPanel {

    JTabbedPane tabs;
    DynamicContentServer contentServer;
    DynamicContentLoaderThread contentLoader;
    Component northComponent;
    boolean built;
    boolean contentEnabled;

    /**
     * Returns comp itself, so callers can attach listeners to the same component that removeTab
     * later notifies.
     */
    JComponent addTab(JComponent comp, String title, Icon icon, String tip) {
        tabs.addTab(title, icon, comp, tip);
        invalidate();
        tabs.repaint();
        return comp;
    }

    /**
     * The workspace is cached in the context under workspace and added to the content pane only
     * once.
     */
    static TabbedWorkspacePanel getInstance() {
        TabbedWorkspacePanel panel = Context.sharedInstance().workspace;
        if (panel != null)
            return panel;
        panel = new TabbedWorkspacePanel();
        Context.sharedInstance().workspace = panel;
        Context.sharedInstance().getContentPane().add(panel);
        return panel;
    }

    void rebuildLayout() {
        // Each rebuild clears every child, recreates the wrapper panels and reinstalls the main
        // menu bar on the frame.
        removeAll();
        JPanel northPanel = new JPanel();
        JPanel controlPanel = new JPanel();
        northPanel.setLayout(new BorderLayout());
        controlPanel.setLayout(new BorderLayout());
        setLayout(new BorderLayout());
        MainMenuPanel menuPanel = MainMenuPanel.getInstance();
        Context.instance.frame.setJMenuBar(menuPanel.menuBar);
        // northComponent is shown only when set; setActive clears it before rebuilding.
        if (northComponent != null)
            northPanel.add(northComponent, BorderLayout.NORTH);
        ActionRegistry registry = ActionRegistry.getInstance();
        controlPanel.add(registry.toolBar, BorderLayout.NORTH);
        controlPanel.add(tabs, BorderLayout.CENTER);
        controlPanel.add(ClientPanel.getInstance().panel, BorderLayout.SOUTH);
        add(northPanel, BorderLayout.NORTH);
        add(controlPanel, BorderLayout.CENTER);
        invalidate();
        validate();
    }

    /**
     * Marks a tab orange to signal activity, except when it is already the selected tab.
     */
    void highlightTab(JComponent comp) {
        if (comp == tabs.getSelectedComponent())
            return;
        int index = tabs.indexOfComponent(comp);
        tabs.setBackgroundAt(index, Color.orange);
    }

    private TabbedWorkspacePanel() {
        // Set before rebuildLayout so that code run from it which reads workspace gets this panel.
        Context.sharedInstance().workspace = this;
        tabs = new JTabbedPane();
        tabs.setTabPlacement(JTabbedPane.BOTTOM);
        rebuildLayout();
        // The h property must hold a Boolean, since it is cast and unboxed; a missing value
        // throws.
        setActive(((Boolean)Context.sharedInstance().getProperty("h")).booleanValue());
        tabs.addChangeListener(new TabChangeListener(this));
    }

    void removeTab(JComponent panel) {
        if (panel == null)
            return;
        // The closed event fires while the component is still a tab, so its listeners act before
        // removal.
        panel.firePropertyChange("closed", false, true);
        tabs.removeTabAt(tabs.indexOfComponent(panel));
        invalidate();
        validate();
        repaint();
    }

    void selectTab(Component panel) {
        tabs.setSelectedComponent(panel);
    }

    void setActive(boolean active) {
        contentEnabled = active;
        // Disabling rebuilds only when content was built. Enabling does nothing if content is
        // built or a loader thread is still alive, so these calls never start a second loader
        // while one runs.
        if (!contentEnabled) {
            if (!built)
                return;
            northComponent = null;
            rebuildLayout();
            built = false;
            return;
        }
        if (built)
            return;
        if (contentLoader != null && contentLoader.isAlive())
            return;
        contentLoader = new DynamicContentLoaderThread(this);
        contentLoader.start();
    }
}
