/*
 * Tests the Glide-facing parts of MultiPurposeAdapter and TypedPayload, and the decoder lookup in
 * LocalWebPayManager. Loaders are not called directly: loaderFor registers a factory in a fresh
 * Glide Registry and takes the loader that Glide builds from it, and fetch runs that loader's
 * DataFetcher and returns what it delivered. The other tests use the adapter as a bitmap pool, a
 * disk cache and a GIF encoder, read big-endian shorts from a TypedPayload, and trace which
 * resource classes the registry offers for a given data class.
 */
package app.network.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableResource;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import registry.RegistryEntry;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {
    // a 1x1 GIF
    static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 1, 0,
            0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};

    @Rule
    public TemporaryFolder dirs = new TemporaryFolder();

    final Application app = RuntimeEnvironment.getApplication();

    // runs a fetcher to its end: the bytes it delivered, or its failure
    static Object fetch(DataFetcher<?> fetcher) throws Exception {
        // A one-slot array lets the anonymous callback pass its result back. The slot is read
        // right after loadData returns, so fetch relies on fetchers that call back before
        // returning.
        Object[] outcome = new Object[1];
        fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<Object>() {
            @Override
            public void onDataReady(Object data) {
                try {
                    // The stream is read inside the callback, before cleanup runs and may close
                    // it.
                    outcome[0] = ((InputStream) data).readAllBytes();
                } catch (Exception e) {
                    outcome[0] = e;
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                outcome[0] = e;
            }
        });
        fetcher.cleanup();
        return outcome[0];
    }

    // the loader Glide's registry builds from the factory, next to Glide's own HTTP loader
    @SuppressWarnings("unchecked")
    static <M> ModelLoader<M, InputStream> loaderFor(M model, Class<M> modelClass, ModelLoaderFactory factory) {
        Registry registry = new Registry();
        // Glide's HTTP loader is registered so that a factory can get a GlideUrl loader from the
        // registry when it builds its own.
        registry.append(GlideUrl.class, InputStream.class, new HttpGlideUrlLoader.Factory());
        registry.append(modelClass, InputStream.class, factory);
        // get(0) is the loader built from the given factory, because only that entry is registered
        // for the model's class.
        return (ModelLoader<M, InputStream>) registry.getModelLoaders(model).get(0);
    }

    @Test
    public void urlLoaderFactoryLoadsTheImageFromItsUrl() throws Exception {
        // The server sends the GIF bytes for /a.gif on a free loopback port, and finally stops it
        // even if an assertion fails.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.gif", exchange -> {
            exchange.sendResponseHeaders(200, GIF.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(GIF);
            }
        });
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/a.gif");
            ModelLoader<URL, InputStream> loader = loaderFor(url, URL.class, new MultiPurposeAdapter(0));

            assertTrue(loader.handles(url));
            // The fetched bytes must equal the served GIF byte for byte.
            assertArrayEquals(GIF, (byte[]) fetch(loader.buildLoadData(url, 1, 1, new Options()).fetcher));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void poolAllocatesAndRecyclesCacheKeepsNothing() {
        MultiPurposeAdapter adapter = new MultiPurposeAdapter(0);
        // get creates a bitmap of exactly the requested size and config, and getDirty does the
        // same for ARGB_8888.
        Bitmap bitmap = adapter.get(4, 3, Bitmap.Config.RGB_565);
        assertEquals(4, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
        assertEquals(Bitmap.Config.RGB_565, bitmap.getConfig());
        assertEquals(Bitmap.Config.ARGB_8888, adapter.getDirty(2, 2, Bitmap.Config.ARGB_8888).getConfig());
        // put recycles the bitmap it receives.
        adapter.put(bitmap);
        assertTrue(bitmap.isRecycled());

        // The writer reports success, yet get afterwards returns null, so nothing is kept in the
        // disk cache.
        adapter.put(new GlideUrl("http://host/a.gif"), file -> true);
        assertNull(adapter.get(new GlideUrl("http://host/a.gif")));
    }

    @Test
    public void gifEncoderWritesTheGifsOwnBytes() throws Exception {
        MultiPurposeAdapter adapter = new MultiPurposeAdapter(0);
        ByteBuffer data = ByteBuffer.wrap(GIF);
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(adapter), header, data);
        GifDrawable gif = new GifDrawable(app, decoder, UnitTransformation.get(), 1, 1,
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The encoded file must still begin at the first byte of the GIF, so encode cannot depend
        // on where the decoder now stands.
        decoder.advance(); // the decoder has moved on in its data
        File file = dirs.newFile("a.gif");

        // SOURCE means the GIF's original data is written unchanged rather than re-encoded from
        // frames.
        assertEquals(EncodeStrategy.SOURCE, adapter.getEncodeStrategy(new Options()));
        assertTrue(adapter.encode(new GifDrawableResource(gif), file, new Options()));
        assertArrayEquals(GIF, Files.readAllBytes(file.toPath()));

        // A target inside a missing directory makes encode return false instead of throwing.
        assertFalse(adapter.encode(new GifDrawableResource(gif), new File(dirs.getRoot(), "no/dir/a.gif"), new Options()));
    }

    @Test
    public void assetAndContentLoadersFetchThroughTypedPayload() throws Exception {
        Uri asset = Uri.parse("file:///android_asset/images/android-logo-mask.png");
        ModelLoader<Uri, InputStream> assets = loaderFor(asset, Uri.class, new TypedPayload(5, app.getAssets()));
        assertTrue(assets.handles(asset));
        assertFalse(assets.handles(Uri.parse("file:///sdcard/a.png")));
        try (InputStream expected = app.getAssets().open("images/android-logo-mask.png")) {
            assertArrayEquals(expected.readAllBytes(), (byte[]) fetch(assets.buildLoadData(asset, 1, 1, new Options()).fetcher));
        }

        Uri photo = Uri.parse("content://com.example.photos/1");
        // Type 6 wraps the ContentResolver. The Robolectric shadow is given the GIF bytes for this
        // URI, and that only has to happen before the fetch runs.
        ModelLoader<Uri, InputStream> content = loaderFor(photo, Uri.class, new TypedPayload(6, app.getContentResolver()));
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(GIF));
        assertTrue(content.handles(photo));
        assertArrayEquals(GIF, (byte[]) fetch(content.buildLoadData(photo, 1, 1, new Options()).fetcher));

        Uri thumb = Uri.parse("content://media/external/images/media/1");
        ModelLoader<Uri, InputStream> thumbs = loaderFor(thumb, Uri.class, new TypedPayload(7, app));
        assertTrue(thumbs.handles(thumb));
        assertFalse(thumbs.handles(photo));
    }

    @Test
    public void shortsAreReadBigEndianWithinTheLimit() {
        // The limit of 4 makes only bytes 0 to 3 readable, although the array holds 6.
        TypedPayload payload = new TypedPayload(new byte[] {0x01, 0x02, (byte) 0xFF, (byte) 0xFE, 0x7F, 0x7F}, 4);
        assertEquals(0x0102, payload.getShortAt(0));
        // The bytes 0xFF and 0xFE read as the signed short -2, which differs from the -1 returned
        // past the limit.
        assertEquals((short) 0xFFFE, payload.getShortAt(2));
        assertEquals(-1, payload.getShortAt(3)); // would read past the limit
        assertEquals(-1, payload.getShortAt(4));
    }

    static RegistryEntry entry(Class data, Class resource) {
        RegistryEntry entry = new RegistryEntry();
        entry.dataClass = data;
        entry.resourceClass = resource;
        return entry;
    }

    @Test
    public void decoderRegistryFindsResourceClassesForDataInBucketOrder() {
        // getSubscriberList returns the list for a bucket name, and each entry below maps a data
        // class to the resource class it decodes to.
        LocalWebPayManager registry = new LocalWebPayManager(new HashMap(), new ArrayList());
        registry.getSubscriberList("Gif").add(entry(InputStream.class, GifDrawable.class));
        registry.getSubscriberList("Bitmap").add(entry(InputStream.class, Bitmap.class));
        registry.getSubscriberList("Bitmap").add(entry(ByteBuffer.class, Bitmap.class));
        registry.getSubscriberList("BitmapDrawable").add(entry(InputStream.class, BitmapDrawable.class));
        registry.getSubscriberList("Gif").add(entry(ByteBuffer.class, GifDrawable.class));

        // FileInputStream fits the InputStream entries, and of their resource classes only
        // GifDrawable and BitmapDrawable are Drawables, so Bitmap is left out.
        assertEquals(List.of(GifDrawable.class, BitmapDrawable.class),
                registry.findMatchingSubscribers(FileInputStream.class, Drawable.class));
        assertEquals(List.of(GifDrawable.class, Bitmap.class, BitmapDrawable.class),
                registry.findMatchingSubscribers(InputStream.class, Object.class));
        // The Gif bucket's ByteBuffer entry was added last yet comes first, so results follow
        // bucket order, not the order entries were added.
        assertEquals(List.of(GifDrawable.class, Bitmap.class),
                registry.findMatchingSubscribers(ByteBuffer.class, Object.class));
        // No entry's data class accepts a String, so the list is empty.
        assertEquals(List.of(), registry.findMatchingSubscribers(String.class, Object.class));
    }
}
