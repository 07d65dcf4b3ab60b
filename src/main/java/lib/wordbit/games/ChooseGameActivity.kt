package lib.wordbit.games

import android.os.Bundle
import lib.page.core.BaseActivity2
import lib.wordbit.databinding.ActivityChooseGameBinding

/**
 * The mini-game chooser. The games themselves are not part of this app's code: the screen shows
 * the auto-paging banner of the mini-games and a close button.
 */
class ChooseGameActivity : BaseActivity2() {
    lateinit var binding: ActivityChooseGameBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChooseGameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnClose.setOnClickListener { finish() }
    }
}
