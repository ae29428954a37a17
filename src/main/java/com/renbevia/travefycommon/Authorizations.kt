package com.renbevia.travefycommon

import android.os.Parcel
import android.os.Parcelable

/** Something that acts for a signed-in user. */
interface UserAuthorizable : Parcelable {
    val userId: Long
}

/** Access to one trip, either as a trip member or through the trip's key. */
abstract class TripAuthorization : Parcelable {
    override fun describeContents() = 0
}

data class UserAuthorization(override val userId: Long) : UserAuthorizable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(userId)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserAuthorization> {
            override fun createFromParcel(source: Parcel) = UserAuthorization(source.readLong())
            override fun newArray(size: Int) = arrayOfNulls<UserAuthorization>(size)
        }
    }
}

/** A signed-in user who is a member (trip user) of the trip. */
data class TripUserAuthorization(
    override val userId: Long,
    val tripUserId: Long,
    val tripId: Long,
) : TripAuthorization(), UserAuthorizable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(userId)
        dest.writeLong(tripUserId)
        dest.writeLong(tripId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TripUserAuthorization> {
            override fun createFromParcel(source: Parcel) =
                TripUserAuthorization(source.readLong(), source.readLong(), source.readLong())
            override fun newArray(size: Int) = arrayOfNulls<TripUserAuthorization>(size)
        }
    }
}

/** Access through the trip's shared key; userId is null when nobody is signed in. */
data class TripKeyAuthorization(val tripKey: String, val userId: Long?) : TripAuthorization() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tripKey)
        dest.writeValue(userId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TripKeyAuthorization> {
            override fun createFromParcel(source: Parcel) = TripKeyAuthorization(
                source.readString()!!,
                source.readValue(null) as Long?
            )
            override fun newArray(size: Int) = arrayOfNulls<TripKeyAuthorization>(size)
        }
    }
}
