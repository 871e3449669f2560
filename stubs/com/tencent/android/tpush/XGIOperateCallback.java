// Stand-in for XG push's XGIOperateCallback (not served by any registry; push is not rebuilt here).
package com.tencent.android.tpush;

public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
