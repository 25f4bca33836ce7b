// Stand-in for the Alipay security SDK's data-report request, which no registry serves.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportRequest {
}
