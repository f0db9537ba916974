package com.ralvevel.hk.stubserver;

import org.junit.After;
import org.junit.Before;

/** The route tests' set-up: a stand-in server on a free port for each test, and a client to it. */
abstract class RouteTest {

    protected StubServer server;
    protected StubClient client;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        client = new StubClient(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }
}
