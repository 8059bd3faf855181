package com.privenex.payment.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.privenex.billing.module.billing.BillingConstants;
import com.privenex.billing.module.billing.BillingManager;
import com.privenex.billing.module.skulist.SkuRowData;
import com.privenex.common.dialog.DialogListener;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.firebase.remoteconfig.FirebaseRemoteConfigModule;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PoLinkServiceUtil;
import com.privenex.util.PreferencesUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 광고제거 Fragment
 */
public class FmtPaymentAdFree extends Fragment implements View.OnClickListener, BillingManager.BillingUpdatesListener {

    // 광고 제거 SkuRowData (광고제거 sku 관련 정보)와 구매 관련 정보
    private SkuRowData mAdFreeSkuRowData;
    /**
     * Non-null once an owned purchase of the ad-removal sku has been found; the sku-details
     * callback then leaves the button disabled.
     */
    private Purchase mAdFreePurchaseData;

    // 구글인앱 결제 관련
    private BillingManager mBillingManager;

    // UI
    private View mView;
    private Button mPurchaseBtn;
    private ProgressBar mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied
        // against the container.
        mView = inflater.inflate(R.layout.fmt_payment_contraint, null);
        mPurchaseBtn = (Button)mView.findViewById(R.id.purchase);
        mPurchaseBtn.setOnClickListener(this);
        mProgress = (ProgressBar)mView.findViewById(R.id.progress);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The public key comes from Remote Config rather than the APK and is handed to
        // BillingManager.
        String licenseKey = FirebaseRemoteConfigModule.getInstance().getConfigValue("inapp_purchase_rsa_public_key");    // Remote Config 에서 결제 공개키를 가져온다.
        mBillingManager = new BillingManager(getActivity(), this, licenseKey);
        // Rooting 체크
        if ( DeviceUtil.isRooted() )
            showUnableRootingDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 구글과 Billing Connect가 되어있으면 결제 항목 목록을 가져온다.
        if (mBillingManager != null && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponse.OK) {
            mBillingManager.queryPurchases();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // billing connection 해제
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Billing 연결이 초기화되었으면 광고제거 결제진행
        if ( mBillingManager != null && mBillingManager.getBillingClientResponseCode() > -1 ) {
            mBillingManager.initiatePurchaseFlow(mAdFreeSkuRowData.getSku(), mAdFreeSkuRowData.getSkuType());
        }
    }

