package com.dalvinex.scout.exporter.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * Utility class to build Maven projects.
 */
public class MavenBuild {
	private static final String TARGET         = "target";
	private static final String MVN_BUILD_CMD = "mvn.build.cmd";
	private static final String BUILD_PROPERTIES = "application.properties";
	private static final String TEMPLATE_WINDOWS_MAVEN = "cmd /C mvn clean package -DskipTests";
	private static final String TEMPLATE_UNIX_MAVEN = "{0}/bin/mvn clean package -DskipTests";
	private static final String MAVEN_HOME_VARIABLE_KEY = "M2_HOME";

	/**
	 *
	 * @param pathToPrj path to maven project <br>
	 * @param extension the extension of the result build file
	 * @return the built file
	 * @throws IOException If an I/O error occur.
	 */
	public static File build(File pathToPrj, final String extension) throws IOException {
		build(pathToPrj);
		String[] files = new File(pathToPrj, TARGET).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(extension) && new File(dir, name).isFile();
            }
        });

		return files != null && files.length > 0 ? new File(pathToPrj + File.separator + TARGET, files[0]) : null;
	}

	/**
	 * Build the maven project
	 * @param pathToPrj path to maven project <br>
	 * @return The output of the build process
	 * @throws IOException If an I/O error occur.
	 */
	protected static String build(File pathToPrj) throws IOException{
		StringBuilder sb = new StringBuilder();

		// The command is split on single spaces, so no argument may itself contain a space.
		Process process = new ProcessBuilder(getBuildCmd().split(" "))
								.directory(pathToPrj)
								.redirectError(ProcessBuilder.Redirect.INHERIT)
								.start();

		// Blocks until the process closes its standard output and ends. Only that stream is
		// collected; its standard error goes to this process's.
		try (InputStream is = process.getInputStream(); OutputStream os = process.getOutputStream()) {
			logProcess(is, sb);
			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			process.destroy();
		}

		return sb.toString();
	}

    /**
     * Reads the whole stream and decodes it with the platform default charset. It is echoed to
     * stdout and also appended to sb.
     */
    private static void logProcess(InputStream is, StringBuilder sb) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = new byte[16384];
        int c;
        while (( c = is.read(buff, 0, buff.length) ) != -1) {
        	baos.write( buff, 0, c );
        }

        String out = new String(baos.toByteArray());
        System.out.println(out);
        sb.append(out);
    }

	/**
	 * A non-blank mvn.build.cmd in the classpath application.properties takes precedence.
	 * Otherwise the command is chosen by OS, where a backslash separator means Windows.
	 */
	private static String getBuildCmd(){
	 	Properties props = new Properties();
		try(InputStream inputStream = MavenBuild.class.getClassLoader().getResourceAsStream(BUILD_PROPERTIES)){
			if(inputStream != null){
				props.load(inputStream);
			}
		} catch (IOException e){
			e.printStackTrace();
		}

		String mavenBuildCmd = props.getProperty(MVN_BUILD_CMD);
		if(mavenBuildCmd == null || mavenBuildCmd.trim().length() == 0){
			String pathToMaven = System.getenv(MAVEN_HOME_VARIABLE_KEY);
			String template = (File.separatorChar == '\\') ? TEMPLATE_WINDOWS_MAVEN : TEMPLATE_UNIX_MAVEN;
			// On Unix, an unset M2_HOME is formatted as "null/bin/mvn".
			mavenBuildCmd = MessageFormat.format(template, pathToMaven);
		}

		return mavenBuildCmd;
	}
}
