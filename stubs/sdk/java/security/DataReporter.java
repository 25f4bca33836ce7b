// Stand-in for the Alipay security SDK's data reporter, which no registry serves.
package security;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public class DataReporter {
    public static DataReportResult lastResult;
    public Object service;
}
