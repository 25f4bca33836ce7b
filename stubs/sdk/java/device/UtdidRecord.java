// Stand-in for the Alibaba UTDID SDK's device-id record, which no registry serves.
package device;

public class UtdidRecord {
    public String utdid;
}
