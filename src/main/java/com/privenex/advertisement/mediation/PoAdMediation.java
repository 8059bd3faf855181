/*
 * Holds the vendor priority order for an ad group plus one ad interface per vendor, and picks
 * which vendor to request next. Call initAdMediationPriority, then createADInterface, before
 * mediationAdNetwork; until then the interface list is empty and mediation returns null. Loaders
 * call mediationAdNetwork with null to start and with the failed interface to continue, and
 * isAvailableErrorForMediation decides whether a failure may continue the chain.
 */
package com.privenex.advertisement.mediation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.privenex.advertisement.POAdvertisementGroupUtil;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.factory.POADInterfaceFactory;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.util.DeviceUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;

public class PoAdMediation {
    @NonNull
    private Context mContext;
    @NonNull
    private PoAdNoFillDataChecker mAdNoFillDataChecker;
    /**
     * Vendor order from the group's priority list; only ever appended to, so repeated init calls
     * add duplicates.
     */
    @NonNull
    private ArrayList<POAdvertisementDefine.AdVendor> mMediationPriority;
    /**
     * One interface per priority entry, in the same order; positions here define "next" in
     * getNextPriorityInterface.
     */
    @NonNull
    private LinkedList<POAdvertisementInterface> mADInterfaceList;

    public PoAdMediation(@NonNull Context context, @NonNull PoAdNoFillDataChecker adNoFillDataChecker) {
        mContext = context;
        mAdNoFillDataChecker = adNoFillDataChecker;
        mMediationPriority = new ArrayList<>();
        mADInterfaceList = new LinkedList<>();
    }

    public void initAdMediationPriority(PoAdvertisementGroupInfo adGroupInfo) {
        if(adGroupInfo != null) {
            // Null group info leaves the priority unchanged; otherwise each vendor type is
            // converted and appended in list order.
            List<PoAdvertisementGroupInfo.PoAdVendorType> list = (List<PoAdvertisementGroupInfo.PoAdVendorType> ) adGroupInfo.vendorPriorityList.clone();

            Observable<PoAdvertisementGroupInfo.PoAdVendorType> observable = Observable.from(list);
            observable.map(poAdVendorType -> POAdvertisementGroupUtil.convertAdvendorType(poAdVendorType))
                    .subscribe(adVendor -> mMediationPriority.add(adVendor));
        }
    }

    public void createADInterface() {
        Observable<POAdvertisementDefine.AdVendor> observable = Observable.from(mMediationPriority);
        // With no scheduler set, Observable.from runs on the calling thread, so the list is filled
        // when this returns; a second call appends a second set of interfaces.
        observable.map(adVendor -> POADInterfaceFactory.createAdvertisementInterface(mContext, adVendor))
                .subscribe(adInterface -> mADInterfaceList.add(adInterface));
    }

    @Nullable
    public POAdvertisementInterface mediationAdNetwork(POAdvertisementInterface preADInterface, POAdvertisementDefine.AdType adType) {
        // Walks forward from preInterface, skipping each vendor whose no-fill record is still
        // inside the checker's window. E.g. list [A, B, C], preInterface A, B blocked: B is
        // skipped and C is returned; if C were blocked too the result is null.
        POAdvertisementInterface adInterface = getNextPriorityInterface(preADInterface);

        while (adInterface != null) {
            if(mAdNoFillDataChecker.hasNoFillDataPreTime(adType, adInterface.getAdVendor()))
                adInterface = getNextPriorityInterface(adInterface);
            else
                break;
        }

        return adInterface;
    }

    @Nullable
    private POAdvertisementInterface getNextPriorityInterface(POAdvertisementInterface preADInterface) {
        POAdvertisementInterface adInterface = null;

        // When the list holds no null entry, a null preInterface gives -1 and then index 0, the
        // first interface. An interface not in the list yields null, and the last one gives size
        // and so null, e.g. size 3, preInterface at 2: 3 equals size.
        int indexOfADInterface = mADInterfaceList.indexOf(preADInterface);
        if(indexOfADInterface != -1 || preADInterface == null) {
            indexOfADInterface += 1;

            if(indexOfADInterface != mADInterfaceList.size())
                adInterface = mADInterfaceList.get(indexOfADInterface);
        }

        return adInterface;
    }

    public boolean isAvailableErrorForMediation(POAdvertisementDefine.AdErrorResult adErrorResult) {
        // NETWORK_ERROR continues the chain only while the device reports a network; any error not
        // listed ends the chain.
        return adErrorResult == POAdvertisementDefine.AdErrorResult.INTERNAL_ERROR ||
                adErrorResult == POAdvertisementDefine.AdErrorResult.NO_FILLED_AD ||
                adErrorResult == POAdvertisementDefine.AdErrorResult.SERVER_ERROR ||
                adErrorResult == POAdvertisementDefine.AdErrorResult.NOT_ALLOWED_MINIMUM_INTERVAL ||
                adErrorResult == POAdvertisementDefine.AdErrorResult.INVALID_REQUEST ||
                adErrorResult == POAdvertisementDefine.AdErrorResult.MEDIATION_ERROR ||
                adErrorResult == POAdvertisementDefine.AdErrorResult.UNKNOWN_ERROR ||
                adErrorResult == POAdvertisementDefine.AdErrorResult.NOT_IMPLEMENT_ERROR ||
                (adErrorResult == POAdvertisementDefine.AdErrorResult.NETWORK_ERROR && DeviceUtil.isNetworkEnable(mContext));
    }
}
