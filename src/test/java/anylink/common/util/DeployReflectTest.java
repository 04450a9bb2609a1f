/*
 * Drives DeployReflect's deploy entry points with byte bodies and checks the console caches in
 * CommonCache and StudioCache. Institution bodies come from body(); a TxMap goes in as its bare
 * record bytes. The single test runs in order: add two institutions, update one in place, delete
 * one, add a TxMap, then send a body too short to hold its count.
 */
package anylink.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import anylink.common.object.CommonCache;
import anylink.common.object.Institution;
import anylink.common.object.StudioCache;
import anylink.common.object.TxMap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import org.junit.Test;

public class DeployReflectTest {

	/**
	 * Layout: writeInt puts a four-byte big-endian count first, then each record's getBytes() back
	 * to back with no per-record length. For example, two records give 00 00 00 02 followed by
	 * both records.
	 */
	static byte[] body(Institution... recs) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		out.writeInt(recs.length);
		for (Institution r : recs)
			out.write(r.getBytes());
		return b.toByteArray();
	}

	static Institution inst(String code, String name) {
		Institution i = new Institution();
		i.setInst_code(code);
		i.setInst_name(name);
		return i;
	}

	/** Add, update in place and delete institutions; a TxMap body has one record and no count. */
	@Test
	public void deployBodiesUpdateTheConsoleCaches() throws Exception {
		Hashtable cache = CommonCache.getInstitutionHashtable();
		Institution[] added = DeployReflect.deployAddInstitution(body(inst("A01", "first"), inst("B02", "second")));
		assertEquals(2, added.length);
		Institution cached = (Institution) cache.get("B02");
		assertEquals("second", cached.getInst_name());

		DeployReflect.deployUpdateInstitution(body(inst("B02", "renamed")));
		// assertSame shows the update changes the cached object itself rather than putting a new
		// one under B02.
		assertSame(cached, cache.get("B02"));
		assertEquals("renamed", cached.getInst_name());

		DeployReflect.deployDeleteInstitution(body(inst("A01", "")));
		assertFalse(cache.containsKey("A01"));

		TxMap map = new TxMap();
		map.setClass_name("demo.ReqMap");
		map.setSrc_class_name("demo.Src");
		DeployReflect.deployAddTxMap(map.getBytes());
		assertEquals("demo.Src", ((TxMap) StudioCache.getTxMapHashtable().get("demo.ReqMap")).getSrc_class_name());

		try {
			// Two bytes cannot hold the four-byte count that body() writes, so the call is
			// expected to throw.
			DeployReflect.deployAddInstitution(new byte[2]);
			fail("a body without its count was taken");
		} catch (Exception expected) {
		}
	}
}
