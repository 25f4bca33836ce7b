// Stand-in for the Alipay SDK's pay session, which no registry serves.
package payment;

import session.PayContext;

public class PaySession {
    public PayContext payContext;
}
