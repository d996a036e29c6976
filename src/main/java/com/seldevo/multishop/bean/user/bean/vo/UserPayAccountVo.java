/*
 * Carries one withdrawal account (id, issuing organisation, account number) between Android
 * components through the Parcel mechanism. writeToParcel flattens the three fields, and the
 * protected Parcel constructor, reached through CREATOR, rebuilds them. The two must keep the same
 * order and types, because a Parcel stores no field names. The public no-arg constructor and the
 * setters let callers build an instance field by field.
 */
package com.seldevo.multishop.bean.user.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提现账户 (SELECT_ACCOUNT). Comes back from the account list in a Bundle ("UserPayAccountVo"), so it
 * is Parcelable.
 */
public class UserPayAccountVo implements Parcelable {

    private int accountId;  // 账户ID
    private String accountOrg;  // 开户机构, 如 支付宝/银行名
    private String accountCard;  // 账号

    public UserPayAccountVo() {
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getAccountOrg() {
        return accountOrg;
    }

    public void setAccountOrg(String accountOrg) {
        this.accountOrg = accountOrg;
    }

    public String getAccountCard() {
        return accountCard;
    }

    public void setAccountCard(String accountCard) {
        this.accountCard = accountCard;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeInt(this.accountId);
        dest.writeString(this.accountOrg);
        dest.writeString(this.accountCard);
    }

    protected UserPayAccountVo(Parcel in) {
        // Reads must mirror writeToParcel: the int first, then the two strings in write order.
        // Swapping them would put the organisation into the card field.
        this.accountId = in.readInt();
        this.accountOrg = in.readString();
        this.accountCard = in.readString();
    }

    /**
     * Android looks this field up by name when unparcelling the class, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<UserPayAccountVo> CREATOR = new Creator<UserPayAccountVo>() {
        @Override
        public UserPayAccountVo createFromParcel(Parcel source) {
            return new UserPayAccountVo(source);
        }

        @Override
        public UserPayAccountVo[] newArray(int size) {
            // Used when the framework unparcels an array; every slot starts as null.
            return new UserPayAccountVo[size];
        }
    };
}
