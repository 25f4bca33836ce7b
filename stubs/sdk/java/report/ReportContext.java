// Stand-in for the Alipay SDK's report context, which no registry serves.
package report;

public class ReportContext {
}
