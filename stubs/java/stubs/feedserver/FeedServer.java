package stubs.feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the event's feed server (base feed, feeds, geo check, feedback posts): a small
 * HTTP server on 127.0.0.1 that serves the files of a folder and keeps the POSTs it receives.
 * <p>
 * In served text files, {@code {{base}}} becomes {@code http://127.0.0.1:<port>} and
 * {@code {{md5:name}}} becomes the upper-case hex MD5 of the file {@code name} as served, so
 * URLs and hashes in the base feed are right on any port.
 * </p>
 */
public class FeedServer {

  private static final String TAG = FeedServer.class.getSimpleName();

  /** Port the start uses when none is given; defaultproperties.xml points at it. */
  public static final int DEFAULT_PORT = 8089;

  private static final Pattern MD5_PLACEHOLDER = Pattern.compile("\\{\\{md5:([^}]+)\\}\\}");

  private final HttpServer mServer;
  private final File mFolder;
  private final List<Post> mPosts = new ArrayList<>();

  /** One POST the server received. */
  public static class Post {
    /** Request path, e.g. /feedback. */
    public final String path;
    /** Content-Type header as sent. */
    public final String contentType;
    /** Body as UTF-8 text. */
    public final String body;

    Post(String path, String contentType, String body) {
      this.path = path;
      this.contentType = contentType;
      this.body = body;
    }

    @Override
    public String toString() {
      return path + " [" + contentType + "] " + body;
    }
  }

  private FeedServer(int port, File folder) throws IOException {
    mFolder = folder;
    mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    mServer.createContext("/", this::handle);
  }

  /**
   * Starts a server on 127.0.0.1.
   * @param port the port, 0 for a free one
   * @param folder the folder whose files are served
   * @return the running server
   * @throws IOException if the port cannot be bound
   */
  public static FeedServer start(int port, File folder) throws IOException {
    FeedServer server = new FeedServer(port, folder);
    server.mServer.start();
    log("serving " + folder.getAbsolutePath() + " at " + server.getBaseUrl());
    return server;
  }

  /** @return the port the server listens on */
  public int getPort() {
    return mServer.getAddress().getPort();
  }

  /** @return http://127.0.0.1:port, what {{base}} becomes */
  public String getBaseUrl() {
    return "http://127.0.0.1:" + getPort();
  }

  /** @return a copy of the POSTs received so far, oldest first */
  public List<Post> getPosts() {
    synchronized (mPosts) {
      return new ArrayList<>(mPosts);
    }
  }

  /** Stops the server at once. */
  public void stop() {
    mServer.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
      if ("POST".equals(exchange.getRequestMethod())) {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Post post = new Post(path, exchange.getRequestHeaders().getFirst("Content-Type"), body);
        synchronized (mPosts) {
          mPosts.add(post);
        }
        log("POST " + post);
        send(exchange, 200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
        return;
      }
      byte[] content = serve(path);
      if (content == null) {
        log("GET " + path + " 404");
        send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
      } else {
        log("GET " + path + " 200");
        send(exchange, 200, contentType(path), content);
      }
    } finally {
      exchange.close();
    }
  }

  /** Returns the served bytes of the file at the path, placeholders filled, or null if none. */
  private byte[] serve(String path) throws IOException {
    File file = new File(mFolder, path);
    if (path.contains("..") || !file.isFile()) {
      return null;
    }
    byte[] bytes = Files.readAllBytes(file.toPath());
    if (!isText(path)) {
      return bytes;
    }
    String text = new String(bytes, StandardCharsets.UTF_8).replace("{{base}}", getBaseUrl());
    Matcher matcher = MD5_PLACEHOLDER.matcher(text);
    StringBuffer out = new StringBuffer();
    while (matcher.find()) {
      byte[] other = serve("/" + matcher.group(1));
      matcher.appendReplacement(out, other == null ? "0" : md5(other));
    }
    matcher.appendTail(out);
    return out.toString().getBytes(StandardCharsets.UTF_8);
  }

  private static boolean isText(String path) {
    return path.endsWith(".json") || path.endsWith(".html") || path.endsWith(".txt")
        || path.endsWith(".xml");
  }

  private static String contentType(String path) {
    if (path.endsWith(".json")) {
      return "application/json; charset=utf-8";
    } else if (path.endsWith(".html")) {
      return "text/html; charset=utf-8";
    } else if (path.endsWith(".xml")) {
      return "text/xml; charset=utf-8";
    } else if (path.endsWith(".txt")) {
      return "text/plain; charset=utf-8";
    } else if (path.endsWith(".png")) {
      return "image/png";
    } else if (path.endsWith(".jpg")) {
      return "image/jpeg";
    } else if (path.endsWith(".mp3")) {
      return "audio/mpeg";
    }
    return "application/octet-stream";
  }

  private static String md5(byte[] bytes) {
    try {
      StringBuilder sb = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
        sb.append(String.format("%02X", b));
      }
      return sb.toString();
    } catch (Exception e) {
      return "0";
    }
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    OutputStream os = exchange.getResponseBody();
    os.write(body);
    os.close();
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    int n;
    while ((n = in.read(buffer)) > 0) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }

  private static void log(String message) {
    System.out.println(TAG + ": " + message);
  }

  /**
   * Runs the server until the process ends.
   * @param args optional port (default 8089) and folder (default stubs/feeds)
   * @throws IOException if the port cannot be bound
   */
  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
    File folder = new File(args.length > 1 ? args[1] : "stubs/feeds");
    start(port, folder);
  }
}
