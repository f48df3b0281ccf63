package weldefen.android.view.billing;

import weldefen.android.view.ActivityBase;

/**
 * 用户中心; 本渠道由 SDK 的帐号管理代替.
 */
public class InvoiceActivity extends ActivityBase {
}
