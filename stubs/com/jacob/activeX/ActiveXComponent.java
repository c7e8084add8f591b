// Stand-in for Jacob (Java COM bridge): com.jacob.activeX.ActiveXComponent, a COM object created by
// program id (the WMI WbemScripting.SWbemLocator) or wrapped from a Dispatch (the SWbemServices
// that ConnectServer answers), whose methods are called with invoke.
package com.jacob.activeX;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class ActiveXComponent extends Dispatch {

	/**
	 * creates the COM object of the given program id.
	 */
	public ActiveXComponent(String programId) {
		super(programId);
	}

	/**
	 * wraps the object of the given dispatch.
	 */
	public ActiveXComponent(Dispatch dispatchToBeWrapped) {
		super(dispatchToBeWrapped);
	}

	/**
	 * calls the named method with the given arguments and returns its result.
	 */
	public Variant invoke(String callAction, Variant... parameters) {
		return invokeMethod(callAction, parameters);
	}
}
