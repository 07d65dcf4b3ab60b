package lib.page.core.weather

import android.location.Location

/** Posted on the default EventBus when LocationUtils has found the device's last location. */
class LocationEvent(val location: Location)
