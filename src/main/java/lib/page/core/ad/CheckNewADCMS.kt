package lib.page.core.ad

object CheckNewADCMS {

    @JvmStatic
    var enabled = false

}
