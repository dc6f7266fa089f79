// Stand-in for the shop's backend (which can't be had): the HTTP side. One local server answers
// for every shop host the app calls (it is reached through the JVM proxy settings, so requests
// carry absolute URLs): the interface.php Actions, the placeholder images and the magazine pages.
// https goes the same way: the proxy's CONNECT tunnel ends at an HttpsServer with the same handler,
// whose self-signed certificate (shop-tls.p12) names every host and is the tests' trust store.
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {

    private static final String API_PATH = "/mobile/api/client/interface.php";
    private static final String DATA_FILE = "stubs/server/shop-data.json";
    private static final String IMG_DIR = "stubs/server/img";
    private static final String TLS_FILE = "stubs/server/shop-tls.p12";
    private static final char[] TLS_PASSWORD = "shopstub".toCharArray();

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final HttpsServer tls;
    private final ServerSocket tlsProxy;
    private final ShopState state;
    private final Set<String> overTls = ConcurrentHashMap.newKeySet();

    private ShopServer(HttpServer server, HttpsServer tls, ServerSocket tlsProxy, ShopState state) {
        this.server = server;
        this.tls = tls;
        this.tlsProxy = tlsProxy;
        this.state = state;
    }

    /** 在127.0.0.1的随机端口上启动，每次都从数据文件装入一份新的状态 */
    public static ShopServer start() {
        try {
            ShopState state = new ShopState(new File(DATA_FILE));
            InetAddress local = InetAddress.getByName("127.0.0.1");
            HttpServer server = HttpServer.create(new InetSocketAddress(local, 0), 0);
            HttpsServer tls = HttpsServer.create(new InetSocketAddress(local, 0), 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            final ShopServer shop = new ShopServer(server, tls, new ServerSocket(0, 50, local), state);
            server.createContext("/", shop::handle);
            tls.createContext("/", shop::handle);
            server.start();
            tls.start();
            daemon(shop::acceptTunnels);
            return shop;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** https 代理端口（https.proxyPort）：只懂 CONNECT */
    public int tlsProxyPort() {
        return tlsProxy.getLocalPort();
    }

    /** 最近一次发给该手机号的短信验证码（测试像用户读短信一样读它），没有发过为 null */
    public String lastCode(String mobile) {
        return state.lastCode(mobile);
    }

    /** 该 Action 是否经 https 到过 */
    public boolean overTls(String action) {
        return overTls.contains(action);
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        close(tlsProxy);
    }

    // 用排在最前的提供者：Robolectric 把 Conscrypt 排第一时，SunJSSE 再初始化会失败（它的 EC 参数落到 Conscrypt）
    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(TLS_FILE)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, TLS_PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, TLS_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptTunnels() {
        try {
            while (true) {
                Socket client = tlsProxy.accept();
                daemon(() -> tunnel(client));
            }
        } catch (IOException closed) {
            // stop() 关了监听
        }
    }

    // CONNECT host:443：读完请求头（到空行为止）答 200，再把两头的字节接到 HttpsServer
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) {
                    throw new EOFException();
                }
                last = last << 8 | b;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            Socket upstream = new Socket(tls.getAddress().getAddress(), tls.getAddress().getPort());
            daemon(() -> pipe(upstream, client));
            pipe(client, upstream);
        } catch (IOException e) {
            close(client);
        }
    }

    // 一头读完或出错就把两头都关掉，另一个方向的线程也随之结束
    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "shop-tls-proxy");
        thread.setDaemon(true);
        thread.start();
    }

    // 所有主机同样对待，只看路径
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (API_PATH.equals(path)) {
                Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
                if (ex instanceof HttpsExchange) {
                    overTls.add(form.get("Action"));
                }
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
