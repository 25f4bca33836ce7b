// Stand-in for the Xiaomi push SDK's message meta, which no registry serves.
package app.network.adapter;

import java.util.Map;

public class MessageMeta {
    public Map<String, String> extra;
}
