// Stand-in for Jacob (Java COM bridge): com.jacob.com.Dispatch, a handle on a COM object. Here the
// objects are the WMI scripting objects that FileServerMonitor and WMIConnection use (the
// SWbemLocator, a connected SWbemServices, an SWbemObjectSet and an SWbemObject), answered on this
// Linux machine instead of a Windows host.
package com.jacob.com;

import java.io.File;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Dispatch {

	/**
	 * the WMI scripting object a handle stands for.
	 */
	enum Kind {
		LOCATOR, SERVICES, OBJECT_SET, OBJECT
	}

	private static final Pattern OPERATING_SYSTEM = Pattern
			.compile("\\bfrom\\s+Win32_OperatingSystem\\b", Pattern.CASE_INSENSITIVE);

	private static final DateTimeFormatter WMI_TIME = DateTimeFormatter
			.ofPattern("yyyyMMddHHmmss.SSS'000'");

	Kind kind;

	/**
	 * the objects of an SWbemObjectSet.
	 */
	List<Dispatch> elements = List.of();

	/**
	 * the properties of an SWbemObject, by name.
	 */
	Map<String, Object> properties = Map.of();

	Dispatch(Kind kind) {
		this.kind = kind;
	}

	/**
	 * creates the COM object of the given program id; only WbemScripting.SWbemLocator exists here.
	 */
	protected Dispatch(String progId) {
		if (!"WbemScripting.SWbemLocator".equalsIgnoreCase(progId)) {
			throw new IllegalArgumentException("Can't find moniker: " + progId);
		}
		kind = Kind.LOCATOR;
	}

	/**
	 * a new handle on the object of the given handle.
	 */
	protected Dispatch(Dispatch dispatch) {
		kind = dispatch.kind;
		elements = dispatch.elements;
		properties = dispatch.properties;
	}

	/**
	 * reads a property of the object; an unknown name throws.
	 */
	public static Variant call(Dispatch dispatchTarget, String name) {
		if (!dispatchTarget.properties.containsKey(name)) {
			throw new IllegalArgumentException("Unknown name: " + name);
		}
		return new Variant(dispatchTarget.properties.get(name));
	}

	/**
	 * calls a method of the object: ConnectServer on the locator, ExecQuery on a connected
	 * services object.
	 */
	protected Variant invokeMethod(String name, Variant... args) {
		if (kind == Kind.LOCATOR && "ConnectServer".equalsIgnoreCase(name)) {
			String server = args.length == 0 ? "" : args[0].toString();
			return new Variant(connectServer(server));
		}
		if (kind == Kind.SERVICES && "ExecQuery".equalsIgnoreCase(name)) {
			Dispatch set = new Dispatch(Kind.OBJECT_SET);
			// Only a Win32_OperatingSystem query yields an object here; any other WQL query gives
			// an empty set, where WMI on Windows returns the matching instances.
			if (args.length > 0 && OPERATING_SYSTEM.matcher(args[0].toString()).find()) {
				set.elements = List.of(operatingSystem());
			}
			return new Variant(set);
		}
		throw new IllegalArgumentException("Unknown name: " + name);
	}

	/**
	 * "." , "localhost" and "" are this machine; any other server must be a folder under the
	 * folder named by the system property windows.machines.
	 */
	private static Dispatch connectServer(String server) {
		boolean local = server.isEmpty() || ".".equals(server) || "localhost".equalsIgnoreCase(server);
		String machines = System.getProperty("windows.machines");
		if (!local && (machines == null || !new File(machines, server).isDirectory())) {
			throw new IllegalStateException("The RPC server is unavailable: " + server);
		}
		return new Dispatch(Kind.SERVICES);
	}

	/**
	 * the Win32_OperatingSystem object, with this machine's clock in the JVM default zone.
	 */
	private static Dispatch operatingSystem() {
		ZonedDateTime now = ZonedDateTime.now();
		int offsetMinutes = now.getOffset().getTotalSeconds() / 60;
		Dispatch os = new Dispatch(Kind.OBJECT);
		Map<String, Object> props = new HashMap<String, Object>();
		props.put("LocalDateTime", WMI_TIME.format(now) + String.format("%+04d", offsetMinutes));
		props.put("CurrentTimeZone", Integer.valueOf(offsetMinutes));
		os.properties = props;
		return os;
	}
}
