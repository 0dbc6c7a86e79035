package com.selrofen.gamecentersdk

/**
 * An event about the games themselves, as opposed to the page (GameContainerEvent) or custom ones.
 */
abstract class GamingEvent(eventType: String) : BaseEvent(eventType)
