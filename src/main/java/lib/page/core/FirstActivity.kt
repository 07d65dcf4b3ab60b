/*
 * Shows the activity_first layout on creation and does nothing else.
 */
package lib.page.core

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class FirstActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first)
    }
}
