/*
 * Parcelable message that pairs a code with the sending process id and user id. obtain reads both
 * ids from the calling process. writeToParcel and the parcel constructor must keep the same field
 * order. Equality and hashing use all three fields.
 */
package com.bilibili.lib.account.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.GROUP_ID)
public class PassportMessage implements Parcelable {

    public static final Parcelable.Creator<PassportMessage> CREATOR = new Parcelable.Creator<PassportMessage>() {

        @Override
        public PassportMessage createFromParcel(Parcel source) {
            return new PassportMessage(source);
        }

        @Override
        public PassportMessage[] newArray(int count) {
            return new PassportMessage[count];
        }

    };

    public final int what;
    public final int pid;
    public final int uid;

    private PassportMessage(int what, int pid, int uid) {
        this.what = what;
        this.pid = pid;
        this.uid = uid;
    }

    /**
     * Reads the ints in the same order writeToParcel writes them; Java evaluates arguments left to
     * right, so the order holds.
     */
    private PassportMessage(Parcel parcel) {
        this(parcel.readInt(), parcel.readInt(), parcel.readInt());
    }

    /**
     * Takes pid and uid from the current process at creation time.
     */
    public static PassportMessage obtain(int what) {
        return new PassportMessage(what, android.os.Process.myPid(), android.os.Process.myUid());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(what);
        dest.writeInt(pid);
        dest.writeInt(uid);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PassportMessage)) {
            return false;
        }

        PassportMessage that = (PassportMessage) o;

        if (what != that.what) {
            return false;
        }
        if (pid != that.pid) {
            return false;
        }
        return uid == that.uid;

    }

    @Override
    public int hashCode() {
        // For what 1, pid 2 and uid 3: 31 * 1 + 2 = 33, then 31 * 33 = 1023, plus 3 gives 1026.
        return 31 * (31 * what + pid) + uid;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PassportMessage{");
        sb.append("what=").append(what);
        sb.append(", pid=").append(pid);
        sb.append(", uid=").append(uid);
        sb.append('}');
        return sb.toString();
    }
}
