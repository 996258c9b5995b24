package com.ralrabex.irc;

import java.awt.Component;

/**
	The image observer of the context's media tracker.
 */
final class ContextComponent extends Component {
	final Context owner;

	ContextComponent(Context owner) {
		this.owner = owner;
	}
}
