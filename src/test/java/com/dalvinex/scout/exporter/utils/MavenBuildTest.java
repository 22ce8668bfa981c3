/*
 * Builds a minimal Maven project in a temporary folder with MavenBuild and checks that the
 * returned file exists and is the jar named from artifactId and version.
 */
package com.dalvinex.scout.exporter.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Builds a tiny project with the command of the test application.properties.
 */
public class MavenBuildTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void buildsAProjectAndReturnsItsJar() throws Exception {
        File project = folder.getRoot();
        // Only the required coordinates; with no packaging element Maven builds a jar named
        // artifactId-version.jar, here tiny-1.jar.
        Files.writeString(project.toPath().resolve("pom.xml"), "<project><modelVersion>4.0.0</modelVersion>"
                + "<groupId>tiny</groupId><artifactId>tiny</artifactId><version>1</version></project>");
        File resources = new File(project, "src/main/resources");
        // The temporary folder starts empty, so mkdirs must create the resource folder, and the
        // file gives the jar some content.
        assertTrue(resources.mkdirs());
        Files.writeString(resources.toPath().resolve("hello.txt"), "hello");
        File jar = MavenBuild.build(project, ".jar");
        assertEquals("tiny-1.jar", jar.getName());
        assertTrue(jar.isFile());
    }
}
