/*
 * Bundles unrelated helpers behind one class. execute runs an OkHttp Request through
 * HttpURLConnection and rebuilds an OkHttp Response, with writeBody streaming any request body.
 * The Glide hooks pool nothing, cache nothing and write GIF data to files. updateCardPadding syncs
 * a card drawable with its CardView. getId fetches a device identifier (oaid), either by binding a
 * vendor service or through IdentifierManager. The static HTTP methods share only the connection,
 * and the instance methods hold no state beyond the final mode.
 */
package app.network.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import androidx.cardview.widget.CardView;

import card.RoundedCardDrawable;
import card.ShadowPadding;
import delegate.CardDelegate;
import huawei.HuaWeiIdentifier;
import idprovider.IdProvider;
import app.worker.BooleanCheck;
import vivo.IdObserver;
import vivo.IdentifierManager;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.UrlLoader;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import com.meizu.cloud.pushinternal.DebugLogger;

import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Several unrelated interfaces share one class. Only getId reads mode, so mode picks the
 * device-identifier path and every other method behaves the same for any mode.
 */
public class MultiPurposeAdapter
        implements BitmapPool, BooleanCheck, ModelLoaderFactory, IdProvider, Option.CacheKeyUpdater, ResourceEncoder, Encoder,
        DiskCache
{
    public static volatile MultiPurposeAdapter instance;
    /**
     * Set once by a constructor; getId takes its bound-service branch only for the value 6.
     */
    public final int mode;
    
    public MultiPurposeAdapter(int n) {
        mode = n;
    }
    
    /**
     * Both arguments are ignored and mode is fixed to 2, which sends getId down its default
     * branch.
     */
    public MultiPurposeAdapter(int[] values, ValueAnimator animator) {
        mode = 2;
    }
    
    /**
     * Runs the request synchronously on the calling thread, which can block up to 60 s to connect
     * plus 60 s per read. Status, message, headers and body are wrapped into a Response.
     */
    public static Response execute(Request request) throws IOException {
        URL localURL = new URL(request.url().toString());
        // The stats tag is set only on API 26 and later, and it stays on the calling thread after
        // this method returns.
        if (Build.VERSION.SDK_INT >= 26) {
            TrafficStats.setThreadStatsTag(2006537699);
        }
        HttpURLConnection localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
        // Redirect handling follows the process-wide HttpURLConnection default, not a per-request
        // choice.
        localHttpURLConnection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        localHttpURLConnection.setConnectTimeout(60000);
        localHttpURLConnection.setReadTimeout(60000);
        // Caching is off, so each call goes to the server.
        localHttpURLConnection.setUseCaches(false);
        localHttpURLConnection.setDoInput(true);
        Headers localHeaders = request.headers();
        // The case-insensitive set sends a name repeated in different case only once.
        TreeSet localTreeSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        int j = localHeaders.size();
        int i = 0;
        while (i < j) {
            localTreeSet.add(localHeaders.name(i));
            i += 1;
        }
        Iterator localIterator = Collections.unmodifiableSet(localTreeSet).iterator();
        while (localIterator.hasNext()) {
            String name = (String) localIterator.next();
            // Headers.get returns the last value for the name, so a header that appears several
            // times is sent with only its last value.
            String value = localHeaders.get(name);
            String message = "current header name " + name + " value " + value;
            // The logged message includes header values, so it is logged only when debug logging
            // is on for the tag.
            if (Log.isLoggable("AndroidNetworking", Log.DEBUG)) {
                DebugLogger.i("AndroidNetworking", message);
            }
            localHttpURLConnection.addRequestProperty(name, value);
        }
        // The five listed names map to codes 1 to 5; any other name, such as OPTIONS, gets 0 and
        // is sent as GET.
        String method = request.method();
        if ("POST".equals(method)) {
            j = 1;
        } else if ("PUT".equals(method)) {
            j = 2;
        } else if ("DELETE".equals(method)) {
            j = 3;
        } else if ("HEAD".equals(method)) {
            j = 4;
        } else if ("PATCH".equals(method)) {
            j = 5;
        } else {
            j = 0;
        }
        if (j != 0) {
            if (j != 1) {
                if (j != 2) {
                    if (j != 3) {
                        if (j != 4) {
                            if (j == 5) {
                                localHttpURLConnection.setRequestMethod("PATCH");
                                writeBody(localHttpURLConnection, request);
                            } else {
                                throw new IllegalStateException("Unknown method type.");
                            }
                        } else {
                            // HEAD and DELETE never write a body, even when the request carries
                            // one.
                            localHttpURLConnection.setRequestMethod("HEAD");
                        }
                    } else {
                        localHttpURLConnection.setRequestMethod("DELETE");
                    }
                } else {
                    localHttpURLConnection.setRequestMethod("PUT");
                    writeBody(localHttpURLConnection, request);
                }
            } else {
                localHttpURLConnection.setRequestMethod("POST");
                writeBody(localHttpURLConnection, request);
            }
        } else {
            localHttpURLConnection.setRequestMethod("GET");
        }
        // getResponseCode sends the request and waits for the status line, so any body must be
        // fully written before this call.
        int responseCode = localHttpURLConnection.getResponseCode();
        String responseMessage = localHttpURLConnection.getResponseMessage();
        Response.Builder localBuilder = new Response.Builder().protocol(Protocol.HTTP_1_1);
        localBuilder.code(responseCode);
        localBuilder.headers(localHeaders);
        // A null status message becomes an empty string because the builder requires a non-null
        // message.
        localBuilder.message(responseMessage == null ? "" : responseMessage);
        localBuilder.request(request);
        ResponseBody localBody;
        if (!localHttpURLConnection.getDoInput()) {
            localBody = null;
        } else {
            int k = localHttpURLConnection.getResponseCode();
            InputStream inputStream;
            // getInputStream throws for error statuses, so non-2xx bodies are read from
            // getErrorStream instead. That stream is null when the server sent no body, which then
            // gives an empty body.
            if ((k >= 200) && (k < 300)) {
                inputStream = localHttpURLConnection.getInputStream();
            } else {
                inputStream = localHttpURLConnection.getErrorStream();
            }
            if (inputStream == null) {
                inputStream = new ByteArrayInputStream(new byte[0]);
            }
            // The content type is left null and the length -1 marks it as unknown. The body
            // streams from the open connection, so it is read only when the caller consumes it.
            localBody = ResponseBody.create(Okio.buffer(Okio.source(inputStream)), null, -1);
        }
        localBuilder.body(localBody);
        // build throws IllegalStateException for a null request or a code below 0.
        return localBuilder.build();
    }
    
    public static void writeBody(HttpURLConnection paramHttpURLConnection,
                                  Request request) throws IOException {
        // A null body writes nothing and leaves output disabled, so a POST without a body goes out
        // empty.
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            paramHttpURLConnection.setDoOutput(true);
            // Content-Type is set before getOutputStream because request properties can no longer
            // change once the connection is open for output.
            paramHttpURLConnection.addRequestProperty("Content-Type", requestBody.contentType().toString());
            OutputStream outputStream = paramHttpURLConnection.getOutputStream();
            if (outputStream == null) {
                throw new IllegalArgumentException("out == null");
            }
            BufferedSink sink = Okio.buffer(Okio.sink(outputStream));
            requestBody.writeTo(sink);
            // Closing the sink also closes the connection's output stream, which ends the request
            // body.
            sink.close();
        }
    }
    
    /**
     * True for null or any String and false otherwise: check(null) gives true, check(5) gives
     * false.
     */
    @Override
    public Boolean check(Object paramObject) {
        boolean b;
        if (!(paramObject instanceof String) && paramObject != null) {
            b = false;
        } else {
            b = true;
        }
        return Boolean.valueOf(b);
    }
    
    /**
     * The writer is never called, so nothing reaches disk, and get(Key) below always misses with
     * null.
     */
    @Override
    public void put(Key key, DiskCache.Writer writer) {
    }
    
    /**
     * Nothing is pooled, so each call makes a new bitmap; getDirty does the same.
     */
    @Override
    public Bitmap get(int paramInt1, int paramInt2, Bitmap.Config paramConfig) {
        return Bitmap.createBitmap(paramInt1, paramInt2, paramConfig);
    }
    
    /**
     * Adds nothing to the digest, so this option never changes a cache key.
     */
    @Override
    public void update(byte[] paramArrayOfByte, Object paramObject, MessageDigest paramMessageDigest) {}
    
    @Override
    public Bitmap getDirty(int paramInt1, int paramInt2, Bitmap.Config paramConfig) {
        return Bitmap.createBitmap(paramInt1, paramInt2, paramConfig);
    }
    
    /**
     * Always SOURCE, whatever the options.
     */
    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return EncodeStrategy.SOURCE;
    }
    
    @Override
    public void trimMemory(int paramInt) {
    }
    
    @Override
    public void clearMemory() {
    }
    
    /**
     * Recycles the bitmap at once, so a caller must not use a bitmap after handing it back.
     */
    @Override
    public void put(Bitmap paramBitmap) {
        paramBitmap.recycle();
    }
    
    @Override
    public File get(Key key) {
        return null;
    }

    @Override
    public void delete(Key key) {
    }

    @Override
    public void clear() {
    }

    /**
     * No pooling, so no size.
     */
    @Override
    public long getMaxSize() {
        return 0;
    }

    @Override
    public void setSizeMultiplier(float multiplier) {
    }

    @Override
    public void teardown() {
    }
    
    /**
     * Copies the card's padding and its two padding flags into the background drawable, then sets
     * the card's shadow padding to match.
     */
    public void updateCardPadding(CardDelegate cardDelegate, float paramFloat) {
        RoundedCardDrawable drawable = (RoundedCardDrawable) cardDelegate.background;
        CardView localCardView = (CardView) cardDelegate.cardView;
        boolean bool1 = localCardView.getUseCompatPadding();
        boolean bool2 = localCardView.getPreventCornerOverlap();
        // The drawable is rebuilt and invalidated only when the padding, compat padding or
        // corner-overlap value changed, so repeat calls with the same values do no work.
        if ((paramFloat != drawable.padding) || (drawable.insetForPadding != bool1) || (drawable.insetForRadius != bool2)) {
            drawable.padding = paramFloat;
            drawable.insetForPadding = bool1;
            drawable.insetForRadius = bool2;
            drawable.updateBounds(null);
            drawable.invalidateSelf();
        }
        if (!localCardView.getUseCompatPadding()) {
            // Without compat padding, no space is kept around the card for the shadow.
            cardDelegate.setShadowPadding(0, 0, 0, 0);
        } else {
            drawable = (RoundedCardDrawable) cardDelegate.background;
            paramFloat = drawable.padding;
            float f = drawable.radius;
            // Values are rounded up, so a horizontal shadow of 3.2 becomes 4. Left and right both
            // get i, and top and bottom both get j.
            int i = (int) Math.ceil(ShadowPadding.horizontal(paramFloat, f, localCardView.getPreventCornerOverlap()));
            int j = (int) Math.ceil(ShadowPadding.vertical(paramFloat, f, localCardView.getPreventCornerOverlap()));
            cardDelegate.setShadowPadding(i, j, i, j);
        }
    }
    
    /**
     * Wraps the factory's GlideUrl-to-InputStream loader, so URL models load through the same
     * stream loader.
     */
    @Override
    public ModelLoader build(MultiModelLoaderFactory factory) {
        return new UrlLoader(factory.build(GlideUrl.class, InputStream.class));
    }
    
    /**
     * Writes the GIF's raw byte buffer straight to the file; paramObject must be a Resource
     * holding a GifDrawable, or the cast throws. An IOException returns false and is logged at
     * warning level only when that tag allows it; other exceptions propagate.
     */
    @Override
    public boolean encode(Object paramObject, File paramFile, Options options) {
        boolean bool = false;
        GifDrawable gif = (GifDrawable) ((Resource) paramObject).get();
        try {
            ByteBufferUtil.toFile(gif.getBuffer(), paramFile);
            bool = true;
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
        }
        return bool;
    }
    
    @Override
    public String getId(Context context) {
        // Every mode other than 6 takes the default branch.
        switch (mode) {
            case 6: {
                HuaWeiIdentifier identifier = new HuaWeiIdentifier(0);
                Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                intent.setPackage("com.huawei.hwid");
                // If the bind call fails, the method returns null without trying a transaction.
                boolean bound = context.bindService(intent, identifier, Context.BIND_AUTO_CREATE);
                String str = null;
                if (bound) {
                    String oaid;
                    try {
                        IBinder binder = identifier.getBinder();
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                            // Sends the first transaction with the interface token; readException
                            // rethrows a remote failure, which the outer catch turns into null.
                            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                            reply.readException();
                            oaid = reply.readString();
                        } finally {
                            // Both parcels are recycled even when transact throws.
                            reply.recycle();
                            data.recycle();
                        }
                    } catch (Exception e) {
                        // Any failure returns null, and the finally block still unbinds the
                        // service.
                        return str;
                    } finally {
                        context.unbindService(identifier);
                    }
                    str = oaid;
                }
                return str;
            }
            
            default: {
                String str = null;
                // A null context gives null.
                if (context != null) {
                    IdentifierManager.getInstance(context);
                    // supported is read after each getInstance call, and an oaid already cached is
                    // returned without a query.
                    if (IdentifierManager.supported) {
                        IdentifierManager.getInstance(context);
                        if (IdentifierManager.supported) {
                            str = IdentifierManager.oaid;
                            if (str == null) {
                                // With no cached value, a query runs and a content observer is
                                // registered once, covering descendants, for the identifier URI,
                                // so a later change can update oaid. The value read afterwards may
                                // still be null.
                                IdentifierManager.query(0);
                                if (IdentifierManager.observer == null) {
                                    Context appContext = IdentifierManager.appContext;
                                    IdentifierManager manager = IdentifierManager.instance;
                                    IdObserver observer = new IdObserver(null, 0);
                                    observer.manager = manager;
                                    observer.type = 0;
                                    IdentifierManager.observer = observer;
                                    appContext.getContentResolver()
                                            .registerContentObserver(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                                            true, IdentifierManager.observer);
                                }
                                str = IdentifierManager.oaid;
                            }
                        }
                    }
                }
                return str;
            }
        }
    }
}
