package com.ralrabex.irc;

/**
	The result type of Debug.initialize and of Context.windowManager.
 */
final class OutputStreamHolder {
}