    /**
     * Billing 연결 설정이 끝나면 호출 - 광고제거 sku 상세 정보를 요청한다.
     */
    @Override
    public void onBillingClientSetupFinished() {

        // 광고 제거 sku 상세 데이터 요청
        List<String> skuIdList = BillingConstants.getSkuList(BillingClient.SkuType.INAPP);
            // The response can arrive after the activity is gone, hence the activity check before
            // touching views.
            mBillingManager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuIdList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {

                    if (getActivity() == null || getActivity().isDestroyed())
                        return;

                    // sku 상세 데이터 요청에 성공한 경우
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        // Only a result of exactly one sku is handled; zero or several leave the
                        // progress bar showing and the button unchanged.
                        if ( skuDetailsList.size() == 1 ) {    // 광고제거 sku가 1개일경우에만 처리함
                            SkuDetails skuDetails = skuDetailsList.get(0);
                            // Keeps the "purchased" state set by onPurchasesUpdated if purchases
                            // came back before the sku details.
                            if ( mAdFreePurchaseData == null ) {
                                mPurchaseBtn.setEnabled(true);
                                mPurchaseBtn.setText(getString(R.string.purchaseNow, skuDetails.getPrice()));
                            }
                            mProgress.setVisibility(View.GONE);
                            mAdFreeSkuRowData = new SkuRowData(skuDetails, BillingClient.SkuType.INAPP);
                        }

                    // sku 상세데이터 요청에 실패했을 경우
                    } else {
                        showBillingErrorPopup(getString(R.string.errorSkuDetail, responseCode));
                    }
                }
            });
    }

    @Override
    public void onConsumeFinished(String token, int result) {}

    /**
     * 결제가 이루어지거나, 결제 목록을 조회했을때 호출된다.
     *
     * @param purchases 결제 정보 목록
     */
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {

        // Views and context are only touched while the activity is alive.
        if (getActivity() == null || getActivity().isDestroyed())
            return;

        // 결제관련해서 가져온 리스트를 필터링
        boolean isPurchaseRemoveAd = false;
        // The flag stays false unless a matching purchase has state 0, so an empty list stores
        // false over any earlier true.
        for (Purchase purchase : purchases) {
            // 광고제거가 결제가 되어있는지 검사한다.
            if (purchase.getSku().equals("com.privenex.office.reader.team.remove.ads")) {
                // A parse failure returns -1 and counts as not purchased.
                int purchaseState = getPurchaseState(purchase);
                if (purchaseState == 0) {    // 결제되었으면 광고제거 여부를 true로
                    mProgress.setVisibility(View.GONE);
                    mAdFreePurchaseData = purchase;
                    mPurchaseBtn.setEnabled(false);
                    mPurchaseBtn.setText(getString(R.string.purchased));
                    isPurchaseRemoveAd = true;
                }
            }
        }

        // 결제관련 데이터를 로컬에 저장한다.
        PreferencesUtil.setAppPreferencesBool(getContext(), "PURCHASE_PREF", "IS_PURCHASE_AD_FREE", isPurchaseRemoveAd);
    }

    /**
     * 결제 목록 쿼리가 실패된 경우 - 팝업으로 결제 실패 알림
     *
     * @param result BillingResponse Code.
     */
    @Override
    public void onQueryPurchaseFail(int result) {
        // No popup once the activity is gone or finishing its destroy.
        if (getActivity() == null || getActivity().isDestroyed())
            return;
        showBillingErrorPopup(getString(R.string.errorQueryPurchaseList, result));
    }

    /**
     * 결제가 실패된 경우 - 팝업으로 결제 실패 알림
     *
     * @param result BillingResponse Code.
     */
    @Override
    public void onPurchaseFail(int result) {
        if (getActivity() == null || getActivity().isDestroyed())
            return;
        showBillingErrorPopup(getString(R.string.errorPurchase, result));
    }

    /**
     * 구글 결제 상태 값 확인
     *
     * @param purchase
     *
     * @return 구글 결제 상태값 (0:결제완료 / 파싱 실패시 -1)
     */
    private int getPurchaseState(Purchase purchase) {
        // -1 is returned only when the JSON cannot be parsed; optInt yields 0 for a missing
        // "purchaseState" key.
        int purchaseState = -1;
        try {
            JSONObject jsonObj = new JSONObject(purchase.getOriginalJson());
            purchaseState = jsonObj.optInt("purchaseState");   //결제 상태 - 0:결제완료
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return purchaseState;
    }

    /**
     * 디바이스가 Root Device일 경우 결제 불가 팝업을 띄우고, 확인시 Activity를 닫는다.
     */
    private void showUnableRootingDevice() {
        // Only a positive click finishes the activity; the dialog is not cancelable, so the user
        // cannot dismiss it any other way.
        Dialog dialog = DlgFactory.createDefaultDialog(getContext(),
                    getString(R.string.adFree), 0, getString(R.string.unablePurchaseRootingDevice),
                    getString(R.string.confirm), null,
                    null, false, new DialogListener() {
                        @Override
                        public void onClickDialogItem(boolean bPositive, boolean bNegative, boolean bNeutral, int currentOrientation) {
                            if ( bPositive )
                                if (getActivity() != null)
                                    getActivity().finish();
                        }
                    });
            dialog.setCancelable(false);
            dialog.show();
    }

    /**
     * 아래의 경우 결제 에러 팝업을 띄운다.
     * 1. Query SkuDetail Fail
     * 2. Query Purchase List Fail
     * 3. Purchase Fail.
     *
     * @param message Error 원인별로 다른 Popup 메세지.
     */
    private void showBillingErrorPopup(String message) {
        // The neutral button opens customer support; confirm only closes the dialog.
        Dialog dialog = DlgFactory.createDefaultDialog(getContext(),
                getString(com.vungle.mediation.R.string.app_name), 0, message,
                getString(R.string.confirm), null,
                getString(R.string.string_billing_restore_ask), false, new DialogListener() {
                    @Override
                    public void onClickDialogItem(boolean bPositive, boolean bNegative, boolean bNeutral, int currentOrientation) {
                        if ( bNeutral ) {
                            PoLinkServiceUtil.openCustomerSupport(PoLinkServiceUtil.CUSTOMER_SUPPORT_URL_TYPE.CS_URL_DEFAULT);
                        }
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
    }
}
