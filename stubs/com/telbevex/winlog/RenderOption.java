// Stand-in for the Windows event-log library: RenderOption, how events are rendered when they are
// read. The stand-in always renders the event XML as it is stored.
package com.telbevex.winlog;

public enum RenderOption {
	DEFAULT
}
