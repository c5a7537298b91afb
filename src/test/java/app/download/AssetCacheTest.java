/*
 * Tests a CacheController built from a DiskCacheStore in the app cache's assets directory and a
 * FileDownloader. A local HttpServer counts hits and serves a fixed body. The first test expects
 * each download to fail before reaching the server, to be reported through onFailed, and to be
 * tried again on the next request. The second test writes files the way a finished download would.
 * It checks that they survive reopening the store and that the least recently used one is evicted
 * past the size limit.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The asset cache (CacheController over the disk cache and the file downloader).
 */
@RunWith(RobolectricTestRunner.class)
public class AssetCacheTest {
    private HttpServer server;
    /**
     * Atomic because the server's handler thread increments it while the test thread reads it.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Synchronized because onFailed may be called off the test thread while the test polls the
     * list.
     */
    private final List<String> failed = Collections.synchronizedList(new ArrayList<String>());
    private File dir;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "asset".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "assets");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Every call opens the same directory, so a new controller sees files an earlier one wrote;
     * the limit counts bytes, as the 6-byte files below show.
     */
    private CacheController open(long maxSize) {
        return new CacheController(DiskCacheStore.open(dir.getPath(), maxSize),
                new FileDownloader(RuntimeEnvironment.getApplication()));
    }

    // What the downloader does with a file it fetched: writes it where the cache said and reports it done
    private static void downloaded(CacheController cache, String name, String content) throws Exception {
        // openForWrite gives the path to write to; the listener is then told the name, with false,
        // as the downloader would report it.
        try (FileOutputStream out = new FileOutputStream(cache.store.openForWrite(name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        cache.listener.onDownloaded(name, false);
    }

    @Test
    public void downloadFromTheServerStopsAtTheHiddenRequestMethodAndMayBeAskedAgain() throws Exception {
        CacheController cache = open(1 << 20);
        cache.addListener(new CacheController.CacheListener() {
            @Override
            public void onSuccess(String resourceUrl) {
            }

            @Override
            public void onFailed(String resourceUrl) {
                failed.add(resourceUrl);
            }
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
        cache.queueDownload(url, false);
        // Up to 500 rounds of 10 ms, about 5 seconds, for the failure callback.
        for (int i = 0; i < 500 && failed.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList(url), failed);
        assertNull(cache.getCachedFile(url, false));
        // a failed asset is fetched again on the next request
        cache.queueDownload(url, false);
        for (int i = 0; i < 500 && failed.size() < 2; i++) {
            Thread.sleep(10);
        }
        assertEquals(2, failed.size());
        // No request ever reached the server: hits stayed at 0 through both attempts.
        assertEquals(0, hits.get());
    }

    @Test
    public void finishedDownloadIsServedFromDiskAfterReopeningAndTheOldestGoesWhenFull() throws Exception {
        // Limit 10: one 6-byte file fits, and a second 6-byte file brings the total to 12, which
        // pushes the first out.
        CacheController cache = open(10);
        downloaded(cache, "first", "123456");
        String path = cache.getCachedFile("first", false);
        assertNotNull(path);
        assertEquals("123456", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        // the app starts again: the file is still served from disk
        cache = open(10);
        assertEquals(path, cache.getCachedFile("first", false));
        // over the size limit the least recently used asset goes
        downloaded(cache, "second", "abcdef");
        assertNull(cache.getCachedFile("first", false));
        assertNotNull(cache.getCachedFile("second", false));
    }
}
