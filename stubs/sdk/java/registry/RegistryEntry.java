// Stand-in for Glide's resource registry entry, which Glide keeps private.
package registry;

public class RegistryEntry {
    public Class dataClass, resourceClass;
}
