/*
 * Bundles many unrelated callbacks in one class. An int type code chosen at construction and an
 * untyped value field decide what each instance holds, and each interface method casts value to
 * the kind it expects, so an instance must only be used through the methods that match its value.
 * Constructors fill value with a file, a byte buffer, an ordered string map, a status object or a
 * registry of extension providers read from classpath resources. The other methods zip files,
 * serialize to JSON, build image loaders, size a collapsed button, page a pager and apply window
 * insets; mismatched use fails with ClassCastException.
 */
package app.network.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.model.stream.MediaStoreImageThumbLoader;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.CollapsedSizes;
import com.google.android.material.internal.ViewUtils;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import callback.MessageCallback;
import errors.ErrorReporter;
import layout.SizeProvider;
import status.StatusSerializer;
import util.StringUtils;

public final class TypedPayload implements AccessibilityViewCommand, ModelLoaderFactory,
		AssetUriLoader.AssetFetcherFactory, UriLoader.LocalUriFetcherFactory, SizeProvider, StatusSerializer,
		ViewUtils.OnApplyWindowInsetsListener {
	/**
	 * Holds the type-0 instance that getInstance creates lazily.
	 */
	public static TypedPayload cachedInstance;
	public static TypedPayload cachedHolder;
	public final int type;
	/**
	 * Its kind depends on type and constructor: for example a File for zipFiles, a ByteBuffer for
	 * type 9, a LinkedHashMap for type 17, or a LinkedList when used as the stats queue.
	 */
	public Object value;

	public TypedPayload(int type, Object value) {
		this.type = type;
		this.value = value;
	}

	public void zipFiles(String dirPath, ArrayList fileNames) throws IOException {
		// value must be a File, as set by the String constructor with a type other than 17.
		// Missing parent directories of the archive are created first.
		File output = (File) this.value;
		if (!output.exists()) {
			output.getParentFile().mkdirs();
		}
		ArrayList<File> fileList = new ArrayList<>();
		for (String fileName : (ArrayList<String>) fileNames) {
			File file = new File(StringUtils.concat(dirPath, "/", fileName));
			// Names that don't exist under dirPath are skipped without error.
			if (file.exists()) {
				fileList.add(file);
			}
		}
		// Closing the stream at the end of the block writes the archive's central directory. Each
		// listed file or directory becomes a top-level entry.
		try (ZipOutputStream zipOutput = new ZipOutputStream(
				new BufferedOutputStream(new FileOutputStream(output), 1048576))) {
			for (File file : fileList) {
				addToZip(file, "", zipOutput);
			}
		}
	}

	/**
	 * Adds a file or a directory tree to the archive; files of 10 MB or more are skipped.
	 */
	public static void addToZip(File sourceFile, String basePath, ZipOutputStream zipOut) throws IOException {
		// The entry path is basePath, a separator and the file name, or just the name when
		// basePath is blank. Example: basePath "logs" and file "a.txt" give "logs" +
		// File.separator + "a.txt".
		String relativePath = StringUtils.newBuilder(basePath)
				.append(basePath.trim().length() == 0 ? "" : File.separator)
				.append(sourceFile.getName()).toString();
		// Directories add no entry of their own, so an empty directory leaves nothing in the
		// archive; their children recurse with the longer path.
		if (sourceFile.isDirectory()) {
			File[] listFiles = sourceFile.listFiles();
			for (File file : listFiles) {
				addToZip(file, relativePath, zipOut);
			}
		} else {
			DebugLogger.i("ZipTask", "current file " + relativePath + "/" + sourceFile.getName()
					+ " size is " + (sourceFile.length() / 1024) + "KB");
			if (sourceFile.length() < 10485760L) {
				byte[] buffer = new byte[1048576];
				try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(sourceFile),
						1048576)) {
					// The entry opens only after the input stream has opened, and an unreadable
					// file throws out of the whole zip.
					zipOut.putNextEntry(new ZipEntry(relativePath));
					while (true) {
						int bytesRead = inputStream.read(buffer);
						if (bytesRead == -1)
							break;
						zipOut.write(buffer, 0, bytesRead);
					}
				}
				zipOut.flush();
				// Each entry is closed before the next putNextEntry.
				zipOut.closeEntry();
			}
		}
	}

	public TypedPayload(int type) {
		this.type = type;

		// Type 14 leaves value null, and 15 and 17 make an empty Object or map. Every other type,
		// including 0 from getInstance, builds the extension-provider registry below.
		switch (type) {
		case 14: {
			break;
		}
		case 15: {
			value = new Object();
			// The main-looper Handler is created with a MessageCallback tied to this instance and
			// is not kept in a field.
			new Handler(Looper.getMainLooper(), new MessageCallback(5, this));
			break;
		}
		case 17: {
			value = new LinkedHashMap();
			break;
		}
		default: {
			// Reads the providers listed in META-INF/smack.providers; only the extension providers are kept.
			ConcurrentHashMap extensionProviders = new ConcurrentHashMap();
			value = extensionProviders;
			ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
			try {
				// Both this class's loader and the thread's context loader are searched, with
				// nulls dropped. If they are the same loader, each resource is read twice, and the
				// containsKey checks keep the first entry for each tag.
				ClassLoader[] classLoaderArr = { this.getClass().getClassLoader(),
						Thread.currentThread().getContextClassLoader() };
				ArrayList arrayList = new ArrayList();
				for (int i = 0; i < 2; i++) {
					ClassLoader classLoader = classLoaderArr[i];
					if (classLoader != null) {
						arrayList.add(classLoader);
					}
				}
				ClassLoader[] classLoaderArr2 = (ClassLoader[]) arrayList
						.toArray(new ClassLoader[arrayList.size()]);
				for (ClassLoader classLoader2 : classLoaderArr2) {
					Enumeration<URL> resources = classLoader2.getResources("META-INF/smack.providers");
					while (resources.hasMoreElements()) {
						URL nextElement = resources.nextElement();
						InputStream inputStream = null;
						try {
							inputStream = nextElement.openStream();
							XmlPullParser newPullParser = XmlPullParserFactory.newInstance().newPullParser();
							newPullParser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces",
									true);
							newPullParser.setInput(inputStream, "UTF-8");
							int eventType = newPullParser.getEventType();
							do {
								if (eventType == XmlPullParser.START_TAG) {
									String elementName;
									String namespace;
									// Each provider element is read by fixed steps. Two next()
									// calls move past whitespace to the next child, whose text is
									// taken in order as element name, namespace and class name.
									// Any other layout misreads the fields or throws.
									if (newPullParser.getName().equals("iqProvider")) {
										newPullParser.next();
										newPullParser.next();
										elementName = newPullParser.nextText();
										newPullParser.next();
										newPullParser.next();
										namespace = newPullParser.nextText();
										newPullParser.next();
										newPullParser.next();
										String className = newPullParser.nextText();
										String tag = buildXmlTag(elementName, namespace);
										// IqProvider subtypes are stored as instances, IqPacket
										// subtypes as Class objects, and other classes are
										// ignored.
										if (!concurrentHashMap.containsKey(tag)) {
											try {
												Class<?> cls = Class.forName(className);
												if (IqProvider.class.isAssignableFrom(cls)) {
													concurrentHashMap.put(tag, cls.newInstance());
												} else if (IqPacket.class.isAssignableFrom(cls)) {
													concurrentHashMap.put(tag, cls);
												}
											} catch (ClassNotFoundException e) {
												e.printStackTrace();
											}
										}
									} else if (newPullParser.getName().equals("extensionProvider")) {
										newPullParser.next();
										newPullParser.next();
										elementName = newPullParser.nextText();
										newPullParser.next();
										newPullParser.next();
										namespace = newPullParser.nextText();
										newPullParser.next();
										newPullParser.next();
										String extensionClassName = newPullParser.nextText();
										String extensionTag = buildXmlTag(elementName, namespace);
										if (!extensionProviders.containsKey(extensionTag)) {
											try {
												Class<?> cls2 = Class.forName(extensionClassName);
												// Classes assignable to the first checked type are
												// stored as new instances made with their
												// no-argument constructor. PacketExtension subtypes
												// are stored as Class objects, and any other class
												// is ignored. Only a missing class is skipped here;
												// other reflection failures reach the outer catch
												// and end the scan.
												if (com.xiaomi.push.service.q1_2.class
														.isAssignableFrom(cls2)) {
													extensionProviders.put(extensionTag, cls2.newInstance());
												} else if (PacketExtension.class
														.isAssignableFrom(cls2)) {
													extensionProviders.put(extensionTag, cls2);
												}
											} catch (ClassNotFoundException e2) {
												e2.printStackTrace();
											}
										}
									}
								}
								eventType = newPullParser.next();
							} while (eventType != XmlPullParser.END_DOCUMENT);
						} finally {
							try {
								// If openStream threw, inputStream is still null, and the
								// resulting NullPointerException is swallowed here.
								inputStream.close();
							} catch (Exception e3) {
							}
						}
					}
				}
			} catch (Exception e4) {
				// Any parse or instantiation error stops the scan of all remaining resources;
				// providers already stored stay in value.
				e4.printStackTrace();
			}
			break;
		}
		}

	}

	public TypedPayload(byte[] bArr, int i) {
		this.type = 9;
		// Reads are big-endian, and bytes from index i onward lie beyond the limit.
		this.value = (ByteBuffer) ((Buffer) ByteBuffer.wrap(bArr).order(ByteOrder.BIG_ENDIAN)).limit(i);
	}

	public short getShortAt(int n) {
		ByteBuffer byteBuffer = (ByteBuffer) this.value;
		// Absolute read at n. The bounds test uses remaining(), which equals the limit while the
		// position is 0. Example with limit 10: n = 8 reads bytes 8 and 9, and n = 9 returns -1. A
		// stored 0xFFFF also reads as -1.
		return (byteBuffer.remaining() - n < 2) ? (short) -1 : byteBuffer.getShort(n);
	}

	public TypedPayload(String string, int i) {

		this.type = i;

		switch (i) {
		case 17: {
			this.value = new LinkedHashMap();
			try {
				// Expects an array of [key, value] pairs, the form that serialize writes.
				// Duplicate keys keep their first position with the last value, and after a parse
				// error the pairs read so far remain.
				JSONArray jSONArray = new JSONArray(string);
				for (int i2 = 0; i2 < jSONArray.length(); i2++) {
					JSONArray jSONArray2 = jSONArray.getJSONArray(i2);
					((LinkedHashMap) this.value).put(jSONArray2.getString(0),
							jSONArray2.getString(1));
				}
			} catch (Throwable th) {
				ErrorReporter.report(th);
			}
			break;
		}

		default: {
			// Any other type treats the string as a file path, which zipFiles then uses.
			value = new File(string);
			break;
		}

		}

	}

	/**
	 * Synchronized so that concurrent first calls share one instance; building the type-0 instance
	 * runs the provider scan.
	 */
	public static synchronized TypedPayload getInstance() {
		if (cachedInstance == null) {
			cachedInstance = new TypedPayload(0);
		}
		return cachedInstance;
	}

	public static String buildXmlTag(String elementName, String namespace) {
		StringBuilder builder = StringUtils.newBuilder("<", elementName, "/>");
		// The namespace part is added only for a non-null element name, so the key joins element
		// and namespace and the same element under two namespaces gets two keys.
		if (elementName != null) {
			builder.append("<");
			builder.append(namespace);
			builder.append("/>");
		}
		return builder.toString();
	}

	@Override

	public boolean perform(View v, AccessibilityViewCommand.CommandArguments arguments) {
		// Moves to the following page. The move happens only when user input is enabled on the
		// pager, yet the action reports handled either way.
		int i = ((ViewPager2) v).getCurrentItem() + 1;
		ViewPager2 vp2 = (ViewPager2) v;
		if (vp2.isUserInputEnabled()) {
			vp2.setCurrentItem(i, true);
		}
		return true;

	}

	@Override
	public final String serialize() {

		switch (type) {
		default: {

			// Every type except 16 writes value as a JSON array of [key, value] pairs in insertion
			// order; for example, a map a→1 gives [["a","1"]]. Any error returns an empty array.
			try {
				JSONArray jSONArray = new JSONArray();
				for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.value).entrySet()) {
					JSONArray jSONArray2 = new JSONArray();
					jSONArray2.put(entry.getKey()).put(entry.getValue());
					jSONArray.put(jSONArray2);
				}
				return jSONArray.toString();
			} catch (Throwable th) {
				ErrorReporter.report(th);
				return new JSONArray().toString();
			}

		}
		case 16: {

			SubTagsStatus basicPushStatus = (SubTagsStatus) value;

			DebugLogger.i("StatusSerialize",
					"register status serialize subTagsStatusToString start, SubTagsStatus="
							+ basicPushStatus);
			String statusText = null;
			try {
				// The helper call fills the base status fields. push_id is added only when
				// non-empty, and tag_list only when the list is non-null.
				JSONObject b = com.meizu.cloud.pushsdk.platform.message.a_2
						.b(new JSONObject(), basicPushStatus);
				if (!TextUtils.isEmpty(basicPushStatus.getPushId())) {
					b.put("push_id", basicPushStatus.getPushId());
				}
				if (basicPushStatus.getTagList() != null) {
					JSONArray jSONArray = new JSONArray();
					JSONObject jSONObject2;
					for (int i = 0; i < basicPushStatus.getTagList().size(); i++) {
						jSONObject2 = new JSONObject();
						jSONObject2.put("tag_id",
							basicPushStatus.getTagList().get(i).getTagId());
						jSONObject2.put("tag_name",
							basicPushStatus.getTagList().get(i).getTagName());
						jSONArray.put(jSONObject2);
					}
					b.put("tag_list", jSONArray);
				}
				statusText = b.toString();
				DebugLogger.i("StatusSerialize",
						"register status serialize subTagsStatusToString success, statusText="
								+ statusText);
			} catch (JSONException e) {
				DebugLogger.e(
						"StatusSerialize",
						"register status serialize subTagsStatusToString error, "
								+ e.getMessage());
				e.printStackTrace();
			}
			// Returns null when building the JSON failed.
			return statusText;

		}

		}
	}

	@Override
	public String getKey() {
		return "sub_tags_status";
	}

	@Override
	public String getExtraKey() {
		return "extra_app_push_sub_tags_status";
	}

	@Override
	public BasicPushStatus getStatus() {
		// The cast fails unless value is a SubTagsStatus, as it is for type 16.
		return (SubTagsStatus) value;
	}

	@Override
	public ModelLoader build(MultiModelLoaderFactory registry) {

		// Type 5 needs value to be an AssetManager and uses this as the asset fetcher factory.
		// Type 6 uses this as the local URI fetcher factory, which needs a ContentResolver in
		// value. Any other type needs a Context, and the registry argument is not used.
		switch (type) {
		case 5: {
			return new AssetUriLoader((AssetManager) this.value, this);
		}
		case 6: {
			return new UriLoader(this);
		}
		default:
			break;

		}

		return new MediaStoreImageThumbLoader((Context) this.value);
	}

	@Override
	public void teardown() {
	}

	public static TypedPayload ofCollectionInfo(int rowCount, int columnCount, int selectionMode) {
		// Type 13, wrapping a non-hierarchical CollectionInfo.
		return new TypedPayload(13,
				AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
	}

	@Override
	public DataFetcher buildFetcher(AssetManager manager, String path) {
		return new StreamAssetPathFetcher(manager, path);
	}

	@Override
	public int getCollapsedHeight() {
		// Height and size both come from CollapsedSizes.size, and padding and inset both come from
		// CollapsedSizes.padding, so each pair always matches.
		return CollapsedSizes.size((ExtendedFloatingActionButton) value);
	}

	@Override
	public ViewGroup.LayoutParams createLayoutParams() {
		ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) value;
		// A square with the collapsed size in both dimensions.
		return new ViewGroup.LayoutParams(CollapsedSizes.size(extendedFloatingActionButton),
				CollapsedSizes.size(extendedFloatingActionButton));
	}

	@Override
	public int getCollapsedPadding() {
		return CollapsedSizes.padding((ExtendedFloatingActionButton) value);
	}

	@Override
	public int getCollapsedSize() {
		return CollapsedSizes.size((ExtendedFloatingActionButton) value);
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets,
			ViewUtils.RelativePadding relativePadding) {

		// Stores the bottom system-window inset on the behavior and updates its peek height (both
		// private in Material, so reached by reflection). The insets are returned unchanged.
		int i = insets.getSystemWindowInsetBottom();
		BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) value;
		try {
			Field insetBottom = BottomSheetBehavior.class.getDeclaredField("insetBottom");
			insetBottom.setAccessible(true);
			insetBottom.setInt(bottomSheetBehavior, i);
			Method updatePeekHeight = BottomSheetBehavior.class.getDeclaredMethod("updatePeekHeight", boolean.class);
			updatePeekHeight.setAccessible(true);
			updatePeekHeight.invoke(bottomSheetBehavior, false);
		} catch (ReflectiveOperationException e) {
			// A missing or inaccessible member surfaces as IllegalStateException during inset
			// dispatch.
			throw new IllegalStateException(e);
		}
		return insets;
	}

	@Override
	public int getCollapsedInset() {
		return CollapsedSizes.padding((ExtendedFloatingActionButton) value);
	}

	@Override
	public DataFetcher build(Uri uri) {
		// value must be a ContentResolver for this fetcher.
		return new StreamLocalUriFetcher((ContentResolver) value, uri);
	}

}
