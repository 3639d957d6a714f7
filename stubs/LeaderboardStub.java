/*
 * Stand-in for the game's online leaderboard server (a game's server, not rebuilt here).
 * A small HTTP server on 127.0.0.1 that speaks what HighScoreClient expects:
 *   GET /midn                                   -> "MIDN <player id>" (a new id each call)
 *   GET /leaderboard?ac=SubmitScore&name=&score= -> keeps the score, answers "YES" when it is in the top 10, else "NO"
 *   GET /leaderboard?ac=ScoreBoard              -> the top 10 as "#name,score#name,score#"
 * Scores are kept in memory for as long as the server runs.
 * Run: java stubs/LeaderboardStub.java [port]   (default 8099)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardStub {

    static final int TOP = 10;
    static final List<String[]> scores = new ArrayList<>();
    static int nextId = 1000;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/midn", ex -> answer(ex, "MIDN " + newId()));
        server.createContext("/leaderboard", ex -> answer(ex, leaderboard(query(ex))));
        server.start();
        System.out.println("leaderboard stand-in on http://127.0.0.1:" + port);
    }

    static synchronized int newId() {
        return nextId++;
    }

    static synchronized String leaderboard(Map<String, String> q) {
        if ("SubmitScore".equals(q.get("ac"))) {
            // '#' and ',' separate the rows and fields of the ScoreBoard answer (HighScoreClient
            // trims a row, then reads the score from just after the trimmed name)
            String name = q.getOrDefault("name", "").replace("#", "").replace(",", "").trim();
            int score;
            try {
                score = Integer.parseInt(q.getOrDefault("score", "").trim());
            } catch (NumberFormatException e) {
                return "NO";
            }
            String[] entry = {name, Integer.toString(score)};
            int i = 0;
            while (i < scores.size() && Integer.parseInt(scores.get(i)[1]) >= score) {
                i++;
            }
            scores.add(i, entry);
            return i < TOP ? "YES" : "NO";
        }
        if ("ScoreBoard".equals(q.get("ac"))) {
            StringBuilder out = new StringBuilder("#");
            for (int i = 0; i < scores.size() && i < TOP; i++) {
                out.append(scores.get(i)[0] + "," + scores.get(i)[1] + "#");
            }
            return out.toString();
        }
        return "NO";
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
        ex.getResponseHeaders().set("Content-Type", "text/plain");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
