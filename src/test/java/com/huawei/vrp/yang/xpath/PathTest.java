/*
 * Parses api-net against its dependencies and checks that Path.parse resolves leafref paths to
 * schema nodes. An absolute path has no parent and a chain of PathNode objects net, iface, name,
 * with the predicate key and its current()-relative value resolved. A relative path starts at the
 * node its .. steps reach, and an unknown name raises PathParseException.
 */
package com.huawei.vrp.yang.xpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.vrp.util.QName;
import com.huawei.vrp.yang.api.YangApi;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.util.Env;

import java.net.URI;

import org.jdom2.Namespace;
import org.junit.jupiter.api.Test;

class PathTest {

	@Test
	void leafrefPathsResolveToSchemaNodes() throws Exception {
		MainModule module = (MainModule) YangApi.parse("src/test/resources/api/api-net.yang",
				"src/test/resources/api/deps").getModule();
		URI ns = module.getNamespace();
		SchemaNode net = module.getSchemaNode(new QName(Namespace.getNamespace(ns.toString()), "net"));
		SchemaNode iface = net.getSon("iface", ns);
		SchemaNode link = net.getSon("link", ns);
		Env env = new Env();
		env.setCurModule(module);

		Path abs = Path.parse(link.getSon("ifname", ns), "/an:net/an:iface[an:name = current()/../peer]/an:name", env);
		assertNull(abs.getParent());
		PathNode list = abs.getNode().getSon();
		assertSame(net, abs.getNode().getNode());
		assertSame(iface, list.getNode());
		assertSame(iface.getSon("name", ns), list.getSon().getNode());
		Predicate predicate = list.getPredicate("an:name");
		assertSame(iface.getSon("name", ns), predicate.getKey());
		assertSame(link.getSon("peer", ns), predicate.getValue());

		// Starting from peer in link, ../.. climbs to net, so net is the parent and iface/mtu is
		// looked up beneath it.
		Path rel = Path.parse(link.getSon("peer", ns), "../../iface/mtu", env);
		assertSame(net, rel.getParent());
		assertSame(iface.getSon("mtu", ns), rel.getNode().getSon().getNode());
		assertSame(rel.getNode(), rel.getNode().getSon().getParent());

		PathParseException e = assertThrows(PathParseException.class,
				() -> Path.parse(link.getSon("peer", ns), "../../iface/nope", env));
		// The description quotes only the part after the .. steps, iface/nope.
		assertEquals("for path:iface/nope unrecognaized node identifier:nope", e.getDescription());
	}
}
