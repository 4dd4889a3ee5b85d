/*
 * Fetches a URL with a GET request and returns the whole body decoded as UTF-8 text. It throws
 * IOException for any status other than 200, and connect and read waits are limited to five
 * seconds each. The body is read in 4 KB chunks until the end of the stream, and the finally block
 * closes the streams and disconnects on both success and failure.
 */
package game.app.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil {
    public static String httpGet(String url) throws IOException {
        HttpURLConnection conn = null;
        InputStream input = null;
        ByteArrayOutputStream output = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code != 200) {
                throw new IOException("HTTP GET Request Failed with Error code : " + code);
            }
            input = conn.getInputStream();
            output = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
            return output.toString("UTF-8");
        } finally {
            if (output != null) {
                output.close();
            }
            if (input != null) {
                input.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
