/*
 * Each test calls TestEngine.start() first; the engine starts only once, so the tests share its
 * caches and may run in any order. Deploys go through TmaxService.callADM with
 * makeRequestBytes(type, 1, record bytes). Cache changes that reach the engine on another thread
 * are polled with TestEngine.await, which waits up to ten seconds. Tests that change shared state,
 * such as the node record, the class path or the tx uid limit, put it back in finally.
 */
package anylink.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import anylink.common.object.CacheString;
import anylink.common.object.Common;
import anylink.common.object.CommonCache;
import anylink.common.object.Node;
import anylink.common.object.Property;
import anylink.common.object.ResponseCode;
import anylink.common.tmax.TmaxService;
import anylink.common.util.AnyClassLoader;
import anylink.engine.util.CacheManagerThread;
import anylink.engine.util.MapperThread;

import java.util.Hashtable;

import org.junit.Test;

/** E1, E14, E15: the engine started in its container, deploys pushed to it, cache trimming. */
public class EngineStartTest {

	@Test
	public void startLoadsTheNodeAndRegistersOnTheManagementPort() throws Exception {
		TestEngine.start();
		assertTrue(AnyClassLoader.classPath, AnyClassLoader.classPath.endsWith("engine-demo/classes"));
		assertTrue(TestEngine.await(() -> MapperThread.singletone.isConnected));
	}

	@Test
	public void deployPushChangesTheEngineCache() throws Exception {
		TestEngine.start();
		// Type 46 carries a Property record; the test waits because the engine's cache is updated
		// on another thread.
		TmaxService.callADM(TmaxService.makeRequestBytes(46, 1, new Property("e14.deployed", "yes").getBytes()));
		assertTrue(TestEngine.await(() -> "yes".equals(CommonCache.getProperty("e14.deployed", null))));
		// a deleted record leaves the engine's cache
		ResponseCode code = new ResponseCode();
		code.setAppl_code("E14A");
		code.setRes_code("0001");
		TmaxService.callADM(TmaxService.makeRequestBytes(64, 1, code.getBytes()));
		assertNotNull(CommonCache.getResponseCode("E14A", "0001"));
		// Deleting on the server side has to reach the engine, so the removal is awaited rather
		// than checked at once.
		TmaxService.deleteResponseCode(code);
		assertTrue(TestEngine.await(() -> CommonCache.getResponseCode("E14A", "0001") == null));
		// the server asks the engine for its running transactions (515) over the same port
		assertTrue(TmaxService.callJMapperStatus(MapperThread.getContainerName()).isEmpty());
	}

	@Test
	public void unknownNodeGivesTheDefaultClassPath() throws Exception {
		TestEngine.start();
		String path = AnyClassLoader.classPath;
		Node node = (Node) CommonCache.getNodeHashtable().values().iterator().next();
		// With the node deleted, loadNode finds no node, and getClassPath falls back to
		// /tmp/anylink.
		TmaxService.deleteNode(node);
		try {
			CommonCache.loadNode();
			AnyLinkContextListener.getClassPath();
			assertEquals("/tmp/anylink", AnyClassLoader.classPath);
		} finally {
			// Type 41 puts the node back and loadNode reloads it; classPath is restored so later
			// tests see the demo path.
			TmaxService.callADM(TmaxService.makeRequestBytes(41, 1, node.getBytes()));
			CommonCache.loadNode();
			AnyClassLoader.classPath = path;
		}
	}

	@Test
	public void cacheManagerDropsEntriesUnusedForTooLong() throws Exception {
		TestEngine.start();
		Hashtable uids = CommonCache.getTxUidHashtable();
		int max = Common.MAX_SIZE_TXUID;
		CacheString old = new CacheString("1");
		uids.put("e15.old", old);
		// Age 0 makes this entry the stale one; e15.new is read once after being put.
		old.setAge(0);
		uids.put("e15.new", new CacheString("2"));
		uids.get("e15.new");
		// Setting the limit to the current size makes the table count as full, so the manager
		// thread has to trim it.
		Common.MAX_SIZE_TXUID = uids.size();
		CacheManagerThread thread = new CacheManagerThread();
		thread.start();
		try {
			assertTrue(TestEngine.await(() -> !uids.containsKey("e15.old")));
			assertTrue(uids.containsKey("e15.new"));
		} finally {
			// Cancelling stops the extra manager thread, and the global limit is restored for the
			// other tests.
			thread.cancel();
			Common.MAX_SIZE_TXUID = max;
		}
	}
}
