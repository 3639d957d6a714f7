/*
 * Talks to an HTTP leaderboard service whose addresses come from application properties. fetchMidn
 * stores an id in the static midnId, submitScore sends a name and score with it, and fetchScores
 * downloads '#'-separated rows and copies them into entries. Results for the caller are reported
 * as text in the static statusMessage. Each request keeps its connection and stream in instance
 * fields, and closeConnection closes and clears them in a finally block, so one instance can run
 * only one request at a time. fetchMidn has to run first, because the other requests put midnId
 * into their URLs as it stands.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import main.GameMIDlet;

public final class HighScoreClient {

    /**
     * The "ac" query value of the latest request.
     */
    private String action = null;

    /**
     * Raw row strings from the last parseScores, leaderboardSize slots long; slots after the last
     * row stay null.
     */
    private String[] rows = null;

    /**
     * Static text describing the outcome of the latest request.
     */
    public static String statusMessage = "";

    /**
     * The stream and connection of the running request; closeConnection closes and nulls them.
     */
    private InputStream input = null;

    private HttpConnection connection = null;

    /**
     * Progress or error text of the latest step.
     */
    private String log;

    /**
     * Copy of statusMessage after parsing; fetchScores fills entries only when it equals "YES".
     */
    private String result = null;

    /**
     * Allocated up front so that fetchScores can set fields by index; entries past a shorter new
     * list keep their old values.
     */
    public ScoreEntry[] entries = new ScoreEntry[Config.leaderboardSize];

    /**
     * Number of '#'-terminated rows found by the last parse.
     */
    public int entryCount;

    /**
     * Id from fetchMidn, or "" when the service returned an empty body.
     */
    public static String midnId;

    public HighScoreClient() {
        for (byte b = 0; b < Config.leaderboardSize; ++b) {
            this.entries[b] = new ScoreEntry();
        }

    }

    /**
     * Only name and score are percent-encoded; midnId and the gameid property go into the URL
     * unchanged.
     */
    public final void submitScore(String name, String score) {
        this.action = "SubmitScore";
        String midn = HighScoreClient.midnId;
        String gameId = GameMIDlet.instance.getAppProperty("gameid");
        String url = GameMIDlet.instance.getAppProperty("leaderboardURL");
        url = url + "?" + "ac=" + this.action + "&midn=" + midn
                + "&gameid=" + gameId + "&name=" + encodeParam(name)
                + "&score=" + encodeParam(score);

        try {
            if (!url.startsWith("http://")
                    && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            // When the open fails, the method returns with statusMessage left as it was.
            this.connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
            System.out.println("httpConnect done " + this.connection);
        } catch (Exception e) {
            this.log = e.getMessage();
            System.out.println(e);
            e.printStackTrace();
            return;
        }

        try {
            try {
                System.out.println("conn.getResponseCode() "
                        + this.connection.getResponseMessage());
                if (this.connection.getResponseCode() == HttpConnection.HTTP_OK) {
                    this.input = this.connection.openInputStream();
                    byte[] buffer = new byte[128];
                    int length = 0;

                    int read;
                    // Reads at most 128 bytes and stops early when read returns -1 at the end of
                    // the stream.
                    while (length < 128 && (read = this.input.read(buffer,
                            length, 128 - length)) >= 0) {
                        length += read;
                    }

                    this.input.close();
                    // Any "NO" in the body means not ranked, and any other body, including an
                    // empty one, means ranked; "YES" has no "NO" in it, so it counts as ranked.
                    if (new String(buffer, 0, length).indexOf("NO") == -1) {
                        HighScoreClient.statusMessage = "You are among the top 10 Scoreres.";
                    } else {
                        HighScoreClient.statusMessage = "You are not among the top 10 Scoreres.";
                    }
                } else {
                    this.log = "Response Not ok";
                    HighScoreClient.statusMessage = "Connection failed, Please try again later.";
                }

                this.connection.close();
            } catch (IOException e) {
                HighScoreClient.statusMessage = "Connection failed. Please try again later.";
                return;
            }
        } finally {
            closeConnection();
        }

    }

    // Percent-encodes a value for use in a query string.
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        // getBytes uses the platform default charset, and a null value returns null, which the URL
        // then shows as "null".
        byte[] bytes = value.getBytes();
        StringBuffer out = new StringBuffer(bytes.length);
        for (int k = 0; k < bytes.length; k++) {
            // The mask turns signed bytes into 0..255, so byte -61 becomes 195 and is written as
            // "%C3"; a space (32) becomes "%20".
            int c = bytes[k] & 0xFF;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == '-' || c == '_'
                    || c == '.' || c == '~') {
                out.append((char) c);
            } else {
                out.append('%');
                out.append("0123456789ABCDEF".charAt(c >> 4));
                out.append("0123456789ABCDEF".charAt(c & 0xF));
            }
        }
        return out.toString();
    }

    /**
     * Reads the id body into a 128-byte buffer; a longer body makes the index go past the buffer,
     * which the generic catch reports as "Connection Error.".
     */
    public final void fetchMidn() {
        String url = GameMIDlet.instance.getAppProperty("midnURL");

        try {
            if (!url.startsWith("http://")
                    && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            this.connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
            this.log = "conn created";
        } catch (Exception e) {
            HighScoreClient.statusMessage = "Connection Error.";
            return;
        }

        try {
            this.connection.getResponseCode();
            this.input = this.connection.openInputStream();
            int length = 0;
            final byte[] buffer = new byte[128];

            // Casting read() to byte makes the -1 end marker and a 0xFF data byte look the same,
            // so either one ends the loop.
            byte value = (byte) this.input.read();
            buffer[0] = value;

            while (value != -1) {
                buffer[length] = value;
                ++length;
                value = (byte) this.input.read();
                this.log = this.log + value;
            }

            this.input.close();
            String response;
            if (!(response = new String(buffer, 0, length)).equals("")
                    && response.length() > 0) {
                HighScoreClient.midnId = response;
                // Keeps the trimmed text after the first space, so "OK 42" gives "42"; with no
                // space, indexOf gives -1 and the whole trimmed body is kept.
                HighScoreClient.midnId = response.substring(
                        response.indexOf(' ') + 1, response.length()).trim();
                return;
            }

            HighScoreClient.midnId = "";
            return;
        } catch (IOException e) {
            HighScoreClient.statusMessage = "Connection Error.";
            return;
        } catch (Exception e) {
            HighScoreClient.statusMessage = "Connection Error.";
            return;
        } finally {
            closeConnection();
        }
    }

    /**
     * Closes the stream first and then the connection, nulling each field so that later calls skip
     * it; close errors are swallowed.
     */
    private void closeConnection() {
        try {
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
        } catch (IOException e) {
            this.log = e.getMessage();
        }

        try {
            if (this.connection != null) {
                this.connection.close();
                this.connection = null;
            }
        } catch (IOException e) {
            ;
        }
    }

    /**
     * Downloads the score list, parses it into rows and copies at most leaderboardSize name,score
     * pairs into entries.
     */
    public final void fetchScores() {
        this.action = "ScoreBoard";
        this.log = "getting midn n gameid";
        String gameId = GameMIDlet.instance.getAppProperty("gameid");
        this.log = "midn n gameid set";
        String url = GameMIDlet.instance
                .getAppProperty("leaderboardURL");
        url = url + "?" + "ac=" + this.action + "&midn="
                + HighScoreClient.midnId + "&gameid=" + gameId;
        System.out.println("url..." + url);

        try {
            if (!url.startsWith("http://")
                    && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            this.connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
            this.log = "conn created";
        } catch (Exception e) {
            HighScoreClient.statusMessage = "Connection Error.";
            return;
        }

        try {
            this.connection.getResponseCode();
            this.input = this.connection.openInputStream();
            int length = 0;
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream(256);

            // As in fetchMidn, a 0xFF byte stops reading the same way end of stream does.
            byte value = (byte) this.input.read();

            while (value != -1) {
                buffer.write(value);
                ++length;
                value = (byte) this.input.read();
                this.log = this.log + value;
            }

            this.input.close();
            String response = new String(buffer.toByteArray(), 0, length);
            // parseScores returns "YES" or "NO"; if it throws, the message and result both become
            // "Connection Error.".
            HighScoreClient.statusMessage = "";

            try {
                HighScoreClient.statusMessage = this
                        .parseScores(response);
            } catch (Exception e) {
                HighScoreClient.statusMessage = "Connection Error.";
            } finally {
                this.result = HighScoreClient.statusMessage;
            }
        } catch (IOException e) {
            HighScoreClient.statusMessage = "Connection Error.";
        } catch (Exception e) {
            HighScoreClient.statusMessage = "Connection Error.";
        } finally {
            closeConnection();
        }

        if (this.rows != null) {
            // Stops at the first null row, so three parsed rows fill entries 0..2 and then return
            // when row 3 is null.
            if (this.result.equals("YES")) {
                int count;
                if ((count = this.rows.length) >= Config.leaderboardSize) {
                    count = Config.leaderboardSize;
                }

                for (int k = 0; k < count; ++k) {
                    String row;
                    if ((row = this.rows[k]) == null) {
                        return;
                    }

                    // Each row must hold a comma: "Ann, 120" gives the name "Ann" and the score
                    // 120, and a row without one throws out of this method.
                    this.entries[k].name = row.substring(0,
                            row.indexOf(",")).trim();
                    this.entries[k].score = Integer
                            .parseInt(row.substring(
                                    row.indexOf(",") + 1,
                                    row.length()).trim());
                }

            }
        }
    }

    /**
     * Splits the response into the text between consecutive '#' marks and skips anything before
     * the first one.
     */
    private String parseScores(String response) {
        int row = 0;
        this.result = null;
        this.rows = null;
        String text = response;
        // With no '#' at all, start becomes 0 and the loop finds nothing, so the result is "YES"
        // with no rows.
        int start = response.indexOf("#") + 1;
        int length = text.length();
        this.entryCount = 0;
        String outcome;
        if (length > 0) {
            try {
                // A response with more rows than this array holds throws again inside the catch,
                // and fetchScores reports that as "Connection Error.".
                this.rows = new String[Config.leaderboardSize];

                for (row = 0; row < length
                        && text.indexOf('#', start) != -1; ++row) {
                    int end = text.indexOf('#', start);
                    this.rows[row] = text.substring(start, end).trim();
                    // A row never contains '#', so adding it to the text leaves later searches
                    // unchanged.
                    text = text + this.rows[row];
                    start = end + 1;
                    ++this.entryCount;
                }

                return "YES";
            } catch (Exception e) {
                this.rows[row] = text.substring(start).trim();
                outcome = "YES";
            }
        } else {
            // An empty response leaves rows null, so fetchScores changes no entries.
            outcome = "NO";
        }

        return outcome;
    }
}
