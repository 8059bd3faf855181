/*
 * Builds the drawer's row list and turns row taps into listener calls. updateStorageList rebuilds
 * mRows from the storage probes, the registered cloud accounts and the ad-free state. The adapter
 * draws directly from mRows, and onClickRow dispatches on each Row's kind. Rows are first built in
 * onActivityCreated, after the fragment binds to its UI controller. isSelected asks that
 * controller which storage is shown, to mark the current row. The other update methods only
 * redraw, which re-reads the selection and the settings row's new-notice flag.
 */
package com.privenex.service.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uicontrol.UiCloudAccountListDialogFragment;
import com.privenex.service.inf.UIHomeControllerChannel;
import com.privenex.service.ponotice.PoRssNewNotice;
import com.privenex.util.PoLinkServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigator drawer: the storages the home screen can show (local storage, SD card when
 * present, USB, Recent, Favorite, all documents, each cloud account), then "add cloud", the
 * ad-free offer, premium and the ad options for users with ads, and settings with its new-notice
 * mark.
 */
public class FmtHomeNavigator extends FmtPOCloudBase {
    public static final String TAG = FmtHomeNavigator.class.getSimpleName();

    public interface FmtHomeNavigatorListener {
        void onClickStorage(EStorageType storage, Account account, boolean isRegist);

        void onClickAddCloud();

        void onClickSetting();

        void onClickAdFreeBanner();

        void onClickPremium();

        void onClickAdOptionSetting();

        void onClickHomeScreen();

        void onClickCommunication();
    }

    /**
     * Row kinds that onClickRow dispatches on; the values only need to differ from one another.
     */
    private static final int ROW_STORAGE = 0;
    private static final int ROW_ADD_CLOUD = 1;
    private static final int ROW_AD_FREE = 2;
    private static final int ROW_SETTING = 3;
    private static final int ROW_PREMIUM = 4;
    private static final int ROW_AD_OPTION = 5;

    /**
     * One drawer entry. storage is set only for ROW_STORAGE rows, and account only for cloud rows.
     * title is already resolved text and icon is a drawable id.
     */
    private static class Row {
        final int kind;
        final EStorageType storage;
        final Account account;
        final String title;
        final int icon;

        Row(int kind, EStorageType storage, Account account, String title, int icon) {
            this.kind = kind;
            this.storage = storage;
            this.account = account;
            this.title = title;
            this.icon = icon;
        }
    }

    private FmtHomeNavigatorListener mListener;
    /**
     * Shared by the adapter and the click handler: list position N is mRows.get(N).
     */
    private final ArrayList<Row> mRows = new ArrayList<>();
    private NavigatorAdapter mAdapter;

