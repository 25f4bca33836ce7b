// Stand-in for a vendor ID service result holder, which no registry serves.
package holder;

public class ResultHolder {
    public Object value;

    public ResultHolder(int kind, boolean unused) {
    }
}
