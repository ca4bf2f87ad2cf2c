/*
 * Listens on localhost at the given port for the search path only; each request rereads
 * catalogue.json relative to the working directory and matches titles against the trimmed keyword,
 * ignoring case.
 */
package searchserver;

import com.bratarel.mukesholdsongs.datamodel.CategoryResponse;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

/**
 * Stand-in for the category search server: a blank or missing keyword gets 400, else the entries
 * and items of catalogue.json whose title holds it.
 */
public class CategorySearchServer {
    private final HttpServer server;

    public CategorySearchServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/categories/search", this::search);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void search(HttpExchange exchange) throws IOException {
        String form = "&" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "&";
        int start = form.indexOf("&keyword=") + 9;
        String keyword = start < 9 ? "" : URLDecoder.decode(form.substring(start, form.indexOf('&', start)),
                StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            exchange.sendResponseHeaders(400, -1);
        } else {
            CategoryResponse answer = new Gson().fromJson(
                    Files.newBufferedReader(Paths.get("stubs/searchserver/catalogue.json")), CategoryResponse.class);
            answer.getEntries().removeIf(entry -> !entry.getTitle().toLowerCase(Locale.ROOT).contains(keyword));
            answer.getItems().removeIf(item -> !item.getTitle().toLowerCase(Locale.ROOT).contains(keyword));
            byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
