/*
 * Supplies one shared instance of each service interface to the rest of the program and pairs
 * every interface with its implementation class in one place. Each property builds its
 * implementation with a no-argument constructor the first time it is read, then returns that same
 * instance on every later read. Nothing is built when the object loads, and no constructor here
 * takes another service, so callers need no setup call and may read the properties in any order.
 * Switching an implementation means changing only the class named in the matching lazy block.
 */
package com.renbevia.servicesimpl

import com.renbevia.servicesimpl.services.AggregateService
import com.renbevia.servicesimpl.services.AttachmentService
import com.renbevia.servicesimpl.services.AuthenticationService
import com.renbevia.servicesimpl.services.CommentService
import com.renbevia.servicesimpl.services.ContactService
import com.renbevia.servicesimpl.services.DeviceContactService
import com.renbevia.servicesimpl.services.FlightStatusService
import com.renbevia.servicesimpl.services.ImageService
import com.renbevia.servicesimpl.services.IntercomService
import com.renbevia.servicesimpl.services.LogService
import com.renbevia.servicesimpl.services.MixpanelService
import com.renbevia.servicesimpl.services.PushService
import com.renbevia.servicesimpl.services.TaskService
import com.renbevia.servicesimpl.services.TeamService
import com.renbevia.servicesimpl.services.RenbeviaHubService
import com.renbevia.servicesimpl.services.TripDayService
import com.renbevia.servicesimpl.services.TripEventService
import com.renbevia.servicesimpl.services.TripIdeaService
import com.renbevia.servicesimpl.services.TripMemberService
import com.renbevia.servicesimpl.services.TripService
import com.renbevia.servicesimpl.services.TripWorkspaceService
import com.renbevia.servicesimpl.services.UsageEventService
import com.renbevia.servicesimpl.services.UserDefaultsService
import com.renbevia.servicesimpl.services.UserService
import com.renbevia.servicesimpl.services.implementations.AggregateServiceImpl
import com.renbevia.servicesimpl.services.implementations.AttachmentServiceImpl
import com.renbevia.servicesimpl.services.implementations.AuthenticationServiceImpl
import com.renbevia.servicesimpl.services.implementations.CommentServiceImpl
import com.renbevia.servicesimpl.services.implementations.ContactServiceImpl
import com.renbevia.servicesimpl.services.implementations.DeviceContactServiceImpl
import com.renbevia.servicesimpl.services.implementations.FlightStatusServiceImpl
import com.renbevia.servicesimpl.services.implementations.ImageServiceImpl
import com.renbevia.servicesimpl.services.implementations.IntercomServiceImpl
import com.renbevia.servicesimpl.services.implementations.LogServiceImpl
import com.renbevia.servicesimpl.services.implementations.MixpanelServiceImpl
import com.renbevia.servicesimpl.services.implementations.PushServiceImpl
import com.renbevia.servicesimpl.services.implementations.TaskServiceImpl
import com.renbevia.servicesimpl.services.implementations.TeamServiceImpl
import com.renbevia.servicesimpl.services.implementations.RenbeviaHubServiceImpl
import com.renbevia.servicesimpl.services.implementations.TripDayServiceImpl
import com.renbevia.servicesimpl.services.implementations.TripEventServiceImpl
import com.renbevia.servicesimpl.services.implementations.TripIdeaServiceImpl
import com.renbevia.servicesimpl.services.implementations.TripMemberServiceImpl
import com.renbevia.servicesimpl.services.implementations.TripServiceImpl
import com.renbevia.servicesimpl.services.implementations.TripWorkspaceServiceImpl
import com.renbevia.servicesimpl.services.implementations.UsageEventServiceImpl
import com.renbevia.servicesimpl.services.implementations.UserDefaultsServiceImpl
import com.renbevia.servicesimpl.services.implementations.UserServiceImpl

/**
 * A Kotlin object is initialized once, on first access, so every caller reads the same set of lazy
 * holders; apart from those holders the object keeps no state.
 */
object ServiceLocator {

    /**
     * The default lazy mode is synchronized. If two threads read a property at the same time, the
     * constructor runs once and both threads get the same instance. If the constructor throws, the
     * exception reaches the caller and the next read tries again.
     */
    val aggregateService: AggregateService by lazy {
        AggregateServiceImpl()
    }

    /**
     * Each property is typed by its interface, so callers see only the interface's members unless
     * they cast to the implementation class.
     */
    val attachmentService: AttachmentService by lazy {
        AttachmentServiceImpl()
    }

    val authenticationService: AuthenticationService by lazy {
        AuthenticationServiceImpl()
    }

    val commentService: CommentService by lazy {
        CommentServiceImpl()
    }

    val contactService: ContactService by lazy {
        ContactServiceImpl()
    }

    val deviceContactService: DeviceContactService by lazy {
        DeviceContactServiceImpl()
    }

    val flightStatusService: FlightStatusService by lazy {
        FlightStatusServiceImpl()
    }

    val imageService: ImageService by lazy {
        ImageServiceImpl()
    }

    val intercomService: IntercomService by lazy {
        IntercomServiceImpl()
    }

    /**
     * No service is built until its property is first read, so a service that is never used in a
     * run costs only its unfilled lazy holder.
     */
    val logService: LogService by lazy {
        LogServiceImpl()
    }

    val mixpanelService: MixpanelService by lazy {
        MixpanelServiceImpl()
    }

    val pushService: PushService by lazy {
        PushServiceImpl()
    }

    val taskService: TaskService by lazy {
        TaskServiceImpl()
    }

    val teamService: TeamService by lazy {
        TeamServiceImpl()
    }

    val renbeviaHubService: RenbeviaHubService by lazy {
        RenbeviaHubServiceImpl()
    }

    val tripDayService: TripDayService by lazy {
        TripDayServiceImpl()
    }

    val tripEventService: TripEventService by lazy {
        TripEventServiceImpl()
    }

    val tripIdeaService: TripIdeaService by lazy {
        TripIdeaServiceImpl()
    }

    val tripMemberService: TripMemberService by lazy {
        TripMemberServiceImpl()
    }

    /**
     * The type names say nothing about how these trip services relate to one another, and nothing
     * here links them: each is built on its own, with no arguments.
     */
    val tripService: TripService by lazy {
        TripServiceImpl()
    }

    val tripWorkspaceService: TripWorkspaceService by lazy {
        TripWorkspaceServiceImpl()
    }

    val usageEventService: UsageEventService by lazy {
        UsageEventServiceImpl()
    }

    val userService: UserService by lazy {
        UserServiceImpl()
    }

    /**
     * Instances stay for the life of the object, because these read-only delegated properties
     * offer no way to reset or replace one. Code that needs a fresh or different instance has to
     * construct the implementation directly.
     */
    val userDefaultsService: UserDefaultsService by lazy {
        UserDefaultsServiceImpl()
    }
}
