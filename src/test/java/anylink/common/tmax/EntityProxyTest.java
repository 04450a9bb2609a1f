package anylink.common.tmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import anylink.common.exception.AnyLinkException;
import anylink.common.object.Application;
import anylink.common.object.Gateway;
import anylink.common.object.Group;
import anylink.common.object.Institution;
import anylink.common.object.Node;

import org.junit.Test;

/** T2: EntityProxy registers entities on the stand-in server and lists them back. */
public class EntityProxyTest {

	@Test
	public void registeredEntitiesAreListed() throws Exception {
		EntityProxy proxy = new EntityProxy("127.0.0.1", TestServer.port(), "t2user");
		try {
			Institution inst = new Institution();
			inst.setInst_code("T2IN");
			proxy.addInstitution(inst);
			Application appl = new Application();
			appl.setAppl_code("T2AP");
			proxy.addApplication(appl);
			Group grp = new Group();
			grp.setInst_code("T2IN");
			grp.setAppl_code("T2AP");
			proxy.addGroup(grp);
			Node node = new Node();
			node.setNodename("t2node");
			proxy.addNode(node);
			Gateway gw = new Gateway();
			gw.setGwname("t2gateway");
			gw.setNodename("t2node");
			gw.setSvcname("T2SVC");
			proxy.addGateway(gw);

			Application[] appls = proxy.getApplications("T2IN");
			assertEquals(1, appls.length);
			// The application was added with no name set, yet it is listed as T2AP_Name.
			assertEquals("T2AP_Name", appls[0].getAppl_name());
			Gateway[] gws = proxy.getGateways("t2node");
			assertEquals(1, gws.length);
			assertEquals("T2SVC", gws[0].getSvcname());
			// The gateway is registered but has no status entries, so the result is an empty
			// array.
			assertEquals(0, proxy.getGatewayStatuses("t2node").length);
			// another user's proxy (to a server that is down), closed, leaves this one's connection alone
			new EntityProxy("127.0.0.1", TestServer.closedPort(), "t2other").close();
			// Asked again after the other proxy's close, the listing still returns the one
			// application.
			assertEquals(1, proxy.getApplications("T2IN").length);
			try {
				// A node that was never added fails with NODE_DOWN instead of giving an empty
				// result.
				proxy.getLineStatuses("t2nosuchnode", "gw");
				fail();
			} catch (AnyLinkException e) {
				assertEquals(AnyLinkException.NODE_DOWN, e.getType());
			}
		} finally {
			proxy.close();
		}
	}
}
