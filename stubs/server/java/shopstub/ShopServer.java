// Stand-in for the shop's backend (which can't be had): the HTTP side. One local server answers
// for every shop host the app calls (it is reached through the JVM proxy settings, so requests
// carry absolute URLs): the interface.php Actions, the placeholder images and the magazine pages.
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ShopServer {

    private static final String API_PATH = "/mobile/api/client/interface.php";
    private static final String DATA_FILE = "stubs/server/shop-data.json";
    private static final String IMG_DIR = "stubs/server/img";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ShopState state;

    private ShopServer(HttpServer server, ShopState state) {
        this.server = server;
        this.state = state;
    }

    /** 在127.0.0.1的随机端口上启动，每次都从数据文件装入一份新的状态 */
    public static ShopServer start() {
        try {
            ShopState state = new ShopState(new File(DATA_FILE));
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            final ShopServer shop = new ShopServer(server, state);
            server.createContext("/", shop::handle);
            server.start();
            return shop;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** 最近一次发给该手机号的短信验证码（测试像用户读短信一样读它），没有发过为 null */
    public String lastCode(String mobile) {
        return state.lastCode(mobile);
    }

    public void stop() {
        server.stop(0);
    }

    // 所有主机同样对待，只看路径
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (API_PATH.equals(path)) {
                Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
                String json = gson.toJson(state.call(form));
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/magazine/") && state.magazinePage(path) != null) {
                send(ex, 200, "text/html; charset=utf-8", state.magazinePage(path).getBytes(StandardCharsets.UTF_8));
            } else if (imageFile(path) != null) {
                send(ex, 200, "image/png", Files.readAllBytes(Paths.get(IMG_DIR, imageFile(path))));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // 图片按路径映射到几张纯色占位图
    private static String imageFile(String path) {
        if (!path.endsWith(".png")) {
            return null;
        }
        if (path.startsWith("/images/goods/")) {
            return "goods.png";
        } else if (path.startsWith("/images/desc/")) {
            return "desc.png";
        } else if (path.startsWith("/images/cat/")) {
            return "cat.png";
        } else if (path.startsWith("/images/avatar/")) {
            return "avatar.png";
        } else if (path.startsWith("/data/afficheimg/")) {
            return "ad.png";
        }
        return null;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
