/*
 * Holds the address of the local test server in the macaushop.server system property, which
 * start() also uses as its started-once flag. A listener hook calls start() when the run begins,
 * and Start.main calls it directly. unreachable() points the property at a port where nothing
 * listens for the length of one piece of work and then restores the real address.
 */
package com.ixsarix.macaushop;

import java.net.ServerSocket;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubserver.ShopServer;

/**
 * The replacement server (stubs/server) for tests: started once per JVM on a free local port, with
 * the setting macaushop.server pointed at it, before any class reads a server address: surefire
 * calls it as a listener when the run starts, so no test reaches the addresses the code names.
 */
public final class TestServer extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		start();
	}

	/** Starts the server the first time; returns its base URL, e.g. "http://127.0.0.1:40123/". */
	public static synchronized String start() throws Exception {
		// If the property is already set, even from outside, no server is started and that value
		// is returned; synchronized keeps two first callers from starting two servers.
		String url = System.getProperty("macaushop.server");
		if (url == null) {
			// Port 0 lets the system pick a free port, and the bound port is read back from the
			// server's address.
			url = "http://127.0.0.1:" + ShopServer.start(0, ShopServer.projectRoot()).getAddress().getPort() + "/";
			System.setProperty("macaushop.server", url);
		}
		return url;
	}

	/** Work that may throw, for unreachable(). */
	public interface Work {
		void run() throws Exception;
	}

	/** Runs work with the setting pointed at a free local port where no server listens, then back at this one. */
	public static void unreachable(Work work) throws Exception {
		// start() runs first so the real address exists and can be restored afterwards.
		String server = start();
		// The socket only reserves a free port long enough to read its number; it is closed when
		// the try ends, so nothing listens there while the work runs.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("macaushop.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
		}
		try {
			work.run();
		} finally {
			System.setProperty("macaushop.server", server);
		}
	}
}
