/*
 * Serves test commands over a loopback TCP port. run keeps opening a server socket and accepts one
 * client at a time. It reads newline-delimited JSON requests, decodes each into a TestRequest,
 * hands it to the service's dispatcher and writes back one JSON line. stop clears the running flag
 * and closes the open server socket to break a blocking accept, and a partial wake lock is held
 * while each request is processed.
 */
package com.fendaria.cgm.test;

import android.content.Context;
import android.os.PowerManager;

import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.GsonFactory;
import com.fendaria.cgm.test.api.TestRequest;
import com.fendaria.cgm.test.api.TestResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class TestSocketServer implements Runnable {

    private TestService service;
    private volatile boolean running;
    private volatile ServerSocket serverSocket;

    private final int port;

    public TestSocketServer(TestService service, int port) {
        this.service = service;
        this.running = false;
        this.port = port;
    }

    /**
     * Any failure other than TestException becomes a JSON failure response, so a bad request does
     * not end the connection. A TestException propagates through handleConnection and run, which
     * catch only IOException, and ends the server thread.
     */
    private String processRequest(String request) {
        String result;

        try {
            Log2.d("TestSocket", "Request: " + request);
            TestRequest jsonRequest = GsonFactory.get().fromJson(request, TestRequest.class);
            if (jsonRequest == null || jsonRequest.getRequest() == null ||
                    jsonRequest.getPayload() == null) {
                throw new IllegalArgumentException("Missing fields");
            } else if (service.m_dispatcher == null) {
                throw new IllegalStateException("Test Dispatcher not set.");
            } else {
                TestResponse response = service.m_dispatcher.dispatch(jsonRequest);
                result = GsonFactory.get().toJson(response);
            }
        } catch(TestException e) {
            throw e;
        } catch(Throwable t) {
            TestResponse failure = TestResponse.failure("Failed to process test command: " +
                    t.getMessage(), t);
            result = GsonFactory.get().toJson(failure);
        }

        return result;
    }

    private void handleConnection(Socket socket) {
        try {
            // Auto-flush makes each println send its response at once.
            try(PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
                try(BufferedReader in = new BufferedReader(new InputStreamReader(
                        socket.getInputStream(), StandardCharsets.UTF_8))) {

                    PowerManager powerManager =
                            (PowerManager)service.getSystemService(Context.POWER_SERVICE);
                    PowerManager.WakeLock wakeLock =
                            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TestService");

                    String line;
                    // Requests are handled strictly one at a time until the client closes its end.
                    while ((line = in.readLine()) != null) {
                        // The wake lock covers only the processing of one request and is released
                        // even when processRequest throws.
                        wakeLock.acquire();
                        try {
                            String response = processRequest(line);
                            Log2.i("TestSocket", "Response: " + response);
                            out.println(response);
                        } finally {
                            wakeLock.release();
                        }
                    }
                }
            }
        } catch(IOException e) {
            Log2.e("TestSocket", e.getMessage(), e);
        }
    }

    /**
     * Closing the server socket makes a blocked accept throw an IOException, which run catches
     * before it finds running false.
     */
    public void stop() {
        running = false;
        try {
            ServerSocket s = serverSocket;
            if (s != null) {
                s.close();
            }
        } catch (IOException e) {
            // not important
        }
    }

    @Override
    public void run() {
        running = true;
        while (running) {
            Log2.i("TestSocket", "Waiting on port: " + port);
            try {
                // A fresh server socket is opened for each client, bound to loopback only, with a
                // backlog of 50.
                try(ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
                    this.serverSocket = server;
                    if (!running) {
                        break;  // stopped while no server socket was open for stop() to close
                    }

                    try(Socket clientSocket = server.accept()) {
                        Log2.i("TestSocket", "Test socket opened: " +
                                clientSocket.getLocalAddress().getHostAddress() + ":" + port);
                        handleConnection(clientSocket);
                    }

                    // Cleared once the client is done, so stop finds nothing to close between
                    // clients.
                    this.serverSocket = null;
                }
            } catch(IOException e) {
                Log2.e("TestSocket", e.getMessage(), e);
            }
        }
    }
}
