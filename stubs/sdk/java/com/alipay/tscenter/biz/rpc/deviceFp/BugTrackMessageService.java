// Stand-in for the Alipay security SDK's bug-track RPC service, which no registry serves.
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {
}
