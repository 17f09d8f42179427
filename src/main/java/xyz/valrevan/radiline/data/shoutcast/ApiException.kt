package xyz.valrevan.radiline.data.shoutcast

import com.github.kittinunf.fuel.core.FuelError

/** A request to the directory failed: no answer, an HTTP error, or an answer that doesn't parse. */
class ApiException(error: FuelError) : Exception(error)
