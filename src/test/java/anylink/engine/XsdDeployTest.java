package anylink.engine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import anylink.common.base.AnyFactory;
import anylink.common.object.Common;
import anylink.common.object.Message;
import anylink.common.tmax.TmaxService;
import anylink.common.util.AnyClassLoader;
import anylink.engine.util.MapperThread;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;

import org.junit.Test;

/** E14, XSD part: an XML message deployed to the running engine gets its wrapper classes generated. */
public class XsdDeployTest {

	@Test
	public void xmlMessageDeployGeneratesTheWrappersTheMapperLoads() throws Exception {
		// XMLBeans initialises its classes once; done here, the engine's converter thread and this
		// test do not initialise them at the same time (the two class initialisers wait on each other)
		org.apache.xmlbeans.XmlBeans.getContextTypeLoader();
		TestEngine.start();
		assertTrue(TestEngine.await(() -> MapperThread.singletone.isConnected));
		String node = InetAddress.getLocalHost().getHostName().split("\\.")[0];
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.write(Common.strToBytes(node, 33));
		file.write(Common.strToBytes("e14order.xsd", 257));
		file.write(("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:e14' elementFormDefault='qualified'>"
				+ "<xs:element name='Order'><xs:complexType><xs:sequence><xs:element name='Id' type='xs:string'/>"
				+ "</xs:sequence></xs:complexType></xs:element></xs:schema>").getBytes());
		TmaxService.callADM(TmaxService.makeRequestBytes(67, 1, file.toByteArray()));
		File xsd = new File(AnyClassLoader.classPath, "e14order.xsd");
		assertTrue(TestEngine.await(() -> xsd.exists()));

		Message msg = new Message();
		msg.setClass_name("e14.Order__Wrapper");
		msg.setMsg_name("E14 order");
		msg.setData_type(3);
		msg.setRoot_name("e14order.xsd");
		msg.setOpt_name("option.xsd.pkgname=e14,option.xsd.rootqname={urn:e14}Order");
		TmaxService.callADM(TmaxService.makeRequestBytes(40, 1, msg.getBytes()));
		String path = AnyClassLoader.classPath + File.separator + "xsd" + File.separator + "e14order.xsd";
		assertTrue(TestEngine.await(() -> new File(path, "e14/Order__Wrapper.class").exists()));
		assertNotNull(new AnyFactory().getObjectByName(path, "e14.Order__Wrapper"));

		// a redeploy marks the folder modified; a loader of a path holding it with another
		// folder is rebuilt first, and the folder's own loader is still rebuilt after it
		ClassLoader parent = getClass().getClassLoader(), alone = AnyClassLoader.getClassLoader(path, parent);
		String both = path + File.pathSeparator + AnyClassLoader.classPath + File.separator + "xsd";
		ClassLoader shared = AnyClassLoader.getClassLoader(both, parent);
		AnyClassLoader.setModified(path, true);
		assertNotSame(shared, AnyClassLoader.getClassLoader(both, parent));
		assertNotSame(alone, AnyClassLoader.getClassLoader(path, parent));
	}
}
