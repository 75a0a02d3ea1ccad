package com.melberix.lunar.it

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment

/**
 * A plain screen that shows one fragment, named by its class, for the legacy tabs that no screen of the app hosts
 * (HomeFragment, ExtendFragment): a drive run's `call com.melberix.lunar.it.FragmentHost.show CLASS` starts it.
 */
class FragmentHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val name = intent.getStringExtra(EXTRA) ?: return
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(android.R.id.content, supportFragmentManager.fragmentFactory.instantiate(classLoader, name))
            .commitNow()
    }

    companion object {
        private const val EXTRA = "fragment"

        @JvmStatic
        fun show(fragmentClass: String) {
            val app = RuntimeEnvironment.getApplication()
            Screens.declare(FragmentHost::class.java.name)
            app.startActivity(Intent(app, FragmentHost::class.java).putExtra(EXTRA, fragmentClass)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
