/*
 * Points the app at a loopback server whose every path answers 200 with the same HTML page. It
 * then checks that sharing a content shows that page's text to the user as a toast.
 */
package net.welvivia.dogdrip;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import net.welvivia.dogdrip.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The site answering with something that is not JSON (a maintenance page, say). */
public class NotJsonTest extends AppTest {
    private static final String PAGE = "<html>점검 중입니다</html>";
    private static HttpServer site;

    @BeforeClass
    public static void serveAPage() throws IOException {
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            byte[] body = PAGE.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        site.start();
        System.setProperty(DogdripApplication.BASE_URL_PROPERTY, "http://127.0.0.1:" + site.getAddress().getPort());
    }

    @AfterClass
    public static void stopSite() {
        site.stop(0);
    }

    @Test
    public void theAnswerReachesTheUserAsIs() {
        loginAs("auth-minsu-7f3a91", "민수");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showContent(main, "1001", "s");
        main.findViewById(R.id.btShare).performClick();
        clickSheet(0);
        // The toast must carry the body exactly as served.
        waitFor(() -> PAGE.equals(ShadowToast.getTextOfLatestToast()));
    }
}
