/*
 * Holds one cloud account's service type, id and token, fixed at construction. Two accounts are
 * equal when their type and id match, whatever their tokens.
 */
package com.privenex.filemanager.webstorage;

import android.text.TextUtils;

/**
 * A signed-in cloud account: its service type (an index of WebStorageAPI's lists), account name
 * and access token.
 */
public class Account {
    private final int mType;
    private final String mAccountId;
    private final String mToken;

    public Account(int type, String accountId, String token) {
        mType = type;
        mAccountId = accountId;
        mToken = token;
    }

    public int getType() {
        return mType;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Account))
            return false;
        Account other = (Account) obj;
        // TextUtils.equals counts two null ids as equal.
        return mType == other.mType && TextUtils.equals(mAccountId, other.mAccountId);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal accounts hash alike; type 2 with a null id
        // gives 62.
        return mType * 31 + (mAccountId != null ? mAccountId.hashCode() : 0);
    }
}
