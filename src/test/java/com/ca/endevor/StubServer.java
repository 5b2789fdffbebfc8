/*
 * Starts the stub server process once per test JVM and hands every caller the same Connection to
 * it; synchronized keeps concurrent callers from starting it twice.
 */
package com.ca.endevor;

import com.ca.endevor.model.Connection;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts the server stand-in of stubs/ once on a free loopback port, as README starts it.
 */
public final class StubServer {

    private static Connection connection;

    private StubServer() {
    }

    /**
     * @return a connection to the running stand-in
     */
    public static synchronized Connection connection() throws Exception {
        if (connection == null) {
            // The file named by scm.preferences, which AddElementInfoPage reads, is deleted before
            // the server starts.
            new File(System.getProperty("scm.preferences")).delete();
            int port;
            // Binding port 0 gets a free loopback port; the socket is closed again so the child
            // process can bind it.
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = socket.getLocalPort();
            }
            String java = System.getProperty("java.home") + "/bin/java";
            Process stub = new ProcessBuilder(java, "stubs/ScmServerStub.java", String.valueOf(port), "stubs/data")
                    .inheritIO().start();
            // A shutdown hook ends the child process when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            // Polls every 200 ms until a connection succeeds, rethrowing the last failure after 60
            // seconds or as soon as the process has exited.
            for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(200)) {
                try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), port)) {
                    break;
                } catch (java.io.IOException e) {
                    if (System.currentTimeMillis() > end || !stub.isAlive()) {
                        throw e;
                    }
                }
            }
            connection = new Connection("SCM", "http://127.0.0.1:" + port);
        }
        return connection;
    }
}