    public void setFmtHomeNavigatorListener(FmtHomeNavigatorListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_home_navigator, container, false);
        ListView listView = view.findViewById(R.id.lvNavigator);
        mAdapter = new NavigatorAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, v, position, id) -> onClickRow(mRows.get(position)));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mUIController = onFragmentBinded(TAG, this);
        updateStorageList();
    }

    @Override
    public void onDestroy() {
        onFragmentUnbinded(TAG, this);
        super.onDestroy();
    }

    private void onClickRow(Row row) {
        if (mListener == null)
            return;
        switch (row.kind) {
            case ROW_STORAGE:
                // isRegist is always false from here. Cloud rows pass their account; built-in
                // storages pass null.
                mListener.onClickStorage(row.storage, row.account, false);
                break;
            case ROW_ADD_CLOUD:
                mListener.onClickAddCloud();
                break;
            case ROW_AD_FREE:
                mListener.onClickAdFreeBanner();
                break;
            case ROW_SETTING:
                mListener.onClickSetting();
                break;
            case ROW_PREMIUM:
                mListener.onClickPremium();
                break;
            case ROW_AD_OPTION:
                mListener.onClickAdOptionSetting();
                break;
        }
    }

    /**
     * Builds the rows again: storages present now, cloud accounts registered now.
     */
    public void updateStorageList() {
        // A detached fragment cannot resolve strings, so no rows are built then; onActivityCreated
        // calls this again once the fragment is attached.
        if (getContext() == null)
            return;
        mRows.clear();
        mRows.add(new Row(ROW_STORAGE, EStorageType.SDCard, null, getString(R.string.storage_local), R.drawable.nav_ico_local));
        // The SD card row is added only when a card path is found.
        if (FmFileDefine.SD_CARD_PATH() != null)
            mRows.add(new Row(ROW_STORAGE, EStorageType.ExtSdcard, null, getString(R.string.storage_sdcard), R.drawable.nav_ico_sdcard));
        mRows.add(new Row(ROW_STORAGE, EStorageType.USB, null, getString(R.string.storage_usb), R.drawable.nav_ico_usb));
        mRows.add(new Row(ROW_STORAGE, EStorageType.Recent, null, getString(R.string.storage_recent), R.drawable.nav_ico_recent));
        mRows.add(new Row(ROW_STORAGE, EStorageType.Favorite, null, getString(R.string.storage_favorite), R.drawable.nav_ico_favorite));
        mRows.add(new Row(ROW_STORAGE, EStorageType.AllDocument, null, getString(R.string.storage_all_document), R.drawable.nav_ico_all_document));
        // One row per account, in the order the database returns them. Two accounts of one cloud
        // type give two rows with the same type name and different ids in parentheses.
        List<Account> accounts = UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter.getInstance(getContext()).getAccounts();
        for (Account account : accounts) {
            EStorageType type = WebStorageAPI.getInstance().getStorageType(account.getType());
            // Accounts whose type the web storage API maps to Unknown get no row.
            if (type != EStorageType.Unknown)
                mRows.add(new Row(ROW_STORAGE, type, account, type.toString() + " (" + account.getAccountId() + ")", R.drawable.nav_ico_cloud));
        }
        mRows.add(new Row(ROW_ADD_CLOUD, null, null, getString(R.string.add_cloud), R.drawable.nav_ico_add_cloud));
        // The ad-free, premium and ad option rows appear only for users who still see ads.
        if (!PoLinkServiceUtil.isAdFreeUser(getContext())) {
            mRows.add(new Row(ROW_AD_FREE, null, null, getString(R.string.adFree), R.drawable.nav_ico_ad_free));
            mRows.add(new Row(ROW_PREMIUM, null, null, getString(R.string.premium), R.drawable.nav_ico_ad_free));
            mRows.add(new Row(ROW_AD_OPTION, null, null, getString(R.string.setting_ad_mute), R.drawable.nav_ico_setting));
        }
        mRows.add(new Row(ROW_SETTING, null, null, getString(R.string.setting), R.drawable.nav_ico_setting));
        // Before onCreateView there is no adapter; the rows are kept and shown once the list view
        // is created.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * getView computes the selection on each draw, so a redraw is all that is needed after the
     * current storage changes.
     */
    public void updateStorageSelectState() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * getView queries the notice flag on each draw, so a redraw picks up its new value.
     */
    public void updateNewNoticeFlag() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * A change in ad-free state adds or removes rows, so the list is rebuilt rather than only
     * redrawn.
     */
    public void checkAdFreeBanner() {
        updateStorageList();
    }

    /**
     * Only storage rows can be selected, and only once the bound controller is a
     * UIHomeControllerChannel.
     */
    private boolean isSelected(Row row) {
        if (row.kind != ROW_STORAGE || !(mUIController instanceof UIHomeControllerChannel))
            return false;
        EStorageType current = ((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType();
        if (current != row.storage)
            return false;
        // A built-in storage matches by type alone. A cloud row must also match the account its
        // type carries, so of two accounts of one type only the active one is marked.
        return row.account == null || row.account.equals(current.getCloudAccount());
    }

    private class NavigatorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and every part of the row is set below, so nothing from
            // the previous row remains.
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_navigator, parent, false);
            Row row = mRows.get(position);
            ((ImageView) view.findViewById(R.id.ivNaviIcon)).setImageResource(row.icon);
            ((TextView) view.findViewById(R.id.tvNaviTitle)).setText(row.title);
            // Only the settings row can show the new-notice mark, and the flag is queried on each
            // draw.
            boolean newNotice = row.kind == ROW_SETTING && PoRssNewNotice.hasNewNotice(parent.getContext());
            view.findViewById(R.id.ivNaviNew).setVisibility(newNotice ? View.VISIBLE : View.GONE);
            // Recomputed on each draw from the controller's current storage.
            view.setActivated(isSelected(row));
            return view;
        }
    }
}
