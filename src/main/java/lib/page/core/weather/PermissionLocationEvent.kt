package lib.page.core.weather

/** Posted on the default EventBus when the user agrees, in the weather prompt, to share the location. */
class PermissionLocationEvent
