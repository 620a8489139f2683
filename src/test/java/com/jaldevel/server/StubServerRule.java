package com.jaldevel.server;

import org.junit.rules.ExternalResource;

import java.nio.file.Paths;

/*
 * Starts the stand-in API and OSS server (stubs/server) on 127.0.0.1:443 before each test and
 * stops it after: use as `@Rule public StubServerRule server = new StubServerRule();`.
 */
public class StubServerRule extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(Paths.get("stubs/server"), Paths.get("target/resources.ap_"));
        server.start();
    }

    public StubServer server() {
        return server;
    }

    @Override
    protected void after() {
        server.stop();
    }
}
