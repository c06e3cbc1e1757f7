/* Stand-in for the app's API server, which can't be had here. It answers the heartbeat and action-record paths,
 * keeps and prints what it got, asks for sign-in when no user id is given, and answers an error for other paths.
 * Run: java stubs/apiserver/ApiServer.java (port 8777 of the app's setting aiai_url, on loopback). */
package apiserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApiServer {
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(path + "?" + form);
            System.out.println(path + "?" + form);
            String answer;
            if (!path.equals("user/heartbeat") && !path.equals("user/actionRecord")) {
                answer = "{\"code\":404,\"msg\":\"unknown path\"}";
            } else if (!form.matches("(.*&)?userId=\\d+(&.*)?")) {
                answer = "{\"code\":401,\"msg\":\"sign in\"}";
            } else {
                answer = "{\"code\":0,\"msg\":\"ok\"}";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(8777);
    }
}
