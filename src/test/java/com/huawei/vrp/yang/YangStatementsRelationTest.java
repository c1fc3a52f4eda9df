/*
 * Checks the statement grammar that YangStatementsRelation.getInstance exposes, such as which
 * sub-statements a statement allows and whether each is mandatory or unbounded. It also checks
 * that the class still loads when it and its resources come from a jar under a directory whose
 * name contains a space.
 */
package com.huawei.vrp.yang;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class YangStatementsRelationTest {

	@Test
	public void leafGrammar() {
		YangStatementRelation leaf = YangStatementsRelation.getInstance().getStatement("leaf");
		assertNotNull(leaf);
		YangStatementRelation.SubStatement type = leaf.getSubStatement("type");
		assertTrue(type.isMandatory());
		assertFalse(type.isUnbounded());
		assertTrue(leaf.getSubStatement("must").isUnbounded());
		// description is expected to be simple, so looking up type under it gives null.
		assertTrue(YangStatementsRelation.getInstance().getStatement("description").isSimpleStatement());
		assertNull(YangStatementsRelation.getInstance().getStatement("description").getSubStatement("type"));
	}

	@Test
	public void grammarReadFromJarInPathWithSpace(@TempDir Path dir) throws Exception {
		// The location of the compiled main classes is turned into a path so every file beneath it
		// can be copied into the jar.
		Path classes = new File(YangStatementsRelation.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath();
		Path jar = Files.createDirectory(dir.resolve("a b")).resolve("yang.jar");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)); Stream<Path> files = Files.walk(classes)) {
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				out.putNextEntry(new JarEntry(classes.relativize(f).toString().replace(File.separatorChar, '/')));
				Files.copy(f, out);
			}
		}
		URL jdom = SAXBuilder.class.getProtectionDomain().getCodeSource().getLocation();
		// With the platform loader as parent, the application class path is out of reach, so the
		// class loads only from the jar and the JDOM location. The test requires getInstance to
		// return a non-null result there.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL(), jdom}, ClassLoader.getPlatformClassLoader())) {
			assertNotNull(loader.loadClass(YangStatementsRelation.class.getName()).getMethod("getInstance").invoke(null));
		}
	}
}
