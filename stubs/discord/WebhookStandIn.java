// Stand-in for Discord's webhook endpoint, written for this project: listens on 127.0.0.1 at the given
// port, prints each body posted to it and answers 204, as Discord does.
package discord;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public final class WebhookStandIn {

    private WebhookStandIn() {
    }

    public static void main(String[] args) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        // Any path and method get 204 here, while Discord checks the webhook id and token and
        // rejects unknown ones.
        http.createContext("/", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        http.start();
        System.out.println("Webhook stand-in listening on http://127.0.0.1:" + args[0] + "/");
    }
}
