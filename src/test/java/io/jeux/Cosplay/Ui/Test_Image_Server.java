package io.jeux.Cosplay.Ui;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

// Serves stubs/wallpapers on the port of the app's links, as the README's file server does.
class Test_Image_Server extends ExternalResource
{
    static final String Link_Start = "http://127.0.0.1:8642/";

    private HttpServer Server;

    @Override
    protected void before() throws IOException
    {
        // The port is fixed, so creation fails if another process or a second instance already
        // holds it; backlog 0 asks for the system default.
        Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8642), 0);

        Server.createContext("/", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange Exchange) throws IOException
            {
                // A request for /a.jpg maps to stubs/wallpapers/a.jpg.
                Path Image = Paths.get("stubs/wallpapers", Exchange.getRequestURI().getPath());
                byte[] Bytes = Files.exists(Image) ? Files.readAllBytes(Image) : new byte[0];

                // A missing file and an empty file both give 404; a length of -1 means no body, so
                // writing the zero bytes and closing just ends the exchange.
                Exchange.sendResponseHeaders(Bytes.length > 0 ? 200 : 404, Bytes.length > 0 ? Bytes.length : -1);
                OutputStream Body = Exchange.getResponseBody();
                Body.write(Bytes);
                Body.close();
            }
        });
        Server.start();
    }

    @Override
    protected void after()
    {
        Server.stop(0);
    }

    // Runs the main looper, and the clock that Picasso's delayed batches wait on, until the
    // condition holds.
    static void Wait_For(Callable<Boolean> Condition) throws Exception
    {
        long Deadline = System.currentTimeMillis() + 10000;

        while (true)
        {
            // Each pass advances the looper clock by 100 ms, so messages delayed up to that much
            // run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

            if (Condition.call())
            {
                return;
            }
            if (System.currentTimeMillis() > Deadline)
            {
                throw new AssertionError("Timed out");
            }
            Thread.sleep(20);
        }
    }
}
