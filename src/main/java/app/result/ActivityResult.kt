/*
 * Carries an activity's result code and optional Intent across a Parcel. writeToParcel writes the
 * code first, then a 0/1 flag for whether an Intent is present, then the Intent only if the flag
 * is 1. CREATOR supplies the reading side.
 */
package app.result

import ad.DoneSignal

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class ActivityResult(data: Intent?, resultCode: Int) : Parcelable {
    @JvmField
    val resultCode: Int

    @JvmField
    val data: Intent?

    init {
        this.resultCode = resultCode
        this.data = data
    }

    override fun describeContents(): Int {
        // 0 marks the parcel as holding no file descriptors.
        return 0
    }

    override fun toString(): String {
        val sb: StringBuilder = java.lang.StringBuilder("ActivityResult{")
        sb.append("resultCode=")
        val resultCode = this.resultCode
        // The code maps to text as follows: -1 prints RESULT_OK, 0 prints RESULT_CANCELED, and any
        // other code prints as a number, so 5 prints "5".
        sb.append(if (resultCode != -1) if (resultCode != 0) resultCode.toString() else "RESULT_CANCELED" else "RESULT_OK")
        sb.append(", data=")
        sb.append(data)
        sb.append('}')
        return sb.toString()
    }

    override fun writeToParcel(dest: Parcel, i: Int) {
        dest.writeInt(resultCode)
        val data = this.data
        // The flag lets a reader know whether Intent data follows before it reads any.
        dest.writeInt(if (data == null) 0 else 1)
        if (data != null) {
            data.writeToParcel(dest, i)
        }
    }

    companion object {
        /**
         * [Parcelable.Creator] for creating instances of [ActivityResult].
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> = DoneSignal(29)
    }
}
