/*
 * Writes a two-file schema in namespace urn:t8, order.xsd including header.xsd, and runs
 * XsdConverterImpl.generate on it with a chosen root element and Header as the header element. One
 * test reads the alf map, then drives the compiled Order wrapper by reflection through a fresh
 * class loader. It unmarshals a document, reads the repeated Line and the header wrapper, changes
 * Id and marshals again. The other test asks for a root the schema lacks and expects
 * FileNotFoundException.
 */
package anylink.common.converter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XsdConverterImplTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared opening of both schema files. elementFormDefault qualified puts local elements such
	 * as Id and Name in urn:t8 as well, which the sample document's default namespace relies on.
	 */
	private static final String XS = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t8'"
			+ " xmlns='urn:t8' elementFormDefault='qualified'>";

	/** Runs generate on order.xsd (which includes header.xsd) for the root element rootQName. */
	private File generate(String rootQName) throws Exception {
		File dir = tmp.getRoot();
		Files.write(new File(dir, "header.xsd").toPath(), (XS + "<xs:element name='Header'><xs:complexType><xs:sequence>"
				+ "<xs:element name='TxCode' type='xs:string'/></xs:sequence></xs:complexType></xs:element></xs:schema>").getBytes());
		Files.write(new File(dir, "order.xsd").toPath(), (XS + "<xs:include schemaLocation='header.xsd'/>"
				+ "<xs:element name='Order'><xs:complexType><xs:sequence><xs:element ref='Header'/>"
				+ "<xs:element name='Id' type='xs:string'/><xs:element name='Line' maxOccurs='unbounded'><xs:complexType>"
				+ "<xs:sequence><xs:element name='Name' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
				+ "</xs:sequence></xs:complexType></xs:element></xs:schema>").getBytes());
		// rootQNameStr and headerElemQNameStr take the {namespace}local form.
		XsdConverterImpl.Parameter p = new XsdConverterImpl.Parameter();
		p.destDir = dir.getPath() + "/classes";
		p.pkgName = "t8";
		p.xsdFilePath = new File(dir, "order.xsd").getPath();
		p.mapFilePath = dir.getPath() + "/map/order.alf";
		p.rootQNameStr = rootQName;
		p.headerElemQNameStr = "{urn:t8}Header";
		new XsdConverterImpl().generate(p);
		return dir;
	}

	@Test
	public void xsdGivesXmlBeansWrappersAndMapping() throws Exception {
		File dir = generate("{urn:t8}Order");
		List<String> map = Files.readAllLines(new File(dir, "map/order.alf").toPath());
		assertEquals("class_name=t8.Order__Wrapper", map.get(2));
		// The included header.xsd is listed as a resource, and Header, declared there, gets its
		// own wrapper class.
		assertTrue(map.toString(), map.contains("resource.xsd=header.xsd"));
		assertTrue(map.toString(), map.contains("resource.gen=t8.Header__Wrapper"));
		// The unbounded Line element maps as LineArray, and its anonymous type gets the wrapper
		// class Order__Wrapper1.
		assertTrue(map.toString(), map.contains("LineArray*.Name,,string,,,,,,t8.Order__Wrapper1"));

		URLClassLoader cl = new URLClassLoader(new URL[] { new File(dir, "classes").toURI().toURL() }, getClass().getClassLoader());
		// The thread's context class loader is pointed at the new loader, so lookups made through
		// it find the generated classes; it is set back before the loader is closed.
		Thread.currentThread().setContextClassLoader(cl);
		Class<?> w = cl.loadClass("t8.Order__Wrapper");
		Object order = w.getConstructor().newInstance();
		w.getMethod("unmarshal", byte[].class).invoke(order, ("<Order xmlns='urn:t8'><Header><TxCode>T1</TxCode></Header>"
				+ "<Id>A-1</Id><Line><Name>pen</Name></Line></Order>").getBytes());
		Object[] lines = (Object[]) w.getMethod("getLineArray").invoke(order);
		assertEquals("pen", lines[0].getClass().getMethod("getName").invoke(lines[0]));
		// _getHeaderWrapper returns the Header content as its own wrapper, carrying TxCode T1 from
		// the document.
		Object header = w.getMethod("_getHeaderWrapper").invoke(order);
		assertEquals("T1", header.getClass().getMethod("getTxCode").invoke(header));
		w.getMethod("setId", String.class).invoke(order, "B-2");
		String xml = new String((byte[]) w.getMethod("marshal").invoke(order));
		// Marshalling after setId keeps the unchanged Line content next to the new Id.
		assertTrue(xml, xml.contains("<Id>B-2</Id>") && xml.contains("<Name>pen</Name>"));
		Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
		cl.close();
	}

	/**
	 * The schema declares no Invoice element, and generate reports that as FileNotFoundException.
	 */
	@Test(expected = FileNotFoundException.class)
	public void missingRootElementIsReported() throws Exception {
		generate("{urn:t8}Invoice");
	}
}
