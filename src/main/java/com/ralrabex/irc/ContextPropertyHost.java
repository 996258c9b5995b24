package com.ralrabex.irc;

/**
 * Reads and writes go straight to the shared Context; panel is stored but never used in this
 * class.
 */
class ContextPropertyHost implements DynamicContentHost {
	final TabbedWorkspacePanel panel;

	/**
	 * Get a property from the context.
	 */
	public Object getProperty(String name) {
		return Context.sharedInstance().getProperty(name);
	}

	ContextPropertyHost(TabbedWorkspacePanel panel) {
		this.panel = panel;
	}
	
	/**
	 * Put a property into context.
	 */
	public void setProperty(String name,Object object) {
		Context.sharedInstance().setProperty(name,object,true);
	}
}
