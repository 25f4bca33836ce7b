// Stand-in for the Alipay SDK's pay context, which no registry serves.
package session;

public class PayContext {
    public boolean activityCreated, fallbackUsed;
}
