/*
 * Hosts the AI chat screens in a single container. A fresh launch opens the answer fragment when
 * the intent carries an "item" parcel, with optional "payload" text and "examples", and opens the
 * question history otherwise. Every screen change goes through addFragment, which stacks a new
 * fragment and records a back stack entry under its tag, so Back returns to the previous screen.
 * ExamplesWrapper carries a two-level string array through the intent and gives it value equality.
 */
package lib.wordbit.aichat

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import lib.page.core.R
import lib.wordbit.LockScreenActivity2
import lib.wordbit.aichat.data.model.QuestionUserContent
import lib.wordbit.aichat.ui.QuestionHistoryFragment
import lib.wordbit.aichat.ui.ResponseGptFragment
import lib.wordbit.data.data3.Item3
import lib.wordbit.databinding.ActivityAiChatBinding

class AiChatActivity : LockScreenActivity2() {

    lateinit var binding: ActivityAiChatBinding

    /**
     * Matches on the exact runtime class, so a subclass in the container is not removed; when
     * nothing matches, the transaction is never committed.
     */
    private fun removeFragmentIfExists(fragmentClass: Class<out Fragment>, containerViewId: Int) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        // 해당 컨테이너의 프래그먼트가 같은 클래스이면 제거합니다.
        val existingFragment = fragmentManager.findFragmentById(containerViewId)
        if (existingFragment != null && existingFragment.javaClass == fragmentClass) {
            fragmentTransaction.remove(existingFragment)
            fragmentTransaction.commit()
        }
    }

    /**
     * Whether or not a fragment with this tag already exists, each call adds a new instance on
     * top. commitAllowingStateLoss lets the commit run after the state is saved, at the cost that
     * the change can be lost if the activity is then recreated.
     */
    fun addFragment(tag: String, fragmentClass: Class<out Fragment>, fragment: Fragment) {
        val transFragment = supportFragmentManager.findFragmentByTag(tag)

        if (transFragment == null) {
            supportFragmentManager.beginTransaction()
                .addToBackStack(tag)
                .add(R.id.container, fragment, tag)
                .commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction()
                .addToBackStack(tag)
                .add(R.id.container, fragment, tag)
                .commitAllowingStateLoss()
        }
    }

    /**
     * The answer screen is pushed over the current one, so Back returns to it.
     */
    fun moveResponseFragment(content: QuestionUserContent) {
        addFragment(
            "ResponseGptFragment", ResponseGptFragment::class.java,
            ResponseGptFragment.newInstance(content)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAiChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        preloadMultiAd("gpt_consulting")

        // The typed getParcelable exists from Android 13; earlier versions use the untyped call.
        val item =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                intent.extras?.getParcelable("item", Item3::class.java)
            } else {
                intent.extras?.getParcelable<Item3>("item")
            }

        val text = intent.getStringExtra("payload") ?: ""
        // An empty bundle is read when the intent has no extras, which yields null instead of
        // throwing.
        val examplesWrapper = BundleCompat.getParcelable(
            intent.extras ?: bundleOf(),
            "examples",
            ExamplesWrapper::class.java
        )

        // On a fresh start, an item opens the answer screen directly. Otherwise the question
        // history is shown.
        if (savedInstanceState != null) {
            // The restored fragments and back stack are kept as they are.
        } else if (item != null) {
            addFragment(
                "ResponseGptFragment",
                ResponseGptFragment::class.java,
                ResponseGptFragment.newInstance(
                    item = item,
                    text = text,
                    examples = examplesWrapper
                )
            )
        } else {
            addFragment(
                "QuestionHistoryFragment",
                QuestionHistoryFragment::class.java,
                QuestionHistoryFragment.newInstance()
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Arrays compare by reference, so equals and hashCode are overridden to compare contents,
     * including nested rows.
     */
    data class ExamplesWrapper(
        val examples: Array<Array<String>> = emptyArray()
    ) : Parcelable {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as ExamplesWrapper
            return examples.contentDeepEquals(other.examples)
        }

        override fun hashCode(): Int {
            return examples.contentDeepHashCode()
        }

        override fun describeContents() = 0

        /**
         * For [["a","b"],["c"]] the parcel holds 2, then ["a","b"], then ["c"]; createFromParcel
         * must read in this same order.
         */
        override fun writeToParcel(
            dest: Parcel,
            flags: Int
        ) {
            // 1) 배열 길이 저장
            dest.writeInt(examples.size)

            // 2) 각각의 String[]을 저장
            examples.forEach {
                dest.writeStringArray(it)
            }
        }

        companion object CREATOR : Parcelable.Creator<ExamplesWrapper> {
            override fun createFromParcel(parcel: Parcel): ExamplesWrapper {
                val size = parcel.readInt()
                // Reads one row per stored count; the !! throws if a row comes back null.
                val value = Array(size) { parcel.createStringArray()!! }
                return ExamplesWrapper(value)
            }

            override fun newArray(size: Int): Array<ExamplesWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }
}
