/*
 * Runs VoConverterImpl.generate on SampleVo and checks both outputs: the alf mapping file and the
 * compiled wrapper classes in destDir. The wrappers are then loaded through a fresh class loader
 * over destDir. A SampleVo__Wrapper is filled by reflection, marshalled, and unmarshalled into a
 * second instance to show id and qty survive the round trip.
 */
package anylink.common.converter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VoConverterImplTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void voGivesCompiledWrappersAndMapping() throws Exception {
		VoConverterImpl.Parameter p = new VoConverterImpl.Parameter();
		p.destDir = tmp.getRoot().getPath() + "/classes";
		p.pkgName = "vo.wrap";
		p.rootClassFqcn = SampleVo.class.getName();
		p.mapFilePath = tmp.getRoot().getPath() + "/map/sample.alf";
		new VoConverterImpl().generate(p);

		assertTrue(new File(p.destDir, "vo/wrap/SampleItem__Wrapper.class").exists());
		// Only compiled classes are expected in destDir, so the generated source file must not be
		// left there.
		assertTrue(!new File(p.destDir, "vo/wrap/SampleVo__Wrapper.java").exists());
		List<String> map = Files.readAllLines(new File(p.mapFilePath).toPath());
		assertEquals("class_name=vo.wrap.SampleVo__Wrapper", map.get(2));
		// The array maps as an array-S entry counted by #Items__Count. Its element fields are
		// prefixed Items*., and every mapping line ends with the wrapper class that holds the
		// field.
		assertTrue(map.toString(), map.contains("Items,,array-S,,#Items__Count,,,,vo.wrap.SampleVo__Wrapper"));
		assertTrue(map.toString(), map.contains("Items*.Name,,string,,,,,,vo.wrap.SampleItem__Wrapper"));
		assertTrue(map.toString(), map.contains("Qty,,int,,,,,,vo.wrap.SampleVo__Wrapper"));

		URLClassLoader cl = new URLClassLoader(new URL[] { new File(p.destDir).toURI().toURL() }, getClass().getClassLoader());
		Class<?> w = cl.loadClass("vo.wrap.SampleVo__Wrapper");
		Object vo = w.getConstructor().newInstance();
		w.getMethod("setId", String.class).invoke(vo, "A-1");
		w.getMethod("setQty", int.class).invoke(vo, 7);
		byte[] bytes = (byte[]) w.getMethod("marshal").invoke(vo);
		Object back = w.getConstructor().newInstance();
		w.getMethod("unmarshal", byte[].class).invoke(back, bytes);
		assertEquals("A-1", w.getMethod("getId").invoke(back));
		assertEquals(7, w.getMethod("getQty").invoke(back));
		// The loader holds the classes directory open until it is closed.
		cl.close();
	}
}
