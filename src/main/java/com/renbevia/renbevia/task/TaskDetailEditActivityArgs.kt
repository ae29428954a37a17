/*
 * Holds the two launch arguments for the task edit activity, a task id and a user authorization.
 * It moves them to and from a Bundle or a SavedStateHandle under the keys taskId and
 * userAuthorization. Writing checks at runtime whether UserAuthorizable is Parcelable or
 * Serializable and stores the authorization in the matching form, throwing
 * UnsupportedOperationException if it is neither. Reading requires both keys and a non-null
 * authorization and throws IllegalArgumentException otherwise, so anything written by toBundle or
 * toSavedStateHandle can be read back by the matching from method.
 */
package com.renbevia.renbevia.task

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.renbevia.travefycommon.UserAuthorizable
import java.io.Serializable

data class TaskDetailEditActivityArgs(
  val taskId: Long,
  val userAuthorization: UserAuthorizable
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("taskId", this.taskId)
    // Parcelable is checked first, so a type that implements both interfaces is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(UserAuthorizable::class.java)) {
      result.putParcelable("userAuthorization", this.userAuthorization as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(UserAuthorizable::class.java)) {
      result.putSerializable("userAuthorization", this.userAuthorization as
          Serializable)
    } else {
      throw UnsupportedOperationException(UserAuthorizable::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // The Long is boxed when stored here and is read back as a nullable Long in
    // fromSavedStateHandle.
    result.set("taskId", this.taskId)
    if (Parcelable::class.java.isAssignableFrom(UserAuthorizable::class.java)) {
      result.set("userAuthorization", this.userAuthorization as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(UserAuthorizable::class.java)) {
      result.set("userAuthorization", this.userAuthorization as Serializable)
    } else {
      throw UnsupportedOperationException(UserAuthorizable::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TaskDetailEditActivityArgs {
      // Setting the class loader before any read lets the bundle unparcel the app's own
      // authorization class.
      bundle.classLoader = TaskDetailEditActivityArgs::class.java.classLoader
      val __taskId : Long
      if (bundle.containsKey("taskId")) {
        // getLong is only called after containsKey, because it returns 0 for a missing key and
        // would hide an absent id.
        __taskId = bundle.getLong("taskId")
      } else {
        throw IllegalArgumentException("Required argument \"taskId\" is missing and does not have an android:defaultValue")
      }
      val __userAuthorization : UserAuthorizable?
      if (bundle.containsKey("userAuthorization")) {
        if (Parcelable::class.java.isAssignableFrom(UserAuthorizable::class.java) ||
            Serializable::class.java.isAssignableFrom(UserAuthorizable::class.java)) {
          // Bundle.get returns whatever object was stored. The nullable cast lets a stored null
          // reach the explicit null check below instead of failing in the cast, while an object of
          // another type fails the cast.
          __userAuthorization = bundle.get("userAuthorization") as UserAuthorizable?
        } else {
          throw UnsupportedOperationException(UserAuthorizable::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__userAuthorization == null) {
          throw IllegalArgumentException("Argument \"userAuthorization\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userAuthorization\" is missing and does not have an android:defaultValue")
      }
      return TaskDetailEditActivityArgs(__taskId, __userAuthorization)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TaskDetailEditActivityArgs {
      val __taskId : Long?
      if (savedStateHandle.contains("taskId")) {
        // Unlike the bundle path, the handle can hold an explicit null under the key, so the id is
        // read as nullable and rejected when null.
        __taskId = savedStateHandle["taskId"]
        if (__taskId == null) {
          throw IllegalArgumentException("Argument \"taskId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"taskId\" is missing and does not have an android:defaultValue")
      }
      val __userAuthorization : UserAuthorizable?
      if (savedStateHandle.contains("userAuthorization")) {
        if (Parcelable::class.java.isAssignableFrom(UserAuthorizable::class.java) ||
            Serializable::class.java.isAssignableFrom(UserAuthorizable::class.java)) {
          __userAuthorization = savedStateHandle["userAuthorization"]
        } else {
          throw UnsupportedOperationException(UserAuthorizable::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__userAuthorization == null) {
          throw IllegalArgumentException("Argument \"userAuthorization\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userAuthorization\" is missing and does not have an android:defaultValue")
      }
      // Both locals are smart-cast to non-null here, since every null or missing path above has
      // already thrown.
      return TaskDetailEditActivityArgs(__taskId, __userAuthorization)
    }
  }
}
