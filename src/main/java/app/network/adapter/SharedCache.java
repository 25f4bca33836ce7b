/*
 * Provides one static, process-wide Hashtable for shared entries; Hashtable synchronizes each
 * call.
 */
package app.network.adapter;

import java.util.Hashtable;

public abstract class SharedCache
{
	public static final Hashtable cache = new Hashtable();
}
