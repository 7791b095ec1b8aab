// Stand-in for the payment app's quick-pay service interface, as the module calls it.
package com.chinaums.pppay.quickpay.service;

import android.os.Bundle;
import com.chinaums.pppay.quickpay.service.IUmsQuickPayResultListener;

interface IUmsQuickPayService {
    void payOrder(in Bundle args, IUmsQuickPayResultListener listener);
}
