// Stand-in for the Meizu push SDK's context holder, which no registry serves.
package support;

public class ContextHolder {
    public Object context;
}
