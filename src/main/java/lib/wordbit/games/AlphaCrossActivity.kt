package lib.wordbit.games

import android.os.Bundle
import lib.page.core.BaseActivity2
import lib.wordbit.databinding.ActivityAlphaCrossBinding

/**
 * The time-attack game screen the season banners open. The game itself is not part of this app's
 * code: the screen shows its title and a close button.
 */
class AlphaCrossActivity : BaseActivity2() {
    lateinit var binding: ActivityAlphaCrossBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlphaCrossBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnClose.setOnClickListener { finish() }
    }
}
