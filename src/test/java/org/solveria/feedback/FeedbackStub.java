package org.solveria.feedback;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Reads what the feedback stub (stubs/FeedbackServer.java, already running) has kept. */
public final class FeedbackStub {

	public static String received() throws Exception {
		try (InputStream in = new URL("http://localhost:8090/received").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A server URL on a port where nothing listens. */
	public static String downUrl() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return "http://localhost:" + s.getLocalPort() + "/mgmt";
		}
	}
}
