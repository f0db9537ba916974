// Stand-in for the support library's android.support.v7.app.AppCompatActivity, which the served ucrop 2.2.0's
// UCropActivity extends: the androidx AppCompatActivity does the work. Kotlin because ucrop's bytecode calls
// getSupportActionBar() returning the support ActionBar, which Java cannot declare beside androidx's getter.
package android.support.v7.app

open class AppCompatActivity : androidx.appcompat.app.AppCompatActivity() {

    @JvmName("getSupportActionBar")
    fun getSupportLibraryActionBar(): ActionBar? = supportActionBar?.let { ActionBar(it) }

    fun setSupportActionBar(toolbar: android.support.v7.widget.Toolbar?) = super.setSupportActionBar(toolbar)
}
