package com.renbevia.travefycommon

/** HTTP status codes the app tells apart; any other code maps to [Unknown]. */
enum class HttpStatusCode(val code: Int) {
    OK(200),
    Created(201),
    NoContent(204),
    BadRequest(400),
    Unauthorized(401),
    Forbidden(403),
    NotFound(404),
    MethodNotAllowed(405),
    Conflict(409),
    InternalServerError(500),
    Unknown(-1);

    companion object {
        operator fun invoke(code: Int): HttpStatusCode = entries.firstOrNull { it.code == code } ?: Unknown
    }
}
