package sheet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Sheet stand-in: the web app that publishes the ad-id sheet. It keeps each sheet as a CSV file in
 * a folder (file name = sheet name + ".csv", first line the column names, one row a line) and
 * answers a GET whose query has sheet=NAME with {"NAME":[{column: value, ...}, ...]}, one object a
 * row, and 404 for a sheet it lacks.
 */
public class SheetServer {

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, folder));
        server.start();
        return server;
    }

    public static void answer(HttpExchange exchange, File folder) throws IOException {
        String sheet = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("sheet=")) {
                sheet = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
            }
        }
        File csv = new File(folder, sheet + ".csv");
        int status = 404;
        byte[] body = ("No sheet " + sheet).getBytes(StandardCharsets.UTF_8);
        if (sheet != null && csv.isFile()) {
            List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
            String[] columns = lines.get(0).split(",", -1);
            JSONArray rows = new JSONArray();
            try {
                for (String line : lines.subList(1, lines.size())) {
                    String[] values = line.split(",", -1);
                    JSONObject row = new JSONObject();
                    for (int i = 0; i < columns.length && i < values.length; i++) {
                        row.put(columns[i], values[i]);
                    }
                    rows.put(row);
                }
                body = new JSONObject().put(sheet, rows).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            status = 200;
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
