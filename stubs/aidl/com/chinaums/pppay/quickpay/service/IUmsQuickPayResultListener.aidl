// Stand-in for the payment app's result listener interface, as the module implements it.
package com.chinaums.pppay.quickpay.service;

import android.os.Bundle;

interface IUmsQuickPayResultListener {
    void umsServiceResult(in Bundle result);
}
