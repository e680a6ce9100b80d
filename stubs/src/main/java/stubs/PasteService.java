// Stand-in for Pastebin: on 127.0.0.1, stores what is posted with its dev key and serves it at the address it answers.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PasteService {

    public static void main(String[] args) throws IOException {
        String address = "http://127.0.0.1:" + args[0] + "/";
        List<String> pastes = new CopyOnWriteArrayList<>();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        http.createContext("/api/api_post.php", exchange -> {
            String form = "&" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!form.contains("&api_dev_key=" + args[1] + "&")) {
                answer(exchange, 200, "Bad API request, invalid api_dev_key");
                return;
            }
            // Only the key and the paste code are read; the title, privacy and api_option are
            // ignored, unlike Pastebin.
            pastes.add(URLDecoder.decode(form.replaceAll(".*&api_paste_code=([^&]*).*", "$1"), StandardCharsets.UTF_8));
            answer(exchange, 200, address + pastes.size());
        });
        http.createContext("/", exchange -> {
            String id = exchange.getRequestURI().getPath().substring(1);
            // Paste ids count up from 1 and serve raw text at the root, unlike Pastebin's random
            // keys.
            boolean found = id.matches("[1-9][0-9]{0,8}") && Integer.parseInt(id) <= pastes.size();
            answer(exchange, found ? 200 : 404, found ? pastes.get(Integer.parseInt(id) - 1) : "Not found");
        });
        http.start();
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
