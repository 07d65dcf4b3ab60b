package lib.page.core.util

/** Which app of the family this build is; some shared screens look different per app. */
enum class CNRSApplication { Unspecified, Readbit }
