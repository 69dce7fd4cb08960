/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is served by no registry here):
 * writes a SOAP 1.1 request envelope for a SoapObject and reads the value out of the reply.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {

	/** SOAP 1.1, the only version written */
	public static final int VER11 = 110;

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** true: the properties are written in the operation's namespace, as .NET services expect */
	public boolean dotNet;

	private SoapObject bodyOut;
	private Element bodyIn;

	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	public void write(OutputStream out) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:v=\"" + ENV + "\"><v:Body>");
		xml.append("<n0:" + bodyOut.name + " xmlns:n0=\"" + escape(bodyOut.namespace) + "\">");
		for (Map.Entry<String, Object> property : bodyOut.properties.entrySet()) {
			String tag = (dotNet ? "n0:" : "") + property.getKey();
			xml.append("<" + tag + ">" + escape("" + property.getValue()) + "</" + tag + ">");
		}
		xml.append("</n0:" + bodyOut.name + "></v:Body></v:Envelope>");
		out.write(xml.toString().getBytes("UTF-8"));
	}

	public void parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(in)
					.getElementsByTagNameNS(ENV, "Body").item(0);
			bodyIn = firstChild(body);
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
		}
	}

	/** the value in the reply's body: the first child of its response element */
	public Object getResponse() throws IOException {
		if (ENV.equals(bodyIn.getNamespaceURI()) && "Fault".equals(bodyIn.getLocalName())) {
			throw new IOException("SOAP fault: " + bodyIn.getTextContent());
		}
		Element value = firstChild(bodyIn);
		return value == null ? null : value.getTextContent();
	}

	private static Element firstChild(Element parent) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
