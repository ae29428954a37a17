package com.renbevia.servicesimpl.services.implementations

/** Base of the service implementations: each reads its repositories from RepositoryLocator. */
abstract class BaseServiceImpl
