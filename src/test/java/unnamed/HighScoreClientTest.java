/*
 * Serves HTTP in the test JVM on the leaderboard port read from the JAD, answering every request
 * with the body in answer and the status in status, and records the raw query of each request.
 * Each test sets these statics, calls a HighScoreClient, and then checks the query sent and the
 * static fields the client sets, such as midnId and statusMessage. The game is started once before
 * the tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** HighScoreClient's requests and how it reads the answers, against a server on the port the JAD names. */
public class HighScoreClientTest {

    /**
     * The handler runs on the server's threads while the tests write answer and status and read
     * query, hence volatile.
     */
    private static HttpServer server;
    private static volatile String answer;
    private static volatile int status = 200;
    private static volatile String query;

    @BeforeClass
    public static void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Emulator.port()), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                query = exchange.getRequestURI().getRawQuery();
                // ISO-8859-1 gives one byte per character, so the declared length matches the
                // body.
                byte[] body = answer.getBytes("ISO-8859-1");
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        Emulator.startToMenu(false);
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    @Test
    public void theIdIsTheAnswerAfterItsFirstSpace() {
        // The id is the text between the first space and the next one, "4711".
        answer = "MIDN 4711 \n";
        new HighScoreClient().fetchMidn();
        assertEquals("4711", HighScoreClient.midnId);
    }

    @Test
    public void aSubmissionEncodesTheNameAndReadsYesOrNo() {
        HighScoreClient.midnId = "4711";
        answer = "YES";
        HighScoreClient client = new HighScoreClient();
        // The space and '#' in the name are expected as %20 and %23, after the fixed ac, midn and
        // gameid parameters.
        client.submitScore("Jo Ann#1", "5500");
        assertEquals("ac=SubmitScore&midn=4711&gameid=1&name=Jo%20Ann%231&score=5500", query);
        assertEquals("You are among the top 10 Scoreres.", HighScoreClient.statusMessage);
        answer = "NO";
        client.submitScore("BOB", "10");
        assertEquals("You are not among the top 10 Scoreres.", HighScoreClient.statusMessage);
        // Status is set back to 200 before the assertion, so later requests get 200 even if this
        // check fails.
        status = 500;
        client.submitScore("BOB", "10");
        status = 200;
        assertTrue(HighScoreClient.statusMessage.startsWith("Connection failed"));
    }

    @Test
    public void theTableIsReadFromHashSeparatedRows() {
        HighScoreClient.midnId = "4711";
        // Rows are split at '#' and fields at ','; the spaces around " AL,300 " are expected to be
        // dropped, along with the empty segments at both ends.
        answer = "# AL,300 #BO,20#";
        HighScoreClient client = new HighScoreClient();
        client.fetchScores();
        assertEquals("ac=ScoreBoard&midn=4711&gameid=1", query);
        assertEquals("YES", HighScoreClient.statusMessage);
        assertEquals(2, client.entryCount);
        assertEquals("AL", client.entries[0].name);
        assertEquals(300, client.entries[0].score);
        assertEquals("BO", client.entries[1].name);
        assertEquals(20, client.entries[1].score);
    }

    @Test
    public void moreThanTenRowsIsAConnectionErrorAndALongTableIsReadWhole() {
        // Eleven rows, one more than ten, must end with "Connection Error.".
        StringBuffer rows = new StringBuffer("#");
        for (int i = 0; i < 11; i++) {
            rows.append("A,1#");
        }
        answer = rows.toString();
        new HighScoreClient().fetchScores();
        assertEquals("Connection Error.", HighScoreClient.statusMessage);
        rows = new StringBuffer("#");
        for (int i = 0; i < 10; i++) {
            // Ten long rows push the body past 256 characters, so the tenth row, with score 100 -
            // 9 = 91, is read only if the whole answer is read.
            rows.append("RIDER WITH A LONG NAME " + i + "," + (100 - i) + "#");
        }
        answer = rows.toString();
        HighScoreClient client = new HighScoreClient();
        client.fetchScores();
        assertTrue(answer.length() > 256);
        assertEquals("YES", HighScoreClient.statusMessage);
        assertEquals("RIDER WITH A LONG NAME 9", client.entries[9].name);
        assertEquals(91, client.entries[9].score);
    }
}
