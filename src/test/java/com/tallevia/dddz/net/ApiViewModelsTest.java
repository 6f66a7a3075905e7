/*
 * Drives two view models against the servers and checks what they publish. create builds a view
 * model on the main thread, record collects a LiveData's values, and settled takes the recorded
 * state from a given index on. Before each later call the tests take values.size() as that index,
 * so only the new values are checked. One test covers the splash licence query. The other makes
 * the profile request fail three ways: as a 401, as a served 500, and as a connection that cannot
 * be made.
 */
package com.tallevia.dddz.net;

import static com.tallevia.dddz.Live.onMain;
import static com.tallevia.dddz.Live.record;
import static com.tallevia.dddz.Live.settled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallevia.dddz.App;
import com.tallevia.dddz.Live;
import com.tallevia.dddz.StandIns;
import com.tallevia.dddz.ui.personal.PersonalViewModel;
import com.tallevia.dddz.ui.splash.SplashViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import app.state.NetworkState;
import app.state.Status;

/** The licence query and the request error paths, through their view models, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ApiViewModelsTest extends StandIns {
    /**
     * The view model is built on the main thread. The AtomicReference carries it out of the
     * lambda, which can only capture effectively final locals.
     */
    private static <T> T create(Supplier<T> viewModel) {
        AtomicReference<T> made = new AtomicReference<>();
        onMain(() -> made.set(viewModel.get()));
        return made.get();
    }

    @Test
    public void licenceQueryIsRefusedAndNeverPasses() {
        SplashViewModel splash = create(SplashViewModel::new);
        Live<NetworkState> state = record(splash.getState());
        Live<Boolean> data = record(splash.getData());
        onMain(splash::test);
        // 0 is passed because nothing was recorded on state before this call.
        assertEquals(Status.ERROR, settled(state, 0).status);
        // data may emit values, but never true.
        assertFalse(data.values.contains(Boolean.TRUE));
    }

    @Test
    public void httpErrorsAndLostConnectionsReachTheState() {
        PersonalViewModel personal = create(PersonalViewModel::new);
        Live<NetworkState> state = record(personal.getProfileState());
        // The api server holds no session under this token, so profile ends in 401.
        onMain(() -> App.getInstance().setToken("not-a-session"));
        onMain(personal::profile);
        assertEquals(Integer.valueOf(401), settled(state, 0).code);

        // Every request to api.example now gets 500 with a body. The state must carry the code,
        // and the body text as msg.
        servers.hosts.route("api.example", exchange -> {
            exchange.sendResponseHeaders(500, 0);
            exchange.getResponseBody().write("server down".getBytes());
            exchange.close();
        });
        int before = state.values.size();
        onMain(personal::profile);
        NetworkState httpError = settled(state, before);
        assertEquals(Status.FAILED, httpError.status);
        assertEquals(Integer.valueOf(500), httpError.code);
        assertEquals("server down", httpError.msg);

        // Puts the normal handler back, so the next failure can only come from the connection.
        servers.hosts.route("api.example", servers.api);

        String port = System.getProperty("https.proxyPort");
        // Binding port 0 takes a free port, and the socket closes when the try block ends, leaving
        // nothing listening there. Pointing https.proxyPort at that port sends the next HTTPS
        // connection to a proxy that is not there.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
            // Without eviction, a pooled connection through the working proxy would be reused and
            // the request would succeed.
            app.net.api.ApiClient.httpClient.connectionPool().evictAll();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        try {
            before = state.values.size();
            onMain(personal::profile);
            NetworkState lost = settled(state, before);
            // With no HTTP response the state is ERROR and has no code, unlike the 500 case, which
            // is FAILED.
            assertEquals(Status.ERROR, lost.status);
            assertNull(lost.code);
            assertTrue(lost.msg != null && !lost.msg.isEmpty());
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }
}
