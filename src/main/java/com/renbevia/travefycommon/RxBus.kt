package com.renbevia.travefycommon

import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject

/**
 * App-wide event bus: events published here go to whoever subscribes to the bus at that moment.
 */
object RxBus {
    private val bus = SerializedSubject(PublishSubject.create<Any>())

    fun publish(event: Any) {
        bus.onNext(event)
    }
}
