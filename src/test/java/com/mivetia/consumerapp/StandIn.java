package com.mivetia.consumerapp;

import stubs.ApiServer;

/**
 * Test support: the API stand-in (stubs.ApiServer) on a free loopback port, fresh from its seed.
 * Call start() in @BeforeClass, so that the base-URL setting points at it before the app starts,
 * and again in @Before for fresh data (it comes back on the same port).
 */
public final class StandIn {
    private static ApiServer server;

    private StandIn() {
    }

    public static ApiServer start() {
        int port = 0;
        if (server != null) {
            port = server.port();
            server.stop();
        }
        server = ApiServer.start(port, "stubs/seed.json");
        System.setProperty("consumerapp.baseUrl", server.baseUrl());
        return server;
    }

    public static ApiServer server() {
        return server;
    }
}
