package com.renbevia.repositoriesimpl

import com.renbevia.travefycommon.HttpStatusCode

/** The server answered a request with a status outside 2xx. */
class RenbeviaNetworkException(val statusCode: HttpStatusCode) :
    RuntimeException("Request failed with HTTP status ${statusCode.code} ($statusCode)")
