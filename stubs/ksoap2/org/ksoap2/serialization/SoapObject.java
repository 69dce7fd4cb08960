/*
 * Stand-in for ksoap2's SoapObject (ksoap2 is served by no registry here): a SOAP operation
 * with its named properties, only the members that YodaSpeakActivity calls.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {

	final String namespace;
	final String name;
	final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		// A repeated name replaces its value here; ksoap2 keeps both.
		properties.put(name, value);
		return this;
	}
}
